package com.aspose.gridweb;

/**
 * A list of columns.
 */
public class ColumnList {
}
