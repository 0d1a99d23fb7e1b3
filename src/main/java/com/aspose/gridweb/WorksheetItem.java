package com.aspose.gridweb;

/**
 * An item of a worksheet: selection, zoom and pane state.
 */
public class WorksheetItem {
}
