package com.aspose.gridweb.util.common;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;

/**
 * The font the renderer uses when a cell names none: Arial where it is installed, else the
 * JDK's logical sans-serif font.
 */
public final class FontDefaults {

    private static final String PREFERRED = "Arial";

    private FontDefaults() {
    }

    public static String getDefaultFontName() {
        String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        return Arrays.asList(families).contains(PREFERRED) ? PREFERRED : Font.SANS_SERIF;
    }
}
