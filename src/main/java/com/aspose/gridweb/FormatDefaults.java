package com.aspose.gridweb;

/**
 * The default formats of charts.
 */
public class FormatDefaults {
}
