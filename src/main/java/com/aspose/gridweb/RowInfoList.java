package com.aspose.gridweb;

/**
 * The row infos of a sheet: heights, flags and defaults.
 */
public class RowInfoList {
}
