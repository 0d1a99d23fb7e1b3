package com.aspose.gridweb;

/**
 * The insets of a style.
 */
public class StyleInsets {
}
