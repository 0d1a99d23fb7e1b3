package com.aspose.gridweb;

/**
 * A sheet view record: panes, breaks, print settings and filter settings of a sheet.
 */
public class ArrowShape {
}
