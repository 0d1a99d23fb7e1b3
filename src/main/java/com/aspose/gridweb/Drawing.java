package com.aspose.gridweb;

/**
 * A trendline of a chart series (c:trendline) as ChartLayoutBuilder reads it: its line, type, name, order or
 * period, forecasts, intercept, what its label shows and the label's format.
 */
public class Drawing extends BorderStyle {
    /** The type: 0 exponential, 1 linear, 2 logarithmic, 3 moving average, 4 polynomial, 5 power. */
    int type = 1;
    boolean autoName = true;
    String name;
    int order = 2;
    int period = 2;
    double forward;
    double backward;
    boolean interceptSet;
    double intercept;
    boolean displayEquation;
    boolean displayRSquared;
    int number = 1;
    CellStyle labels;

    public int c() {
        return type;
    }

    /** Whether the name is made from the type and the series (Linear (Series1)). */
    public boolean b() {
        return autoName;
    }

    public String d() {
        return name;
    }

    /** The order of a polynomial trendline. */
    public int e() {
        return order;
    }

    /** The period of a moving average. */
    public int f() {
        return period;
    }

    /** The forecast forward, in category units. */
    public double g() {
        return forward;
    }

    /** The forecast backward, in category units. */
    public double h() {
        return backward;
    }

    /** Whether the intercept is set. */
    public boolean N() {
        return interceptSet;
    }

    public double K() {
        return intercept;
    }

    public boolean i() {
        return displayEquation;
    }

    public boolean J() {
        return displayRSquared;
    }

    /** The number of the trendline among the series' trendlines, from 1. */
    public int O() {
        return number;
    }

    /** The label of the trendline (its equation and R squared). */
    public CellStyle L() {
        return labels;
    }

    private TextElement text;

    /** The text of the trendline's label as the chart's calculation records it, made when first asked for. */
    public TextElement getText() {
        if (text == null) {
            text = new TextElement(null);
        }
        return text;
    }
}
