package com.aspose.gridweb;

/**
 * A frame of a chart part as ChartLayoutBuilder reads it (the chart and plot areas, titles, labels): its kind of
 * line (0 automatic), line, fill, font and its position and size, manual (in 1/4000 of the chart) or automatic.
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
    boolean autoSize = true;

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

    /** Whether the frame is placed automatically. */
    public boolean A() {
        return autoX && autoY;
    }

    /** Whether the frame is sized automatically. */
    public boolean D() {
        return autoSize;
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

    /** Whether the left edge is placed automatically. */
    public boolean B() {
        return autoX;
    }

    /** Whether the top edge is placed automatically. */
    public boolean C() {
        return autoY;
    }
}
