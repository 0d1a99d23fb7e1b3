package com.aspose.gridweb;

/**
 * The fill and line style of a shape.
 */
public class CellFormat2 extends TextFormat {
}
