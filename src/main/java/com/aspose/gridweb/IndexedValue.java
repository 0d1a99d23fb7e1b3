package com.aspose.gridweb;

/**
 * A value with its index.
 */
public class IndexedValue {
}
