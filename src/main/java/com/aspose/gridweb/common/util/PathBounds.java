package com.aspose.gridweb.common.util;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * Bounds of paths and conversions between the int and float rectangles and sizes.
 */
public final class PathBounds {
    private PathBounds() {
    }

    /** The bounding rectangle of the path's points. */
    public static RectangleF getBounds(GraphicsPath path) {
        return path.getBounds();
    }

    /**
     * Same result as getBounds.
     */
    public static RectangleF compute(GraphicsPath path) {
        return path.getBounds();
    }

    /**
     * A new object, so changing the copy leaves the source untouched.
     */
    public static Rectangle cloneRectangle(Rectangle rect) {
        return new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public static Size cloneSize(Size size) {
        return new Size(size.getWidth(), size.getHeight());
    }

    /** The float rectangle as an int one, rounded. */
    public static Rectangle convert(RectangleF rect) {
        // Each value is rounded, not truncated, so an edge at 1.6 lands on 2 rather than 1.
        return Rectangle.round(rect);
    }

    public static RectangleF ofRect(Rectangle rect) {
        return new RectangleF(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /**
     * Same result as toSizeF.
     */
    public static SizeF ofSize(Size size) {
        return toSizeF(size);
    }

    public static SizeF toSizeF(Size size) {
        return new SizeF(size.getWidth(), size.getHeight());
    }
}
