package com.aspose.gridweb;

/**
 * The visit of the binary data of drawing objects (pictures, texts, hyperlinks, embedded contents) by a record
 * visitor, which may rewrite the formulas in it.
 */
public class FilterContext {
    private final RecordVisitor visitor;

    public FilterContext(RecordVisitor visitor) {
        this.visitor = visitor;
    }

    /** Whether the visitor takes data of the kind (3 embedded contents, 6 drawing layers, 14 drawing objects). */
    public boolean check(int kind) {
        return visitor.accepts(kind);
    }

    public boolean isStopped() {
        return visitor.isDone();
    }

    /** Whether the visitor works on the shapes themselves, so that the parse context tells the current shape. */
    public boolean shouldTrackShape() {
        return visitor.isDirect();
    }

    public ParseContextBase getParseContext() {
        return visitor.getParseContext();
    }

    /** Lets the visitor rewrite the bytes; true when it made new ones, which getResult gives. */
    public boolean filter(byte[] data, int offset, int length) {
        return visitor.update(data, offset, length);
    }

    public byte[] getResult() {
        return visitor.getData();
    }
}
