package com.aspose.gridweb;

/**
 * The state flags of a sheet's caches (row layout 1, column index 2, default styles 4, row cache 9,
 * conditional-format regions 0x1000000) and the regions whose formatting must be computed again.
 */
public class DirtyFlags {
    private int flags;
    private final RegionList regions = new RegionList();
    /** The conditional-format records of the rows while a run computes them. */
    final AuxDataTable auxData = new AuxDataTable();

    public boolean isSet(int mask) {
        // Every bit of the mask must be set: with flags 1, mask 9 is not set, though hasFlag(9) is
        // true.
        return (flags & mask) == mask;
    }

    public boolean hasFlag(int mask) {
        return (flags & mask) != 0;
    }

    public void set(int mask) {
        flags |= mask;
    }

    public void clear(int mask) {
        flags &= ~mask;
    }

    /** Clears all flags, regions and records. */
    public void reset() {
        flags = 0;
        regions.clear();
        // The conditional-format records are dropped along with flags and regions.
        auxData.rows.clear();
    }

    /** Sets the flags of the mask (16 while the conditional formats are computed). */
    public void setState(int mask) {
        set(mask);
    }

    public RegionList getRegions() {
        return regions;
    }

    /** Moves the regions for cells inserted in a range and shifted right by count. */
    public void insertShiftRight(CellArea range, int count) {
        regions.insertShiftRight(range, count);
    }

    /** Moves the regions for cells inserted in a range and shifted down by count. */
    public void insertShiftDown(CellArea range, int count) {
        regions.insertShiftDown(range, count);
    }

    /**
     * After cells of a range are deleted (and the others shifted up or left by count) the regions no longer tell
     * which cells to compute: drops them, so that the formatting of every cell is computed again.
     */
    public void deleteRange(CellArea range, int count) {
        // Every region is dropped, not just those in the range, and the conditional-format region
        // flag is cleared with them.
        regions.clear();
        clear(0x1000000);
    }
}
