package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The criteria of a filter column: custom conditions joined by and or or, or a colour filter (fill or font colour,
 * as a differential format); used on a run of values it stops at the first value that meets it.
 */
public class FilterCriteria {
    private final ArrayList<FilterValue> conditions = new ArrayList<>();
    private boolean and = true;
    private boolean cellColor;
    private int dxfIndex = -1;
    private boolean stopped;

    public void add(FilterValue condition) {
        conditions.add(condition);
    }

    public void setAnd(boolean value) {
        and = value;
    }

    public void setCellColor(boolean value) {
        cellColor = value;
    }

    public void setDxfIndex(int value) {
        dxfIndex = value;
    }

    /** Whether a value meets the conditions (a colour filter has none and takes every value). */
    boolean matches(Object value) {
        if (conditions.isEmpty()) {
            return true;
        }
        for (FilterValue condition : conditions) {
            if (condition.matches(value) != and) {
                return !and;
            }
        }
        return and;
    }

    /** Checks a value of a run; the run stops at the first value that meets the criteria. */
    void check(Object value) {
        if (!stopped && matches(value)) {
            stopped = true;
        }
    }

    public boolean isStopped() {
        return stopped;
    }
}
