package com.aspose.gridweb.render.text;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds installed font faces by family name (case-insensitive) and style bits (1 bold, 2 italic).
 */
public class FontManager {
    private final Map<String, String> families = new TreeMap<>();
    private final Map<Integer, String> faceForChar = new ConcurrentHashMap<>();

    public FontManager() {
        for (String family : GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.ROOT)) {
            this.families.put(family.toLowerCase(Locale.ROOT), family);
        }
    }

    /** The face of the installed family, or null when no family has that name. */
    public FontFace findFontFace(String name, int style, boolean directWrite) {
        if (name == null) {
            return null;
        }
        String family = this.families.get(name.trim().toLowerCase(Locale.ROOT));
        return family == null ? null : new FontFace(FontFace.awtFont(family, style, 1.0F));
    }

    /** The face of the installed family, or of the default sans-serif font when it is not installed. */
    public FontFace getFontFace(String name, int style, boolean directWrite) {
        FontFace face = this.findFontFace(name, style, directWrite);
        return face != null ? face : new FontFace(FontFace.awtFont(Font.SANS_SERIF, style, 1.0F));
    }

    /** The face of the first installed family (by name) that has the character, or null. */
    public FontFace findFaceForChar(int style, int codePoint) {
        String family = this.faceForChar.computeIfAbsent(codePoint, cp -> {
            for (String name : this.families.values()) {
                if (new Font(name, Font.PLAIN, 1).canDisplay(cp)) {
                    return name;
                }
            }
            return "";
        });
        return family.isEmpty() ? null : new FontFace(FontFace.awtFont(family, style, 1.0F));
    }

    /** Whether the family is installed and has every character of the text. */
    public boolean canRender(String name, int style, String text, boolean directWrite) {
        FontFace face = this.findFontFace(name, style, directWrite);
        if (face == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp != '\r' && cp != '\n' && !face.getCharset().contains(cp)) {
                return false;
            }
            i += Character.charCount(cp);
        }
        return true;
    }
}
