package com.aspose.gridweb;

/**
 * The anchor of a drawing shape: its cells and offsets, its bounds and how it follows the cells; FULL is a row
 * offset that fills the whole cell (offsets are in 1/256 of the row height, as BIFF8 object anchors hold them).
 */
public final class AnchorOffset {
    public static final int FULL = 256;

    /** How a shape follows its cells: 0 free floating, 1 moves with the cells, 2 moves and sizes with them. */
    public static final class Placement {
        private int type;

        Placement(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        void setType(int type) {
            this.type = type;
        }

        public boolean isMoveWithCells() {
            return type != 0;
        }

        public boolean isSizeWithCells() {
            return type == 2;
        }
    }

    private final Placement placement = new Placement(2);
    /** 0: the bounds are relative to the cells, 1: to the owning group. */
    private int mode;
    private double left;
    private double top;
    private double width;
    private double height;
    private int topRow;
    private int bottomRow;
    private int leftColumn;
    private int rightColumn;
    private int topOffset;
    private int bottomOffset;
    private int leftOffset;
    private int rightOffset;


    public void setMode(int mode) {
        this.mode = mode;
    }

    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getRight() {
        return left + width;
    }

    public double getBottom() {
        return top + height;
    }


    public void setWidth(double width) {
        this.width = width;
    }


    public void setHeight(double height) {
        this.height = height;
    }


    public void setTopRow(int row) {
        bottomRow += row - topRow;
        topRow = row;
    }


    public void setBottomRow(int row) {
        bottomRow = row;
    }

    /** Moves the anchor to start in the column, keeping its width in columns. */
    public void setLeftColumn(int column) {
        rightColumn += column - leftColumn;
        leftColumn = column;
    }



    public int getTopOffset() {
        return topOffset;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    /** The column offsets, in 1/1024 of the column's width. */
    public int getLeftOffset() {
        return leftOffset;
    }

    public int getRightOffset() {
        return rightOffset;
    }

    /** Sets the cells and offsets the shape spans. */
    void setCells(int topRow, int topOffset, int leftColumn, int leftOffset, int bottomRow, int bottomOffset,
            int rightColumn, int rightOffset) {
        this.topRow = topRow;
        this.topOffset = topOffset;
        this.leftColumn = leftColumn;
        this.leftOffset = leftOffset;
        this.bottomRow = bottomRow;
        this.bottomOffset = bottomOffset;
        this.rightColumn = rightColumn;
        this.rightOffset = rightOffset;
    }



    public Placement getPlacement() {
        return placement;
    }

    public void setPlacementType(int type) {
        placement.setType(type);
    }

    /** The height of the anchor in 1/4000 of the height of the group it lies in. */
    public DoubleValue getRatio() {
        return new DoubleValue(mode == 1 ? height * 4000.0 : 4000.0);
    }

    void copyFrom(AnchorOffset source) {
        mode = source.mode;
        left = source.left;
        top = source.top;
        width = source.width;
        height = source.height;
        setCells(source.topRow, source.topOffset, source.leftColumn, source.leftOffset, source.bottomRow,
                source.bottomOffset, source.rightColumn, source.rightOffset);
        placement.setType(source.placement.getType());
    }
}
