package com.aspose.gridweb;

/**
 * An entry of a sheet of a workbook package.
 */
public class SheetEntry {
}
