package com.aspose.gridweb;

/**
 * An error about a cell of a grid worksheet, with a code, a message and the cell (null when it is not
 * about one cell).
 */
public class CellException extends RuntimeException {
    private final int code;
    private final GridCell cell;

    public CellException(int code, String message) {
        this(code, message, null);
    }

    public CellException(int code, String message, GridCell cell) {
        super(message);
        this.code = code;
        this.cell = cell;
    }

    public int getCode() {
        return code;
    }

    public GridCell getCell() {
        return cell;
    }
}
