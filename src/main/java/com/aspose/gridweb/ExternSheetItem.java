package com.aspose.gridweb;

/**
 * An item of the workbook's external sheet table (a BIFF8 XTI): the book (index into the external books), the first
 * and last sheets (0xFFFE the book itself, 0xFFFF a deleted sheet), and the item's own index in the table.
 */
public class ExternSheetItem {
    int bookIndex;
    int firstSheet;
    int lastSheet;
    int index;

    ExternSheetItem(int bookIndex, int firstSheet, int lastSheet, int index) {
        this.bookIndex = bookIndex;
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
        this.index = index;
    }
}
