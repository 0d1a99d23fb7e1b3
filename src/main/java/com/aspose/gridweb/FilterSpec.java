package com.aspose.gridweb;

/**
 * The error bars of a series in a chart part (c:errBars) as ChartLayoutBuilder reads them: value type, bar type
 * (0 both, 1 plus, 2 none, 3 minus), end cap, fixed values or the plus and minus value ranges, and their line.
 */
public class FilterSpec extends BorderStyle {
    int valueType;
    int barType;
    boolean noEndCap;
    double plusValue;
    double minusValue;
    SharedFormula minusValues;
    SharedFormula plusValues;
    HyperlinkTarget series;

    public int a() {
        return valueType;
    }

    public int b() {
        return barType;
    }

    public boolean c() {
        return noEndCap;
    }

    public double d() {
        return plusValue;
    }

    public double e() {
        return minusValue;
    }

    public SharedFormula f() {
        return minusValues;
    }

    public SharedFormula g() {
        return plusValues;
    }

    public HyperlinkTarget h() {
        return series;
    }
}
