package com.aspose.gridweb;

/**
 * A drawing item of the grid with its shape and cell bounds.
 */
public class DrawItem {
}
