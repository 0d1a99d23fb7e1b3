package com.aspose.gridweb;

/**
 * A revision record of an inserted sheet object with its kind and text.
 */
public class AxisRecord extends ParsedRecord {
    int kind;
    String text;

    AxisRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        return 7;
    }
}
