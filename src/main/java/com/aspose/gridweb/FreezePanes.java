package com.aspose.gridweb;

/**
 * The frozen panes of a grid worksheet.
 */
public class FreezePanes {
}
