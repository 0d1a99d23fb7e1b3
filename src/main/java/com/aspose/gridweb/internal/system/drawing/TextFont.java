package com.aspose.gridweb.internal.system.drawing;

import com.aspose.gridweb.dotnet.system.drawing.FontFamily;
import com.aspose.gridweb.render.text.FontFace;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * A font (the port of System.Drawing.Font): family name, size in its unit, and style bits
 * (1 bold, 2 italic, 4 underline, 8 strikeout). Units as GraphicsUnit: 2 pixel, 3 point (the default),
 * 4 inch, 5 document (1/300 inch), 6 millimetre; world and display count as pixels.
 */
public class TextFont {
    public static final int BOLD = 1;
    public static final int ITALIC = 2;
    public static final int UNDERLINE = 4;
    public static final int STRIKEOUT = 8;
    public static final int UNIT_POINT = 3;

    private final String name;
    private final float size;
    private final int style;
    private final int unit;
    private FontFace face;

    public TextFont(String name, float size) {
        this(name, size, 0, UNIT_POINT);
    }

    public TextFont(String name, float size, int style) {
        this(name, size, style, UNIT_POINT);
    }

    public TextFont(FontFamily family, float size, int style) {
        this(family.getName(), size, style, UNIT_POINT);
    }

    /** A font in points with its style as flags (the chart code's form). */
    public TextFont(String name, float size, boolean bold, boolean italic, boolean underline, boolean strikeout) {
        this(name, size, (bold ? BOLD : 0) | (italic ? ITALIC : 0) | (underline ? UNDERLINE : 0) | (strikeout ? STRIKEOUT : 0));
    }

    public TextFont(String name, float size, int style, int unit) {
        if (size <= 0.0F || Float.isNaN(size) || Float.isInfinite(size)) {
            throw new IllegalArgumentException("Font size must be positive: " + size);
        }
        this.name = name;
        this.size = size;
        this.style = style;
        this.unit = unit;
    }

    /** A font in points (the text engine's form). */
    public static TextFont create(String name, float size, int style) {
        return new TextFont(name, size, style);
    }

    public String getName() {
        return this.face != null ? this.face.getName() : this.name;
    }

    public String getFamilyName() {
        return this.getName();
    }

    public FontFamily getFamily() {
        return new FontFamily(this.getName());
    }

    public FontFamily getFontFamily() {
        return this.getFamily();
    }

    /** The design metrics of the family (em height, ascent, descent, line spacing by style). */
    public FontFamily metrics() {
        return this.getFamily();
    }

    public float getSize() {
        return this.size;
    }

    public int getStyle() {
        return this.style;
    }

    public int fontStyle() {
        return this.style;
    }

    public int getUnit() {
        return this.unit;
    }

    public boolean isBold() {
        return (this.style & BOLD) != 0;
    }

    public boolean isItalic() {
        return (this.style & ITALIC) != 0;
    }

    public boolean isUnderline() {
        return (this.style & UNDERLINE) != 0;
    }

    public boolean isStrikeout() {
        return (this.style & STRIKEOUT) != 0;
    }

    /** Resolves the font to an installed face, whose name it then reports. */
    public void setFace(FontFace face) {
        this.face = face;
    }

    /** The size in points. */
    public float getSizeInPoints() {
        switch (this.unit) {
            case 3:
                return this.size;
            case 4:
                return this.size * 72.0F;
            case 5:
                return this.size * 72.0F / 300.0F;
            case 6:
                return this.size * 72.0F / 25.4F;
            default:
                return this.size * 72.0F / 96.0F;
        }
    }

    /** The JDK font at the size in pixels for the given resolution. */
    public Font toAwtFont(float dpi) {
        int awtStyle = (this.isBold() ? Font.BOLD : 0) | (this.isItalic() ? Font.ITALIC : 0);
        return new Font(this.getName(), awtStyle, 1).deriveFont(this.getSizeInPoints() * dpi / 72.0F);
    }

    /** The size in its unit. */
    public float size() {
        return this.size;
    }

    /** The size in pixels at the screen resolution (96 dpi). */
    public float pixelSize() {
        return getSizeInPoints() * 96.0F / 72.0F;
    }

    /** The JDK font at the screen resolution (96 dpi). */
    public Font font() {
        return toAwtFont(96.0F);
    }

    public Font getAwtFont() {
        return font();
    }

    /** The chart code's names: g() Name, h() Size, c() Bold, f() Italic, j() Underline, l() Strikeout. */
    public String g() {
        return getName();
    }

    public float h() {
        return this.size;
    }

    public boolean c() {
        return isBold();
    }

    public boolean f() {
        return isItalic();
    }

    public boolean j() {
        return isUnderline();
    }

    public boolean l() {
        return isStrikeout();
    }

    /** The line spacing in pixels at the screen resolution, rounded up (as Font.Height). */
    public int getHeight() {
        return (int) Math.ceil(font().getLineMetrics("Ag", new FontRenderContext(null, true, true)).getHeight());
    }
}
