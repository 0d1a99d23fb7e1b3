package com.aspose.gridweb;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A row of a sheet: a view of its record in the cell table (index, height, outline level, hidden, style)
 * and of its cells. The static helpers read the same attributes straight from a row record.
 */
public class Row implements Iterable<CellItem> {
    final SheetData sheet;
    final WorksheetCells collection;
    /** The row's record; cells is the same record under the name the sorter uses. */
    CellTableRow data;
    CellTableRow cells;
    /** The row factory whose cached rows must be read again after this row's cells change. */
    final RowFactory cache;
    /** Whether the record is looked up again before use (rows handed out may outlive table edits). */
    private final boolean live;
    int index;

    public Row(SheetData sheet, WorksheetCells collection, CellTableRow data, boolean live) {
        this.sheet = sheet;
        this.collection = collection;
        this.data = data;
        this.cells = data;
        this.cache = collection.rowFactory;
        this.live = live;
        this.index = data.getRowIndex();
    }

    /** Reads the record again after the table changed. */
    public void refresh() {
        data.refresh();
    }

    /** Makes the row ready to be read (its record current). */
    public void prepare() {
        // A row that is not live reads its record as it was when the row was made.
        if (live) {
            refresh();
        }
    }

    public int getIndex() {
        return index;
    }

    public int getCellCount() {
        prepare();
        return data.getCount();
    }

    public boolean isBlank() {
        return getCellCount() == 0;
    }

    /** Whether no cell of the row holds a value. */
    public boolean isEmptyRow() {
        // A row whose cells all have type 0 counts as empty here but is not blank, since blank
        // only looks at the cell count.
        return firstDefinedIndex(data) < 0;
    }

    /** The row's cells, or null when it has none. */
    public CellTableRow getValues() {
        return isBlank() ? null : data;
    }

    private byte attributes() {
        prepare();
        return data.getAttributes(0);
    }

    private void setAttributes(byte value) {
        prepare();
        data.setAttributes(0, value);
    }

    public byte getLevel() {
        return (byte) CellAddress.levelOf(attributes());
    }

    /** Sets the outline level; the sheet's highest level (the width of its outline area) follows. */
    public void setLevel(byte level) {
        // The mask reads the byte as unsigned, so a level of 200 stays 200 rather than -56, both
        // here and in the comparison below.
        setAttributes(CellAddress.withLevel(attributes(), level & 0xFF));
        // The sheet's highest level only grows here; lowering a row's level never lowers it.
        if ((level & 0xFF) > (collection.maxLevel & 0xFF)) {
            collection.maxLevel = level;
        }
    }

    public byte getOutlineLevel() {
        return getLevel();
    }

    public boolean isCollapsed() {
        return CellAddress.isCollapsed(attributes());
    }

    public void setCollapsed(boolean value) {
        setAttributes(CellAddress.withCollapsed(attributes(), value));
    }

    public boolean isHidden() {
        return CellAddress.isHidden(attributes());
    }

    public void setHidden(boolean value) {
        setAttributes(CellAddress.withHidden(attributes(), value));
    }

    /** Sets whether the row has zero height (hidden). */
    public void setZeroHeight(boolean value) {
        setHidden(value);
    }

    /** The height in points. */
    public double getHeight() {
        prepare();
        // Heights are kept in twips, 20 to a point: 300 twips is 15.0 points.
        return data.getHeight() / 20.0;
    }

    /** Sets the height in twips; the row keeps it (custom height). */
    public void setHeight(int twips) {
        prepare();
        data.setHeight(twips);
        // Without the custom height bit the row's height would not be kept as set.
        setCustomHeight(data, true);
    }

    /** Sets the height in points. */
    public void setHeight(double points) {
        // Adding 0.5 rounds to the nearest twip: 12.33 points is 246.6 twips, written as 247.
        setHeight((int) (points * 20.0 + 0.5));
    }

    public boolean hasStyle() {
        return hasRowStyle(data);
    }

    public boolean hasFormat() {
        return hasStyle();
    }

    public boolean isStyled() {
        return hasStyle();
    }

    public void setFormatted(boolean value) {
        byte bits = attributes();
        setAttributes((byte) (value ? bits | CellAddress.FORMATTED : bits & ~CellAddress.FORMATTED));
    }

