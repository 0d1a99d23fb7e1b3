package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * An entry of a chart legend: its text, font, colour, the series (and point) it stands for and how its key is drawn
 * (kind 0 block, 1 marker, 2 line).
 */
public class LegendEntry {
    private ChartLayoutContext series;
    private int pointIndex;
    private String text;
    private TextFont font = new TextFont("Calibri", 10);
    private Color color = Color.getBlack();
    private boolean hidden;
    private TitleTextRun style = new TitleTextRun();

    public ChartLayoutContext series() {
        return series;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public String text() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public TextFont font() {
        return font;
    }

    public TextFont markFont() {
        return font;
    }

    public void setFont(TextFont value) {
        this.font = value;
    }

    public Color color() {
        return color;
    }

    public void setColor(Color value) {
        this.color = value;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public TitleTextRun style() {
        return style;
    }

    public LegendEntry(ChartLayoutContext series, int pointIndex, String text) {
        this.series = series;
        this.pointIndex = pointIndex;
        this.text = text == null ? "" : text;
    }

    /** The key of the entry: a line for line and scatter series without markers, a marker with one, else a block. */
    public int kind() {
        if (series == null || !GridLegendRenderer.isLineType(series.getChartType())) {
            return 0;
        }
        return series.hasMarkers() ? 1 : 2;
    }

    /** The line format of the series (or point) the entry stands for. */
    public DataLabelSet line() {
        if (pointIndex >= 0 && pointIndex < series.getPoints().getCount()) {
            return series.getPoints().get(pointIndex).line();
        }
        return series.line();
    }
}
