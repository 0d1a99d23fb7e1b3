package com.aspose.gridweb;

/**
 * The style of tick labels.
 */
public class TickLabelStyle {
}
