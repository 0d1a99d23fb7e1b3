package com.aspose.gridweb;

/**
 * The border and text format of a node as the sheet and node renderers read it.
 */
public class BorderInfo extends TextFormatTarget {
}
