package com.aspose.gridweb;

/**
 * The options of a consolidation data source of a pivot table: the page fields and their item captions.
 */
public class DataSourceOptions {
    /** The captions of the items of each page field; null for the automatic single page field. */
    String[][] pageItemCaptions;
}
