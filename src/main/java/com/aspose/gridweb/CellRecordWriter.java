package com.aspose.gridweb;

/**
 * Writes the cell records of a worksheet.
 */
public class CellRecordWriter {
}
