package com.aspose.gridweb;

/**
 * The geometry information of a run.
 */
public class RunInfo {
}
