package com.aspose.gridweb;

/**
 * A point of a shape path whose coordinates are numbers or formula names (Integer or String).
 */
public class RangeItem {
    Object x;
    Object y;

    /** The origin point (0, 0). */
    public RangeItem() {
        this(Integer.valueOf(0), Integer.valueOf(0));
    }

    public RangeItem(Object x, Object y) {
        this.x = x;
        this.y = y;
    }

    /** The x coordinate when it is a number. */
    public int getX() {
        return ((Number) x).intValue();
    }

    public int getY() {
        return ((Number) y).intValue();
    }
}
