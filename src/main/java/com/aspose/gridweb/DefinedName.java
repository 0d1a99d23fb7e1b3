package com.aspose.gridweb;

/**
 * A defined name of a workbook: name, formula, area and sheet.
 */
public class DefinedName {
}
