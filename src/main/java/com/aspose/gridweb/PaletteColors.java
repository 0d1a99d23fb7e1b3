package com.aspose.gridweb;

/**
 * Resolves palette colours.
 */
public final class PaletteColors {
}
