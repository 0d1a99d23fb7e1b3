package com.aspose.gridweb;

/**
 * The data cache of a pivot table.
 */
public class PivotDataCache {
}
