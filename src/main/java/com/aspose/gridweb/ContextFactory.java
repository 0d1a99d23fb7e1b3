package com.aspose.gridweb;

/**
 * Makes the contexts formulas are computed in for a sheet.
 */
public final class ContextFactory {
    private ContextFactory() {
    }

    /** A context for the sheet; kind 3 is for sorting and filtering (values computed as shown). */
    static ChartContext create(Worksheet sheet, int kind) {
        StyleOptions options = new StyleOptions();
        options.enabled = true;
        options.strict = false;
        return new ChartContext(sheet, kind, options);
    }
}
