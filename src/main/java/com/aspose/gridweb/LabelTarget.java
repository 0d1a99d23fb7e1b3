package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The tick labels of a chart axis as ChartLayoutBuilder sets them: font with its colour, number format (linked to
 * the source, or a code), rotation, alignment, and whether they shrink, are stacked or scale with the chart.
 */
public class LabelTarget {
    TextFont labelFont;
    Color labelColor = Color.getEmpty();
    LinkedNumberFormat runProperties;
    boolean autoScale;
    boolean linked = true;
    String code = "General";
    int labelRotation;
    int horizontalAlignment;
    int verticalAlignment;
    boolean shrink;
    boolean stacked;

    public void a(TextFont value) {
        labelFont = value;
    }

    public void a(Color value) {
        labelColor = value;
    }

    public void a(LinkedNumberFormat value) {
        runProperties = value;
    }

    /** Sets whether the font scales with the chart. */
    public void d(boolean value) {
        autoScale = value;
    }

    /** Sets whether the number format is linked to the source. */
    public void a(boolean value) {
        linked = value;
    }

    public void a(String value) {
        code = value;
    }

    /** The number format code. */
    public String f() {
        return code;
    }

    public void a(int value) {
        labelRotation = value;
    }

    public void b(int value) {
        horizontalAlignment = value;
    }

    public void c(int value) {
        verticalAlignment = value;
    }

    public void b(boolean value) {
        shrink = value;
    }

    public void c(boolean value) {
        stacked = value;
    }
}
