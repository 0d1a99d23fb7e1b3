package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle2;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * The line of a series as its legend key draws it: width, visibility and the segment, path or box it takes.
 */
public class SeriesLine {
    private DoubleValue widthValue = new DoubleValue(0.75);
    private boolean visible = true;
    private PointF start;
    private PointF end;
    private GraphicsPath path;
    private Rectangle2 rectangle;

    public DoubleValue getWidthValue() {
        return widthValue;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public PointF getStart() {
        return start;
    }

    public PointF getEnd() {
        return end;
    }

    public GraphicsPath getPath() {
        return path;
    }

    public void setPath(GraphicsPath value) {
        this.path = value;
    }

    public Rectangle2 getRectangle() {
        return rectangle;
    }

    public void setRectangle(Rectangle2 value) {
        this.rectangle = value;
    }

    public float getWidth() {
        return (float) widthValue.getValue();
    }

    public void setLine(PointF start, PointF end) {
        this.start = start;
        this.end = end;
    }

    public void setLine(float x1, float y1, float x2, float y2) {
        setLine(new PointF(x1, y1), new PointF(x2, y2));
    }
}
