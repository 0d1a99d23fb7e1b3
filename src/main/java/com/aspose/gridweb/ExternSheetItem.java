package com.aspose.gridweb;

/**
 * An item of the workbook's external sheet table (a BIFF8 XTI, see {@link CellRef}) with its own index in the table.
 */
public class ExternSheetItem extends CellRef {
    int index;

    ExternSheetItem(int bookIndex, int firstSheet, int lastSheet, int index) {
        super(bookIndex, firstSheet, lastSheet);
        this.index = index;
    }
}
