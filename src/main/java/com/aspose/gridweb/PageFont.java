package com.aspose.gridweb;

/**
 * The font of a chart page element.
 */
public class PageFont {
}
