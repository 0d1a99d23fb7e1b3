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
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.system.util.drawing.PixelGrid;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

/**
 * The drawing surface of charts, shapes and text (the port of System.Drawing.Graphics): paths, lines, strings,
 * clips and transforms in pixels. Angles are in degrees clockwise; order 0 prepends a transform, 1 appends it.
 * The smoothing (rendering) mode has the GDI+ values: 3 none, 4 anti-alias.
 */
public interface Canvas extends AxisLabelInfo {
    RenderDocument getDocument();

    /** Marks the bounds as a link to the named target in the output. */
    void addLink(RectangleF bounds, String name);

    /** Finishes the output of the canvas. */
    void close() throws Exception;

    /**
     * Angles are in degrees, clockwise from the positive x axis; a negative sweep runs
     * counterclockwise.
     */
    void drawArc(Pen pen, RectangleF rect, float startAngle, float sweepAngle);

    void drawArc(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle);

    void drawCurve(Pen pen, PointF[] points);

    void drawCurve(Pen pen, PointF[] points, float tension);

    /**
     * Draws the given number of spline segments, starting at points[offset]. A tension of 0 gives
     * straight lines between the points.
     */
    void drawCurve(Pen pen, PointF[] points, int offset, int segments, float tension);

    void drawEllipse(Pen pen, RectangleF rect);

    void drawEllipse(Pen pen, float x, float y, float width, float height);

    /** Draws the part (srcX, srcY, srcWidth, srcHeight) of the image, in the GraphicsUnit unit, into rect. */
    void drawImage(Image image, Rectangle rect, float srcX, float srcY, float srcWidth, float srcHeight, int unit);

    void drawImage(Image image, RectangleF destRect, RectangleF srcRect, int unit);

    void drawImage(Image image, float x, float y, float width, float height);

    void drawLine(Pen pen, PointF point1, PointF point2);

    void drawLine(Pen pen, float x1, float y1, float x2, float y2);

    void drawLines(Pen pen, PointF[] points);

    void drawPath(Pen pen, GraphicsPath path);

    void drawPie(Pen pen, float x, float y, float width, float height, float startAngle, float sweepAngle);

    void drawPolygon(Pen pen, PointF[] points);

    void outlineRectangle(Pen pen, Rectangle rect);

    void outlineRectangle(Pen pen, int x, int y, int width, int height);

    void outlineRectangle(Pen pen, float x, float y, float width, float height);

    void outlineRectangles(Pen pen, RectangleF[] rects);

    default void drawRectangle(Pen pen, float x, float y, float width, float height) {
        // Both drawRectangle forms only outline the rectangle; the inside is drawn with
        // fillRectangle.
        this.outlineRectangle(pen, x, y, width, height);
    }

