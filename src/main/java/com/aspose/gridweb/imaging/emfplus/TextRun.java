package com.aspose.gridweb.imaging.emfplus;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.render.emfplus.ShapeElement;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;

/**
 * A text of a drawing: drawn in a font with a fill and an outline colour from a start point, under a
 * transform.
 */
public class TextRun extends ShapeElement
{
    private final Font font;
    private final Color fill;
    private final Color outline;
    private final PointF location;
    private final String text;
    private AffineMatrix transform = new AffineMatrix();

    public TextRun(Font font, Color fill, Color outline, PointF location, String text)
    {
        if (font == null || text == null)
        {
            throw new IllegalArgumentException("font and text are required");
        }
        this.font = font;
        this.fill = fill;
        this.outline = outline;
        this.location = location;
        this.text = text;
    }

    public PointF getLocation()
    {
        return location;
    }

    /**
     * The box of the text before the transform: at the start point, as wide and high as the text.
     */
    public RectangleF getBounds()
    {
        SizeF size = Font.measureString(text, font);
        return new RectangleF(location.getX(), location.getY(), size.getWidth(), size.getHeight());
    }

    public void setTransform(AffineMatrix transform)
    {
        this.transform = transform;
    }

    /** The colour the text is filled with. */
    public Color getFill()
    {
        return fill;
    }

    /** The outline of the text's glyphs, its baseline starting at the start point, under the transform. */
    public java.awt.Shape getOutline()
    {
        java.awt.font.GlyphVector glyphs = font.toAwtFont().createGlyphVector(new java.awt.font.FontRenderContext(null, true, true), text);
        return transform.getTransform().createTransformedShape(glyphs.getOutline(location.getX(), location.getY()));
    }
}
