package com.aspose.gridweb;

/**
 * A shape of a chart or sheet element.
 */
public class Shape {
}
