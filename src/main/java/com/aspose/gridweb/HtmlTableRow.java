package com.aspose.gridweb;

/**
 * A row of an HTML table of the grid.
 */
public class HtmlTableRow {
}
