package com.aspose.gridweb;

/**
 * Renders a group of chart elements.
 */
public class GroupRenderer extends EmbeddedContent {
}
