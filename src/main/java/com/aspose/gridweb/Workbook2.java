package com.aspose.gridweb;

/**
 * A workbook with its external books and sheets and its cells.
 */
public class Workbook2 {
}
