/*
 * Adapts one of three sources to java.util.Iterator, and each constructor sets exactly one of
 * them. hasNext advances the source at most once per element and caches the result until next
 * consumes it. A null element ends the iteration.
 */
package com.aspose.gridweb;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A java.util.Iterator over a sheet's cells (from a cell scanner) or its rows (from a row cursor or a row
 * iterator).
 */
public class RowIterator implements Iterator<Object> {
    private final CellScanner scanner;
    private final RowCursor cursor;
    private final CellIterator rows;
    private Object next;
    private boolean ready;

    public RowIterator(CellScanner scanner) {
        this(scanner, null, null);
    }

    public RowIterator(RowCursor cursor) {
        this(null, cursor, null);
    }

    public RowIterator(CellIterator rows) {
        this(null, null, rows);
    }

    private RowIterator(CellScanner scanner, RowCursor cursor, CellIterator rows) {
        this.scanner = scanner;
        this.cursor = cursor;
        this.rows = rows;
    }

    @Override
    public boolean hasNext() {
        // The ready flag keeps repeated hasNext calls from advancing the source and skipping
        // elements.
        if (!ready) {
            if (scanner != null) {
                next = scanner.moveNext() ? scanner.getCurrent() : null;
            } else if (cursor != null) {
                next = cursor.moveNext() ? cursor.getRow() : null;
            } else {
                // Both other sources are null here, so rows is the one that was set.
                next = rows.advance() ? rows.getRowData() : null;
            }
            ready = true;
        }
        return next != null;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Clearing ready makes the next hasNext call fetch a fresh element.
        ready = false;
        return next;
    }
}
