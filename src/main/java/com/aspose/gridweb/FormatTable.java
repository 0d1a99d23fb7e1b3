package com.aspose.gridweb;

/**
 * The table of formats that a worksheet record writer writes.
 */
public class FormatTable {
}
