package com.aspose.gridweb;

import com.aspose.gridweb.dotnet.system.drawing.Region;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.TextPainter;

import java.awt.geom.Rectangle2D;

/**
 * The document a canvas draws into: it measures text at its resolution and writes the output when finished.
 */
public abstract class RenderDocument {
    /** The bounds GDI+ reports for a canvas without a clip. */
    private static final RectangleF UNCLIPPED = new RectangleF(-4194304.0F, -4194304.0F, 8388608.0F, 8388608.0F);

    private final float dpi;

    protected RenderDocument(float dpi) {
        this.dpi = dpi;
    }

    /** Writes the document to its output. */
    public abstract void finish() throws Exception;

    public SizeF measureString(String text, TextFont font) {
        // A width of 0 and no format means lines break only at line breaks.
        return TextPainter.measure(text, font, this.dpi, 0.0F, null);
    }

    /** The size of the text from an origin: lines break only at line breaks. */
    public SizeF measureString(String text, TextFont font, PointF origin, StringFormat format) {
        // The origin is not used; the result is the same as for a zero width.
        return TextPainter.measure(text, font, this.dpi, 0.0F, format);
    }

    /** The size of the text in the area: lines break at its width (a zero width does not break them). */
    public SizeF measureString(String text, TextFont font, SizeF area, StringFormat format) {
        return TextPainter.measure(text, font, this.dpi, area.getWidth(), format);
    }

    public SizeF measureString(String text, TextFont font, int width, StringFormat format) {
        // The int width widens to a float, and 0 means no break at a width.
        return TextPainter.measure(text, font, this.dpi, width, format);
    }

    /** The bounds of the clip region, or the GDI+ infinite bounds when there is none. */
    public RectangleF getClipBounds(Region clip) {
        if (clip == null) {
            // A new rectangle is made each call, so a caller changing it leaves UNCLIPPED as it
            // is.
            return new RectangleF(UNCLIPPED.getX(), UNCLIPPED.getY(), UNCLIPPED.getWidth(), UNCLIPPED.getHeight());
        }
        Rectangle2D bounds = clip.getArea().getBounds2D();
        return RectangleF.fromRectangle2D(bounds);
    }
}
