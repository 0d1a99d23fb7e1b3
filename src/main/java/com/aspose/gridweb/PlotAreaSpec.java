package com.aspose.gridweb;

/**
 * The plot area of a chart part (c:plotArea) as ChartLayoutBuilder reads it: its frame, and the inner plot area
 * (without the tick labels) when the layout gives it, in 1/4000 of the chart.
 */
public class PlotAreaSpec extends ErrorBarSpec {
    boolean innerLayout;
    int innerX;
    int innerY;
    int innerWidth;
    int innerHeight;

    /** Whether the layout places the inner plot area (c:layoutTarget inner). */
    public boolean i() {
        return innerLayout;
    }

    public int X() {
        return innerX;
    }

    public int Y() {
        return innerY;
    }

    public int aa() {
        return innerWidth;
    }

    public int Z() {
        return innerHeight;
    }
}
