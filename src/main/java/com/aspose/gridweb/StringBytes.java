package com.aspose.gridweb;

/**
 * The bytes of a string of a formula.
 */
public class StringBytes {
}
