package com.aspose.gridweb;

/**
 * Restores a saved chart layout.
 */
public final class LayoutRestorer {
}
