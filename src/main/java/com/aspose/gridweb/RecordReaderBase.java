package com.aspose.gridweb;

/**
 * The base of the sheet record readers: the current cell and what to read.
 */
public abstract class RecordReaderBase {
}
