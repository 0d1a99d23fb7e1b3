package com.aspose.gridweb;

/**
 * The model of a workbook as a worksheet record writer writes it.
 */
public class WorkbookModel {
}
