package com.aspose.gridweb;

/**
 * The rendering hints of a chart.
 */
public class RenderHints {
}
