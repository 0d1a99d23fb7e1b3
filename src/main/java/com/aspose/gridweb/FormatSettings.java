package com.aspose.gridweb;

/**
 * The format settings of a cell layout.
 */
public class FormatSettings {
}
