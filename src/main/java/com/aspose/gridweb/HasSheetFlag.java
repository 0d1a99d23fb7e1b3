package com.aspose.gridweb;

/**
 * Tells whether a sheet flag is set.
 */
public class HasSheetFlag {
}
