package com.aspose.gridweb;

/**
 * A framed text element of a chart part (a trendline or display unit label) as ChartLayoutBuilder reads it: line
 * (0 automatic), fill, font and its position, manual (in 1/4000 of the chart) or automatic.
 */
public class ErrorBarSpec {
    int lineType;
    BorderStyle line;
    FillStyle fill;
    boolean hasFont;
    FontStyle font;
    boolean autoX = true;
    boolean autoY = true;
    double x;
    double y;
    int width;
    int height;
    int horizontalAlignment;
    int verticalAlignment;

    public int m() {
        return lineType;
    }

    public BorderStyle n() {
        return line;
    }

    public FillStyle p() {
        return fill;
    }

    public boolean t() {
        return hasFont;
    }

    public FontStyle e() {
        return font;
    }

    public boolean A() {
        return autoX;
    }

    public boolean D() {
        return autoY;
    }

    public double E() {
        return x;
    }

    public double F() {
        return y;
    }

    public int d() {
        return width;
    }

    public int c() {
        return height;
    }

    public int B() {
        return horizontalAlignment;
    }

    public int C() {
        return verticalAlignment;
    }
}
