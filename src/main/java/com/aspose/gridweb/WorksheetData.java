package com.aspose.gridweb;

/**
 * The data of a worksheet.
 */
public class WorksheetData {
}
