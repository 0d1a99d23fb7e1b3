package com.aspose.gridweb;

/**
 * Converts shape and layout angles to radians.
 */
public final class AngleConverter {
}
