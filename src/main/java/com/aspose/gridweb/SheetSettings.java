package com.aspose.gridweb;

/**
 * The settings of a sheet: dirty flags and locking.
 */
public class SheetSettings {
}
