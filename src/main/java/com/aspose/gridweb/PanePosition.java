package com.aspose.gridweb;

/**
 * The panes of a sheet window as the PANE record gives them: split positions, the top row and left column of
 * the lower right pane, and the active pane.
 */
public class PanePosition {
    int horizontalSplit;
    int verticalSplit;
    int topRow;
    int leftColumn;
    byte activePane;

    public void setHorizontalSplit(int value) {
        horizontalSplit = value;
    }

    public void setVerticalSplit(int value) {
        verticalSplit = value;
    }

    public void setTopRow(int value) {
        topRow = value;
    }

    public void setLeftColumn(int value) {
        leftColumn = value;
    }

    public void setActivePane(byte value) {
        activePane = value;
    }
}
