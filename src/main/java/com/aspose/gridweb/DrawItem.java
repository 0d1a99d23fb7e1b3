/*
 * Pairs a shape with four anchor bounds fixed at construction; every field is final and only read
 * back through the getters, so an item never changes once made.
 */
package com.aspose.gridweb;

/**
 * A shape of a sheet to draw, with the rows and columns its anchor covers.
 */
public class DrawItem {
    private final DrawingShape shape;
    private final int upperRow;
    private final int leftColumn;
    private final int lowerRow;
    private final int rightColumn;

    /**
     * Arguments run row, column, row, column (upper-left corner, then lower-right), and the bounds
     * are stored without any check of their order.
     */
    public DrawItem(DrawingShape shape, int upperRow, int leftColumn, int lowerRow, int rightColumn) {
        this.shape = shape;
        this.upperRow = upperRow;
        this.leftColumn = leftColumn;
        this.lowerRow = lowerRow;
        this.rightColumn = rightColumn;
    }

    public DrawingShape getShape() {
        return this.shape;
    }

    public int getUpperRow() {
        return this.upperRow;
    }

    public int getLeftColumn() {
        return this.leftColumn;
    }

    public int getLowerRow() {
        return this.lowerRow;
    }

    public int getRightColumn() {
        return this.rightColumn;
    }
}
