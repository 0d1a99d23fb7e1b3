/*
 * Holds a sheet table's cell range, names, column list, option bits and style references, and
 * keeps the sheet in step when that range changes. setBounds and resetBounds rebuild the
 * ColumnCells list from the header row, writing "ColumnN" titles and bolding header cells.
 * insertColumns shifts the range and its autofilter group by columns, and removeColumns shifts
 * them by rows. Style references are indexes into the workbook style pool, and the nested
 * ColumnStyleCache turns the default style sheet into a grid of per-cell style indexes, built on
 * first lookup and dropped when the default style changes.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.common.ArrayUtil;
import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.StringHelper;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/** A table (list object) of a sheet: its range, name, columns, style and options. */
public class SheetTable {
    /**
     * Kind 3 marks a table owned by a ChartObject: only then does getListObject return owner.
     * copyFrom either rebinds that owner by name or, when styles are not shared, resets kind to 0.
     */
    int kind;
    Object owner;
    /**
     * copyFrom assigns the source's map itself, so copied tables share one attributes map.
     */
    HashMap attributes;
    /**
     * copyFrom gives each table its own copy of this array.
     */
    byte[] data;
    private int index;
    private int startRow;
    private int endRow;
    private int startCol;
    private int endCol;
    private String name;
    private ColumnCells cells;
    private final SheetTables workbook;
    /**
     * Bit set behind the is/set flag accessors below. Bit 64 (isHiddenFlag) makes endRow a totals
     * row, which refreshValues, applyAll, setBounds and the style cache all treat apart from the
     * data rows.
     */
    private int flags = 14548992;
    private String styleName;
    private String tagName;
    private int widthCode;
    private int heightCode;
    private int lockCode;
    private int outlineLevel;
    private int pictureIndex = -1;
    private byte[] imageData;
    private AutoFilterTarget group;
    private String displayName;
    private String formula;
    /**
     * Bits 1, 2, 4 and 8 back isSortable, isFiltered, isMerged and isSpilled. The style cache uses
     * merged for alternating row bands, spilled for column bands, filtered for a last-column style
     * and sortable for a first-column style; the initial 4 sets merged.
     */
    private byte optionBits = 4;
    /**
     * Holds null, a style name String or an Integer style index, and getDefaultStyle resolves each
     * form. Both setters clear the style cache, because the cache is built from this style.
     */
    private Object defaultValue;
    /**
     * Indexes into the workbook style pool, -1 for none. Each field is read and written by one
     * accessor pair whose name differs from the field: styleIndex by start, leftStyleIndex by end,
     * topStyleIndex by left, bottomStyleIndex by right, rightStyleIndex by top and extraStyleIndex
     * by bottom.
     */
    int styleIndex = -1;
    int leftStyleIndex = -1;
    int rightStyleIndex = -1;
    int topStyleIndex = -1;
    int bottomStyleIndex = -1;
    int extraStyleIndex = -1;
    /**
     * The value 1 makes isActive true, which the methods below read as a header row at startRow.
     * removeColumns adds this value to startRow to get the first data row, and the style cache
     * reserves a header row whenever it is above 0.
     */
    private int visibleState = 1;
    private int spanState = 0;
    /**
     * Built on first use by getStyleIndexAt or ensureStyleCache, and dropped when the default
     * style changes.
     */
    private ColumnStyleCache styleCache = null;
    private String comment;
    private String note;

    int getIndex() {
        return this.index;
    }

    /**
     * displayName starts equal to name. When the workbook has no default font name, defaultValue
     * becomes 30, the same index getDefaultStyle falls back to for null. cells is built last
     * because ColumnCells takes this table.
     */
    SheetTable(SheetTables workbook, String name, int colIndex) {
        this.workbook = workbook;
        this.name = name;
        this.displayName = name;
        this.index = colIndex;
        if (getWorkbook().getContext().book.getDefaultFontName() == null) {
            this.defaultValue = 30;
        }
        this.cells = new ColumnCells(this);
    }

    /**
     * Name, range and indexes stay at their field defaults; copyFrom fills them.
     */
    SheetTable(SheetTables workbook) {
        this.workbook = workbook;
        this.cells = new ColumnCells(this);
    }

    /**
     * Copies every setting of source into this table. Unless options keep identity, the source's
     * name and display name are taken only when no sheet of this workbook already holds a table
     * with them; otherwise this table keeps the name it had. With identity kept, the index, both
     * names and the workbook's maxIndex follow the source.
     */
    void copyFrom(SheetTable source, CopyOptions options) {
        if (!options.keepsIdentity()) {
            boolean nameTaken = false;
            boolean displayNameTaken = false;
            // The scan stops early once both names are found taken.
            for (SheetContext sheet : (Iterable<SheetContext>) getWorkbookData()) {
                if (sheet.columnIndex != null) {
                    if (!nameTaken && sheet.columnIndex.findByName(source.getName()) != null) {
                        nameTaken = true;
                    }
                    if (!displayNameTaken && sheet.columnIndex.findByDisplayName(source.displayName) != null) {
                        displayNameTaken = true;
                    }
                }
                if (nameTaken && displayNameTaken) {
                    break;
                }
            }
            if (!nameTaken) {
                this.name = source.name;
            }
            if (!displayNameTaken) {
                this.displayName = source.displayName;
            }
        } else {
            this.index = source.index;
            // maxIndex is raised so it stays at least the largest table index in the workbook.
            if (this.index > getWorkbookData().maxIndex) {
                getWorkbookData().maxIndex = this.index;
            }
            this.name = source.name;
            this.displayName = source.displayName;
        }
        // The data array is copied element by element, while attributes and imageData below are
        // assigned as they are.
        if (source.data != null) {
            this.data = new byte[source.data.length];
            System.arraycopy(source.data, 0, this.data, 0, this.data.length);
        }
        this.attributes = source.attributes;
        this.startRow = source.startRow;
        this.endRow = source.endRow;
        this.startCol = source.startCol;
        this.endCol = source.endCol;
        // The group is rebuilt against this table's sheet context and then filled from the source
        // group.
        if (source.group != null) {
            this.group = new AutoFilterTarget(getWorkbook().getContext(), this);
            this.group.copyFrom(source.group);
        }
        this.heightCode = source.heightCode;
        this.lockCode = source.lockCode;
        this.formula = source.formula;
        this.pictureIndex = source.pictureIndex;
        this.styleName = source.styleName;
        this.kind = source.kind;
        this.tagName = source.tagName;
        this.imageData = source.imageData;
        this.visibleState = source.visibleState;
        this.outlineLevel = source.outlineLevel;
        this.flags = source.flags;
        this.widthCode = source.widthCode;
        this.optionBits = source.optionBits;
        this.defaultValue = source.defaultValue;
        // When styles are not shared and the default is a style name missing from this workbook, a
        // style of that name is added and merged from the source workbook's style, so
        // getDefaultStyle's lookup by name finds it. Integer defaults need no copy.
        if (!options.sharesStyles() && source.defaultValue != null && (source.defaultValue instanceof String)) {
            String str = (String) source.defaultValue;
            StyleCollection styles = getWorkbook().getContext().book.getStyleCollection();
            if (styles.findStyle(str) == null) {
                StyleSheet style = styles.getStyle(styles.add(str));
                StyleSheet findStyle = source.getWorkbook().getContext().book.getStyleCollection().findStyle(str);
                if (findStyle != null) {
                    style.mergeFrom(findStyle, options);
                }
            }
        }
        this.spanState = source.spanState;
        // A fresh column list owned by this table receives copies of the source columns.
        this.cells = new ColumnCells(this);
        this.cells.copyFrom(source.getCells(), options);
        // The six edge styles go through the setters, which add each style to this workbook's
        // pool, so the stored indexes point into it. Kind 3 drops to 0 because owner is not copied
        // on this path.
        if (!options.sharesStyles() && !options.keepsIdentity()) {
            setStartStyle(source.getStartStyle());
            setEndStyle(source.getEndStyle());
            setTopStyle(source.getTopStyle());
            setLeftStyle(source.getLeftStyle());
            setRightStyle(source.getRightStyle());
            setBottomStyle(source.getBottomStyle());
            if (source.kind == 3) {
                this.kind = 0;
            }
        } else {
            // On this path the indexes are copied unchanged. A kind-3 table is linked both ways to
            // the chart object of the same name in this context's drawings, if one exists;
            // otherwise owner stays unset.
            this.styleIndex = source.styleIndex;
            this.leftStyleIndex = source.leftStyleIndex;
            this.rightStyleIndex = source.rightStyleIndex;
            this.topStyleIndex = source.topStyleIndex;
            this.bottomStyleIndex = source.bottomStyleIndex;
            this.extraStyleIndex = source.extraStyleIndex;
            if (source.kind == 3 && getWorkbook().getContext().drawings != null) {
                ChartObject sourceObject = (ChartObject) source.owner;
                ChartObject chartObject = getWorkbook().getContext().drawings.getByName(sourceObject.getName());
                if (chartObject != null) {
                    this.owner = chartObject;
                    chartObject.ownerColumn = this;
                }
            }
        }
    }

    FontTable getWorkbookData() {
        return getWorkbook().getContext().book;
    }

    public int getStartRow() {
        return this.startRow;
    }

