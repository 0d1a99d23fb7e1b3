package com.aspose.gridweb;

/**
 * A run of columns the worksheet record writer writes with its own COLINFO record (width, style, options).
 */
public class SheetColInfoRecord extends ColInfoRecord {
}
