package com.aspose.gridweb;

/**
 * Writes the charts of a worksheet.
 */
public class ChartWriter {
}
