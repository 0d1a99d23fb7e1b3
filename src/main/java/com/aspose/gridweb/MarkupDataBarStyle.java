package com.aspose.gridweb;

/**
 * The data bar of a cell as the grid's HTML places it: the data bar settings it was drawn with (their
 * direction tells whether the bar image sits at the cell's right).
 */
public class MarkupDataBarStyle {
    final DataBarSettings settings;

    public MarkupDataBarStyle(DataBarSettings settings) {
        this.settings = settings;
    }
}
