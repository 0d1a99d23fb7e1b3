package com.aspose.gridweb;

/**
 * A point of a chart series: value (and x value, bubble size), number formats, fill, border, marker and data labels.
 */
public class DataPoint2 {
    private CellList2 list;
    private int index;
    private double value;
    private double xValue;
    private double bubbleSize;
    private double position = Double.NaN;
    private int explosion;
    private Object category;
    private int categoryType;
    private Object rawValue;
    private boolean empty;
    private boolean nonNumeric;
    private boolean xValueNull = true;
    private boolean total;
    private int valueKind;
    private String valueFormat = "General";
    private boolean valueFormatLinked = true;
    private boolean valueDateFormat;
    private String categoryFormat = "General";
    private boolean categoryFormatLinked = true;
    private boolean categoryDateFormat;
    private boolean invertIfNegative;
    private FillTarget area = new FillTarget();
    private DataLabelSet border = new DataLabelSet();
    private MarkerStyle marker = new MarkerStyle();
    private String labelContent = "";

    public CellList2 getOwner() {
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

    public void a(double value) {
        this.xValue = value;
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

    public void e(boolean value) {
        this.valueDateFormat = value;
    }

    public String getCategoryFormat() {
        return categoryFormat;
    }

    public void c(String value) {
        this.categoryFormat = value;
    }

    public boolean isCategoryFormatLinked() {
        return categoryFormatLinked;
    }

    public boolean isCategoryDateFormat() {
        return categoryDateFormat;
    }

    public void d(boolean value) {
        this.categoryDateFormat = value;
    }

    public boolean isInvertIfNegative() {
        return invertIfNegative;
    }

    public void j(boolean value) {
        this.invertIfNegative = value;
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

    public DataLabelSet getBorder() {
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

    public DataPoint2(CellList2 list) {
        this.list = list;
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
        if (dataLabels == null) {
            dataLabels = createDataLabels();
        }
        return dataLabels;
    }

    protected CellFormat createDataLabels() {
        ChartBase chart = list.getOwner().getOwnerChart();
        return new CellFormat(chart instanceof ChartModel ? (ChartModel) chart : null, this, index);
    }
}
