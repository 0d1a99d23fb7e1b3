package com.aspose.gridweb;

/**
 * A buffer of values.
 */
public class ValueBuffer {
}
