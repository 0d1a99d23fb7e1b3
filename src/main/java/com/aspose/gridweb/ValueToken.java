package com.aspose.gridweb;

/**
 * A value token of a record.
 */
public class ValueToken {
}
