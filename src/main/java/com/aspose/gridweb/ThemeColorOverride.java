package com.aspose.gridweb;

/**
 * A colour of a chart's colour style that overrides the automatic one of a series (the chart style's colours): a
 * colour of the theme's scheme, by name.
 */
public class ThemeColorOverride {
    public final SchemeColor color;

    public ThemeColorOverride(String schemeName) {
        this.color = new SchemeColor(schemeName);
    }

    /** A colour of a theme's colour scheme, by name (dk1, lt1, dk2, lt2, accent1 to accent6). */
    public static final class SchemeColor {
        private final String name;

        public SchemeColor(String name) {
            this.name = name;
        }

        public Color resolve(ChartPalette scheme) {
            return scheme.getColor(name);
        }
    }
}
