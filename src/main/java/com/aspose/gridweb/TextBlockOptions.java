package com.aspose.gridweb;

/**
 * The options of a text block: alignment and insets.
 */
public class TextBlockOptions {
}
