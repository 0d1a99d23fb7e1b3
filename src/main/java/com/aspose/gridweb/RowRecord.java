package com.aspose.gridweb;

/**
 * A conditional format record with its ranges and rules.
 */
public class RowRecord {
}
