package com.aspose.gridweb;

/**
 * The host of an SVG document.
 */
public class SvgHost {
}
