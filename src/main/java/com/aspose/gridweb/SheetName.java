package com.aspose.gridweb;

/**
 * A number format record of a workbook: its id and its format code.
 */
public class SheetName {
    private String name;
    private int index;

    /** Sets the code and the id. */
    public void set(String code, int id) {
        name = code;
        index = id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
