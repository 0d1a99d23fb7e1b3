package com.aspose.gridweb;

/**
 * A pivot field record as the sheet record parser reads it: axis, items and subtotals.
 */
public class Cell2 {
}
