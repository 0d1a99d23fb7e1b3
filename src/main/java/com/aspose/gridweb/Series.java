package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;
import java.util.List;

/**
 * A series of the Excel 2007-style chart model: Excel's chart type of the series (the sub type) and the chart type
 * group its layout plots it as, its formats, markers, error bars and the switches its layout reads.
 */
public class Series extends ChartLayoutContext {
    public ValueSourceOptions errorBar;
    private CellCollection collection;
    private int subType;
    private int baseType;
    private int kind;
    private int formatIndex;
    private int id;
    private int levelCount = 1;
    private int overlap;
    private int secondaryLineColorIndex;
    private int seriesLinesColorIndex;
    private int options;
    private int column;
    private int row;
    private double percentage = 75;
    private String customFormat;
    private TextFont font;
    private SeriesFormat format = new SeriesFormat();
    private SeriesLayoutOptions layoutOptions = new SeriesLayoutOptions();
    private MarkerStyle startMarker = new MarkerStyle();
    private MarkerStyle endMarker = new MarkerStyle();
    private DataLabelSet secondaryLine = new DataLabelSet();
    private ValueSourceOptions xErrorBars;
    private ValueSourceOptions yErrorBars;
    private boolean placeholder;
    private boolean used;
    private boolean varyColors;
    private boolean varyColorsAuto = true;
    private boolean filtered;
    private boolean ownScale;
    private boolean rangeValid = true;
    private boolean ownRangeValid = true;
    private boolean axisLabels = true;
    private boolean valueCategories;
    private boolean pictureSymbol;

    public int getSubType() {
        return subType;
    }

    public void setSubType(int value) {
        this.subType = value;
    }

    public int getBaseType() {
        return baseType;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int value) {
        this.kind = value;
    }

