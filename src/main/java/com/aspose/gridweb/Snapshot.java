package com.aspose.gridweb;

/**
 * A snapshot of a sheet.
 */
public class Snapshot {
}
