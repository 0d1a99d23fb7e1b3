package com.aspose.gridweb;

/**
 * An array of values.
 */
public class ValueArray {
}
