/*
 * Stores a private copy of x/y pairs and adds them to a Java2D path as straight lines that join on
 * to the path's current figure.
 */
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
        // At least one whole pair is required; an odd length would leave a coordinate without its
        // partner.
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

    @Override
    public void appendTo(java.awt.geom.Path2D path)
    {
        for (int i = 0; i < points.length; i += 2)
        {
            // Only an empty path gets a moveTo. Otherwise the first pair is joined by a line, so
            // segments carry on one figure: {0,0,10,0} on an empty path gives moveTo(0,0),
            // lineTo(10,0).
            if (i == 0 && path.getCurrentPoint() == null)
            {
                path.moveTo(points[0], points[1]);
            }
            else
            {
                path.lineTo(points[i], points[i + 1]);
            }
        }
    }
}
