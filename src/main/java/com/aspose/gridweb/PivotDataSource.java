package com.aspose.gridweb;

/**
 * Makes the data sources of pivot tables.
 */
public final class PivotDataSource {
}
