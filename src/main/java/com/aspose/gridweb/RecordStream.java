package com.aspose.gridweb;

/**
 * A stream of BIFF records.
 */
public class RecordStream {
}
