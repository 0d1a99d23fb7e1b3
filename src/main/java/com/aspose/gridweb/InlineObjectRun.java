package com.aspose.gridweb;

/**
 * A run of a shape's text that holds an inline object instead of characters; its kind (2 and 3 are drawn in the
 * layout's object modes 7 and 8, others as a plain object).
 */
public class InlineObjectRun extends TextRunSpec {
    public int kind;

    public InlineObjectRun(int start, int length, FontTable book) {
        super(start, length, book);
    }
}
