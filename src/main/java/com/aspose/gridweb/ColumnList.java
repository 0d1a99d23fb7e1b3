package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * The workbook's shared string table: string cells keep a key into it, and each stored cell counts as a
 * reference; an entry goes when its last reference is removed.
 */
public class ColumnList {
    private final ArrayList<FormulaValue> entries = new ArrayList<>();
    private final ArrayList<Integer> references = new ArrayList<>();
    private final HashMap<String, Integer> byText = new HashMap<>();
    private final IdentityHashMap<FormulaValue, Integer> keys = new IdentityHashMap<>();
    private final ArrayList<Integer> free = new ArrayList<>();
    private int count;

    /** The entry of a plain string, made if the table does not hold it yet. */
    public FormulaValue add(String text) {
        Integer key = byText.get(text);
        if (key != null) {
            return entries.get(key);
        }
        FormulaValue entry = new FormulaValue(text);
        byText.put(text, put(entry));
        return entry;
    }

    /** Appends an entry of a file's shared string table, so that the entries keep the indexes its cells name. */
    public void append(FormulaValue entry) {
        int key = put(entry);
        if (!entry.isRichText()) {
            byText.putIfAbsent(entry.text, key);
        }
    }

    private int put(FormulaValue entry) {
        int key;
        if (free.isEmpty()) {
            key = entries.size();
            entries.add(entry);
            references.add(0);
        } else {
            key = free.remove(free.size() - 1);
            entries.set(key, entry);
            references.set(key, 0);
        }
        keys.put(entry, key);
        count++;
        return key;
    }

    /** The key of an entry for a cell that stores it (one more reference), adding the entry if needed. */
    int keyOf(FormulaValue entry) {
        Integer key = keys.get(entry);
        int k = key != null ? key : put(entry);
        references.set(k, references.get(k) + 1);
        return k;
    }

    public FormulaValue get(int key) {
        return key >= 0 && key < entries.size() ? entries.get(key) : null;
    }

    /** Removes one reference to an entry; the entry goes with its last one. */
    public void remove(int key) {
        FormulaValue entry = get(key);
        if (entry == null) {
            return;
        }
        int refs = references.get(key) - 1;
        references.set(key, Math.max(refs, 0));
        if (refs <= 0) {
            keys.remove(entry);
            if (!entry.isRichText()) {
                byText.remove(entry.text, key);
            }
            entries.set(key, null);
            free.add(key);
            count--;
        }
    }

    public int getCount() {
        return count;
    }

    /** Removes one reference to an entry a cell held (the cell takes another value). */
    public void release(FormulaValue entry) {
        Integer key = keys.get(entry);
        if (key != null) {
            remove(key);
        }
    }
}
