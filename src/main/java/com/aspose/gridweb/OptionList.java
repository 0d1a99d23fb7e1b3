package com.aspose.gridweb;

/**
 * A list of shape options.
 */
public class OptionList extends ShapeGeometry {
}
