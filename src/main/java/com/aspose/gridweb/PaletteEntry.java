package com.aspose.gridweb;

/**
 * An entry of a chart palette.
 */
public class PaletteEntry {
}
