package com.aspose.gridweb;

/**
 * The cell result that a CSV loader reuses.
 */
public class ResultHolder extends CellResult {
}
