package com.aspose.gridweb;

/**
 * An entry of a chart series format.
 */
public class SeriesFormatEntry {
}