    default void drawRectangle(Pen pen, RectangleF rect) {
        this.outlineRectangle(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    void drawString(String text, TextFont font, Brush brush, PointF point);

    void drawString(String text, TextFont font, Brush brush, RectangleF layout);

    void drawString(String text, TextFont font, Brush brush, PointF point, StringFormat format);

    /** Draws the text in the layout rectangle; a zero width or height does not limit it. */
    void drawString(String text, TextFont font, Brush brush, RectangleF layout, StringFormat format);

    void drawString(String text, TextFont font, Brush brush, float x, float y);

    void drawString(String text, TextFont font, Brush brush, float x, float y, StringFormat format);

    void drawString(String text, TextFont font, Brush brush, Rectangle layout, StringFormat format);

    default void draw(String text, TextFont font, Brush brush, PointF origin, StringFormat format) {
        this.drawString(text, font, brush, origin, format);
    }

    default void drawStringInRect(String text, TextFont font, Brush brush, Rectangle bounds, StringFormat format) {
        this.drawString(text, font, brush, bounds, format);
    }

    default void drawStringInRectF(String text, TextFont font, Brush brush, RectangleF bounds, StringFormat format) {
        this.drawString(text, font, brush, bounds, format);
    }

    void fillEllipse(Brush brush, RectangleF rect);

    void fillEllipse(Brush brush, float x, float y, float width, float height);

    void fillPath(Brush brush, GraphicsPath path);

    void fillPie(Brush brush, float x, float y, float width, float height, float startAngle, float sweepAngle);

    void fillPolygon(Brush brush, PointF[] points);

    void fillRectangle(Brush brush, Rectangle rect);

    void fillRectangle(Brush brush, RectangleF rect);

    void fillRectangle(Brush brush, int x, int y, int width, int height);

    void fillRectangle(Brush brush, float x, float y, float width, float height);

    default void fillRect(Brush brush, RectangleF rect) {
        this.fillRectangle(brush, rect);
    }

    SizeF measureString(String text, TextFont font);

    SizeF measureString(String text, TextFont font, PointF origin, StringFormat format);

    /** The size of the text laid out in the area (a zero width does not break lines). */
    SizeF measureString(String text, TextFont font, SizeF area, StringFormat format);

    /** The size of the text with lines broken at the width. */
    SizeF measureString(String text, TextFont font, int width, StringFormat format);

    default SizeF measure(String text, TextFont font) {
        return this.measureString(text, font);
    }

    default SizeF measureStringAt(String text, TextFont font, PointF origin, StringFormat format) {
        return this.measureString(text, font, origin, format);
    }

    default SizeF measureText(String text, TextFont font) {
        return this.measureString(text, font);
    }

    default SizeF measureStringFormatted(String text, TextFont font, PointF origin, StringFormat format) {
        return this.measureString(text, font, origin, format);
    }

    default SizeF measureWrappedString(String text, TextFont font, int width, StringFormat format) {
        return this.measureString(text, font, width, format);
    }

    /** The line spacing of the font in pixels at the vertical resolution of the canvas. */
    default float getHeight(TextFont font) {
        // The font is sized at the vertical resolution, since line spacing is a vertical distance.
        Font awt = font.toAwtFont(this.getDpiY());
        // "Hg" has both an ascender and a descender. The null transform is the identity, so the
        // metrics come out in pixels of the DPI-sized font, and fractional metrics keep them
        // unrounded.
        LineMetrics metrics = awt.getLineMetrics("Hg", new FontRenderContext(null, true, true));
        // Ascent plus descent plus leading is the distance from one baseline to the next.
        return metrics.getAscent() + metrics.getDescent() + metrics.getLeading();
    }

    /**
     * The canvas measures its own text, so these accessors all return the same object.
     */
    default Canvas getMetrics() {
        return this;
    }

    default float getFontHeight(TextFont font) {
        return this.getHeight(font);
    }

    default float measureHeight(TextFont font) {
        return this.getHeight(font);
    }

    /** The font height source (the canvas itself, as font.GetHeight(graphics) measures on the graphics). */
    default Canvas getFontMetrics() {
        return this;
    }

    default Canvas getTextRenderer() {
        return this;
    }

    default Canvas getTextMeasurer() {
        return this;
    }

    /** The canvas that tests regions (region.IsEmpty(graphics)). */
    default Canvas getRegionTracker() {
        return this;
    }

    /** Whether the region covers nothing. */
    default boolean isClear(Region region) {
        // Area.isEmpty is true for a region that encloses no area, so a rectangle of zero width or
        // height counts as clear.
        return region.getArea().isEmpty();
    }

    void multiplyTransform(AffineMatrix matrix);

    /** Applies a transform of the chart code before the canvas' own. */
    default void a(AffineMatrix matrix) {
        // Calls the one-argument multiplyTransform, so the order is whatever that overload uses.
        multiplyTransform(matrix);
    }

    void multiplyTransform(AffineMatrix matrix, int order);

    /** Replaces the world transform. */
    void setTransform(AffineMatrix matrix);

    void resetTransform();

    /** Goes back to the state of the matching save(). */
    void restore(GraphicsState state);

    void rotateTransform(float angle);

    void rotateTransform(float angle, int order);

    /** Saves the transform and clip; restore(state) goes back to them. */
    GraphicsState save();

    default GraphicsState saveState() {
        return this.save();
    }

    default void restoreState(GraphicsState state) {
        this.restore(state);
    }

    default GraphicsState getState() {
        // Takes a new snapshot on every call, exactly as save() does; it does not read back a
        // stored state.
        return this.save();
    }

    default void setState(GraphicsState state) {
        // Same as restore(state), so the state must come from save() or one of its aliases on this
        // canvas.
        this.restore(state);
    }

    void scaleTransform(float sx, float sy);

    void scaleTransform(float sx, float sy, int order);

    void setClip(Rectangle rect);

    void setClip(RectangleF rect);

    void resetClip();

    void translateTransform(float dx, float dy);

    void translateTransform(float dx, float dy, int order);

    default void translate(float dx, float dy) {
        this.translateTransform(dx, dy);
    }

    default void rotate(float angle) {
        this.rotateTransform(angle);
    }

    RectangleF getClipBounds();

    float getDpiX();

    float getDpiY();

    default float getDpi() {
        // Returns only the horizontal resolution; vertical distances such as line height use
        // getDpiY.
        return this.getDpiX();
    }

    /** The GraphicsUnit of the coordinates: 1 display, 2 pixel, 3 point. */
    int getPageUnit();

    void setRenderingMode(int mode);

    int getRenderingMode();

    default int getSmoothingMode() {
        return this.getRenderingMode();
    }

    default int getMode() {
        return this.getRenderingMode();
    }

    default int getRenderMode() {
        return this.getRenderingMode();
    }

    /** Sets the smoothing mode; the flag of the ported call is not used. */
    default void setSmoothingMode(int mode, boolean flag) {
        this.setRenderingMode(mode);
    }

    default void setMode(int mode, boolean flag) {
        this.setRenderingMode(mode);
    }

    default void setRenderMode(int mode, boolean flag) {
        this.setRenderingMode(mode);
    }

    default void setRenderFlag(int mode, boolean flag) {
        this.setRenderingMode(mode);
    }

    /**
     * Like setSmoothingMode, these aliases pass only the mode on and drop the flag.
     */
    default void setFlag(int mode, boolean flag) {
        this.setRenderingMode(mode);
    }

    /** Sets the TextRenderingHint: 0 system default, 1-2 single bit per pixel, 3-4 anti-alias, 5 ClearType. */
    void setTextMode(int hint, boolean flag);

    void setFeature(int feature, boolean flag);

    void clearFeature(int feature, boolean flag);

    ImageStream getSettings();

    /** The pixels drawn so far, for the canvases that draw on a bitmap. */
    PixelGrid getPixelGrid();

    /** Finishes the drawing and writes the output (the host element drew itself when the canvas was made). */
    default void draw() throws Exception {
        // Each of draw, render, o and close runs close(), so calling more than one of them
        // finishes the output more than once.
        this.close();
    }

    default void render() throws Exception {
        this.close();
    }

    /** Finishes the canvas and writes its output (the obfuscated name of close). */
    default void o() throws Exception {
        this.close();
    }
}
