package com.aspose.gridweb;

/**
 * The data labels of a chart series, point or trendline as ChartLayoutBuilder sets them: what they show, the
 * separator, number formats, text (plain or as runs), frame, alignment, rotation, direction, position and shape.
 */
public class FormatTarget {
    private final TextFrame frame = new TextFrame();
    private final FormulaList runs = new FormulaList();
    private final GeometryValues adjustValues = new GeometryValues();
    /** The data labels of the chart part the format comes from. */
    CellStyle source;
    boolean showValue;
    boolean showCategoryName;
    boolean showSeriesName;
    boolean showPercentage;
    boolean showBubbleSize;
    boolean showLegendKey;
    boolean showCellRange;
    /**
     * A new label format shows the automatic text, with a number format linked to its source,
     * until k or i clears these.
     */
    boolean autoText = true;
    boolean linked = true;
    boolean stacked;
    String separator;
    String text;
    /**
     * The number format code, kept apart from the id in numberFormat; q returns it.
     */
    String code;
    int numberFormat;
    int percentageFormat;
    int orientation;
    int horizontalAlignment;
    int verticalAlignment;
    int direction;
    int shape;
    int position;

    public TextFrame c() {
        return frame;
    }

    /** The text runs (rich text), empty for plain text. */
    public FormulaList v() {
        return runs;
    }

    /** The adjust values of the label's shape. */
    public GeometryValues B() {
        return adjustValues;
    }

    /** The number format code. */
    public String q() {
        return code;
    }

    /** Whether the labels show the values of the cells of their range. */
    public boolean u() {
        return showCellRange;
    }

    /**
     * The single-letter setters are overloaded by argument type. a(boolean) sets showValue,
     * a(String) sets the separator and a(int) sets the number format, so the argument's type
     * decides which field changes.
     */
    public void a(CellStyle value) {
        source = value;
    }

    public void a(boolean value) {
        showValue = value;
    }

    public void b(boolean value) {
        showCategoryName = value;
    }

    public void c(boolean value) {
        showSeriesName = value;
    }

    public void d(boolean value) {
        showPercentage = value;
    }

    public void e(boolean value) {
        showBubbleSize = value;
    }

    public void f(boolean value) {
        showLegendKey = value;
    }

    /** Sets whether the text is the automatic one (what the labels show). */
    public void k(boolean value) {
        autoText = value;
    }

    /** Sets whether the number format is linked to the source. */
    public void i(boolean value) {
        linked = value;
    }

    public void h(boolean value) {
        stacked = value;
    }

    public void a(String value) {
        separator = value;
    }

    public void b(String value) {
        code = value;
    }

    public void c(String value) {
        text = value;
    }

    /** Sets the number format id. */
    public void a(int value) {
        numberFormat = value;
    }

    /** Sets the number format id of the percentage. */
    public void b(int value) {
        percentageFormat = value;
    }

    /** Sets the orientation of the text (0 horizontal). */
    public void d(int value) {
        orientation = value;
    }

    public void e(int value) {
        horizontalAlignment = value;
    }

    public void f(int value) {
        verticalAlignment = value;
    }

    public void g(int value) {
        direction = value;
    }

    public void h(int value) {
        shape = value;
    }

    /** Sets the position: 0 automatic, 1 inside end, 2 inside base, 3 centre, 4 outside end, 8 best fit. */
    public void j(int value) {
        position = value;
    }
}