    /** The row's style index, or -1 when it has no format of its own. */
    public int getStyleIndex() {
        // The index counts only when the formatted bit is set and the index is above -1; either
        // one alone gives -1.
        return hasStyle() ? data.getRowStyle() : -1;
    }

    public void setStyleIndex(int styleIndex) {
        prepare();
        data.setRowStyle(styleIndex);
        // The formatted bit follows the index, so setting -1 also clears it.
        setFormatted(styleIndex > -1);
    }

    public Style getStyle() {
        int s = getStyleIndex();
        // A row with no style of its own is read with style 15.
        return sheet.getWorkbook().getStyle(s < 0 ? 15 : s);
    }

    /** Whether the row has nothing of its own: no style, height, outline or hidden state. */
    public boolean isDefault() {
        byte bits = attributes();
        // Unlike the static isDefault, this ignores the row's cells.
        return (bits & (CellAddress.FORMATTED | CellAddress.CUSTOM_HEIGHT | CellAddress.HIDDEN | CellAddress.LEVEL
                | CellAddress.COLLAPSED)) == 0;
    }

    /** The row's settings (height, style, attributes) as a row header. */
    public CellAddress getProperties() {
        prepare();
        return data.getAddress(new CellAddress(), 15);
    }

    public void setProperties(CellAddress properties) {
        prepare();
        data.store(properties, 13);
    }

    /** Sets the row's state byte (0: not changed since laid out). */
    public void setState(byte state) {
        prepare();
        // Byte 2 of the attributes holds the state; byte 0 holds the level and flags.
        data.setAttributes(2, state);
    }

    /** Removes the row's cells and settings. */
    public void clear() {
        prepare();
        data.setCount(0);
        data.setAttributes(0, (byte) 0);
        data.setRowStyle(-1);
        // A cleared row gets back the sheet's standard height.
        data.setHeight(sheet.getStandardHeightRaw());
        // Cached rows of the factory must be read again after the cells change.
        cache.reset();
    }

    /** Copies height, style and attributes of another row. */
    public void copySettings(Row source) {
        setProperties(source.getProperties());
        data.setAttributes(1, source.data.getAttributes(1));
    }

    /** Copies the format of another row: its style and its formatted state. */
    public void copyFormat(Row source) {
        setStyleIndex(source.getStyleIndex());
    }

    /** Copies another row's settings, and its cells unless the options skip them. */
    public void copy(Row source, CopyOptions options) {
        copySettings(source);
        if (!options.skipsCells()) {
            data.copyAll(source.data, true);
            cache.reset();
        }
    }

    /** Copies another row's settings and cells. */
    public void copyFrom(Row source) {
        // Both rows are made current first, so live rows copy from and into their records as they
        // are now.
        source.prepare();
        prepare();
        data.copyAll(source.data, false);
        cache.reset();
    }

    public void removeCells(int position, int count) {
        prepare();
        data.removeAt(position, count);
        cache.reset();
    }

    public int findCellIndex(int column) {
        prepare();
        return data.indexOf(column);
    }

    /** The cell at a position. */
    public CellItem getCellAt(int position) {
        prepare();
        return new CellItem(this, position);
    }

    public CellItem getCellByIndex(int position) {
        return getCellAt(position);
    }

    public CellItem cellAt(int position) {
        return getCellAt(position);
    }

    /** The cell of a column, or null when the row has none there. */
    public CellItem findCell(int column) {
        int p = findCellIndex(column);
        // A missing column gives a negative result; -p - 1 is where it would go, so -3 means
        // position 2.
        return p < 0 ? null : new CellItem(this, p);
    }

    public CellItem getCell(int column) {
        return findCell(column);
    }

    /** The cell of a column; unless existingOnly, made if missing (with the row or column style if fill). */
    public CellItem findCell(int column, boolean existingOnly, boolean fill) {
        int p = findCellIndex(column);
        if (p >= 0) {
            return new CellItem(this, p);
        }
        // With existingOnly nothing is added and the result is null.
        return existingOnly ? null : insertCell(collection, column, -p - 1, fill, true);
    }

    public CellItem fetchCell(int column, boolean existingOnly, boolean fill) {
        return findCell(column, existingOnly, fill);
    }

    public CellItem getCellByColumn(int column) {
        return findCell(column, false, true);
    }

    public CellItem getOrCreateCell(int column) {
        return findCell(column, false, true);
    }

