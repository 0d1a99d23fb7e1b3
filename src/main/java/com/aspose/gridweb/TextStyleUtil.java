package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * Keeps the fonts of a shape's text in the workbook's font list, so that the text's runs can be saved with them.
 */
public final class TextStyleUtil {
    private TextStyleUtil() {
    }

    /** Adds the text's font and the fonts of its runs from the index on that the workbook does not hold yet. */
    public static void apply(FontTable book, TextSpec text, int firstRun) {
        ArrayList<FontInfo> fonts = book.getFonts();
        add(fonts, text.getFont());
        ArrayList runs = text.getRuns(false, false);
        for (int i = Math.max(0, firstRun); i < runs.size(); i++) {
            add(fonts, ((TextRunSpec) runs.get(i)).getFontOverride());
        }
    }

    private static void add(ArrayList<FontInfo> fonts, FontInfo font) {
        if (font != null && !fonts.contains(font)) {
            fonts.add(font);
        }
    }
}
