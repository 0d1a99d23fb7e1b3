package com.aspose.gridweb;

/**
 * The colour of a cell as a sheet record gives it.
 */
public class CellColor {
}
