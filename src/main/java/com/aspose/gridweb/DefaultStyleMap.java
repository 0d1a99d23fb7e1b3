package com.aspose.gridweb;

/**
 * The default cell formats of a sheet's columns: the style index a column gives its empty cells.
 */
public interface DefaultStyleMap {
    /** The style index of a column, or -1 when the column has no style of its own. */
    int getStyleIndex(int column);
}
