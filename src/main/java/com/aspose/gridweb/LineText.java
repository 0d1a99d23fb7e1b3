package com.aspose.gridweb;

/**
 * A line of text with its font, width and style.
 */
public class LineText {
}
