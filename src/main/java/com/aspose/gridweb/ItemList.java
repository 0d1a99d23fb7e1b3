package com.aspose.gridweb;

/**
 * A list of items with their ranges, type and value.
 */
public class ItemList {
}
