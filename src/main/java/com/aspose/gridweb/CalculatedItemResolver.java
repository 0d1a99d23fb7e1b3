package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A calculated item of a pivot table: the field it belongs to, its name, its formula, and the items of its field
 * the formula refers to (by name in formulas, by index in the tokens).
 */
public class CalculatedItemResolver {
    /** The item references of the formula, each naming a field and item indexes (ChartElement). */
    static final class Expression {
        ArrayList itemReferences = new ArrayList();
    }

    private final ExternNameWriter owner;
    int fieldIndex;
    String name;
    byte[] formula;
    Expression expression = new Expression();

    public CalculatedItemResolver(ExternNameWriter owner) {
        this.owner = owner;
    }

    void copyFrom(CalculatedItemResolver source) {
        fieldIndex = source.fieldIndex;
        name = source.name;
        // The formula bytes get a new array. The reference list is new, but its entries are shared
        // with the source.
        formula = source.formula == null ? null : source.formula.clone();
        expression = new Expression();
        expression.itemReferences.addAll(source.expression.itemReferences);
    }

    private ArrayList items() {
        ArrayList fields = owner.fields;
        // Null when there are no fields or the index lies past them.
        return fields == null || fieldIndex >= fields.size() ? null : ((PivotField) fields.get(fieldIndex)).items;
    }

    private static String text(Object value) {
        // Dates and strings use toString, other values Formula.toText, and null gives the empty
        // string.
        return value == null ? "" : value instanceof DateTime || value instanceof String ? value.toString()
            : Formula.toText(value);
    }

    /** The index of the item of the field with the name, or -1. */
    int indexOf(String itemName) {
        // Quotes are stripped and doubled quotes undone, so 'A''B' becomes A'B. A lone "'" is left
        // as is.
        String wanted = itemName.startsWith("'") && itemName.endsWith("'") && itemName.length() > 1
            ? itemName.substring(1, itemName.length() - 1).replace("''", "'") : itemName;
        ArrayList items = items();
        for (int i = 0; items != null && i < items.size(); i++) {
            if (text(((PivotItem) items.get(i)).value).equalsIgnoreCase(wanted)) {
                return i;
            }
        }
        return -1;
    }

    /** Appends the name of the item of the field, quoted when it is not a plain name and asked to. */
    void appendItem(StringBuilder builder, int index, boolean quote) {
        ArrayList items = items();
        // An index out of range writes #REF!.
        String itemName = items == null || index < 0 || index >= items.size() ? "#REF!"
            : text(((PivotItem) items.get(index)).value);
        if (quote || ReservedNameChecker.isReserved(itemName)) {
            // Quotes are doubled, the inverse of indexOf's unquoting.
            builder.append('\'').append(itemName.replace("'", "''")).append('\'');
        } else {
            builder.append(itemName);
        }
    }
}
