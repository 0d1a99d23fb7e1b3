package com.aspose.gridweb;

/**
 * A point of a chart series with formats of its own (c:dPt) as ChartLayoutBuilder reads it: its index, fill,
 * line, marker, explosion, shadow and data labels.
 */
public class ChartPointFormat extends PointCell {
    /** The index of the point's value. */
    public final int a;
    /** The index of the point's value (as a is). */
    public final int index;
    final HyperlinkTarget series;
    FillStyle area;
    BorderStyle line;
    TextStyleInfo marker;
    CellStyle labels;
    double explosion;
    /**
     * While true, the explosion of 0 is not the point's own and the series' applies.
     */
    boolean explosionUnset = true;
    boolean shadow;

    ChartPointFormat(HyperlinkTarget series, int index) {
        this.series = series;
        // a and index always hold the same value and never change.
        this.a = index;
        this.index = index;
    }

    /** The series of the point. */
    public HyperlinkTarget a() {
        return series;
    }

    /** The explosion of the pie slice, in percent of the radius. */
    public double e() {
        return explosion;
    }

    /** Whether the point's explosion is not set (it takes the series'). */
    public boolean f() {
        return explosionUnset;
    }

    /** Whether the point casts a shadow. */
    public boolean g() {
        return shadow;
    }

    /** The line (border) of the point, or null. */
    public BorderStyle j() {
        return line;
    }

    /** The fill of the point, or null. */
    public FillStyle l() {
        return area;
    }

    /** The marker of the point, or null. */
    public TextStyleInfo n() {
        return marker;
    }

    /** The data label of the point, made when first asked for. */
    public CellStyle p() {
        if (labels == null) {
            // Made lazily, with a null renderer when the series has no chart; q() and
            // getStyleIfCreated never create it, so they show whether labels were set.
            labels = new CellStyle(this, series.chart == null ? null : series.chart.getRenderer());
        }
        return labels;
    }

    /** The data label of the point, or null. */
    public CellStyle q() {
        return labels;
    }

    /** The series of the point (as a()). */
    public HyperlinkTarget getParent() {
        return series;
    }

    /** The chart type of the point: its series'. */
    public int getType() {
        return series.getType();
    }

    /** The data label of the point, made when first asked for (as p()). */
    public CellStyle getStyle() {
        return p();
    }

    /** The data label of the point, or null (as q()). */
    public CellStyle getStyleIfCreated() {
        return labels;
    }

    /** The series the point belongs to (as a()), whose chart type its label follows. */
    public HyperlinkTarget getCell() {
        return series;
    }

    @Override
    public GroupRenderer getChart() {
        // Null when the series has no chart.
        return series.chart == null ? null : series.chart.getRenderer();
    }

    @Override
    public BorderStyle getBorder() {
        return line;
    }

    @Override
    public BorderStyle getBorderStyle() {
        // Unlike getBorder and j(), this creates a default line and keeps it on the point.
        if (line == null) {
            line = new BorderStyle();
        }
        return line;
    }
}
