package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The auto filter of a sheet or of a table: its range (the header row and the rows it filters), a filter column for
 * each column of the range, and the refresh that hides the rows the filters do not show.
 */
public class AutoFilterTarget {
    private final SheetContext context;
    /** The table the filter belongs to, or null for the sheet's filter. */
    private final SheetTable table;
    CellRange range = CellRange.EMPTY;
    ArrayList<FilterColumn> columns = new ArrayList<>();

    public AutoFilterTarget(SheetContext context, SheetTable table) {
        this.context = context;
        this.table = table;
    }

    public SheetContext getContext() {
        return context;
    }

    public CellRange getRange() {
        return range;
    }

    /** The filter columns, one for each column of the range. */
    public ArrayList<FilterColumn> getFilterColumns() {
        return columns;
    }

    /** The filter columns (the same list as getFilterColumns). */
    public ArrayList<FilterColumn> getColumns() {
        return columns;
    }

    /** The number of columns that filter. */
    public int getCount() {
        int count = 0;
        for (FilterColumn column : columns) {
            count += column.isActive() ? 1 : 0;
        }
        return count;
    }

    /** The first column that filters, or null. */
    public FilterColumn getFilter() {
        for (FilterColumn column : columns) {
            if (column.isActive()) {
                return column;
            }
        }
        return null;
    }

    /** Sets the range: the header row and columns; with the header outside, the rows start below it. */
    public void setRange(int firstRow, int firstColumn, int lastRow, int lastColumn, boolean headerOutside) {
        // With the header outside, it sits one row above: a first row of 5 puts the range's start
        // at 4.
        range = CellRange.of(headerOutside ? firstRow - 1 : firstRow, firstColumn, lastRow, lastColumn);
        // Keeps exactly one filter column per column of the range.
        fitColumns();
    }

    /** Sets the range from a header row and columns down to the last row of the sheet's data. */
    public void setRange(int row, int firstColumn, int lastColumn) {
        // The last row is at least the header row, so a sheet with no data below still gives a
        // range of one row.
        int lastRow = Math.max(row, context.getSheetData().getMaxRowIndex());
        setRange(row, firstColumn, lastRow, lastColumn, false);
    }

    public void setArea(CellArea area) {
        if (area != null) {
            setRange(area.firstRow, area.firstColumn, area.lastRow, area.lastColumn, false);
        }
    }

    private void fitColumns() {
        int count = Math.max(0, range.endColumn - range.startColumn + 1);
        while (columns.size() < count) {
            // New columns take the next field index.
            columns.add(new FilterColumn(columns, columns.size(), true, true));
        }
        // Dropping from the end removes the rightmost filter columns.
        while (columns.size() > count) {
            columns.remove(columns.size() - 1);
        }
    }

    public void copyFrom(AutoFilterTarget source) {
        range = CellRange.copyOf(source.range);
        // The new list shares its FilterColumn objects with the source.
        columns = new ArrayList<>(source.columns);
    }

    /** Follows count rows inserted (count > 0) or deleted at start. */
    public void shiftRows(int start, int count) {
        // The end is kept at or after the start, so deleting every row of the range leaves one
        // row.
        range = CellRange.of(shift(range.startRow, start, count), range.startColumn,
            Math.max(shift(range.startRow, start, count), shift(range.endRow, start, count)), range.endColumn);
    }

    public void shiftColumns(int start, int count) {
        int offset = start - range.startColumn;
        if (count < 0) {
            // The deleted block is clipped to the range's columns: with the range at column 2,
            // deleting 3 columns at column 4 removes filter columns 2 to 4.
            int from = Math.max(0, offset);
            int to = Math.min(columns.size(), offset - count);
            // Removing from the top index down keeps the lower indexes in place.
            for (int i = to - 1; i >= from; i--) {
                columns.remove(i);
            }
        } else if (offset > 0 && offset < columns.size()) {
            for (int i = 0; i < count; i++) {
                columns.add(offset, new FilterColumn(columns, offset, true, true));
            }
        }
        // Field indexes are renumbered to match list positions after the inserts or removals.
        for (int i = 0; i < columns.size(); i++) {
            columns.get(i).fieldIndex = i;
        }
        range = CellRange.of(range.startRow, shift(range.startColumn, start, count), range.endRow,
            Math.max(shift(range.startColumn, start, count), shift(range.endColumn, start, count)));
        fitColumns();
    }

    private static int shift(int index, int start, int count) {
        if (index < start) {
            return index;
        }
        // An index inside a deleted block collapses to start and later ones move by count:
        // deleting 3 at 10 sends 11 to 10 and 15 to 12.
        return count < 0 && index < start - count ? start : index + count;
    }

    /** Shows in the column (field index of the range) only the cells of the text, as a values filter. */
    public void filter(int fieldIndex, String text) {
        FilterColumnInfo values = new FilterColumnInfo();
        // Null or empty text shows the blank cells.
        if (text == null || text.isEmpty()) {
            values.setBlank(true);
        } else {
            values.add(text);
        }
        FilterColumn column = columns.get(fieldIndex);
        column.setFilterType(3);
        column.setValuesFilter(values);
    }

    /** Hides the rows below the header whose cells a filter column does not show, and shows the others. */
    public void refresh() {
        SheetData data = context.getSheetData();
        ArrayList<Set<Double>> shown = new ArrayList<>();
        for (FilterColumn column : columns) {
            Set<Double> numbers = new HashSet<>();
            // For a column whose criteria is a ValueToken, the numbers it shows are chosen once
            // from all numeric cells below the header, before any row is tested; other columns get
            // an empty set.
            if (column.getFilterType() == 5 && column.getCriteria() instanceof ValueToken) {
                ArrayList<Double> all = new ArrayList<>();
                for (int row = range.startRow + 1; row <= range.endRow; row++) {
                    Object v = value(data, row, range.startColumn + column.fieldIndex);
                    if (v instanceof Number) {
                        all.add(((Number) v).doubleValue());
                    }
                }
                numbers = ((ValueToken) column.getCriteria()).select(all);
            }
            shown.add(numbers);
        }
        for (int row = range.startRow + 1; row <= range.endRow; row++) {
            boolean visible = true;
            // Stops at the first column that hides the row.
            for (int i = 0; visible && i < columns.size(); i++) {
                FilterColumn column = columns.get(i);
                visible = !column.isActive() || column.matches(value(data, row, range.startColumn + i), shown.get(i));
            }
            // A shown row is only looked up and skipped when absent, so showing rows creates none;
            // a row to hide is fetched with getRow.
            Row line = visible ? data.getRowIfExists(row) : data.getRow(row);
            if (line != null) {
                line.setHidden(!visible);
            }
        }
    }

    private static Object value(SheetData data, int row, int column) {
        RowCell cell = data.getCellIfExists(row, column);
        return cell == null ? null : cell.getValue();
    }
}
