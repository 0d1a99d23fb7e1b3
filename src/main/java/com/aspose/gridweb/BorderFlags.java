package com.aspose.gridweb;

/**
 * Which borders of a table element's format a cell takes: the outer sides where the cell is at the element's edge,
 * the inner ones where it is not.
 */
public class BorderFlags {
    public boolean left;
    public boolean right;
    public boolean top;
    public boolean bottom;
    public boolean innerLeft;
    public boolean innerRight;
    public boolean innerTop;
    public boolean innerBottom;

    public BorderFlags() {
    }
}
