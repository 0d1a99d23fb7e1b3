package com.aspose.gridweb;

/**
 * The options of a workbook.
 */
public class WorkbookOptions {
}
