package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * An axis of the Excel 2007-style chart model: the chart axis with the layout state its 2-D and 3-D layouts keep
 * (label padding, ticks, side) and the log-scale conversions they use.
 */
public class AxisContext extends Axis {
    public boolean bubbleMode;
    public boolean crossBetween;
    public boolean hasDateCategories;
    public boolean opposite;
    public ArrayList majorTicks = new ArrayList();
    public float leftPadding;
    public float rightPadding;
    public boolean singleSeriesType;
    private int alignment;
    private double calculatedMajorUnit;
    private int scaleMode;
    private boolean baseUnitAuto = true;
    public AxisContext alignedAxis;
    public boolean crossed;
    public boolean forcedVisible;
    public boolean hidden;
    public float labelMaxWidth;
    public float labelMaxHeight;
    public ArrayList labelTexts = new ArrayList();
    public boolean linkedToValueAxis;
    public boolean shareRange;
    private int labelSpacing = 1;
    private DataLabelSet defaultGridLines = new DataLabelSet();
    private boolean pending;

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int value) {
        this.alignment = value;
    }

    public double getCalculatedMajorUnit() {
        return calculatedMajorUnit;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(int value) {
        this.scaleMode = value;
    }

    public boolean isBaseUnitAuto() {
        return baseUnitAuto;
    }

    @Override
    protected ChartPane createTickLabels() {
        return new AxisTextSettings(this);
    }

    @Override
    public AxisTextSettings getTickLabels() {
        return (AxisTextSettings) tickLabels;
    }

    public AxisTextSettings getLabelText() {
        return (AxisTextSettings) tickLabels;
    }

    @Override
    public AxisTextSettings getPane() {
        return (AxisTextSettings) tickLabels;
    }

    @Override
    public AxisTextSettings getTickLabelStyle() {
        return (AxisTextSettings) tickLabels;
    }

    @Override
    public AxisTextSettings getTextStyle() {
        return (AxisTextSettings) tickLabels;
    }

    public ChartTitleLayout getTitleText() {
        return getTitle();
    }

    public AxisContext getCategoryInfo() {
        return this;
    }

    /** Text categories (not dates). */
    public boolean isTextCategory() {
        return getCategoryType() == 1;
    }

    /** Excel's name of the axis kind: catAx, valAx, dateAx or serAx (as the chart part names it, when it does). */
    public String getAxisTypeName() {
        if (!axisKind.isEmpty()) {
            return axisKind;
        }
        if (getAxisType() == 1) {
            return "valAx";
        }
        if (getAxisType() == 2) {
            return "serAx";
        }
        return isDateAxis() ? "dateAx" : "catAx";
    }

    /** Value axes run up the plot, category axes across (bar charts swap them). */
    public boolean isVertical() {
        boolean bars = CategoryMatcher.isBarType(getChart().getChartType());
        return getAxisType() == 1 ? !bars : bars;
    }

    public boolean isMaxAuto() {
        return isAutoMax();
    }

    public boolean isMinAuto() {
        return isAutoMin();
    }

    public void setMax(double value) {
        setMaximum(value);
    }

    public void setMin(double value) {
        setMinimum(value);
    }

    public double getLogMaximum() {
        return applyScale(getMaximum());
    }

    public double getLogMinimum() {
        return applyScale(getMinimum());
    }

    /** The major unit on the scale: 1 decade on a log axis. */
    public double getLogMajorUnit() {
        return isLogScale() ? Math.max(1, Math.round(applyScale(getMajorUnit()))) : getMajorUnit();
    }

    public double toLogScale(double value) {
        return applyScale(value);
    }

    public double toLogValue(double value) {
        return applyScale(value);
    }

    public double toScaleValue(double value) {
        return applyScale(value);
    }

    public double fromLogScale(double value) {
        return revertScale(value);
    }

    public double fromLogValue(Double value) {
        return revertScale(value.doubleValue());
    }

    public double fromScaleValue(double value) {
        return revertScale(value);
    }

    public int getLabelSpacing() {
        return labelSpacing;
    }

    public DataLabelSet getDefaultGridLines() {
        return defaultGridLines;
    }

    public void setGridLines(DataLabelSet value) {
        this.defaultGridLines = value;
    }

    public boolean hasPending() {
        return pending;
    }

    public String getTypeName() {
        return getAxisTypeName();
    }

    public boolean isAutoMaximum() {
        return isAutoMax();
    }

    public boolean isAutoMinimum() {
        return isAutoMin();
    }

    public void setAutoMaximum(boolean auto) {
        setAutoMax(auto);
        pending = true;
    }

    public void setAutoMinimum(boolean auto) {
        setAutoMin(auto);
        pending = true;
    }

    public void setAutoMajorUnit(boolean auto) {
        setMajorUnitAuto(auto);
        pending = true;
    }

    public void setAutoMinorUnit(boolean auto) {
        setMinorUnitAuto(auto);
        pending = true;
    }

    /** The axis itself keeps the scale changes that wait to be applied. */
    public AxisContext getPendingUpdates() {
        return this;
    }

    /** Applies the waiting scale changes: the automatic parts of the scale are worked out again. */
    public void flush() {
        if (pending) {
            finishScale();
            pending = false;
        }
    }

    /** The span of the scale (maximum less minimum, on the log scale for a log axis). */
    public double getScaleRange() {
        return getAxisEnd() - getAxisStart();
    }
}
