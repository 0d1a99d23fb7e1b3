package com.aspose.gridweb;

/**
 * The list of external workbooks of formulas.
 */
public class ExternalBookList {
}
