package com.aspose.gridweb;

/**
 * A series of a chart model as ChartLayoutBuilder creates it: chart type, name, axis group, its points and the point
 * that holds the series' own formats, the split of a pie of pie and the lines and bars drawn between points.
 */
public abstract class ChartItem {
    private ChartBase chart;
    private int type;
    private String name = "";
    private int index;
    private int axisGroup;
    private CellList2 points;
    private DataPoint2 defaultPoint;
    private int splitType;
    private DataLabelSet seriesLines = new DataLabelSet();
    private DataLabelSet dropLines = new DataLabelSet();
    private DataLabelSet highLowLines = new DataLabelSet();
    private SeriesBorderTarget upBars = new SeriesBorderTarget();
    private SeriesBorderTarget downBars = new SeriesBorderTarget();
    private boolean smoothLines;

    public int getType() {
        return type;
    }

    public int getChartType() {
        return type;
    }

    public int n() {
        return type;
    }

    public void setChartType(int value) {
        this.type = value;
    }

    public void n(int value) {
        this.type = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void a(String value) {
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

    public void l(int value) {
        this.index = value;
    }

    public int getAxisGroup() {
        return axisGroup;
    }

    public DataPoint2 c() {
        return defaultPoint;
    }

    public int getSplitType() {
        return splitType;
    }

    public void m(int value) {
        this.splitType = value;
    }

    public DataLabelSet getSeriesLines() {
        return seriesLines;
    }

    public DataLabelSet q() {
        return seriesLines;
    }

    public DataLabelSet o() {
        return dropLines;
    }

    public DataLabelSet p() {
        return highLowLines;
    }

    public SeriesBorderTarget r() {
        return upBars;
    }

    public SeriesBorderTarget s() {
        return downBars;
    }

    public ChartItem(ChartBase chart, int type) {
        this.chart = chart;
        this.type = type;
        this.points = createPoints();
        this.defaultPoint = createDefaultPoint();
    }

    /** Makes the point that holds the series' formats. */
    protected abstract DataPoint2 createDefaultPoint();

    public void c(int type) {
        this.type = type;
    }

    /** The line of the series: its default point's border. */
    public DataLabelSet g() {
        return defaultPoint.getBorder();
    }

    public FillTarget h() {
        return defaultPoint.getArea();
    }

    public MarkerStyle i() {
        return defaultPoint.getMarker();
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

    public boolean k() {
        return smoothLines;
    }

    /** Puts the series on the secondary axes (axis group 1) or the primary ones (0). */
    public void a(boolean secondary) {
        axisGroup = secondary ? 1 : 0;
    }
}
