package com.aspose.gridweb;

/**
 * The font style of text.
 */
public class TextFontStyleInfo {
}
