package com.aspose.gridweb;

/**
 * A gradient fill of the styles part: its type ("linear" or "path"), angle, rectangle and colour stops.
 */
public class GradientFill {
    String type;
    int degree;
    double left;
    double right;
    double top;
    double bottom;
    double[] stopPositions;
    ColorValue[] stopColors;

    /** Makes the style's fill a two-colour gradient from the first to the last stop, at the gradient's angle. */
    static void applyTo(GradientFill gradient, XfStyle style) {
        style.setDiffData(true);
        // Any type other than "path", null included, counts as linear (0).
        style.setDiffType("path".equals(gradient.type) ? 1 : 0);
        style.setDiffAngle(gradient.degree);
        ColorValue[] stops = gradient.stopColors;
        if (stops != null && stops.length > 0) {
            // Only the first and last stops are kept, and the inner stops and positions are
            // dropped. With a single stop, both colours are that stop.
            style.setDiffC(stops[0]);
            style.setDiffForeground(stops[stops.length - 1]);
        }
    }
}
