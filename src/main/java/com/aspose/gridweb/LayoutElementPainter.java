/*
 * Draws sheet elements on a canvas in one of two ways. Preset shapes, element geometries and some
 * control kinds go through drawPreset or drawGeometry. These wrap the element in an
 * OutlineRenderer whose paths() builds the filled and stroked outline for whatever rectangle the
 * shape renderer asks for, and render() runs it inside a saved canvas state. Form controls such as
 * buttons, check boxes, spinners, scroll bars, list, group and combo boxes, labels and pictures
 * are painted directly in the element's box with the face, arrow and text helpers. geometryPaths
 * scales a custom path from its own coordinate space into the bounds, and createTransform gives
 * the rotation and flip about the element's centre.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Image;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.system.base.io.MemoryStream;

import java.util.List;

/**
 * Draws layout elements on a canvas: preset shapes (drawPresetN draws MSO shape type N; ShapePathBuilder builds
 * its outline and the shape renderer fills, strokes and writes the text) and the form controls and objects by
 * drawing type (drawKindN).
 */
final class LayoutElementPainter {
    /**
     * Fill of raised control faces (buttons, spinner halves, scroll thumbs) drawn by face.
     */
    private static final Color FACE = Color.fromArgb(0xFFF0F0F0);
    /**
     * Dark edge of a raised face, light edge of a sunken one, and the frame colour of list, group
     * and combo boxes.
     */
    private static final Color SHADOW = Color.fromArgb(0xFFA0A0A0);
    /**
     * Colour of the arrow triangles, check and option marks, and check box outlines.
     */
    private static final Color DARK = Color.fromArgb(0xFF404040);

    /**
     * Holds only static drawing methods, so no instance is made.
     */
    private LayoutElementPainter() {
    }

    /** The shape renderer of an element whose outline is built for each rectangle it is asked for. */
    private abstract static class OutlineRenderer extends ShapeRenderer {
        /**
         * The element's location is handed to ShapeRenderer as its origin, and draw later passes
         * originX and originY back into fillShapeArea.
         */
        OutlineRenderer(Canvas canvas, LayoutElement element) throws Exception {
            super(canvas, element.getLocX(), element.getLocY(), element);
        }

        /** The filled path [0] and the stroked path [1] in the rectangle. */
        abstract GraphicsPath[] paths(RectangleF bounds) throws Exception;

