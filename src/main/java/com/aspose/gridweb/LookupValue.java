package com.aspose.gridweb;

/**
 * A value of the lookup index (FilterPlanner): its kind (1 number, 2 text, 3 boolean, 4 error, 5 empty); a value
 * that stands for a reference evaluates to the value it refers to.
 */
public abstract class LookupValue {
    /** The kind of the value. */
    abstract int kind();

    /** Whether the value must be evaluated in the context (references, formulas) before it is compared. */
    boolean needsEvaluation(LookupContext context, boolean strict) {
        // The base gives false here, and evaluate returns the value itself; a value standing for a
        // reference overrides both.
        return false;
    }

    /** Whether the value is a number. */
    boolean isNumber() {
        return kind() == 1;
    }

    /** The value itself, evaluated in the context. */
    LookupValue evaluate(LookupContext context) {
        return this;
    }

    /** Whether the value is a text. */
    boolean isText() {
        return kind() == 2;
    }
}
