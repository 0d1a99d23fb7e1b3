package com.aspose.gridweb;

/**
 * The image of a sheet.
 */
public class SheetImage {
}
