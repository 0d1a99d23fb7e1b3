package com.aspose.gridweb;

/**
 * Makes and finds the rows of a sheet.
 */
public class RowFactory {
}
