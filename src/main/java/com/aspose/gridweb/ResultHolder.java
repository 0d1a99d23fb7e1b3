package com.aspose.gridweb;

/**
 * A parse result the CSV loader fills and reuses for each converted value.
 */
public class ResultHolder extends CellResult {
}
