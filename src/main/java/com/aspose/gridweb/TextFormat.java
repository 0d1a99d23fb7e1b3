package com.aspose.gridweb;

/**
 * The format of text: font, size, alignment and link.
 */
public class TextFormat {
}
