package com.aspose.gridweb;

/**
 * The scroll state of a sheet.
 */
public class ScrollState {
}
