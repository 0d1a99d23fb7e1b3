package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * A point of a chart series: value (and x value, bubble size), number formats, fill, border, marker and data labels.
 */
public class SeriesPoint {
    private SeriesPointList list;
    private int index;
    private double value;
    private double xValue;
    private double bubbleSize;
    /**
     * NaN marks "no position set"; hasPosition tests for exactly that, so any real number, 0
     * included, counts as set.
     */
    private double position = Double.NaN;
    private int explosion;
    private Object category;
    private int categoryType;
    private Object rawValue;
    private boolean empty;
    private boolean nonNumeric;
    /**
     * The x value counts as blank until a(double) sets one or b(boolean) clears the flag;
     * setXValue leaves the flag as it is.
     */
    private boolean xValueNull = true;
    private boolean total;
    private int valueKind;
    /**
     * Both formats start as "General" and linked to the source cells.
     */
    private String valueFormat = "General";
    private boolean valueFormatLinked = true;
    private boolean valueDateFormat;
    private String categoryFormat = "General";
    private boolean categoryFormatLinked = true;
    private boolean categoryDateFormat;
    private boolean invertIfNegative;
    private FillTarget area = new FillTarget();
    private LeaderLineSettings border = new LeaderLineSettings();
    private MarkerStyle marker = new MarkerStyle();
    private String labelContent = "";

    public SeriesPointList getOwner() {
        return list;
    }

