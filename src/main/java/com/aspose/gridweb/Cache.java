package com.aspose.gridweb;

/**
 * A cache that a spreadsheet document keeps.
 */
public class Cache {
}
