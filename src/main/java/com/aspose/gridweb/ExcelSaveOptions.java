package com.aspose.gridweb;

/**
 * Save options for Excel formats.
 */
public class ExcelSaveOptions extends SaveOptions2 {
}
