package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.Image;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;

/**
 * The text and line drawing that chart labels need from a surface (the part of Canvas the label layouts use):
 * strings in points and rectangles, measuring, lines, images, and the saved state and transform.
 */
public interface AxisLabelInfo {
    /**
     * The format decides how the text sits about the origin point.
     */
    void draw(String text, TextFont font, Brush brush, PointF origin, StringFormat format);

    void drawStringInRect(String text, TextFont font, Brush brush, Rectangle bounds, StringFormat format);

    void drawStringInRectF(String text, TextFont font, Brush brush, RectangleF bounds, StringFormat format);

    /**
     * The unit is the graphics unit the source rectangle is given in.
     */
    void drawImage(Image image, RectangleF bounds, RectangleF source, int unit);

    void drawLine(Pen pen, float x1, float y1, float x2, float y2);

    SizeF measure(String text, TextFont font);

    SizeF measureString(String text, TextFont font, int width, StringFormat format);

    SizeF measureStringAt(String text, TextFont font, PointF origin, StringFormat format);

    Canvas getMetrics();

    /**
     * Save and restore go in pairs: the state from save is handed back to restore to drop the
     * transforms set since.
     */
    GraphicsState save();

    void restore(GraphicsState state);

    GraphicsState getState();

    void setState(GraphicsState state);

    /**
     * Translate and rotate change the transform used by every later draw until the state is
     * restored.
     */
    void translateTransform(float dx, float dy);

    void rotateTransform(float angle);
}
