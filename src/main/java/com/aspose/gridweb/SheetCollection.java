package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The defined names of a workbook (global, or local to a sheet), found by name and scope; their formulas move
 * when rows or columns of a sheet are inserted or deleted.
 */
public class SheetCollection implements Iterable<DefinedName> {
    private final FontTable book;
    private final ArrayList<DefinedName> names = new ArrayList<>();

    public SheetCollection(FontTable book) {
        this.book = book;
    }

    public int getCount() {
        return names.size();
    }

    public DefinedName get(int index) {
        return names.get(index);
    }

    /** The table (list object) of a name, or null: a defined name is found by {@link #find}. */
    public Object get(String name) {
        return book.tableNames.get(name);
    }

    /** Adds a name, or with replace puts it in place of the name of the same text and scope; returns its index. */
    public int add(DefinedName name, boolean replace) {
        // the parser gives a name its text in the info, the formula text writer reads it from the label
        name.label.text = name.getName();
        int i = indexOf(name.getName(), name.getSheetIndex() - 1, false);
        if (i >= 0 && replace) {
            names.set(i, name);
            return i;
        }
        names.add(name);
        return names.size() - 1;
    }

    /** The name local to a sheet (-1: global), or null. */
    public DefinedName find(String name, int sheetIndex) {
        int i = find(name, sheetIndex, false);
        return i < 0 ? null : names.get(i);
    }

    /** The index of a name local to a sheet (-1: global), or with orGlobal the global one when there is none. */
    public int find(String name, int sheetIndex, boolean orGlobal) {
        int global = -1;
        for (int i = 0; i < names.size(); i++) {
            DefinedName n = names.get(i);
            if (!n.getName().equalsIgnoreCase(name)) {
                continue;
            }
            int scope = n.getSheetIndex() - 1;
            if (scope == sheetIndex) {
                return i;
            }
            if (scope < 0 && global < 0) {
                global = i;
            }
        }
        return orGlobal ? global : -1;
    }

    public int indexOf(String name, int sheetIndex, boolean orGlobal) {
        return find(name, sheetIndex, orGlobal);
    }

    /** Moves the references the names make to rows of a sheet, for count rows inserted (or deleted) at a row. */
    public void shiftRows(int row, int count, Worksheet sheet, FillOptions options) {
        for (DefinedName n : names) {
            FormulaShifter.shift(sheet, false, row, count, 0, 0, 0, 0, 0, 0, sheet.getIndex(), -1, n.formula.data);
        }
    }

    public void shiftColumns(int column, int count, Worksheet sheet) {
        for (DefinedName n : names) {
            FormulaShifter.shift(sheet, false, 0, 0, 0, 0, column, count, 0, 0, sheet.getIndex(), -1,
                    n.formula.data);
        }
    }

    @Override
    public java.util.Iterator<DefinedName> iterator() {
        return names.iterator();
    }
}
