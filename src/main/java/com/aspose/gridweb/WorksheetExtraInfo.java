package com.aspose.gridweb;

/**
 * Extra information of a worksheet.
 */
public class WorksheetExtraInfo {
}
