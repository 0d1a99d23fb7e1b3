package com.aspose.gridweb;

/**
 * Prepares a workbook for loading.
 */
public final class WorkbookLoadHelper {
}
