package com.aspose.gridweb;

/**
 * Writes the row breaks and outline levels of a worksheet.
 */
public class RowBreakWriter {
}
