package com.aspose.gridweb;

/**
 * The target of a list item format.
 */
public class ListItemTarget {
}
