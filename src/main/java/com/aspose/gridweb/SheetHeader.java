package com.aspose.gridweb;

/**
 * The header of a sheet: id, name, index and used range.
 */
public class SheetHeader {
}
