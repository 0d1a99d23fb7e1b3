package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The entries of a chart legend, one per series, or one per point when the legend shows the points of one series.
 */
public class EntryList {
    private LegendContext legend;
    private ArrayList<LegendEntry> items = new ArrayList<LegendEntry>();
    private int columnCount = 1;

    public int columnCount() {
        return columnCount;
    }

    public EntryList(LegendContext legend) {
        this.legend = legend;
    }

    public LegendEntry get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }

    void setAll(ArrayList entries) {
        items.clear();
        for (Object entry : entries) {
            items.add((LegendEntry) entry);
        }
    }

    public void add(LegendEntry entry) {
        items.add(entry);
    }

    /** Whether the legend was given a size of its own. */
    public boolean hasCustomSize() {
        return legend.customSize().getWidth() > 0 && legend.customSize().getHeight() > 0;
    }

    /**
     * The visible entries to draw: the set ones when there are, else one per series, or one per point of the series
     * at the index (a varied-colour or pie chart). The width check and Mac flag keep their entries as they are.
     */
    public ArrayList collect(int seriesIndex, boolean checkWidth, boolean isOSX) {
        ArrayList result = new ArrayList();
        if (items.size() == 0) {
            ChartSet set = legend.chart().getChartSet();
            if (seriesIndex >= 0 && seriesIndex < set.getCount()) {
                ChartLayoutContext series = set.getSeries(seriesIndex);
                for (int i = 0; i < series.getPoints().getCount(); i++) {
                    items.add(new LegendEntry(series, i, set.getCategoryName(i)));
                }
            } else {
                for (int i = 0; i < set.getCount(); i++) {
                    items.add(new LegendEntry(set.getSeries(i), -1, set.getSeries(i).getName()));
                }
            }
        }
        for (LegendEntry entry : items) {
            if (!entry.isHidden()) {
                result.add(entry);
            }
        }
        return result;
    }
}
