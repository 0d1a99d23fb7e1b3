package com.aspose.gridweb;

/**
 * Flags of what is dirty in a sheet.
 */
public class DirtyFlags {
}
