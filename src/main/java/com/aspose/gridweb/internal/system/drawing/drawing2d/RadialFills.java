/*
 * Turns a centre colour and edge colours, or a palette, into a RadialGradientPaint shaped to the
 * bounds the centre-to-edge fill passes in.
 */
package com.aspose.gridweb.internal.system.drawing.drawing2d;

import com.aspose.gridweb.Color;

import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Builds the radial gradient paint of the centre-to-edge fills.
 */
public final class RadialFills {
    private RadialFills() {
    }

    /**
     * The paint from the centre colour at the middle of the bounds to the average of the edge colours at its edge,
     * or along the palette (position 0 at the edge, 1 at the centre, as in GDI+) when it has colours.
     */
    public static Paint paint(Rectangle2D bounds, Color center, Color[] edge, ColorPalette palette) {
        float[] fractions;
        java.awt.Color[] colors;
        // Any other palette, such as one with one colour or mismatched arrays, falls back to two
        // stops: the centre colour and the averaged edge colours.
        if (palette != null && palette.getColors().length >= 2 && palette.getPositions().length == palette.getColors().length) {
            int n = palette.getColors().length;
            fractions = new float[n];
            colors = new java.awt.Color[n];
            float last = -1.0F;
            for (int i = 0; i < n; i++) {
                // Palette positions count from the edge and Java fractions from the centre, so the
                // arrays are read back to front and each position p becomes 1 - p, clamped;
                // positions 0, 0.4, 1 give fractions 0, 0.6, 1.
                float f = Math.max(0.0F, Math.min(1.0F, 1.0F - palette.getPositions()[n - 1 - i]));
                // RadialGradientPaint needs strictly rising fractions, so a repeat is bumped to
                // the next float above, capped at 1.
                fractions[i] = f <= last ? Math.min(1.0F, Math.nextUp(last)) : f;
                last = fractions[i];
                colors[i] = palette.getColors()[n - 1 - i].toAwt();
            }
            // Once the cap is reached, the last two fractions are both 1, so the palette's last
            // colour is returned as a flat paint.
            if (fractions[n - 1] <= fractions[Math.max(0, n - 2)]) {
                return colors[0];
            }
        } else {
            fractions = new float[] {0.0F, 1.0F};
            colors = new java.awt.Color[] {center.toAwt(), average(edge, center).toAwt()};
        }
        // Sizes below 0.001 are raised so the h / w ratio and the radius stay finite and non-zero.
        double w = Math.max(bounds.getWidth(), 1e-3);
        double h = Math.max(bounds.getHeight(), 1e-3);
        Point2D.Double middle = new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
        AffineTransform stretch = new AffineTransform();
        stretch.translate(middle.x, middle.y);
        // The scale about the middle squashes the circle of radius w / sqrt 2 into an ellipse
        // through the corners; for a 100 by 50 box its semi-axes are about 70.7 and 35.4.
        stretch.scale(1.0, h / w);
        stretch.translate(-middle.x, -middle.y);
        return new RadialGradientPaint(middle, (float) (w / Math.sqrt(2.0)), middle, fractions, colors,
                MultipleGradientPaint.CycleMethod.NO_CYCLE, MultipleGradientPaint.ColorSpaceType.SRGB, stretch);
    }

    private static Color average(Color[] colors, Color fallback) {
        // With no edge colours the fill falls back to the centre colour, giving a flat paint.
        if (colors == null || colors.length == 0) {
            return fallback;
        }
        int a = 0;
        int r = 0;
        int g = 0;
        int b = 0;
        for (Color c : colors) {
            a += c.getA();
            r += c.getR();
            g += c.getG();
            b += c.getB();
        }
        int n = colors.length;
        // Integer division truncates each channel; red values 255 and 0 average to 127.
        return Color.fromArgb(a / n, r / n, g / n, b / n);
    }
}
