package com.aspose.gridweb;

/**
 * The horizontal page breaks of a sheet.
 */
public class HorizontalBreakList {
}
