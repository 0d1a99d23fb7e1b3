package com.aspose.gridweb;

/**
 * The settings a cell value is formatted with: the width available in pixels and the cell's style index.
 */
public class FormatSettings {
    private int width = -1;
    private int styleIndex = -1;

    public void setWidth(int value) {
        this.width = value;
    }

    public void setStyleIndex(int value) {
        this.styleIndex = value;
    }
}
