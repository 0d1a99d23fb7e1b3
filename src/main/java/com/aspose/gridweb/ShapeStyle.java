package com.aspose.gridweb;

/**
 * The style of a VML shape: path, fill, stroke and size.
 */
public class ShapeStyle {
}
