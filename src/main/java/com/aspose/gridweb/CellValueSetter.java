package com.aspose.gridweb;

/**
 * Sets cell value records.
 */
public final class CellValueSetter {
    private CellValueSetter() {
    }

    /** Makes a record a number. */
    public static void setNumber(double value, ArgInfo record) {
        record.type = 1;
        record.value = value;
    }
}
