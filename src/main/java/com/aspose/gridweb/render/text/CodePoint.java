package com.aspose.gridweb.render.text;

/**
 * A Unicode code point of a text and the index of its first char in the text.
 */
public class CodePoint {
    public final int value;
    public final int index;

    public CodePoint(int value, int index) {
        this.value = value;
        this.index = index;
    }
}
