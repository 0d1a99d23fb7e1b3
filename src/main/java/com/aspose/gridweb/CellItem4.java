package com.aspose.gridweb;

/**
 * A cell as the sheet state reads it: text, kind, style, row span and rich text runs.
 */
public class CellItem4 {
}
