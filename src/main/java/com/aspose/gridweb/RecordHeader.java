package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;

/**
 * The 14-byte header of a revision record: size, id, type, flags (locked, hidden, printable, disabled) and ordinal.
 */
public class RecordHeader {
    int size;
    int objectId;
    int type;
    boolean isLocked;
    boolean isHidden;
    boolean isPrintable;
    boolean isDisabled;
    int ordinal;
    // the revision id written; starts at the record's id
    int revision;

    RecordHeader() {
    }

    RecordHeader(ParsedRecord record) {
        objectId = record.objectId;
        // The revision starts as the record's own id. write puts the revision in the bytes, never
        // objectId.
        revision = record.objectId;
        type = record.type;
        ordinal = record.ordinal;
        isLocked = record.isLocked;
        isHidden = record.isHidden;
        isPrintable = record.isPrintable;
        isDisabled = record.isDisabled;
    }

    /** The header of an insert/delete record; with typeFromLevel its type (0..3) comes from the group's level (5..2). */
    RecordHeader(RrdInsDelRecord group, boolean typeFromLevel) {
        this((ParsedRecord) group);
        // Levels outside 2..5 keep the record's type. Level 5 gives type 0, and level 2 gives type
        // 3.
        if (typeFromLevel && group.level >= 2 && group.level <= 5) {
            type = 5 - group.level;
        }
    }

    /** The header of a sheet's revision information: its ordinal is the sheet index. */
    RecordHeader(ParseContext context) {
        // Without a sheet header the ordinal stays 0.
        if (context.header != null) {
            ordinal = context.header.index;
        }
    }

    /** Copies the id, ordinal and flags to the record. */
    void applyTo(ParsedRecord record) {
        record.objectId = objectId;
        record.type = type;
        record.ordinal = ordinal;
        record.isLocked = isLocked;
        record.isHidden = isHidden;
        record.isPrintable = isPrintable;
        record.isDisabled = isDisabled;
    }

    /** Writes the header at offset and returns the offset after it. */
    int write(byte[] buffer, int offset) {
        BitConverter.putInt(buffer, offset, size);
        BitConverter.putInt(buffer, offset + 4, revision);
        BitConverter.putShort(buffer, offset + 8, (short) type);
        // Locked, hidden, printable and disabled are bits 1, 2, 4 and 8; hidden and printable
        // together give 6.
        int flags = (isLocked ? 1 : 0) | (isHidden ? 2 : 0) | (isPrintable ? 4 : 0) | (isDisabled ? 8 : 0);
        BitConverter.putShort(buffer, offset + 10, (short) flags);
        BitConverter.putShort(buffer, offset + 12, (short) ordinal);
        // The header is 4 + 4 + 2 + 2 + 2 = 14 bytes: size, revision, type, flags, ordinal.
        return offset + 14;
    }
}
