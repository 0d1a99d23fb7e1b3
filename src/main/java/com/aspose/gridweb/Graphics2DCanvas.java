package com.aspose.gridweb;

import com.aspose.gridweb.drawing.shapes.EncodedImage;
import com.aspose.gridweb.emfplus.CustomLineCap;
import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.TextPainter;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A canvas that draws into an ARGB image through a Graphics2D, with the GDI+ coordinate model: a world
 * transform (changed with order 0 prepend, 1 append) inside a page transform (page unit and scale to pixels
 * at 96 dpi). Angles are in degrees, clockwise from the x axis.
 */
public class Graphics2DCanvas implements ImageCanvas {
    protected static final float DPI = 96.0F;

    private final BufferedImage image;
    protected final Graphics2D g;
    private AffineTransform world = new AffineTransform();
    private int pageUnit = 2;
    private float pageScale = 1.0F;

    public Graphics2DCanvas(int width, int height) {
        // A width or height below 1 still gives a 1-pixel image, because BufferedImage rejects
        // zero sizes.
        this.image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
        this.g = this.image.createGraphics();
        this.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        this.g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /** The image drawn so far. */
    public BufferedImage getImage() {
        return this.image;
    }

    /** Pixels per unit of a GraphicsUnit: 2 pixel, 3 point, 4 inch, 5 document, 6 millimetre; world and display count as pixels. */
    protected static float pixelsPerUnit(int unit) {
        switch (unit) {
            case 3:
                // For example, 1 point is 96/72 ≈ 1.333 pixels and 1 millimetre is 96/25.4 ≈ 3.78
                // pixels.
                return DPI / 72.0F;
            case 4:
                return DPI;
            case 5:
                return DPI / 300.0F;
            case 6:
                return DPI / 25.4F;
            default:
                return 1.0F;
        }
    }

    public int getPageUnit() {
        return this.pageUnit;
    }

    public float getPageScale() {
        return this.pageScale;
    }

    protected void setPage(int unit, float scale) {
        this.pageUnit = unit;
        this.pageScale = scale;
        this.applyTransform();
    }

    protected void setWorld(AffineTransform world) {
        this.world = new AffineTransform(world);
        this.applyTransform();
    }

    /** Applies the change before (order 0) or after (order 1) the world transform. */
    protected void changeWorld(AffineTransform change, int order) {
        if (order == 1) {
            // Append: world becomes change × world, so points go through the old world first and
            // then the change. Prepend (concatenate) applies the change to points before the old
            // world.
            this.world.preConcatenate(change);
        } else {
            this.world.concatenate(change);
        }
        this.applyTransform();
    }

    private void applyTransform() {
        // The page scale is outermost: device = page × world × point. With unit 6 and scale 2, one
        // world unit is 2 × 3.78 ≈ 7.56 pixels.
        float page = pixelsPerUnit(this.pageUnit) * this.pageScale;
        AffineTransform t = AffineTransform.getScaleInstance(page, page);
        t.concatenate(this.world);
        this.g.setTransform(t);
    }

    /**
     * Draws the outline of the shape with the pen: its stroke (widened by the pen transform), the bands of its
     * compound array, inside the shape for the inset alignment (1), and its custom caps at the ends of open figures.
     */
    protected void draw(Pen pen, Shape shape) {
        this.g.setPaint(pen.getBrush().toPaint(shape.getBounds2D()));
        // The Graphics2D stroke is used only for a pen with no transform, no inset and fewer than
        // two compound entries. Every other pen is built as an area and filled.
        boolean plain = (pen.getTransform() == null || pen.getTransform().isIdentity()) && pen.getAlignment() != 1
                && (pen.getCompoundArray() == null || pen.getCompoundArray().length < 2);
        if (plain) {
            this.g.setStroke(pen.getStroke());
            this.g.draw(shape);
        } else {
            this.g.fill(outline(pen, shape));
        }
        if (pen.getCustomStartCap() != null || pen.getCustomEndCap() != null) {
            this.drawCaps(pen, shape);
        }
    }

    private static Shape outline(Pen pen, Shape shape) {
        AffineTransform penTransform = pen.getTransform() == null ? null : pen.getTransform().getTransform();
        Shape target = shape;
        if (penTransform != null && !penTransform.isIdentity()) {
            try {
                // The shape is mapped into pen space, stroked there, and the result is mapped
                // back. So the pen transform shapes the line's width but not its path. A
                // non-invertible pen transform is ignored.
                target = penTransform.createInverse().createTransformedShape(shape);
            } catch (java.awt.geom.NoninvertibleTransformException e) {
                penTransform = null;
            }
        }
        Area result = compound(pen, target);
        if (penTransform != null && !penTransform.isIdentity()) {
            result.transform(penTransform);
        }
        // An inset pen strokes at scale 2 (see compound) and keeps only the part inside the shape.
        // Open shapes are not clipped, so they keep the whole doubled stroke.
        if (pen.getAlignment() == 1 && isClosed(shape)) {
            result.intersect(new Area(shape));
        }
        return result;
    }

    /** The stroke area; a compound array [a0, b0, a1, b1, ...] keeps the bands between its pairs (as symmetric bands). */
    private static Area compound(Pen pen, Shape shape) {
        float[] bands = pen.getCompoundArray();
        float scale = pen.getAlignment() == 1 ? 2.0F : 1.0F;
        if (bands == null || bands.length < 2) {
            return new Area(pen.getStroke(scale).createStrokedShape(shape));
        }
        Area result = new Area();
        // Entries are taken in pairs; an odd last entry is ignored.
        for (int i = 0; i + 1 < bands.length; i += 2) {
            // Positions run 0..1 across the width, with 0.5 at the centre, and each becomes its
            // distance from the centre as a fraction of the full stroke. The pair 0.0, 0.25 gives
            // a=1, b=0.5: the full stroke minus the half stroke, i.e. an outer band on both sides.
            float a = Math.abs(bands[i] - 0.5F) * 2.0F;
            float b = Math.abs(bands[i + 1] - 0.5F) * 2.0F;
            Area band = new Area(pen.getStroke(scale * Math.max(a, b)).createStrokedShape(shape));
            // Only a pair lying wholly on one side of the centre has its inner part cut out. A
            // pair straddling or touching 0.5 keeps the full stroke of its wider offset: 0.25,
            // 0.75 gives a centre band of half width.
            if ((bands[i] - 0.5F) * (bands[i + 1] - 0.5F) > 0.0F) {
                band.subtract(new Area(pen.getStroke(scale * Math.min(a, b)).createStrokedShape(shape)));
            }
            result.add(band);
        }
        return result;
    }

    private static boolean isClosed(Shape shape) {
        float[] coords = new float[6];
        boolean any = false;
        for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(coords);
            // A second figure makes the shape count as open. Only a close met within the first
            // figure makes it closed.
            if (type == PathIterator.SEG_MOVETO && any) {
                return false;
            }
            if (type == PathIterator.SEG_CLOSE) {
                return true;
            }
            any = true;
        }
        // Without a close segment, rectangles, ellipses, round rectangles, and chord or pie arcs
        // still count as closed. Open arcs and other shapes do not.
        return shape instanceof java.awt.geom.RectangularShape && !(shape instanceof Arc2D && ((Arc2D) shape).getArcType() == Arc2D.OPEN);
    }

