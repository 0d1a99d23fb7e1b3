package com.aspose.gridweb;

import java.util.IdentityHashMap;

/**
 * The worksheets of the grid's workbook: each of the document's sheets seen as a GridWorksheet, the
 * same GridWorksheet each time, so that the state the grid keeps with a sheet lasts.
 */
public class GridWorksheetCollection {
    private final GridWorkbook workbook;
    private final IdentityHashMap<Worksheet, GridWorksheet> views = new IdentityHashMap<Worksheet, GridWorksheet>();

    GridWorksheetCollection(GridWorkbook workbook) {
        this.workbook = workbook;
    }

    private FontTable sheets() {
        return workbook.getDocument().getSheets();
    }

    public GridWorksheet get(int index) {
        Worksheet sheet = sheets().get(index);
        GridWorksheet view = views.get(sheet);
        if (view == null) {
            view = new GridWorksheet(workbook);
            view.bindModel(sheet);
            views.put(sheet, view);
        }
        return view;
    }

    public GridWorksheet getSheet(int index) {
        return get(index);
    }

    public int getCount() {
        return sheets().getCount();
    }

    public int count() {
        return getCount();
    }

    /**
     * Adds an empty worksheet with a name at the end.
     */
    public GridWorksheet add(String name) {
        int index = sheets().addSheet();
        sheets().get(index).setName(name);
        return get(index);
    }

    public void removeAt(int index) {
        removeAt(sheets().get(index).getName());
    }

    /**
     * Removes the worksheet of a name, if there is one.
     */
    public void removeAt(String name) {
        Worksheet sheet = sheets().getByName(name);
        if (sheet != null) {
            sheets().removeSheet(name);
            views.remove(sheet);
        }
    }

    public void removeSheet(String name) {
        removeAt(name);
    }

    public int getActiveSheetIndex() {
        return sheets().getActiveSheetIndex();
    }

    public void setActiveSheetIndex(int index) {
        sheets().setActiveSheetIndex(index);
    }

    public int getVisibleCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (sheets().get(i).isVisible()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The index of the first visible worksheet, or -1 when none is visible.
     */
    public int getFirstVisibleIndex() {
        for (int i = 0; i < getCount(); i++) {
            if (sheets().get(i).isVisible()) {
                return i;
            }
        }
        return -1;
    }
}
