package com.aspose.gridweb;

/**
 * The row page breaks of a sheet.
 */
public class RowBreakList {
}
