package com.aspose.gridweb;

/**
 * A row layout by index.
 */
public class IndexedLayout {
}
