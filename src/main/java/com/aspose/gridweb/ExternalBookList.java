package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The external books (BIFF8 SUPBOOK records) a workbook's formulas refer to, its own book among them.
 */
public class ExternalBookList {
    private final ArrayList<ExternSheetEntry> books = new ArrayList<>();

    public void add(ExternSheetEntry book) {
        books.add(book);
    }

    public ExternSheetEntry get(int index) {
        return books.get(index);
    }

    public int getCount() {
        return books.size();
    }
}
