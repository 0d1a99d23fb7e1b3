package com.aspose.gridweb;

/**
 * A sheet count record that a worksheet record writer writes.
 */
public class SheetCountRecord {
}
