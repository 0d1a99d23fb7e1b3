package com.aspose.gridweb;

/**
 * The borders of a chart page element, with their style and font overrides.
 */
public class Borders {
}
