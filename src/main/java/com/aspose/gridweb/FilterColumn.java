package com.aspose.gridweb;

/**
 * A filter column of an auto filter: type, criteria and filters.
 */
public class FilterColumn {
}
