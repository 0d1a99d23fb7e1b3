package com.aspose.gridweb.system.core.drawing;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.TextPainter;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.system.util.drawing.PixelGrid;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Drawing on a bitmap (the port of System.Drawing.Graphics) over its Graphics2D. Coordinates are pixels;
 * fonts are sized for the bitmap's resolution.
 */
public class RasterGraphics {
    private final PixelGrid image;
    private final Graphics2D g;

    private RasterGraphics(PixelGrid image) {
        this.image = image;
        this.g = image.getBufferedImage().createGraphics();
    }

    public static RasterGraphics create(PixelGrid image) {
        return new RasterGraphics(image);
    }

    public static RasterGraphics fromImage(PixelGrid image) {
        return new RasterGraphics(image);
    }

    /** Fills the whole bitmap with the colour, alpha included. */
    public void clear(Color color) {
        Composite old = this.g.getComposite();
        java.awt.geom.AffineTransform transform = this.g.getTransform();
        this.g.setTransform(new java.awt.geom.AffineTransform());
        this.g.setComposite(AlphaComposite.Src);
        this.g.setColor(color.isEmpty() ? new java.awt.Color(0, true) : color.toAwt());
        this.g.fillRect(0, 0, this.image.getWidth(), this.image.getHeight());
        this.g.setComposite(old);
        this.g.setTransform(transform);
    }

    /** Clears the bitmap to the colour the drawing starts from. */
    public void setClearColor(Color color) {
        this.clear(color);
    }

    /** 0 fast, 1 antialiased, 2 antialiased at best quality. */
    public void setQuality(int quality) {
        this.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, quality >= 1 ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        this.g.setRenderingHint(RenderingHints.KEY_RENDERING, quality >= 2 ? RenderingHints.VALUE_RENDER_QUALITY : RenderingHints.VALUE_RENDER_DEFAULT);
        this.g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, quality >= 2 ? RenderingHints.VALUE_STROKE_PURE : RenderingHints.VALUE_STROKE_DEFAULT);
    }

    /** SmoothingMode: 2 high quality and 4 antialias smooth the edges, the others do not. */
    public void setSmoothingMode(int mode) {
        boolean smooth = mode == 2 || mode == 4;
        this.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, smooth ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /** TextRenderingHint: 3 and 4 (antialias) and 5 (ClearType) smooth the text, the others do not. */
    public void setTextRenderingHint(int hint) {
        this.g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, hint >= 3 ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public void setTransform(AffineMatrix matrix) {
        this.g.setTransform(matrix.getTransform());
    }

    public void scaleTransform(float sx, float sy) {
        this.g.scale(sx, sy);
    }

    public void drawImage(PixelGrid source, int x, int y) {
        this.g.drawImage(source.getBufferedImage(), x, y, null);
    }

    public void drawRectangle(Pen pen, Rectangle rect) {
        this.g.setStroke(pen.getStroke());
        this.g.setPaint(pen.getBrush().toPaint(rect.toAwt()));
        this.g.drawRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void fillRectangle(Brush brush, RectangleF rect) {
        this.g.setPaint(brush.toPaint(rect.toRectangle2D()));
        this.g.fill(rect.toRectangle2D());
    }

    /** Draws the text with the top left of its first line at the point. */
    public void drawString(String text, TextFont font, Brush brush, PointF point) {
        RectangleF layout = new RectangleF(point.getX(), point.getY(), 0.0F, 0.0F);
        SizeF size = this.measureString(text, font);
        TextPainter.draw(this.g, text, font, brush.toPaint(new RectangleF(point.getX(), point.getY(), size.getWidth(), size.getHeight()).toRectangle2D()),
                layout, null, this.image.getHorizontalResolution());
    }

    public SizeF measureString(String text, TextFont font) {
        return TextPainter.measure(text, font, this.image.getHorizontalResolution(), 0.0F, null);
    }

    /** The size of the text with its lines broken at the width of the layout area. */
    public SizeF measureString(String text, TextFont font, SizeF layoutArea) {
        return TextPainter.measure(text, font, this.image.getHorizontalResolution(), layoutArea.getWidth(), null);
    }

    public void dispose() {
        this.g.dispose();
    }

    /** Fills a shape (in the current transform) with the brush. */
    public void fill(java.awt.Shape shape, Brush brush) {
        this.g.setPaint(brush.toPaint(shape.getBounds2D()));
        this.g.fill(shape);
    }
}
