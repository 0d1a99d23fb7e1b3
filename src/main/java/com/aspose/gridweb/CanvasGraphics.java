/*
 * Implements every Canvas drawing call on a bitmap by turning its arguments into java.awt shapes
 * and passing them to the inherited draw(pen, shape) and fill(brush, shape), or to the inherited
 * Graphics2D g for clips and rendering hints. Transforms go through the inherited setWorld and
 * changeWorld, page unit and scale through setPage, and text measuring through the RenderDocument
 * built in the constructor. Most overloads only convert ints, points or RectangleF values to
 * floats and forward to one overload that does the work. close() runs that document's finish(),
 * which saves the pixels to the output stream, so it belongs after all drawing.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.dotnet.system.drawing.Region;
import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.Image;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.TextPainter;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.system.base.io.Stream;
import com.aspose.gridweb.system.util.drawing.PixelGrid;

import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * The Canvas over a bitmap: the GDI+ drawing calls of the charts, shapes and EMF+ records on a Graphics2D,
 * with shapes drawn with pens and filled with brushes, transforms, clipping, page unit and text. Made for a
 * host element, which draws itself on it; close() writes the image in its format to the output stream.
 */
public class CanvasGraphics extends Graphics2DCanvas implements ChartGraphics {
    /**
     * Combine modes read by setClip(Region, int); any value outside 0-4, such as 5, falls to the
     * complement branch.
     */
    private static final int COMBINE_REPLACE = 0;
    private static final int COMBINE_INTERSECT = 1;
    private static final int COMBINE_UNION = 2;
    private static final int COMBINE_XOR = 3;
    private static final int COMBINE_EXCLUDE = 4;

    /**
     * Never null once constructed, because the constructor substitutes a new ImageStream for a
     * null argument; getSettings returns this instance.
     */
    private final ImageStream settings;
    private final RenderDocument document;
    /**
     * Holds the last mode passed to setRenderingMode so getRenderingMode can return it; Graphics2D
     * hints cannot be read back as GDI+ mode numbers. It starts at 4.
     */
    private int renderingMode = 4;

    /**
     * Default colour space, new settings, no output and no host, so close() on this canvas writes
     * nothing.
     */
    public CanvasGraphics(int width, int height) {
        this(width, height, ColorSpace.getDefault(), null, null, null);
    }

    /** A canvas of the size that writes its image in the format to the output (when not null) on close(). */
    public CanvasGraphics(int width, int height, ColorSpace format, ImageStream settings, Stream output, Element host) {
        super(width, height);
        this.settings = settings != null ? settings : new ImageStream();
        // The document measures text for this canvas, and its finish() is the step close() runs to
        // write the image.
        this.document = new RenderDocument(DPI) {
            @Override
            public void finish() throws Exception {
                // Without an output stream finish() does nothing; a null format falls back to the
                // default colour space. Each call with a stream saves the image again, so calling
                // close() twice writes it twice.
                if (output != null) {
                    CanvasGraphics.this.getPixelGrid().save(output, format != null ? format : ColorSpace.getDefault());
                }
            }
        };
        // The host is attached only after settings and document are assigned, so any call it makes
        // on this canvas during attach finds both fields set.
        if (host != null) {
            host.attach(this);
        }
    }

    @Override
    public RenderDocument getDocument() {
        return this.document;
    }

    /** A bitmap keeps no links, so the area stays plain. */
    @Override
    public void addLink(RectangleF bounds, String name) {
    }

    @Override
    public void close() throws Exception {
        this.document.finish();
    }

    @Override
    public void setTransform(AffineMatrix matrix) {
        // Replaces the whole world transform, unlike multiplyTransform, which combines with it.
        this.setWorld(matrix.getTransform());
    }

    /** Multiplies the world transform by the matrix, applied first. */
    public void applyTransform(AffineMatrix matrix) {
        // Same effect as multiplyTransform(matrix), which also passes order 0.
        this.changeWorld(matrix.getTransform(), 0);
    }

    @Override
    public void multiplyTransform(AffineMatrix matrix) {
        // Order 0 prepends, so the matrix acts on coordinates before the transform already in
        // place.
        this.multiplyTransform(matrix, 0);
    }

    @Override
    public void multiplyTransform(AffineMatrix matrix, int order) {
        this.changeWorld(matrix.getTransform(), order);
    }

    @Override
    public void resetTransform() {
        // An identity AffineTransform removes every translation, rotation and scale.
        this.setWorld(new AffineTransform());
    }

    @Override
    public void rotateTransform(float angle) {
        this.rotateTransform(angle, 0);
    }

