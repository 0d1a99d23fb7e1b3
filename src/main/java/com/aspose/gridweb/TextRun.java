package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

import java.util.ArrayList;

/**
 * A run of text with its font: a math text run (node type 22) with its measured size and the spacing marks
 * of its operators, a run of a cell's rich text that the text layouts break into lines (type 1 fill, 4 tab,
 * 8 space, 16 line break, else text), or a laid-out glyph with its position, size and advance.
 */
public class TextRun extends MathNode {
    public String text;
    public int type;
    public FontInfo font;
    public Color color = Color.getBlack();
    public ArrayList spacingMarks;
    public float x;
    public float y;
    public float width;
    public float height;
    public float advance;
    public float glyphWidth;
    public float lineHeight;
    public float lineSize;

    public TextRun() {
        super(22);
    }

    public String getText() {
        return this.text;
    }

    public Color getColor() {
        return this.color;
    }

    /** The run's font as a drawing font in points. */
    public TextFont getFont() {
        return new TextFont(this.font.getName(), (float) this.font.getSize(), this.font.getStyleFlags() & 0x0F);
    }

    /** The effects of the run's font (super- and subscript) for the layouts. */
    public LayoutUtil getStyle() {
        LayoutUtil style = new LayoutUtil();
        style.setSuperscript(this.font.isSuperscript());
        style.setSubscript(this.font.isSubscript());
        style.setUnderline(this.font.getUnderline() != 0);
        return style;
    }

    /** The kind of layout item the run makes: 0 a line break, 1 whitespace, 2 text. */
    public int getKind() {
        if ("\n".equals(this.text) || "\r\n".equals(this.text)) {
            return 0;
        }
        return this.text != null && !this.text.isEmpty() && this.text.trim().isEmpty() ? 1 : 2;
    }

    /** The format of a math run: its font when that is a run format, else null (the parent's applies). */
    public LinkedNumberFormat getRunFormat() {
        return this.font instanceof LinkedNumberFormat ? (LinkedNumberFormat) this.font : null;
    }
}
