package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * Cell references of a sheet (its commented or linked ranges), each over a range of cells.
 */
public class CellReferenceList {
    final Worksheet sheet;
    private final ArrayList<CellReference> items = new ArrayList<>();

    public CellReferenceList(Worksheet sheet) {
        this.sheet = sheet;
    }

    /** Adds a reference; returns its index. */
    public int add(CellReference reference) {
        items.add(reference);
        // The index holds only until removeAt moves the later references down by one.
        return items.size() - 1;
    }

    public CellReference get(int index) {
        return items.get(index);
    }

    public int getCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }

    public void removeAt(int index) {
        items.remove(index);
    }

    /** The reference at the index as a comment of an export: its range, and its message as the text. */
    public Comment getCommentAt(int index) {
        CellReference reference = items.get(index);
        Comment comment = new Comment();
        comment.setRange(reference.getRange().toCellRange());
        comment.text = reference.getMessage();
        return comment;
    }

    private CellArea[] saved;

    /** Remembers the ranges of the references, which rendering may move, for applyState. */
    public void saveState() {
        // Each range is copied into a new CellArea, so moving a reference's area later leaves the
        // saved copy as it was; a null area is saved as null.
        saved = new CellArea[items.size()];
        for (int i = 0; i < saved.length; i++) {
            CellArea r = items.get(i).area;
            saved[i] = r == null ? null : CellArea.create(r.firstRow, r.firstColumn, r.lastRow, r.lastColumn);
        }
    }

    /** Puts back the ranges remembered by saveState. */
    public void applyState() {
        // Nothing was saved, or the saved ranges were already put back.
        if (saved == null) {
            return;
        }
        // Ranges are restored by index over the shorter of the two lists, so references added
        // after saveState keep their ranges.
        for (int i = 0; i < saved.length && i < items.size(); i++) {
            items.get(i).area = saved[i];
        }
        // The saved ranges are used once; a second applyState without a new saveState does
        // nothing.
        saved = null;
    }

    /** The comments of a sheet (its CellCommentList) as the HTML export, the page renderer and the grid read them. */
    static final class Notes extends CellReferenceList {
        Notes(Worksheet sheet) {
            super(sheet);
        }

        /**
         * The count is read from the sheet's comment list on every call, so items added with add
         * do not change it; get and removeAt still use those items.
         */
        @Override
        public int getCount() {
            return sheet.getCellComments().getCount();
        }

        @Override
        public int size() {
            return getCount();
        }

        /** The comment at the index as an export takes it: its cell, note and author. */
        @Override
        public Comment getCommentAt(int index) {
            CellComment entry = sheet.getCellComments().get(index);
            Comment comment = new Comment();
            // A comment covers its own cell only. For example, row 3, column 2 gives the range 3,2
            // to 3,2.
            comment.setRange(CellRange.of(entry.getRow(), entry.getColumn(), entry.getRow(), entry.getColumn()));
            comment.text = entry.getNote();
            comment.author = entry.getAuthor();
            return comment;
        }
    }
}
