package com.aspose.gridweb;

/**
 * The source of the columns that the page renderer lays out.
 */
public class ColumnSource {
}
