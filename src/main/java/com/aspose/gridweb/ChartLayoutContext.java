package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;
import java.util.ArrayList;
import java.util.List;

/**
 * A series of the classic chart model: its points, default and "other" points (pie of pie), data labels, line, fill
 * and marker, pie settings (first slice angle, explosion, hole size, split of the second plot) and the flags its
 * renderers read.
 */
public class ChartLayoutContext extends ChartItem {
    /**
     * The same object as the base's default point (c()), held as a DataPoint; set in the
     * constructor.
     */
    private DataPoint defaultPoint;
    private DataPoint otherPoint;
    private DataLabel dataLabels;
    private LeaderLineSettings leaderLines = new LeaderLineSettings();
    private boolean showLeaderLines = true;
    private boolean showSeriesLines;
    private int firstSliceAngle;
    private int explosion;
    private int holeSize = 50;
    private double splitValue;
    /**
     * Starts null: getSplitIndexes can give null.
     */
    private int[] splitIndexes;
    private int paletteIndex;
    private int key;
    private boolean fixed;
    private boolean plotAreaTransparent;
    private boolean plotInsetEnabled = true;
    private boolean smooth;
    private TextFont labelFont = new TextFont("Calibri", 10);
    private ArrayList<ChartSeries> seriesCollection = new ArrayList<ChartSeries>();
    private int valueType;

    public DataPoint getDefaultPoint() {
        return defaultPoint;
    }

    public DataPoint defaultPoint() {
        return defaultPoint;
    }

    public DataPoint getOtherPoint() {
        return otherPoint;
    }

    public DataLabel getDataLabels() {
        return dataLabels;
    }

    public DataLabel getDataLabel() {
        return dataLabels;
    }

    public LeaderLineSettings getLeaderLines() {
        return leaderLines;
    }

    public boolean hasLeaderLines() {
        return showLeaderLines;
    }

    public boolean hasSeriesLines() {
        return showSeriesLines;
    }

    public int getFirstSliceAngle() {
        return firstSliceAngle;
    }

    public int getExplosion() {
        return explosion;
    }

    public int getHoleSize() {
        return holeSize;
    }

    public double getSplitValue() {
        return splitValue;
    }

    public int[] getSplitIndexes() {
        return splitIndexes;
    }

    public int getPaletteIndex() {
        return paletteIndex;
    }

