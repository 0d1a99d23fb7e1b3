package com.aspose.gridweb;

/**
 * The page layout and shadow settings of a node.
 */
public class LayoutInfo extends FormFieldTarget {
}
