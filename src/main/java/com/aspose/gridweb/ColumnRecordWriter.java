package com.aspose.gridweb;

/**
 * Writes the column records of a worksheet.
 */
public class ColumnRecordWriter {
}
