package com.aspose.gridweb;

/**
 * The leader lines of a series' data labels: the line format they are drawn with.
 */
public class LeaderLineSettings extends DataLabelSet {
}
