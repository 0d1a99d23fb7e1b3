package com.aspose.gridweb;

/**
 * The context of the grid control.
 */
public class ControlContext {
}
