package com.aspose.gridweb;

/**
 * Filters hidden columns.
 */
public class HiddenColumnFilter {
}
