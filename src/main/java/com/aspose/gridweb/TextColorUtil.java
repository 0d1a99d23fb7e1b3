package com.aspose.gridweb;

/**
 * Text and colour helpers of the HTML and record code: numbers as CSS text, colours as hex, palette colours,
 * and fonts made from text formats.
 */
public final class TextColorUtil {
    /** Excel's default palette, indexes 8 to 63. */
    private static final int[] PALETTE = {
        0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
        0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
        0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
        0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
        0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
        0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
        0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333
    };

    private TextColorUtil() {
    }

    /**
     * The shape id a control or OLE object record names, as the sheet's drawing names the shape (_x0000_s and the
     * id); binary sheet records carry that id itself.
     */
    public static int mapShapeId(int id) {
        // The id is returned unchanged.
        return id;
    }

    public static String toText(int value) {
        return Integer.toString(value);
    }

    /** A number as CSS text: at most two decimals, no trailing zeros. */
    public static String formatNumber(double value) {
        // BigDecimal(double) takes the exact binary value, so 2.675 gives 2.67, while 1.50 gives
        // "1.5". toPlainString keeps 100 from printing as 1E+2.
        String text = new java.math.BigDecimal(value).setScale(2, java.math.RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
        return "-0".equals(text) ? "0" : text;
    }

    /** The colour as six hex digits, RRGGBB. */
    public static String toHex(Color color) {
        // The mask drops alpha, so a translucent colour prints the same as an opaque one.
        return String.format("%06X", color.toArgb() & 0xFFFFFF);
    }

    public static int toInt(String text) {
        // Surrounding spaces are allowed; anything other than an integer throws
        // NumberFormatException.
        return Integer.parseInt(text.trim());
    }

    /** The colour of a palette index of Excel's default palette (0 to 7 repeat 8 to 15); others are automatic. */
    public static Color fromIndex(int index) {
        if (index >= 0 && index < 8) {
            // For example, index 2 becomes 10 and gives PALETTE[2], 0xFF0000.
            index += 8;
        }
        if (index >= 8 && index < 64) {
            // Palette colours are always fully opaque.
            return Color.fromArgb(0xFF000000 | PALETTE[index - 8]);
        }
        // Negative indexes and indexes 64 and above give the empty colour.
        return Color.getEmpty();
    }

    /** A font for the workbook with a text format applied. */
    public static FontInfo createFont(TextFormat format, FontTable book) {
        FontInfo font = new FontInfo(book, null, true);
        format.applyTo(font);
        return font;
    }
}
