package com.aspose.gridweb;

/**
 * A revision record of an inserted sheet object with its kind and text.
 */
public class RrInsertShRecord extends ParsedRecord {
    int kind;
    String text;

    RrInsertShRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        return 7;
    }
}
