package com.aspose.gridweb;

import com.aspose.gridweb.common.lang.GuidValue;

/**
 * A revision entry: its header (type, version, class id, offset, length, name) as read, and its kind, range,
 * format and text as written.
 */
public class EntryRecord extends ParsedRecord {
    int entryType;
    int version;
    boolean hasName;
    boolean isEnabled;
    GuidValue classId;
    int offset;
    int length;
    int options;
    String name;
    short index;
    byte kind;
    boolean isRange;
    boolean secondaryFlag;
    CellArea range;
    short format;
    short rangeStart;
    short rangeEnd;
    byte textOptions;
    String text;

    /**
     * The fields are package-private and are set directly by the code that uses the record.
     */
    EntryRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        // Fixed type code 9, the same for every EntryRecord instance.
        return 9;
    }
}
