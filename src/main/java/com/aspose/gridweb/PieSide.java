package com.aspose.gridweb;

/**
 * A side of a 3-D pie slice.
 */
public class PieSide {
}
