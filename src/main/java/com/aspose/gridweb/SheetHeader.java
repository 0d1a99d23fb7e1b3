package com.aspose.gridweb;

/**
 * The header of a sheet's revision log: id, index, name, used range, flags and the column indexes of its tabs.
 */
public class SheetHeader {
    byte[] id = new byte[16];
    short index;
    String name;
    CellRange2 usedRange;
    short flags;
    short[] columnIndexes;
}
