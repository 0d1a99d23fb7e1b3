package com.aspose.gridweb;

/**
 * Shared constant values of formulas.
 */
public final class Constants {
    /** The value of an empty cell. */
    public static final Formula EMPTY = Formula.of(null);

    private Constants() {
    }
}
