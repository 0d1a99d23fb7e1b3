package com.aspose.gridweb;

/**
 * The custom command buttons of the grid.
 */
public class CustomCommandButtonCollection {
}
