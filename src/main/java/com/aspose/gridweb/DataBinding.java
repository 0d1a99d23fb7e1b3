package com.aspose.gridweb;

/**
 * The data binding of the grid control.
 */
public class DataBinding {
}
