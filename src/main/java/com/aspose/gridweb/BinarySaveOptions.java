package com.aspose.gridweb;

/**
 * Save options for the binary (.xls) format.
 */
public class BinarySaveOptions extends SaveOptions2 {
}
