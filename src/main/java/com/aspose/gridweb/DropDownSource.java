package com.aspose.gridweb;

/**
 * The source of a drop-down list of a sheet.
 */
public class DropDownSource {
}
