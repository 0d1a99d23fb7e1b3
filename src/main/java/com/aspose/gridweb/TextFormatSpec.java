/*
 * Holds one drawing object's text formatting as plain fields, each starting at an Office default
 * and read through getters. Only the font colour and the three shadow fields (visibility,
 * transparency, obscured) have setters, so every other value keeps its initial default for the
 * life of an instance. The shadow fields are written but not read by any method here. No getter
 * depends on another having been called first.
 */
package com.aspose.gridweb;

/**
 * The text formatting of a drawing object (Office defaults until its reader sets it): paragraph alignment
 * (Excel codes), indents, spacing, tab stops, margins and insets in points, wrapping and direction; the font
 * (name, size in points, styles and effects, underline type, character spacing and scale in percent); and, for a
 * VML shadow, its visibility, colour, transparency and whether it is obscured.
 */
public class TextFormatSpec {
    /**
     * Default alignment code; no method of this class changes it, so getAlignment returns 7 for
     * every instance.
     */
    private int alignment = 7;
    private int indentLevel;
    /**
     * Line spacing starts at 1.0, while the spacing before and after paragraphs and both indents
     * start at 0.
     */
    private float lineSpacing = 1.0F;
    private float spaceBefore;
    private float spaceAfter;
    private float firstLineIndent;
    private float hangingIndent;
    /**
     * Default tab stop spacing of 72 points, one inch.
     */
    private float tabSize = 72.0F;
    private float tabOffset;
    private boolean rightToLeft;
    private float marginLeft;
    private float marginRight;
    private float marginTop;
    private float marginBottom;
    /**
     * Left and right insets default to 7.2 points (a tenth of an inch); top and bottom use half
     * that, 3.6 points.
     */
    private float paddingLeft = 7.2F;
    private float paddingRight = 7.2F;
    private float paddingTop = 3.6F;
    private float paddingBottom = 3.6F;
    private boolean wordWrap = true;
    /**
     * Default font is Calibri at 11 points, the size that getSize rounds to 11.
     */
    private String fontName = "Calibri";
    private float fontSize = 11.0F;
    private int underlineType;
    /**
     * All style and effect flags below start false, so the default font is not bold, italic,
     * struck out or raised.
     */
    private boolean bold;
    private boolean italic;
    private boolean strikeout;
    private boolean doubleStrikeout;
    private boolean superscript;
    private boolean subscript;
    /**
     * Starts black; it is the only font property with a setter.
     */
    private Color color = Color.getBlack();
    private boolean shadow;
    private boolean outline;
    private boolean emboss;
    private boolean engrave;
    private boolean smallCaps;
    private boolean allCaps;
    private boolean hidden;
    private float spacing;
    /**
     * A scale of 100 percent leaves character widths unscaled.
     */
    private float scale = 100.0F;
    /**
     * The shadow fields below are set through their setters but have no getters in this class.
     */
    private boolean visible;
    private double transparency;
    private boolean obscured;

    public int getAlignment() {
        return this.alignment;
    }

    public int getIndentLevel() {
        return this.indentLevel;
    }

    public float getLineSpacing() {
        return this.lineSpacing;
    }

    public float getSpaceBefore() {
        return this.spaceBefore;
    }

    public float getSpaceAfter() {
        return this.spaceAfter;
    }

    public float getFirstLineIndent() {
        return this.firstLineIndent;
    }

    public float getHangingIndent() {
        return this.hangingIndent;
    }

    public float getTabSize() {
        return this.tabSize;
    }

    public float getTabOffset() {
        return this.tabOffset;
    }

    public boolean isRightToLeft() {
        return this.rightToLeft;
    }

    public float getMarginLeft() {
        return this.marginLeft;
    }

    public float getMarginRight() {
        return this.marginRight;
    }

    public float getMarginTop() {
        return this.marginTop;
    }

    public float getMarginBottom() {
        return this.marginBottom;
    }

    public float getPaddingLeft() {
        return this.paddingLeft;
    }

    public float getPaddingRight() {
        return this.paddingRight;
    }

    public float getPaddingTop() {
        return this.paddingTop;
    }

    public float getPaddingBottom() {
        return this.paddingBottom;
    }

    public boolean isWordWrap() {
        return this.wordWrap;
    }

    public String getFontName() {
        return this.fontName;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    /** The font size in whole points, which sets the default text insets. */
    public int getSize() {
        // Math.round rounds half up to the nearest int, so 10.5 gives 11 and 10.4 gives 10.
        return Math.round(this.fontSize);
    }

    public int getUnderlineType() {
        return this.underlineType;
    }

    public boolean isBold() {
        return this.bold;
    }

    public boolean isItalic() {
        return this.italic;
    }

    public boolean isStrikeout() {
        return this.strikeout;
    }

    public boolean isDoubleStrikeout() {
        return this.doubleStrikeout;
    }

    public boolean isSuperscript() {
        return this.superscript;
    }

    public boolean isSubscript() {
        return this.subscript;
    }

    public Color getColor() {
        return this.color;
    }

    /**
     * No check is made, so a null colour is stored and getColor then returns null.
     */
    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isShadow() {
        return this.shadow;
    }

    public boolean isOutline() {
        return this.outline;
    }

    public boolean isEmboss() {
        return this.emboss;
    }

    public boolean isEngrave() {
        return this.engrave;
    }

    public boolean isSmallCaps() {
        return this.smallCaps;
    }

    public boolean isAllCaps() {
        return this.allCaps;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public float getSpacing() {
        return this.spacing;
    }

    public float getScale() {
        return this.scale;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTransparency(double transparency) {
        this.transparency = transparency;
    }

    public void setObscured(boolean obscured) {
        this.obscured = obscured;
    }
}
