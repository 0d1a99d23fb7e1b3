package com.aspose.gridweb;

/**
 * The edge colours of pie slices: none, the window text colour, the surface colour, darker or lighter than the
 * surface, or contrasting with it.
 */
public final class PaletteColors {

    private PaletteColors() {
    }

    /**
     * The edge colour of a slice of the colour: 0 none, 1 system (black), 2 surface, 3 darker, 4 darkest, 5 lighter,
     * 6 lightest, 7 contrast, 8 enhanced contrast.
     */
    public static Color resolve(int type, Color color) {
        double l = ChartPalette.lightness(color);
        switch (type) {
            case 0:
                return Color.getTransparent();
            case 1:
                return Color.getBlack();
            case 2:
                return color;
            case 3:
                return ChartPalette.withLightness(color, l - 0.2);
            case 4:
                return ChartPalette.withLightness(color, l - 0.4);
            case 5:
                return ChartPalette.withLightness(color, l + 0.2);
            case 6:
                return ChartPalette.withLightness(color, l + 0.4);
            case 7:
                return ChartPalette.withLightness(color, l > 0.5 ? l - 0.2 : l + 0.2);
            default:
                return ChartPalette.withLightness(color, l > 0.5 ? l - 0.4 : l + 0.4);
        }
    }
}
