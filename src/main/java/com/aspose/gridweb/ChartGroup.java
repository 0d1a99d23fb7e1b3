package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A chart group: the series of one chart type on one axis pair, with the line, fill, text and style its series
 * take when they have none of their own. Read from a binary stream it holds the series (format) records.
 */
public class ChartGroup extends ArrayList<ChartSeries> {
    public CellStyle b;
    int type;
    boolean secondary;
    BorderStyle line;
    FillStyle fill;
    TextStyleInfo text;

    /** Inserts a new series record at the index and returns it. */
    public ChartSeries addAt(int index) {
        ChartSeries series = new ChartSeries();
        add(index, series);
        return series;
    }

    public int getCount() {
        return size();
    }

    /** The chart type of the group. */
    public int j() {
        return type;
    }

    /** Whether the group is plotted on the secondary axes. */
    public boolean m() {
        return secondary;
    }

    public TextStyleInfo f() {
        return text;
    }

    public BorderStyle g() {
        return line;
    }

    public FillStyle h() {
        return fill;
    }

    boolean radarAxisLabels = true;

    /** Whether a radar group shows the labels of its category axis. */
    public boolean M() {
        return radarAxisLabels;
    }
}
