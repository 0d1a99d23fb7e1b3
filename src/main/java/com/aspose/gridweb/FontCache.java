package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.FontData;
import java.util.HashMap;

/**
 * The fonts text layout measures with, kept by name and style.
 */
public final class FontCache {
    private static final FontCache INSTANCE = new FontCache();

    private final HashMap<String, FontData> fonts = new HashMap<String, FontData>();

    private FontCache() {
    }

    public static FontCache getInstance() {
        return INSTANCE;
    }

    /** The glyph data of a font family in a style, made by the font factory the first time. */
    public synchronized FontData getFont(String name, int style, boolean directWrite) {
        String key = name + '|' + style + '|' + directWrite;
        FontData font = this.fonts.get(key);
        if (font == null) {
            font = FontFactory.getInstance().getFont(name, style, directWrite);
            this.fonts.put(key, font);
        }
        return font;
    }
}
