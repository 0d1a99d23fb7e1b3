package com.aspose.gridweb;

/**
 * A revision record of a changed cell: its row (formatId) and column (version), flags, fonts, shapes and old and
 * new values as read; its flags, blocks and nested records as written.
 */
public class RrdChgCellRecord extends ParsedRecord {
    int formatId;
    short version;
    boolean hasFirstShape;
    boolean isAutoFill;
    int orientation;
    boolean isAutoLine;
    boolean isAutoScale;
    boolean isLinked;
    FontInfo[] fonts;
    ShapeTextRecord firstShape;
    ShapeTextRecord secondShape;
    ArgInfo firstValue;
    ArgInfo secondValue;
    boolean flag0040;
    boolean flag0080;
    boolean flag0400;
    boolean flag0800;
    boolean hasFirstBlock;
    boolean hasSecondBlock;
    ByteBlock firstBlock;
    ByteBlock secondBlock;
    int outlineLevel;
    boolean extraFlag1;
    boolean extraFlag2;
    boolean extraFlag4;
    /**
     * These are the nested records used when writing; they are null when there are none.
     */
    RrdChgCellRecord[] children;

    RrdChgCellRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        // 2 tells this record apart from the other parsed revision records.
        return 2;
    }
}
