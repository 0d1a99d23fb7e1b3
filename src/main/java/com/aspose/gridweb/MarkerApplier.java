/*
 * Draws an SVG element's markers by finding each marker property's referenced definition,
 * collecting the vertices of the element's drawn outline, and rendering the marker's children at
 * the chosen vertices. apply drives the work: vertices supplies each point's position and
 * direction, place builds a transform string for one vertex, and drawCopies renders transformed
 * copies of the marker's children through the shared renderer. Transforms are built as SVG
 * transform text, so the renderer parses them like any other transform attribute.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.drawing.shapes.Rasterizer;
import com.aspose.gridweb.drawing.shapes.ShapeGroup;
import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;

import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws the markers of an SVG element (marker-start, marker-mid, marker-end): the shapes of the referenced marker
 * at the first, inner and last vertices of the element's outline, moved by the marker's refX/refY and turned along
 * the outline when the marker's orient is auto.
 */
public class MarkerApplier {
    public void apply(SvgElement item, ShapeGroup group, ImageResult result, SizeF viewport, RectangleF[] imageBounds, SvgShapeRenderer renderer,
            LengthConverter lengths, PaintFactory paints) throws Exception {
        // Filled only when the first marker is found, so an element without markers never has its
        // outline traced, and all three kinds reuse one list.
        ArrayList<double[]> vertices = null;
        String[] kinds = {"marker-start", "marker-mid", "marker-end"};
        for (int k = 0; k < kinds.length; k++) {
            String reference = StyleApplier.property(item, kinds[k]);
            // Only url(...) references are looked up; a missing definition or one that is not an
            // element skips this kind.
            Object marker = reference == null || !reference.startsWith("url(") ? null : renderer.getDefinitions().get(renderer.extractUrlId(reference));
            if (!(marker instanceof SvgElement)) {
                continue;
            }
            if (vertices == null) {
                vertices = vertices(group);
            }
            for (int i = 0; i < vertices.size(); i++) {
                // With a single vertex, both marker-start and marker-end land on index 0 and
                // marker-mid on none; with two vertices, marker-mid also has no vertex.
                boolean at = k == 0 ? i == 0 : k == 2 ? i == vertices.size() - 1 : i > 0 && i < vertices.size() - 1;
                if (at) {
                    place((SvgElement) marker, vertices.get(i), item, result, viewport, imageBounds, renderer, lengths, paints);
                }
            }
        }
    }

    /** The vertices of the group's outline: x, y and the direction (degrees) of the outline there. */
    private static ArrayList<double[]> vertices(ShapeGroup group) {
        ArrayList<double[]> result = new ArrayList<>();
        double[] point = new double[6];
        for (PathIterator it = Rasterizer.outline(group).getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(point);
            // Offset of the segment's end point in the coordinate array: a cubic keeps its end in
            // slots 4 and 5, a quadratic in 2 and 3, a line or move in 0 and 1.
            int n = type == PathIterator.SEG_CUBICTO ? 4 : type == PathIterator.SEG_QUADTO ? 2 : 0;
            if (type == PathIterator.SEG_CLOSE) {
                continue;
            }
            double x = point[n];
            double y = point[n + 1];
            double angle = 0;
            // A move starts a new subpath and keeps angle 0. For example, a move to (0,0) then a
            // line to (10,10) gives 45 degrees, which is also copied back to the first vertex so
            // the start marker points along the first segment.
            if (!result.isEmpty() && type != PathIterator.SEG_MOVETO) {
                double[] previous = result.get(result.size() - 1);
                angle = Math.toDegrees(Math.atan2(y - previous[1], x - previous[0]));
                if (result.size() == 1) {
                    previous[2] = angle;
                }
            }
            result.add(new double[] {x, y, angle});
        }
        return result;
    }

    private static void place(SvgElement marker, double[] vertex, SvgElement item, ImageResult result, SizeF viewport, RectangleF[] imageBounds,
            SvgShapeRenderer renderer, LengthConverter lengths, PaintFactory paints) throws Exception {
        Object refX = marker.getAttributes().get("refX");
        Object refY = marker.getAttributes().get("refY");
        // Applied right to left, the marker is shifted so its refX/refY point sits at the origin,
        // then turned to the outline's direction if orient is auto, then moved onto the vertex.
        String transform = "translate(" + vertex[0] + ", " + vertex[1] + ")"
                + ("auto".equals(marker.getAttributes().get("orient")) ? " rotate(" + vertex[2] + ")" : "")
                + " translate(" + -(refX == null ? 0 : lengths.convert(refX.toString(), "x", marker)) + ", "
                + -(refY == null ? 0 : lengths.convert(refY.toString(), "y", marker)) + ")";
        // The element's own transform goes first, so the vertex, which is in the element's
        // coordinates, is mapped the same way the element is.
        Object outer = item.getAttributes().get("transform");
        drawCopies(marker, outer == null ? transform : outer + " " + transform, result, viewport, imageBounds, renderer, paints);
    }

    /** Draws copies of the element's children, each under the transform before its own. */
    static void drawCopies(SvgElement container, String transform, ImageResult result, SizeF viewport, RectangleF[] imageBounds, SvgShapeRenderer renderer,
            PaintFactory paints) throws Exception {
        for (SvgElement child : container.getChildren().values()) {
            // The attributes are copied so that setting the combined transform does not change the
            // marker's stored child.
            HashMap attributes = new HashMap(child.getAttributes());
            Object own = attributes.get("transform");
            attributes.put("transform", own == null ? transform : transform + " " + own);
            renderer.renderElement(new SvgElement(child.getName(), attributes, child.getParent()), result, viewport, imageBounds, paints);
        }
    }
}
