package com.aspose.gridweb;

/**
 * The result of a conditional format.
 */
public class FormatResult {
}
