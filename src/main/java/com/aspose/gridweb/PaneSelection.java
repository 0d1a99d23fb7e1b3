package com.aspose.gridweb;

/**
 * The selection of a pane of a sheet window.
 */
public class PaneSelection {
}
