package com.aspose.gridweb;

/**
 * Raised when the lookup index meets data it cannot handle, with an error code.
 */
public class LookupIndexException extends RuntimeException {
    /**
     * Carried with the exception so the code that catches it can tell the cases apart.
     */
    final int code;

    public LookupIndexException(int code, String message) {
        super(message);
        this.code = code;
    }
}
