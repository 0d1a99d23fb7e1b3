package com.aspose.gridweb;

/**
 * A style of cells with its fonts, borders and colours.
 */
public class Style extends CellStyle3 {
}
