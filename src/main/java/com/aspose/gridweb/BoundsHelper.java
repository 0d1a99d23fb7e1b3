package com.aspose.gridweb;

/**
 * Initializes and updates the bounds of chart elements.
 */
public final class BoundsHelper {
}
