package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A sheet as the BIFF8 sheet writer writes it: its cells and document, kind, window options and windows, page
 * breaks, protection, column records, shapes and charts, comments, conditional format blocks, validations and
 * hyperlinks, auto filter and sort state, tab colour and the records kept as they were read.
 */
public class SheetModel {
    /** The summary row and column positions of the outline (WSBOOL). */
    static final class WindowFlags {
        boolean summaryRowsBelow = true;
        boolean summaryColumnsRight = true;
    }

    /** The auto filter of a sheet or view: filter mode, the number of its columns and their criteria, its sort state. */
    static final class FilterState {
        boolean filterMode;
        int columnCount;
        final CellItemList criteria = new CellItemList();
        /** The criteria changed since the empty ones were last dropped. */
        boolean dirty;
        AutoFiller autoFilter;

        boolean isFilterMode() {
            return filterMode;
        }

        int getColumnCount() {
            return columnCount;
        }

        /** Drops the criteria of the columns that no longer filter. */
        void refresh() {
            for (int i = 0; i < criteria.size(); i++) {
                if (criteria.get(i) != null && criteria.get(i).isEmpty()) {
                    criteria.set(i, null);
                }
            }
            dirty = false;
        }

        AutoFiller getAutoFilter() {
            return autoFilter;
        }
    }

    /** The window options as WSBOOL stores them (outline symbols and summaries, fit to page). */
    short versionCode = 0x04C1;
    /** The sheet's protection, when the sheet is protected. */
    PageBreakList legend;
    /** The names of the sheets its formulas refer to (EXTERNSHEET). */
    ArrayList<String> externalSheets;
    /** The sort state of the sheet. */
    AutoFiller autoFilter;
    ArrayList<Shape> shapeRecords;
    final ArrayList<WorksheetItem> windows = new ArrayList<>();
    ArrayList<CustomView> customViews;
    ArrayList<ChartObject> charts;
    String codeName;
    /** The ranges users may edit in the protected sheet. */
    ArrayList<ItemList> printTitles;
    /** The colour of the sheet's tab (automatic: none). */
    ColorValue blankCells = new ColorValue(true);
    final FontTable owner;
    ArrayList<Comment> comments;
    Comments notes;
    RowRecordList rows;
    /** The hyperlinks of the sheet. */
    CommentCollection validationData;
    private final WorkbookModel document;
    private final SheetCells sheetData;
    /** The sheet's kind (SheetType: 1 worksheet, 2 chart, 6 dialog). */
    private int sheetType = 1;
    private final WindowFlags windowFlags = new WindowFlags();
    private final HorizontalBreakList rowBreaks = new HorizontalBreakList();
    private final RowBreakList columnBreaks = new MergedRangeList();
    private Object extraData;
    private ArrayList<ColumnInfo3> columnInfos;
    private final PageBreakList protection = new PageBreakList();
    private ArrayList<DrawingObject> shapes;
    private final ArrayList<SheetNameEntry> items = new ArrayList<>();
    private final ArrayList<Area> areas = new ArrayList<>();
    private ArrayList<byte[]> pictureBytes;
    private DataCollection sheetStates;
    private FilterState filterState;

    SheetModel(WorkbookModel document, SheetCells sheetData) {
        this.document = document;
        this.sheetData = sheetData;
        this.owner = document.getSheets();
    }

    SheetCells getSheetData() {
        return sheetData;
    }

    WorkbookModel getDocument() {
        return document;
    }

    int getBiffVersion() {
        return sheetType;
    }

    ArrayList<DrawingObject> getShapes() {
        return shapes;
    }

    WindowFlags getWindowFlags() {
        return windowFlags;
    }

    /** The horizontal page breaks. */
    HorizontalBreakList getFirstRowIndex() {
        return rowBreaks;
    }

    /** The vertical page breaks. */
    RowBreakList getLastRowIndex() {
        return columnBreaks;
    }

    /** The background picture records kept as read: a list of whole records, or the body of a BKHIM record. */
    Object getExtraData() {
        return extraData;
    }

    ArrayList<ColumnInfo3> getColumnInfoList() {
        return columnInfos;
    }

    ArrayList<ColumnInfo3> getColumnInfos() {
        return columnInfos;
    }

    PageBreakList getSettings() {
        return protection;
    }

    /** The cell records the sheet writes after its drawing. */
    ArrayList<SheetNameEntry> getItems() {
        return items;
    }

    /** The data validations. */
    ArrayList<Area> getAreas() {
        return areas;
    }

    /** Records kept as read (whole records) that follow the code name. */
    ArrayList<byte[]> getPictureBytes() {
        return pictureBytes;
    }

    /** The cells of the watch window. */
    DataCollection getSheetStates() {
        return sheetStates;
    }

    /** The palette index of the tab colour, 64 when it is not an indexed colour. */
    int getColumnWidthCode() {
        return blankCells.getPaletteIndex();
    }

    CommentCollection getCommentList() {
        return validationData;
    }

    boolean hasFilterState() {
        return filterState != null;
    }

    FilterState getFilterState() {
        return filterState;
    }
}
