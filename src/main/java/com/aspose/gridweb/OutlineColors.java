package com.aspose.gridweb;

/**
 * The outline colours of chart slices: black with the classic palette (0), otherwise the fill colour darkened.
 */
public final class OutlineColors {

    private OutlineColors() {
    }

    public static Color get(int palette, Color fill) {
        if (palette == 0 || fill == null || fill.isEmpty()) {
            return Color.getBlack();
        }
        return Color.fromArgb(fill.getA(), fill.getR() * 3 / 4, fill.getG() * 3 / 4, fill.getB() * 3 / 4);
    }
}
