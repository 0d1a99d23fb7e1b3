package com.aspose.gridweb;

/**
 * The outline (grouping) settings of a sheet: whether summary rows are below their details and summary columns to
 * the right of theirs. ChartLayoutBuilder also reads the fill and line of a chart's floor or walls as one.
 */
public class OutlineSpec extends SeriesBorderSpec {
    boolean summaryRowBelow = true;
    boolean summaryColumnRight = true;

    public boolean isSummaryRowBelow() {
        return summaryRowBelow;
    }
}
