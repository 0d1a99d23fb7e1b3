package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A revision record of a format applied to a list of ranges, with its shape text and data block.
 */
public class RangeListRecord extends ParsedRecord {
    boolean isEnabled;
    boolean isFiltered;
    int startIndex;
    int count;
    ArrayList<CellArea> ranges;
    ShapeTextRecord shapeText;
    ByteBlock data;
    boolean hasBlock;
    boolean inverted;

    RangeListRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        // Type code 6 identifies this kind of record among the parsed records.
        return 6;
    }
}
