package com.aspose.gridweb;

import com.aspose.gridweb.common.lang.GuidValue;

/**
 * A revision record of moved cells: its ids and kind as read, its times and group index as written, and the
 * records nested in it.
 */
public class CellGroupRecord extends ParsedRecord {
    GuidValue firstId;
    GuidValue secondId;
    int kind;
    DateTime startTime;
    DateTime endTime;
    short groupIndex;
    ItemCollection<ParsedRecord> children;

    CellGroupRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        return 8;
    }

    ItemCollection<ParsedRecord> getChildren() {
        if (children == null) {
            children = new ItemCollection<ParsedRecord>();
        }
        return children;
    }
}
