package com.aspose.gridweb;

/**
 * An entry of a sheet name list.
 */
public class SheetNameEntry {
}
