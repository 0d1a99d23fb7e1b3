package com.aspose.gridweb;

/**
 * Converts values between the cell model, the formula engine and the chart model.
 */
public final class ValueConverter {
    private ValueConverter() {
    }

    /**
     * A cell value (type 0 blank, 1 number, 2 boolean, 3 error text, 4 string, 5 formula with its cached result,
     * 6 integer) as an array item of the formula engine.
     */
    static ArrayItem convert(int type, Object data) {
        switch (type) {
            case 1:
            case 6:
                return new ArrayDoubleItem(((Number) data).doubleValue());
            case 2:
                return new ArrayBoolItem(Boolean.TRUE.equals(data));
            case 3:
                return ArrayErrorItem.fromText(String.valueOf(data));
            case 4:
                return new ArrayStringItem(data instanceof FormulaValue ? ((FormulaValue) data).text : String.valueOf(data));
            case 5:
                BinaryValue formula = (BinaryValue) data;
                return formula.valueType == 5 ? EmptyValue.instance : convert(formula.valueType, formula.value);
            default:
                return EmptyValue.instance;
        }
    }

    /** A cell value as a constant node of the chart formulas: number, boolean, error code, text, or empty. */
    static Formula toFormula(int type, Object value) {
        switch (type) {
            case 1:
            case 6:
                return Formula.of(((Number) value).doubleValue());
            case 2:
                return Formula.of(Boolean.TRUE.equals(value));
            case 3:
                return Formula.error(((Number) value).byteValue());
            case 4:
                return Formula.of(value instanceof FormulaValue ? ((FormulaValue) value).text : String.valueOf(value));
            default:
                return Constants.EMPTY;
        }
    }

    /** A colour as a frame's colour mode: 0 automatic (no colour), else the ARGB value. */
    static int toColorValue(Color color) {
        return color == null || color.isEmpty() ? 0 : color.toArgb();
    }

    // The axis enumerations of AxisSpec and SeriesOptions share their codes, so these pass them on as they are.

    /** A time unit: 1 days, 2 months, 3 years. */
    static int f(int unit) {
        return unit;
    }

    /** A category axis type: 0 automatic, 1 text, 2 date. */
    static int h(int type) {
        return type;
    }

    /** A tick mark type: 0 cross, 1 inside, 2 none, 3 outside. */
    static int q(int type) {
        return type;
    }

    /** A tick label position: 0 high, 1 low, 2 next to the axis, 3 none. */
    static int p(int position) {
        return position;
    }

    /** A tick mark spacing: the categories between tick marks. */
    static int g(int kind) {
        return kind;
    }

    /** A display unit: 0 none, 1 hundreds .. 9 trillions, -11 custom. */
    static int a(int unit) {
        return unit;
    }

    // The codes of the chart part that ChartLayoutBuilder hands to the chart model. The model keeps Excel's chart
    // types, value types, split types, error bar types, number format ids, alignments, trendline types, line
    // compounds, caps, joins and arrows, gradients, tiles and patterns as the part gives them.

    /** A chart type. */
    static int i(int type) {
        return type;
    }

    /** Excel's chart type of a series (its sub type). */
    static int C(int type) {
        return type;
    }

    /** A value type (FormattedSpan's). */
    static int J(int type) {
        return type;
    }

    /** A split type of a pie of pie. */
    static int I(int type) {
        return type;
    }

    /** What bubble sizes give: 0 the area, 1 the width. */
    static int e(int kind) {
        return kind;
    }

    /** An error bar direction: 0 both, 1 plus, 2 none, 3 minus. */
    static int j(int direction) {
        return direction;
    }

    /** An error bar value type: 0 custom, 1 fixed, 2 percentage, 3 standard deviation, 4 standard error. */
    static int k(int type) {
        return type;
    }

    /** A number format id. */
    static int m(int id) {
        return id;
    }

    /** A horizontal or vertical text alignment. */
    static int o(int alignment) {
        return alignment;
    }

    /** A trendline type as the index of its kind. */
    static int r(int type) {
        return type;
    }

    static int w(int compound) {
        return compound;
    }

    static int x(int cap) {
        return cap;
    }

    static int y(int join) {
        return join;
    }

    /** An arrow head's width. */
    static int z(int width) {
        return width;
    }

    /** An arrow head's type. */
    static int A(int type) {
        return type;
    }

    /** An arrow head's length. */
    static int B(int length) {
        return length;
    }

    /** A gradient type. */
    static int D(int type) {
        return type;
    }

    /** A gradient direction. */
    static int E(int direction) {
        return direction;
    }

    /** A tile alignment. */
    static int F(int alignment) {
        return alignment;
    }

    /** A tile mirroring. */
    static int G(int mirror) {
        return mirror;
    }

    /** A stretch mode. */
    static int H(int mode) {
        return mode;
    }

    /** A pattern style. */
    static int b(int style) {
        return style;
    }

    /** A marker symbol: automatic (0) and none (1) of the part to the model's 1 and 0; the others as they are. */
    static int c(int symbol) {
        return symbol == 0 ? 1 : symbol == 1 ? 0 : symbol;
    }

    /** A fill's formatting (0 automatic, 1 none, 2 custom) to the kind of fill (1 automatic, 0 none, 2 solid). */
    static int l(int formatting) {
        return formatting == 0 ? 1 : formatting == 1 ? 0 : 2;
    }

    /** A line's mode (0 automatic, 1 none, 2 custom) to its formatting (1 automatic, 0 none, 2 custom). */
    static int s(int mode) {
        return mode == 0 ? 1 : mode == 1 ? 0 : 2;
    }

    /** A title's placement (0 top, 1 left, 2 right, 3 custom) to its horizontal alignment (0 left, 1 centre, 2 right). */
    static int n(int placement) {
        return placement == 1 ? 0 : placement == 2 ? 2 : 1;
    }

    /**
     * A DrawingML dash (0 solid, 1 round dot, 2 square dot, 3 dash, 4 dash-dot, 5 long dash, 6 long dash-dot,
     * 7 long dash-dot-dot, 8 system dash, 9 system dash-dot, 10 system dash-dot-dot) to a pen's dash style
     * (0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot).
     */
    static int t(int dash) {
        final int[] styles = {0, 2, 2, 1, 3, 1, 3, 4, 1, 3, 4};
        return dash >= 0 && dash < styles.length ? styles[dash] : 0;
    }

    /** A classic chart's line pattern (0 solid .. 4 dash-dot-dot, 5 none, 6-8 shades) to a pen's dash style. */
    static int u(int pattern) {
        return pattern >= 0 && pattern <= 4 ? pattern : 0;
    }

    /** A classic chart's line weight (-1 hairline, 0 narrow, 1 medium, 2 wide) in pixels. */
    static double v(int weight) {
        return weight < 0 ? 0.5 : weight == 0 ? 1 : weight == 1 ? 2 : 3;
    }

    /** A font size in points as Excel keeps it, to the half point. */
    static double toLineWidth(float size) {
        return Math.round(size * 2) / 2.0;
    }

    /** The kind of a fill: 0 automatic, 1 none, 2 solid, 3 gradient, 4 texture or picture. */
    static int toAngle(FillTarget fill) {
        if (fill.isAutomatic()) {
            return 0;
        }
        if (fill.isNone()) {
            return 1;
        }
        if (fill.isGradientFill()) {
            return 3;
        }
        return fill.isTextureFill() || fill.isImage() ? 4 : 2;
    }

    /** An angle in whole degrees from 0 to 359. */
    static int toAngle(float angle) {
        int degrees = Math.round(angle) % 360;
        return degrees < 0 ? degrees + 360 : degrees;
    }
}
