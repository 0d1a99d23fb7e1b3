package com.aspose.gridweb;

/**
 * A font size unit of the grid.
 */
public class FontUnit {
}
