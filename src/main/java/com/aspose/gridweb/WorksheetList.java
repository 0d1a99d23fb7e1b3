package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The formulas of the names defined on a sheet, which a record visitor can update.
 */
public class WorksheetList {
    final ArrayList<HasSheetFlag> formulas = new ArrayList<>();

    public int getCount() {
        return formulas.size();
    }

    public void accept(RecordVisitor visitor) {
        for (HasSheetFlag formula : formulas) {
            if (formula.data != null && visitor.update(formula.data, 0, -1)) {
                formula.data = visitor.getData();
            }
            if (visitor.isDone()) {
                return;
            }
        }
    }
}