    @Override
    public void rotateTransform(float angle, int order) {
        // Converts degrees to radians; in the y-down pixel space a positive angle turns clockwise,
        // for example 90 maps the point (1, 0) to (0, 1).
        this.changeWorld(AffineTransform.getRotateInstance(Math.toRadians(angle)), order);
    }

    @Override
    public void scaleTransform(float sx, float sy) {
        // Uses order 0, so the scale is prepended like the other single-argument transform calls.
        this.scaleTransform(sx, sy, 0);
    }

    @Override
    public void translateTransform(float dx, float dy) {
        this.translateTransform(dx, dy, 0);
    }

    /** Restores the transform and clip saved by save(); without a state, resets both. */
    @Override
    public void restore(GraphicsState state) {
        // A null state resets the transform to identity and removes the clip, leaving the whole
        // bitmap drawable.
        if (state == null) {
            this.setWorld(new AffineTransform());
            this.g.setClip(null);
            return;
        }
        // Graphics2D.setClip reads its shape in the current user space, so the transform is
        // restored first and the saved clip is taken in the restored transform's space.
        this.setWorld(state.getTransform());
        this.g.setClip(state.getClip());
    }

    public void setPageUnit(int unit) {
        // Changes only the unit and keeps the current page scale; setPageScale does the opposite.
        this.setPage(unit, this.getPageScale());
    }

    public void setPageScale(float scale) {
        this.setPage(this.getPageUnit(), scale);
    }

    /** Combines the clip with the region: 0 replace, 1 intersect, 2 union, 3 xor, 4 exclude, 5 complement. */
    public void setClip(Region region, int combineMode) {
        Area area = region.getArea();
        Shape current = this.g.getClip();
        // With no current clip, intersecting with the region gives the region itself, so it is
        // handled like a replace.
        if (combineMode == COMBINE_REPLACE || current == null && combineMode == COMBINE_INTERSECT) {
            this.g.setClip(area);
            return;
        }
        // A fresh Area is built for the result; with no clip it starts from the area of a new
        // default Region.
        Area result = new Area(current == null ? new Region().getArea() : current);
        switch (combineMode) {
            case COMBINE_INTERSECT:
                result.intersect(area);
                break;
            case COMBINE_UNION:
                result.add(area);
                break;
            case COMBINE_XOR:
                result.exclusiveOr(area);
                break;
            case COMBINE_EXCLUDE:
                result.subtract(area);
                break;
            // Complement keeps the part of the region outside the current clip: a region spanning
            // x 0-100 against a clip spanning x 0-50 leaves x 50-100.
            default:
                area.subtract(result);
                result = area;
                break;
        }
        this.g.setClip(result);
    }

