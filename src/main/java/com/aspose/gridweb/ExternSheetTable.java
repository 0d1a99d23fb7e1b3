package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The external sheet table of a workbook (BIFF8 EXTERNSHEET): the items that 3-D references and external names
 * point at, and the external books they lie in (iterated by the table), the workbook's own book included.
 */
public class ExternSheetTable implements Iterable<ExternSheetEntry> {
    private final ArrayList<ExternSheetItem> items = new ArrayList<>();
    private ExternalBookList books;

    public int getCount() {
        return items.size();
    }

    public ExternSheetItem get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** The external books, created with the workbook's own book when there are none. */
    ExternalBookList getBooks() {
        if (books == null) {
            books = new ExternalBookList();
            ExternSheetEntry self = new ExternSheetEntry();
            self.setType(1);
            books.add(self);
        }
        return books;
    }

    void setBooks(ExternalBookList value) {
        books = value;
    }

    /** The index of the workbook's own book among the external books. */
    int getSelfBookIndex() {
        ExternalBookList list = getBooks();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.get(i).isInternal()) {
                return i;
            }
        }
        ExternSheetEntry self = new ExternSheetEntry();
        self.setType(1);
        list.add(self);
        return list.getCount() - 1;
    }

    public int indexOf(int bookIndex, int firstSheet, int lastSheet) {
        for (ExternSheetItem item : items) {
            if (item.bookIndex == bookIndex && item.firstSheet == firstSheet && item.lastSheet == lastSheet) {
                return item.index;
            }
        }
        return -1;
    }

    public int add(int bookIndex, int firstSheet, int lastSheet) {
        items.add(new ExternSheetItem(bookIndex, firstSheet, lastSheet, items.size()));
        return items.size() - 1;
    }

    /** The item of the book and sheets, added when missing and allowed; -1 when missing. */
    public int findOrAdd(int bookIndex, int firstSheet, int lastSheet, boolean add) {
        int index = indexOf(bookIndex, firstSheet, lastSheet);
        return index < 0 && add ? add(bookIndex, firstSheet, lastSheet) : index;
    }

    /** The item of a whole book (no sheet). */
    /** The item of one sheet of the book, added when missing. */
    public int resolve(int bookIndex, int sheet) {
        return findOrAdd(bookIndex, sheet, sheet, true);
    }

    /** The sheet a shift of its cells moves the references of, as ShiftOperation takes it: its index. */
    public Object resolve(DocumentContext context, int sheetIndex) {
        return Integer.valueOf(sheetIndex);
    }

    public int findOrAddBook(int bookIndex, boolean add) {
        return findOrAdd(bookIndex, 0xFFFE, 0xFFFE, add);
    }

    public int getBookEntry(int bookIndex, boolean add) {
        return findOrAddBook(bookIndex, add);
    }

    public int getSheetEntry(int bookIndex, int firstSheet, int lastSheet, boolean add) {
        return findOrAdd(bookIndex, firstSheet, lastSheet, add);
    }

    public int addSheetEntry(int bookIndex, int firstSheet, int lastSheet) {
        return add(bookIndex, firstSheet, lastSheet);
    }

    /** The item of a deleted sheet of the book (written as #REF!). */
    public int getRefErrorEntry(int bookIndex, boolean add) {
        return findOrAdd(bookIndex, 0xFFFF, 0xFFFF, add);
    }

    @Override
    public Iterator<ExternSheetEntry> iterator() {
        ArrayList<ExternSheetEntry> list = new ArrayList<>();
        for (int i = 0; i < getBooks().getCount(); i++) {
            list.add(books.get(i));
        }
        return list.iterator();
    }
}
