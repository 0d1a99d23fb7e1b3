package com.aspose.gridweb;

/**
 * The data of a path.
 */
public class PathData {
}
