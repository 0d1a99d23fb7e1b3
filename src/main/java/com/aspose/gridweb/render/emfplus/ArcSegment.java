package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.SizeF;

/**
 * An elliptical arc: part of the ellipse inscribed in the rectangle at a location with a size, from a
 * start angle over a sweep angle (degrees, clockwise from the x axis).
 */
public class ArcSegment extends ShapeElement
{
    private PointF location;
    private SizeF size;
    private float startAngle;
    private float sweepAngle;

    public void setLocation(PointF location)
    {
        this.location = location;
    }

    public void setSize(SizeF size)
    {
        this.size = size;
    }

    public void setStartAngle(float startAngle)
    {
        this.startAngle = startAngle;
    }

    public void setSweepAngle(float sweepAngle)
    {
        this.sweepAngle = sweepAngle;
    }

    /**
     * The point of the ellipse at the end of the sweep.
     */
    PointF end()
    {
        double rx = size.getWidth() / 2.0;
        double ry = size.getHeight() / 2.0;
        double angle = Math.toRadians(startAngle + sweepAngle);
        return new PointF((float) (location.getX() + rx + rx * Math.cos(angle)), (float) (location.getY() + ry + ry * Math.sin(angle)));
    }

    @Override
    public void appendTo(java.awt.geom.Path2D path)
    {
        // GDI+ angles turn clockwise, Java's counter-clockwise
        path.append(new java.awt.geom.Arc2D.Float(location.getX(), location.getY(), size.getWidth(), size.getHeight(), -startAngle, -sweepAngle,
            java.awt.geom.Arc2D.OPEN), path.getCurrentPoint() != null);
    }
}
