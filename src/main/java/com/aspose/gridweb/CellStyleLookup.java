package com.aspose.gridweb;

/**
 * Looks up the style index of a cell for the sorter.
 */
public class CellStyleLookup extends StyleIndexSource {
}
