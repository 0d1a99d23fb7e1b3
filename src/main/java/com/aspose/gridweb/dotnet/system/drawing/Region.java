package com.aspose.gridweb.dotnet.system.drawing;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * An area of the plane (the port of System.Drawing.Region) over an Area. The region made with no argument
 * is infinite (a very large square).
 */
public class Region {
    /**
     * 2^22, so the unbounded region is the square from -4194304 to 4194304 on each axis, 8388608
     * wide.
     */
    private static final float INFINITE = 4194304.0F;

    private Area area;

    public Region() {
        this.area = new Area(new Rectangle2D.Float(-INFINITE, -INFINITE, 2.0F * INFINITE, 2.0F * INFINITE));
    }

    public Region(GraphicsPath path) {
        this.area = new Area(path.getShape());
    }

    public Region(RectangleF rect) {
        this.area = new Area(rect.toRectangle2D());
    }

    public Region(Rectangle rect) {
        this.area = new Area(rect.toAwt());
    }

    /** The area, as a shape for clipping. */
    public Area getArea() {
        // A copy, so a caller that changes the returned area leaves the region as it was.
        return (Area) this.area.clone();
    }

    public void intersect(RectangleF rect) {
        this.area.intersect(new Area(rect.toRectangle2D()));
    }

    public void exclude(GraphicsPath path) {
        this.area.subtract(new Area(path.getShape()));
    }

    public void makeEmpty() {
        this.area = new Area();
    }

    /** Frees the area. */
    public void dispose() {
        // Leaves the area empty; the region then covers nothing.
        this.area.reset();
    }
}
