package com.aspose.gridweb.render.emfplus;

import java.util.ArrayList;
import java.util.List;

import com.aspose.gridweb.internal.system.drawing.PointF;

/**
 * One figure of a shape: connected segments (arcs, polylines, Bézier curves), open or closed.
 */
public class Geometry extends ShapeElement
{
    private final List<ShapeElement> segments = new ArrayList<ShapeElement>();
    private boolean closed;

    /**
     * Appends a segment; each segment continues from the end of the previous one.
     */
    public void add(ShapeElement segment)
    {
        if (!(segment instanceof ArcSegment || segment instanceof PolygonSegment || segment instanceof BezierSegment))
        {
            throw new IllegalArgumentException("A geometry holds segments, not " + segment);
        }
        segments.add(segment);
    }

    /**
     * The point where the last segment ends.
     *
     * @throws IllegalStateException when the figure has no segment
     */
    public PointF getEnd()
    {
        if (segments.isEmpty())
        {
            throw new IllegalStateException("The geometry has no segment");
        }
        ShapeElement last = segments.get(segments.size() - 1);
        if (last instanceof ArcSegment)
        {
            return ((ArcSegment) last).end();
        }
        if (last instanceof BezierSegment)
        {
            return ((BezierSegment) last).end();
        }
        return ((PolygonSegment) last).end();
    }

    /**
     * Whether the figure is closed by a line from its end back to its start.
     */
    public void setClosed(boolean closed)
    {
        this.closed = closed;
    }

    /** Adds the figure to the path as a figure of its own. */
    @Override
    public void appendTo(java.awt.geom.Path2D path)
    {
        java.awt.geom.Path2D figure = new java.awt.geom.Path2D.Float();
        for (ShapeElement segment : segments)
        {
            segment.appendTo(figure);
        }
        if (closed && figure.getCurrentPoint() != null)
        {
            figure.closePath();
        }
        path.append(figure, false);
    }
}
