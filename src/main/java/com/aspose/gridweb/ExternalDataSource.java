package com.aspose.gridweb;

/**
 * An external data source of a pivot table.
 */
public class ExternalDataSource {
}
