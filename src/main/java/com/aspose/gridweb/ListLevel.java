package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A level of the list format of a page element: indent, whether it is numbered, its items (ListItemTarget), the
 * start number and the number format.
 */
public class ListLevel {
    private int indent;
    private boolean numbered;
    private ArrayList items = new ArrayList();
    private int startNumber;
    private int numberFormat;

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setNumbered(boolean numbered) {
        this.numbered = numbered;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public void setNumberFormat(int numberFormat) {
        this.numberFormat = numberFormat;
    }
}
