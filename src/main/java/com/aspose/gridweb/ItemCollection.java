package com.aspose.gridweb;

/**
 * A collection of chart record items.
 */
public class ItemCollection {
}
