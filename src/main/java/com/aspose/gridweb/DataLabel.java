package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;

/**
 * The data label of a point of the classic chart model: what it shows (value, percentage, category, series name,
 * legend key), its number format, position (0 automatic, 1 inside end, 2 inside base, 3 centre, 4 outside end,
 * 8 best fit, 9 moved) and the geometry its pie layout fills (bounds, anchor and leader line points).
 */
public class DataLabel extends CellFormat {
    public RectangleF bounds = new RectangleF(0, 0, 0, 0);
    public RectangleF defaultBounds = new RectangleF(0, 0, 0, 0);
    public RectangleF originalBounds = new RectangleF(0, 0, 0, 0);
    public PointF anchor = new PointF(0, 0);
    public PointF attachPoint = PointF.empty();
    public PointF elbowPoint = PointF.empty();
    public double angle;
    public boolean hasLeader;
    public double percentCorrection;
    private DataPoint point;
    private LabelArea frame = new LabelArea();
    private int rotation;
    private int horizontalAlignment = 1;
    private int verticalAlignment = 1;

    public LabelArea getFrame() {
        return frame;
    }

    /**
     * This returns the same object as getFrame and getOwner.
     */
    public LabelArea getTextBounds() {
        return frame;
    }

    /** What the label shows and how, as the chart builder set it for its point (ChartLayoutBuilder). */
    private FormatTarget format() {
        // The show flags, number format, text and position are read from and written to the
        // point's format target, not stored in the label.
        return point.k();
    }

    public boolean showValue() {
        return format().showValue;
    }

    public void setShowValue(boolean value) {
        format().showValue = value;
    }

    public boolean showPercentage() {
        return format().showPercentage;
    }

    public void setShowPercentage(boolean value) {
        format().showPercentage = value;
    }

    public boolean showCategoryName() {
        return format().showCategoryName;
    }

    public void setShowCategoryName(boolean value) {
        format().showCategoryName = value;
    }

    public boolean showSeriesName() {
        return format().showSeriesName;
    }

    public void setShowSeriesName(boolean value) {
        format().showSeriesName = value;
    }

    public boolean showLegendKey() {
        return format().showLegendKey;
    }

    public boolean useSourceFormats() {
        return format().linked;
    }

    public boolean isNumberFormatLinked() {
        return format().linked;
    }

    public String getNumberFormat() {
        // A null code reads as General, so setting null brings that back.
        return format().code == null ? "General" : format().code;
    }

    public void setNumberFormat(String value) {
        format().code = value;
    }

    /** The text between the parts of the label: its own, else a comma. */
    public String getSeparator() {
        // An empty separator counts as none, the same as null.
        return format().separator == null || format().separator.isEmpty() ? ", " : format().separator;
    }

    public String getText() {
        return format().text;
    }

    public void setText(String value) {
        format().text = value;
    }

    public int getPosition() {
        return format().position;
    }

    public void setPosition(int value) {
        format().position = value;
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
        // Non-empty custom text alone makes the label shown. The legend key alone does not, unlike
        // in isVisible.
        return showValue() || showPercentage() || showCategoryName() || showSeriesName()
                || getText() != null && getText().length() > 0;
    }

    public boolean isBestFit() {
        return getPosition() == 8;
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
        // The font size in points becomes pixels at 96 per inch, then is scaled by 0.7. For
        // example, 10 pt gives 10 * 96 / 72 * 0.7, about 9.33 px.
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
        // The angle is first brought into 0 to 360, even when negative, then shifted by half an
        // octant so each region is centred on its compass point. The last % 8 folds 337.5 to 360
        // back to octant 0.
        int octant = (int) Math.floor((((angle % 360) + 360) % 360 + 22.5) / 45) % 8;
        // Octant 0 (east) gives 2 and octant 7 gives 8. For example, 90 gives octant 2, region 4
        // (south). -30 becomes 330, octant 7, region 1 (north-east).
        return (octant + 1) % 8 + 1;
    }

    /** Whether the label shows anything. */
    public boolean isVisible() {
        return showValue() || showPercentage() || showCategoryName() || showSeriesName() || showLegendKey();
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
