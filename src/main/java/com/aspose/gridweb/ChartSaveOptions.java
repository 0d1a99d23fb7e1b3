package com.aspose.gridweb;

/**
 * Save options that tell whether charts are embedded.
 */
public class ChartSaveOptions extends SaveOptions2 {
}