        /**
         * The clip used by the shape renderer is the filled path [0] for the requested bounds.
         */
        @Override
        GraphicsPath createClipPath(RectangleF bounds) {
            // This override declares no checked exceptions, so a failure while building the paths
            // is rethrown unchecked with its cause kept.
            try {
                return paths(bounds)[0];
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** A line may have no height or no width: then it is only stroked. */
        @Override
        void draw() throws Exception {
            // A zero width or height means a straight line. Filling it would be meaningless, so
            // the full draw is skipped and only the stroke is drawn, provided there is a line
            // style. Example: a 100 by 0 connector with a solid line reaches fillShapeArea and is
            // stroked. With no line, nothing is drawn.
            RectangleF bounds = shape.getBounds();
            if (bounds.getWidth() != 0 && bounds.getHeight() != 0) {
                super.draw();
            } else if (!shape.getLineStyle().isNone()) {
                fillShapeArea(graphics, originX, originY, bounds.getWidth(), bounds.getHeight());
            }
        }

        /**
         * Despite its name, this override strokes rather than fills. It builds the stroked path
         * [1] for the given rectangle and draws it with the element's line style, so arrows and
         * dashes come from ArrowGeometry.createStyle, which also receives the path.
         */
        @Override
        void fillShapeArea(Canvas canvas, float x, float y, float width, float height) {
            GraphicsPath path;
            try {
                // Paths are rebuilt from the rectangle passed in, not from the shape's stored
                // bounds, so draw's zero-size call gets a path for the 0-high or 0-wide line.
                path = paths(new RectangleF(x, y, width, height))[1];
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Saving the state around setMode keeps the mode switch from leaking into later
            // drawing on the same canvas.
            GraphicsState state = canvas.save();
            canvas.setMode(4, true);
            canvas.drawPath(ArrowGeometry.createStyle(shape.getLineStyle(), path), path);
            canvas.restore(state);
        }
    }

    /** Draws the element through the shape renderer with the outline, keeping the canvas state. */
    private static void render(Canvas g, OutlineRenderer renderer) throws Exception {
        // The finally block releases the renderer and restores the canvas even when draw throws,
        // so the next element starts with the clip and transform it expects.
        GraphicsState state = g.save();
        try {
            renderer.draw();
        } finally {
            renderer.release();
            g.restore(state);
        }
    }

    /** Draws the element as the preset of the MSO shape type with its adjust values. */
    private static void drawPreset(Canvas g, LayoutElement e, int kind) throws Exception {
        // The adjust values are read once and captured by the anonymous renderer, so the clip path
        // and the stroke path, built in separate paths() calls, use the same values.
        final double[] adjust = ShapePathBuilder.adjustValues(e.getDataSource());
        // Each call builds both paths from scratch for the bounds given, with kind selecting the
        // outline in ShapePathBuilder.build.
        render(g, new OutlineRenderer(g, e) {
            @Override
            GraphicsPath[] paths(RectangleF bounds) {
                return ShapePathBuilder.build(kind, bounds, adjust);
            }
        });
    }

    /** Draws the element's own geometry: its paths, fitted from their coordinate space into the bounds. */
    static void drawGeometry(Canvas g, LayoutElement e) throws Exception {
        // The element's geometry is read again on each paths() call, so clip and stroke follow the
        // geometry current at that moment.
        render(g, new OutlineRenderer(g, e) {
            @Override
            GraphicsPath[] paths(RectangleF bounds) {
                return geometryPaths(e.getGeometry(), bounds);
            }
        });
    }

    /** Draws the element's shape geometry (a preset with its adjust values). */
    static void drawShapeGeometry(Canvas g, LayoutElement e) throws Exception {
        render(g, new OutlineRenderer(g, e) {
            @Override
            GraphicsPath[] paths(RectangleF bounds) {
                // One path serves both as the clip or fill path [0] and as the stroke path [1].
                GraphicsPath path = e.shapeGeometry.buildPath(bounds, true, false);
                return new GraphicsPath[] { path, path };
            }
        });
    }

    /** The filled and stroked paths of a custom geometry (PathData of PathCommand) fitted into the bounds. */
    static GraphicsPath[] geometryPaths(Geometry geometry, RectangleF bounds) {
        // First pass: the largest x and y over every point of every command fix the extent of the
        // geometry's coordinate space, measured from 0.
        float maxX = 0;
        float maxY = 0;
        for (Object o : geometry.getPaths()) {
            for (Object c : ((PathData) o).getCommands()) {
                for (Object p : ((PathCommand) c).getPoints()) {
                    maxX = Math.max(maxX, ((PointF) p).getX());
                    maxY = Math.max(maxY, ((PointF) p).getY());
                }
            }
        }
        // Scales map that extent onto the bounds. Example: points reaching (200, 100) fitted into
        // 50 by 40 bounds at (10, 20) give sx 0.25 and sy 0.4, so (200, 100) lands at (60, 60). A
        // zero extent (no points, or all on an axis) uses scale 1 and avoids dividing by zero.
        float sx = maxX > 0 ? bounds.getWidth() / maxX : 1;
        float sy = maxY > 0 ? bounds.getHeight() / maxY : 1;
        GraphicsPath fill = new GraphicsPath();
        GraphicsPath stroke = new GraphicsPath();
        for (Object o : geometry.getPaths()) {
            PathData data = (PathData) o;
            GraphicsPath path = new GraphicsPath();
            // The pen starts at the top-left of the bounds, so a line or curve before any move
            // command is drawn from there.
            PointF current = new PointF(bounds.getX(), bounds.getY());
            for (Object c : data.getCommands()) {
                PathCommand command = (PathCommand) c;
                List points = command.getPoints();
                PointF[] q = new PointF[points.size()];
                for (int i = 0; i < q.length; i++) {
                    PointF p = (PointF) points.get(i);
                    // Each point is scaled and then offset by the bounds origin; the point (0, 0)
                    // of the geometry sits at the bounds' top-left.
                    q[i] = new PointF(bounds.getX() + p.getX() * sx, bounds.getY() + p.getY() * sy);
                }
                switch (command.getType()) {
                    // Type 2 starts a new figure and moves the pen to its first point without
                    // drawing. An empty point list leaves the pen where it was.
                    case 2:
                        path.startFigure();
                        if (q.length > 0) {
                            current = q[0];
                        }
                        break;
                    // Type 0 draws a line from the pen through each point in turn, so one command
                    // with three points gives three connected segments.
                    case 0:
                        for (PointF p : q) {
                            path.addLine(current, p);
                            current = p;
                        }
                        break;
                    // Type 1 is a cubic Bezier from the pen with the next two points as controls
                    // and the third as its end. A command with fewer than three points draws
                    // nothing, and points beyond the third are ignored.
                    case 1:
                        if (q.length >= 3) {
                            path.addBezier(current, q[0], q[1], q[2]);
                            current = q[2];
                        }
                        break;
                    // Types 3 and 4 both close the current figure back to its start point.
                    case 3:
                    case 4:
                        path.closeFigure();
                        break;
                    // Any other type draws a straight line to its last point, skipping the others.
                    default:
                        if (q.length > 0) {
                            path.addLine(current, q[q.length - 1]);
                            current = q[q.length - 1];
                        }
                        break;
                }
            }
            // Each sub-path joins the filled set, the stroked set, both or neither according to
            // its own flags, so an outline-only path never reaches the fill.
            if (data.isFilled()) {
                fill.addPath(path, false);
            }
            if (data.isStroked()) {
                stroke.addPath(path, false);
            }
        }
        return new GraphicsPath[] { fill, stroke };
    }

    /** The transform that turns (and flips) the element about its centre; with the offset also moves it there. */
    static AffineMatrix createTransform(LayoutElement e, boolean offset) {
        // The centre starts in canvas coordinates, the element's location plus half its content
        // size. Example: an element at (100, 50) sized 40 by 20 turns about (120, 60).
        AffineMatrix m = new AffineMatrix();
        PointF center = new PointF(e.getLocX() + e.getContentWidth() / 2, e.getLocY() + e.getContentHeight() / 2);
        // With offset, the matrix first moves to the element's location and the centre becomes
        // local: in the example, (20, 10) relative to the element.
        if (offset) {
            m.translate(e.getLocX(), e.getLocY());
            center = new PointF(e.getContentWidth() / 2, e.getContentHeight() / 2);
        }
        // A rotation of 0 adds nothing to the matrix.
        if (e.getRotation() != 0) {
            m.rotateAt(e.getRotation(), center);
        }
        // A flip is a mirror about the centre: move the centre to the origin, scale by -1 on the
        // flipped axis, and move back. Example: flipping horizontally about x = 120 maps x = 100
        // to 140.
        if (e.isFlipH() || e.isFlipV()) {
            m.translate(center.getX(), center.getY());
            m.scale(e.isFlipH() ? -1 : 1, e.isFlipV() ? -1 : 1);
            m.translate(-center.getX(), -center.getY());
        }
        return m;
    }

    /**
     * The element's unrotated content rectangle in canvas coordinates, which every directly
     * painted control draws within.
     */
    private static RectangleF box(LayoutElement e) {
        return new RectangleF(e.getLocX(), e.getLocY(), e.getContentWidth(), e.getContentHeight());
    }

    /**
     * Nothing is drawn without text or without a font. The element's fill colour is used as the
     * text colour, falling back to black when it is null or empty.
     */
    private static void text(Canvas g, LayoutElement e, String text, RectangleF r, int align, int lineAlign) {
        if (text == null || text.isEmpty() || e.getTextFont() == null) {
            return;
        }
        StringFormat format = new StringFormat();
        format.setAlignment(align);
        format.setLineAlignment(lineAlign);
        Color color = e.getFillColor() == null || e.getFillColor().isEmpty() ? Color.getBlack() : e.getFillColor();
        g.drawString(text, e.getTextFont(), new SolidBrush(color), r, format);
    }

    /** A raised 3-D face: light top-left edges, dark bottom-right ones. */
    static void face(Canvas g, RectangleF r, boolean sunken) {
        // The face is filled first and the edges are drawn over it.
        g.fillRectangle(new SolidBrush(FACE), r);
        Pen light = new Pen(sunken ? SHADOW : Color.getWhite());
        Pen dark = new Pen(sunken ? Color.getWhite() : SHADOW);
        // The far edges sit one unit inside the rectangle so the right and bottom lines stay
        // within it. Example: a rectangle at (0, 0) sized 20 by 10 gets its dark edges at x = 19
        // and y = 9.
        float x2 = r.getX() + r.getWidth() - 1;
        float y2 = r.getY() + r.getHeight() - 1;
        // The light pen draws the top and left edges and the dark pen the bottom and right ones;
        // sunken swaps the two pens so the face looks pressed.
        g.drawLine(light, r.getX(), r.getY(), x2, r.getY());
        g.drawLine(light, r.getX(), r.getY(), r.getX(), y2);
        g.drawLine(dark, r.getX(), y2, x2, y2);
        g.drawLine(dark, x2, r.getY(), x2, y2);
    }

    /** A small filled triangle pointing up (0), down (1), left (2) or right (3) in the rectangle. */
    static void arrow(Canvas g, RectangleF r, int direction) {
        float cx = r.getX() + r.getWidth() / 2;
        float cy = r.getY() + r.getHeight() / 2;
        // The half-width s is a quarter of the shorter side, but at least 2. Example: a 16 by 16
        // button gives s = 4, so an up arrow has its base from (cx - 4, cy + 2) to (cx + 4, cy +
        // 2) and its tip at (cx, cy - 2).
        float s = Math.max(2, Math.min(r.getWidth(), r.getHeight()) / 4);
        PointF[] p;
        switch (direction) {
            case 0:
                p = new PointF[] { new PointF(cx - s, cy + s / 2), new PointF(cx + s, cy + s / 2), new PointF(cx, cy - s / 2) };
                break;
            case 1:
                p = new PointF[] { new PointF(cx - s, cy - s / 2), new PointF(cx + s, cy - s / 2), new PointF(cx, cy + s / 2) };
                break;
            case 2:
                p = new PointF[] { new PointF(cx + s / 2, cy - s), new PointF(cx + s / 2, cy + s), new PointF(cx - s / 2, cy) };
                break;
            // A direction other than 0, 1 or 2 draws the right-pointing triangle.
            default:
                p = new PointF[] { new PointF(cx - s / 2, cy - s), new PointF(cx - s / 2, cy + s), new PointF(cx + s / 2, cy) };
                break;
        }
        g.fillPolygon(new SolidBrush(DARK), p);
    }

    /**
     * Drawing type 2 is drawn as preset kind 1, the same outline as text boxes, comments and the
     * fallback frames below.
     */
    static void drawKind2(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 1);
    }

    /**
     * Drawing type 3 is drawn as preset kind 3 through the shape path builder.
     */
    static void drawKind3(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 3);
    }

