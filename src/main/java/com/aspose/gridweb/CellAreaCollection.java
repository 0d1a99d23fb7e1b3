package com.aspose.gridweb;

/**
 * A collection of cell areas.
 */
public class CellAreaCollection {
}
