package com.aspose.gridweb;

/**
 * The graphics that a chart is drawn with: a canvas (the bitmap canvas of CanvasGraphics).
 */
public interface ChartGraphics extends Canvas {
}
