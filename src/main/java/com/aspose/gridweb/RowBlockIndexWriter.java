package com.aspose.gridweb;

/**
 * Writes the index of the row blocks of a worksheet.
 */
public class RowBlockIndexWriter {
}
