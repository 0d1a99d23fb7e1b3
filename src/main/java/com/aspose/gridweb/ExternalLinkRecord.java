package com.aspose.gridweb;

/**
 * A revision record of an external link (a renamed sheet) with its path and name.
 */
public class ExternalLinkRecord extends ParsedRecord {
    String path;
    String name;

    ExternalLinkRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        return 12;
    }
}
