package com.aspose.gridweb;

/**
 * The result of parsing a cell text: its value, type and format.
 */
public class CellResult {
}
