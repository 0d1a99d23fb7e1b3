package com.aspose.gridweb;

/**
 * The position of the panes of a sheet window.
 */
public class PanePosition {
}
