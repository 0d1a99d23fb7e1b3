package com.aspose.gridweb;

/**
 * The base of the BIFF records that the spreadsheet record writer writes: type, length and data.
 */
public abstract class BiffRecord {
}
