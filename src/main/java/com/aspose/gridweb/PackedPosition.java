package com.aspose.gridweb;

/**
 * Packs a position of the lookup index (row, column and a count of at least one, so that a packed position is never
 * 0) into a long, and takes it apart.
 */
public final class PackedPosition {
    private PackedPosition() {
    }

    static long pack(int row, int column, int count) {
        // Count takes the top 8 bits, row the next 32, column the low 24: pack(1, 2, 1) is
        // 0x0100000001000002.
        return (long) count << 56 | (long) row << 24 | column & 0xFFFFFFL;
    }

    static int row(long packed) {
        return (int) (packed >>> 24 & 0xFFFFFFFFL);
    }

    static int column(long packed) {
        return (int) (packed & 0xFFFFFF);
    }
}
