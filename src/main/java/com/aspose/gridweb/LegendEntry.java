package com.aspose.gridweb;

/**
 * An entry of a chart legend: text, font, colour and symbol.
 */
public class LegendEntry {
}
