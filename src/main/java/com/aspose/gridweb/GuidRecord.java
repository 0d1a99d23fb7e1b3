package com.aspose.gridweb;

/**
 * A revision record that carries a GUID, with its format (0 or 1 by the header type).
 */
public class GuidRecord extends ParsedRecord {
    int format;
    byte[] guid;

    GuidRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        return 0;
    }
}
