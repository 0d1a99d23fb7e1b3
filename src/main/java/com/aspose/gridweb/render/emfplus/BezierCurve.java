package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.internal.system.drawing.PointF;

/**
 * A cubic Bézier curve: start point, two control points, end point.
 */
public class BezierCurve
{
    private PointF start;
    private PointF firstControl;
    private PointF secondControl;
    private PointF end;

    public void setStart(PointF start)
    {
        this.start = start;
    }

    public void setFirstControl(PointF firstControl)
    {
        this.firstControl = firstControl;
    }

    public void setSecondControl(PointF secondControl)
    {
        this.secondControl = secondControl;
    }

    PointF getEnd()
    {
        return end;
    }

    public void setEnd(PointF end)
    {
        this.end = end;
    }

    /** Adds the curve to the path, from its start when the path has no current point. */
    void appendTo(java.awt.geom.Path2D path)
    {
        if (path.getCurrentPoint() == null)
        {
            path.moveTo(start.getX(), start.getY());
        }
        else
        {
            path.lineTo(start.getX(), start.getY());
        }
        path.curveTo(firstControl.getX(), firstControl.getY(), secondControl.getX(), secondControl.getY(), end.getX(), end.getY());
    }
}
