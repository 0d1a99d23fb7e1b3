package com.aspose.gridweb;

/**
 * The colour transform of an inverted fill or line: each colour is replaced by its inverse (alpha kept); the layer
 * of a tail (the end of a line) keeps black and white as they are, so arrows stay visible on either background.
 */
public class ColorLayer {
    private final boolean tail;

    public ColorLayer(boolean tail) {
        this.tail = tail;
    }

    public Color map(Color color) {
        if (color == null || color.isEmpty()) {
            return color;
        }
        int argb = color.toArgb();
        int rgb = argb & 0xFFFFFF;
        if (tail && (rgb == 0 || rgb == 0xFFFFFF)) {
            return color;
        }
        return Color.fromArgb(argb & 0xFF000000 | ~rgb & 0xFFFFFF);
    }

    public Color transform(Color color) {
        return map(color);
    }

    public Color[] mapColors(Color[] colors) {
        if (colors == null) {
            return null;
        }
        Color[] result = new Color[colors.length];
        for (int i = 0; i < colors.length; i++) {
            result[i] = map(colors[i]);
        }
        return result;
    }
}
