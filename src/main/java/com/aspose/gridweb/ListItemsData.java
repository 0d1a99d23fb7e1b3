package com.aspose.gridweb;

/**
 * The items of a list box.
 */
public class ListItemsData {
}
