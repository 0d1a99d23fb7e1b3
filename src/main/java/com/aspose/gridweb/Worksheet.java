package com.aspose.gridweb;

/**
 * A worksheet: cells, shapes, page setup and tables.
 */
public class Worksheet extends WorksheetData {
}
