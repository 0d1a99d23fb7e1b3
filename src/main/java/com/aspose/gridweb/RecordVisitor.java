package com.aspose.gridweb;

/**
 * Visits the stored formulas and binary data of a document's records (names, drawings, charts, tables, conditional
 * formats, help texts, rows) and may rewrite them; a subclass says what it visits and does the rewriting.
 */
public abstract class RecordVisitor {
    /** The data that the last successful update made. */
    protected byte[] data;
    /** Set when the visit need go no further. */
    protected boolean done;
    protected ParseContextBase parseContext;

    /**
     * Whether the visitor takes records of the kind: 1 conditional formats, 2 names, 3 charts, 6 drawing layers,
     * 9 help texts, 12 external names, 14 drawing objects; all by default.
     */
    boolean accepts(int kind) {
        return true;
    }

    /** Whether the visitor takes the records of the sheet; all by default. */
    boolean acceptsSheet(Worksheet sheet) {
        return true;
    }

    /** Whether the visitor works on the stored formula objects themselves, through the parse context. */
    boolean isDirect() {
        return false;
    }

    ParseContextBase getParseContext() {
        return parseContext;
    }

    /**
     * Visits the bytes of one record (from the offset, the rest of them for a length of -1); true when it made new
     * data, which getData then gives.
     */
    abstract boolean update(byte[] source, int offset, int length);

    byte[] getData() {
        return data;
    }

    boolean isDone() {
        return done;
    }
}
