package com.aspose.gridweb;

/**
 * A collection of rows.
 */
public class RowCollection {
}
