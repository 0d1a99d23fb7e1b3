package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle2;

/**
 * The data label of a point of the classic chart model: what it shows (value, percentage, category, series name,
 * legend key), its number format, position (0 automatic, 1 inside end, 2 inside base, 3 centre, 4 outside end,
 * 8 best fit, 9 moved) and the geometry its pie layout fills (bounds, anchor and leader line points).
 */
public class DataLabel extends CellFormat {
    public Rectangle2 bounds = new Rectangle2(0, 0, 0, 0);
    public Rectangle2 defaultBounds = new Rectangle2(0, 0, 0, 0);
    public Rectangle2 originalBounds = new Rectangle2(0, 0, 0, 0);
    public PointF anchor = new PointF(0, 0);
    public PointF attachPoint = PointF.empty();
    public PointF elbowPoint = PointF.empty();
    public double angle;
    public boolean hasLeader;
    public double percentCorrection;
    private DataPoint point;
    private LabelArea frame = new LabelArea();
    private boolean showValue;
    private boolean showPercentage;
    private boolean showCategoryName;
    private boolean showSeriesName;
    private boolean showLegendKey;
    private boolean useSourceFormats = true;
    private String numberFormat = "General";
    private String separator = " ";
    private String text;
    private int position;
    private int rotation;
    private int horizontalAlignment = 1;
    private int verticalAlignment = 1;

    public LabelArea getFrame() {
        return frame;
    }

    public LabelArea getTextBounds() {
        return frame;
    }

    public boolean showValue() {
        return showValue;
    }

    public void setShowValue(boolean value) {
        this.showValue = value;
    }

    public boolean showPercentage() {
        return showPercentage;
    }

    public void setShowPercentage(boolean value) {
        this.showPercentage = value;
    }

    public boolean showCategoryName() {
        return showCategoryName;
    }

    public void setShowCategoryName(boolean value) {
        this.showCategoryName = value;
    }

    public boolean showSeriesName() {
        return showSeriesName;
    }

    public void setShowSeriesName(boolean value) {
        this.showSeriesName = value;
    }

    public boolean showLegendKey() {
        return showLegendKey;
    }

    public boolean useSourceFormats() {
        return useSourceFormats;
    }

    public boolean isNumberFormatLinked() {
        return useSourceFormats;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String value) {
        this.numberFormat = value;
    }

    public String getSeparator() {
        return separator;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int value) {
        this.rotation = value;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int value) {
        this.horizontalAlignment = value;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int value) {
        this.verticalAlignment = value;
    }

    public DataLabel(DataPoint point) {
        super(null, point, 0);
        this.point = point;
    }

    /** The label shows when it shows anything. */
    public boolean isShown() {
        return showValue || showPercentage || showCategoryName || showSeriesName || (text != null && text.length() > 0);
    }

    public boolean isBestFit() {
        return position == 8;
    }

    /** Whether the label sits left of the pie centre (its anchor angle points left). */
    public boolean isLeftSide() {
        return Math.cos(angle) < 0;
    }

    public boolean isLowerHalf() {
        return Math.sin(angle) < 0;
    }

    /** The legend key is a square as high as the label font. */
    public float getLegendKeyWidth() {
        return frame.getFont().getSize() * 96f / 72f * 0.7f;
    }

    public float getLegendKeyHeight() {
        return getLegendKeyWidth();
    }

    /**
     * The compass region of the pie the label lies in, by its slice's middle angle (clockwise from three o'clock):
     * 1 north-east, 2 east, 3 south-east, 4 south, 5 south-west, 6 west, 7 north-west, 8 north.
     */
    public int getOverlapRegion() {
        int octant = (int) Math.floor((((angle % 360) + 360) % 360 + 22.5) / 45) % 8;
        return (octant + 1) % 8 + 1;
    }

    /** Whether the label shows anything. */
    public boolean isVisible() {
        return showValue || showPercentage || showCategoryName || showSeriesName || showLegendKey;
    }

    /** Whether the label's frame has a border, which pads its text on the sides as well. */
    public boolean isFlag() {
        return frame.getBorder().isVisible();
    }

    /** The frame the label was laid out in. */
    public LabelArea getOwner() {
        return frame;
    }
}
