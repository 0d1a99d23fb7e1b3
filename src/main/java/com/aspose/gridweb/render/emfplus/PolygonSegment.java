package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.internal.system.drawing.PointF;

/**
 * A geometry segment of straight lines through points given as x/y pairs.
 */
public class PolygonSegment extends ShapeElement
{
    private final float[] points;

    public PolygonSegment(float[] points)
    {
        if (points == null || points.length < 2 || points.length % 2 != 0)
        {
            throw new IllegalArgumentException("points must be x/y pairs");
        }
        this.points = points.clone();
    }

    PointF end()
    {
        return new PointF(points[points.length - 2], points[points.length - 1]);
    }
}
