package com.aspose.gridweb;

/**
 * The style of a grid cell as the control renders it.
 */
public class CellStyleInfo {
}
