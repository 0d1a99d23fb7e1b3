package com.aspose.gridweb;

/**
 * The style of a data bar in the grid's HTML.
 */
public class MarkupDataBarStyle {
}
