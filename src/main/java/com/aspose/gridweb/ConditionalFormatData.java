package com.aspose.gridweb;

/**
 * The data of a conditional format applied to a cell: row, column, style and renderers.
 */
public class ConditionalFormatData {
}
