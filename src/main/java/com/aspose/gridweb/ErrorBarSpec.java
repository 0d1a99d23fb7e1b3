package com.aspose.gridweb;

/**
 * The error bars of a chart series.
 */
public class ErrorBarSpec {
}
