package com.aspose.gridweb;

/**
 * The format of a cell as the cell format implements it.
 */
public interface ICellFormat {
}
