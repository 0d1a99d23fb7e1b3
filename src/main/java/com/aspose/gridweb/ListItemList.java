package com.aspose.gridweb;

/**
 * A list of list items.
 */
public class ListItemList {
}
