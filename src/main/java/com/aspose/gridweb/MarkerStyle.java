package com.aspose.gridweb;

/**
 * The style of a chart marker.
 */
public class MarkerStyle {
}
