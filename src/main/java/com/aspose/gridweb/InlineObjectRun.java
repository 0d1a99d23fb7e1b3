package com.aspose.gridweb;

/**
 * A run of a shape's text that holds an inline object instead of characters: an equation; its kind (2 and 3 are
 * drawn in the layout's object modes 7 and 8, left and right of the line, others centred).
 */
public class InlineObjectRun extends TextRunSpec {
    public int kind;
    /** The equation the run holds. */
    public MathBlock equation;

    public InlineObjectRun(int start, int length, FontTable book) {
        super(start, length, book);
    }

    /** An inline object is a run of kind 2. */
    @Override
    public int getKind() {
        return 2;
    }
}
