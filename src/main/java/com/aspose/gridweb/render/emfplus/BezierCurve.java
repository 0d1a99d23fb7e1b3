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
}
