package com.aspose.gridweb;

/**
 * Display styles and flags of cells and rows.
 */
public class DisplayFlags {
}
