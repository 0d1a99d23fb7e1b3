package com.aspose.gridweb;

/**
 * Raised when the lookup index meets data it cannot handle, with an error code.
 */
public class y2 extends RuntimeException {
    final int code;

    public y2(int code, String message) {
        super(message);
        this.code = code;
    }
}
