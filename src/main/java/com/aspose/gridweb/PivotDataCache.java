package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The record cache of a pivot table: one record per source row, holding per field the index of its item (or the
 * value itself for data fields), and which fields the refresh has filled.
 */
public class PivotDataCache {
    ArrayList records;
    boolean[] filledColumns;

    public PivotDataCache(ExternNameWriter owner) {
        this(owner, 0, 0);
    }

    public PivotDataCache(ExternNameWriter owner, int recordCount, int columnCount) {
        records = new ArrayList(recordCount);
        for (int i = 0; i < recordCount; i++) {
            records.add(new Object[columnCount]);
        }
        filledColumns = new boolean[columnCount];
    }

    void copyFrom(PivotDataCache source) {
        records = new ArrayList(source.records.size());
        for (Object record : source.records) {
            records.add(((Object[]) record).clone());
        }
        filledColumns = source.filledColumns.clone();
    }
}
