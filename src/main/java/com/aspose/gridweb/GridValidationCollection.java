package com.aspose.gridweb;

/**
 * The validations of a grid worksheet.
 */
public class GridValidationCollection {
}
