package com.aspose.gridweb;

/**
 * The default row layout of a sheet.
 */
public class DefaultRowLayout extends RowLayout {
}
