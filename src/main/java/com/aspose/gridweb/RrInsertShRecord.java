package com.aspose.gridweb;

/**
 * The revision record of an inserted sheet (RRInsertSh, 0x014D) with its kind and text.
 */
public class RrInsertShRecord extends ParsedRecord {
    int kind;
    String text;

    RrInsertShRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        // 7 tells this record apart from the other parsed revision records.
        return 7;
    }
}
