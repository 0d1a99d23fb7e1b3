package com.aspose.gridweb;

/**
 * Sorts rows by several keys.
 */
public final class MultiKeySorter {
}
