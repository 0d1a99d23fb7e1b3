package com.aspose.gridweb;

/**
 * An entry of a sheet's data table record: its index, count, kind and text.
 */
public class DataItem {
    int index;
    int count;
    short kind;
    String text;
}
