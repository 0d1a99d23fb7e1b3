package com.aspose.gridweb;

/**
 * The protection settings of a sheet.
 */
public class PageBreakList {
}
