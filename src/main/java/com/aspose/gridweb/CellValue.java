package com.aspose.gridweb;

/**
 * A cell value record of a pivot table.
 */
public class CellValue {
}
