package com.aspose.gridweb;

/**
 * The model of a sheet as a worksheet record writer writes it.
 */
public class SheetModel {
}
