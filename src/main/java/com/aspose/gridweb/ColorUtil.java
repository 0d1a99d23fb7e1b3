package com.aspose.gridweb;

/**
 * Converts OLE colours.
 */
public final class ColorUtil {
}
