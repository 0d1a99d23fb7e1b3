package com.aspose.gridweb;

import com.aspose.gridweb.common.lang.GuidValue;

/**
 * A revision record of a font: height, weight and font id as read; time, code and value as written.
 */
public class FontRecord extends ParsedRecord {
    int height;
    int weight;
    GuidValue fontId;
    DateTime timestamp;
    short code;
    short value;

    FontRecord(ItemCollection<ParsedRecord> owner) {
        super(owner);
    }

    @Override
    int getType() {
        return 3;
    }
}
