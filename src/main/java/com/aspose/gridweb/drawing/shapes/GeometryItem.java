/*
 * Wraps one non-null Geometry as a shape element, so a path can hold it among its items. appendTo
 * hands the Java2D path straight to the geometry, which adds its segments.
 */
package com.aspose.gridweb.drawing.shapes;

import com.aspose.gridweb.render.emfplus.Geometry;
import com.aspose.gridweb.render.emfplus.ShapeElement;

/**
 * A piece of a path: the segments of one path command.
 */
public class GeometryItem extends ShapeElement
{
    private final Geometry geometry;

    public GeometryItem(Geometry geometry)
    {
        if (geometry == null)
        {
            throw new IllegalArgumentException("geometry");
        }
        this.geometry = geometry;
    }

    public Geometry getGeometry()
    {
        return geometry;
    }

    @Override
    public void appendTo(java.awt.geom.Path2D path)
    {
        geometry.appendTo(path);
    }
}
