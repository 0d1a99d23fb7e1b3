package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A field of a pivot table: its name, its items, the kinds of values it holds, and what makes it a derived field
 * (the formula of a calculated field, the group of a grouping field, the fields it refers to).
 */
public class PivotField {
    /** The grouping of a field: the field it groups and the field grouping it further. */
    static final class Group {
        int baseFieldIndex = -1;
        int parentFieldIndex = -1;
    }

    String name;
    ArrayList items;
    ArrayList fieldIndexes = new ArrayList();
    /** The formula of a calculated field. */
    byte[] formula;
    Group group;
    /** The layout and subtotal settings the field keeps across refreshes. */
    Object displaySettings;
    boolean hidden;
    boolean hasLongText;
    String minValue;
    String maxValue;
    /** An axis field (row, column or page) rather than a data (value) field. */
    private final boolean axisField;
    private boolean text;
    private boolean integer;
    private boolean number;
    private boolean date;
    private boolean blank;
    private boolean hasGroup;

    public PivotField(ExternNameWriter owner) {
        this(owner, null, true);
    }

    public PivotField(ExternNameWriter owner, String name, boolean axisField) {
        this.name = name;
        this.axisField = axisField;
    }

    void copyFrom(PivotField source) {
        name = source.name;
        items = source.items == null ? null : new ArrayList(source.items);
        fieldIndexes = new ArrayList();
        for (Object index : source.fieldIndexes) {
            fieldIndexes.add(new FieldIndex(((FieldIndex) index).index));
        }
        formula = source.formula == null ? null : source.formula.clone();
        if (source.group != null) {
            group = new Group();
            group.baseFieldIndex = source.group.baseFieldIndex;
            group.parentFieldIndex = source.group.parentFieldIndex;
        }
        displaySettings = source.displaySettings;
        hidden = source.hidden;
        hasLongText = source.hasLongText;
        minValue = source.minValue;
        maxValue = source.maxValue;
        text = source.text;
        integer = source.integer;
        number = source.number;
        date = source.date;
        blank = source.blank;
        hasGroup = source.hasGroup;
    }

    boolean containsText() {
        return text;
    }

    void setContainsText(boolean value) {
        text = value;
    }

    boolean containsInteger() {
        return integer;
    }

    void setContainsInteger(boolean value) {
        integer = value;
    }

    boolean containsNumber() {
        return number;
    }

    void setContainsNumber(boolean value) {
        number = value;
    }

    boolean containsDate() {
        return date;
    }

    void setContainsDate(boolean value) {
        date = value;
    }

    void setContainsBlank(boolean value) {
        blank = value;
    }

    void setHasGroup(boolean value) {
        hasGroup = value;
    }

    /** Whether the numbers of the field seen so far are all whole. */
    boolean isAllInteger() {
        return integer;
    }

    /** A calculated field: a data field computed by a formula over the other fields. */
    boolean isCalculated() {
        return formula != null && !axisField;
    }

    /** A field that groups the items of another field. */
    boolean isGroupField() {
        return hasGroup && group != null && group.baseFieldIndex >= 0;
    }

    /** The first and last dates among the items, as ISO texts. */
    String[] getDateRange() {
        DateTime first = null;
        DateTime last = null;
        for (int i = 0; items != null && i < items.size(); i++) {
            Object value = ((PivotItem) items.get(i)).value;
            if (value instanceof DateTime) {
                DateTime time = (DateTime) value;
                if (first == null || time.getTicks() < first.getTicks()) {
                    first = time;
                }
                if (last == null || time.getTicks() > last.getTicks()) {
                    last = time;
                }
            }
        }
        return new String[] {iso(first), iso(last)};
    }

    private static String iso(DateTime time) {
        return time == null ? null : String.format("%04d-%02d-%02dT%02d:%02d:%02d", time.getYear(), time.getMonth(),
            time.getDay(), time.getHour(), time.getMinute(), time.getSecond());
    }
}
