package com.aspose.gridweb;

/**
 * The HTML output of the grid.
 */
public class HtmlOutput {
}
