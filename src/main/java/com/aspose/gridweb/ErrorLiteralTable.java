package com.aspose.gridweb;

/**
 * The error literals and structured reference names of formulas, localized.
 */
public class ErrorLiteralTable {
}
