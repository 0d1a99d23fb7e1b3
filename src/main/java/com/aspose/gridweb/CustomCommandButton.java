package com.aspose.gridweb;

/**
 * A custom command button of the grid.
 */
public class CustomCommandButton {
}
