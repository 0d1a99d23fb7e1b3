package com.aspose.gridweb;

/**
 * A revision record of moved cells: the source and destination ranges, the source sheet's id (kind) and the
 * records nested in it.
 */
public class RrdMoveRecord extends ParsedRecord {
    CellArea firstRange;
    CellArea secondRange;
    int kind;
    ItemCollection<ParsedRecord> children;

    RrdMoveRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        return 8;
    }

    ItemCollection<ParsedRecord> getChildren() {
        // Made on first use, so the field stays null until someone asks for it.
        if (children == null) {
            children = new ItemCollection<ParsedRecord>();
        }
        return children;
    }
}
