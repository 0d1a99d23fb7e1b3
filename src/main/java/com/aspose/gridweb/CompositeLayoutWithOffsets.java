package com.aspose.gridweb;

/**
 * A row layout made of other layouts at offsets.
 */
public class CompositeLayoutWithOffsets extends RowLayout {
}
