/*
 * Keeps a pivot table's source range, parsed from its text into a sheet and an area. It then loads
 * the area's cells, feeds the record values to filter criteria and writes the range back as text.
 * It also moves the area when rows are inserted or deleted on its sheet. parse must run before
 * load, and load runs again after every copy or shift so that range follows area. While area is
 * null, isValid is false and getSourceData returns the stored text.
 */
package com.aspose.gridweb;

/**
 * A range of cells a pivot table reads its records from: the header row and the rows below it, on a sheet.
 */
public class CellRangeSource extends PivotDataSource {
    private String text;
    private Worksheet sheet;
    private CellRange area;
    private PageInfo range;

    public CellRangeSource(ExternNameWriter owner) {
        super(owner);
    }

    @Override
    byte getSourceType() {
        return 1;
    }

    /** Reads the range from its text (Sheet1!A1:D20) with the parser of the sheet the pivot table is on. */
    void parse(String[] sourceData, FormulaParser parser) {
        text = sourceData == null || sourceData.length == 0 ? null : sourceData[0];
        sheet = parser.sheet;
        area = null;
        // The "=" prefix lets the parser read bare range text as a formula; a missing text or a
        // null parse leaves area null.
        byte[] tokens = text == null ? null : parser.parse(text.startsWith("=") ? text : "=" + text);
        if (tokens == null) {
            return;
        }
        Formula node = new FormulaTokenBytes(tokens, parser.legacyFormat ? 2 : 4).build(parser.workbook, null);
        if (node instanceof FormulaResult) {
            NestedWriter ref = ((FormulaResult) node).getReference();
            // The reference's sheet replaces the parser's sheet only when its index lies within
            // the workbook's sheets.
            if (ref.hasSheet() && ref.getSheet() >= 0 && ref.getSheet() < parser.workbook.getSheetCount()) {
                sheet = parser.workbook.getSheet(ref.getSheet());
            }
            area = CellRange.of(ref.getFirstRow(), ref.firstColumnIndex(), ref.getLastRow(), ref.lastColumnIndex());
        }
    }

    /** Takes the cells of the range. */
    void load() {
        range = area == null || sheet == null ? null : new PageInfo(area, sheet.getData());
    }

    PageInfo getRange() {
        return range;
    }

    @Override
    boolean isValid() {
        return range != null;
    }

    /** Gives each value of the records (the rows below the header) to the criteria, until it stops. */
    void applyFilter(FilterCriteria criteria) {
        if (range == null) {
            return;
        }
        // Starting at startRow + 1 skips the header row; a cell that does not exist is passed to
        // the criteria as null.
        for (int row = area.startRow + 1; row <= area.endRow; row++) {
            for (int column = area.startColumn; column <= area.endColumn; column++) {
                RowCell cell = sheet.getData().getCellIfExists(row, column);
                criteria.check(cell == null ? null : cell.getValue());
                if (criteria.isStopped()) {
                    return;
                }
            }
        }
    }

    @Override
    String[] getSourceData(FormulaTextWriter writer) {
        if (area == null) {
            // Without a parsed area the stored text is returned unchanged, or null when there is
            // none.
            return text == null ? null : new String[] {text};
        }
        StringBuilder sb = new StringBuilder();
        String name = sheet.getName();
        // A name that needs quotes is wrapped in apostrophes, with any apostrophe inside doubled.
        sb.append(ReservedNameChecker.sheetNeedsQuotes(name) ? "'" + name.replace("'", "''") + "'" : name).append('!');
        NestedWriter.area(area.startRow, area.startColumn, area.endRow, area.endColumn).write(sb, writer);
        return new String[] {sb.toString()};
    }

    @Override
    void copyFrom(PivotDataSource source, CopyOptions options) {
        CellRangeSource other = (CellRangeSource) source;
        text = other.text;
        sheet = other.sheet;
        // The area is copied so that later shifts of one source leave the other's area alone.
        area = other.area == null ? null : CellRange.copyOf(other.area);
        load();
    }

    @Override
    void onCellsInserted(int start, int count, SheetContext context) {
        shift(start, count, context);
    }

    @Override
    void onCellsDeleted(int start, int count, SheetContext context) {
        // A deletion is handled as an insertion with a negative count.
        shift(start, -count, context);
    }

    private void shift(int start, int count, SheetContext context) {
        // Only changes on the sheet this source reads from move the area.
        if (area == null || context != sheet) {
            return;
        }
        // Example with rows 5 to 10: inserting 2 at row 3 gives 7 to 12, while deleting 3 at row 4
        // gives max(4, 2) = 4 and max(4, max(3, 7)) = 7.
        if (start <= area.startRow) {
            area.startRow = Math.max(start, area.startRow + count);
        }
        if (start <= area.endRow) {
            area.endRow = Math.max(area.startRow, Math.max(start - 1, area.endRow + count));
        }
        // Reloading makes range follow the moved area.
        load();
    }
}
