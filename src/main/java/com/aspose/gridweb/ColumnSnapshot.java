package com.aspose.gridweb;

/**
 * A snapshot of the columns of a sheet for the page renderer.
 */
public class ColumnSnapshot extends ColumnSource {
}
