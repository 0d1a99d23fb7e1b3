package com.aspose.gridweb;

/**
 * The outline (grouping) settings of a sheet: whether summary rows are below their details and summary columns to
 * the right of theirs.
 */
public class OutlineSpec {
    boolean summaryRowBelow = true;
    boolean summaryColumnRight = true;

    public boolean isSummaryRowBelow() {
        return summaryRowBelow;
    }
}
