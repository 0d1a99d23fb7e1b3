package com.aspose.gridweb;

/**
 * A data validation of a sheet with its rows and column.
 */
public class DataValidation {
}
