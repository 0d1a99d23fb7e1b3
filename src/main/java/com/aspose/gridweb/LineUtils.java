package com.aspose.gridweb;

/**
 * A page of a rendered sheet: its sheet, page setup, size, fonts and links.
 */
public class LineUtils {
}