    /** The index of the series' automatic colour: its place among the chart's series. */
    public int getColorIndex() {
        return getIndex();
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public void setFormatIndex(int value) {
        this.formatIndex = value;
    }

    public int getId() {
        return id;
    }

    /** The index of the chart part's series the series was made from. */
    public int getHyperlinkKey() {
        return id;
    }

    public void setId(int value) {
        this.id = value;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public int getOverlap() {
        return overlap;
    }

    public int getSecondaryLineColorIndex() {
        return secondaryLineColorIndex;
    }

    public int getSeriesLinesColorIndex() {
        return seriesLinesColorIndex;
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int value) {
        this.options = value;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int value) {
        this.column = value;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int value) {
        this.row = value;
    }

    /** The labels of the series on the series (depth) axis: its name. */
    public String[] getNames() {
        return new String[] { getName() };
    }

    /** The size of the second plot of a pie or bar of pie chart, in percent of the first (Excel's default 75). */
    public double getPercentage() {
        return percentage;
    }

    public String getCustomFormat() {
        return customFormat;
    }

    public void setCustomFormat(String value) {
        this.customFormat = value;
    }

    public TextFont getFont() {
        return font;
    }

    public void setFont(TextFont value) {
        this.font = value;
    }

    /** Whether the chart scales its axes automatically. */
    public boolean isAutoFit() {
        return getOwnerChart().isAutoFit();
    }

    /** How the layout places the series' points. */
    public SeriesLayoutOptions getLayoutOptions() {
        return layoutOptions;
    }

    public SeriesFormat getFormat() {
        return format;
    }

    public MarkerStyle getStartMarker() {
        return startMarker;
    }

    public MarkerStyle getEndMarker() {
        return endMarker;
    }

    public DataLabelSet getSecondaryLine() {
        return secondaryLine;
    }

    public ValueSourceOptions getXErrorBars() {
        return xErrorBars;
    }

    public ValueSourceOptions getYErrorBars() {
        return yErrorBars;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean value) {
        this.placeholder = value;
    }

    public void setUsed(boolean value) {
        this.used = value;
    }

    public boolean isVaryColors() {
        return varyColors;
    }

    public boolean isColorVaried() {
        return varyColors;
    }

    public void setVaryColors(boolean value) {
        this.varyColors = value;
    }

    public boolean isVaryColorsAuto() {
        return varyColorsAuto;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public boolean hasOwnScale() {
        return ownScale;
    }

    public boolean isRangeValid() {
        return rangeValid;
    }

    public boolean isOwnRangeValid() {
        return ownRangeValid;
    }

    public boolean hasAxisLabels() {
        return axisLabels;
    }

    public boolean hasValueCategories() {
        return valueCategories;
    }

    public boolean hasPictureSymbol() {
        return pictureSymbol;
    }

    public Series(ChartModel chart, CellCollection collection, int type) {
        super(chart, type);
        this.collection = collection;
        this.subType = type;
        // the ends of the series' line show no symbol: the chart part gives them none
        startMarker.setStyle(0);
        endMarker.setStyle(0);
    }

    @Override
    public ChartModel getChart() {
        return (ChartModel) super.getChart();
    }

    public Series getChartGroup() {
        return this;
    }

    public DataLabel getLabelOptions() {
        return getDataLabels();
    }

    public void setRowIndex(int index) {
        row = index;
    }

    public DataPointList getValues() {
        return getPoints();
    }

    public DataPointList getValueList() {
        return getPoints();
    }

    /** The series of the chart's collection the series belongs to. */
    public List getItems() {
        return collection.getItems();
    }

    public int getEffectiveType() {
        return getChartType();
    }

    public int getSeriesType() {
        return getChartType();
    }

    /** Excel's chart type of the series is the type. */
    public boolean hasType(int type) {
        return subType == type;
    }

    public boolean isOfType(int type) {
        return subType == type;
    }

    /** The chart type group the series is plotted as is the type. */
    public boolean hasStyle(int type) {
        return getChartType() == type;
    }

    /** Excel's chart type of the series is one of the types. */
    public boolean matchesAny(int[] types) {
        for (int type : types) {
            if (subType == type) {
                return true;
            }
        }
        return false;
    }

    public boolean isAnyType(int[] types) {
        return matchesAny(types);
    }

    public boolean hasOption(int option) {
        return (options & option) != 0;
    }

    public boolean hasCustomFormat() {
        return customFormat != null && customFormat.length() > 0;
    }

    public boolean hasFont() {
        return font != null;
    }

    public boolean hasSecondaryLine() {
        return secondaryLine.isVisible();
    }

    public boolean isOnSecondaryAxis() {
        return getAxisGroup() == 2;
    }

    /** A series drawn on the secondary axes is drawn over the primary ones. */
    public boolean isInverted() {
        return isOnSecondaryAxis();
    }

    public boolean isMarkerHidden() {
        return !hasMarkers();
    }

    public void setShowMarkers(boolean show) {
        setMarkersVisible(show);
    }

    public boolean isSmoothed() {
        return isSmooth();
    }

    /** Area types: area, stacked and 100% area, flat or 3-D. */
    public boolean isAreaType() {
        return subType >= 0 && subType <= 5;
    }

    /** Line types: the lines (with or without markers, stacked or not) and 3-D lines. */
    public boolean isLineType() {
        return subType >= 37 && subType <= 43;
    }

    /** Drawn with lines: line, radar and scatter-with-lines types. */
    public boolean isLineStyle() {
        return isLineType() || subType >= 57 && subType <= 58 || subType >= 60 && subType <= 64;
    }

    public boolean isRadial() {
        return subType >= 57 && subType <= 59;
    }

    public boolean isStacked() {
        return CategoryMatcher.isStackedType(subType);
    }

    public boolean isPercentStacked() {
        return CategoryMatcher.isPercentType(subType);
    }

    public boolean isPercentStackedBar() {
        return isPercentStacked() && (CategoryMatcher.isBarType(subType) || CategoryMatcher.isColumnType(subType));
    }

    public boolean isPercentStackedLine() {
        return isPercentStacked() && isLineType();
    }

    /** Sets every point of the series to the value. */
    public void setValue(double value) {
        for (int i = 0; i < getPoints().getCount(); i++) {
            getPoints().get(i).setValue(value);
        }
    }

    public LeaderLineSettings getBorder() {
        return getDefaultPoint().getBorder();
    }

    public FillTarget getArea() {
        return fill();
    }

    public MarkerStyle getMarker() {
        return marker();
    }
}
