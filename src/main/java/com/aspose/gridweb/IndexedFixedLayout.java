package com.aspose.gridweb;

/**
 * A fixed row layout by index.
 */
public class IndexedFixedLayout {
}
