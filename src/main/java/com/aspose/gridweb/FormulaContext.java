package com.aspose.gridweb;

/**
 * The context of a formula that is released after use.
 */
public interface FormulaContext {
    /** Frees the caches the context holds. */
    void release();
}
