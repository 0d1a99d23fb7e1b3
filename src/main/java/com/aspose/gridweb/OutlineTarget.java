package com.aspose.gridweb;

/**
 * The fill and line of a chart's floor or walls as ChartLayoutBuilder sets them.
 */
public class OutlineTarget {
    private final DataLabelSet line = new DataLabelSet();
    private final FillTarget fill = new FillTarget();

    public DataLabelSet b() {
        return line;
    }

    public FillTarget c() {
        return fill;
    }
}
