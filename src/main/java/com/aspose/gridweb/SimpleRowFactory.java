package com.aspose.gridweb;

/**
 * Makes the rows of a simple sheet.
 */
public class SimpleRowFactory extends RowFactory {
}
