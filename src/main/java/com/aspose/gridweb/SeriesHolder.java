package com.aspose.gridweb;

/**
 * A category of a chart as ChartLayoutBuilder reads it from the category cells: its value, number format, value
 * type (0 number, 1 date, 2 error, 3 empty, 4 boolean, 5 text), flags, and its sub-categories on the lower levels.
 */
public class SeriesHolder {
    public boolean g;
    private SeriesHolder parent;
    private Object value;
    private String format = "General";
    private int valueType;
    private boolean dateCell;
    private boolean text;
    private boolean hidden;
    private NodeList children = new NodeList(this);

    public SeriesHolder getParent() {
        return parent;
    }

    public Object a() {
        return value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String c() {
        return format;
    }

    public String getFormat() {
        return format;
    }

    public String getFormatCode() {
        return format;
    }

    public void a(String value) {
        this.format = value;
    }

    public void setFormat(String value) {
        this.format = value;
    }

    public int h() {
        return valueType;
    }

    public int getValueType() {
        return valueType;
    }

    public void a(int value) {
        this.valueType = value;
    }

    public boolean isDate() {
        return dateCell;
    }

    /** Sets whether the category is blank (an empty cell). */
    public void c(boolean value) {
        this.hidden = value;
    }

    /** Sets whether the value is a date (its number format shows a date). */
    public void b(boolean value) {
        this.dateCell = value;
    }

    public void setDate(boolean value) {
        this.dateCell = value;
    }

    /** Whether the value is a date. */
    public boolean d() {
        return dateCell;
    }

    public void setText(boolean value) {
        this.text = value;
    }

    /** Whether the category is blank. */
    public boolean e() {
        return hidden;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public NodeList f() {
        return children;
    }

    public NodeList getValues() {
        return children;
    }

    public SeriesHolder(SeriesHolder parent, Object value) {
        this.parent = parent;
        this.value = value;
    }
}
