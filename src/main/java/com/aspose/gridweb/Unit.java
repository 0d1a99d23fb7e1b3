package com.aspose.gridweb;

/**
 * A length unit of the grid (points and pixels).
 */
public class Unit {
}
