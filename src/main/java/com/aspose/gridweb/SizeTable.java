package com.aspose.gridweb;

/**
 * A table of sizes.
 */
public class SizeTable {
}