    /** A text box. */
    static void drawKind6(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 1);
    }

    /** A command button: a raised face with its caption in the middle. */
    static void drawKind7(Canvas g, LayoutElement e) {
        // A flat raised face with no frame or shadow beyond what face draws; the caption is
        // centred both ways over the whole box.
        RectangleF r = box(e);
        face(g, r, false);
        text(g, e, e.getText(), r, StringFormat.ALIGN_CENTER, StringFormat.ALIGN_CENTER);
    }

    /** A picture (or an OLE object's picture): its image stretched over the bounds, then its outline. */
    static void drawKind8(Canvas g, LayoutElement e) throws Exception {
        RectangleF r = box(e);
        // An element without a graphic model or without image data skips the picture but may still
        // get its outline.
        byte[] data = e.graphicModel == null ? null : e.graphicModel.imageData;
        if (data != null) {
            // The image data is rasterised at the box size truncated to whole pixels, then drawn
            // at the exact float size. Example: a 120.6 by 80.4 box rasterises at 120 by 80.
            Image image = Image.fromStream(new MemoryStream(ImageData.from(data).toRaster((int) r.getWidth(), (int) r.getHeight())));
            try {
                g.drawImage(image, r.getX(), r.getY(), r.getWidth(), r.getHeight());
            } finally {
                // The image is disposed in finally, so a failing draw does not keep it alive.
                image.dispose();
            }
        }
        // The outline uses the element's line style and is drawn over the picture; with a None
        // style only the picture shows.
        if (!e.getLineStyle().isNone()) {
            g.drawRectangle(ArrowGeometry.createStyle(e.getLineStyle()), r);
        }
    }

