package com.aspose.gridweb;

/**
 * Converts units and border and line styles.
 */
public final class UnitHelper {
}
