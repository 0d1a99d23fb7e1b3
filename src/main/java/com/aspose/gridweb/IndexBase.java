package com.aspose.gridweb;

/**
 * The base of the paged index of a sheet's cells.
 */
public abstract class IndexBase extends CellTable implements Snapshotable {
}
