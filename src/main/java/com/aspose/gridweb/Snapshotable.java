package com.aspose.gridweb;

/**
 * Something that can copy itself for another sheet's data.
 */
public interface Snapshotable {
    Snapshotable snapshot(SheetData on);
}
