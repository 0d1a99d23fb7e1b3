package com.aspose.gridweb;

/**
 * The handler of a workbook event of the grid.
 */
public class WorkbookEventHandler {
}
