package com.aspose.gridweb.render.shapes;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.render.emfplus.ShapeElement;

/**
 * A straight line of a drawing from (x1, y1) to (x2, y2), drawn with a pen.
 */
public class LineShape extends ShapeElement
{
    private final float x1;
    private final float y1;
    private final float x2;
    private final float y2;
    private final Pen pen;

    public LineShape(float x1, float y1, float x2, float y2, Pen pen)
    {
        if (pen == null)
        {
            throw new IllegalArgumentException("pen");
        }
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.pen = pen;
    }
}
