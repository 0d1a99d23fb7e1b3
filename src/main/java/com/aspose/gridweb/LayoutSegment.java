package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * A segment of text that TextLayout lays out: its text, font and colour, its type (0 line break, 1 whitespace,
 * 2 text), and the size and rectangle the layout gives it.
 */
public class LayoutSegment {
    private String text;
    private final TextFont font;
    private final Color color;
    public int type;
    /**
     * Size and rect read zero until the layout fills them in.
     */
    public SizeF size = new SizeF(0.0F, 0.0F);
    public RectangleF rect = new RectangleF();

    public LayoutSegment(String text, TextFont font, Color color, int type) {
        this.text = text;
        this.font = font;
        this.color = color;
        this.type = type;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Only the text can be replaced; font and colour stay fixed for the segment's life.
     */
    public void setText(String text) {
        this.text = text;
    }

    public TextFont getFont() {
        return this.font;
    }

    public Color getColor() {
        return this.color;
    }
}
