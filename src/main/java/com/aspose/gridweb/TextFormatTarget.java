package com.aspose.gridweb;

/**
 * The line format of a chart element as ChartLayoutBuilder sets it: the formatting (0 none, 1 automatic,
 * 2 custom), the colour (automatic, or a colour with its theme colour), the line's details and its gradient.
 */
public class TextFormatTarget {
    /** The width (in pixels), compound, dash, cap and join of a line and its arrow heads. */
    public static class Details {
        double width = 1;
        int compound;
        int dash;
        int cap;
        int join;
        int beginWidth = 1;
        int beginLength = 1;
        int beginType;
        int endWidth = 1;
        int endLength = 1;
        int endType;

        /** Sets the width in pixels. */
        public void a(double value) {
            width = value;
        }

        public void a(int value) {
            compound = value;
        }

        /** Sets the dash style: 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot. */
        public void b(int value) {
            dash = value;
        }

        public void c(int value) {
            cap = value;
        }

        public void d(int value) {
            join = value;
        }

        public void e(int value) {
            beginWidth = value;
        }

        public void f(int value) {
            beginLength = value;
        }

        public void g(int value) {
            beginType = value;
        }

        public void h(int value) {
            endWidth = value;
        }

        public void i(int value) {
            endLength = value;
        }

        public void j(int value) {
            endType = value;
        }
    }

    int formatting = 1;
    boolean autoColor = true;
    Color lineColor = Color.getEmpty();
    ColorSpec themeColor;
    private Details details;
    private GradientTarget gradient;

    public void a(int value) {
        formatting = value;
    }

    /** Sets whether the line takes the automatic colour. */
    public void a(boolean value) {
        autoColor = value;
    }

    public void a(Color value) {
        lineColor = value;
    }

    /** Sets the theme colour the colour comes from. */
    public void a(ColorSpec value) {
        themeColor = value;
    }

    /** The details of the line, made when first asked for. */
    public Details a() {
        if (details == null) {
            details = new Details();
        }
        return details;
    }

    /** The gradient of a gradient line, made when first asked for. */
    public GradientTarget c() {
        if (gradient == null) {
            gradient = new GradientTarget();
        }
        return gradient;
    }
}
