package com.aspose.gridweb;

/**
 * A cell format: font, borders, fill, alignment, number format and what is set.
 */
public class CellStyle3 {
}
