package com.aspose.gridweb;

/**
 * A revision record of an external link (a renamed sheet) with its path and name.
 */
public class RrdRenSheetRecord extends ParsedRecord {
    String path;
    String name;

    RrdRenSheetRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        return 12;
    }
}
