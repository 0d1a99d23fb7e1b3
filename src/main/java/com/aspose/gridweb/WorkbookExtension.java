package com.aspose.gridweb;

/**
 * An extension of a workbook.
 */
public class WorkbookExtension {
}
