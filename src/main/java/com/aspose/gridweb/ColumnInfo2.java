package com.aspose.gridweb;

/**
 * The column infos of a sheet: items, counts, shifting and removal.
 */
public class ColumnInfo2 {
}
