package com.aspose.gridweb.common.lang;

import java.util.UUID;

/**
 * A GUID (System.Guid) over a {@link UUID}; the 16-byte form is the .NET one, whose first
 * three fields are little endian.
 */
public final class GuidValue {

    private final UUID uuid;

    private GuidValue(UUID uuid) {
        this.uuid = uuid;
    }

    public GuidValue(byte[] bytes) {
        if (bytes.length != 16) {
            throw new IllegalArgumentException("A GUID has 16 bytes, not " + bytes.length + ".");
        }
        long high = (le(bytes, 0, 4) << 32) | (le(bytes, 4, 2) << 16) | le(bytes, 6, 2);
        long low = 0;
        for (int i = 8; i < 16; i++) {
            low = (low << 8) | (bytes[i] & 0xFF);
        }
        this.uuid = new UUID(high, low);
    }

    private static long le(byte[] bytes, int offset, int count) {
        long value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[offset + i] & 0xFF);
        }
        return value;
    }

    /** A new random GUID (Guid.NewGuid). */
    public static GuidValue newId() {
        return new GuidValue(UUID.randomUUID());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GuidValue && ((GuidValue) other).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    /** The 32 hexadecimal digits in groups 8-4-4-4-12. */
    @Override
    public String toString() {
        return uuid.toString();
    }
}
