package com.aspose.gridweb;

/**
 * The context of a lookup: the position being evaluated, which evaluations save and restore.
 */
public class LookupContext {
    /** The row and column evaluated, and whether the evaluation is of an array. */
    static final class Position {
        boolean array;
        int row;
        int column;

        /**
         * Only row and column change; the array flag keeps its value.
         */
        void set(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * One mutable object, so saving the position means copying its fields.
     */
    final Position position = new Position();
}
