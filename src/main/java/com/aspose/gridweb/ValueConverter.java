package com.aspose.gridweb;

/**
 * Converts values (angles, colours, widths, floats).
 */
public final class ValueConverter {
}
