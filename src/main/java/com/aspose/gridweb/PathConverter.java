/*
 * Walks the Java2D outline of a GraphicsPath segment by segment and builds a ShapeNode from it,
 * converting every coordinate with the renderer's convertLength first. Each move-to starts a new
 * Figure. A Figure buffers consecutive line-to points and turns them into one polyline segment
 * when a curve, a close or the next figure interrupts them. Curves become Bezier segments, with
 * quadratic ones raised to cubic. A close ends the figure as closed and restarts at its start
 * point, and the figure still open at the end is added unclosed.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.render.emfplus.BezierCurve;
import com.aspose.gridweb.render.emfplus.BezierSegment;
import com.aspose.gridweb.render.emfplus.Geometry;
import com.aspose.gridweb.render.emfplus.PolygonSegment;
import com.aspose.gridweb.render.emfplus.ShapeNode;

import java.awt.geom.PathIterator;

/**
 * Converts a GraphicsPath into the shape node of a vector renderer: one geometry per figure, with runs of lines
 * as polyline segments and curves as Bezier segments, in the renderer's output lengths.
 */
public final class PathConverter {
    private PathConverter() {
    }

    public static ShapeNode convert(GraphicsPath path, BaseGraphicsRenderer renderer) {
        ShapeNode node = new ShapeNode();
        Figure figure = null;
        float[] c = new float[6];
        // A null transform makes the iterator yield the shape's own coordinates, which the
        // renderer then converts.
        for (PathIterator it = path.getShape().getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            // All six slots are converted, even those the segment type leaves unused; only the
            // slots that type fills are read below.
            for (int i = 0; i < 6; i++) {
                c[i] = renderer.convertLength(c[i]);
            }
            switch (type) {
                case PathIterator.SEG_MOVETO:
                    // A move-to ends the previous figure as open, so an unclosed subpath is kept
                    // without a closing edge.
                    if (figure != null) {
                        figure.end(node, false);
                    }
                    figure = new Figure(c[0], c[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    figure.lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    // a quadratic curve as the cubic with the same shape
                    figure.curveTo(figure.x + 2.0F / 3.0F * (c[0] - figure.x), figure.y + 2.0F / 3.0F * (c[1] - figure.y),
                            c[2] + 2.0F / 3.0F * (c[0] - c[2]), c[3] + 2.0F / 3.0F * (c[1] - c[3]), c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    figure.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                // Only SEG_CLOSE reaches here. The figure ends closed and a new one starts at its
                // start point, since a close leaves the current point there.
                default:
                    figure.end(node, true);
                    figure = new Figure(figure.startX, figure.startY);
                    break;
            }
        }
        if (figure != null) {
            figure.end(node, false);
        }
        return node;
    }

    /** A figure being converted: its finished segments and the line points not yet made a segment. */
    private static final class Figure {
        private final Geometry geometry = new Geometry();
        /**
         * Flat x,y pairs of the pending polyline; the first pair is the point the first line-to
         * started from.
         */
        private final java.util.List<Float> line = new java.util.ArrayList<>();
        private final float startX;
        private final float startY;
        private float x;
        private float y;
        /**
         * Stays true until a segment is added, so a figure made of a lone move-to adds no geometry
         * to the node.
         */
        private boolean empty = true;

        Figure(float x, float y) {
            this.startX = x;
            this.startY = y;
            this.x = x;
            this.y = y;
        }

        void lineTo(float px, float py) {
            if (this.line.isEmpty()) {
                this.line.add(this.x);
                this.line.add(this.y);
            }
            this.line.add(px);
            this.line.add(py);
            this.x = px;
            this.y = py;
        }

        void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
            this.flushLine();
            BezierCurve curve = new BezierCurve();
            curve.setStart(new PointF(this.x, this.y));
            curve.setFirstControl(new PointF(x1, y1));
            curve.setSecondControl(new PointF(x2, y2));
            curve.setEnd(new PointF(x3, y3));
            this.geometry.add(new BezierSegment(curve));
            this.empty = false;
            this.x = x3;
            this.y = y3;
        }

        private void flushLine() {
            // Four floats are two points, the least that makes a line; a single buffered point is
            // dropped without a segment.
            if (this.line.size() >= 4) {
                float[] points = new float[this.line.size()];
                for (int i = 0; i < points.length; i++) {
                    points[i] = this.line.get(i);
                }
                this.geometry.add(new PolygonSegment(points));
                this.empty = false;
            }
            this.line.clear();
        }

        void end(ShapeNode node, boolean closed) {
            this.flushLine();
            if (!this.empty) {
                this.geometry.setClosed(closed);
                node.add(this.geometry);
            }
        }
    }
}
