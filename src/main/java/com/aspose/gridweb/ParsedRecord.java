package com.aspose.gridweb;

/**
 * A record of a sheet's revision log, as RecordParser reads it and BiffWriter writes it; the subclass gives its type.
 */
public abstract class ParsedRecord {
    final ItemCollection<ParsedRecord> owner;
    int objectId;
    /** The revision type of the record's header (8 a changed cell, 4 moved cells...). */
    int type;
    int ordinal;
    boolean isLocked;
    boolean isHidden;
    boolean isPrintable;
    boolean isDisabled;

    ParsedRecord(ItemCollection<ParsedRecord> owner) {
        this.owner = owner;
    }

    /**
     * The kind of record: 0 GUID, 1 cell style, 2 format, 3 font, 5 border, 6 range list, 7 axis, 8 cell group,
     * 9 entry, 10 property, 11 data group, 12 external link.
     */
    abstract int getType();
}
