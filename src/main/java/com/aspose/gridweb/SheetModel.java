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
        /**
         * Both are true until the constructor copies the sheet's outline settings.
         */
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

        /** The auto filter of a sheet: its columns, and the criteria of those that show one or two values. */
        FilterState(AutoFilterTarget filter) {
            // Counts every column of the filter, whether or not it filters.
            columnCount = filter.getColumns().size();
            for (FilterColumn column : filter.getColumns()) {
                // Filter mode is on as soon as any one column is active.
                filterMode |= column.isActive();
                ArrayList<String> values = column.isActive() && column.getCriteria() instanceof FilterColumnInfo
                    ? ((FilterColumnInfo) column.getCriteria()).getValues() : null;
                // A criterion pair holds at most two values: a column showing none, or three or
                // more, adds no criteria.
                if (values != null && values.size() > 0 && values.size() <= 2) {
                    ColumnItem item = new ColumnItem();
                    item.column = column.fieldIndex;
                    item.join = 1;
                    item.operator1 = 2;
                    item.value1 = criterion(values.get(0));
                    // With one value the second operator is 0 and value2 stays null.
                    item.operator2 = values.size() > 1 ? 2 : 0;
                    item.value2 = values.size() > 1 ? criterion(values.get(1)) : null;
                    criteria.add(item);
                }
            }
        }

        /** A value shown, as a number where it reads as one. */
        private static Object criterion(String value) {
            try {
                // "12" becomes 12.0 and "abc" stays text; Double.valueOf also reads forms such as
                // "1e3" and "NaN" as numbers.
                return Double.valueOf(value);
            } catch (NumberFormatException e) {
                return value;
            }
        }

        boolean isFilterMode() {
            return filterMode;
        }

        int getColumnCount() {
            return columnCount;
        }

        /** Drops the criteria of the columns that no longer filter. */
        void refresh() {
            // Criteria are set to null, not removed, so the others keep their positions.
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
    /**
     * The conditional format blocks; null when the sheet has none.
     */
    RowRecordList rows;
    /** The hyperlinks of the sheet. */
    CellReferenceList hyperlinks;
    private final SpreadsheetDocument document;
    private final SheetCells sheetData;
    /** The sheet's kind (SheetType: 1 worksheet, 2 chart, 6 dialog). */
    private int sheetType = 1;
    private final WindowFlags windowFlags = new WindowFlags();
    private final HorizontalBreakList rowBreaks;
    private final RowBreakList columnBreaks;
    private Object extraData;
    private ArrayList<SheetColInfoRecord> columnInfos;
    private final PageBreakList protection;
    private ArrayList<DrawingObject> shapes;
    private final ArrayList<CellComment> items = new ArrayList<>();
    private final ArrayList<Area> areas = new ArrayList<>();
    private ArrayList<byte[]> pictureBytes;
    private DataCollection sheetStates;
    private FilterState filterState;

    /**
     * The model of a sheet of the document as it is now: its kind, outline summaries, page breaks, protection,
     * window, conditional formats, hyperlinks, data validations, auto filter and comments.
     */
    SheetModel(SpreadsheetDocument document, SheetCells sheetData) {
        this.document = document;
        this.sheetData = sheetData;
        this.owner = document.getSheets();
        Worksheet sheet = sheetData.sheet;
        sheetType = sheet.getType();
        windowFlags.summaryRowsBelow = sheet.getOutline().summaryRowBelow;
        windowFlags.summaryColumnsRight = sheet.getOutline().summaryColumnRight;
        codeName = sheet.codeName;
        rowBreaks = sheet.getHorizontalBreaks();
        columnBreaks = sheet.getVerticalBreaks();
        protection = sheet.getProtection();
        // legend is set only for a protected sheet; protection is kept either way.
        legend = sheet.isProtected() ? protection : null;
        // windows always starts with this one window of the sheet.
        windows.add(new WorksheetItem(sheet));
        hyperlinks = sheet.getHyperlinks();
        for (int i = 0; i < sheet.getValidations().getCount(); i++) {
            areas.add(sheet.getValidations().get(i));
        }
        if (sheet.hasAutoFilter()) {
            filterState = new FilterState(sheet.getAutoFilter());
        }
        // the cell value and formula rules of the conditional formats: the rules only Excel 2007 knows would need
        // their colour scales, data bars, icon sets and filters, which their CF12 record writer leaves out
        for (CondFormat format : sheet.getConditionalFormats()) {
            // The list is made at the first conditional format, so a sheet with none keeps rows
            // null.
            rows = rows == null ? new RowRecordList() : rows;
            ConditionalFormatBlock block = new ConditionalFormatBlock(rows);
            for (CellRange range : format.ranges) {
                block.data.add(range);
            }
            for (int i = 0; i < format.getRuleCount(); i++) {
                if (format.getRule(i).type <= 1) {
                    block.addRule(format.getRule(i));
                }
            }
            // A format that keeps no rule writes no block.
            if (block.getCount() > 0) {
                rows.add(block);
            }
        }
        // the sheet's drawings (comment boxes and charts aside), then the comments, with ids of the sheet's block of
        // 1024 after the patriarch's
        int id = (sheet.getIndex() + 1) << 10;
        ShapeCollection drawings = sheet.getShapes();
        for (int i = 0; i < drawings.getCount(); i++) {
            DrawingObject shape = drawings.get(i);
            if (shape.getObjectType() != 5 && shape.getObjectType() != 25) {
                // The id runs on from shape to shape, so groups, their members and later shapes
                // never share one.
                id = number(shape, id);
                addShape(shape);
            }
        }
        CellCommentList comments = sheet.getCellComments();
        for (int i = 0; i < comments.getCount(); i++) {
            // Comments take the ids after the last shape's: with shapes up to 3075, the first
            // comment gets 3076.
            addNote(comments.get(i), ++id);
        }
    }

    /** Numbers a shape after the id, a group's members before the group (the last shape has the last id). */
    private static int number(DrawingObject shape, int id) {
        // For a group with two members, starting from 3072: the members get 3073 and 3074, the
        // group 3075, which is returned.
        if (shape instanceof ContainerNode) {
            for (DrawingObject member : ((ContainerNode) shape).getChildren()) {
                id = number(member, id);
            }
        }
        shape.setId(++id);
        return id;
    }

    private void addShape(DrawingObject shape) {
        if (shapes == null) {
            shapes = new ArrayList<>();
        }
        shapes.add(shape);
    }

    /**
     * A comment: its note shape in the sheet's drawing (a text box, with an id of the sheet's block of 1024 after the
     * patriarch's, its text, hidden unless it shows, a box right of its cell unless it has one) and its NOTE record.
     */
    private void addNote(CellComment comment, int id) {
        ChartObject note = comment.getShape();
        note.setId(id);
        note.setAutoShapeType(202);
        // A note without text gets an empty string.
        note.textValue = comment.getNote() == null ? "" : comment.getNote();
        note.hidden = !note.getVisibility().isVisible();
        // A note with no lower-right corner gets a box placed from its cell's row and column;
        // Math.max keeps a comment in row 0 from starting at row -1.
        if (note.getLowerRightRow() == 0 && note.getLowerRightColumn() == 0) {
            note.setAnchorPosition(0, Math.max(0, comment.getRow() - 1), 0, comment.getColumn() + 1, 0,
                comment.getRow() + 3, 0, comment.getColumn() + 3, 0);
        }
        // the note object's sub-records after its common data: the note structure (ftNts) and the end (ftEnd)
        if (note.objData.subRecords.isEmpty()) {
            byte[] structure = new byte[26];
            structure[0] = 0x0D;
            // 0x16 is 22, the bytes after the 4-byte type and size, so the whole sub-record is 26
            // bytes.
            structure[2] = 0x16;
            note.objData.subRecords.add(structure);
            // ftEnd is four zero bytes.
            note.objData.subRecords.add(new byte[4]);
        }
        // The flags are 2 for a shown note and 0 for a hidden one, matching its shape's hidden
        // flag.
        comment.flags = (byte) (note.getVisibility().isVisible() ? 2 : 0);
        addShape(note);
        // The comment is listed after its shape is added, so items keeps the notes in the order of
        // their shapes.
        items.add(comment);
    }

    SheetCells getSheetData() {
        return sheetData;
    }

    SpreadsheetDocument getDocument() {
        return document;
    }

    int getBiffVersion() {
        // Returns the sheet's kind (sheetType).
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

    ArrayList<SheetColInfoRecord> getColumnInfoList() {
        return columnInfos;
    }

    ArrayList<SheetColInfoRecord> getColumnInfos() {
        return columnInfos;
    }

    PageBreakList getSettings() {
        return protection;
    }

    /** The cell records the sheet writes after its drawing. */
    ArrayList<CellComment> getItems() {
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

    CellReferenceList getHyperlinks() {
        return hyperlinks;
    }

    boolean hasFilterState() {
        return filterState != null;
    }

    FilterState getFilterState() {
        return filterState;
    }
}