    public CellItem getCell(WorksheetCells cells, int column, boolean existingOnly, boolean fill, boolean resize) {
        int p = findCellIndex(column);
        if (p >= 0) {
            return new CellItem(this, p);
        }
        return existingOnly ? null : insertCell(cells, column, -p - 1, fill, resize);
    }

    /** Adds a cell for a column at a position (-1: found from the column); fill gives it the row's or the
     * column's style, resize clears the sheet's caches. */
    public CellItem insertCell(WorksheetCells cells, int column, int position, boolean fill, boolean resize) {
        prepare();
        int p = position;
        // Any negative position means look it up; a cell already there is returned and nothing is
        // inserted.
        if (p < 0) {
            p = data.indexOf(column);
            if (p >= 0) {
                return new CellItem(this, p);
            }
            p = -p - 1;
        }
        ArgInfo blank = new ArgInfo();
        blank.column = (short) column;
        // Style -1 means no style of its own, so the cell falls back to the row's or the column's.
        blank.style = -1;
        data.insert(p, blank);
        CellItem cell = new CellItem(this, p);
        if (fill) {
            cells.copyCellValue(cell, this);
        }
        if (resize) {
            sheet.clearCache();
        }
        // The factory's cache is reset even when resize is false.
        cache.reset();
        return cell;
    }

    public CellItem createCell(WorksheetCells cells, int column, int position, boolean fill, boolean resize) {
        return insertCell(cells, column, position, fill, resize);
    }

    @Override
    public Iterator<CellItem> iterator() {
        prepare();
        return new Iterator<CellItem>() {
            private int next;

            @Override
            public boolean hasNext() {
                // The count is read on each call, so cells added while iterating are reached, and
                // positions shift on insert or remove.
                return next < data.getCount();
            }

            @Override
            public CellItem next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return new CellItem(Row.this, next++);
            }
        };
    }

    /** The position of the first cell holding a value, or -1. */
    public static int firstDefinedIndex(CellTableRow row) {
        for (int p = 0; p < row.getCount(); p++) {
            // Type 0 is a cell without a value.
            if (row.getType(p) != 0) {
                return p;
            }
        }
        return -1;
    }

    public static boolean hasRowStyle(RowData row) {
        return (row.getAttributes(0) & CellAddress.FORMATTED) != 0 && row.getRowStyle() > -1;
    }

    /** The style of a row record, or -1 when it has no format of its own. */
    public static int getDefaultStyle(CellTableRow row) {
        return hasRowStyle(row) ? row.getRowStyle() : -1;
    }

    public static int getRowStyle(CellTableRow row) {
        return getDefaultStyle(row);
    }

    public static int getDefaultStyleIndex(CellTableRow row) {
        return getDefaultStyle(row);
    }

    /** The style code cells of the row fall back to: the row's style, or -1 for the column's. */
    public static int getRowCode(CellTableRow row) {
        return getDefaultStyle(row);
    }

    public static boolean isRowHidden(RowData row) {
        return CellAddress.isHidden(row.getAttributes(0));
    }

    /** Whether a row record has nothing that must be kept: no cells, height, outline or hidden state, and
     * no style but one the filter counts as default. */
    public static boolean isDefault(RowData row, StyleFilter filter) {
        int mask = CellAddress.CUSTOM_HEIGHT | CellAddress.HIDDEN | CellAddress.LEVEL | CellAddress.COLLAPSED;
        // Unlike the instance isDefault, any cell makes the row not default, and a row style may
        // pass when the filter counts it as default.
        return row.getCount() == 0 && (row.getAttributes(0) & mask) == 0
                && (!hasRowStyle(row) || filter.isDefault(row.getRowStyle()));
    }

    /** The height in twips of the row at a position of a table. */
    public static int getHeight(CellTable table, int position) {
        return table.getHeight(position);
    }

    public static byte getOutlineLevel(CellTable table, int position) {
        return (byte) CellAddress.levelOf(table.getAttributes(position, 0));
    }

    public static void setCustomHeight(CellTableRow row, boolean value) {
        byte bits = row.getAttributes(0);
        row.setAttributes(0, (byte) (value ? bits | CellAddress.CUSTOM_HEIGHT : bits & ~CellAddress.CUSTOM_HEIGHT));
    }

    /** Sets whether the row's height follows its contents (no custom height). */
    public static void setAutoFit(CellTableRow row, boolean value) {
        // Auto fit is the opposite of a custom height.
        setCustomHeight(row, !value);
    }
}
