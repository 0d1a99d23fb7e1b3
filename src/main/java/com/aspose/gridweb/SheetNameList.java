package com.aspose.gridweb;

/**
 * A list of sheet names.
 */
public class SheetNameList {
}
