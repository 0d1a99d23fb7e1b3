package com.aspose.gridweb;

/**
 * Options of a pivot table data source.
 */
public class DataSourceOptions {
}
