package com.aspose.gridweb;

/**
 * An index of sizes.
 */
public class SizeIndex {
}
