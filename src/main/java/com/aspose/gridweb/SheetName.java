package com.aspose.gridweb;

/**
 * The name of a sheet.
 */
public class SheetName {
}
