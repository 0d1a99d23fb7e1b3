package com.aspose.gridweb;

/**
 * An auto filter of a sheet, with its range and filter items.
 */
public class AutoFiller {
}
