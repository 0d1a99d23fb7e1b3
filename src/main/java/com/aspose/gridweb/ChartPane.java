/*
 * Holds the tick label settings of one chart axis on top of the inherited label style, and derives
 * the pixel measures the layout needs from them: a line height from the font size, and the gap to
 * the axis, which an explicit pixel offset overrides. The label frame is one object made with the
 * pane and handed out for the layout to fill.
 */
package com.aspose.gridweb;

/**
 * The tick labels of a chart axis: font, colours, number format, rotation and the offsets the layout fills.
 */
public class ChartPane extends TickLabelStyle {
    private Axis axis;
    /**
     * The empty colour here means no alternate colour is set, which differs from transparent
     * black.
     */
    private Color altColor = Color.getEmpty();
    private String numberFormat = "General";
    private boolean linkedToSource = true;
    private boolean autoRotation = true;
    private int textDirection;
    private boolean showAll;
    private int offset = 100;
    private int pixelOffset;
    private int characterWidth;
    private float scale = 1;
    private LabelArea frame = new LabelArea();

    public Axis getAxis() {
        return axis;
    }

    public Color getAltColor() {
        return altColor;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String value) {
        this.numberFormat = value;
    }

    public boolean isLinkedToSource() {
        return linkedToSource;
    }

    /**
     * These four getters return the same flag; it is private and nothing in this class sets it, so
     * it stays true.
     */
    public boolean isSourceLinked() {
        return linkedToSource;
    }

    public boolean isNumberFormatLinked() {
        return linkedToSource;
    }

    public boolean useSeriesNumberFormat() {
        return linkedToSource;
    }

    public boolean isAutoRotation() {
        return autoRotation;
    }

    public void setAutoRotation(boolean value) {
        this.autoRotation = value;
    }

    public int getTextDirection() {
        return textDirection;
    }

    public void setTextDirection(int value) {
        this.textDirection = value;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean value) {
        this.showAll = value;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    /**
     * Returns the value stored by setPixelOffset, which getSpacing prefers over the percentage
     * offset whenever it is positive.
     */
    public int getLabelDistance() {
        return pixelOffset;
    }

    public void setPixelOffset(int value) {
        this.pixelOffset = value;
    }

    public void setCharacterWidth(int value) {
        this.characterWidth = value;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float value) {
        this.scale = value;
    }

    public ChartPane(Axis axis) {
        this.axis = axis;
    }

    /** The height of a line of label text, in pixels. */
    public float getTextHeight() {
        // Converts points to pixels at 96 dpi, then adds 20% line spacing; for example, a 12-point
        // font gives 12 * 96 / 72 = 16 pixels, and 16 * 1.2 = 19.2.
        return getFont().getSize() * 96f / 72f * 1.2f;
    }

    /** The gap between the axis line and its labels: the tick length plus the label distance. */
    public float getSpacing() {
        // A zero or negative pixel offset falls back to offset as a percentage of half a line; for
        // example, a 10-point font (16 px line) with the default offset of 100 gives 16 * 100 /
        // 200 = 8 px.
        return pixelOffset > 0 ? pixelOffset : getTextHeight() * offset / 200f;
    }

    public Color getFontColor() {
        return getColor();
    }

    public int getTextRotation() {
        return getRotation();
    }

    public LabelArea getFrame() {
        return frame;
    }
}