    /** Draws the pen's custom caps at the start and end of each open figure, pointing along the line. */
    private void drawCaps(Pen pen, Shape shape) {
        float[] coords = new float[6];
        java.util.List<float[]> figure = new java.util.ArrayList<>();
        // Curves are flattened (tolerance 0.25) so that a cap's direction comes from the last
        // straight piece at that end.
        for (PathIterator it = shape.getPathIterator(null, 0.25); ; it.next()) {
            boolean done = it.isDone();
            // After the last segment a moveto is assumed, so the final figure's caps are drawn
            // too.
            int type = done ? PathIterator.SEG_MOVETO : it.currentSegment(coords);
            if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_CLOSE) {
                // A figure needs two points to give a direction. Closed figures are cleared at
                // their close and get no caps.
                if (type == PathIterator.SEG_MOVETO && figure.size() >= 2) {
                    float[] first = figure.get(0);
                    float[] second = figure.get(1);
                    float[] last = figure.get(figure.size() - 1);
                    float[] beforeLast = figure.get(figure.size() - 2);
                    this.drawCap(pen, pen.getCustomStartCap(), first, second);
                    this.drawCap(pen, pen.getCustomEndCap(), last, beforeLast);
                }
                figure.clear();
            }
            if (done) {
                return;
            }
            if (type == PathIterator.SEG_MOVETO || type == PathIterator.SEG_LINETO) {
                figure.add(new float[] {coords[0], coords[1]});
            }
        }
    }

    private void drawCap(Pen pen, CustomLineCap cap, float[] end, float[] from) {
        if (cap == null) {
            return;
        }
        // The rotation turns the cap's +y axis onto the direction from the inner point out through
        // the end. A cap path built along +y therefore points away from the line.
        double angle = Math.atan2(end[1] - from[1], end[0] - from[0]) - Math.PI / 2.0;
        // Caps scale with the pen width, but never below 1, so hairline pens still show them.
        float width = Math.max(pen.getWidth(), 1.0F);
        AffineTransform t = AffineTransform.getTranslateInstance(end[0], end[1]);
        t.rotate(angle);
        t.scale(width, width);
        Shape capShape = t.createTransformedShape(cap.getPath().getShape());
        // Caps use the paint draw set from the pen's brush.
        if (cap.isFilled()) {
            this.g.fill(capShape);
        } else {
            int join = cap.getStrokeJoin() == 1 ? BasicStroke.JOIN_BEVEL : cap.getStrokeJoin() == 2 ? BasicStroke.JOIN_ROUND : BasicStroke.JOIN_MITER;
            int awtCap = cap.getEndCap() == 2 ? BasicStroke.CAP_ROUND : cap.getEndCap() == 1 ? BasicStroke.CAP_SQUARE : BasicStroke.CAP_BUTT;
            // An unfilled cap's outline is stroked into an area at the pen's width and filled.
            this.g.fill(new BasicStroke(pen.getWidth(), awtCap, join).createStrokedShape(capShape));
        }
    }

    protected void fill(Brush brush, Shape shape) {
        this.g.setPaint(brush.toPaint(shape.getBounds2D()));
        this.g.fill(shape);
    }

    /** The world transform and clip, to restore later. */
    public GraphicsState save() {
        // Only the world transform and clip are kept; the page unit and scale are not.
        return new GraphicsState(this.world, this.g.getClip());
    }

    public void scaleTransform(float sx, float sy, int order) {
        this.changeWorld(AffineTransform.getScaleInstance(sx, sy), order);
    }

    public void translateTransform(float dx, float dy, int order) {
        this.changeWorld(AffineTransform.getTranslateInstance(dx, dy), order);
    }

    public void drawPie(Pen pen, RectangleF rect, float startAngle, float sweepAngle) {
        this.draw(pen, GraphicsPath.arc(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle, Arc2D.PIE));
    }

    /**
     * Draws the part srcRect (in srcUnit) of the encoded image into destRect. Images ImageIO cannot decode
     * (EMF, WMF) are not drawn.
     */
    public void drawImage(byte[] data, RectangleF destRect, RectangleF srcRect, int srcUnit) throws IOException {
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(data));
        if (source != null) {
            this.drawImage(source, destRect, srcRect, srcUnit);
        }
    }

    /** Draws the part srcRect (in srcUnit; empty for the whole image) of the image into destRect. */
    protected void drawImage(BufferedImage source, RectangleF destRect, RectangleF srcRect, int srcUnit) {
        float unit = pixelsPerUnit(srcUnit);
        int sx = Math.round(srcRect.getX() * unit);
        int sy = Math.round(srcRect.getY() * unit);
        int sw = Math.round(srcRect.getWidth() * unit);
        int sh = Math.round(srcRect.getHeight() * unit);
        // An empty or negative source size means the whole image. Otherwise srcRect is converted
        // to pixels: 72 points wide in unit 3 is 96 pixels.
        if (sw <= 0 || sh <= 0) {
            sx = 0;
            sy = 0;
            sw = source.getWidth();
            sh = source.getHeight();
        }
        AffineTransform old = this.g.getTransform();
        this.g.translate(destRect.getX(), destRect.getY());
        // Maps the sw × sh source pixels onto destRect in the current units; the transform is
        // restored afterwards.
        this.g.scale(destRect.getWidth() / sw, destRect.getHeight() / sh);
        this.g.drawImage(source, 0, 0, sw, sh, sx, sy, sx + sw, sy + sh, null);
        this.g.setTransform(old);
    }

    /** Draws the text with the top left of its first line at the point; typographic leaves out the side padding. */
    public void drawStringAt(String text, TextFont font, Brush brush, PointF point, boolean typographic) {
        RectangleF layout = new RectangleF(point.getX(), point.getY(), 0.0F, 0.0F);
        StringFormat format = typographic ? StringFormat.getGenericTypographic() : null;
        TextPainter.draw(this.g, text, font, brush.toPaint(layout.toRectangle2D()), layout, format, DPI);
    }

    /** The drawing as a group holding one PNG image of the canvas size at the origin. */
    public ImageResult toImage() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(this.image, "png", png);
        ImageResult result = new ImageResult();
        result.add(new EncodedImage(new PointF(0.0F, 0.0F), new SizeF(this.image.getWidth(), this.image.getHeight()), png.toByteArray()));
        return result;
    }

    public ImageResult q() throws IOException {
        return this.toImage();
    }
}
