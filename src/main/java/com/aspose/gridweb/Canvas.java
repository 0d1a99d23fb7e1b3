package com.aspose.gridweb;

/**
 * The drawing surface of charts, shapes and text: paths, lines, strings, clips and transforms.
 */
public interface Canvas extends AxisLabelInfo {
}
