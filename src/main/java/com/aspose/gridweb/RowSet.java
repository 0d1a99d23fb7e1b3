package com.aspose.gridweb;

/**
 * A set of rows.
 */
public class RowSet {
}
