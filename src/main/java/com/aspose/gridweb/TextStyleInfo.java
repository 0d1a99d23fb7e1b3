package com.aspose.gridweb;

/**
 * The marker of a chart series or point (c:marker) as ChartLayoutBuilder reads it: its symbol, size, line and
 * fill.
 */
public class TextStyleInfo {
    /** Whether the size is automatic. */
    public boolean a = true;
    /** The symbol: 0 automatic, 1 none, 2 square, 3 diamond, 4 triangle, 5 x, 6 star, 7 dot, 8 dash, 9 circle, 10 plus. */
    int symbol;
    /** The size in points. */
    int size = 5;
    BorderStyle line;
    FillStyle fill;

    /** The line of the marker, made when first asked for. */
    public BorderStyle b() {
        if (line == null) {
            line = new BorderStyle();
        }
        return line;
    }

    /** The fill of the marker, made when first asked for. */
    public FillStyle c() {
        if (fill == null) {
            fill = new FillStyle(null);
        }
        return fill;
    }

    public int d() {
        return symbol;
    }

    public int e() {
        return size;
    }

    /** The fill of the marker, or null. */
    public FillStyle f() {
        return fill;
    }

    /** The line of the marker, or null. */
    public BorderStyle g() {
        return line;
    }
}
