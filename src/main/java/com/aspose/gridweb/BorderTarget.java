package com.aspose.gridweb;

/**
 * The picture fill of a border or shape: offsets, scale, tiling, mirror and stretch.
 */
public class BorderTarget {
}
