package com.aspose.gridweb;

import com.aspose.gridweb.drawing.shapes.GeometryItem;
import com.aspose.gridweb.render.emfplus.Geometry;
import com.aspose.gridweb.render.emfplus.PolygonSegment;
import com.aspose.gridweb.render.emfplus.ShapeElement;

/**
 * The straight-line points of the SVG path figure being read, and the current point.
 */
public class PathCursor {
    private float[] points = new float[16];
    private int count;
    private float x;
    private float y;

    /** Adds the point unless it repeats the last one; whether it was added. The point becomes current. */
    public boolean snap(float px, float py) {
        if (this.count > 0 && this.points[this.count - 2] == px && this.points[this.count - 1] == py) {
            return false;
        }
        if (this.count + 2 > this.points.length) {
            this.points = java.util.Arrays.copyOf(this.points, this.points.length * 2);
        }
        this.points[this.count++] = px;
        this.points[this.count++] = py;
        this.x = px;
        this.y = py;
        return true;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    /** Whether the figure has no point yet, so a line must first take the current point. */
    public boolean needsStart() {
        return this.count == 0;
    }

    /** Whether the points make a line (two or more). */
    public boolean hasFigure() {
        return this.count >= 4;
    }

    /** The points as a polyline figure; the figure starts anew, the current point stays. */
    public ShapeElement takeFigure() {
        Geometry geometry = new Geometry();
        geometry.add(new PolygonSegment(java.util.Arrays.copyOf(this.points, this.count)));
        this.count = 0;
        return new GeometryItem(geometry);
    }

    /** Forgets the points of the figure. */
    public void reset() {
        this.count = 0;
    }
}
