package com.aspose.gridweb;

/**
 * The decoration of a chart element.
 */
public class DecorationSpec {
}
