package com.aspose.gridweb;

/**
 * A list of worksheets.
 */
public class WorksheetList {
}