    /** A check box or option button (index 1 when checked) with its text to the right. */
    static void drawKind11(Canvas g, LayoutElement e) {
        RectangleF r = box(e);
        // The mark is at most 13 units square and shrinks to fit a smaller box. It sits 2 units
        // from the left edge and is centred vertically. Example: a 100 by 20 box gives s = 13 and
        // a mark at (x + 2, y + 3.5).
        float s = Math.min(13, Math.min(r.getWidth(), r.getHeight()));
        RectangleF mark = new RectangleF(r.getX() + 2, r.getY() + (r.getHeight() - s) / 2, s, s);
        Pen pen = new Pen(DARK);
        // Type 12 is drawn round, as an option button; every other type handled here gets a square
        // box.
        boolean option = e.getType() == 12;
        if (option) {
            g.fillEllipse(new SolidBrush(Color.getWhite()), mark);
            g.drawEllipse(pen, mark);
        } else {
            g.fillRectangle(new SolidBrush(Color.getWhite()), mark);
            g.drawRectangle(pen, mark);
        }
        // Index 1 means checked. Any other index leaves the mark empty.
        if (e.getIndex() == 1) {
            if (option) {
                // The option dot is inset a quarter of the mark on each side. Example: s = 13
                // gives an inset of 3.25 and a dot 6.5 across.
                float d = s / 4;
                g.fillEllipse(new SolidBrush(DARK), mark.getX() + d, mark.getY() + d, s - 2 * d, s - 2 * d);
            } else {
                Pen check = new Pen(DARK, 2);
                // The check mark is two 2-unit strokes through fixed fractions of the mark: down
                // to (0.45, 0.75), then up to (0.8, 0.25).
                g.drawLine(check, mark.getX() + s * 0.2f, mark.getY() + s * 0.5f, mark.getX() + s * 0.45f, mark.getY() + s * 0.75f);
                g.drawLine(check, mark.getX() + s * 0.45f, mark.getY() + s * 0.75f, mark.getX() + s * 0.8f, mark.getY() + s * 0.25f);
            }
        }
        // The caption starts 4 units after the mark, and its width leaves out the mark and its
        // margins, never going below 0. In the 100-wide example it starts at x + 19 and is 81
        // wide.
        RectangleF label = new RectangleF(mark.getX() + s + 4, r.getY(), Math.max(0, r.getWidth() - s - 6), r.getHeight());
        text(g, e, e.getText(), label, StringFormat.ALIGN_NEAR, StringFormat.ALIGN_CENTER);
    }

