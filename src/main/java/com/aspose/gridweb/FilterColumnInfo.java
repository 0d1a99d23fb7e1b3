package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The values filter of a filter column: the texts shown, whether blanks are shown, and date groups.
 */
public class FilterColumnInfo {
    private final ArrayList<String> values = new ArrayList<>();
    private final ArrayList<FilterRange> dateGroups = new ArrayList<>();
    private boolean blank;
    /** The calendar the date groups count in. */
    int calendarType;

    public void add(String value) {
        values.add(value);
    }

    public void addValue(String value) {
        add(value);
    }

    /** The values shown. */
    ArrayList<String> getValues() {
        return values;
    }

    public void addDateGroupItem(FilterRange item) {
        dateGroups.add(item);
    }

    public void setBlank(boolean value) {
        blank = value;
    }

    public boolean includesBlanks() {
        return blank;
    }

    /** Whether a cell value is among the values shown. */
    boolean matches(Object value) {
        if (value == null || "".equals(value)) {
            return blank;
        }
        String text = Formula.toText(value).toLowerCase(Locale.ROOT);
        for (String shown : values) {
            if (shown.toLowerCase(Locale.ROOT).equals(text)) {
                return true;
            }
        }
        for (FilterRange group : dateGroups) {
            if (group.matches(value)) {
                return true;
            }
        }
        return false;
    }
}
