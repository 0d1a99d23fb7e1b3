package com.aspose.gridweb;

/**
 * Raised when a value of the lookup index cannot be evaluated (a circular or failing reference).
 */
public class k5 extends RuntimeException {
    public k5(String message) {
        super(message);
    }
}
