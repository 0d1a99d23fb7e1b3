package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * Reads the values a chart text's formula gives (its cells, constants or text) as FormattedSpans.
 */
public final class FormulaCollector {
    private FormulaCollector() {
    }

    /**
     * Adds the values of the formula, read in the chart's workbook, to the spans; with firstOnly only the first
     * value (a name takes one cell).
     */
    public static void collect(String formula, EmbeddedContent chart, ArrayList spans, boolean firstOnly) {
        ArrayList values = new SharedFormula(chart, formula).a(false, false, new boolean[1], false);
        spans.addAll(firstOnly && values.size() > 1 ? values.subList(0, 1) : values);
    }
}
