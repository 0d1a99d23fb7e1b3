package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An input cell of a what-if table with the cells found to depend on it: the dependencies map holds, by cell
 * address, LEAF (the cell depends on the input directly), NONE (it does not) or the stamped list of its dependents.
 */
public class ValueTable extends DependencyGraph {
    static final Object NONE = new Object();
    static final Object LEAF = new Object();

    private final HashMap dependencies;
    private final ArrayList<Long> found = new ArrayList<>();
    private ChartContext context;

    public ValueTable(FontTable book, int sheet, int index, ChartContext context, HashMap dependencies) {
        super(sheet, index);
        this.context = context;
        this.dependencies = dependencies;
    }

    /** Starts collecting the dependent references of another formula. */
    void reset() {
        found.clear();
    }

    void setContext(ChartContext value) {
        context = value;
    }

    /** Whether the reference covers the input cell or a cell known to depend on it; the address is kept. */
    @Override
    @SuppressWarnings("unchecked")
    boolean contains(NestedWriter reference) {
        int sheet = reference.getSheet() < 0 ? context.currentSheet : reference.getSheet();
        if (sheet == getSheet() && reference.contains(getIndex() >>> 14, getIndex() & 0x3FFF)) {
            long address = (long) getSheet() << 32 | getIndex();
            found.add(address);
            dependencies.putIfAbsent(address, LEAF);
            return true;
        }
        boolean any = false;
        for (Object key : dependencies.keySet()) {
            long address = (Long) key;
            int index = (int) address;
            if (dependencies.get(key) != NONE && (int) (address >>> 32) == sheet
                    && reference.contains(index >>> 14, index & 0x3FFF)) {
                found.add(address);
                any = true;
            }
        }
        return any;
    }

    /** The addresses found since the last reset. */
    long[] toArray() {
        long[] addresses = new long[found.size()];
        for (int i = 0; i < addresses.length; i++) {
            addresses[i] = found.get(i);
        }
        return addresses;
    }
}
