package com.aspose.gridweb;

/**
 * An entry of a filter list.
 */
public class FilterEntry {
}
