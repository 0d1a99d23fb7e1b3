/*
 * Builds a linear gradient paint for filling a shape. The constructors fix the gradient line's two
 * end points and two end colours; the points are either given directly or fitted across a
 * rectangle at an angle or mode. A palette set by setPalette or setInterpolationColors overrides
 * those colours, getGradient returns whichever is in effect, and normalize can reorder the
 * palette. createPaint, called with the fill bounds, turns the gradient into stops that
 * LinearGradientPaint accepts and applies the transform and wrap mode. When no gradient can be
 * drawn, it falls back to one solid colour.
 */
package com.aspose.gridweb.internal.system.drawing.drawing2d;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;

import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A linear gradient fill (the port of System.Drawing.Drawing2D.LinearGradientBrush) over a LinearGradientPaint:
 * two end colours, or the palette's colours at its positions, along a line; the wrap mode (0 tile, 1 flip x)
 * says how the gradient repeats outside the line.
 */
public class ShapeFill extends Brush {
    private final Point2D.Float start;
    private final Point2D.Float end;
    private Color[] linearColors;
    private ColorPalette palette;
    private AffineMatrix transform = new AffineMatrix();
    private int wrapMode;

    /** A gradient from start to end. */
    public ShapeFill(PointF start, PointF end, Color startColor, Color endColor) {
        this.start = new Point2D.Float(start.getX(), start.getY());
        this.end = new Point2D.Float(end.getX(), end.getY());
        this.linearColors = new Color[] {startColor, endColor};
    }

    /** A gradient across the rectangle at the angle in degrees, clockwise from the x axis. */
    public ShapeFill(RectangleF rect, Color startColor, Color endColor, float angle) {
        double radians = Math.toRadians(angle);
        double cx = rect.getX() + rect.getWidth() / 2.0;
        double cy = rect.getY() + rect.getHeight() / 2.0;
        double dx = Math.cos(radians);
        double dy = Math.sin(radians);
        // Half the rectangle's extent along the direction, so the line crosses the rectangle edge
        // to edge through its centre. For a 100 by 50 rectangle at 0 degrees, half is 50 and the
        // line runs from the left edge to the right. At 90 degrees, half is 25 and the line runs
        // from top to bottom.
        double half = (Math.abs(rect.getWidth() * dx) + Math.abs(rect.getHeight() * dy)) / 2.0;
        this.start = new Point2D.Float((float) (cx - dx * half), (float) (cy - dy * half));
        this.end = new Point2D.Float((float) (cx + dx * half), (float) (cy + dy * half));
        this.linearColors = new Color[] {startColor, endColor};
    }

    /** A gradient across the rectangle in a LinearGradientMode: 0 horizontal, 1 vertical, 2 forward diagonal, 3 backward diagonal. */
    public ShapeFill(RectangleF rect, Color startColor, Color endColor, int mode) {
        this(rect, startColor, endColor, (float) modeAngle(mode, rect));
    }

    /**
     * For a 100 by 100 rectangle, mode 2 gives 45 degrees and mode 3 gives 135; mode 0 and any
     * unknown mode give 0.
     */
    private static double modeAngle(int mode, RectangleF rect) {
        switch (mode) {
            case 1:
                return 90.0;
            case 2:
                return Math.toDegrees(Math.atan2(rect.getHeight(), rect.getWidth()));
            case 3:
                return 180.0 - Math.toDegrees(Math.atan2(rect.getHeight(), rect.getWidth()));
            default:
                return 0.0;
        }
    }

    public Color[] getLinearColors() {
        return this.linearColors;
    }

    public void setLinearColors(Color[] colors) {
        this.linearColors = colors;
    }

    public ColorPalette getPalette() {
        return this.palette;
    }

    public void setPalette(ColorPalette palette) {
        this.palette = palette;
    }

    public void setInterpolationColors(ColorPalette palette) {
        this.palette = palette;
    }

