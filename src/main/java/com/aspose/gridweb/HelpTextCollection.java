package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The help texts of a sheet: cells whose values carry formula tokens.
 */
public class HelpTextCollection extends ArrayList<BinaryValue> {
    public int getCount() {
        return size();
    }

    /** Lets the visitor update the formula tokens of every help text. */
    void accept(RecordVisitor visitor) {
        for (BinaryValue value : this) {
            if (value != null && value.formula != null) {
                if (visitor.update(value.formula, 0, -1)) {
                    value.formula = visitor.getData();
                }
                if (visitor.isDone()) {
                    return;
                }
            }
        }
    }
}