    /** A label: its text. */
    static void drawKind14(Canvas g, LayoutElement e) {
        // The text is placed at the top-left of the box with no background or frame.
        text(g, e, e.getText(), box(e), StringFormat.ALIGN_NEAR, StringFormat.ALIGN_NEAR);
    }

    /** A spinner: an up and a down button stacked (or side by side when it is wider than high). */
    static void drawKind16(Canvas g, LayoutElement e) {
        RectangleF r = box(e);
        // A box wider than high splits into left and right halves with left and right arrows.
        // Otherwise it splits into top and bottom halves with up and down arrows.
        boolean across = r.getWidth() > r.getHeight();
        RectangleF a = across ? new RectangleF(r.getX(), r.getY(), r.getWidth() / 2, r.getHeight())
                : new RectangleF(r.getX(), r.getY(), r.getWidth(), r.getHeight() / 2);
        RectangleF b = across ? new RectangleF(r.getX() + r.getWidth() / 2, r.getY(), r.getWidth() / 2, r.getHeight())
                : new RectangleF(r.getX(), r.getY() + r.getHeight() / 2, r.getWidth(), r.getHeight() / 2);
        face(g, a, false);
        face(g, b, false);
        arrow(g, a, across ? 2 : 0);
        arrow(g, b, across ? 3 : 1);
    }

    /**
     * A scroll bar: its arrow buttons, the track, and the thumb placed by the value between the minimum and maximum
     * (the row index, column index and row span of the element).
     */
    static void drawKind17(Canvas g, LayoutElement e) {
        RectangleF r = box(e);
        boolean across = r.getWidth() > r.getHeight();
        // The button size s is the box's thickness, but at most a third of its length, so two
        // buttons and a thumb fit. Example: a 200 by 20 bar is across with s = 20; a 20 by 45 bar
        // is upright with s = 15.
        float s = across ? Math.min(r.getHeight(), r.getWidth() / 3) : Math.min(r.getWidth(), r.getHeight() / 3);
        // The track colour is painted over the whole box first, and the buttons and thumb are
        // drawn on top of it.
        g.fillRectangle(new SolidBrush(Color.fromArgb(0xFFE0E0E0)), r);
        RectangleF first = new RectangleF(r.getX(), r.getY(), across ? s : r.getWidth(), across ? r.getHeight() : s);
        RectangleF last = across ? new RectangleF(r.getX() + r.getWidth() - s, r.getY(), s, r.getHeight())
                : new RectangleF(r.getX(), r.getY() + r.getHeight() - s, r.getWidth(), s);
        face(g, first, false);
        face(g, last, false);
        arrow(g, first, across ? 2 : 0);
        arrow(g, last, across ? 3 : 1);
        // The minimum comes from the column index, the maximum from the row span and the value
        // from the row index.
        int min = e.getColumnIndex();
        int max = e.getRowSpan();
        // The thumb travels over the length left after the two buttons and the thumb itself. A
        // negative remainder is treated as 0.
        float track = (across ? r.getWidth() : r.getHeight()) - 3 * s;
        // The value's fraction of the range is clamped to 0..1. A maximum not above the minimum
        // gives 0, which puts the thumb against the first button.
        float f = max > min ? Math.max(0, Math.min(1, (e.getRowIndex() - min) / (float) (max - min))) : 0;
        // Example: a 200 by 20 bar with range 0..100 and value 50 has a 140 track, so the thumb
        // starts at x + 20 + 70 = x + 90.
        float pos = s + f * Math.max(0, track);
        face(g, across ? new RectangleF(r.getX() + pos, r.getY(), s, r.getHeight())
                : new RectangleF(r.getX(), r.getY() + pos, r.getWidth(), s), false);
    }

