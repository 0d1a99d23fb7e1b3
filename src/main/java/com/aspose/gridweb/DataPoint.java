package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;

/**
 * A point of a series of the classic chart model: besides the point data, its pie geometry (angles, radius,
 * explosion), the bounds it was drawn in and its label switches.
 */
public class DataPoint extends SeriesPoint implements ChartDataPoint {
    public boolean showValue;
    public boolean showCategoryName;
    public boolean showSeriesName;
    public boolean inSecondPlot;
    public Object formulaData;
    private float startAngle;
    private float endAngle;
    private float radius;
    /**
     * Starts as an empty box, so getLayout gives a non-null box until bounds are set.
     */
    private RectangleF bounds = new RectangleF(0, 0, 0, 0);
    private boolean hidden;
    private boolean separatorShown = true;
    private boolean builtInFormat = true;
    private int valueKind;
    private PageFont fill = new PageFont();

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float value) {
        this.startAngle = value;
    }

    public float getEndAngle() {
        return endAngle;
    }

    public void setEndAngle(float value) {
        this.endAngle = value;
    }

    public void setRadius(float value) {
        this.radius = value;
    }

    public RectangleF getBounds() {
        return bounds;
    }

    public void setBounds(RectangleF value) {
        this.bounds = value;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public boolean isSeparatorShown() {
        return separatorShown;
    }

    public boolean isBuiltInFormat() {
        return builtInFormat;
    }

    public int getValueKind() {
        return valueKind;
    }

    public DataPoint(SeriesPointList list) {
        super(list);
    }

    /** The cell a sparkline shows in. */
    private int row;
    private int column;

    void setRow(int value) {
        row = value;
    }

    void setColumn(int value) {
        column = value;
    }

    @Override
    protected CellFormat createDataLabels() {
        // getDataLabels casts to DataLabel, so this factory must keep returning one.
        return new DataLabel(this);
    }

    @Override
    public DataLabel getDataLabels() {
        return (DataLabel) super.getDataLabels();
    }

    /** The chart the point belongs to. */
    public ClassicChartModel getChart() {
        // The cast throws ClassCastException when the owning chart is not a ClassicChartModel.
        return (ClassicChartModel) getOwner().getOwner().getOwnerChart();
    }

    public String getValueNumberFormat() {
        return getValueFormat();
    }

    public boolean isValueNumberFormatLinked() {
        return isValueFormatLinked();
    }

    public boolean isFormatLinked() {
        return isValueFormatLinked();
    }

    /** The number format the point's labels use: the series' (linked) one or the label's own. */
    public String getLabel() {
        // With source formats the series' value format wins over the label's own.
        return getDataLabels().useSourceFormats() ? getValueFormat() : getDataLabels().getNumberFormat();
    }

    /** Whether the labels of the point show values. */
    public boolean isVisible() {
        return getDataLabels().showValue();
    }

    /** The decimal places the value shows with in the general format. */
    public int getDecimals() {
        return MathUtil.getDecimalPlaces(getValue());
    }

    /** The text the point's label shows: its value in the point's number format. */
    public String getText() {
        // The value is formatted as linked or not, as the point says, and in the chart's 1900 or
        // 1904 date system.
        return ChartNumberFormatter.format(getChart().getSettings(), Double.valueOf(getValue()), getValueFormat(),
                isValueFormatLinked(), getChart().isDate1904());
    }

    public DataLabel getDataLabel() {
        return getDataLabels();
    }

    /** The format of the point's area: its fill. */
    public FillTarget getFormat() {
        return fill();
    }

    /** The fill of the point, painting on the chart's canvas. */
    public PageFont getFill() {
        // The canvas is rebound on each call, so the fill paints on the chart's current canvas.
        fill.canvas = getChart().getCanvas();
        return fill;
    }

    /** The outline of the point (its border line), drawing on the chart's canvas. */
    public DataLabelSet getStroke() {
        DataLabelSet border = getBorder();
        // This rebinds the canvas of the shared border object itself, not of a copy.
        border.canvas = getChart().getCanvas();
        return border;
    }

    /** Whether the point is hidden (its label is not drawn). */
    public boolean K() {
        return isHidden();
    }

    @Override
    public float getAngle() {
        // The midpoint of the slice: start 30 and end 90 give 60.
        return (startAngle + endAngle) / 2;
    }

    @Override
    public RectangleF getLayout() {
        return bounds;
    }

    @Override
    public float getOffsetX() {
        // The label's shift from its default place: x 120 against a default of 100 gives 20.
        return getDataLabels().bounds.getX() - getDataLabels().defaultBounds.getX();
    }

    @Override
    public float getOffsetY() {
        return getDataLabels().bounds.getY() - getDataLabels().defaultBounds.getY();
    }

    @Override
    public boolean isShowValue() {
        return showValue;
    }

    @Override
    public boolean isShowCategoryName() {
        return showCategoryName;
    }

    @Override
    public boolean isShowSeriesName() {
        return showSeriesName;
    }

    /**
     * One format per point; every call returns this same instance.
     */
    private final BorderSimple labelFormat = new BorderSimple();

    /** The simple format of the point's data label: colour, fill and border. */
    @Override
    public BorderSimple getFontSpec() {
        return labelFormat;
    }

    @Override
    public DataLabel getLeader() {
        return getDataLabels();
    }
}
