package com.aspose.gridweb;

/**
 * A list item of a node: kind, points and ranges.
 */
public class ListItemSpec {
}
