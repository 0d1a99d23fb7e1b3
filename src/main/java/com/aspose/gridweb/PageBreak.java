package com.aspose.gridweb;

/**
 * A row or column of a sheet: index, style, outline level, hidden and page break.
 */
public class PageBreak {
}
