package com.aspose.gridweb;

/**
 * The size of a text layout and its scaling.
 */
public class LayoutSize {
}
