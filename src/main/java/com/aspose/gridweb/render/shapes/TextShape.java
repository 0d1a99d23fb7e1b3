package com.aspose.gridweb.render.shapes;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.render.emfplus.ShapeElement;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.SizeF;

/**
 * A text run of a drawing: text in a font and colour whose baseline starts at a point, optionally
 * underlined, sub- or superscript, and limited to a right edge.
 */
public class TextShape extends ShapeElement
{
    private final FontDescriptor font;
    private final Color color;
    private final String text;
    private final boolean subscript;
    private final boolean superscript;
    private PointF location;
    private float limit = Float.NaN;
    private int underline;

    public TextShape(FontDescriptor font, Color color, PointF location, String text, boolean subscript, boolean superscript)
    {
        if (font == null || text == null)
        {
            throw new IllegalArgumentException("font and text are required");
        }
        this.font = font;
        this.color = color;
        this.location = location;
        this.text = text;
        this.subscript = subscript;
        this.superscript = superscript;
    }

    public String getText()
    {
        return text;
    }

    /**
     * The start of the baseline.
     */
    public PointF getLocation()
    {
        return location;
    }

    /**
     * Moves the start of the baseline.
     */
    public void setOrigin(PointF origin)
    {
        this.location = origin;
    }

    /**
     * The width and line height of the text in points.
     */
    public SizeF getSize()
    {
        float[] size = font.measure(text);
        return new SizeF(size[0], size[1]);
    }

    /**
     * Sets the x coordinate the text (and its underline) must not pass.
     */
    public void setLimit(float limit)
    {
        this.limit = limit;
    }

    /**
     * Sets the underline type: 0 none, other values the line style of the underline.
     */
    public void setUnderline(int underline)
    {
        this.underline = underline;
    }
}
