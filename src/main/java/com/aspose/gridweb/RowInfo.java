package com.aspose.gridweb;

/**
 * The information of a grid row.
 */
public class RowInfo {
}
