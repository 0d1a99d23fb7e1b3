package com.aspose.gridweb;

/**
 * The font of a node.
 */
public class FontSpec {
}
