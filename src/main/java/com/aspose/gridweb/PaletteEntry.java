package com.aspose.gridweb;

/**
 * An entry of a workbook palette: its colour.
 */
public class PaletteEntry {
    private final Color color;

    public PaletteEntry(Color color) {
        this.color = color;
    }

    public Color a() {
        return color;
    }
}
