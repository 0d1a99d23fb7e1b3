package com.aspose.gridweb;

import java.util.Comparator;

/**
 * Orders comments by the row, then the column, of their ranges.
 */
public class CommentComparator implements Comparator<Comment> {
    @Override
    public int compare(Comment a, Comment b) {
        CellRange ra = a.getRange();
        CellRange rb = b.getRange();
        if (ra.startRow != rb.startRow) {
            return Integer.compare(ra.startRow, rb.startRow);
        }
        return Integer.compare(ra.startColumn, rb.startColumn);
    }
}
