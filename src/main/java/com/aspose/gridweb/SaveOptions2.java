package com.aspose.gridweb;

/**
 * The options of saving a workbook: format, file name and range.
 */
public class SaveOptions2 {
}
