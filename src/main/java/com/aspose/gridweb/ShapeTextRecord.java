package com.aspose.gridweb;

/**
 * A parsed record of shape text.
 */
public class ShapeTextRecord {
}
