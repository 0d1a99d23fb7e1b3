package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A list of the fields of a pivot table (all fields, or those on the row, column, page or data axis).
 */
public class CellList {
    private final ArrayList<PivotViewField> fields = new ArrayList<>();

    public void add(PivotViewField field) {
        fields.add(field);
    }

    public PivotViewField get(int index) {
        return fields.get(index);
    }

    public int getCount() {
        return fields.size();
    }

    /** The number of data fields in the list. */
    public int getDataCount() {
        // An empty list gives 0; only fields on the data axis count, wherever they are in the
        // list.
        int n = 0;
        for (PivotViewField f : fields) {
            if (f.isDataAxisField()) {
                n++;
            }
        }
        return n;
    }
}
