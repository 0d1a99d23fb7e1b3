package com.aspose.gridweb;

/**
 * The styles and fonts of a workbook and its sheets.
 */
public class FontTable {
}
