package com.aspose.gridweb;

/**
 * The workbook of a pivot table.
 */
public class PivotWorkbook {
}
