package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;

/**
 * Measures and draws rotated chart text (legend and axis labels), as TextMeasurer measures it.
 */
public final class RotatedTextMeasurer {
    private RotatedTextMeasurer() {
    }

    public static SizeF measureString(Canvas g, String text, int rotation, TextFont font, Size area, int horizontal, int vertical, boolean autoSize) {
        // Alignment, vertical alignment and autoSize do not change the size. Only the text,
        // rotation, font and area count.
        return TextMeasurer.rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight());
    }

    /** The size of the text laid out with its line breaks only. */
    public static SizeF measureWrapped(Canvas g, String text, TextFont font) {
        return g.measureString(text, font, 0, new StringFormat(StringFormat.getGenericDefault()));
    }

    public static Size measureRotated(Canvas g, String text, int rotation, TextFont font, Size area, int horizontal, int vertical, int direction, boolean autoSize) {
        SizeF size = TextMeasurer.rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight());
        // The size is rounded up so that the whole text fits: 10.2 by 5.0 gives 11 by 5.
        return new Size((int) Math.ceil(size.getWidth()), (int) Math.ceil(size.getHeight()));
    }

    public static int toAlignment(int alignment) {
        return TextMeasurer.toAlignment(alignment);
    }

    /**
     * Draws the text turned by the rotation (degrees counter-clockwise) about the centre of the box it was measured
     * into, aligned by the Excel codes; the direction and the last flag do not change the drawing.
     */
    public static void drawRotated(Canvas g, RectangleF box, String text, int rotation, TextFont font, Color color, int horizontal, int vertical, int direction, int flags) {
        StringFormat format = new StringFormat(StringFormat.getGenericDefault());
        format.setAlignment(TextMeasurer.toAlignment(horizontal));
        format.setLineAlignment(TextMeasurer.toAlignment(vertical));
        // Text at 0 or ±90 degrees is measured unrotated along the side it runs on: the box's
        // width, or its height at ±90. Other angles break only at line breaks.
        SizeF size = rotation == 0 || Math.abs(rotation) == 90 ? TextMeasurer.rotatedSize(g, text, 0, font, Math.abs(rotation) == 90 ? box.getHeight() : box.getWidth(), 0.0F) : measureWrapped(g, text, font);
        // Saving and restoring the state leaves the canvas transform unchanged for later drawing.
        GraphicsState state = g.save();
        g.translateTransform(box.getX() + box.getWidth() / 2.0F, box.getY() + box.getHeight() / 2.0F);
        // A positive angle turns the canvas clockwise, so negating it turns the text
        // counter-clockwise.
        g.rotateTransform(-rotation);
        // The rectangle is centred on the new origin, so the text turns about the box's centre.
        g.drawString(text, font, new SolidBrush(color), new RectangleF(-size.getWidth() / 2.0F, -size.getHeight() / 2.0F, size.getWidth(), size.getHeight()), format);
        g.restore(state);
    }
}
