package com.aspose.gridweb;

/**
 * An element of an SVG document.
 */
public class SvgElement {
}
