package com.aspose.gridweb;

/**
 * A sort or filter item: position, order and custom list.
 */
public class FilterItem {
}
