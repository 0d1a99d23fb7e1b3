package com.aspose.gridweb;

/**
 * An external workbook reference with its range and path.
 */
public class ExternalBook {
}
