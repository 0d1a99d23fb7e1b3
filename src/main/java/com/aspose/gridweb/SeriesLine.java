package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * The line of a series as its legend key draws it: the series' line at a width of its own, drawn along the segment,
 * path or box it is given.
 */
public class SeriesLine {
    private final DataLabelSet line;
    private final DoubleValue widthValue;

    SeriesLine(DataLabelSet line) {
        this.line = line;
        // The width is read from the line once, here; getWidth and getWidthValue use this value
        // afterwards.
        widthValue = new DoubleValue(line.getWidth());
    }

    public DoubleValue getWidthValue() {
        return widthValue;
    }

    public boolean isVisible() {
        return line.isVisible();
    }

    public float getWidth() {
        return (float) widthValue.getValue();
    }

    /** Draws the line along the path. */
    public void setPath(GraphicsPath value) {
        // Without a point nothing is drawn. The set methods draw and keep nothing.
        if (line.point != null) {
            line.point.drawKey(value, false, getWidth());
        }
    }

    /** Draws the line round the box. */
    public void setRectangle(RectangleF value) {
        // The box is drawn as the closed outline of a rectangle path.
        GraphicsPath path = new GraphicsPath();
        path.addRectangle(value);
        setPath(path);
    }

    public void setLine(PointF start, PointF end) {
        setLine(start.getX(), start.getY(), end.getX(), end.getY());
    }

    /** Draws the line from the first point to the second. */
    public void setLine(float x1, float y1, float x2, float y2) {
        GraphicsPath path = new GraphicsPath();
        path.addLine(x1, y1, x2, y2);
        setPath(path);
    }
}
