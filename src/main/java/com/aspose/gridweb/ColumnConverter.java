package com.aspose.gridweb;

/**
 * Converts the values of a column of text data.
 */
public class ColumnConverter {
}
