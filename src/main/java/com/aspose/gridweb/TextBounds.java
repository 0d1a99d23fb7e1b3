package com.aspose.gridweb;

/**
 * The bounds of text.
 */
public class TextBounds {
}