    /** The points the point belongs to. */
    public SeriesPointList getParent() {
        return list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public double getValue() {
        return value;
    }

    public double getYValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getXValue() {
        return xValue;
    }

    public void setXValue(double value) {
        this.xValue = value;
    }

    /** Sets the x value (a scatter or bubble point's), which is then not blank. */
    public void a(double value) {
        this.xValue = value;
        // Unlike setXValue, this also marks the x value as present.
        this.xValueNull = false;
    }

    public double getBubbleSize() {
        return bubbleSize;
    }

    public void c(double value) {
        this.bubbleSize = value;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double value) {
        this.position = value;
    }

    public int getExplosion() {
        return explosion;
    }

    public void setCategory(Object value) {
        this.category = value;
    }

    public void setCategoryType(int value) {
        this.categoryType = value;
    }

    public Object getRawValue() {
        return rawValue;
    }

    public void setRawValue(Object value) {
        this.rawValue = value;
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * isEmpty, isBlank and isYValueNull all read the same flag, which setEmpty and a(boolean) both
     * write.
     */
    public boolean isBlank() {
        return empty;
    }

    public void setEmpty(boolean value) {
        this.empty = value;
    }

    public void a(boolean value) {
        this.empty = value;
    }

    public boolean isNonNumeric() {
        return nonNumeric;
    }

    public boolean isXValueNull() {
        return xValueNull;
    }

    public boolean isTotal() {
        return total;
    }

    public int m() {
        return valueKind;
    }

    public String getValueFormat() {
        return valueFormat;
    }

    public String getNumberFormat() {
        return valueFormat;
    }

    public void b(String value) {
        this.valueFormat = value;
    }

    public boolean isValueFormatLinked() {
        return valueFormatLinked;
    }

    public boolean isSourceLinked() {
        return valueFormatLinked;
    }

    public boolean isNumberFormatLinked() {
        return valueFormatLinked;
    }

    public boolean isValueDateFormat() {
        return valueDateFormat;
    }

    /** Sets whether the value is an error (#N/A). */
    public void e(boolean value) {
        this.valueError = value;
    }

    public String getCategoryFormat() {
        return categoryFormat;
    }

    /** Sets the number format of the bubble size. */
    public void c(String value) {
        this.sizeFormat = value;
    }

    public boolean isCategoryFormatLinked() {
        return categoryFormatLinked;
    }

    public boolean isCategoryDateFormat() {
        return categoryDateFormat;
    }

    /** Sets whether the x value is an error. */
    public void d(boolean value) {
        this.xValueError = value;
    }

    public boolean isInvertIfNegative() {
        return invertIfNegative;
    }

    /** Sets whether the point is a total (a waterfall's subtotal). */
    public void j(boolean value) {
        this.total = value;
    }

    public FillTarget getArea() {
        return area;
    }

    public FillTarget fill() {
        return area;
    }

    public FillTarget g() {
        return area;
    }

    public LeaderLineSettings getBorder() {
        return border;
    }

    public DataLabelSet line() {
        return border;
    }

    public DataLabelSet getLine() {
        return border;
    }

    public DataLabelSet h() {
        return border;
    }

    public MarkerStyle getMarker() {
        return marker;
    }

    public MarkerStyle marker() {
        return marker;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public void setLabelContent(String value) {
        this.labelContent = value;
    }

    public SeriesPoint(SeriesPointList list) {
        // Gives the fill, border and marker a link back to this point before any of them is used.
        this.list = list;
        area.point = this;
        border.point = this;
        marker.point = this;
    }

    /**
     * Draws a legend key the point's fill, line or marker was given, on the chart of its series (an Excel 2007-style
     * series): the path filled in the point's colour, or outlined with its line at the width (in pixels).
     */
    void drawKey(GraphicsPath key, boolean filled, float width) {
        // Draws nothing for a point with no list, or whose list belongs to something other than a
        // Series.
        if (list == null || !(list.getOwner() instanceof Series)) {
            return;
        }
        Series series = (Series) list.getOwner();
        // The series' default point is passed on as null rather than as a point of its own.
        SeriesPoint point = this == series.getDefaultPoint() ? null : this;
        Canvas canvas = series.getChart().getCanvas();
        com.aspose.gridweb.emfplus.Pen pen = ChartShape.lineOf(series, point);
        // A filled key takes the fill only. An outlined key is skipped when the series and point
        // give no pen.
        if (filled) {
            canvas.fillPath(ChartShape.fillOf(series, point), key);
        } else if (pen != null) {
            // The width is floored at 1, so a width of 0.5 or 0 still draws a 1-pixel outline.
            pen.setWidth(Math.max(1f, width));
            canvas.drawPath(pen, key);
        }
    }

    /** Draws the marker where a legend key placed it, on the chart of the point's series. */
    void drawKey(MarkerStyle key) {
        if (list != null && list.getOwner() instanceof Series) {
            MarkerRenderer.markerShape(key, key.getLocation()).draw(((Series) list.getOwner()).getChart().getCanvas());
        }
    }

    public boolean isYValueNull() {
        return empty;
    }

    public boolean hasPosition() {
        return !Double.isNaN(position);
    }

    private CellFormat dataLabels;

    /** The data label format of the point, made when first asked for. */
    public CellFormat getDataLabels() {
        // Made once on first use and then reused. This needs a list whose owner is set; a point
        // built with a null list fails here.
        if (dataLabels == null) {
            dataLabels = createDataLabels();
        }
        return dataLabels;
    }

    protected CellFormat createDataLabels() {
        ChartBase chart = list.getOwner().getOwnerChart();
        // The chart is passed on only when it is a ChartModel, otherwise null.
        return new CellFormat(chart instanceof ChartModel ? (ChartModel) chart : null, this, index);
    }

    // The value, x value and bubble size as ChartLayoutBuilder reads them from the cells, with their formats.

    private boolean valueError;
    private boolean xValueError;
    private boolean interpolated;
    private boolean shadow;
    private String sizeFormat = "General";
    private boolean sizeDateFormat;
    private final FormatTarget labelFormat = new FormatTarget();

    /** Sets the value as the cell holds it. */
    public void b(Object value) {
        // Stores the cell's content as the raw value; the numeric value is left unchanged.
        setRawValue(value);
    }

    /** Sets the value type (FormattedSpan's codes: 0 number, 1 date, 2 error, 3 empty, 4 boolean, 5 text). */
    public void b(int kind) {
        this.valueKind = kind;
    }

    /** Sets the x value (or category) as the cell holds it. */
    public void a(Object value) {
        // The x value is kept as the category, with no conversion.
        setCategory(value);
    }

    /** Sets the type of the x value. */
    public void a(int kind) {
        setCategoryType(kind);
    }

    /** Sets the number format of the x value. */
    public void a(String value) {
        this.categoryFormat = value;
    }

    /** Sets whether the value's format shows a date. */
    public void g(boolean value) {
        this.valueDateFormat = value;
    }

    /** Sets whether the x value's format shows a date. */
    public void f(boolean value) {
        this.categoryDateFormat = value;
    }

    public void h(boolean value) {
        this.sizeDateFormat = value;
    }

    /** Sets whether the x value is blank. */
    public void b(boolean value) {
        this.xValueNull = value;
    }

    /** Sets whether a blank value is spanned by the line (interpolated from its neighbours). */
    public void c(boolean value) {
        this.interpolated = value;
    }

    /** Sets the explosion of a pie slice in percent of the radius. */
    public void a(float value) {
        // Rounds to the nearest whole percent: 12.4 gives 12, 12.5 gives 13.
        this.explosion = Math.round(value);
    }

    /** The marker. */
    public TextStyleTarget i() {
        return getMarker();
    }

    public void i(boolean value) {
        this.shadow = value;
    }

    /** The format of the point's data label. */
    public FormatTarget k() {
        return labelFormat;
    }
}
