package com.aspose.gridweb;

/**
 * A point of a chart series as the chart's calculation records it: the value, label text, switches and decimals,
 * the position, size and label offset it was drawn with, the kind of fill and the slice angle, the fill, line and
 * data label formats it takes, and the frame of its data label (in 1/4000 of the chart).
 */
public abstract class PointCell {
    double value;
    /** The kind of fill the point was drawn with (ValueConverter.toAngle). */
    int format;
    String text;
    int angle;
    float width;
    float height;
    float x;
    float y;
    float offsetX;
    float offsetY;
    int decimals;
    boolean showValue;
    boolean showCategoryName;
    boolean showSeriesName;
    private FontStyle fill;
    private Borders labels;
    private final BaseStyle leader = new BaseStyle();

    public void setValue(double value) {
        this.value = value;
    }

    public void setFormat(int value) {
        this.format = value;
    }

    public void setText(String value) {
        this.text = value;
    }

    public void setAngle(int value) {
        this.angle = value;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setDecimals(int value) {
        this.decimals = value;
    }

    public void setShowValue(boolean value) {
        this.showValue = value;
    }

    public void setShowCategoryName(boolean value) {
        this.showCategoryName = value;
    }

    public void setShowSeriesName(boolean value) {
        this.showSeriesName = value;
    }

    /** The chart the point belongs to. */
    public abstract GroupRenderer getChart();

    /** The point's own fill, or null when it takes the series'. */
    public FontStyle getFont() {
        return fill;
    }

    /** The point's fill, made when first asked for. */
    public FontStyle getFill() {
        if (fill == null) {
            fill = new FontStyle(true);
        }
        return fill;
    }

    /** The point's own line, or null when it takes the series'. */
    public abstract BorderStyle getBorder();

    /** The point's line, made when first asked for. */
    public abstract BorderStyle getBorderStyle();

    /** The format of the point's own data label, or null. */
    public Borders getLabel() {
        return labels;
    }

    /** The format of the point's data label, made when first asked for. */
    public Borders getLabelSet() {
        if (labels == null) {
            labels = new Borders();
            labels.owner = getChart();
        }
        return labels;
    }

    /** The frame of the point's data label. */
    public BaseStyle getLeader() {
        return leader;
    }
}
