package com.aspose.gridweb;

/**
 * The index of a sorted row.
 */
public class SortIndex {
}
