package com.aspose.gridweb;

import com.aspose.gridweb.common.lang.GuidValue;

/**
 * A revision record of a property: its class id and data size as read, its id and value as written.
 */
public class PropertyRecord extends ParsedRecord {
    GuidValue classId;
    int dataSize;
    GuidValue id;
    int value;

    PropertyRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        return 10;
    }
}
