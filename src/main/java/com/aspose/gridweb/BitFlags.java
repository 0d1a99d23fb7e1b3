package com.aspose.gridweb;

/**
 * A set of flags for the sort keys, made for a number of keys.
 */
public class BitFlags {
}
