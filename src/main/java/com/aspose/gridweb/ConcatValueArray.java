package com.aspose.gridweb;

/**
 * A value array that joins other value arrays.
 */
public class ConcatValueArray extends ValueArray {
}
