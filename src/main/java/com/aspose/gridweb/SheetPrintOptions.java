package com.aspose.gridweb;

/**
 * The print options of a sheet.
 */
public class SheetPrintOptions {
}
