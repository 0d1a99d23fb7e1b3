package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The series of a chart as ChartLayoutBuilder builds them, with the categories of the primary and secondary
 * category axes; the series go into the chart model's data as they are made.
 */
public class SeriesList {
    private ChartBase chart;
    private ArrayList<ChartItem> items = new ArrayList<ChartItem>();
    private NodeList primaryCategories = new NodeList(null);
    private NodeList secondaryCategories = new NodeList(null);

    public ChartBase getChart() {
        return chart;
    }

    public NodeList a() {
        return primaryCategories;
    }

    public NodeList b() {
        return secondaryCategories;
    }

    public SeriesList(ChartBase chart) {
        this.chart = chart;
    }

    public int k() {
        return items.size();
    }

    public int getCount() {
        return items.size();
    }

    public ChartItem a(int index) {
        return items.get(index);
    }

    /** Makes a series of the chart type: a series of the chart model's kind, added to its data. */
    public ChartItem d(int type) {
        ChartItem item;
        if (chart instanceof ChartModel) {
            ChartModel model = (ChartModel) chart;
            Series series = new Series(model, model.getCells(), type);
            model.getCells().add(series);
            model.getChartSet().add(series);
            item = series;
        } else {
            ChartLayoutContext series = new ChartLayoutContext((ChartModel2) chart, type);
            ((ChartModel2) chart).getChartSet().add(series);
            item = series;
        }
        item.setIndex(items.size());
        items.add(item);
        return item;
    }

    /** Removes the series at the index (from the chart model's data too). */
    public void d_(int index) {
        ChartItem item = items.remove(index);
        if (chart instanceof ChartModel) {
            ((ChartModel) chart).getCells().getItems().remove(item);
        }
        if (chart instanceof ChartModel2) {
            ((ChartModel2) chart).getChartSet().getSeriesList().remove(item);
        }
    }
}
