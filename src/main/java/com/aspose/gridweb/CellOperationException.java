package com.aspose.gridweb;

/**
 * An error of a cell operation, with its code (4 rendering, 6 invalid argument, 7 invalid operation, 10 limit
 * exceeded, 11 invalid page setup).
 */
public class CellOperationException extends RuntimeException {
    /**
     * Callers in the package can branch on the code, and the message stays the exception text.
     */
    final int code;

    public CellOperationException(int code, String message) {
        super(message);
        this.code = code;
    }
}
