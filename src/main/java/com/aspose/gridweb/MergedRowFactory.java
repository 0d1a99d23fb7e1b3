package com.aspose.gridweb;

/**
 * Makes the rows of a sheet with merged cells.
 */
public class MergedRowFactory extends RowFactory {
}
