package com.aspose.gridweb;

/**
 * The fill style of a shape or chart element.
 */
public class FillStyle {
}
