package com.aspose.gridweb;

/**
 * The display unit label of a chart axis.
 */
public class DisplayUnitLabel {
}
