package com.aspose.gridweb;

/**
 * The sheets a 3-D reference points at (a BIFF8 XTI): the book (index into the external books) and the first and
 * last sheets in it (0xFFFE the book itself, 0xFFFF a deleted sheet). The formula text writer reads the external
 * sheet table's items as these.
 */
public class CellRef {
    int bookIndex;
    int firstSheet;
    int lastSheet;

    CellRef(int bookIndex, int firstSheet, int lastSheet) {
        this.bookIndex = bookIndex;
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }
}
