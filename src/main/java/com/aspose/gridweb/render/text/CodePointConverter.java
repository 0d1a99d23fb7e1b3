/*
 * One shared instance with no state splits a string into code points, each with its char offset,
 * and joins code points back into a string.
 */
package com.aspose.gridweb.render.text;

import java.util.ArrayList;

/**
 * Converts between text and its code points (surrogate pairs make one code point).
 */
public final class CodePointConverter {
    private static final CodePointConverter INSTANCE = new CodePointConverter();

    private CodePointConverter() {
    }

    public static CodePointConverter getInstance() {
        return INSTANCE;
    }

    public CodePoint[] toCodePoints(String text) {
        ArrayList<CodePoint> result = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            int value = text.codePointAt(i);
            result.add(new CodePoint(value, i));
            // Steps 2 chars over a surrogate pair and 1 otherwise, so "a😀b" gives indices 0, 1, 3;
            // a lone surrogate becomes a code point of its own.
            i += Character.charCount(value);
        }
        return result.toArray(new CodePoint[0]);
    }

    public String fromCodePoints(CodePoint[] codePoints) {
        StringBuilder builder = new StringBuilder();
        for (CodePoint codePoint : codePoints) {
            // Only the values are read, so the stored indices play no part in the rebuilt string.
            builder.appendCodePoint(codePoint.value);
        }
        return builder.toString();
    }
}
