package com.aspose.gridweb;

/**
 * A font: name, size, colour, style, underline and script.
 */
public class FontInfo {
}
