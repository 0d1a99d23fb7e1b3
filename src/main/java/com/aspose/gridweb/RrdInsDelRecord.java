package com.aspose.gridweb;

/**
 * A revision record of inserted or deleted rows or columns, with the records nested in it.
 */
public class RrdInsDelRecord extends ParsedRecord {
    // 5 insert row, 4 insert column, 3 delete row, 2 delete column
    int level;
    boolean isEnabled;
    CellArea range;
    ItemCollection<ParsedRecord> children;

    RrdInsDelRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        return 11;
    }

    ItemCollection<ParsedRecord> getChildren() {
        // Made on first use, so the field stays null until someone asks for it.
        if (children == null) {
            children = new ItemCollection<ParsedRecord>();
        }
        return children;
    }
}
