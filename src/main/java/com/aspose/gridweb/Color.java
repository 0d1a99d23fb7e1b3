/*
 * Provides an immutable ARGB value with an "empty" flag kept apart from the bits, so "no colour"
 * never equals transparent black. Factory methods check each channel against 0-255 before packing
 * it. toIndex maps a colour onto the workbook palette, either by exact match or by nearest RGB
 * distance.
 */
package com.aspose.gridweb;

/**
 * An ARGB colour (the port of System.Drawing.Color); immutable. The empty colour means "no colour set".
 */
public final class Color {
    /**
     * The only instance with the empty flag set, since the constructor is private; its bits are 0,
     * like transparent black, and equals tells the two apart.
     */
    private static final Color EMPTY = new Color(0, true);

    private final int argb;
    private final boolean empty;

    private Color(int argb, boolean empty) {
        this.argb = argb;
        this.empty = empty;
    }

    /**
     * Takes the packed int as it is, with no channel check and no empty flag.
     */
    public static Color fromArgb(int argb) {
        return new Color(argb, false);
    }

    /**
     * Copies the base's RGB and replaces its alpha; the result is never empty, even for an empty
     * base.
     */
    public static Color fromArgb(int alpha, Color base) {
        return fromArgb(alpha, base.getR(), base.getG(), base.getB());
    }

    public static Color fromArgb(int red, int green, int blue) {
        return fromArgb(255, red, green, blue);
    }

    public static Color fromArgb(int alpha, int red, int green, int blue) {
        check(alpha, "alpha");
        check(red, "red");
        check(green, "green");
        check(blue, "blue");
        // An alpha of 128 or more sets the sign bit, which is why getA uses an unsigned shift.
        return new Color(alpha << 24 | red << 16 | green << 8 | blue, false);
    }

    private static void check(int value, String name) {
        if (value < 0 || value > 255) {
            throw new IllegalArgumentException("Value of " + value + " is not valid for '" + name + "'; it must be 0 to 255.");
        }
    }

    public static Color getEmpty() {
        return EMPTY;
    }

    public static Color getTransparent() {
        return fromArgb(0x00FFFFFF);
    }

    public static Color getBlack() {
        return fromArgb(0xFF000000);
    }

    public static Color getWhite() {
        return fromArgb(0xFFFFFFFF);
    }

    public static Color getRed() {
        return fromArgb(0xFFFF0000);
    }

    public static Color getLime() {
        return fromArgb(0xFF00FF00);
    }

    public static Color getBlue() {
        return fromArgb(0xFF0000FF);
    }

    public static Color getYellow() {
        return fromArgb(0xFFFFFF00);
    }

    public static Color getAqua() {
        return fromArgb(0xFF00FFFF);
    }

    public static Color getFuchsia() {
        return fromArgb(0xFFFF00FF);
    }

    public static Color getGreen() {
        return fromArgb(0xFF008000);
    }

    public static Color getGray() {
        return fromArgb(0xFF808080);
    }

    public static Color getSilver() {
        return fromArgb(0xFFC0C0C0);
    }

    public static Color getMaroon() {
        return fromArgb(0xFF800000);
    }

    public static Color getNavy() {
        return fromArgb(0xFF000080);
    }

    public static Color getOlive() {
        return fromArgb(0xFF808000);
    }

    public static Color getPurple() {
        return fromArgb(0xFF800080);
    }

    public static Color getTeal() {
        return fromArgb(0xFF008080);
    }

    public int getA() {
        // An unsigned shift makes alpha 0xFF read as 255 rather than -1.
        return this.argb >>> 24;
    }

    public int getR() {
        return this.argb >> 16 & 0xFF;
    }

    public int getG() {
        return this.argb >> 8 & 0xFF;
    }

    public int getB() {
        return this.argb & 0xFF;
    }

    public int toArgb() {
        return this.argb;
    }

    public boolean isEmpty() {
        return this.empty;
    }

    public java.awt.Color toAwt() {
        // hasalpha is true so the AWT colour keeps the alpha channel; the empty colour becomes
        // transparent black.
        return new java.awt.Color(this.argb, true);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Color)) {
            return false;
        }
        Color other = (Color) obj;
        return this.argb == other.argb && this.empty == other.empty;
    }

    /**
     * The index of the colour in the workbook's palette (0-63; the workbook's own part, 8-63, first), the nearest
     * one when nearest is set, else defaultIndex when the palette lacks it; an empty colour gives defaultIndex.
     * themed[0] tells whether a theme colour was turned into an indexed one, which a plain colour never is.
     */
    public int toIndex(FontTable book, int defaultIndex, boolean nearest, boolean[] themed) {
        // Always cleared here, because this method never resolves theme colours.
        themed[0] = false;
        if (this.empty) {
            return defaultIndex;
        }
        Palette palette = book.getPalette();
        int best = defaultIndex;
        long bestDistance = Long.MAX_VALUE;
        // n runs from 8 to 71 and i = n & 63 visits indexes 8-63, then 0-7, so the workbook's part
        // wins on equal distance; the strict less-than keeps the earlier index on a tie.
        for (int n = 8; n < 72; n++) {
            int i = n & 63;
            Color c = palette.getColor(i);
            long dr = c.getR() - getR();
            long dg = c.getG() - getG();
            long db = c.getB() - getB();
            // Squared RGB distance, ignoring alpha; for example, (250,0,0) against palette red
            // (255,0,0) gives 25.
            long distance = dr * dr + dg * dg + db * db;
            if (distance == 0) {
                return i;
            }
            // Without nearest, best stays defaultIndex unless a later exact match returns.
            if (nearest && distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** Whether the other colour is the same colour (as equals). */
    public boolean isSameAs(Color other) {
        return equals(other);
    }

    @Override
    public int hashCode() {
        // The empty colour gets a fixed hash, and the others use their bits, consistent with
        // equals.
        return this.empty ? 0x5A5A5A5A : this.argb;
    }
}
