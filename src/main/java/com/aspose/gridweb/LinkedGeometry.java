package com.aspose.gridweb;

/**
 * A shape geometry linked to another.
 */
public class LinkedGeometry extends PresetGeometry {
}
