package com.aspose.gridweb;

/**
 * Makes the contexts formulas are computed in for a sheet.
 */
public final class ContextFactory {
    /** The context a sheet's conditional formats share while its formatted regions are computed, made once. */
    public static final class Contexts {
        private final Worksheet sheet;
        private ChartContext context;

        Contexts(Worksheet sheet) {
            this.sheet = sheet;
        }

        /** The shared context; the caller clears it before use. */
        public ChartContext take() {
            if (context == null) {
                context = ConditionalStyleMerger.newContext(sheet, 3);
            }
            return context;
        }
    }

    final Contexts contexts;

    ContextFactory(Worksheet sheet) {
        this.contexts = new Contexts(sheet);
    }

    /** A context for the sheet; kind 3 is for sorting and filtering (values computed as shown). */
    static ChartContext create(Worksheet sheet, int kind) {
        StyleOptions options = new StyleOptions();
        options.enabled = true;
        options.strict = false;
        return new ChartContext(sheet, kind, options);
    }
}
