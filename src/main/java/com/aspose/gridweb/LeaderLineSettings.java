package com.aspose.gridweb;

/**
 * The leader lines of chart data labels.
 */
public class LeaderLineSettings {
}
