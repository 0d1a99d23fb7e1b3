package com.aspose.gridweb;

/**
 * The style of a pivot table: the table style's name and which of its parts are shown.
 */
public class PivotStyle {
    private ExternNameWriter table;
    String name = "PivotStyleLight16";
    boolean showRowHeaders = true;
    boolean showColumnHeaders = true;
    boolean showRowStripes;
    boolean showColumnStripes;

    /** Binds the style to its pivot table. */
    void attach(ExternNameWriter value) {
        table = value;
    }

    void copyFrom(PivotStyle source) {
        name = source.name;
        showRowHeaders = source.showRowHeaders;
        showColumnHeaders = source.showColumnHeaders;
        showRowStripes = source.showRowStripes;
        showColumnStripes = source.showColumnStripes;
    }
}
