package com.aspose.gridweb;

/**
 * Gives the style index a row or column of cells has by default.
 */
public abstract class StyleIndexSource {
    public abstract int getStyleIndex(int index);
}