    public int getKey() {
        return key;
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isPlotAreaTransparent() {
        return plotAreaTransparent;
    }

    public boolean isPlotInsetEnabled() {
        return plotInsetEnabled;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public TextFont getLabelFont() {
        return labelFont;
    }

    public ArrayList<ChartSeries> getSeriesCollection() {
        return seriesCollection;
    }

    public ChartLayoutContext(ClassicChartModel chart, int type) {
        super(chart, type);
        // The base constructor has already made the default point through createDefaultPoint,
        // which makes a DataPoint, so the cast holds.
        this.defaultPoint = (DataPoint) c();
        this.otherPoint = new DataPoint(getPoints());
        // The labels start as the default point's; begin() may swap in the first point's.
        this.dataLabels = defaultPoint.getDataLabels();
        ChartSeries format = new ChartSeries();
        // The list starts with this one format.
        seriesCollection.add(format);
    }

    @Override
    protected SeriesPoint createDefaultPoint() {
        // Runs inside the base constructor, before this class's fields are set; l() is the base's
        // point list, made just before.
        return new DataPoint(l());
    }

    @Override
    protected SeriesPointList createPoints() {
        // Also runs inside the base constructor; getPoints() casts on this being a DataPointList.
        return new DataPointList(this);
    }

    public ClassicChartModel getChart() {
        return (ClassicChartModel) getOwnerChart();
    }

    public DataPointList getPoints() {
        return (DataPointList) l();
    }

    public DataPointList getDataPoints() {
        return getPoints();
    }

    public DataPointList getPointList() {
        return getPoints();
    }

    public DataPointList points() {
        return getPoints();
    }

    public int type() {
        return getChartType();
    }

    public String text() {
        return getName();
    }

    public DataLabelSet line() {
        return defaultPoint.getBorder();
    }

    public FillTarget fill() {
        return defaultPoint.getArea();
    }

    public MarkerStyle marker() {
        return defaultPoint.getMarker();
    }

    /** The value number formats of the series, first the one its points share. */
    public List<LabelFormat> getSeriesList() {
        // Always one entry, from the default point's value format and link flag.
        ArrayList<LabelFormat> formats = new ArrayList<LabelFormat>();
        LabelFormat format = new LabelFormat();
        format.setFormatCode(defaultPoint.getValueFormat());
        format.setSourceLinked(defaultPoint.isValueFormatLinked());
        formats.add(format);
        return formats;
    }

    /** The chart data the series belongs to. */
    public ChartSet getSeries() {
        return getChart().getChartSet();
    }

    /** Whether the series is drawn with lines: line, scatter with lines and radar types. */
    public boolean hasLines() {
        // Both a line type and a visible line are needed: a line chart whose line is hidden gives
        // false.
        return GridLegendRenderer.isLineType(getChartType()) && line().isVisible();
    }

    public boolean hasMarkers() {
        return marker().isVisible();
    }

    /** Whether the points show pictures (a picture fill). */
    public boolean hasImage() {
        return fill().isImage();
    }

    public void setMarkersVisible(boolean visible) {
        // Style 1 is also what apply() treats as no marker of its own, so points made visible here
        // take the defaults' style and size on the next apply().
        marker().setStyle(visible ? 1 : 0);
    }

    public boolean isScatter() {
        return CategoryMatcher.isScatterType(getChartType());
    }

    public boolean isScatterChart() {
        return isScatter();
    }

    /** Starts a drawing pass over the series: the first point's label format becomes the default. */
    public void begin() {
        // An empty series keeps the labels it had.
        if (getPoints().getCount() > 0) {
            dataLabels = getPoints().get(0).getDataLabels();
        }
    }

    /** Gives every point without its own settings the series' defaults. */
    public void prepare() {
        apply(defaultPoint);
        // automatic fills take the palette's colour of the point (points that vary in colour) or of the series
        ChartPalette palette = getChart().getPalette(getPaletteIndex());
        for (int i = 0; i < getPoints().getCount(); i++) {
            FillTarget area = getPoints().get(i).getArea();
            // Only automatic fills with no colour yet; a colour already set stays, so calling
            // prepare() again changes nothing. With varied colours point 3 takes palette colour 3;
            // otherwise every point of series 2 takes colour 2.
            if (area.isAutomatic() && area.color().isEmpty()) {
                area.setForegroundColor(palette.getColor(isVaryColors() ? i : getIndex()));
            }
        }
    }

    /** Gives every point without a marker of its own the marker of the defaults. */
    public void apply(DataPoint defaults) {
        for (int i = 0; i < getPoints().getCount(); i++) {
            DataPoint point = getPoints().get(i);
            // Points whose marker style is anything but 1 keep their own marker.
            if (point.getMarker().getStyle() == 1) {
                point.getMarker().setStyle(defaults.getMarker().getStyle());
                point.getMarker().setSize(defaults.getMarker().getSize());
            }
        }
    }

    /** The series' default point: the format its points take. */
    public DataPoint value() {
        return defaultPoint;
    }

    /** The chart the series belongs to. */
    public ClassicChartModel owner() {
        return getChart();
    }

    public TextFont labelFont() {
        return getLabelFont();
    }

    public int getValueType() {
        return valueType;
    }

    private final BorderSimple labelFormat = new BorderSimple();
    private final AnnotationList annotations = new AnnotationList();

    /** The number of the chart part's series the series was made from: its position. */
    public int getId() {
        return getIndex();
    }

    /** The fill of the series: its default point's. */
    public PageFont getFill() {
        return defaultPoint.getFill();
    }

    /** The line of the series: its default point's. */
    public LeaderLineSettings getBorder() {
        return defaultPoint.getBorder();
    }

    /** The simple format of the series' data labels: colour, fill and border. */
    public BorderSimple getFontSpec() {
        return labelFormat;
    }

    /** The trendlines of the series. */
    public AnnotationList getAnnotations() {
        return annotations;
    }
}
