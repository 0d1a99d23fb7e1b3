package com.aspose.gridweb;

/**
 * Draws the display unit label of a chart axis.
 */
public final class UnitLabelRenderer {
}
