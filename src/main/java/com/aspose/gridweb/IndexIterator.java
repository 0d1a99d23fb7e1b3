package com.aspose.gridweb;

/**
 * Iterates over indexes.
 */
public class IndexIterator {
}
