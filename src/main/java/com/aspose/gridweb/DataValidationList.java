package com.aspose.gridweb;

/**
 * The data validations of a sheet.
 */
public class DataValidationList {
}
