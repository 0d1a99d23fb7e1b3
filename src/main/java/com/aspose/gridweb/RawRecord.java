package com.aspose.gridweb;

/**
 * A record kept as raw data.
 */
public class RawRecord {
}