    /** A list box: its items (the element's segments) one per line, the selected ones highlighted. */
    static void drawKind18(Canvas g, LayoutElement e) {
        RectangleF r = box(e);
        g.fillRectangle(new SolidBrush(Color.getWhite()), r);
        g.drawRectangle(new Pen(SHADOW), r);
        TextFont font = e.getTextFont();
        // Rows are two units taller than the font's line height, or 15 when the element has no
        // font.
        float line = font == null ? 15 : g.getHeight(font) + 2;
        List segments = e.getSegments();
        List selected = e.getItems();
        // Only rows that fit completely are drawn, and later items are cut off. Example: a 50-high
        // box with 15-high rows shows rows 0 to 2 (45 fits) but not row 3 (60 does not).
        for (int i = 0; segments != null && i < segments.size() && (i + 1) * line <= r.getHeight(); i++) {
            RectangleF row = new RectangleF(r.getX() + 2, r.getY() + 1 + i * line, r.getWidth() - 4, line);
            // The selected list holds row indices, checked as Integer objects. The highlight is
            // painted before the text so the text stays on top.
            if (selected != null && selected.contains(Integer.valueOf(i))) {
                g.fillRectangle(new SolidBrush(Color.fromArgb(0xFF3399FF)), row);
            }
            text(g, e, String.valueOf(segments.get(i)), row, StringFormat.ALIGN_NEAR, StringFormat.ALIGN_CENTER);
        }
    }

    /** A group box: an etched frame with its caption on the top edge. */
    static void drawKind19(Canvas g, LayoutElement e) {
        RectangleF r = box(e);
        // The frame's top edge is drawn 7 units down, so a 15-high caption strip at the box top
        // straddles it. The frame is one unit narrower and 8 units shorter so it stays inside the
        // box.
        float top = r.getY() + 7;
        Pen pen = new Pen(SHADOW);
        g.drawRectangle(pen, r.getX(), top, r.getWidth() - 1, r.getHeight() - 8);
        String caption = e.getText();
        if (caption != null && !caption.isEmpty() && e.getTextFont() != null) {
            float width = g.measureString(caption, e.getTextFont()).getWidth();
            // The caption strip starts 8 units in and is as wide as the measured text plus 4,
            // capped at 10 less than the box. Its white fill hides the frame line behind the
            // caption.
            RectangleF label = new RectangleF(r.getX() + 8, r.getY(), Math.min(width + 4, r.getWidth() - 10), 15);
            g.fillRectangle(new SolidBrush(Color.getWhite()), label);
            text(g, e, caption, label, StringFormat.ALIGN_NEAR, StringFormat.ALIGN_CENTER);
        }
    }

    /** A combo box: a white field with the selected text and the drop-down button. */
    static void drawKind20(Canvas g, LayoutElement e) {
        RectangleF r = box(e);
        g.fillRectangle(new SolidBrush(Color.getWhite()), r);
        g.drawRectangle(new Pen(SHADOW), r);
        // The drop-down button is at most 17 units wide and is flush with the right edge.
        float s = Math.min(r.getHeight(), 17);
        RectangleF button = new RectangleF(r.getX() + r.getWidth() - s, r.getY(), s, r.getHeight());
        face(g, button, false);
        arrow(g, button, 1);
        // The text area starts 2 units in and stops 2 units before the button, never narrower than
        // 0.
        text(g, e, e.getText(), new RectangleF(r.getX() + 2, r.getY(), Math.max(0, r.getWidth() - s - 4),
                r.getHeight()), StringFormat.ALIGN_NEAR, StringFormat.ALIGN_CENTER);
    }

    /** An OLE object: its picture. */
    static void drawKind24(Canvas g, LayoutElement e) throws Exception {
        // Drawn exactly as a picture, from the element's graphic model image.
        drawKind8(g, e);
    }

