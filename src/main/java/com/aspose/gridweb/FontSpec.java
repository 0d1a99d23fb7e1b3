package com.aspose.gridweb;

/**
 * The line and text format of a drawing node as a file gives it: line colour, transparency (0 to 1), width in
 * points, dash, compound, cap and join types, the arrows at both ends (type, width, length) and whether the line
 * is drawn (fill type 1 none); for text the font name, size, caps, baseline, the four margins under their alignment
 * names, and whether the spec is given at all (flag 1) with its style code.
 */
public class FontSpec {
    Color color = Color.getBlack();
    double transparency;
    double width = 0.75;
    int fillType = 2;
    /** The dash style (as ValueParser.parseDashStyle gives it): 6 solid. */
    int dashStyle = 6;
    int compoundType;
    int capType;
    int joinType;
    // the arrows are of medium width and length (1), the default of both file formats
    int beginArrowType;
    int beginArrowWidth = 1;
    int beginArrowLength = 1;
    int endArrowType;
    int endArrowWidth = 1;
    int endArrowLength = 1;
    int flag;
    int styleCode;
    String fontName = "";
    double size = 10;
    int capitalization;
    int baselineAlignment;
    int hiddenState;
    int horizontalAlignment;
    int altHorizontalAlignment;
    int verticalAlignment;
    int altVerticalAlignment;
    int indentAlignment;
    int altIndentAlignment;

    public Color getColor() {
        return this.color;
    }

    public double getTransparency() {
        return this.transparency;
    }

    public double getWidth() {
        return this.width;
    }

    /** The line's fill: 1 none, 2 solid. */
    public int getFillType() {
        return this.fillType;
    }

    public void setFillType(int value) {
        this.fillType = value;
    }

    /** Sets the line width in points. */
    public void setWeight(double value) {
        this.width = value;
    }

    /** The line width in pixels at 96 dpi. */
    public double getWidthPixels() {
        return this.width * 96 / 72;
    }

    public void copyFrom(FontSpec source) {
        this.color = source.color;
        this.transparency = source.transparency;
        this.width = source.width;
        this.fillType = source.fillType;
        this.dashStyle = source.dashStyle;
        this.compoundType = source.compoundType;
        this.capType = source.capType;
        this.joinType = source.joinType;
        this.beginArrowType = source.beginArrowType;
        this.beginArrowWidth = source.beginArrowWidth;
        this.beginArrowLength = source.beginArrowLength;
        this.endArrowType = source.endArrowType;
        this.endArrowWidth = source.endArrowWidth;
        this.endArrowLength = source.endArrowLength;
    }

    /** Tells whether the line is drawn with a solid fill. */
    public boolean isSolid() {
        return this.fillType == 2;
    }

    public boolean isVisible() {
        return this.fillType != 1;
    }

    public int getDashStyle() {
        return this.dashStyle;
    }

    public void setDashStyle(int value) {
        this.dashStyle = value;
    }

    public int getCompoundType() {
        return this.compoundType;
    }

    public void setCompoundType(int value) {
        this.compoundType = value;
    }

    public int getCapType() {
        return this.capType;
    }

    public int getJoinType() {
        return this.joinType;
    }

    public int getBeginArrowType() {
        return this.beginArrowType;
    }

    public void setBeginArrow(int type) {
        this.beginArrowType = type;
    }

    public int getBeginArrowWidth() {
        return this.beginArrowWidth;
    }

    public int getBeginArrowLength() {
        return this.beginArrowLength;
    }

    public int getEndArrowType() {
        return this.endArrowType;
    }

    public void setEndArrow(int type) {
        this.endArrowType = type;
    }

    public int getEndArrowWidth() {
        return this.endArrowWidth;
    }

    public int getEndArrowLength() {
        return this.endArrowLength;
    }

    public int getFlag() {
        return this.flag;
    }

    public int getStyleCode() {
        return this.styleCode;
    }

    public String getFontName() {
        return this.fontName;
    }

    public double getSize() {
        return this.size;
    }

    public int getCapitalization() {
        return this.capitalization;
    }

    public int getBaselineAlignment() {
        return this.baselineAlignment;
    }

    /** 1 when the text is hidden. */
    public int getHiddenState() {
        return this.hiddenState;
    }

    public int getHorizontalAlignment() {
        return this.horizontalAlignment;
    }

    public int getAltHorizontalAlignment() {
        return this.altHorizontalAlignment;
    }

    public int getVerticalAlignment() {
        return this.verticalAlignment;
    }

    public int getAltVerticalAlignment() {
        return this.altVerticalAlignment;
    }

    public int getIndentAlignment() {
        return this.indentAlignment;
    }

    public int getAltIndentAlignment() {
        return this.altIndentAlignment;
    }
}
