package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.FontData;
import com.aspose.gridweb.imaging.emfplus.EmfPlusFontFamily;
import com.aspose.gridweb.render.text.FontFace;
import com.aspose.gridweb.render.text.FontManager;
import com.aspose.gridweb.system.drawing.FontMeasurer;

/**
 * The font source of the layout: finds installed faces and tells whether a font can draw a text.
 * One factory is current; setCurrent(null) goes back to the one over the installed fonts.
 */
public class FontFactory {
    private static final FontFactory DEFAULT = new FontFactory(new FontManager());
    private static volatile FontFactory current = DEFAULT;

    private final FontManager manager;

    public FontFactory(FontManager manager) {
        this.manager = manager;
    }

    public static FontFactory getInstance() {
        return current;
    }

    public static FontManager getManager() {
        return current.manager;
    }

    public static void setCurrent(FontFactory factory) {
        current = factory != null ? factory : DEFAULT;
    }

    /** Whether the family is installed and has every character of the text. */
    public boolean supports(String fontName, int style, String text) {
        return this.manager.canRender(fontName, style, text, false);
    }

    public boolean canRender(String fontName, int style, String text) {
        return this.manager.canRender(fontName, style, text, false);
    }

    /** The installed face of the family, or the default face when it is not installed. */
    public FontFace create(String fontName) {
        return this.manager.getFontFace(fontName, 0, false);
    }

    /** The glyph data of the installed face of the family (the default face when it is not installed). */
    public FontData getFont(String fontName, int style, boolean directWrite) {
        return new FontData(this.manager.getFontFace(fontName, style, directWrite).getName(), style);
    }

    /** The metrics of the family. */
    public FontMeasurer getMetrics(String fontName, int style, boolean directWrite) {
        return new FontMeasurer(fontName);
    }

    /** The first installed family that has every character of the text, or null. */
    public EmfPlusFontFamily findFallback(int style, String text) {
        if (text.isEmpty()) {
            return null;
        }
        FontFace face = this.manager.findFaceForChar(style, text.codePointAt(0));
        if (face == null || !this.manager.canRender(face.getName(), style, text, false)) {
            return null;
        }
        return new EmfPlusFontFamily(face.getName());
    }
}
