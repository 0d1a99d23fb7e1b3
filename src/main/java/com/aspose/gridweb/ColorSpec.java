package com.aspose.gridweb;

/**
 * A colour of a shape part as it is specified: automatic, an RGB value, a palette index or a system colour; its
 * transparency goes with it.
 */
public class ColorSpec {
    /** The kinds of value: 0 automatic, 1 palette index, 2 RGB, 3 system colour. */
    private int kind;
    private int value;
    private double transparency;
    private final boolean auto;

    public ColorSpec(boolean auto) {
        this.auto = auto;
    }

    /** Sets the colour from a value of the kind (2: RGB or ARGB; the alpha is opaque when it is 0). */
    public void set(int kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    public void setColor(Color color) {
        if (color == null || color.isEmpty()) {
            // An empty colour clears the spec, so a() turns true again for an automatic spec.
            kind = 0;
            value = 0;
        } else {
            kind = 2;
            value = color.toArgb();
        }
    }

    /** The colour as set; an automatic colour is black. */
    public Color getColor() {
        switch (kind) {
            case 2:
                // An RGB value with no alpha bits is made opaque: 0x00FF0000 gives 0xFFFF0000.
                return Color.fromArgb((value & 0xFF000000) == 0 ? value | 0xFF000000 : value);
            case 1:
                return TextColorUtil.fromIndex(value);
            default:
                // With nothing set, an automatic spec gives the empty colour and any other spec
                // gives black.
                return auto ? Color.getEmpty() : Color.getBlack();
        }
    }

    /** The colour for a document and, for shapes in charts, the chart whose palette applies (the set colour holds). */
    public Color resolve(SpreadsheetDocument document, EmbeddedContent chart) {
        return getColor();
    }

    public double getTransparency() {
        return transparency;
    }

    public void setTransparency(double value) {
        transparency = value;
    }

    /** Whether the colour is automatic (none set). */
    public boolean a() {
        // This is true only for a spec made automatic that has no colour set since.
        return auto && kind == 0;
    }

    /** Whether the colour is a theme colour (kind 3), which a chart keeps as such. */
    public boolean i() {
        return kind == 3;
    }

    /** The colour in the workbook's and chart's colours. */
    public Color a(SpreadsheetDocument document, EmbeddedContent chart) {
        return resolve(document, chart);
    }
}
