package com.aspose.gridweb;

/**
 * The outline of a chart element.
 */
public class OutlineSpec {
}
