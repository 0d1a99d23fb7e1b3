package com.aspose.gridweb;

/**
 * A cursor over the rows of a paged cell table, between a first and a last position (and their keys).
 */
public abstract class CellContext extends IndexIterator {
    protected final IndexBase owner;
    protected int firstValue;
    protected int firstIndex;
    protected int lastValue;
    protected int lastIndex;

    protected CellContext(IndexBase owner, int firstValue, int firstIndex, int lastValue, int lastIndex) {
        this.owner = owner;
        this.firstValue = firstValue;
        this.firstIndex = firstIndex;
        this.lastValue = lastValue;
        this.lastIndex = lastIndex;
    }

    /** Puts the cursor back at its start. */
    public abstract void init();

    @Override
    public abstract int next();

    /** Puts the cursor so that the next position is that of the given key (or the nearest one). */
    public abstract void seek(int value);

    protected abstract void setIndex(int index);

    /** Sets the first and last positions (-1: open) and reads their keys. */
    public void setBounds(int prev, int next) {
        firstIndex = prev;
        lastIndex = next;
        firstValue = prev < 0 ? -1 : owner.getKey(prev);
        lastValue = next < 0 ? -1 : owner.getKey(next);
    }

    @Override
    public void rewind() {
        init();
    }

    @Override
    public void update(int key, int position) {
        setIndex(position);
        seek(key);
        if (owner.findEntry(key, position) >= 0) {
            next();
        }
    }

    /** The number of rows between the first and the last position. */
    public int size() {
        int from = firstIndex < 0 ? 0 : owner.countBefore(firstIndex);
        int to = lastIndex < 0 ? owner.size() : owner.countBefore(lastIndex) + 1;
        return Math.max(0, to - from);
    }
}
