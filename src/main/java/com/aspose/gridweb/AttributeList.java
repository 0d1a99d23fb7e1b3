package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The attributes a chart text style keeps (such as the cell references of its text).
 */
public class AttributeList extends ArrayList<Object> {
    public AttributeList() {
    }

    /** A field of a data label's text that refers to cells ([CELLREF]): the reference. */
    public static final class Field {
        private final SharedFormula reference;

        public Field(SharedFormula reference) {
            this.reference = reference;
        }

        public SharedFormula b() {
            return reference;
        }
    }

    /** The field at the index, or null when there is none. */
    public Field a(int index) {
        return index >= 0 && index < size() && get(index) instanceof Field ? (Field) get(index) : null;
    }
}
