package com.aspose.gridweb;

/**
 * Loads workbooks for the grid.
 */
public class WorkbookLoader {
}
