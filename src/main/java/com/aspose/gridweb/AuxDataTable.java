package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The auxiliary records of a sheet's rows (conditional formats, filters) that a document looks up by row and key.
 */
public class AuxDataTable {
    /** The records of each row, in the order they were added. */
    final HashMap<Integer, ArrayList<CfValue>> rows = new HashMap<Integer, ArrayList<CfValue>>();

    /** The first record of the row with the key of the match and a kind of at least the one given, or null. */
    public CfValue find(int row, CfValue match, int kind) {
        ArrayList<CfValue> records = rows.get(row);
        if (records != null) {
            for (CfValue record : records) {
                if (record.key == match.key && record.kind >= kind) {
                    return record;
                }
            }
        }
        return null;
    }
}
