package com.aspose.gridweb;

/**
 * The picture part of a VML shape.
 */
public class PictureNode extends ShapePart {
}
