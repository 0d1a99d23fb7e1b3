package com.aspose.gridweb;

/**
 * The state of a worksheet: default styles and cells.
 */
public class WorksheetState {
}
