package com.aspose.gridweb;

/**
 * The auto filter of a sheet: its range, filter columns and the refresh of the filtered rows.
 */
public class AutoFilterTarget {
}
