package com.aspose.gridweb;

/**
 * A run of columns the HTML sheet state writes as one column group: the first column, how many, their style
 * kind and number format, width, and whether they are hidden or merge with the default.
 */
public class Segment {
    int index;
    int count = 1;
    int kind;
    int format;
    int height;
    boolean hidden;
    boolean merged;

    /** Whether the next column can join this run (same kind, format, width and state). */
    public boolean canMerge(Segment next) {
        return next.index == index + count && next.kind == kind && next.format == format && next.height == height
                && next.hidden == hidden && next.merged == merged;
    }
}
