package com.aspose.gridweb;

/**
 * Writes the data records of a worksheet.
 */
public class DataWriter {
}
