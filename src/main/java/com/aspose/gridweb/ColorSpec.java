package com.aspose.gridweb;

/**
 * A colour specification of a VML shape.
 */
public class ColorSpec {
}
