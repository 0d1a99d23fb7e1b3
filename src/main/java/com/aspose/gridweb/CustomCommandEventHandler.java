package com.aspose.gridweb;

/**
 * The handler of a custom command event of the grid.
 */
public class CustomCommandEventHandler {
}
