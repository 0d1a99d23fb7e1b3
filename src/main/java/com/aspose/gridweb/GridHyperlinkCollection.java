package com.aspose.gridweb;

/**
 * The hyperlinks of a grid worksheet.
 */
public class GridHyperlinkCollection {
}