    /** A comment: a note with its text. */
    static void drawKind25(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 1);
    }

    /** A control model: its own geometry when it has one, else its frame. */
    static void drawModelKind10(Canvas g, LayoutElement e) throws Exception {
        // A missing or empty shape geometry falls back to the plain preset 1 frame, so the control
        // still shows its bounds.
        if (e.shapeGeometry != null && !e.shapeGeometry.isEmpty()) {
            drawShapeGeometry(g, e);
        } else {
            drawPreset(g, e, 1);
        }
    }

    /** A slicer: its frame and caption. */
    static void drawPreset201Kind31(Canvas g, LayoutElement e) throws Exception {
        // A slicer is drawn as the kind 1 frame only; no slicer buttons are painted here.
        drawPreset(g, e, 1);
    }

    /** A timeline: its frame and caption. */
    static void drawPreset201Kind35(Canvas g, LayoutElement e) throws Exception {
        // A timeline is drawn as the kind 1 frame only.
        drawPreset(g, e, 1);
    }

    /**
     * Each drawPresetN below hands its N unchanged to drawPreset, so the outline for a kind lives
     * entirely in ShapePathBuilder.build and its adjust values.
     */
    static void drawPreset1(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 1);
    }

    static void drawPreset2(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2);
    }

    static void drawPreset4(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 4);
    }

    static void drawPreset5(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 5);
    }

    static void drawPreset6(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 6);
    }

    static void drawPreset7(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 7);
    }

    static void drawPreset8(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 8);
    }

    static void drawPreset9(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 9);
    }

    static void drawPreset10(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 10);
    }

    static void drawPreset11(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 11);
    }

    static void drawPreset12(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 12);
    }

    static void drawPreset13(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 13);
    }

    static void drawPreset15(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 15);
    }

    static void drawPreset16(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 16);
    }

    /**
     * Like the kinds above, this one reads its adjust values from the element's data source, so
     * two elements of the same kind can differ in outline.
     */
    static void drawPreset19(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 19);
    }

    static void drawPreset20(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 20);
    }

    static void drawPreset21(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 21);
    }

    static void drawPreset22(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 22);
    }

    static void drawPreset23(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 23);
    }

    static void drawPreset33(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 33);
    }

    static void drawPreset34(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 34);
    }

    static void drawPreset35(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 35);
    }

    static void drawPreset36(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 36);
    }

    static void drawPreset37(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 37);
    }

    static void drawPreset38(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 38);
    }

    static void drawPreset39(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 39);
    }

    static void drawPreset41(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 41);
    }

    static void drawPreset42(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 42);
    }

    static void drawPreset44(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 44);
    }

    static void drawPreset45(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 45);
    }

    static void drawPreset47(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 47);
    }

    static void drawPreset48(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 48);
    }

    static void drawPreset50(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 50);
    }

    static void drawPreset51(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 51);
    }

    static void drawPreset53(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 53);
    }

    static void drawPreset54(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 54);
    }

    static void drawPreset55(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 55);
    }

    static void drawPreset56(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 56);
    }

    static void drawPreset57(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 57);
    }

    static void drawPreset58(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 58);
    }

    static void drawPreset59(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 59);
    }

    static void drawPreset60(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 60);
    }

    static void drawPreset61(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 61);
    }

    static void drawPreset62(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 62);
    }

    static void drawPreset63(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 63);
    }

    static void drawPreset64(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 64);
    }

    static void drawPreset65(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 65);
    }

    static void drawPreset66(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 66);
    }

    static void drawPreset67(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 67);
    }

    static void drawPreset68(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 68);
    }

    static void drawPreset69(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 69);
    }

    static void drawPreset70(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 70);
    }

    static void drawPreset71(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 71);
    }

    static void drawPreset72(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 72);
    }

    static void drawPreset73(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 73);
    }

    static void drawPreset74(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 74);
    }

    /**
     * Kinds from here on follow the same path: one OutlineRenderer per element, whose clip and
     * stroke come from ShapePathBuilder.build.
     */
    static void drawPreset76(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 76);
    }

    static void drawPreset77(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 77);
    }

    static void drawPreset78(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 78);
    }

    static void drawPreset79(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 79);
    }

    static void drawPreset80(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 80);
    }

    static void drawPreset81(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 81);
    }

    static void drawPreset83(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 83);
    }

    static void drawPreset84(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 84);
    }

    static void drawPreset85(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 85);
    }

    static void drawPreset86(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 86);
    }

    static void drawPreset87(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 87);
    }

    static void drawPreset88(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 88);
    }

    static void drawPreset89(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 89);
    }

    static void drawPreset90(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 90);
    }

    static void drawPreset91(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 91);
    }

    static void drawPreset92(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 92);
    }

    static void drawPreset93(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 93);
    }

    static void drawPreset94(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 94);
    }

    static void drawPreset95(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 95);
    }

    static void drawPreset96(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 96);
    }

    static void drawPreset97(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 97);
    }

    static void drawPreset98(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 98);
    }

    static void drawPreset99(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 99);
    }

    static void drawPreset101(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 101);
    }

    static void drawPreset102(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 102);
    }

    static void drawPreset103(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 103);
    }

    static void drawPreset104(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 104);
    }

    static void drawPreset105(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 105);
    }

    static void drawPreset106(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 106);
    }

    /**
     * The draw goes through render, so the canvas state is restored after each of these shapes
     * even if building the outline fails.
     */
    static void drawPreset111(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 111);
    }

    static void drawPreset112(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 112);
    }

    static void drawPreset113(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 113);
    }

    static void drawPreset114(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 114);
    }

    static void drawPreset115(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 115);
    }

    static void drawPreset116(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 116);
    }

    static void drawPreset118(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 118);
    }

    static void drawPreset119(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 119);
    }

    static void drawPreset120(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 120);
    }

    static void drawPreset121(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 121);
    }

    static void drawPreset122(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 122);
    }

    static void drawPreset123(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 123);
    }

    static void drawPreset124(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 124);
    }

    static void drawPreset125(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 125);
    }

    static void drawPreset126(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 126);
    }

    static void drawPreset128(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 128);
    }

    static void drawPreset130(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 130);
    }

    static void drawPreset131(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 131);
    }

    static void drawPreset132(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 132);
    }

    static void drawPreset133(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 133);
    }

    static void drawPreset134(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 134);
    }

    static void drawPreset135(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 135);
    }

    static void drawPreset136(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 136);
    }

    /**
     * Kinds in the 177 to 188 run are drawn the same way. A zero-width or zero-height one is only
     * stroked, as OutlineRenderer.draw decides.
     */
    static void drawPreset177(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 177);
    }

    static void drawPreset178(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 178);
    }

    static void drawPreset179(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 179);
    }

    static void drawPreset180(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 180);
    }

    static void drawPreset181(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 181);
    }

    static void drawPreset182(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 182);
    }

    static void drawPreset183(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 183);
    }

    static void drawPreset184(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 184);
    }

    static void drawPreset185(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 185);
    }

    static void drawPreset186(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 186);
    }

    static void drawPreset187(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 187);
    }

    static void drawPreset188(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 188);
    }

    /**
     * The 2049 and higher kinds also pass straight to ShapePathBuilder.build. Only the kind number
     * passed differs.
     */
    static void drawPreset2049(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2049);
    }

    static void drawPreset2050(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2050);
    }

    static void drawPreset2051(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2051);
    }

    static void drawPreset2052(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2052);
    }

    static void drawPreset2053(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2053);
    }

    static void drawPreset2054(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2054);
    }

    static void drawPreset2055(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2055);
    }

    static void drawPreset2056(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2056);
    }

    static void drawPreset2057(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2057);
    }

    static void drawPreset2058(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2058);
    }

    static void drawPreset2059(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2059);
    }

    static void drawPreset2060(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2060);
    }

    static void drawPreset2061(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2061);
    }

    static void drawPreset2062(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2062);
    }

    static void drawPreset2063(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2063);
    }

    static void drawPreset2064(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2064);
    }

    /**
     * As with every preset here, the stroke is drawn with the element's line style through
     * ArrowGeometry.createStyle.
     */
    static void drawPreset2066(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2066);
    }

    static void drawPreset2067(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2067);
    }

    static void drawPreset2068(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2068);
    }

    static void drawPreset2069(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2069);
    }

    static void drawPreset2070(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2070);
    }

    static void drawPreset2071(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2071);
    }

    static void drawPreset2072(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2072);
    }

    static void drawPreset2073(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2073);
    }

    static void drawPreset2074(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2074);
    }

    static void drawPreset2075(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2075);
    }

    static void drawPreset2076(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2076);
    }

    static void drawPreset2079(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2079);
    }

    static void drawPreset2080(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2080);
    }

    static void drawPreset2083(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2083);
    }

    static void drawPreset2097(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2097);
    }

    static void drawPreset2098(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2098);
    }

    /**
     * The last preset drawer. Like the rest, it draws nothing itself and relies on drawPreset and
     * the shape renderer.
     */
    static void drawPreset2106(Canvas g, LayoutElement e) throws Exception {
        drawPreset(g, e, 2106);
    }
}
