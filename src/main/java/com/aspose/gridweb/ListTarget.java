package com.aspose.gridweb;

/**
 * The target of a list format.
 */
public class ListTarget {
}
