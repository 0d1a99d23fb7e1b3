package com.aspose.gridweb;

/**
 * A set of flags of a node that tells whether a value is set and what it is.
 */
public class BitSet {
}
