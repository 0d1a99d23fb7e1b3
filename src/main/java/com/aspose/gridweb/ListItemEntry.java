package com.aspose.gridweb;

/**
 * An entry of a list box.
 */
public class ListItemEntry {
}
