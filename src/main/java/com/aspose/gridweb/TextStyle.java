package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The style of text: as an SVG text element gives it (font, fill, stroke, decorations, spacing, render mode
 * 0 fill, 1 stroke, 2 both), and as a chart axis labels with it (font, rotation, text direction and whether
 * labels use their own or the source's number format).
 */
public class TextStyle {
    public String fontFamily = "Times New Roman";
    public float fontSize = 16.0F;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean overline;
    public boolean lineThrough;
    public boolean subscript;
    public boolean superscript;
    public Color fillColor = Color.getBlack();
    public Color strokeColor = Color.getEmpty();
    public float strokeWidth;
    public float letterSpacing;
    public float wordSpacing;
    public float textLengthSpacing;
    public int renderMode;
    protected int rotation;
    protected int textDirection;
    protected boolean numberFormat;
    protected boolean numberFormatLinked;

    /** The font of the style, in points. */
    public TextFont getFont() {
        int style = (this.bold ? TextFont.BOLD : 0) | (this.italic ? TextFont.ITALIC : 0)
                | (this.underline ? TextFont.UNDERLINE : 0) | (this.lineThrough ? TextFont.STRIKEOUT : 0);
        return new TextFont(this.fontFamily, this.fontSize, style);
    }

    /** The rotation of the text in degrees. */
    public int getRotation() {
        return this.rotation;
    }

    /** 0 context, 1 left to right, 2 right to left. */
    public int getTextDirection() {
        return this.textDirection;
    }

    /** Whether the labels have a number format of their own. */
    public boolean hasNumberFormat() {
        return this.numberFormat;
    }

    /** Whether the labels take the number format of the source data. */
    public boolean isNumberFormatLinked() {
        return this.numberFormatLinked;
    }
}
