package com.aspose.gridweb;

/**
 * The fill and line of a chart element as ChartLayoutBuilder reads them, each made when first asked for.
 */
public class DecorationSpec {
    private ShadingSpec fill;
    private BorderStyle line;

    /** The line, made when first asked for. */
    public BorderStyle a() {
        if (line == null) {
            line = new BorderStyle();
        }
        return line;
    }

    /** The line, or null. */
    public BorderStyle b() {
        return line;
    }

    /** The fill, or null. */
    public ShadingSpec c() {
        return fill;
    }

    /** The fill, made when first asked for. */
    public ShadingSpec d() {
        if (fill == null) {
            fill = new ShadingSpec();
        }
        return fill;
    }
}
