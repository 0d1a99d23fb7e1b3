package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The colour style of a chart (cs:colorStyle): the theme colours its series take in turn, the colour to start
 * with and the variations of the colours.
 */
public class ChartColorStyle {
    private final ArrayList<String> colors = new ArrayList<String>();
    private Object variations;
    private int first;

    /** The names of the theme colours the series take in turn (accent1 .. accent6). */
    public ArrayList<String> a() {
        return colors;
    }

    /** The variations of the colours (lighter and darker), or null. */
    public Object b() {
        return variations;
    }

    /** The index of the colour the first series takes. */
    public int c() {
        return first;
    }
}
