package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The series of an Excel 2007-style chart (or of one of its axis groups), with the category data they share.
 */
public class CellCollection extends ChartElementCollection implements Iterable<Series> {
    private ChartModel chart;
    private ArrayList categories = new ArrayList();
    public boolean hasRowLabels;
    public boolean hasColumnLabels;
    public boolean primaryGroupUsed;
    public boolean secondaryGroupUsed;
    private AnnotationList annotations = new AnnotationList();
    private AnnotationList secondaryAnnotations = new AnnotationList();
    private ArrayList[] categoryLevels;
    private ArrayList valueNames = new ArrayList();
    private List primaryGroups;
    private List secondaryGroups;
    private ArrayList primaryStyles = new ArrayList();
    private ArrayList secondaryStyles = new ArrayList();

    public ChartModel getChart() {
        return chart;
    }

    public ArrayList getCategories() {
        return categories;
    }

    public void setCategories(ArrayList value) {
        this.categories = value;
    }

    public CellCollection(ChartModel chart) {
        this.chart = chart;
    }

    public Iterator<Series> iterator() {
        return getItems().iterator();
    }

    public void add(Series series) {
        getItems().add(series);
    }

    public List asList() {
        return getItems();
    }

    /** The series, as a list of their own. */
    public ArrayList getSeriesList() {
        return new ArrayList(getItems());
    }

    public List<Series> getCategoryData() {
        return getItems();
    }

    public Series getItem(int index) {
        return get(index);
    }

    public Series getItemAt(int index) {
        return get(index);
    }

    /** The series at the index, or null past the end. */
    public Series getSeriesAt(int index) {
        return index < getCount() ? get(index) : null;
    }

    public int size() {
        return getCount();
    }

    /** The chart type of the first series. */
    public int getType() {
        return getCount() == 0 ? 0 : get(0).getChartType();
    }

    /** The most points any series has. */
    public int getMaxPointCount() {
        int max = 0;
        for (Series series : this) {
            max = Math.max(max, series.getPoints().getCount());
        }
        return max;
    }

    /** The colours the series need: one per point for a varied-colour single series, else one per series. */
    public int getColorCount() {
        if (getCount() == 1 && get(0).isVaryColors()) {
            return get(0).getPoints().getCount();
        }
        return getCount();
    }

    /**
     * The kinds of chart the series draw, one bit each: 1 category charts with the categories between tick marks
     * (columns, bars), 2 those on tick marks (lines, areas), 4 scatter and bubble, 8 pies and doughnuts, 16 radar.
     */
    public int getKindFlags() {
        int flags = 0;
        for (Series series : this) {
            int type = series.getChartType();
            if (CategoryMatcher.isBarType(type) || CategoryMatcher.isColumnType(type)) {
                flags |= 1;
            } else if (CategoryMatcher.isScatterType(type) || CategoryMatcher.isBubbleType(type)) {
                flags |= 4;
            } else if (type >= 44 && type <= 49 || type == 35 || type == 36) {
                flags |= 8;
            } else if (type >= 57 && type <= 59) {
                flags |= 16;
            } else {
                flags |= 2;
            }
        }
        return flags;
    }

    public AnnotationList getAnnotations() {
        return annotations;
    }

    public AnnotationList getSecondaryAnnotations() {
        return secondaryAnnotations;
    }

    public ArrayList[] getCategoryLevels() {
        return categoryLevels;
    }

    public ArrayList getValueNames() {
        return valueNames;
    }

    public void setValueNames(ArrayList value) {
        this.valueNames = value;
    }

    /** The series groups of the primary axes as the last layout set them, else the series on them. */
    public List getPrimaryGroups() {
        return primaryGroups != null ? primaryGroups : getPrimary().getItems();
    }

    public void setPrimaryGroups(List value) {
        this.primaryGroups = value;
    }

    public List getSecondaryGroups() {
        return secondaryGroups != null ? secondaryGroups : getSecondary().getItems();
    }

    /** The series plotted on the primary axes. */
    public CellCollection getPrimary() {
        return byAxisGroup(true);
    }

    /** The series plotted on the secondary axes. */
    public CellCollection getSecondary() {
        return byAxisGroup(false);
    }

    /** The series that have names (the row labels of their data). */
    public CellCollection getRowRange() {
        CellCollection named = new CellCollection(chart);
        for (Series series : this) {
            if (series.getName() != null && series.getName().length() > 0) {
                named.add(series);
            }
        }
        return named;
    }

    /** The category labels of the series (the column labels of their data). */
    public ItemCollection<Object> getColumnRange() {
        ItemCollection<Object> labels = new ItemCollection<Object>();
        labels.addAll(categories);
        return labels;
    }

    private CellCollection byAxisGroup(boolean primary) {
        CellCollection part = new CellCollection(chart);
        for (Series series : this) {
            if ((series.getAxisGroup() == 1) == primary) {
                part.add(series);
            }
        }
        return part;
    }

    public void setSecondaryGroups(List value) {
        this.secondaryGroups = value;
    }

    public ArrayList getPrimaryStyles() {
        return primaryStyles;
    }

    public ArrayList getSecondaryStyles() {
        return secondaryStyles;
    }

    public Series itemAt(int index) {
        return get(index);
    }

    /** The number of points: the most any series has. */
    public int getPointCount() {
        return getMaxPointCount();
    }

    /** The number of series groups (series plotted together) on the primary axes. */
    public int getGroupCount() {
        return primaryGroups == null ? 1 : Math.max(1, primaryGroups.size());
    }

    /** The series whose values the axes are scaled for. */
    public List<Series> getValues() {
        return getItems();
    }
}
