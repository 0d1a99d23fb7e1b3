package com.aspose.gridweb;

/**
 * An error with a code (the kind of error) and a message.
 */
public class CodedException extends RuntimeException {
    private final int code;

    CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    int getCode() {
        return code;
    }
}
