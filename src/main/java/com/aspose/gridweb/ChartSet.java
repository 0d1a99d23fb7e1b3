package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The data of a classic chart model: its series, the category entries of the primary and secondary category axes
 * (with their multi-level groups) and the value list, with the flags the axis layout reads.
 */
public class ChartSet implements Iterable<ChartLayoutContext> {
    public boolean hasValueData;
    public boolean hasCategoryData;
    public boolean showCategoryNames = true;
    public boolean showSecondaryCategoryNames = true;
    public boolean primaryLabelsFormatted;
    public boolean secondaryLabelsFormatted;
    public boolean primaryEnabled = true;
    public boolean secondaryEnabled;
    public boolean dateBased;
    public boolean formatted;
    public boolean hasCategoryFormats;
    public boolean leftFirst = true;
    public boolean rightFirst;
    private ClassicChartModel chart;
    /**
     * add() numbers each series by its position in this list, counting from 0.
     */
    private ArrayList<ChartLayoutContext> series = new ArrayList<ChartLayoutContext>();
    /**
     * The list holds CategoryEntry objects or SeriesHolder objects, depending on the flag passed
     * to takeCategories. getCategoryName reads both kinds.
     */
    private ArrayList categories = new ArrayList();
    private ArrayList secondCategories = new ArrayList();
    private ArrayList[] levels;
    private ArrayList[] secondLevels;
    private ArrayList values = new ArrayList();
    private int labelOffset = 100;

    /**
     * getCategories, getPrimaryCategories, getCategoryEntries, getPrimaryEntries and getEntries
     * all return the same live list. A change made through one shows in all of them.
     */
    public ArrayList getCategories() {
        return categories;
    }

    public ArrayList getPrimaryCategories() {
        return categories;
    }

    public ArrayList getCategoryEntries() {
        return categories;
    }

    public ArrayList getPrimaryEntries() {
        return categories;
    }

    public ArrayList getEntries() {
        return categories;
    }

    /**
     * The list is stored, not copied. refreshPrimary and refreshSecondary later add to the
     * caller's own list.
     */
    public void setCategories(ArrayList value) {
        this.categories = value;
    }

    public ArrayList getSecondCategories() {
        return secondCategories;
    }

    public ArrayList getSecondaryCategories() {
        return secondCategories;
    }

    public ArrayList getSecondaryEntries() {
        return secondCategories;
    }

    /**
     * This is null until setLevels is called. Every level getter returns the same array.
     */
    public ArrayList[] getLevels() {
        return levels;
    }

    public ArrayList[] getCategoryLevels() {
        return levels;
    }

    public ArrayList[] getCategoryGroups() {
        return levels;
    }

    public ArrayList[] getPrimaryGroups() {
        return levels;
    }

    public ArrayList[] getCategoryLists() {
        return levels;
    }

    public void setLevels(ArrayList[] value) {
        this.levels = value;
    }

    public ArrayList[] getSecondaryCategoryLevels() {
        return secondLevels;
    }

    public ArrayList[] getSecondaryGroups() {
        return secondLevels;
    }

    public ArrayList getValues() {
        return values;
    }

    public void setValues(ArrayList value) {
        this.values = value;
    }

    public int getLabelOffset() {
        return labelOffset;
    }

    public void setLabelOffset(int value) {
        this.labelOffset = value;
    }

    public ChartSet(ClassicChartModel chart) {
        this.chart = chart;
    }

    public Iterator<ChartLayoutContext> iterator() {
        return series.iterator();
    }

    public void add(ChartLayoutContext item) {
        // The index is set before the add, so it equals the series' position. After clear() the
        // numbering starts again at 0.
        item.setIndex(series.size());
        series.add(item);
    }

    /**
     * Only the series are removed. Categories, levels and values stay.
     */
    public void clear() {
        series.clear();
    }

    /**
     * Like the other index getters, this throws IndexOutOfBoundsException for an index outside 0
     * to size() - 1.
     */
    public ChartLayoutContext get(int index) {
        return series.get(index);
    }

    public ChartLayoutContext getItem(int index) {
        return series.get(index);
    }

    public ChartLayoutContext getSeries(int index) {
        return series.get(index);
    }

    public ChartLayoutContext getLayoutContext(int index) {
        return series.get(index);
    }

    public int getCount() {
        return series.size();
    }

    public int size() {
        return series.size();
    }

    public boolean isEmpty() {
        return series.isEmpty();
    }

