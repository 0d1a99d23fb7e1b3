package com.aspose.gridweb;

/**
 * Tells the classes of characters (full width, rotated) for text layout.
 */
public final class CharClasses {
}
