package com.aspose.gridweb;

/**
 * A value array of one value.
 */
public class SingleValueArray {
}
