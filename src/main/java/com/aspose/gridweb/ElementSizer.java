package com.aspose.gridweb;

/**
 * The fill and colour of a drawing element.
 */
public class ElementSizer {
}
