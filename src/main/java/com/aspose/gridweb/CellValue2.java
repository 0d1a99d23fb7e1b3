package com.aspose.gridweb;

/**
 * The cell store of a sheet: rows, positions, records and iteration.
 */
public class CellValue2 {
}
