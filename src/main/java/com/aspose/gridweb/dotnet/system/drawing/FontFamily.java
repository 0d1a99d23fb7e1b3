/*
 * Names a font family and measures its design metrics through Java2D. Each metric call builds a
 * JDK font at 2048 points from the style bits, reads its line metrics and rounds them to whole
 * units. Equality and hashing ignore the case of the name.
 */
package com.aspose.gridweb.dotnet.system.drawing;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

/**
 * A font family (the port of System.Drawing.FontFamily). Design metrics are in units of an em height of 2048,
 * measured with the JDK font; style bits 1 bold, 2 italic.
 */
public class FontFamily {
    /**
     * Metrics are read from a font of this point size, so each measure in points equals a count of
     * design units.
     */
    private static final int EM_HEIGHT = 2048;
    /**
     * A null transform means identity, and antialiasing and fractional metrics are on, so measures
     * are not snapped to whole pixels before rounding.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private final String name;

    public FontFamily(String name) {
        this.name = name;
    }

    /** The families installed in the system. */
    public static FontFamily[] getFamilies() {
        String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        FontFamily[] result = new FontFamily[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = new FontFamily(names[i]);
        }
        return result;
    }

    public String getName() {
        return this.name;
    }

    /** The font of this family at the size, bold and italic from the style bits. */
    public Font toAwtFont(int style, float size) {
        int awtStyle = ((style & 1) != 0 ? Font.BOLD : 0) | ((style & 2) != 0 ? Font.ITALIC : 0);
        // The font is created at size 1 and then derived, because the Font constructor takes an
        // integer size and deriveFont takes a float. For example, style 3 at size 10.5 gives
        // BOLD|ITALIC at 10.5.
        return new Font(this.name, awtStyle, 1).deriveFont(size);
    }

    private LineMetrics lineMetrics(int style) {
        return this.toAwtFont(style, EM_HEIGHT).getLineMetrics("Xg", FRC);
    }

    public int getEmHeight(int style) {
        return EM_HEIGHT;
    }

    public int getCellAscent(int style) {
        return Math.round(this.lineMetrics(style).getAscent());
    }

    public int getAscent(int style) {
        return this.getCellAscent(style);
    }

    public int getCellDescent(int style) {
        return Math.round(this.lineMetrics(style).getDescent());
    }

    public int getLineSpacing(int style) {
        LineMetrics metrics = this.lineMetrics(style);
        // The sum is rounded once, so the result can differ by one from adding the separately
        // rounded ascent and descent.
        return Math.round(metrics.getAscent() + metrics.getDescent() + metrics.getLeading());
    }

    public int emHeight(int style) {
        return this.getEmHeight(style);
    }

    public int ascent(int style) {
        return this.getCellAscent(style);
    }

    public int descent(int style) {
        return this.getCellDescent(style);
    }

    public int lineGap(int style) {
        return this.getLineSpacing(style);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FontFamily && ((FontFamily) obj).name.equalsIgnoreCase(this.name);
    }

    @Override
    public int hashCode() {
        // The name is lowercased with the root locale, to agree with the case-insensitive equals.
        return this.name.toLowerCase(java.util.Locale.ROOT).hashCode();
    }
}