    public ArrayList getSeriesList() {
        return series;
    }

    /** The series names, one level: the labels of a series axis. */
    public ArrayList[] getSeriesLists() {
        // The result is one level with one entry per series, in series order, wrapped in a
        // one-element array.
        ArrayList names = new ArrayList();
        for (ChartLayoutContext item : series) {
            names.add(new CategoryEntry(item.getName()));
        }
        return new ArrayList[] { names };
    }

    /** The points of every series, one list per series. */
    public ArrayList getDataPoints() {
        ArrayList result = new ArrayList();
        for (ChartLayoutContext item : series) {
            result.add(item.getPoints());
        }
        return result;
    }

    /** The series of one axis group and chart type, in order. */
    public List getGroups(int axisGroup, int type) {
        // A new list is built on every call, so indexInGroup scans all the series each time.
        ArrayList result = new ArrayList();
        for (ChartLayoutContext item : series) {
            if (item.getAxisGroup() == axisGroup && item.getType() == type) {
                result.add(item);
            }
        }
        return result;
    }

    /** The place of the series among those of its axis group and chart type, or -1. */
    public int indexInGroup(ChartLayoutContext item, int axisGroup, int type) {
        // indexOf matches with equals. It gives -1 when the series is not of that axis group and
        // type.
        return getGroups(axisGroup, type).indexOf(item);
    }

    /**
     * Takes the categories of the primary and secondary category axes the chart was built with (ChartLayoutBuilder's
     * SeriesList): as they are for the Excel 2007-style layout, as category entries for the classic one.
     */
    public void takeCategories(SeriesList built, boolean entries) {
        // Both lists are replaced by fresh ones. This drops earlier entries, including a list
        // given through setCategories.
        categories = categories(built.a(), entries);
        secondCategories = categories(built.b(), entries);
    }

    private static ArrayList categories(NodeList built, boolean entries) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < built.k(); i++) {
            SeriesHolder item = built.a(i);
            if (entries) {
                // An entry copies the value, number format and date flag. The SeriesHolder itself
                // is not kept.
                CategoryEntry entry = new CategoryEntry(item.getValue());
                entry.setNumberFormat(item.getFormat());
                entry.setDate(item.isDate());
                list.add(entry);
            } else {
                list.add(item);
            }
        }
        return list;
    }

    /** The text of the category at the index (an entry's or a built category's), or its number from 1 when none. */
    public String getCategoryName(int index) {
        // An index past the end falls through to its number from 1. For example, with no
        // categories, index 2 gives "3". A negative index is not guarded here.
        if (index < categories.size() && categories.get(index) instanceof CategoryEntry) {
            CategoryEntry entry = (CategoryEntry) categories.get(index);
            if (entry.hasText()) {
                return entry.getText();
            }
            // An entry without text shows its value, and a null value shows as an empty string.
            return entry.getValue() == null ? "" : String.valueOf(entry.getValue());
        }
        if (index < categories.size() && categories.get(index) instanceof SeriesHolder) {
            Object value = ((SeriesHolder) categories.get(index)).getValue();
            return value == null ? "" : String.valueOf(value);
        }
        return String.valueOf(index + 1);
    }

    /** Rebuilds the primary category entries from the values when the series brought none. */
    public void refreshPrimary() {
        // Nothing is rebuilt when entries exist. Otherwise the count is the longest series: series
        // of 3 and 5 points give entries 1 to 5. With no series, the list stays empty.
        if (categories.isEmpty()) {
            int count = 0;
            for (ChartLayoutContext item : series) {
                count = Math.max(count, item.getPoints().getCount());
            }
            for (int i = 0; i < count; i++) {
                categories.add(new CategoryEntry(Integer.valueOf(i + 1)));
            }
        }
    }

    /** Rebuilds the secondary category entries from the primary ones when there are none. */
    public void refreshSecondary() {
        if (secondCategories.isEmpty()) {
            refreshPrimary();
            // The secondary list takes the same entry objects as the primary list, so the two
            // share them.
            secondCategories.addAll(categories);
        }
    }

    public void updatePrimaryCategories() {
        refreshPrimary();
        // The flag turns false when no entries could be built, that is, when there are no
        // categories and no points.
        primaryEnabled = !categories.isEmpty();
    }

    public void updateSecondaryCategories() {
        refreshSecondary();
        secondaryEnabled = !secondCategories.isEmpty();
    }
}
