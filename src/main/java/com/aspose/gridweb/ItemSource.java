package com.aspose.gridweb;

/**
 * The items of a chart page element and their inner items.
 */
public class ItemSource {
}
