/*
 * Turns SVG basic shapes and path curve commands into geometry, and builds 3-D chart shapes:
 * columns come from ColumnRenderer and line-chart ribbons from PlotArea3D faces. The SVG methods
 * read element lengths through the LengthConverter given at construction; the static chart methods
 * need no instance. Ellipses and rounded corners are built by quarter, which draws each quarter as
 * one cubic curve. buildSegments turns quadratic and smooth curves into cubic curves and can
 * record their control points on the PathCommand so the next smooth command can reflect them.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.drawing.shapes.GeometryItem;
import com.aspose.gridweb.drawing.shapes.PathElement;
import com.aspose.gridweb.drawing.shapes.ShapeGroup;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.render.emfplus.BezierCurve;
import com.aspose.gridweb.render.emfplus.BezierSegment;
import com.aspose.gridweb.render.emfplus.Geometry;
import com.aspose.gridweb.render.emfplus.PolygonSegment;
import com.aspose.gridweb.render.emfplus.ShapeElement;
import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Builds the shapes, groups and paths of charts and SVG.
 */
public class ShapeBuilder {
    /** The kappa of a quarter ellipse drawn as a cubic curve. */
    private static final float KAPPA = 0.5522848F;
    /**
     * Used only by length, to turn attribute values into user units within the viewport.
     */
    private LengthConverter lengthConverter;

    /** A builder of SVG shapes, with the converter of the SVG lengths (the renderer applies the transforms). */
    ShapeBuilder(LengthConverter lengthConverter, TransformParser transformApplier) {
        this.lengthConverter = lengthConverter;
    }
    /** The columns of a 3-D column chart: each series in a row of its own along the depth. */
    public static ArrayList createClusteredShapes(Canvas canvas, ChartModel model, float baseLine, double crossesAt,
            int rotation) {
        // All four column builders differ only in the ColumnRenderer mode they pass: STANDARD,
        // SHAPED, STACKED or PERCENT.
        return ColumnRenderer.createShapes(canvas, model, ColumnRenderer.STANDARD, false, crossesAt);
    }

    /** The columns (or cones, cylinders, pyramids) of a clustered 3-D column chart. */
    public static ArrayList createShapes(Canvas canvas, ChartModel model, float baseLine, double crossesAt,
            int rotation) {
        return ColumnRenderer.createShapes(canvas, model, ColumnRenderer.SHAPED, false, crossesAt);
    }

    public static ArrayList createStackedShapes(Canvas canvas, ChartModel model, double crossesAt, int rotation) {
        return ColumnRenderer.createShapes(canvas, model, ColumnRenderer.STACKED, false, crossesAt);
    }

    public static ArrayList createPercentStackedShapes(Canvas canvas, ChartModel model, double crossesAt,
            int rotation) {
        return ColumnRenderer.createShapes(canvas, model, ColumnRenderer.PERCENT, false, crossesAt);
    }

    /** The ribbons of a 3-D line chart: each series a strip along its values, in its own row, the last at the back. */
    public static ArrayList createSpecialShapes(Canvas canvas, ChartModel model, float baseLine, double crossesAt,
            int rotation) {
        ArrayList shapes = new ArrayList();
        ChartSet set = model.getChartSet();
        int seriesCount = set.getCount();
        // Shapes are added from the last series down to the first, so the first series' faces come
        // last in the list.
        for (int s = seriesCount - 1; s >= 0; s--) {
            ChartLayoutContext series = set.getSeries(s);
            int count = series.getPoints().getCount();
            // Each series takes the middle 30% of its depth slot: with 2 series, series 1 spans
            // 0.675 to 0.825.
            double v0 = (s + 0.35) / seriesCount;
            double v1 = (s + 0.65) / seriesCount;
            Brush brush = PlotArea3D.brushFor(model, series, null, new RectangleF(0, 0, 1, 1));
            // Adds one face between each pair of neighbouring points, so a series with fewer than
            // two points adds nothing.
            for (int k = 0; k + 1 < count; k++) {
                // Points sit at the centres of equal slots: with 4 points, the face for k = 0 runs
                // from 0.125 to 0.375.
                double u0 = (k + 0.5) / count;
                double u1 = (k + 1.5) / count;
                double w0 = PlotArea3D.fraction(model.getValueAxis(), series.getPoints().get(k).getValue());
                double w1 = PlotArea3D.fraction(model.getValueAxis(), series.getPoints().get(k + 1).getValue());
                // The quad's corners go along the width at the front depth, then back along the
                // rear depth, each end raised to its own point's value fraction.
                PlotArea3D.fillFace(shapes, new PointF[] { PlotArea3D.point(model, u0, v0, w0),
                        PlotArea3D.point(model, u1, v0, w1), PlotArea3D.point(model, u1, v1, w1),
                        PlotArea3D.point(model, u0, v1, w0) }, brush, 0.15f, series.line());
            }
        }
        return shapes;
    }

