package com.aspose.gridweb;

/**
 * The column styles of a sheet a page renderer keeps for each sheet and puts back as the sheet's default styles.
 */
public interface StyleSource extends DefaultStyleMap {
}
