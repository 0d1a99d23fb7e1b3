package com.aspose.gridweb;

/**
 * The colour of a cell as a sheet record gives it.
 */
public class CellColor {
    /** The palette an indexed colour is read from. */
    final Palette palette;
    final ColorValue value;

    CellColor(Palette palette, ColorValue value) {
        this.palette = palette;
        this.value = value;
    }
}
