package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The series of a chart as ChartLayoutBuilder builds them, with the categories of the primary and secondary
 * category axes; the series go into the chart model's data as they are made. Made over a chart (its renderer),
 * it is the chart part's series as the chart's calculation records the layout in them.
 */
public class SeriesList {
    private ChartBase chart;
    private GroupRenderer owner;
    private ArrayList<ChartItem> items = new ArrayList<ChartItem>();
    private NodeList primaryCategories = new NodeList(null);
    private NodeList secondaryCategories = new NodeList(null);

    /** The chart whose series these are, for the series of a chart part (null for a chart model's). */
    public GroupRenderer getChart() {
        return owner;
    }

    public NodeList a() {
        return primaryCategories;
    }

    public NodeList b() {
        return secondaryCategories;
    }

    /**
     * Over a chart, owner stays null, so getItem and isReadOnly throw NullPointerException on such
     * a list.
     */
    public SeriesList(ChartBase chart) {
        this.chart = chart;
    }

    public int k() {
        return items.size();
    }

    public int getCount() {
        // Made over a chart part, this counts that part's series; otherwise it counts the series
        // made here. k always counts the latter.
        return owner != null ? owner.H().size() : items.size();
    }

    public ChartItem a(int index) {
        return items.get(index);
    }

    /** Makes a series of the chart type: a series of the chart model's kind, added to its data. */
    public ChartItem d(int type) {
        ChartItem item;
        // Any chart that is not a ChartModel is cast to ClassicChartModel, so a chart of another
        // kind throws ClassCastException.
        if (chart instanceof ChartModel) {
            ChartModel model = (ChartModel) chart;
            Series series = new Series(model, model.getCells(), type);
            model.getCells().add(series);
            model.getChartSet().add(series);
            item = series;
        } else {
            ChartLayoutContext series = new ChartLayoutContext((ClassicChartModel) chart, type);
            ((ClassicChartModel) chart).getChartSet().add(series);
            item = series;
        }
        // The index is the item's position when it is made; d_ does not renumber the items after a
        // removed one.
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
        // These are two separate tests, so a chart of both kinds loses the series from both
        // places.
        if (chart instanceof ClassicChartModel) {
            ((ClassicChartModel) chart).getChartSet().getSeriesList().remove(item);
        }
    }

    /** The series of the chart part. */
    public SeriesList(GroupRenderer owner) {
        // Here chart stays null; the chart part's series are reached through getItem and getCount.
        this.owner = owner;
    }

    /** The chart part's series at the index. */
    public HyperlinkTarget getItem(int index) {
        return owner.H().get(index);
    }

    /** Whether the chart is locked: the calculation leaves its series' formats as they are. */
    public boolean isReadOnly() {
        return owner.locked;
    }
}
