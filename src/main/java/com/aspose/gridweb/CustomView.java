package com.aspose.gridweb;

/**
 * A custom view of a sheet as the BIFF8 writer writes it: its window, page setup, page breaks, GUID, the number of
 * filtered columns and its auto filter.
 */
public class CustomView {
    /** The identity of a view: its GUID (getOptions gives its bytes). */
    static final class ViewSettings {
        final byte[] guid = new byte[16];

        byte[] getOptions() {
            return guid;
        }
    }

    WorksheetItem window = new WorksheetItem();
    final ViewSettings viewSettings = new ViewSettings();
    SheetModel.FilterState filterState;
    private PrintSettings printSettings;
    private final HorizontalBreakList rowBreaks = new HorizontalBreakList();
    private final RowBreakList columnBreaks = new MergedRangeList();
    private int filterCount;

    public PrintSettings getPrintSettings() {
        return printSettings;
    }

    HorizontalBreakList getRowBreaks() {
        return rowBreaks;
    }

    RowBreakList getColumnBreaks() {
        return columnBreaks;
    }

    int getFilterCount() {
        return filterCount;
    }

    SheetModel.FilterState getFilterState() {
        return filterState;
    }
}
