package com.aspose.gridweb;

/**
 * The index of a pivot field that another field (a calculated or group field) refers to.
 */
public class FieldIndex {
    int index;

    public FieldIndex(int index) {
        this.index = index;
    }
}
