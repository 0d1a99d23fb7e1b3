package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;

/**
 * A column of a table (list object): its name and display name, id, the formula of a calculated column, its
 * data style, and the label, function and formula of its totals row.
 */
public class Column {
    final ColumnCells owner;
    private String name;
    private String displayName;
    private String uniqueName;
    private String title;
    private String defaultTitle;
    private int id;
    /** The highest id the table's columns had when this one was made. */
    int maxIndex;
    /** The formula tokens of a calculated column, or null. */
    byte[] formulaData;
    private boolean arrayFormula;
    /** The data cell style of the column (-1: none), and its reference. */
    int dataStyleId = -1;
    CellStyleRef style;
    private String totalsRowLabel;
    private int totalsFunction;
    /** The formula tokens of the totals row cell, or null. */
    byte[] totalsRowFormula;

    public Column(ColumnCells owner, String name, int id) {
        this.owner = owner;
        this.name = name;
        this.id = id;
        // maxIndex starts at the id and setId only ever raises it, so getNextId never hands out an
        // id this column once had.
        this.maxIndex = id;
    }

    /** The position of the column in its table. */
    public int getIndex() {
        return owner.indexOf(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public void setDisplayName(String value) {
        displayName = value;
    }

    public void setUniqueName(String value) {
        uniqueName = value;
    }

    public void setId(int value) {
        id = value;
        // Lowering the id leaves maxIndex where it was, so the higher id stays reserved.
        maxIndex = Math.max(maxIndex, value);
    }

    /** The header title the column was read with, or null. */
    public String getTitle() {
        return title;
    }

    /** Sets the title a header cell gets when the table has none written. */
    public void setDefaultTitle(String value) {
        defaultTitle = value;
    }

    public boolean isArrayFormula() {
        return arrayFormula;
    }

    /** 0 without a calculated formula; 1 with one, 2 when it is an array formula. */
    public int getFormulaFlags() {
        return formulaData == null ? 0 : arrayFormula ? 2 : 1;
    }

    public CellStyleRef getStyleRef() {
        return style;
    }

    public String getTotalsRowLabel() {
        return totalsRowLabel;
    }

    public void setTotalsRowLabel(String value) {
        totalsRowLabel = value;
    }

    /** The totals row function (0 none, 1 average, 2 count, 3 count numbers, 4 max, 5 min, 6 sum, ...). */
    public int getTotalsFunction() {
        return totalsFunction;
    }

    /**
     * Moves the references of the column's formulas for count rows inserted (or deleted) at a row; the calculated
     * column formula only when moved is set (rows inserted inside the table's data keep it).
     */
    void shiftRows(int row, int count, boolean moved) {
        Worksheet sheet = owner.getOwner().getWorkbook().getContext();
        // For a deletion, count is negative, so the first row that moves is the one after the
        // deleted rows. For example, row 10 and count -3 give first 13, and those rows move up by
        // 3.
        int first = count < 0 ? row - count : row;
        if (moved) {
            // The calculated column formula is left alone when rows are inserted inside the table,
            // so every data row keeps the same formula.
            FormulaShifter.shift(sheet, false, first, count, 0, 0, 0, 0, 0, 0, -1, -1, formulaData);
        }
        FormulaShifter.shift(sheet, false, first, count, 0, 0, 0, 0, 0, 0, -1, -1, totalsRowFormula);
    }

    /** After a file is loaded: maps the data style index the file gave the column to the workbook's. */
    void render(LoadContext load) {
        if (dataStyleId >= 0) {
            dataStyleId = load.mapStyleIndex(dataStyleId);
            style = new CellStyleRef(dataStyleId);
        }
    }

    /** Queues the formula cells of a calculated column's data rows to be computed in the run. */
    void applyStyle(StyleContext context) {
        if (formulaData == null) {
            return;
        }
        SheetTable table = owner.getOwner();
        SheetData cells = table.getWorkbook().getContext().getSheetData();
        int column = table.getStartCol() + getIndex();
        // When isHiddenFlag is set, the table's last row is left out of the data rows.
        int last = table.getEndRow() - (table.isHiddenFlag() ? 1 : 0);
        // When isActive is set, the table's first row is skipped.
        for (int row = table.getStartRow() + (table.isActive() ? 1 : 0); row <= last; row++) {
            RowCell cell = cells.getCellIfExists(row, column);
            // Only cells whose value type is 5 are queued. Their value is cast to ColorValue.
            if (cell != null && cell.value.type == 5) {
                context.add((ColorValue) cell.value.value);
            }
        }
    }

    /** Compiles the column's formulas again with the parser (a workbook upgraded to another file format). */
    void convert(FormulaParser parser) {
        SheetTable table = owner.getOwner();
        // Relative references are compiled at the first data row of this column. The totals
        // formula is compiled at the table's last row.
        parser.row = table.getStartRow() + (table.isActive() ? 1 : 0);
        parser.column = table.getStartCol() + getIndex();
        formulaData = recompile(parser, formulaData);
        parser.row = table.getEndRow();
        totalsRowFormula = recompile(parser, totalsRowFormula);
    }

    private static byte[] recompile(FormulaParser parser, byte[] tokens) {
        // The first 4 bytes hold the token length, so shorter arrays, and null, are returned
        // unchanged.
        if (tokens == null || tokens.length < 4) {
            return tokens;
        }
        String text = new FormulaTextWriter(parser.document, 1).parseToString(tokens, 4,
                BitConverter.readInt32(tokens, 0));
        byte[] compiled = text == null || text.isEmpty() ? null : parser.parse(text);
        // When the text is empty or the parse returns null, the old tokens are kept.
        return compiled == null ? tokens : compiled;
    }

    Column copyTo(ColumnCells target) {
        Column c = new Column(target, name, id);
        c.displayName = displayName;
        c.uniqueName = uniqueName;
        c.title = title;
        c.defaultTitle = defaultTitle;
        c.maxIndex = maxIndex;
        // Cloning keeps later shifts of the copy's formulas from changing the source column.
        c.formulaData = formulaData == null ? null : formulaData.clone();
        c.arrayFormula = arrayFormula;
        c.dataStyleId = dataStyleId;
        // The style reference is shared with the source, not copied.
        c.style = style;
        c.totalsRowLabel = totalsRowLabel;
        c.totalsFunction = totalsFunction;
        c.totalsRowFormula = totalsRowFormula == null ? null : totalsRowFormula.clone();
        return c;
    }
}
