package com.aspose.gridweb;

/**
 * Maps colour indexes, shape ids and numbers to text and fonts.
 */
public final class ColorMapper2 {
}
