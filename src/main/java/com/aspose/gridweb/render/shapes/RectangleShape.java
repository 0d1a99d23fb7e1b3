package com.aspose.gridweb.render.shapes;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.render.emfplus.ShapeElement;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;

/**
 * A rectangle of a drawing, filled with a solid brush and/or outlined with a pen.
 */
public class RectangleShape extends ShapeElement
{
    private final RectangleF bounds;
    private SolidBrush brush;
    private Pen pen;

    public RectangleShape(RectangleF bounds)
    {
        if (bounds == null)
        {
            throw new IllegalArgumentException("bounds");
        }
        this.bounds = bounds;
    }

    /**
     * Sets the fill; null leaves the rectangle unfilled.
     */
    public void setBrush(SolidBrush brush)
    {
        this.brush = brush;
    }

    /**
     * Sets the outline; null draws no outline.
     */
    public void setPen(Pen pen)
    {
        this.pen = pen;
    }
}
