package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;

/**
 * Draws the lines of charts with their line formats (colour, weight, dash style); hidden lines are not drawn.
 */
public final class LineDrawer {
    private LineDrawer() {
    }

    /** A pen for the line format. */
    public static Pen createPen(DataLabelSet line) {
        // The pen is made whether or not the line is visible.
        return line.createPen();
    }

    public static void drawLine(AxisLabelInfo graphics, float x1, float y1, float x2, float y2, DataLabelSet line) {
        // A null or hidden format draws nothing.
        if (line != null && line.isVisible()) {
            graphics.drawLine(line.createPen(), x1, y1, x2, y2);
        }
    }

    public static void drawLine(AxisLabelInfo graphics, PointF start, PointF end, DataLabelSet line) {
        drawLine(graphics, start.getX(), start.getY(), end.getX(), end.getY(), line);
    }

    /** A one-pixel line of the colour. */
    public static void drawLine(AxisLabelInfo graphics, PointF start, PointF end, Color color) {
        // There is no line format here, so this line is always drawn.
        graphics.drawLine(new Pen(color, 1f), start.getX(), start.getY(), end.getX(), end.getY());
    }

    public static void drawSegment(AxisLabelInfo graphics, PointF start, PointF end, DataLabelSet line) {
        // Same as drawLine with two points.
        drawLine(graphics, start.getX(), start.getY(), end.getX(), end.getY(), line);
    }

    public static void drawOutline(AxisLabelInfo graphics, com.aspose.gridweb.internal.system.drawing.Rectangle rect,
            DataLabelSet line) {
        drawOutline(graphics, new RectangleF(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), line);
    }

    /** The four sides of the rectangle. */
    public static void drawOutline(AxisLabelInfo graphics, RectangleF rect, DataLabelSet line) {
        float right = rect.getX() + rect.getWidth();
        float bottom = rect.getY() + rect.getHeight();
        // Draws top, right, bottom, then left, each with a pen of its own. A hidden format draws
        // no side.
        drawLine(graphics, rect.getX(), rect.getY(), right, rect.getY(), line);
        drawLine(graphics, right, rect.getY(), right, bottom, line);
        drawLine(graphics, right, bottom, rect.getX(), bottom, line);
        drawLine(graphics, rect.getX(), bottom, rect.getX(), rect.getY(), line);
    }
}
