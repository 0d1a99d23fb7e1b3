package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A list box drawing object: its items (from its list range), the selection (type 0 single, 1 multi, 2 extend; the
 * index or the indices) and the source that fills it, besides the scroll range of the ColorNode it extends.
 */
public class TableNode extends ColorNode {
    /** What fills the list (an auto filter, a validation drop-down, a pivot field), null for a plain control. */
    Object dataSource;
    byte[] listRangeFormula;
    String[] items;
    private int selectionType;
    private int selectedIndex = -1;
    private ArrayList selectedIndices;

    public TableNode(DrawingCollection collection) {
        this(collection, 18);
    }

    TableNode(DrawingCollection collection, int objectType) {
        super(collection, objectType);
    }

    public Object getDataSource() {
        return dataSource;
    }

    public int getSelectionType() {
        return selectionType;
    }

    public void setSelectionType(int type) {
        selectionType = type;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public ArrayList getSelectedIndices() {
        return selectedIndices;
    }

    public void setSelectedIndices(ArrayList indices) {
        selectedIndices = indices;
        if (indices != null && indices.size() > 0) {
            selectionType = Math.max(selectionType, 1);
        }
    }

    /** The number of items of the list: its items or the rows of its list range. */
    public int getLineCount() {
        if (items != null) {
            return items.length;
        }
        CellRange range = readReference(listRangeFormula != null ? listRangeFormula : inputRange);
        return range == null ? 0 : range.endRow - range.startRow + 1;
    }

    /** The text of the selected item, null when none is selected or the items are not known. */
    public String getSelectedText() {
        return items != null && selectedIndex >= 0 && selectedIndex < items.length ? items[selectedIndex] : null;
    }

    public void copyFrom(TableNode source, CopyOptions options) {
        super.copyFrom(source, options);
        dataSource = source.dataSource;
        listRangeFormula = source.listRangeFormula;
        items = source.items == null ? null : source.items.clone();
        selectionType = source.selectionType;
        selectedIndex = source.selectedIndex;
        selectedIndices = source.selectedIndices == null ? null : new ArrayList(source.selectedIndices);
    }

    /** The list range that fills the list, with the cells of its sheet; null when there is none. */
    public ExternalBook getLinkedSource() {
        PageInfo range = decodeAltImage();
        return range == null ? null : new ExternalBook(range.getFirstRow(), range.getFirstColumn(), range.getRowCount(),
                range.getColumnCount(), range.cells);
    }
}
