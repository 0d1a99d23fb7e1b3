package com.aspose.gridweb;

/**
 * The error bars of a chart series as ChartLayoutBuilder sets them: value type (0 custom, 1 fixed, 2 percentage,
 * 3 standard deviation, 4 standard error), direction (0 both, 1 plus, 2 none, 3 minus), end caps, the fixed or
 * custom plus and minus values, and their line.
 */
public class FilterTarget {
    private final DataLabelSet line = new DataLabelSet();
    int valueType = 1;
    int direction;
    boolean noEndCap;
    double plusValue;
    double minusValue;
    java.util.ArrayList plusValues;
    java.util.ArrayList minusValues;

    public DataLabelSet b() {
        return line;
    }

    public void b(int value) {
        valueType = value;
    }

    public void a(int value) {
        direction = value;
    }

    public void a(boolean value) {
        noEndCap = value;
    }

    public void a(double value) {
        plusValue = value;
    }

    public void b(double value) {
        minusValue = value;
    }

    /** Sets the custom plus values, one for each point. */
    public void a(java.util.ArrayList values) {
        plusValues = values;
    }

    public void b(java.util.ArrayList values) {
        minusValues = values;
    }
}
