package com.aspose.gridweb;

/**
 * A trendline of a chart series as ChartLayoutBuilder sets it: type (0 exponential, 1 linear, 2 logarithmic,
 * 3 moving average, 4 polynomial, 5 power), name, order or period, forecasts, intercept, what its label shows,
 * the label's format and its line.
 */
public class SeriesFormatEntry {
    final int type;
    private final DataLabelSet line = new DataLabelSet();
    private final FormatTarget label = new FormatTarget();
    String name;
    boolean autoName = true;
    int order = 2;
    int period = 2;
    int number = 1;
    double forward;
    double backward;
    double intercept = Double.NaN;
    boolean displayEquation;
    boolean displayRSquared;

    public SeriesFormatEntry(int type) {
        this.type = type;
    }

    public DataLabelSet b() {
        return line;
    }

    /** The format of the trendline's label. */
    public FormatTarget c() {
        return label;
    }

    public void a(String value) {
        name = value;
    }

    public void c(boolean value) {
        autoName = value;
    }

    /** Sets the order of a polynomial. */
    public void a(int value) {
        order = value;
    }

    /** Sets the period of a moving average. */
    public void b(int value) {
        period = value;
    }

    /** Sets the number of the trendline among its series' trendlines. */
    public void c(int value) {
        number = value;
    }

    public void b(double value) {
        forward = value;
    }

    public void a(double value) {
        backward = value;
    }

    public void c(double value) {
        intercept = value;
    }

    public void a(boolean value) {
        displayEquation = value;
    }

    public void b(boolean value) {
        displayRSquared = value;
    }
}
