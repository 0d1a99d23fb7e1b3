package com.aspose.gridweb;

/**
 * The revision record of a renamed sheet (RRDRenSheet, 0x013E): its old name (path) and its new name.
 */
public class RrdRenSheetRecord extends ParsedRecord {
    /**
     * path holds the old sheet name and name holds the new one.
     */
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
