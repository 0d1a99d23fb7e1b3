package com.aspose.gridweb;

/**
 * The handler of a cell error of the grid: a value the browser sent that the cell does not take.
 */
public interface CellErrorHandler {
    void handleCellError(MainWeb sender, CellException error);
}
