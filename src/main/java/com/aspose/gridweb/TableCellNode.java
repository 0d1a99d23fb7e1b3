package com.aspose.gridweb;

/**
 * A combo box (drop-down) drawing object: a list box (see TableNode) that shows the selected item and drops down
 * a number of lines.
 */
public class TableCellNode extends TableNode {
    private int dropDownLineCount = 8;

    public TableCellNode(DrawingCollection collection) {
        super(collection, 20);
    }

    public int getDropDownLineCount() {
        return dropDownLineCount;
    }

    public void setDropDownLines(int count) {
        dropDownLineCount = count;
    }

    public String getSelectedItem() {
        return getSelectedText();
    }

    public void copyFrom(TableCellNode source, CopyOptions options) {
        super.copyFrom(source, options);
        dropDownLineCount = source.dropDownLineCount;
    }
}
