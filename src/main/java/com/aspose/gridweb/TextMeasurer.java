package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * Measures and draws chart label text: the box a text takes when laid out in an area and turned by its rotation
 * (degrees counter-clockwise; 255 stacks the characters vertically). Text at 0 degrees wraps at the area's width,
 * at 90 degrees at its height; other angles do not wrap. Alignment and direction do not change the size.
 */
public final class TextMeasurer {
    private TextMeasurer() {
    }

    /** The size in canvas units of the text laid out in the area and rotated. */
    static SizeF rotatedSize(AxisLabelInfo g, String text, int rotation, TextFont font, float areaWidth, float areaHeight) {
        StringFormat format = new StringFormat(StringFormat.getGenericDefault());
        // Stacked text is as wide as its widest character and as tall as the sum of the heights.
        // Characters 7, 9 and 6 wide and 12 high give 9 × 36. Empty text gives 0 × 0.
        if (rotation == 255) {
            float width = 0.0F;
            float height = 0.0F;
            for (int i = 0; i < text.length(); i++) {
                // Each character is measured with a width of 0, so none of them wraps.
                SizeF c = g.measureString(text.substring(i, i + 1), font, 0, format);
                width = Math.max(width, c.getWidth());
                height += c.getHeight();
            }
            return new SizeF(width, height);
        }
        // -90 wraps at the height just as 90 does. Any other angle passes 0. A negative area is
        // clamped to 0 below.
        float wrap = rotation == 0 ? areaWidth : Math.abs(rotation) == 90 ? areaHeight : 0.0F;
        SizeF size = g.measureString(text, font, (int) Math.max(0.0F, wrap), format);
        // The rotated size is the bounding box of the turned rectangle. For example, 40 × 10 at 30
        // degrees gives about 39.6 × 28.7.
        double a = Math.toRadians(rotation);
        double cos = Math.abs(Math.cos(a));
        double sin = Math.abs(Math.sin(a));
        return new SizeF((float) (size.getWidth() * cos + size.getHeight() * sin), (float) (size.getWidth() * sin + size.getHeight() * cos));
    }

    private static Size ceil(SizeF size) {
        // Rounding up keeps the integer size from cutting the text: 12.1 becomes 13.
        return new Size((int) Math.ceil(size.getWidth()), (int) Math.ceil(size.getHeight()));
    }

    /** The size of the text wrapped in the area (unless the format says no wrap) and rotated. */
    public static Size measureWrapped(Canvas g, String text, int rotation, TextFont font, SizeF area, int horizontal,
            int vertical, StringFormat format) {
        // With flag bit 0x1000 set, the width passed on is 0, so text at 0 degrees is not limited
        // by the area's width.
        float width = (format.getFormatFlags() & 0x1000) != 0 ? 0.0F : area.getWidth();
        return ceil(rotatedSize(g, text, rotation, font, width, area.getHeight()));
    }

    public static Size measure(Canvas g, String text, TextFont font) {
        return ceil(g.measureString(text, font));
    }

    public static Size measure(Canvas g, String text, int rotation, TextFont font, Size area, int horizontal, int vertical, boolean autoSize) {
        return ceil(rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight()));
    }

    public static Size measure(Canvas g, String text, int rotation, TextFont font, Size area, int horizontal, int vertical, int direction, boolean autoSize) {
        return ceil(rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight()));
    }

    public static Size measure(Canvas g, String text, TextFont font, int rotation, Size area, int horizontal, int vertical, float scale) {
        return ceil(rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight()));
    }

    public static Size measure(Canvas g, String text, int rotation, TextFont font, SizeF area, int horizontal, int vertical, boolean autoSize) {
        return ceil(rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight()));
    }

    public static Size measure(Canvas g, String text, int rotation, TextFont font, SizeF area, int horizontal, int vertical, PlotArea3D plot) {
        return ceil(rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight()));
    }

    /** The size of the text with the alignment, laid out in the area and turned by the rotation. */
    public static Size measureText(Canvas g, String text, int alignment, TextFont font, Size area, int horizontal, int vertical, int rotation, boolean autoSize) {
        return ceil(rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight()));
    }

    public static Size measureText(AxisLabelInfo g, String text, int rotation, TextFont font, SizeF area, int horizontal, int vertical, boolean autoSize) {
        return ceil(rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight()));
    }

    public static Size measureText(Canvas g, String text, TextFont font) {
        return ceil(g.measureString(text, font));
    }

    public static Size measureTextInBounds(Canvas g, String text, int rotation, TextFont font, Size area, int horizontal, int vertical, boolean autoSize) {
        return ceil(rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight()));
    }

    public static Size measureRotatedString(Canvas g, String text, int rotation, TextFont font, SizeF area, int horizontal, int vertical, boolean autoSize) {
        return ceil(rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight()));
    }

    public static Size measureRotatedText(Canvas g, String text, int rotation, TextFont font, SizeF area, int horizontal, int vertical, ChartSettings settings) {
        return ceil(rotatedSize(g, text, rotation, font, area.getWidth(), area.getHeight()));
    }

    public static Size measureString(Canvas g, String text, TextFont font) {
        return ceil(g.measureString(text, font));
    }

    public static SizeF measureStringF(Canvas g, String text, TextFont font) {
        return g.measureString(text, font);
    }

    /** The advance width of the text without the side padding. */
    public static float measureWidth(Canvas g, String text, TextFont font) {
        return g.measureString(text, font, new PointF(), StringFormat.getGenericTypographic()).getWidth();
    }

    /** The size of the text turned by 90 degrees (its width is the text's height). */
    public static SizeF measureBounds(Canvas g, String text, TextFont font) {
        SizeF size = g.measureString(text, font, new PointF(), StringFormat.getGenericTypographic());
        // Width and height are swapped to match text stood on its side.
        return new SizeF(size.getHeight(), size.getWidth());
    }

    /** A StringAlignment for an Excel alignment code: 1 center, 0 bottom and 8 right far, the others near. */
    public static int toAlignment(int alignment) {
        if (alignment == 1) {
            return StringFormat.ALIGN_CENTER;
        }
        // Every other code, 7 and unknown values included, gives near.
        return alignment == 0 || alignment == 8 ? StringFormat.ALIGN_FAR : StringFormat.ALIGN_NEAR;
    }

    /** Draws the text stacked vertically (one character a line), centred in the box; the direction does not change it. */
    public static void drawText(Canvas g, String text, TextFont font, Color color, float x, float y, float width, float height, int direction) {
        StringBuilder stacked = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A line feed goes before every character but the first, so "ab" becomes "a\nb" with
            // no trailing feed. Empty text draws an empty string.
            stacked.append(i == 0 ? "" : "\n").append(text.charAt(i));
        }
        StringFormat format = new StringFormat(StringFormat.getGenericDefault());
        format.setAlignment(StringFormat.ALIGN_CENTER);
        // Both axes are centred, so the stack sits in the middle of the box whatever its length.
        format.setLineAlignment(StringFormat.ALIGN_CENTER);
        g.drawString(stacked.toString(), font, new SolidBrush(color), new RectangleF(x, y, width, height), format);
    }
}
