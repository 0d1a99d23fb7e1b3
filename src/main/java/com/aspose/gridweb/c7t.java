package com.aspose.gridweb;

/**
 * The context of a lookup: the position being evaluated (r), which evaluations save and restore.
 */
public class c7t {
    /** The row (E) and column (F) evaluated, and whether the evaluation is of an array (t). */
    static final class Position {
        boolean t;
        int E;
        int F;

        void a(int row, int column) {
            E = row;
            F = column;
        }
    }

    final Position r = new Position();
}
