/*
 * Turns an SVG elliptical arc into cubic Bezier segments and appends them to a path as one
 * geometry item. arcTo finds the ellipse centre and the start and sweep angles. It then splits the
 * sweep into equal steps of at most a quarter turn, and builds one curve per step through point.
 * angle gives the signed angles between the radius vectors that the conversion needs.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.drawing.shapes.GeometryItem;
import com.aspose.gridweb.drawing.shapes.PathElement;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.render.emfplus.BezierCurve;
import com.aspose.gridweb.render.emfplus.BezierSegment;
import com.aspose.gridweb.render.emfplus.Geometry;
import com.aspose.gridweb.render.emfplus.PolygonSegment;

/**
 * Builds SVG elliptical arcs (the A command) as cubic Bezier curves, following the endpoint to centre conversion of
 * SVG 1.1 (appendix F.6.5); an arc with a zero radius is a straight line.
 */
public final class ArcBuilder {
    private ArcBuilder() {
    }

    /** Appends the arc from start to end with the radii, x-axis rotation (degrees) and flags to the path. */
    public static void arcTo(PointF start, PointF end, SizeF radii, float rotation, boolean largeArc, boolean sweep, PathElement path) {
        double x1 = start.getX();
        double y1 = start.getY();
        double x2 = end.getX();
        double y2 = end.getY();
        // When the endpoints coincide, nothing is appended and the path is left unchanged.
        if (x1 == x2 && y1 == y2) {
            return;
        }
        double rx = Math.abs(radii.getWidth());
        double ry = Math.abs(radii.getHeight());
        Geometry geometry = new Geometry();
        // A zero radius on either axis degenerates to a single straight polygon segment from start
        // to end.
        if (rx == 0.0 || ry == 0.0) {
            geometry.add(new PolygonSegment(new float[] {(float) x1, (float) y1, (float) x2, (float) y2}));
            path.add(new GeometryItem(geometry));
            return;
        }
        double phi = Math.toRadians(rotation);
        double cos = Math.cos(phi);
        double sin = Math.sin(phi);
        // The half-difference of the endpoints is rotated by -phi, so the rest of the computation
        // works in the ellipse's own unrotated frame.
        double dx = (x1 - x2) / 2.0;
        double dy = (y1 - y2) / 2.0;
        double xp = cos * dx + sin * dy;
        double yp = -sin * dx + cos * dy;
        // When lambda exceeds 1, the radii are too small for an ellipse to reach both points, so
        // both grow by sqrt(lambda); for example, lambda 4 doubles them.
        double lambda = xp * xp / (rx * rx) + yp * yp / (ry * ry);
        if (lambda > 1.0) {
            rx *= Math.sqrt(lambda);
            ry *= Math.sqrt(lambda);
        }
        double num = rx * rx * ry * ry - rx * rx * yp * yp - ry * ry * xp * xp;
        double den = rx * rx * yp * yp + ry * ry * xp * xp;
        // Clamping at zero keeps rounding from producing the square root of a negative number. The
        // sign picks one of the two possible centres: it is negative when largeArc equals sweep.
        double coef = Math.sqrt(Math.max(0.0, num / den)) * (largeArc == sweep ? -1.0 : 1.0);
        double cxp = coef * rx * yp / ry;
        double cyp = -coef * ry * xp / rx;
        double cx = cos * cxp - sin * cyp + (x1 + x2) / 2.0;
        double cy = sin * cxp + cos * cyp + (y1 + y2) / 2.0;
        // theta is the angle of the start point on the unit circle, and delta is the signed sweep
        // from the start point to the end point.
        double theta = angle(1.0, 0.0, (xp - cxp) / rx, (yp - cyp) / ry);
        double delta = angle((xp - cxp) / rx, (yp - cyp) / ry, (-xp - cxp) / rx, (-yp - cyp) / ry);
        // The sweep flag fixes the direction, so delta is moved by a full turn when its sign
        // disagrees, giving for example -pi/2 to 3pi/2.
        if (!sweep && delta > 0.0) {
            delta -= 2.0 * Math.PI;
        } else if (sweep && delta < 0.0) {
            delta += 2.0 * Math.PI;
        }
        // A sweep of pi makes 2 parts and one of 3pi/2 makes 3; each step is then at most 90
        // degrees.
        int parts = (int) Math.ceil(Math.abs(delta) / (Math.PI / 2.0));
        double step = delta / parts;
        // k is the control-point distance for a unit-circle arc of one step; for a 90-degree step
        // it is about 0.5523.
        double k = 4.0 / 3.0 * Math.tan(step / 4.0);
        double a = theta;
        double px = x1;
        double py = y1;
        for (int i = 0; i < parts; i++) {
            double b = a + step;
            double[] p1 = point(cx, cy, rx, ry, cos, sin, Math.cos(a) - k * Math.sin(a), Math.sin(a) + k * Math.cos(a));
            double[] p2 = point(cx, cy, rx, ry, cos, sin, Math.cos(b) + k * Math.sin(b), Math.sin(b) - k * Math.cos(b));
            // The last segment ends exactly on the given end point, so rounding in the angle sum
            // cannot leave a gap.
            double[] p3 = i == parts - 1 ? new double[] {x2, y2} : point(cx, cy, rx, ry, cos, sin, Math.cos(b), Math.sin(b));
            BezierCurve curve = new BezierCurve();
            curve.setStart(new PointF((float) px, (float) py));
            curve.setFirstControl(new PointF((float) p1[0], (float) p1[1]));
            curve.setSecondControl(new PointF((float) p2[0], (float) p2[1]));
            curve.setEnd(new PointF((float) p3[0], (float) p3[1]));
            geometry.add(new BezierSegment(curve));
            px = p3[0];
            py = p3[1];
            a = b;
        }
        path.add(new GeometryItem(geometry));
    }

    /**
     * Scales a unit-circle point by the radii, rotates it by the x-axis angle, and moves it to the
     * centre.
     */
    private static double[] point(double cx, double cy, double rx, double ry, double cos, double sin, double ux, double uy) {
        double x = rx * ux;
        double y = ry * uy;
        return new double[] {cx + cos * x - sin * y, cy + sin * x + cos * y};
    }

    /**
     * Gives the angle between two vectors, signed by their cross product. The cosine is clamped to
     * [-1, 1] so that rounding cannot push acos out of its domain.
     */
    private static double angle(double ux, double uy, double vx, double vy) {
        double dot = ux * vx + uy * vy;
        double len = Math.sqrt((ux * ux + uy * uy) * (vx * vx + vy * vy));
        double value = Math.acos(Math.max(-1.0, Math.min(1.0, dot / len)));
        return ux * vy - uy * vx < 0.0 ? -value : value;
    }
}
