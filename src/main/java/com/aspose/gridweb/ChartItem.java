package com.aspose.gridweb;

/**
 * A series of a chart model as ChartLayoutBuilder creates it: chart type, name, axis group and its points.
 */
public class ChartItem {
    private ChartBase chart;
    private int type;
    private String name = "";
    private int index;
    private int axisGroup;
    private CellList2 points;

    public int getType() {
        return type;
    }

    public int getChartType() {
        return type;
    }

    public void setChartType(int value) {
        this.type = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getIndex() {
        return index;
    }

    public int index() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public int getAxisGroup() {
        return axisGroup;
    }

    public void setAxisGroup(int value) {
        this.axisGroup = value;
    }

    public ChartItem(ChartBase chart, int type) {
        this.chart = chart;
        this.type = type;
        this.points = createPoints();
    }

    /** Makes the point list of the series; the models give their own point kinds. */
    protected CellList2 createPoints() {
        return new CellList2(this);
    }

    public ChartBase getOwnerChart() {
        return chart;
    }

    public CellList2 l() {
        return points;
    }

    public boolean isPlotOnSecondAxis() {
        return axisGroup == 1;
    }
}
