package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.ImageFill;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.Image;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ShapeFill;
import com.aspose.gridweb.system.base.io.MemoryStream;

/**
 * Makes the brushes of chart fills and fills the symbols of legends with them.
 */
public final class FillFactory {

    private FillFactory() {
    }

    /** The brush of the chart area fill over the bounds. */
    public static Brush createBrush(FillTarget fill, RectangleF bounds) {
        // Picture data takes precedence over the colour and gradient settings.
        if (fill.isImage()) {
            try {
                return new ImageFill(Image.fromStream(new MemoryStream(fill.getImageData())), 0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        Color color = fill.color();
        if (fill.isGradientFill()) {
            // The gradient runs from the fill colour to the background colour, vertically at 90
            // degrees.
            return new ShapeFill(bounds, color, fill.getBackgroundColor(), 90f);
        }
        return new SolidBrush(color);
    }

    /** The brush of a custom page fill over the bounds: its colour shading into the colour darkened by shade. */
    public static Brush createBrush(PageFont fill, RectangleF bounds, float shade) {
        Color c = fill.color;
        // Each RGB part is scaled by shade and truncated, while alpha is kept. For example, shade
        // 0.5 turns (200, 100, 51) into (100, 50, 25).
        Color dark = Color.fromArgb(c.getA(), (int) (c.getR() * shade), (int) (c.getG() * shade),
                (int) (c.getB() * shade));
        return new ShapeFill(bounds, c, dark, 90f);
    }

    /** The brush of a custom page fill over the bounds. */
    public static Brush createBrush(PageFont fill, RectangleF bounds) {
        // By default, the fill shades into half its brightness.
        return createBrush(fill, bounds, 0.5f);
    }

    /** Fills the legend symbol's rectangle with the fill. */
    public static void fillSymbol(Canvas canvas, RectangleF bounds, FillTarget fill) {
        // A fill formatted as none draws nothing, not even an empty brush.
        if (fill.isNone()) {
            return;
        }
        canvas.fillRectangle(createBrush(fill, bounds), bounds);
    }
}
