package com.aspose.gridweb;

/**
 * Shifts merged borders when columns move.
 */
public final class BorderMerger {
}
