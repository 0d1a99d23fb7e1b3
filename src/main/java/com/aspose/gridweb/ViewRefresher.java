package com.aspose.gridweb;

/**
 * Refreshes the view of the grid.
 */
public final class ViewRefresher {
}
