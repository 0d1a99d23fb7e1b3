package com.aspose.gridweb;

/**
 * The context of a sheet: workbook, cells, shapes, names and options.
 */
public class SheetContext extends Worksheet {
}
