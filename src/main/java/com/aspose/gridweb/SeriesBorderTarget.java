package com.aspose.gridweb;

/**
 * The fill and border of a chart area element (the floor and walls of a 3-D chart) that ChartLayoutBuilder formats.
 */
public class SeriesBorderTarget {
    private final FillTarget fill = new FillTarget();
    private final DataLabelSet line = new DataLabelSet();

    public FillTarget e() {
        return fill;
    }

    public DataLabelSet c() {
        return line;
    }
}
