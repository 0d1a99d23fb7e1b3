package com.aspose.gridweb;

/**
 * The style of SVG text.
 */
public class TextStyle {
}
