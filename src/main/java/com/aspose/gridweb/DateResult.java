package com.aspose.gridweb;

/**
 * A parsed cell value that is a date.
 */
public class DateResult extends CellResult {
}
