package com.aspose.gridweb;

/**
 * An entry of a sort.
 */
public class SortEntry {
}