    /**
     * Every draw method hands the list to ChartShape.drawAll, whatever chart kind built it.
     */
    public static void drawShapes(Canvas canvas, ChartModel model, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    public static void drawStackedShapes(Canvas canvas, ChartModel model, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    public static void drawSpecialShapes(Canvas canvas, ChartModel model, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    public static void drawSeriesShapes(Canvas canvas, ChartModel model, ArrayList shapes) {
        ChartShape.drawAll(canvas, shapes);
    }

    /** The outline of a basic SVG shape, left open (its closing edge not drawn) when the fill is skipped. */
    ShapeElement buildShape(SvgElement item, boolean skipFill, SizeF viewport) {
        PathElement path = buildPath(item, viewport);
        // The path is still built closed by buildPath; only the closing edge is dropped here.
        if (skipFill) {
            path.setClosed(false);
        }
        return path;
    }

    ShapeElement buildElement(SvgElement item, SizeF viewport) {
        return buildPath(item, viewport);
    }

    /** A group of the shape's outline (a polygon or polyline as the renderer reads them). */
    ShapeGroup buildGroup(SvgElement item, SizeF viewport, boolean skipFill) {
        ShapeGroup group = new ShapeGroup();
        group.add(buildShape(item, skipFill, viewport));
        return group;
    }

    /** The outline of a basic SVG shape (rect with rounded corners, circle, ellipse, line, polygon, polyline). */
    PathElement buildPath(SvgElement item, SizeF viewport) {
        PathElement path = new PathElement();
        Geometry geometry = new Geometry();
        String tag = item.getTagName();
        boolean closed = true;
        if ("rect".equals(tag)) {
            float x = length(item, "x", viewport);
            float y = length(item, "y", viewport);
            float w = length(item, "width", viewport);
            float h = length(item, "height", viewport);
            boolean hasRx = item.getAttributes().containsKey("rx");
            boolean hasRy = item.getAttributes().containsKey("ry");
            // A missing rx takes ry and a missing ry takes rx, with 0 when both are absent.
            float rx = hasRx ? length(item, "rx", viewport) : hasRy ? length(item, "ry", viewport) : 0;
            float ry = hasRy ? length(item, "ry", viewport) : rx;
            // Radii are made positive and clamped to half the side: w = 10 with rx = 8 gives rx =
            // 5.
            rx = Math.min(Math.abs(rx), w / 2);
            ry = Math.min(Math.abs(ry), h / 2);
            // A zero radius on either axis gives a sharp rectangle whose polygon returns to its
            // first corner.
            if (rx == 0 || ry == 0) {
                geometry.add(new PolygonSegment(new float[] { x, y, x + w, y, x + w, y + h, x, y + h, x, y }));
            } else {
                // Straight edges and corner quarters alternate clockwise from the top edge; the
                // top-right corner runs from the up direction (0, -1) to the right direction (1,
                // 0).
                geometry.add(new PolygonSegment(new float[] { x + rx, y, x + w - rx, y }));
                geometry.add(quarter(x + w - rx, y + ry, rx, ry, 0, -1, 1, 0));
                geometry.add(new PolygonSegment(new float[] { x + w, y + ry, x + w, y + h - ry }));
                geometry.add(quarter(x + w - rx, y + h - ry, rx, ry, 1, 0, 0, 1));
                geometry.add(new PolygonSegment(new float[] { x + w - rx, y + h, x + rx, y + h }));
                geometry.add(quarter(x + rx, y + h - ry, rx, ry, 0, 1, -1, 0));
                geometry.add(new PolygonSegment(new float[] { x, y + h - ry, x, y + ry }));
                geometry.add(quarter(x + rx, y + ry, rx, ry, -1, 0, 0, -1));
            }
        } else if ("circle".equals(tag) || "ellipse".equals(tag)) {
            float cx = length(item, "cx", viewport);
            float cy = length(item, "cy", viewport);
            float rx = length(item, "circle".equals(tag) ? "r" : "rx", viewport);
            float ry = "circle".equals(tag) ? rx : length(item, "ry", viewport);
            // The four quarters run from the right point through bottom, left and top, in a y-down
            // space.
            geometry.add(quarter(cx, cy, rx, ry, 1, 0, 0, 1));
            geometry.add(quarter(cx, cy, rx, ry, 0, 1, -1, 0));
            geometry.add(quarter(cx, cy, rx, ry, -1, 0, 0, -1));
            geometry.add(quarter(cx, cy, rx, ry, 0, -1, 1, 0));
        } else if ("line".equals(tag)) {
            closed = false;
            geometry.add(new PolygonSegment(new float[] { length(item, "x1", viewport), length(item, "y1", viewport),
                    length(item, "x2", viewport), length(item, "y2", viewport) }));
        } else {
            // Any tag other than rect, circle, ellipse or line is read as a points list: open for
            // polyline, closed otherwise.
            closed = !"polyline".equals(tag);
            Object points = item.getAttributes().get("points");
            ArrayList<String> parts = new ArrayList<>();
            for (Matcher n = TransformParser.NUMBER.matcher(points == null ? "" : points.toString()); n.find();) {
                parts.add(n.group());
            }
            // Only whole x, y pairs are kept: five numbers give four values and the fifth is
            // dropped.
            float[] values = new float[parts.size() / 2 * 2];
            for (int i = 0; i < values.length; i++) {
                values[i] = Float.parseFloat(parts.get(i));
            }
            // With no complete pair, the path is returned empty, without any geometry.
            if (values.length < 2) {
                return path;
            }
            geometry.add(new PolygonSegment(values));
        }
        geometry.setClosed(closed);
        path.add(new GeometryItem(geometry));
        path.setClosed(closed);
        return path;
    }

    /**
     * The cubic curves of a curve command of an SVG path (C, c, S, s, Q, q, T, t as types 9 to 16) from the current
     * point; smooth curves reflect the last control point of the previous curve command. The absolute control and
     * end points are kept in the command's points when asked, for the next smooth curve.
     */
    ArrayList<GeometryItem> buildSegments(SvgElement item, PathCommand[] command, PathCommand previous, boolean keepPoints,
            float x, float y) {
        // Only the first entry of command is used.
        PathCommand current = command[0];
        boolean quadratic = current.type >= 13;
        boolean smooth = current.type == 11 || current.type == 12 || current.type == 15 || current.type == 16;
        boolean relative = current.type % 2 == 0;
        // Numbers per curve: C 6, S 4, Q 4, T 2; even types are the relative forms.
        int step = quadratic ? (smooth ? 2 : 4) : (smooth ? 4 : 6);
        float cx = x;
        float cy = y;
        // The reflected control point is only used when the previous command is of the same family
        // (cubic after cubic, quadratic after quadratic) and holds at least four points. Otherwise
        // it stays at the current point. For example, a stored control point (3, 4) with the
        // current point (5, 5) gives (7, 6).
        if (smooth && previous != null && previous.points.size() >= 4
                && (quadratic ? previous.type >= 13 && previous.type <= 16 : previous.type >= 9 && previous.type <= 12)) {
            cx = 2 * x - previous.points.get(previous.points.size() - 4);
            cy = 2 * y - previous.points.get(previous.points.size() - 3);
        }
        ArrayList<GeometryItem> items = new ArrayList<GeometryItem>();
        // Arguments are read as repeated sets of step numbers; a trailing incomplete set is
        // ignored.
        for (int j = 0; j + step <= current.args.size(); j += step) {
            // Relative offsets are taken from the end of the previous curve in this command, since
            // x and y advance after each set.
            float ox = relative ? x : 0;
            float oy = relative ? y : 0;
            float[] p = new float[step];
            for (int k = 0; k < step; k++) {
                p[k] = current.args.get(j + k) + (k % 2 == 0 ? ox : oy);
            }
            float c1x;
            float c1y;
            float c2x;
            float c2y;
            float ex = p[step - 2];
            float ey = p[step - 1];
            if (quadratic) {
                float qx = smooth ? cx : p[0];
                float qy = smooth ? cy : p[1];
                // Degree elevation of a quadratic curve: start 0, control 3 and end 6 give cubic
                // controls 2 and 4.
                c1x = x + 2F / 3F * (qx - x);
                c1y = y + 2F / 3F * (qy - y);
                c2x = ex + 2F / 3F * (qx - ex);
                c2y = ey + 2F / 3F * (qy - ey);
                // The reflection of this curve's control point about its end is stored here for a
                // following smooth set in the same command.
                cx = 2 * ex - qx;
                cy = 2 * ey - qy;
                if (keepPoints) {
                    // For quadratic curves, the stored points are the quadratic control point and
                    // the end. previous.points.size() - 4 then finds the control point, just as it
                    // finds the second control point for cubic curves.
                    put(current, qx, qy, ex, ey);
                }
            } else {
                c1x = smooth ? cx : p[0];
                c1y = smooth ? cy : p[1];
                c2x = p[step - 4];
                c2y = p[step - 3];
                cx = 2 * ex - c2x;
                cy = 2 * ey - c2y;
                if (keepPoints) {
                    put(current, c1x, c1y, c2x, c2y, ex, ey);
                }
            }
            Geometry geometry = new Geometry();
            geometry.add(curve(x, y, c1x, c1y, c2x, c2y, ex, ey));
            items.add(new GeometryItem(geometry));
            x = ex;
            y = ey;
        }
        return items;
    }

    private float length(SvgElement item, String attribute, SizeF viewport) {
        Object value = item.getAttributes().get(attribute);
        // A missing attribute counts as 0.
        return value == null ? 0 : this.lengthConverter.convertInViewBox(value.toString(), attribute, item, viewport);
    }

    /** A quarter ellipse around the centre from the unit direction (ux, uy) to (vx, vy). */
    private static BezierSegment quarter(float cx, float cy, float rx, float ry, float ux, float uy, float vx, float vy) {
        float sx = cx + ux * rx;
        float sy = cy + uy * ry;
        float ex = cx + vx * rx;
        float ey = cy + vy * ry;
        return curve(sx, sy, sx + vx * rx * KAPPA, sy + vy * ry * KAPPA, ex + ux * rx * KAPPA, ey + uy * ry * KAPPA, ex, ey);
    }

    private static BezierSegment curve(float sx, float sy, float c1x, float c1y, float c2x, float c2y, float ex, float ey) {
        BezierCurve curve = new BezierCurve();
        curve.setStart(new PointF(sx, sy));
        curve.setFirstControl(new PointF(c1x, c1y));
        curve.setSecondControl(new PointF(c2x, c2y));
        curve.setEnd(new PointF(ex, ey));
        return new BezierSegment(curve);
    }

    private static void put(PathCommand command, float... values) {
        for (float value : values) {
            // Values are appended under the next index, so points reads as a sequence from 0.
            command.points.put(command.points.size(), value);
        }
    }
}
