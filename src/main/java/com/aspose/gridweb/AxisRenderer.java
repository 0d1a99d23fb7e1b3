package com.aspose.gridweb;

/**
 * Measures and draws chart axes, their labels and the category and value axes.
 */
public final class AxisRenderer {
}
