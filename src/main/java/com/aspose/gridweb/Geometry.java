package com.aspose.gridweb;

/**
 * The geometry of a drawing element: its paths.
 */
public class Geometry {
}
