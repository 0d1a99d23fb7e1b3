package com.aspose.gridweb;

/**
 * A data item record: count, index, kind and text.
 */
public class DataItem {
}
