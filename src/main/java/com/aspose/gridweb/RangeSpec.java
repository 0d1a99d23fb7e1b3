package com.aspose.gridweb;

/**
 * A list of ranges of a node.
 */
public class RangeSpec {
}
