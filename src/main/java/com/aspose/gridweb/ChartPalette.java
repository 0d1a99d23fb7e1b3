package com.aspose.gridweb;

/**
 * The colours of a chart: the Office theme colours (dk1, lt1, dk2, lt2, accent1-6), the colour sets of Excel's chart
 * styles, tint, shade and luminance changes, and the default series colours of the classic charts.
 */
public class ChartPalette {
    private int index;
    Color[] chartColors = new Color[0];
    int firstColor;
    int autoColors;

    public int getIndex() {
        return index;
    }

    private static final int[] THEME = { 0x000000, 0xFFFFFF, 0x1F497D, 0xEEECE1, 0x4F81BD, 0xC0504D, 0x9BBB59,
            0x8064A2, 0x4BACC6, 0xF79646 };
    private static final String[] NAMES = { "dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4",
            "accent5", "accent6" };
    /** Excel 97-2003's default chart fill colours (palette entries 24 to 39). */
    private static final int[] CLASSIC = { 0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC,
            0xCCCCFF, 0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF };

    /** A palette whose classic colours start at the index. */
    public ChartPalette(int index) {
        this.index = index;
    }

    /** The colours the chart's part gives (see ChartBase.a(Color[], int, int, Object)). */
    void setChartColors(Color[] colors, int first, int automatic) {
        chartColors = colors;
        firstColor = first;
        autoColors = automatic;
    }

    /**
     * The automatic colour of the n-th series or point: an accent of the chart's theme colours, the chart's classic
     * palette, or Excel's default classic colours.
     */
    public Color getColor(int n) {
        if (chartColors.length == 12 && autoColors > 0 && chartColors[4] != null) {
            Color accent = chartColors[4 + Math.floorMod(firstColor + index + n, Math.min(6, autoColors))];
            return accent != null ? accent : chartColors[4];
        }
        if (chartColors.length > 0) {
            Color color = chartColors[Math.floorMod(index + n, chartColors.length)];
            if (color != null) {
                return color;
            }
        }
        return Color.fromArgb(0xFF000000 | CLASSIC[Math.floorMod(index + n, CLASSIC.length)]);
    }

    /** The theme colour of the name (dk1, lt1, dk2, lt2, accent1 to accent6); black for an unknown name. */
    public Color getColor(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return Color.fromArgb(0xFF000000 | THEME[i]);
            }
        }
        return Color.getBlack();
    }

    public Color getThemeColor(String name) {
        return getColor(name);
    }

    /**
     * The colours of a chart style's series: style 1 greys, 2 the six accents (then darker and lighter rounds),
     * 3 to 8 shades of one accent; styles 9 to 48 repeat the eight colour sets.
     */
    public Color[] getStyleColors(int style, int count) {
        Color[] colors = new Color[Math.max(0, count)];
        int set = (Math.max(1, style) - 1) % 8 + 1;
        for (int i = 0; i < colors.length; i++) {
            if (set == 2) {
                Color accent = getColor("accent" + (i % 6 + 1));
                int round = i / 6;
                colors[i] = round == 0 ? accent : round % 2 == 1 ? applyShade(accent, 0.6) : applyTint(accent, 0.6);
            } else {
                Color base = set == 1 ? Color.fromArgb(0xFF7F7F7F) : getColor("accent" + (set - 2));
                double position = colors.length == 1 ? 0 : (double) i / (colors.length - 1) - 0.5;
                colors[i] = position < 0 ? applyShade(base, 1 + position) : applyTint(base, 1 - position);
            }
        }
        return colors;
    }

    /** The colour mixed with white: a tint of 0.25 keeps a quarter of the colour. */
    public Color applyTint(Color color, double tint) {
        return Color.fromArgb(color.getA(), mix(color.getR(), 255, tint), mix(color.getG(), 255, tint),
                mix(color.getB(), 255, tint));
    }

    /** The colour mixed with black: a shade of 0.5 keeps half of the colour. */
    public Color applyShade(Color color, double shade) {
        return Color.fromArgb(color.getA(), mix(color.getR(), 0, shade), mix(color.getG(), 0, shade),
                mix(color.getB(), 0, shade));
    }

    /** The colour with its HSL lightness scaled by the factor. */
    public Color applyLuminance(Color color, double factor) {
        return withLightness(color, lightness(color) * factor);
    }

    private static int mix(int channel, int with, double keep) {
        return (int) Math.round(Math.max(0, Math.min(255, channel * keep + with * (1 - keep))));
    }

    /** The HSL lightness of the colour, 0 to 1. */
    static double lightness(Color color) {
        int max = Math.max(color.getR(), Math.max(color.getG(), color.getB()));
        int min = Math.min(color.getR(), Math.min(color.getG(), color.getB()));
        return (max + min) / 510.0;
    }

    /** The colour with the same hue and saturation and the given HSL lightness. */
    static Color withLightness(Color color, double lightness) {
        double r = color.getR() / 255.0;
        double g = color.getG() / 255.0;
        double b = color.getB() / 255.0;
        double max = Math.max(r, Math.max(g, b));
        double min = Math.min(r, Math.min(g, b));
        double l = (max + min) / 2;
        double s = max == min ? 0 : l < 0.5 ? (max - min) / (max + min) : (max - min) / (2 - max - min);
        double h = 0;
        if (max != min) {
            h = max == r ? (g - b) / (max - min) : max == g ? 2 + (b - r) / (max - min) : 4 + (r - g) / (max - min);
            h = (h / 6 + 1) % 1;
        }
        l = Math.max(0, Math.min(1, lightness));
        double q = l < 0.5 ? l * (1 + s) : l + s - l * s;
        double p = 2 * l - q;
        return Color.fromArgb(color.getA(), channel(p, q, h + 1.0 / 3), channel(p, q, h), channel(p, q, h - 1.0 / 3));
    }

    private static int channel(double p, double q, double t) {
        t = (t + 1) % 1;
        double v = t < 1.0 / 6 ? p + (q - p) * 6 * t : t < 0.5 ? q : t < 2.0 / 3 ? p + (q - p) * (2.0 / 3 - t) * 6 : p;
        return (int) Math.round(v * 255);
    }

    /** The colour scheme the palette resolves theme colour names with: its own theme colours. */
    public ChartPalette getColorScheme() {
        return this;
    }

    /** The fonts of a theme: the major (headings) and minor (body) Latin fonts, and the font it gives chart text. */
    public static final class FontScheme {
        public String majorFont = "Cambria";
        public String minorFont = "Calibri";
        private FontStyle font;

        /** The font the theme gives chart text, or null when it gives none. */
        public FontStyle getFontOrNull() {
            return font;
        }

        /** The font the theme gives chart text, made in the minor font when first asked for. */
        public FontStyle getFont() {
            if (font == null) {
                font = new FontStyle(true);
                font.setName(minorFont);
            }
            return font;
        }
    }

    private final FontScheme fontScheme = new FontScheme();

    /** The theme's fonts (Office's default theme: Cambria and Calibri). */
    public FontScheme getFontScheme() {
        return fontScheme;
    }
}
