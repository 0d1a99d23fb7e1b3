package com.aspose.gridweb;

/**
 * The base of the paged cell table: the row records lie in byte pages of up to 32 entries each, and these
 * are the page-level operations its rows ({@link LeafPage}) use to read and resize their records.
 */
public abstract class IndexBase extends CellTable implements Snapshotable {
    /**
     * The byte page at the index; the offsets that entryEndAt and getEntryOffset return, and the
     * slots that updateEntry and removeFromPage resize, are positions within such a page.
     */
    abstract byte[] getPage(int index);

    /** The offset in its page where the entry at a position starts. */
    abstract int entryEndAt(int index);

    /** The offset in its page where the slot of the entry at a position ends. */
    abstract int getEntryOffset(int index);

    /** The spare bytes a slot is given when it grows. */
    abstract int getEntrySize();

    /** The key of the first entry a page can hold. */
    abstract int pageBase(byte[] page);

    /** Gives the entry at a position at least resize more bytes after its data (a negative value: exactly). */
    abstract int updateEntry(int index, int entryStart, int dataEnd, int slotEnd, int resize);

    /** Shrinks the slot of the entry at a position to its data plus the given slack (-1: the default). */
    abstract int removeFromPage(int index, int keyOffset, int dataEnd, int slotEnd, int slackSize,
            boolean possiblyEmpty);
}
