package com.aspose.gridweb;

/**
 * The data of a worksheet as the grid reads it: whether the sheet is protected (Worksheet implements it).
 */
public abstract class WorksheetData {
    public abstract boolean isProtected();
}
