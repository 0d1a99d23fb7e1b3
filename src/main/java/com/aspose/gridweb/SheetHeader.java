package com.aspose.gridweb;

/**
 * The header of a block of the revision log: its GUID, index, user name, time, flags and the ids of its sheets.
 */
public class SheetHeader {
    byte[] id = new byte[16];
    short index;
    String name;
    DateTime time;
    short flags;
    short[] columnIndexes;
}
