package com.aspose.gridweb;

/**
 * The colour palette of a workbook: the theme's entries (dk1, lt1, dk2, lt2, accent1-6, hlink, folHlink) and the 64
 * indexed colours of Excel's default palette.
 */
public class Palette {
    private static final int[] INDEXED = { 0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF,
            0x00FFFF, 0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF, 0x800000, 0x008000,
            0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080, 0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF,
            0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF, 0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000,
            0x008080, 0x0000FF, 0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
            0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696, 0x003366, 0x339966,
            0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333 };
    private static final int[] THEME = { 0x000000, 0xFFFFFF, 0x1F497D, 0xEEECE1, 0x4F81BD, 0xC0504D, 0x9BBB59,
            0x8064A2, 0x4BACC6, 0xF79646, 0x0000FF, 0x800080 };

    /** The theme colour entries, in Excel's order. */
    public PaletteEntry[] f;
    /**
     * Each palette gets its own copy, so setColor never changes the shared defaults or another
     * palette.
     */
    private final int[] indexed = INDEXED.clone();

    public Palette() {
        f = new PaletteEntry[THEME.length];
        for (int i = 0; i < THEME.length; i++) {
            // Theme entries are made fully opaque by setting the alpha byte.
            f[i] = new PaletteEntry(Color.fromArgb(0xFF000000 | THEME[i]));
        }
    }

    /** The indexed colour: 0-63 from the palette, 64 the window text (black), others the window (white). */
    public Color getColor(int index) {
        if (index >= 0 && index < indexed.length) {
            return Color.fromArgb(0xFF000000 | indexed[index]);
        }
        // Negative indexes also end up here and give white.
        return index == 64 ? Color.getBlack() : Color.getWhite();
    }

    /** The index (0-63) of the palette colour nearest to an RGB colour. */
    public int findIndex(int rgb) {
        // Ties keep the lower index, because only a strictly smaller distance replaces the best.
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < indexed.length; i++) {
            long dr = (indexed[i] >> 16 & 0xFF) - (rgb >> 16 & 0xFF);
            long dg = (indexed[i] >> 8 & 0xFF) - (rgb >> 8 & 0xFF);
            long db = (indexed[i] & 0xFF) - (rgb & 0xFF);
            // Squared RGB distance with alpha ignored; an exact match gives 0 and nothing later
            // can beat it.
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** Puts the colour at the index (8-63, the workbook's own part of the palette). */
    public void setColor(Color color, int index) {
        // Any index from 0 to 63 passes this check; anything outside it throws.
        if (index < 0 || index >= indexed.length) {
            throw new IllegalArgumentException("Index is out of range.");
        }
        // Alpha is dropped and only the 24-bit RGB is kept, which is what findIndex and
        // containsColor compare.
        indexed[index] = color.toArgb() & 0xFFFFFF;
    }

    /** Whether the workbook's part of the palette (8-63) holds the colour. */
    public boolean containsColor(Color color) {
        int rgb = color.toArgb() & 0xFFFFFF;
        // Starts at 8, so a colour held only in the first eight entries is not found.
        for (int i = 8; i < indexed.length; i++) {
            if (indexed[i] == rgb) {
                return true;
            }
        }
        return false;
    }

    /** The elements of a theme a chart takes its defaults from. */
    public static final class Elements {
        /** The typefaces of the theme's minor font (Latin and East Asian), null where the theme gives none. */
        public final FormatDefaults c = new FormatDefaults();
    }

    /** The theme's elements. */
    public final Elements g = new Elements();
    /** The line styles of the theme's format scheme, or null. */
    BorderStyle[] lineStyles;

    /** The line styles of the theme's format scheme, or null when the theme has none. */
    public BorderStyle[] e() {
        return lineStyles;
    }

    /** The indexed colours by index, each as a BGR value (red in the low byte). */
    public com.aspose.gridweb.internal.system.collections.Hashtable getColorTable() {
        com.aspose.gridweb.internal.system.collections.Hashtable table = new com.aspose.gridweb.internal.system.collections.Hashtable();
        for (int i = 0; i < indexed.length; i++) {
            int rgb = indexed[i];
            // Red and blue swap places: 0x123456 is stored as 0x563412.
            table.put(Integer.valueOf(i), Integer.valueOf((rgb >> 16 & 0xFF) | (rgb & 0xFF00) | (rgb & 0xFF) << 16));
        }
        return table;
    }
}
