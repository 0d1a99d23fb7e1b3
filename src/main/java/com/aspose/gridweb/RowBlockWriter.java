package com.aspose.gridweb;

/**
 * Writes the row blocks of a worksheet.
 */
public class RowBlockWriter {
}
