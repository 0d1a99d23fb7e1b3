package com.aspose.gridweb;

/**
 * A text run that holds a field (its text is the field's result).
 */
public class FieldRunSpec extends TextRunSpec {

    public FieldRunSpec(int start, int length, FontTable book) {
        super(start, length, book);
    }
}
