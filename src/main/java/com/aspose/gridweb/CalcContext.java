package com.aspose.gridweb;

/**
 * The context of a formula calculation: layout and primary and secondary sheets.
 */
public class CalcContext {
}
