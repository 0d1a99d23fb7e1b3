package com.aspose.gridweb.render.emfplus;

import java.util.ArrayList;
import java.util.List;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;

/**
 * A drawn shape: its geometries, the pen that outlines it, the brush that fills it, its fill mode,
 * transform and clip.
 */
public class ShapeNode extends ShapeElement
{
    private final List<Geometry> geometries = new ArrayList<Geometry>();
    private AffineMatrix transform;
    private Pen stroke;
    private Brush fill;
    private int fillMode;
    private RectangleF clipBounds;

    /**
     * A shape of one open straight segment.
     */
    public static ShapeNode createLine(PointF start, PointF end)
    {
        Geometry geometry = new Geometry();
        geometry.add(new PolygonSegment(new float[] { start.getX(), start.getY(), end.getX(), end.getY() }));
        ShapeNode node = new ShapeNode();
        node.add(geometry);
        return node;
    }

    /**
     * A closed rectangle.
     */
    public static ShapeNode createRectangle(RectangleF rect)
    {
        float left = rect.getX();
        float top = rect.getY();
        float right = left + rect.getWidth();
        float bottom = top + rect.getHeight();
        Geometry geometry = new Geometry();
        geometry.setClosed(true);
        geometry.add(new PolygonSegment(new float[] { left, top, right, top, right, bottom, left, bottom }));
        ShapeNode node = new ShapeNode();
        node.add(geometry);
        return node;
    }

    /**
     * The closed ellipse inscribed in a rectangle.
     */
    public static ShapeNode createEllipse(RectangleF rect)
    {
        ArcSegment arc = new ArcSegment();
        arc.setLocation(new PointF(rect.getX(), rect.getY()));
        arc.setSize(new SizeF(rect.getWidth(), rect.getHeight()));
        arc.setStartAngle(0f);
        arc.setSweepAngle(360f);
        Geometry geometry = new Geometry();
        geometry.setClosed(true);
        geometry.add(arc);
        ShapeNode node = new ShapeNode();
        node.add(geometry);
        return node;
    }

    /**
     * Adds a geometry (a figure) to the shape.
     */
    public void add(ShapeElement geometry)
    {
        if (!(geometry instanceof Geometry))
        {
            throw new IllegalArgumentException("A shape holds geometries, not " + geometry);
        }
        geometries.add((Geometry) geometry);
    }

    public void setTransform(AffineMatrix transform)
    {
        this.transform = transform;
    }

    /**
     * Sets the pen that outlines the shape; null draws no outline.
     */
    public void setStroke(Pen stroke)
    {
        this.stroke = stroke;
    }

    /**
     * Sets the brush that fills the shape; null leaves it unfilled.
     */
    public void setFill(Brush fill)
    {
        this.fill = fill;
    }

    /**
     * Sets the fill rule: 0 alternate (even-odd), 1 winding.
     */
    public void setFillMode(int fillMode)
    {
        if (fillMode != 0 && fillMode != 1)
        {
            throw new IllegalArgumentException("fillMode: " + fillMode);
        }
        this.fillMode = fillMode;
    }

    /**
     * Limits the fill to a rectangle.
     */
    public void setClipBounds(RectangleF clipBounds)
    {
        this.clipBounds = clipBounds;
    }
}
