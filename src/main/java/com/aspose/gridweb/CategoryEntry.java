package com.aspose.gridweb;

/**
 * An entry of a chart category: value and format.
 */
public class CategoryEntry {
}