    /** The colours in effect: the palette, or else the two end colours at 0 and 1. */
    public ColorPalette getGradient() {
        if (this.palette != null) {
            return this.palette;
        }
        ColorPalette result = new ColorPalette();
        result.setColors(this.linearColors);
        result.setPositions(new float[] {0.0F, 1.0F});
        return result;
    }

    /** Sorts the palette by position and makes it start at 0 and end at 1. */
    public void normalize() {
        if (this.palette == null || this.palette.getColors().length == 0) {
            return;
        }
        Color[] colors = this.palette.getColors().clone();
        float[] positions = this.palette.getPositions().clone();
        // Insertion sort, stable for equal positions, that swaps each colour with its position so
        // the pairs stay together.
        for (int i = 1; i < positions.length; i++) {
            for (int j = i; j > 0 && positions[j - 1] > positions[j]; j--) {
                float p = positions[j];
                positions[j] = positions[j - 1];
                positions[j - 1] = p;
                Color c = colors[j];
                colors[j] = colors[j - 1];
                colors[j - 1] = c;
            }
        }
        // The end positions are overwritten, not rescaled: sorted positions 0.2, 0.5, 0.9 become
        // 0, 0.5, 1.
        positions[0] = 0.0F;
        positions[positions.length - 1] = 1.0F;
        this.palette.setColors(colors);
        this.palette.setPositions(positions);
    }

    public void setTransform(AffineMatrix matrix) {
        this.transform = matrix.copy();
    }

    public void setWrapMode(int wrapMode) {
        this.wrapMode = wrapMode;
    }

    @Override
    protected Paint createPaint(Rectangle2D bounds) {
        ColorPalette gradient = this.getGradient();
        // Stops beyond the shorter of the two arrays are ignored.
        int n = Math.min(gradient.getColors().length, gradient.getPositions().length);
        float[] fractions = new float[n];
        java.awt.Color[] colors = new java.awt.Color[n];
        float last = -1.0F;
        int count = 0;
        for (int i = 0; i < n; i++) {
            float f = Math.max(0.0F, Math.min(1.0F, gradient.getPositions()[i]));
            // LinearGradientPaint needs strictly increasing fractions, so a repeated or falling
            // position moves just above the last one: 0, 0.5, 0.5, 1 becomes 0, 0.5, the next
            // float above 0.5, 1. A stop that would pass 1 ends the list, so 0, 1, 1 keeps two
            // stops.
            if (f <= last) {
                f = Math.nextUp(last);
                if (f > 1.0F) {
                    break;
                }
            }
            fractions[count] = f;
            colors[count] = gradient.getColors()[i].toAwt();
            last = f;
            count++;
        }
        // LinearGradientPaint rejects fewer than two stops and equal end points, so those cases
        // paint one solid colour: the first stop's, or black when there is none.
        if (count < 2 || this.start.equals(this.end)) {
            return count == 0 ? java.awt.Color.BLACK : colors[0];
        }
        // Wrap mode 1 mirrors the gradient outside the line; 0 and every other value repeat it.
        MultipleGradientPaint.CycleMethod cycle = this.wrapMode == 1 ? MultipleGradientPaint.CycleMethod.REFLECT : MultipleGradientPaint.CycleMethod.REPEAT;
        AffineTransform at = this.transform.getTransform();
        return new LinearGradientPaint(this.start, this.end, java.util.Arrays.copyOf(fractions, count), java.util.Arrays.copyOf(colors, count),
                cycle, MultipleGradientPaint.ColorSpaceType.SRGB, at);
    }

    @Override
    public Object copy() {
        // The constructor takes only the first and last colours; the full colour array is then
        // cloned over them, while the palette object stays shared with the original.
        ShapeFill result = new ShapeFill(new PointF(this.start.x, this.start.y), new PointF(this.end.x, this.end.y), this.linearColors[0], this.linearColors[this.linearColors.length - 1]);
        result.linearColors = this.linearColors.clone();
        result.palette = this.palette;
        result.transform = this.transform.copy();
        result.wrapMode = this.wrapMode;
        return result;
    }
}
