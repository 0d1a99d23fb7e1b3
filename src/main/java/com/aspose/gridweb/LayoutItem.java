package com.aspose.gridweb;

/**
 * An item of a text line layout: text, font, colour, size and bounds.
 */
public class LayoutItem {
}
