package com.aspose.gridweb;

/**
 * A leaf page of a paged sorted list: its entries, keys and buffer.
 */
public class LeafPage extends CellValue2 {
}
