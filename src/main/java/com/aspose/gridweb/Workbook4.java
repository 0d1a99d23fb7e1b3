package com.aspose.gridweb;

/**
 * A list of sheets of a workbook.
 */
public class Workbook4 {
}
