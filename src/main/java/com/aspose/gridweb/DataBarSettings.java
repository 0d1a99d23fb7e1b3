package com.aspose.gridweb;

/**
 * The settings of a data bar conditional format: lengths, fills, borders and axis.
 */
public class DataBarSettings {
}