    void setStartRow(int value) {
        this.startRow = value;
    }

    public int getStartCol() {
        return this.startCol;
    }

    void setStartCol(int value) {
        this.startCol = value;
    }

    public int getEndRow() {
        return this.endRow;
    }

    void setEndRow(int value) {
        this.endRow = value;
    }

    public int getEndCol() {
        return this.endCol;
    }

    void setEndCol(int value) {
        this.endCol = value;
    }

    public ColumnCells getCells() {
        return this.cells;
    }

    /**
     * Called by setBounds with the row just past the old range and whether the table grew. When it
     * grew, the new rows take each column's formula and the style of the row above the first new
     * row. In every case, ranges of row records and areas that ended on that row above, within the
     * table's columns, are stretched to the new endRow.
     */
    private void updateColumns(int row, boolean extend) {
        SheetContext sheet = this.workbook.getContext();
        SheetData sheetData = this.workbook.getContext().getSheetData();
        if (extend) {
            ApplyOptions applyOptions = new ApplyOptions();
            applyOptions.setCopyNumberFormat(true);
            applyOptions.setCopyFont(true);
            applyOptions.setCopyBorders(true);
            boolean hasTemplate = false;
            if (row != 0) {
                // The first data row is the row after startRow when the table is active, else
                // startRow itself; each formula copy below is shifted relative to it.
                int headerOffset = getStartRow() + (isActive() ? 1 : 0);
                Row templateRow = sheetData.getRow(row - 1);
                int[] styleIds = new int[getCells().getCount()];
                for (int i = 0; i < getCells().getCount(); i++) {
                    Column column = getCells().get(i);
                    String title = column.getTitle();
                    // A titled column keeps its title as the default title unless it has a
                    // formula; either way, a title means the new rows need filling.
                    if (title != null) {
                        if (column.formulaData == null) {
                            column.setDefaultTitle(title);
                        }
                        hasTemplate = true;
                    }
                    styleIds[i] = -1;
                    // Columns with a data style id take the style code of the cell in the template
                    // row above the new rows; a missing cell, code 15 or a code of 0 or less
                    // leaves -1.
                    if (column.dataStyleId != -1) {
                        RowCell cell = templateRow.findCell(i + this.startCol, true, false);
                        if (cell != null && cell.getTypeCode() != 15 && cell.getTypeCode() > 0) {
                            styleIds[i] = cell.getTypeCode();
                        }
                        hasTemplate = true;
                    }
                }
                if (hasTemplate) {
                    // Rows from the first new row through endRow get a cell in every column that
                    // has a formula or a template style.
                    for (int r = row; r <= this.endRow; r++) {
                        Row targetRow = sheetData.getRow(r);
                        for (int c = 0; c < styleIds.length; c++) {
                            Column column = getCells().get(c);
                            if (column.formulaData != null || styleIds[c] >= 0) {
                                RowCell cell = targetRow.getOrCreateCell(c + this.startCol);
                                // Only cells whose content type is 0 get the column formula. Each
                                // gets its own copy of the formula bytes, passed to
                                // BorderMerger.shift with the cell's row and its distance from the
                                // first data row.
                                if (cell.content.type == 0 && column.formulaData != null) {
                                    byte[] formulaData = new byte[column.formulaData.length];
                                    System.arraycopy(column.formulaData, 0, formulaData, 0, formulaData.length);
                                    BorderMerger.shift(sheet.book, cell.getRow(), cell.getRow() - headerOffset, headerOffset, cell.getColumn(), 0, cell.getColumn(), formulaData, -1, -1);
                                    BinaryValue value;
                                    // An array-formula column gets a one-cell PictureValue
                                    // spanning just this cell, with its own reference from the
                                    // formula engine; any other column gets a plain BinaryValue
                                    // holding the bytes.
                                    if (column.isArrayFormula()) {
                                        PictureValue pictureValue = new PictureValue(cell.getRow(), cell.getColumn(),
                                                CellRange.of(cell.getRow(), cell.getColumn(), cell.getRow(), cell.getColumn()), formulaData);
                                        pictureValue.reference = sheet.book.getFormulaEngine().references.create((byte) 1, cell.getRow(), cell.getColumn());
                                        value = pictureValue;
                                        pictureValue.setEncoded(true);
                                    } else {
                                        value = new BinaryValue(cell.getRow(), cell.getColumn());
                                        value.data = formulaData;
                                    }
                                    cell.setValue(value);
                                }
                                int styleId = styleIds[c];
                                // A cell whose type code is neither 15 nor negative keeps its
                                // style and has the template's number format, font and borders
                                // merged in. Any other cell has its code replaced by styleIds[c].
                                if (cell.getTypeCode() != 15 && cell.getTypeCode() >= 0) {
                                    if (styleId != -1) {
                                        XfStyle templateStyle = getWorkbookData().getCellStyleTable().get(styleId);
                                        XfStyle cellStyle = cell.getStyleForUpdate();
                                        StyleMerge.merge(templateStyle, cellStyle, applyOptions);
                                        cell.applyStyle(cellStyle, false);
                                    }
                                } else {
                                    cell.setTypeCode(styleId);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first matching range of each record is stretched: with old end 10 and new end
        // 14, a range ending at row 10 inside the table's columns now ends at 14.
        for (int i = 0; i < sheet.getRowRecords().getCount(); i++) {
            RowRecord record = sheet.getRowRecords().get(i);
            for (int j = 0; j < record.ranges.size(); j++) {
                CellRange range = record.ranges.get(j);
                if (range.endRow == row - 1 && range.startColumn >= this.startCol && range.endColumn <= this.endCol) {
                    range.endRow = this.endRow;
                    record.ranges.set(j, range);
                    break;
                }
            }
        }
        // Areas are stretched by the same rule.
        for (int i = 0; i < sheet.getAreas().getCount(); i++) {
            Area area = sheet.getAreas().get(i);
            for (int j = 0; j < area.ranges.size(); j++) {
                CellRange range = area.ranges.get(j);
                if (range.endRow == row - 1 && range.startColumn >= this.startCol && range.endColumn <= this.endCol) {
                    range.endRow = this.endRow;
                    area.ranges.set(j, range);
                    break;
                }
            }
        }
    }

    /**
     * Moves the table to a new range and rebuilds its column list from the header row. The early
     * return needs both an unchanged range and headerInRange true, so a call with headerInRange
     * false always rebuilds.
     */
    public void setBounds(int startRow, int startCol, int endRow, int endCol, boolean headerInRange) {
        if (this.startRow == startRow && this.startCol == startCol && this.endRow == endRow && this.endCol == endCol && headerInRange) {
            return;
        }
        CellRange oldRange = new CellRange();
        oldRange.startRow = this.startRow;
        oldRange.startColumn = this.startCol;
        oldRange.endRow = this.endRow;
        oldRange.endColumn = this.endCol;
        SheetContext sheet = this.workbook.getContext();
        SheetData sheetData = sheet.getSheetData();
        FontTable fontTable = sheet.book;
        // When the top row stays, the group renderers of every sheet in the workbook hear about
        // the resize. The reported data rows exclude an active header and a flagged totals row.
        // rowDelta is the change in row span: old 2..10 to new 2..14 gives 4.
        if (this.startRow == startRow) {
            int reference = fontTable.getReferenceTable().resolve(sheet.book.getSelfReference(), sheet.getIndex());
            int firstDataRow = isActive() ? this.startRow + 1 : this.startRow;
            int lastDataRow = isHiddenFlag() ? this.endRow - 1 : this.endRow;
            int rowDelta = endRow - startRow - (this.endRow - this.startRow);
            Iterator iterator = fontTable.iterator();
            while (iterator.hasNext()) {
                Iterator renderers = ((SheetContext) iterator.next()).getGroupRenderers().iterator();
                while (renderers.hasNext()) {
                    ((GroupRenderer) renderers.next()).onRangeResized(sheet, reference, firstDataRow, this.startCol, lastDataRow, this.endCol, rowDelta);
                }
            }
        }
        this.startRow = startRow;
        this.startCol = startCol;
        // A range that excludes the header of an active table gains a row at the end: 5..9 becomes
        // 5..10.
        this.endRow = endRow + (!headerInRange && isActive() ? 1 : 0);
        this.endCol = endCol;
        // Only a group with entries is resized.
        if (hasGroup()) {
            ensureGroup().setRange(startRow, startCol, endRow, endCol, false);
        }
        // If the old and new columns overlap, the old Column objects are kept by position. nextId
        // starts at the largest maxIndex among them and numbers the new columns.
        boolean overlaps = oldRange.endColumn >= startCol && oldRange.startColumn <= endCol;
        Column[] columnArr = null;
        int nextId = 1;
        if (overlaps) {
            columnArr = new Column[this.cells.getCount()];
            for (int i = 0; i < this.cells.getCount(); i++) {
                columnArr[i] = this.cells.get(i);
                if (nextId < columnArr[i].maxIndex) {
                    nextId = columnArr[i].maxIndex;
                }
            }
        }
        this.cells.clear();
        // The given range is styled with applyRangeStyle2 only when the header lies outside it and
        // the table is active.
        if (!headerInRange && isActive()) {
            CellArea cellRange2 = new CellArea();
            cellRange2.firstRow = startRow;
            cellRange2.firstColumn = startCol;
            cellRange2.lastRow = endRow;
            cellRange2.lastColumn = endCol;
            sheetData.applyRangeStyle2(cellRange2, 1, 0, false);
        }
        // One column is built per sheet column of the new range, with i running from 1 to the
        // width. With the header in range, a blank header cell becomes "ColumnN" and any text is
        // written back as is; otherwise "ColumnN" is written only when active. Every header cell
        // is set bold, even when no title is written.
        for (int i = 1; i <= this.endCol - this.startCol + 1; i++) {
            int col = i + this.startCol - 1;
            RowCell headerCell = sheetData.getCellInternal(this.startRow, col, false);
            String title;
            if (headerInRange) {
                if ("".equals(headerCell.getStringValue())) {
                    title = "Column" + IntParser.toText(i);
                    headerCell.putValue(title);
                } else {
                    title = headerCell.getStringValue();
                    headerCell.putValue(title);
                }
            } else {
                title = "Column" + IntParser.toText(i);
                if (isActive()) {
                    headerCell.putValue(title);
                }
            }
            XfStyle style = headerCell.getStyle();
            style.getFont().setBold(true);
            headerCell.setStyle(style);
            Column column;
            // Columns that were inside the old range reuse their Column object, found by offset
            // from the old start column. Such a column exists only when the ranges overlap, so
            // columnArr is set whenever this branch runs.
            if (col >= oldRange.startColumn && col <= oldRange.endColumn) {
                column = columnArr[col - oldRange.startColumn];
            } else {
                column = new Column(this.cells, title, nextId);
                nextId++;
            }
            this.cells.add(column);
        }
        oldRange.startColumn = startCol;
        oldRange.endColumn = endCol;
        // New rows are filled only when the table grew: old end 10 and new end 14 call
        // updateColumns(11, true).
        updateColumns(oldRange.endRow + 1, endRow > oldRange.endRow);
        ChartObject listObject = getListObject();
        // A named list object has its defined name re-pointed at the new range. The name is looked
        // up within this sheet, first by name and then by display name.
        if (listObject != null && !StringHelper.isBlank(listObject.getName())) {
            int sheetIndex = sheet.getIndex();
            int nameIndex = fontTable.getNames().indexOf(listObject.getName(), sheetIndex, true);
            if (nameIndex == -1) {
                nameIndex = fontTable.getNames().indexOf(listObject.getDisplayName(), sheetIndex, true);
            }
            if (nameIndex != -1) {
                fontTable.getNames().get(nameIndex).setRefersTo(new PageInfo(toRange(), sheetData).toFormula());
            }
        }
    }

    /**
     * Rebuilds the table at a new range with a fresh column list, where setBounds reuses columns.
     * A range that excludes the header always gains a row, with no isActive check. The group is
     * always created, and header titles are made unique.
     */
    void resetBounds(int startRow, int startCol, int endRow, int endCol, boolean headerInRange) {
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow + (headerInRange ? 0 : 1);
        this.endCol = endCol;
        ensureGroup().setRange(startRow, startCol, endRow, endCol, false);
        this.cells = new ColumnCells(this);
        SheetData sheetData = this.workbook.getContext().getSheetData();
        if (!headerInRange) {
            CellArea cellRange = new CellArea();
            cellRange.firstRow = startRow;
            cellRange.firstColumn = startCol;
            cellRange.lastRow = endRow;
            cellRange.lastColumn = endCol;
            sheetData.applyRangeStyle2(cellRange, 1, 0, false);
        }
        HashMap hashMap = new HashMap<>();
        // suffix is shared by all columns, so the numbers keep rising: three "Sales" headers
        // become Sales, Sales2 and Sales3, and a later duplicate "Cost" becomes Cost4.
        int suffix = 1;
        for (int i = 1; i <= this.endCol - this.startCol + 1; i++) {
            RowCell headerCell = sheetData.getCellInternal(this.startRow, i + this.startCol - 1, false);
            String title;
            if (headerInRange) {
                if ("".equals(headerCell.getStringValue())) {
                    title = "Column" + IntParser.toText(i);
                } else {
                    title = headerCell.getStringValue();
                }
                // append a counter until the title is unique
                for (; hashMap.get(title) != null; title = title + suffix) {
                    suffix++;
                }
                hashMap.put(title, title);
                headerCell.putValue(title);
            } else {
                // Without the header in range every title is the plain "ColumnN", and the
                // uniqueness map is not consulted.
                title = "Column" + IntParser.toText(i);
                headerCell.putValue(title);
            }
            XfStyle style = headerCell.getStyle();
            style.getFont().setBold(true);
            headerCell.setStyle(style);
            // Column ids here are zero-based positions.
            Column column = new Column(this.cells, title, i - 1);
            this.cells.add(column);
        }
    }

    public boolean isActive() {
        return getVisibleState() == 1;
    }

    public boolean isHidden() {
        return isHiddenFlag();
    }

    /**
     * Copies header cell contents into column names, or names into blank header cells, for an
     * active table. It does nothing when there is no header row record.
     */
    public void refreshValues() {
        if (!isActive()) {
            return;
        }
        SheetData sheetData = getWorkbook().getContext().getSheetData();
        Row headerRow = sheetData.getRow(this.startRow);
        if (headerRow == null) {
            return;
        }
        for (int i = 0; i < this.cells.getCount(); i++) {
            Column column = this.cells.get(i);
            RowCell headerCell = headerRow.getCellAt(this.startCol + i);
            // Value type 3 is left alone. Type 5 renames the column, unless the text is blank, in
            // which case the column name is written back. Any other type is rewritten as its
            // string value, which also becomes the name.
            switch (headerCell.getValueType()) {
                case 3:
                    break;
                case 5: {
                    String text = headerCell.getStringValue();
                    if (StringHelper.isBlank(text)) {
                        headerCell.putValue(column.getName());
                        break;
                    }
                    column.setName(text);
                    break;
                }
                default:
                    headerCell.putValue(headerCell.getStringValue());
                    column.setName(headerCell.getStringValue());
                    break;
            }
            // With a totals row, a column that has a label but no totals formula takes the totals
            // cell's text as its new label, provided that cell holds no formula and its text
            // differs. A cell whose type is not 5 is then rewritten with that text.
            if (isHidden() && !StringHelper.isBlank(column.getTotalsRowLabel()) && column.totalsRowFormula == null) {
                RowCell totalsCell = sheetData.getCellIfExists(this.endRow, this.startCol + i);
                String text = totalsCell != null ? totalsCell.getText() : null;
                if (totalsCell != null && !totalsCell.hasFormula() && !StringHelper.equal(text, column.getTotalsRowLabel())) {
                    column.setTotalsRowLabel(text);
                    if (totalsCell.getValueType() != 5) {
                        totalsCell.putValue(text);
                    }
                }
            }
        }
    }

    /**
     * Shifts the table for columns inserted (count > 0) or deleted (count < 0) at startCol. It
     * acts only when startCol is not past the table and either start is -1 or less or the rows
     * start..end cover the table. It returns true only when the shift would clip the table, which
     * is then left unchanged; every other path returns false.
     */
    boolean insertColumns(int startCol, int count, int start, int end) {
        if (startCol <= this.endCol && (start <= -1 || start <= this.startRow && end >= this.endRow)) {
            CellRange range = new CellRange();
            range.startColumn = this.startCol;
            range.endColumn = this.endCol;
            range.startRow = this.startRow;
            range.endRow = this.endRow;
            boolean[] clipped = {false};
            CellRange shifted = RangeUtil.shiftColumns(range, startCol, count, clipped);
            if (clipped[0]) {
                return true;
            }
            ChartObject chartObject = getListObject();
            if (count < 0) {
                // lastRemoved is the last deleted column: deleting 2 columns at column 3 gives 4.
                int lastRemoved = startCol - count - 1;
                if (lastRemoved >= this.startCol) {
                    // A deletion starting left of the table removes columns from the front: with
                    // table 2..6, deleting 3 columns at column 1 gives lastRemoved 3 and removes 2
                    // columns.
                    if (startCol < this.startCol) {
                        int removeCount = lastRemoved - this.startCol + 1;
                        for (int i = 0; i < removeCount; i++) {
                            this.cells.removeAt(0);
                        }
                    } else if (startCol <= this.endCol) {
                        // A deletion starting inside the table removes -count columns at offset,
                        // or only through endCol when it runs past the end.
                        int offset = startCol - this.startCol;
                        if (lastRemoved < this.endCol) {
                            for (int i = 0; i < -count; i++) {
                                this.cells.removeAt(offset);
                            }
                        } else {
                            int removeCount = this.endCol - startCol + 1;
                            for (int i = 0; i < removeCount; i++) {
                                this.cells.removeAt(offset);
                            }
                        }
                    }
                }
            } else if (startCol > this.startCol && startCol <= this.endCol) {
                // Insertion adds columns only strictly inside the table; inserting at or before
                // startCol just moves the range.
                int offset = startCol - this.startCol;
                int existing = getCells().getCount();
                int nextId = getCells().getNextId();
                int columnId = -1;
                if (chartObject != null) {
                    columnId = chartObject.nextIndex;
                }
                for (int i = 0; i < count; i++) {
                    // New titles continue the count: 3 existing columns and 2 inserted give
                    // Column4 and Column5.
                    String title = "Column" + (i + existing + 1);
                    Column column = new Column(getCells(), title, nextId);
                    this.cells.insert(offset + i, column);
                    column.setDisplayName(title);
                    nextId++;
                    // For a list object, each new column also takes the next table column id, a
                    // unique name from nextId after its increment, and a hidden filter entry
                    // inserted at offset.
                    if (columnId != -1) {
                        column.setId(columnId);
                        column.setUniqueName("" + nextId);
                        FilterEntry filterEntry = new FilterEntry();
                        filterEntry.columnId = columnId;
                        filterEntry.label = title;
                        filterEntry.position = nextId;
                        filterEntry.setVisible(false);
                        chartObject.getTableColumns().insert(offset, filterEntry);
                        chartObject.nextIndex++;
                        columnId++;
                    }
                }
            }
            // The range takes the shifted bounds only after the column list has been edited.
            this.startRow = shifted.startRow;
            this.startCol = shifted.startColumn;
            this.endRow = shifted.endRow;
            this.endCol = shifted.endColumn;
            // Only the clip flag of this call is read. A clipped group is dropped; otherwise the
            // group shifts itself.
            if (this.group != null) {
                boolean[] clipped2 = {false};
                RangeUtil.shiftColumns(this.group.range, startCol, count, clipped2);
                if (clipped2[0]) {
                    this.group = null;
                } else {
                    this.group.shiftColumns(startCol, count);
                }
            }
            return false;
        }
        return false;
    }

    /**
     * True only when range covers the whole table range, not merely part of it.
     */
    boolean overlapsRange(CellRange range) {
        return range.covers(CellRange.of(getStartRow(), getStartCol(), getEndRow(), getEndCol()));
    }

    /**
     * Shifts the table for rows inserted (count > 0) or deleted (count < 0) at startRow, following
     * the same pattern as insertColumns, with start..end as a column span. Returns true only when
     * the shift clips the table.
     */
    boolean removeColumns(int startRow, int count, int start, int end) {
        if (startRow <= this.endRow && (start <= -1 || start <= this.startCol && end >= this.endCol)) {
            CellRange range = new CellRange();
            range.startColumn = this.startCol;
            range.endColumn = this.endCol;
            range.startRow = this.startRow;
            range.endRow = this.endRow;
            if (startRow > range.endRow) {
                return false;
            }
            boolean[] clipped = {false};
            CellRange adjusted = RangeUtil.shiftRows(range, startRow, count, clipped);
            if (clipped[0]) {
                return true;
            }
            // A deletion that would leave an active table with only its header row keeps one data
            // row: 5..7 shrunk to 5..5 becomes 5..6.
            if (count < 0 && adjusted.startRow == adjusted.endRow && isActive()) {
                adjusted.endRow++;
            }
            // The first data row is read from the range before the range is updated below.
            int firstDataRow = this.cells.getOwner().getStartRow() + this.cells.getOwner().getVisibleState();
            int oldEnd = this.endRow;
            this.startRow = adjusted.startRow;
            this.startCol = adjusted.startColumn;
            this.endRow = adjusted.endRow;
            this.endCol = adjusted.endColumn;
            // shiftFlag is false only for an insertion that falls between the first data row and
            // the old end: with data rows 6..10 and rows inserted at 8 it is false, and deletions
            // always give true.
            boolean shiftFlag = count <= 0 || firstDataRow > startRow || oldEnd < startRow;
            for (int i = 0; i < this.cells.getCount(); i++) {
                this.cells.get(i).shiftRows(startRow, count, shiftFlag);
            }
            if (this.group != null) {
                this.group.shiftRows(startRow, count);
            }
            return false;
        }
        return false;
    }

    String getName() {
        return this.name;
    }

    SheetTables getWorkbook() {
        return this.workbook;
    }

    public ChartObject getListObject() {
        if (this.kind == 3 && this.owner != null && (this.owner instanceof ChartObject)) {
            return (ChartObject) this.owner;
        }
        return null;
    }

    public int getKind() {
        return this.kind;
    }

    int getFlags() {
        return this.flags;
    }

    void setFlags(int value) {
        this.flags = value;
    }

    boolean isBestFit() {
        return (this.flags & 16) != 0;
    }

    /**
     * Clearing ANDs with the complement: -17 is ~16, so only that bit is removed, and the other
     * setters follow the same pattern.
     */
    void setBestFit(boolean value) {
        if (value) {
            this.flags |= 16;
        } else {
            this.flags &= -17;
        }
    }

    /**
     * When set, endRow is the totals row: setBounds and the style cache keep it apart from the
     * data rows, and refreshValues and applyAll sync its labels.
     */
    boolean isHiddenFlag() {
        return (this.flags & 64) != 0;
    }

    void setHiddenFlag(boolean value) {
        if (value) {
            this.flags |= 64;
        } else {
            this.flags &= -65;
        }
    }

    boolean isCustomWidth() {
        return (this.flags & 512) != 0;
    }

    void setCustomWidth(boolean value) {
        if (value) {
            this.flags |= 512;
        } else {
            this.flags &= -513;
        }
    }

    boolean isPhonetic() {
        return (this.flags & 16384) != 0;
    }

    boolean isOutlineSummary() {
        return (this.flags & 1048576) != 0;
    }

    boolean isFixed() {
        return (this.flags & 16777216) != 0;
    }

    void setFixed(boolean value) {
        if (value) {
            this.flags |= 16777216;
        } else {
            this.flags &= -16777217;
        }
    }

    void setStyleName(String value) {
        this.styleName = value;
    }

    void setTagName(String value) {
        this.tagName = value;
    }

    void setWidthCode(int value) {
        this.widthCode = value;
    }

    void setHeightCode(int value) {
        this.heightCode = value;
    }

    void setLockCode(int value) {
        this.lockCode = value;
    }

    void setOutlineLevel(int value) {
        this.outlineLevel = value;
    }

    int getPictureIndex() {
        return this.pictureIndex;
    }

    void setPictureIndex(int value) {
        this.pictureIndex = value;
    }

    byte[] getImageData() {
        return this.imageData;
    }

    void setImageData(byte[] value) {
        this.imageData = value;
    }

    /**
     * A group with no entries counts as none, so setBounds skips resizing it.
     */
    boolean hasGroup() {
        if (this.group == null) {
            return false;
        }
        return this.group.getCount() != 0;
    }

    AutoFilterTarget getGroup() {
        return this.group;
    }

    /**
     * Created on first use; resetBounds always goes through here.
     */
    AutoFilterTarget ensureGroup() {
        if (this.group == null) {
            this.group = new AutoFilterTarget(this.workbook.getContext(), this);
        }
        return this.group;
    }

    public String getDisplayName() {
        return resolveDisplayName();
    }

    String resolveDisplayName() {
        if (this.displayName == null) {
            return this.name;
        }
        return this.displayName;
    }

    /**
     * Blank input clears the display name. The workbook's tableNames map, keyed by the upper-cased
     * display name, moves its entry only when the value changes, so lookups there ignore case.
     */
    void setDisplayName(String value) {
        if (StringHelper.isBlank(value)) {
            value = null;
        }
        if (!StringHelper.equal(this.displayName, value)) {
            if (this.displayName != null) {
                getWorkbookData().tableNames.remove(this.displayName.toUpperCase());
            }
            if (value != null) {
                getWorkbookData().tableNames.put(value.toUpperCase(), this);
            }
        }
        this.displayName = value;
    }

    public String getFormula() {
        return this.formula;
    }

    public void setFormula(String value) {
        this.formula = value;
    }

    byte getOptionBits() {
        return this.optionBits;
    }

    /**
     * The & 255 widens the signed byte without sign bits before the mask. The setters OR in the
     * bit or AND with its complement (254, 253, 251, 247) and narrow the result back to byte.
     */
    public boolean isSortable() {
        return (this.optionBits & 255 & 1) != 0;
    }

    public void setSortable(boolean value) {
        if (value) {
            this.optionBits = (byte) (this.optionBits | 1);
        } else {
            this.optionBits = (byte) (this.optionBits & 254);
        }
    }

    public boolean isFiltered() {
        return (this.optionBits & 255 & 2) != 0;
    }

    public void setFiltered(boolean value) {
        if (value) {
            this.optionBits = (byte) (this.optionBits | 2);
        } else {
            this.optionBits = (byte) (this.optionBits & 253);
        }
    }

    public boolean isMerged() {
        return (this.optionBits & 255 & 4) != 0;
    }

    public void setMerged(boolean value) {
        if (value) {
            this.optionBits = (byte) (this.optionBits | 4);
        } else {
            this.optionBits = (byte) (this.optionBits & 251);
        }
    }

    public boolean isSpilled() {
        return (this.optionBits & 255 & 8) != 0;
    }

    public void setSpilled(boolean value) {
        if (value) {
            this.optionBits = (byte) (this.optionBits | 8);
        } else {
            this.optionBits = (byte) (this.optionBits & 247);
        }
    }

    /**
     * A missing default falls back to style sheet 30. A name is looked up and may yield null when
     * no style has it, an Integer is used as an index, and any other object also falls back to 30.
     */
    StyleSheet getDefaultStyle() {
        if (this.defaultValue == null) {
            return this.workbook.getContext().book.getStyleCollection().getStyleSheetAt(30);
        }
        if ((this.defaultValue instanceof String)) {
            return this.workbook.getContext().book.getStyleCollection().findStyle((String) this.defaultValue);
        }
        if ((this.defaultValue instanceof Integer)) {
            return this.workbook.getContext().book.getStyleCollection().getStyleSheetAt(((Integer) this.defaultValue).intValue());
        }
        return this.workbook.getContext().book.getStyleCollection().getStyleSheetAt(30);
    }

    /**
     * Dropping the cache makes the next getStyleIndexAt rebuild it from the new default.
     */
    public void setDefaultInt(int value) {
        this.defaultValue = Integer.valueOf(value);
        clearStyleCache();
    }

    public String getDefaultText() {
        if (this.defaultValue == null) {
            return null;
        }
        if ((this.defaultValue instanceof String)) {
            return (String) this.defaultValue;
        }
        return FormatIds.toName(((Integer) this.defaultValue).intValue());
    }

    /**
     * Built-in names are stored as their Integer id and any other name as the String itself, so
     * getDefaultStyle resolves them by index or by name.
     */
    public void setDefaultText(String value) {
        int formatId = FormatIds.toId(value);
        // 61 marks a name that is not a built-in format
        if (formatId != 61) {
            this.defaultValue = Integer.valueOf(formatId);
        } else {
            this.defaultValue = value;
        }
        clearStyleCache();
    }

    /**
     * Returns null for a null style, and also when adding the style leaves the set empty.
     */
    StyleSet createStyleSet(XfStyle cellStyle3) {
        if (cellStyle3 != null) {
            StyleSet styleSet = new StyleSet();
            styleSet.addStyle(cellStyle3);
            if (styleSet.getCount() < 1) {
                styleSet = null;
            }
            return styleSet;
        }
        return null;
    }

    /**
     * Every style getter returns null for index -1 and otherwise reads the workbook style pool.
     * Every setter adds the value to the pool and stores the returned index, or -1 for null.
     */
    XfStyle getStartStyle() {
        if (this.styleIndex != -1) {
            return getWorkbookData().getStylePool().get(this.styleIndex);
        }
        return null;
    }

    void setStartStyle(XfStyle value) {
        this.styleIndex = value == null ? -1 : getWorkbookData().getStylePool().add(value);
    }

    XfStyle getEndStyle() {
        if (this.leftStyleIndex != -1) {
            return getWorkbookData().getStylePool().get(this.leftStyleIndex);
        }
        return null;
    }

    void setEndStyle(XfStyle value) {
        this.leftStyleIndex = value == null ? -1 : getWorkbookData().getStylePool().add(value);
    }

    XfStyle getLeftStyle() {
        if (this.topStyleIndex != -1) {
            return getWorkbookData().getStylePool().get(this.topStyleIndex);
        }
        return null;
    }

    void setLeftStyle(XfStyle value) {
        this.topStyleIndex = value == null ? -1 : getWorkbookData().getStylePool().add(value);
    }

    XfStyle getRightStyle() {
        if (this.bottomStyleIndex != -1) {
            return getWorkbookData().getStylePool().get(this.bottomStyleIndex);
        }
        return null;
    }

    void setRightStyle(XfStyle value) {
        this.bottomStyleIndex = value == null ? -1 : getWorkbookData().getStylePool().add(value);
    }

    XfStyle getTopStyle() {
        if (this.rightStyleIndex != -1) {
            return getWorkbookData().getStylePool().get(this.rightStyleIndex);
        }
        return null;
    }

    void setTopStyle(XfStyle value) {
        this.rightStyleIndex = value == null ? -1 : getWorkbookData().getStylePool().add(value);
    }

    XfStyle getBottomStyle() {
        if (this.extraStyleIndex != -1) {
            return getWorkbookData().getStylePool().get(this.extraStyleIndex);
        }
        return null;
    }

    void setBottomStyle(XfStyle value) {
        this.extraStyleIndex = value == null ? -1 : getWorkbookData().getStylePool().add(value);
    }

    /**
     * Only the left style's flag 1 counts. The style cache builds nothing when this is false and
     * there is no default style.
     */
    boolean hasBorderStyle() {
        XfStyle left = getLeftStyle();
        return left != null && left.hasFlag(1);
    }

    /**
     * There are 32 slots, indexed by rule type. Rules are walked from last to first, so for a type
     * listed twice the earlier rule is written last and wins; types without a styled rule stay
     * null.
     */
    XfStyle[] buildStyleArray(StyleSheet styleSheet) {
        XfStyle[] cellStyle3Arr = new XfStyle[32];
        StyleRules rules = styleSheet.getRules();
        for (int i = rules.getCount() - 1; i > -1; i--) {
            StyleRule rule = rules.getRule(i);
            if (rule.getStyle() != null) {
                cellStyle3Arr[rule.getType()] = rule.getStyle();
            }
        }
        return cellStyle3Arr;
    }

    /**
     * maxIndex only ever grows here.
     */
    void setIndexLimit(int newIndex) {
        this.index = newIndex;
        if (newIndex > getWorkbook().getContext().book.maxIndex) {
            getWorkbook().getContext().book.maxIndex = newIndex;
        }
    }

    void setName(String value) {
        this.name = value;
    }

    int getVisibleState() {
        return this.visibleState;
    }

    void setVisibleState(int value) {
        this.visibleState = value;
    }

    /**
     * A one-row table is reported with an extra row, so rows 4..4 give the address of rows 4..5.
     */
    String buildRangeKey() {
        CellRange cellRange = new CellRange();
        cellRange.startRow = getStartRow();
        cellRange.startColumn = getStartCol();
        cellRange.endRow = getEndRow();
        if (getEndRow() - getStartRow() == 0) {
            cellRange.endRow++;
        }
        cellRange.endColumn = getEndCol();
        return cellRange.toAddressString();
    }

    int getSpanState() {
        return this.spanState;
    }

    void setSpanState(int value) {
        this.spanState = value;
    }

    boolean hasGroupData() {
        return this.group != null && this.group.getFilter() != null;
    }

    /**
     * With a totals row, each column that has a label and totals function 0 writes that label into
     * its totals cell, but only if the cell is blank. Then every column renders.
     */
    void applyAll(LoadContext renderOptions2) {
        if (isHiddenFlag()) {
            SheetData sheetData = getWorkbook().getContext().getSheetData();
            for (int i = 0; i < getCells().getCount(); i++) {
                Column column = getCells().get(i);
                if (column.getTotalsRowLabel() != null && column.getTotalsFunction() == 0) {
                    RowCell cell = sheetData.getCellInternal(this.endRow, this.startCol + i, false);
                    if (cell.isBlank()) {
                        cell.putValue(column.getTotalsRowLabel());
                    }
                }
            }
        }
        for (int i = 0; i < getCells().getCount(); i++) {
            Column column = getCells().get(i);
            try {
                column.render(renderOptions2);
            } catch (Exception e) {
                // a column that fails to render is skipped
            }
        }
    }

    /**
     * Builds the cache on the first call; -1 means no table style applies to the cell.
     */
    int getStyleIndexAt(int row, int col) {
        if (this.styleCache == null) {
            this.styleCache = new ColumnStyleCache(this);
        }
        return this.styleCache.lookupStyleIndex(row, col);
    }

    /**
     * The cache must already exist, through getStyleIndexAt or ensureStyleCache; a negative index
     * yields null.
     */
    XfStyle getStyleAt(int i) {
        return this.styleCache.getCellStyle(i);
    }

    void ensureStyleCache() {
        if (this.styleCache == null) {
            this.styleCache = new ColumnStyleCache(this);
        }
    }

    private void clearStyleCache() {
        this.styleCache = null;
    }

    /**
     * Tells which sides of a cell are outer edges and which are inner for a style element type.
     * For types 3 and 4, position is the column's place in a band of count columns: 0 gets left,
     * count - 1 gets right, others get inner sides and -1 gets neither, so position 1 of 2 gives
     * innerLeft and right; rows decide top and bottom. Types 5 and 6 swap the axes, 7 and 8 make
     * left and right outer, 9 and 10 top and bottom, and 11 to 14 all four.
     */
    BorderFlags computeBorderFlags(int type, int row, int col, int position, int count) {
        BorderFlags result = new BorderFlags();
        switch (type) {
            case 3:
            case 4:
                if (position == 0) {
                    result.left = true;
                    if (position == count - 1) {
                        result.right = true;
                    } else {
                        result.innerRight = true;
                    }
                } else if (position > 0) {
                    result.innerLeft = true;
                    if (position == count - 1) {
                        result.right = true;
                    } else {
                        result.innerRight = true;
                    }
                }
                if (row == this.startRow) {
                    result.top = true;
                } else {
                    result.innerTop = true;
                }
                if (row == this.endRow) {
                    result.bottom = true;
                    break;
                }
                result.innerBottom = true;
                break;
            case 5:
            case 6:
                if (position == 0) {
                    result.top = true;
                    if (position == count - 1) {
                        result.bottom = true;
                    } else {
                        result.innerBottom = true;
                    }
                } else if (position > 0) {
                    result.innerTop = true;
                    if (position == count - 1) {
                        result.bottom = true;
                    } else {
                        result.innerBottom = true;
                    }
                }
                if (col == this.startCol) {
                    result.left = true;
                } else {
                    result.innerLeft = true;
                }
                if (col == this.endCol) {
                    result.right = true;
                    break;
                }
                result.innerRight = true;
                break;
            case 7:
            case 8:
                result.right = true;
                result.left = true;
                if (row == this.startRow) {
                    result.top = true;
                } else {
                    result.innerTop = true;
                }
                if (row == this.endRow) {
                    result.bottom = true;
                    break;
                }
                result.innerBottom = true;
                break;
            case 9:
            case 10:
                result.bottom = true;
                result.top = true;
                if (col == this.startCol) {
                    result.left = true;
                } else {
                    result.innerLeft = true;
                }
                if (col == this.endCol) {
                    result.right = true;
                    break;
                }
                result.innerRight = true;
                break;
            case 11:
            case 12:
            case 13:
            case 14:
                result.right = true;
                result.left = true;
                result.bottom = true;
                result.top = true;
                break;
            default:
                if (row == this.startRow) {
                    result.top = true;
                } else {
                    result.innerTop = true;
                }
                if (row == this.endRow) {
                    result.bottom = true;
                } else {
                    result.innerBottom = true;
                }
                if (col == this.startCol) {
                    result.left = true;
                } else {
                    result.innerLeft = true;
                }
                if (col == this.endCol) {
                    result.right = true;
                    break;
                }
                result.innerRight = true;
                break;
        }
        return result;
    }

    CellRange toRange() {
        CellRange cellRange = new CellRange();
        cellRange.startRow = this.startRow;
        cellRange.startColumn = this.startCol;
        cellRange.endRow = this.endRow;
        cellRange.endColumn = this.endCol;
        return cellRange;
    }

    /**
     * Returns the style index of the first column that has a style reference, or -1 when none has
     * one.
     */
    int getFirstStyleIndex() {
        int i = -1;
        Iterator iterator = getCells().iterator();
        while (iterator.hasNext()) {
            CellStyleRef ref = ((Column) iterator.next()).getStyleRef();
            if (ref != null) {
                i = ref.getIndex();
                break;
            }
        }
        return i;
    }

    void applyStyle(StyleContext styleContext) {
        Iterator iterator = getCells().iterator();
        while (iterator.hasNext()) {
            ((Column) iterator.next()).applyStyle(styleContext);
        }
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String value) {
        this.comment = value;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String value) {
        this.note = value;
    }

    /**
     * Maps each table cell to an index in the cache's own style pool while precomputing only the
     * distinct row patterns: header row, first data row, one row per position of the row band
     * cycle, the row before a totals row and the last row. lookupStyleIndex folds any real row and
     * column onto that grid.
     */
    private class ColumnStyleCache {
        private final SheetTable owner;
        private final FontTable sheetData;
        private final StylePool styleTable;
        /**
         * Rows of pool indexes, one entry per table column.
         */
        private final int[][] indexGrid;
        /**
         * Index of a plain style in the pool, or -1 when the table has no styling, in which case
         * every lookup returns -1.
         */
        private final int defaultIndex;
        private final int cycleLength;
        /**
         * Last body row: owner.endRow, or one less when a totals row is flagged.
         */
        private final int endRow;
        /**
         * True when the table has a header row, which moves the band rows down by one grid row.
         */
        private final boolean hasOffset;
        /**
         * Sorted rows whose cells are marked in the sheet grid, plus, when rows are hidden by
         * default, rows with no record; these rows are left out of banding.
         */
        private final int[] breakRows;
        /**
         * Sorted hidden columns from startCol up to but not including endCol, left out of column
         * banding.
         */
        private final int[] sortedCols;

        int lookupStyleIndex(int row, int col) {
            if (this.defaultIndex < 0) {
                return this.defaultIndex;
            }
            // Interior columns move left by the number of hidden columns at or before them: with
            // hidden columns {3, 4}, column 6 searches to insertion point 2 and reads column 4's
            // entry. The first and last columns keep their own entries.
            if (this.sortedCols != null && col != this.owner.endCol && col != this.owner.startCol) {
                int binarySearch = Arrays.binarySearch(this.sortedCols, col);
                if (binarySearch < 0) {
                    binarySearch = -binarySearch - 1;
                }
                col -= binarySearch;
            }
            // The header row, the last row and, with a totals row, the last body row read fixed
            // grid rows before any folding.
            if (row == this.owner.startRow) {
                return this.indexGrid[0][col - this.owner.startCol];
            }
            if (row == this.owner.endRow) {
                return this.indexGrid[this.indexGrid.length - 1][col - this.owner.startCol];
            }
            if (this.owner.isHiddenFlag() && row == this.endRow) {
                return this.indexGrid[this.indexGrid.length - 2][col - this.owner.startCol];
            }
            // Break rows are skipped the same way, by subtracting how many of them lie at or
            // before the row.
            if (this.breakRows != null) {
                int binarySearch = Arrays.binarySearch(this.breakRows, row);
                if (binarySearch < 0) {
                    binarySearch = -binarySearch - 1;
                }
                row -= binarySearch;
            }
            // Body rows cycle through the band rows. With a header, startRow 5 and cycle 2, row 6
            // reads grid row 1, row 8 (offset 3) reads 1 % 2 + 2 = 3, and row 9 reads 2. Without a
            // header, offset k reads (k - 1) % cycle + 1.
            int offset = row - this.owner.startRow;
            if (this.hasOffset) {
                if (offset == 1) {
                    return this.indexGrid[1][col - this.owner.startCol];
                }
                return this.indexGrid[(offset - 2) % this.cycleLength + 2][col - this.owner.startCol];
            }
            return this.indexGrid[(offset - 1) % this.cycleLength + 1][col - this.owner.startCol];
        }

        XfStyle getCellStyle(int i) {
            if (i < 0) {
                return null;
            }
            return this.styleTable.get(i);
        }

        /**
         * With no default style and no border style the cache stays inert. Otherwise it gets a
         * fresh pool whose first entry is a plain style for unstyled cells.
         */
        ColumnStyleCache(SheetTable owner) {
            this.owner = owner;
            this.sheetData = owner.getWorkbookData();
            StyleSheet styleSheet = owner.getDefaultStyle();
            int rowStripe = -1;
            int altRowStripe = -1;
            int startRow = this.owner.startRow;
            int endRow2 = this.owner.endRow;
            if (styleSheet == null && !owner.hasBorderStyle()) {
                this.styleTable = null;
                this.indexGrid = null;
                this.breakRows = null;
                this.sortedCols = null;
                this.defaultIndex = -1;
                this.cycleLength = -1;
                this.endRow = -1;
                this.hasOffset = false;
                return;
            }
            if (styleSheet == null) {
                styleSheet = new StyleSheet(this.sheetData.getStyles(), "Temp");
            }
            this.styleTable = new StylePool(this.sheetData);
            this.defaultIndex = this.styleTable.add(new XfStyle(this.sheetData));
            // Grid size is 4 rows, plus 1 for a header, plus 1 for a flagged totals row, plus
            // cycleLength. When merged, cycleLength is the rule 5 and rule 6 sizes, each 1 when
            // missing; otherwise it is 1. A header with stripes of 1 and 1 and no totals row gives
            // 7.
            int rows = 4;
            if (this.owner.getVisibleState() > 0) {
                this.hasOffset = true;
                // startRow moves to the first data row, which band positions are measured from.
                startRow++;
                rows++;
            } else {
                this.hasOffset = false;
            }
            if (owner.isMerged()) {
                StyleRule rule = styleSheet.getRules().findByType(5);
                rowStripe = 1;
                if (rule != null) {
                    rowStripe = rule.getSize();
                }
                StyleRule rule2 = styleSheet.getRules().findByType(6);
                altRowStripe = 1;
                if (rule2 != null) {
                    altRowStripe = rule2.getSize();
                }
                this.cycleLength = rowStripe + altRowStripe;
                rows += this.cycleLength;
                if (this.owner.isHiddenFlag()) {
                    endRow2--;
                    rows++;
                }
            } else {
                if (this.owner.isHiddenFlag()) {
                    endRow2--;
                    rows++;
                }
                this.cycleLength = 1;
                rows++;
            }
            this.breakRows = buildRowIndexes(startRow, endRow2);
            this.sortedCols = buildAppliedRows();
            this.indexGrid = new int[rows][];
            this.endRow = endRow2;
            fillStyleIndexes(styleSheet, startRow, rowStripe, altRowStripe);
        }

        /**
         * Collects, in row order, the rows in first..last whose first cell is marked in the sheet
         * grid. When rows are hidden by default, every row between first and the last record that
         * has no record is added too. Returns null for an empty range, no iterator or no such
         * rows, which turns row folding off.
         */
        private int[] buildRowIndexes(int first, int last) {
            if (first > last) {
                return null;
            }
            SheetData sheetCells = this.owner.getWorkbook().getContext().getSheetData();
            CellTable table = sheetCells.getCellGrid();
            IndexIterator iterator = table.iterateRows(first, last, false);
            if (iterator == null) {
                return null;
            }
            IntList intList = new IntList();
            if (sheetCells.isDefaultRowHidden()) {
                int row = first;
                while (true) {
                    int next = iterator.next();
                    if (next < 0) {
                        break;
                    }
                    int rowIndex = table.getRowIndex(next);
                    if (rowIndex > row) {
                        do {
                            intList.add(row);
                        } while (++row != rowIndex);
                    }
                    if (CellAddress.isMarked(table.getCellFlags(next, 0))) {
                        intList.add(rowIndex);
                    }
                    row++;
                }
            } else {
                while (true) {
                    int next = iterator.next();
                    if (next < 0) {
                        break;
                    }
                    if (CellAddress.isMarked(table.getCellFlags(next, 0))) {
                        intList.add(table.getRowIndex(next));
                    }
                }
            }
            if (intList.size() < 1) {
                return null;
            }
            int[] iArr = new int[intList.size()];
            for (int i = 0; i < iArr.length; i++) {
                iArr[i] = intList.get(i);
            }
            return iArr;
        }

        /**
         * The loop stops before endCol, so the last column is never listed; returns null when no
         * column is hidden.
         */
        private int[] buildAppliedRows() {
            IntList intList = new IntList();
            SheetData sheetCells = this.owner.getWorkbook().getContext().getSheetData();
            for (int i = this.owner.startCol; i < this.owner.endCol; i++) {
                if (sheetCells.isColumnHidden(i)) {
                    intList.add(i);
                }
            }
            if (intList.size() < 1) {
                return null;
            }
            int[] iArr = new int[intList.size()];
            for (int i = 0; i < iArr.length; i++) {
                iArr[i] = intList.get(i);
            }
            return iArr;
        }

        /**
         * Copies the grid row that the body row just above endRow folds onto, using the same
         * arithmetic as lookupStyleIndex. The break rows are subtracted, one fewer when the last
         * break row is endRow itself. A fresh array is returned because later fix-ups rewrite
         * indexGrid[gridRow - 1] in place.
         */
        private int[] copyLastRow() {
            int offset = this.endRow - 1 - this.owner.startRow;
            if (this.breakRows != null) {
                offset -= this.breakRows.length;
                if (this.breakRows[this.breakRows.length - 1] == this.endRow) {
                    offset++;
                }
            }
            int[] iArr = this.hasOffset ? this.indexGrid[(offset - 2) % this.cycleLength + 2] : this.indexGrid[(offset - 1) % this.cycleLength + 1];
            int[] iArr2 = new int[iArr.length];
            System.arraycopy(iArr, 0, iArr2, 0, iArr2.length);
            return iArr2;
        }

        /**
         * Fills every grid row. It finds the sheet row the grid row stands for, gathers for each
         * column the style element types that apply with their border flags, and builds one
         * XfStyle per distinct combination. It then reconciles borders with the cells above and to
         * the left and with the table's outer style, and stores a pool index. rowSpan and colSpan
         * receive the two row band sizes.
         */
        private void fillStyleIndexes(StyleSheet styleSheet, int startRow, int rowSpan, int colSpan) {
            XfStyle[] styles = this.owner.buildStyleArray(styleSheet);
            int[] types = new int[styles.length];
            BorderFlags[] borders = new BorderFlags[styles.length];
            StringBuilder builder = new StringBuilder(6 * styles.length);
            HashMap hashMap = new HashMap<>();
            int colStripe = -1;
            int altColStripe = -1;
            // Column bands exist only when isSpilled, sized by rules 3 and 4, each 1 when missing.
            if (this.owner.isSpilled()) {
                StyleRule rule = styleSheet.getRules().findByType(3);
                colStripe = 1;
                if (rule != null) {
                    colStripe = rule.getSize();
                }
                StyleRule rule2 = styleSheet.getRules().findByType(4);
                altColStripe = 1;
                if (rule2 != null) {
                    altColStripe = rule2.getSize();
                }
            }
            // Border masks of the previous and the current grid row, one per column. -1 means no
            // border data, and the two arrays swap after each row.
            int[] previousMasks = new int[this.owner.endCol - this.owner.startCol + 1];
            ArrayUtil.fill(previousMasks, 0, previousMasks.length, -1);
            int[] currentMasks = new int[previousMasks.length];
            XfStyle outerStyle = this.owner.getLeftStyle();
            for (int gridRow = 0; gridRow < this.indexGrid.length; gridRow++) {
                int row;
                // The last grid row is endRow. The one before it is the last body row when a
                // totals row is flagged, and otherwise a copy of the folded row; with a totals
                // row, the third from last is that copy. Other grid rows stand for startRow +
                // gridRow, and any past the body copy the row above.
                if (gridRow == this.indexGrid.length - 1) {
                    row = this.owner.endRow;
                } else if (gridRow == this.indexGrid.length - 2) {
                    if (!this.owner.isHiddenFlag()) {
                        this.indexGrid[gridRow] = copyLastRow();
                        continue;
                    }
                    row = this.endRow;
                } else {
                    if (this.owner.isHiddenFlag() && gridRow == this.indexGrid.length - 3) {
                        this.indexGrid[gridRow] = copyLastRow();
                        continue;
                    }
                    row = gridRow + this.owner.startRow;
                    if (row > this.endRow) {
                        this.indexGrid[gridRow] = new int[currentMasks.length];
                        System.arraycopy(this.indexGrid[gridRow - 1], 0, this.indexGrid[gridRow], 0, currentMasks.length);
                        continue;
                    }
                }
                ArrayUtil.fill(currentMasks, 0, currentMasks.length, -1);
                int[] rowIndexes = new int[currentMasks.length];
                this.indexGrid[gridRow] = rowIndexes;
                // startRow here is the first data row, so a header row, and with bit 64 the totals
                // row, fall outside the body and get header or last-row types instead of bands.
                boolean inBody = row >= startRow && row <= this.endRow;
                for (int c = 0; c < currentMasks.length; c++) {
                    int col = c + this.owner.startCol;
                    int count = 0;
                    if (styles[0] != null) {
                        types[count] = 0;
                        borders[count] = this.owner.computeBorderFlags(0, row, col, -1, -1);
                        count++;
                    }
                    if (inBody) {
                        if (colStripe > -1) {
                            // Column band position: bands of 2 and 1 put column offset 4 at 4 % 3
                            // = 1, the second column of a type 3 band.
                            int position = (col - this.owner.startCol) % (colStripe + altColStripe);
                            if (position < colStripe) {
                                if (styles[3] != null) {
                                    types[count] = 3;
                                    borders[count] = this.owner.computeBorderFlags(3, row, col, position, colStripe);
                                    count++;
                                }
                            } else {
                                int altPosition = position - colStripe;
                                if (styles[4] != null) {
                                    types[count] = 4;
                                    borders[count] = this.owner.computeBorderFlags(4, row, col, altPosition, altColStripe);
                                    count++;
                                }
                            }
                        }
                        if (rowSpan > -1) {
                            int position;
                            // Only the last body row folds break rows here, since every other grid
                            // row already stands for a folded row.
                            if (this.breakRows != null && row == this.endRow) {
                                int binarySearch = Arrays.binarySearch(this.breakRows, row);
                                if (binarySearch < 0) {
                                    binarySearch = -binarySearch - 1;
                                }
                                position = (row - binarySearch - startRow) % this.cycleLength;
                            } else {
                                position = (row - startRow) % this.cycleLength;
                            }
                            if (position < rowSpan) {
                                if (styles[5] != null) {
                                    types[count] = 5;
                                    borders[count] = this.owner.computeBorderFlags(5, row, col, position, rowSpan);
                                    count++;
                                }
                            } else {
                                int altPosition = position - rowSpan;
                                if (styles[6] != null) {
                                    types[count] = 6;
                                    borders[count] = this.owner.computeBorderFlags(6, row, col, altPosition, colSpan);
                                    count++;
                                }
                            }
                        }
                    }
                    // Types 7 and 8 apply on every row: 7 to the last column when filtered, 8 to
                    // the first column when sortable.
                    if (this.owner.isFiltered() && col == this.owner.endCol && styles[7] != null) {
                        types[count] = 7;
                        borders[count] = this.owner.computeBorderFlags(7, row, col, -1, -1);
                        count++;
                    }
                    if (this.owner.isSortable() && col == this.owner.startCol && styles[8] != null) {
                        types[count] = 8;
                        borders[count] = this.owner.computeBorderFlags(8, row, col, -1, -1);
                        count++;
                    }
                    if (!inBody) {
                        if (row == this.owner.startRow) {
                            if (styles[9] != null) {
                                types[count] = 9;
                                borders[count] = this.owner.computeBorderFlags(9, row, col, -1, -1);
                                count++;
                            }
                            if (col == this.owner.startCol && styles[11] != null) {
                                types[count] = 11;
                                borders[count] = this.owner.computeBorderFlags(11, row, col, -1, -1);
                                count++;
                            }
                            if (col == this.owner.endCol && styles[12] != null) {
                                types[count] = 12;
                                borders[count] = this.owner.computeBorderFlags(12, row, col, -1, -1);
                                count++;
                            }
                        }
                        // Types 10, 13 and 14 can apply only when endRow lies outside the body,
                        // that is, when a totals row is flagged.
                        if (row == this.owner.endRow) {
                            if (styles[10] != null) {
                                types[count] = 10;
                                borders[count] = this.owner.computeBorderFlags(10, row, col, -1, -1);
                                count++;
                            }
                            if (col == this.owner.startCol && styles[13] != null) {
                                types[count] = 13;
                                borders[count] = this.owner.computeBorderFlags(13, row, col, -1, -1);
                                count++;
                            }
                            if (col == this.owner.endCol && styles[14] != null) {
                                types[count] = 14;
                                borders[count] = this.owner.computeBorderFlags(14, row, col, -1, -1);
                                count++;
                            }
                        }
                    }
                    XfStyle cellStyle = null;
                    Object[] cached = null;
                    // -2: shared cached style, -1: style of its own, otherwise a ready index
                    int resolvedIndex;
                    int borderMask;
                    if (count < 1) {
                        resolvedIndex = this.defaultIndex;
                        borderMask = -1;
                    } else {
                        builder.setLength(0);
                        // The key joins each type's encoded flags with '-', so cells with the same
                        // types and border flags in the same order share one built style.
                        builder.append(encodeStyleFlags(types[0], borders[0]));
                        if (count > 1) {
                            for (int k = 1; k < count; k++) {
                                builder.append('-');
                                builder.append(encodeStyleFlags(types[k], borders[k]));
                            }
                        }
                        String key = StringConverter.toText(builder);
                        Object found = hashMap.get(key);
                        if (found != null) {
                            cached = (Object[]) found;
                            cellStyle = (XfStyle) cached[0];
                            // A cached entry holds the style, its pool index once stored (-1
                            // before), and the border mask returned by BorderResolver.apply.
                            borderMask = (Integer) cached[2];
                        } else {
                            borderMask = -1;
                            cellStyle = new XfStyle(this.sheetData);
                            for (int k = 0; k < count; k++) {
                                // Types are applied in the order they were collected, each call
                                // getting the mask built so far.
                                borderMask = BorderResolver.apply(cellStyle, styles[types[k]], borders[k], types[k], borderMask);
                            }
                            cached = new Object[]{cellStyle, -1, borderMask};
                            hashMap.put(key, cached);
                        }
                        currentMasks[c] = borderMask;
                        resolvedIndex = -2;
                    }
                    // Vertical seam: if this cell's top border outweighs the above cell's bottom
                    // and this style has flag 4, the above cell gets a new pool entry copied from
                    // its style, with the bottom replaced by this top. If the above bottom is
                    // heavier and its style has flag 5, this cell takes that border on a private
                    // copy, so the shared cached style stays untouched.
                    if (gridRow > 0) {
                        if (BorderResolver.getWeight(borderMask, 4) > BorderResolver.getWeight(previousMasks[c], 8) && cellStyle.hasFlag(4)) {
                            XfStyle above = new XfStyle(this.sheetData);
                            above.copyFrom(this.styleTable.get(this.indexGrid[gridRow - 1][c]));
                            above.getBorders().get(8).copyFrom(cellStyle.getBorders().get(4));
                            above.markBorder(5);
                            this.indexGrid[gridRow - 1][c] = this.styleTable.add(above);
                        } else if (BorderResolver.getWeight(previousMasks[c], 8) > BorderResolver.getWeight(borderMask, 4) && this.styleTable.get(this.indexGrid[gridRow - 1][c]).hasFlag(5)) {
                            if (resolvedIndex > -1) {
                                cellStyle = new XfStyle(this.sheetData);
                                resolvedIndex = -1;
                            } else {
                                XfStyle copy = new XfStyle(this.sheetData);
                                copy.copyFrom(cellStyle);
                                cellStyle = copy;
                                resolvedIndex = -1;
                            }
                            cellStyle.getBorders().get(4).copyFrom(this.styleTable.get(this.indexGrid[gridRow - 1][c]).getBorders().get(8));
                            cellStyle.markBorder(4);
                        }
                    }
                    // The left seam follows the same rule with border slots 1 and 2 and flags 2
                    // and 3, rewriting the entry already stored for the previous column of this
                    // row.
                    if (c > 0) {
                        if (BorderResolver.getWeight(borderMask, 1) > BorderResolver.getWeight(currentMasks[c - 1], 2) && cellStyle.hasFlag(2)) {
                            XfStyle left = new XfStyle(this.sheetData);
                            left.copyFrom(this.styleTable.get(rowIndexes[c - 1]));
                            left.getBorders().get(2).copyFrom(cellStyle.getBorders().get(1));
                            left.markBorder(3);
                            rowIndexes[c - 1] = this.styleTable.add(left);
                        } else if (BorderResolver.getWeight(currentMasks[c - 1], 2) > BorderResolver.getWeight(borderMask, 1) && this.styleTable.get(rowIndexes[c - 1]).hasFlag(3)) {
                            if (resolvedIndex > -1) {
                                cellStyle = new XfStyle(this.sheetData);
                                resolvedIndex = -1;
                            } else if (resolvedIndex < -1) {
                                XfStyle copy = new XfStyle(this.sheetData);
                                copy.copyFrom(cellStyle);
                                cellStyle = copy;
                                resolvedIndex = -1;
                            }
                            cellStyle.getBorders().get(1).copyFrom(this.styleTable.get(rowIndexes[c - 1]).getBorders().get(2));
                            cellStyle.markBorder(2);
                        }
                    }
                    // The outer style's top border goes on grid row 0, its bottom on the last row,
                    // and its left and right on the first and last columns; each of these first
                    // turns the cell's style into a private one.
                    if (outerStyle != null) {
                        if (gridRow == 0 && outerStyle.hasFlag(4)) {
                            if (resolvedIndex > -1) {
                                cellStyle = new XfStyle(this.sheetData);
                                resolvedIndex = -1;
                            } else if (resolvedIndex < -1) {
                                XfStyle copy = new XfStyle(this.sheetData);
                                copy.copyFrom(cellStyle);
                                cellStyle = copy;
                                resolvedIndex = -1;
                            }
                            cellStyle.getBorders().get(4).copyFrom(outerStyle.getBorders().get(4));
                            cellStyle.markBorder(4);
                        }
                        if (row == this.owner.endRow && outerStyle.hasFlag(5)) {
                            if (resolvedIndex > -1) {
                                cellStyle = new XfStyle(this.sheetData);
                                resolvedIndex = -1;
                            } else if (resolvedIndex < -1) {
                                XfStyle copy = new XfStyle(this.sheetData);
                                copy.copyFrom(cellStyle);
                                cellStyle = copy;
                                resolvedIndex = -1;
                            }
                            cellStyle.getBorders().get(8).copyFrom(outerStyle.getBorders().get(8));
                            cellStyle.markBorder(5);
                        }
                        if (col == this.owner.startCol && outerStyle.hasFlag(2)) {
                            if (resolvedIndex > -1) {
                                cellStyle = new XfStyle(this.sheetData);
                                resolvedIndex = -1;
                            } else if (resolvedIndex < -1) {
                                XfStyle copy = new XfStyle(this.sheetData);
                                copy.copyFrom(cellStyle);
                                cellStyle = copy;
                                resolvedIndex = -1;
                            }
                            cellStyle.getBorders().get(1).copyFrom(outerStyle.getBorders().get(1));
                            cellStyle.markBorder(2);
                        }
                        if (col == this.owner.endCol && outerStyle.hasFlag(3)) {
                            if (resolvedIndex > -1) {
                                cellStyle = new XfStyle(this.sheetData);
                                resolvedIndex = -1;
                            } else if (resolvedIndex < -1) {
                                XfStyle copy = new XfStyle(this.sheetData);
                                copy.copyFrom(cellStyle);
                                cellStyle = copy;
                                resolvedIndex = -1;
                            }
                            cellStyle.getBorders().get(2).copyFrom(outerStyle.getBorders().get(2));
                            cellStyle.markBorder(3);
                        }
                    }
                    // Plain cells take defaultIndex. Shared cached styles enter the pool once and
                    // reuse that index, and private styles get an entry each.
                    if (resolvedIndex > -1) {
                        rowIndexes[c] = resolvedIndex;
                    } else if (resolvedIndex < -1) {
                        int sharedIndex = (Integer) cached[1];
                        if (sharedIndex < 0) {
                            sharedIndex = this.styleTable.add(cellStyle);
                            cached[1] = sharedIndex;
                        }
                        rowIndexes[c] = sharedIndex;
                    } else {
                        rowIndexes[c] = this.styleTable.add(cellStyle);
                    }
                }
                // The current masks become the previous row's for the next grid row, and the old
                // array is reused.
                int[] swap = previousMasks;
                previousMasks = currentMasks;
                currentMasks = swap;
            }
        }

        /**
         * Packs the type above bit 8 and each border flag into its own low bit: type 5 with top
         * and left gives 5 << 8 | 32 | 8 = 1320.
         */
        private int encodeStyleFlags(int type, BorderFlags borderFlags) {
            int i2 = type << 8;
            if (borderFlags.bottom) {
                i2 |= 1;
            }
            if (borderFlags.innerBottom) {
                i2 |= 2;
            }
            if (borderFlags.innerTop) {
                i2 |= 4;
            }
            if (borderFlags.left) {
                i2 |= 8;
            }
            if (borderFlags.right) {
                i2 |= 16;
            }
            if (borderFlags.top) {
                i2 |= 32;
            }
            if (borderFlags.innerLeft) {
                i2 |= 64;
            }
            if (borderFlags.innerRight) {
                i2 |= 128;
            }
            return i2;
        }
    }
}
