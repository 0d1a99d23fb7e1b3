/*
 * Geometry segment that hands its end point and its path drawing to one wrapped Bézier curve.
 */
package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.internal.system.drawing.PointF;

/**
 * A geometry segment made of one cubic Bézier curve.
 */
public class BezierSegment extends ShapeElement
{
    private final BezierCurve curve;

    public BezierSegment(BezierCurve curve)
    {
        // Rejecting null here lets end and appendTo use the curve without checks.
        if (curve == null)
        {
            throw new IllegalArgumentException("curve");
        }
        this.curve = curve;
    }

    PointF end()
    {
        return curve.getEnd();
    }

    @Override
    public void appendTo(java.awt.geom.Path2D path)
    {
        curve.appendTo(path);
    }
}
