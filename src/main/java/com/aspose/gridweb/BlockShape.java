package com.aspose.gridweb;

/**
 * A sheet window record: panes, selections, zoom and what the window shows.
 */
public class BlockShape {
}
