package com.aspose.gridweb;

/**
 * Links the axes of a chart before the labels are laid out.
 */
public final class AxisLinker {
}
