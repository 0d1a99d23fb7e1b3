package com.aspose.gridweb;

/**
 * Reads a text as the number it shows, as lookups compare texts with numbers.
 */
public final class i2v {
    private i2v() {
    }

    /** The number of the text, or null when it is not one. */
    static LookupNumber a(String text, LookupContext context) {
        Object number = Formula.toNumber(text);
        return number instanceof Double && !text.trim().isEmpty() ? new LookupNumber((Double) number) : null;
    }
}
