package com.aspose.gridweb.render.text;

import com.aspose.gridweb.internal.system.drawing.Size;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

/**
 * An installed font face: a JDK font of a family and style. Widths are in points for a size in points.
 */
public class FontFace {
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private final Font font;
    private final Charset charset;

    /** The characters a face can draw. */
    public static final class Charset {
        private final Font font;

        private Charset(Font font) {
            this.font = font;
        }

        public boolean contains(int codePoint) {
            return this.font.canDisplay(codePoint);
        }
    }

    FontFace(Font font) {
        this.font = font;
        this.charset = new Charset(font);
    }

    static Font awtFont(String name, int style, float size) {
        int awtStyle = ((style & 1) != 0 ? Font.BOLD : 0) | ((style & 2) != 0 ? Font.ITALIC : 0);
        return new Font(name, awtStyle, 1).deriveFont(size);
    }

    /** The size in whole pixels at the screen resolution of the text on one line: its advance and the line height. */
    public static Size measureText(String fontName, float size, String text, int style) {
        float pixels = ScreenInfo.getDpi() / 72.0F;
        TextLayout layout = new TextLayout(text.isEmpty() ? " " : text, awtFont(fontName, style, size), FRC);
        float width = text.isEmpty() ? 0.0F : layout.getAdvance();
        float height = layout.getAscent() + layout.getDescent() + layout.getLeading();
        return new Size((int) Math.ceil(width * pixels), (int) Math.ceil(height * pixels));
    }

    public String getName() {
        return this.font.getFamily();
    }

    /** The style bits of the face: 1 bold, 2 italic. */
    public int getStyle() {
        return (this.font.isBold() ? 1 : 0) | (this.font.isItalic() ? 2 : 0);
    }

    /** Whether the face maps its glyphs to the symbol area (U+F020-U+F0FF) instead of letters. */
    public boolean isSymbol() {
        return !this.font.canDisplay('a') && this.font.canDisplay(0xF061);
    }

    public Charset getCharset() {
        return this.charset;
    }

    public float getCharWidth(int codePoint, float size) {
        return this.getTextWidth(new String(Character.toChars(codePoint)), size);
    }

    public float getTextWidth(String text, float size) {
        if (text.isEmpty()) {
            return 0.0F;
        }
        return new TextLayout(text, this.font.deriveFont(size), FRC).getAdvance();
    }
}
