package com.aspose.gridweb;

/**
 * The layout context of chart labels: line height, items, gap, margins and rotation.
 */
public class LayoutContext {
}
