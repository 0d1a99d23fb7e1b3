package com.aspose.gridweb;

/**
 * Raised when a value of the lookup index cannot be evaluated (a circular or failing reference).
 */
public class LookupEvaluationException extends RuntimeException {
    /**
     * Unchecked, so it passes up through evaluation without throws clauses.
     */
    public LookupEvaluationException(String message) {
        super(message);
    }
}
