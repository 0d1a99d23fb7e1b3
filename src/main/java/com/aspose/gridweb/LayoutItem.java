package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * An item of a laid-out rich text line (LineLayout): its text, font, colour and run style, its kind (0 line
 * break, 1 whitespace, 2 text), and the size and bounds the layout gives it.
 */
public class LayoutItem {
    private String text;
    private final TextFont font;
    private final Color color;
    private final LayoutUtil style;
    private final int kind;
    /**
     * Public, so the layout fills them in place after measuring. Until then they hold a zero size
     * and an empty rectangle.
     */
    public SizeF size = new SizeF(0.0F, 0.0F);
    public RectangleF bounds = new RectangleF();

    public LayoutItem(String text, TextFont font, Color color, LayoutUtil style, int kind) {
        this.text = text;
        this.font = font;
        this.color = color;
        this.style = style;
        this.kind = kind;
    }

    public String text() {
        return this.text;
    }

    /**
     * The text is the only part that can change after construction. Font, colour, style and kind
     * are fixed.
     */
    public void setText(String text) {
        this.text = text;
    }

    public TextFont font() {
        return this.font;
    }

    public Color color() {
        return this.color;
    }

    public LayoutUtil style() {
        return this.style;
    }

    public int kind() {
        return this.kind;
    }
}
