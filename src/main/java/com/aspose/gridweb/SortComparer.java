package com.aspose.gridweb;

/**
 * Compares rows by their sort keys.
 */
public class SortComparer {
}
