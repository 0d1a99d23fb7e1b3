package com.aspose.gridweb;

/**
 * The information of a filter column: values, date groups and blanks.
 */
public class FilterColumnInfo {
}
