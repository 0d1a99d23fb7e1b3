package com.aspose.gridweb;

/**
 * A holder of a value.
 */
public class ValueHolder {
}