    @Override
    public void setClip(Rectangle rect) {
        // The integer rectangle becomes a float rectangle so both setClip overloads set the same
        // kind of shape.
        this.g.setClip(new Rectangle2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    @Override
    public void setClip(RectangleF rect) {
        this.g.setClip(rect.toRectangle2D());
    }

    @Override
    public void resetClip() {
        // A null clip means no clipping at all.
        this.g.setClip(null);
    }

    @Override
    public RectangleF getClipBounds() {
        Shape clip = this.g.getClip();
        // The bounds of the clip shape are handed to the document as a region, or null when no
        // clip is set, and the document works out the result.
        return this.document.getClipBounds(clip == null ? null : new Region(RectangleF.fromRectangle2D(clip.getBounds2D())));
    }

    @Override
    public float getDpiX() {
        // Both axes report the same inherited DPI constant, which is also the resolution the
        // document was built with.
        return DPI;
    }

    @Override
    public float getDpiY() {
        return DPI;
    }

    /** Sets the smoothing mode: anti-aliased for 2 (high quality) and 4 (anti-alias). */
    @Override
    public void setRenderingMode(int mode) {
        this.renderingMode = mode;
        // Anti-aliasing is on only for 2 and 4; 3 and every other value, such as 0, switch it off.
        this.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                mode == 2 || mode == 4 ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    @Override
    public int getRenderingMode() {
        return this.renderingMode;
    }

    @Override
    public void setTextMode(int hint, boolean flag) {
        // 0 gives the default, 1 and 2 off, 5 LCD sub-pixel; every other value, including 3, 4 and
        // out-of-range ones, turns text anti-aliasing on. The flag is not read.
        Object value = hint == 0 ? RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT
                : hint == 1 || hint == 2 ? RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
                : hint == 5 ? RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB : RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
        this.g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, value);
    }

    /** The vector renderers' output features have no meaning on a bitmap. */
    @Override
    public void setFeature(int feature, boolean flag) {
    }

    @Override
    public void clearFeature(int feature, boolean flag) {
    }

    @Override
    public ImageStream getSettings() {
        return this.settings;
    }

    /** The bitmap itself (not a copy). */
    @Override
    public PixelGrid getPixelGrid() {
        // Wraps the current image in a new PixelGrid on each call.
        return new PixelGrid(this.getImage());
    }

    @Override
    public void drawArc(Pen pen, RectangleF rect, float startAngle, float sweepAngle) {
        this.drawArc(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    @Override
    public void drawArc(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        // Arc2D.OPEN strokes only the curve; drawPie uses Arc2D.PIE to add the two radii.
        this.draw(pen, GraphicsPath.arc(x, y, width, height, startAngle, sweepAngle, Arc2D.OPEN));
    }

    @Override
    public void drawCurve(Pen pen, PointF[] points) {
        // Tension 0.5 is used when none is given.
        this.drawCurve(pen, points, 0.5F);
    }

    @Override
    public void drawCurve(Pen pen, PointF[] points, float tension) {
        // Covers every point: four points give offset 0 and three segments.
        this.drawCurve(pen, points, 0, points.length - 1, tension);
    }

    /** Draws the cardinal spline through the points, segments from offset on. */
    @Override
    public void drawCurve(Pen pen, PointF[] points, int offset, int segments, float tension) {
        // Fewer than two points, or an offset at or after the last point, leaves no segment to
        // draw.
        if (points.length < 2 || offset >= points.length - 1) {
            return;
        }
        Path2D.Float shape = new Path2D.Float();
        // The path starts at the offset point, and appendCurve adds the spline segments from
        // there.
        shape.moveTo(points[offset].getX(), points[offset].getY());
        GraphicsPath.appendCurve(shape, points, offset, segments, tension);
        this.draw(pen, shape);
    }

    @Override
    public void drawEllipse(Pen pen, RectangleF rect) {
        this.drawEllipse(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawEllipse(Pen pen, float x, float y, float width, float height) {
        this.draw(pen, new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void drawImage(Image image, Rectangle rect, float srcX, float srcY, float srcWidth, float srcHeight, int unit) {
        this.drawImage(image, new RectangleF(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()),
                new RectangleF(srcX, srcY, srcWidth, srcHeight), unit);
    }

    /** Draws the part srcRect (in the GraphicsUnit unit; empty for the whole image) of the image into destRect. */
    @Override
    public void drawImage(Image image, RectangleF destRect, RectangleF srcRect, int unit) {
        // Passes the image's BufferedImage to the inherited drawImage, which handles the source
        // rectangle and unit.
        this.drawImage(image.getBufferedImage(), destRect, srcRect, unit);
    }

    @Override
    public void drawImage(Image image, float x, float y, float width, float height) {
        // Unit 2 is pixels, and the empty source rectangle selects the whole image.
        this.drawImage(image, new RectangleF(x, y, width, height), new RectangleF(), 2);
    }

    @Override
    public void drawLine(Pen pen, PointF point1, PointF point2) {
        this.drawLine(pen, point1.getX(), point1.getY(), point2.getX(), point2.getY());
    }

    @Override
    public void drawLine(Pen pen, float x1, float y1, float x2, float y2) {
        this.draw(pen, new Line2D.Float(x1, y1, x2, y2));
    }

    @Override
    public void drawLines(Pen pen, PointF[] points) {
        // Joins consecutive points with straight segments into one path, so a single stroke draws
        // all of them.
        GraphicsPath path = new GraphicsPath();
        path.addLines(points);
        this.draw(pen, path.getShape());
    }

    @Override
    public void drawPath(Pen pen, GraphicsPath path) {
        this.draw(pen, path.getShape());
    }

    @Override
    public void drawPie(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        this.draw(pen, GraphicsPath.arc(x, y, width, height, startAngle, sweepAngle, Arc2D.PIE));
    }

    @Override
    public void drawPolygon(Pen pen, PointF[] points) {
        // A null or empty point array draws nothing instead of building an empty polygon.
        if (points == null || points.length == 0) {
            return;
        }
        GraphicsPath path = new GraphicsPath();
        path.addPolygon(points);
        this.draw(pen, path.getShape());
    }

    @Override
    public void outlineRectangle(Pen pen, Rectangle rect) {
        this.outlineRectangle(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void outlineRectangle(Pen pen, int x, int y, int width, int height) {
        this.outlineRectangle(pen, (float) x, (float) y, (float) width, (float) height);
    }

    @Override
    public void outlineRectangle(Pen pen, float x, float y, float width, float height) {
        this.draw(pen, new Rectangle2D.Float(x, y, width, height));
    }

    @Override
    public void outlineRectangles(Pen pen, RectangleF[] rects) {
        // Each rectangle is stroked separately with the same pen.
        for (RectangleF rect : rects) {
            this.draw(pen, rect.toRectangle2D());
        }
    }

    /**
     * Same as outlineRectangles, under the GDI+ call's name.
     */
    public void drawRectangles(Pen pen, RectangleF[] rects) {
        this.outlineRectangles(pen, rects);
    }

    @Override
    public void drawString(String text, TextFont font, Brush brush, PointF point) {
        // A null format leaves layout options to the text painter's handling of null.
        this.drawString(text, font, brush, point.getX(), point.getY(), null);
    }

    @Override
    public void drawString(String text, TextFont font, Brush brush, RectangleF layout) {
        this.drawString(text, font, brush, layout, null);
    }

    @Override
    public void drawString(String text, TextFont font, Brush brush, PointF point, StringFormat format) {
        this.drawString(text, font, brush, point.getX(), point.getY(), format);
    }

    @Override
    public void drawString(String text, TextFont font, Brush brush, RectangleF layout, StringFormat format) {
        // The brush becomes a paint sized to the layout rectangle, and TextPainter lays out and
        // draws the text at this canvas' DPI.
        TextPainter.draw(this.g, text, font, brush.toPaint(layout.toRectangle2D()), layout, format, DPI);
    }

    @Override
    public void drawString(String text, TextFont font, Brush brush, float x, float y) {
        this.drawString(text, font, brush, x, y, null);
    }

    @Override
    public void drawString(String text, TextFont font, Brush brush, float x, float y, StringFormat format) {
        // A point becomes a layout rectangle of zero width and height, which does not limit the
        // text, so it runs from the point unwrapped.
        this.drawString(text, font, brush, new RectangleF(x, y, 0.0F, 0.0F), format);
    }

    @Override
    public void drawString(String text, TextFont font, Brush brush, Rectangle layout, StringFormat format) {
        this.drawString(text, font, brush, new RectangleF(layout.getX(), layout.getY(), layout.getWidth(), layout.getHeight()), format);
    }

    @Override
    public void fillEllipse(Brush brush, RectangleF rect) {
        this.fillEllipse(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillEllipse(Brush brush, float x, float y, float width, float height) {
        this.fill(brush, new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void fillPath(Brush brush, GraphicsPath path) {
        this.fill(brush, path.getShape());
    }

    @Override
    public void fillPie(Brush brush, float x, float y, float width, float height, float startAngle, float sweepAngle) {
        this.fill(brush, GraphicsPath.arc(x, y, width, height, startAngle, sweepAngle, Arc2D.PIE));
    }

    @Override
    public void fillPolygon(Brush brush, PointF[] points) {
        if (points == null || points.length == 0) {
            return;
        }
        GraphicsPath path = new GraphicsPath();
        path.addPolygon(points);
        this.fill(brush, path.getShape());
    }

    @Override
    public void fillRectangle(Brush brush, Rectangle rect) {
        // Casts the integer rectangle to floats so every fillRectangle overload ends in one
        // Rectangle2D.Float fill.
        this.fillRectangle(brush, (float) rect.getX(), (float) rect.getY(), (float) rect.getWidth(), (float) rect.getHeight());
    }

    @Override
    public void fillRectangle(Brush brush, RectangleF rect) {
        this.fill(brush, rect.toRectangle2D());
    }

    @Override
    public void fillRectangle(Brush brush, int x, int y, int width, int height) {
        this.fillRectangle(brush, (float) x, (float) y, (float) width, (float) height);
    }

    @Override
    public void fillRectangle(Brush brush, float x, float y, float width, float height) {
        this.fill(brush, new Rectangle2D.Float(x, y, width, height));
    }

    /**
     * Fills each rectangle separately with the same brush; the interface declares no such method.
     */
    public void fillRectangles(Brush brush, RectangleF[] rects) {
        for (RectangleF rect : rects) {
            this.fill(brush, rect.toRectangle2D());
        }
    }

    @Override
    public SizeF measureString(String text, TextFont font) {
        // Every measureString overload goes to the document, so all text measuring uses the
        // resolution the document was made with.
        return this.document.measureString(text, font);
    }

    @Override
    public SizeF measureString(String text, TextFont font, PointF origin, StringFormat format) {
        return this.document.measureString(text, font, origin, format);
    }

    @Override
    public SizeF measureString(String text, TextFont font, SizeF area, StringFormat format) {
        return this.document.measureString(text, font, area, format);
    }

    @Override
    public SizeF measureString(String text, TextFont font, int width, StringFormat format) {
        return this.document.measureString(text, font, width, format);
    }
}
