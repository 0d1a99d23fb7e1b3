package com.aspose.gridweb;

/**
 * Reads a text as the number it shows, as lookups compare texts with numbers.
 */
public final class TextNumberReader {
    private TextNumberReader() {
    }

    /** The number of the text, or null when it is not one. */
    static LookupNumber read(String text, LookupContext context) {
        Object number = Formula.toNumber(text);
        return number instanceof Double && !text.trim().isEmpty() ? new LookupNumber((Double) number) : null;
    }
}
