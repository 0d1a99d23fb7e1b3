package com.aspose.gridweb;

/**
 * Makes the rows of a worksheet stored in blocks.
 */
public class BlockRowFactory extends RowFactory {
}
