package com.aspose.gridweb;

/**
 * An item of a list: name, label, value and visibility.
 */
public class ListItem {
}
