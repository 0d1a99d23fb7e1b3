package com.aspose.gridweb;

/**
 * Converts units and measures text.
 */
public class UnitConverter {
}
