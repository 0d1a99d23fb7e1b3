package com.aspose.gridweb;

/**
 * A run of text in a font.
 */
public class FontRun {
}
