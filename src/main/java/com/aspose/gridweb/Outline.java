package com.aspose.gridweb;

/**
 * The outline of a chart page element.
 */
public class Outline {
}
