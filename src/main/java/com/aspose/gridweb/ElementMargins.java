package com.aspose.gridweb;

/**
 * The line ends and width of a drawing element's outline.
 */
public class ElementMargins {
}
