package com.aspose.gridweb;

/**
 * A spinner drawing object, and the base of the other controls with a scroll range (scroll bar, list box): value,
 * minimum, maximum, increment, page change, direction and 3-D shading. The renderers read the value, minimum and
 * maximum as the red, green and blue (or row, column and span) of their node.
 */
public class ColorNode extends DrawingObject {
    /** The width of the control's scroll arrows in pixels (VML "Dx"). */
    int dx = 16;
    private int value;
    private int minimum;
    private int maximum = 100;
    private int increment = 1;
    private int pageChange = 10;
    private boolean horizontal;

    public ColorNode(DrawingCollection collection) {
        this(collection, 16);
    }

    ColorNode(DrawingCollection collection, int objectType) {
        super(collection, objectType, collection);
    }

    public int getValue() {
        return value;
    }

    @Override
    public int getControlValue() {
        return value;
    }

    @Override
    public int getMinValue() {
        return minimum;
    }

    @Override
    public int getMaxValue() {
        return maximum;
    }

    @Override
    public int getIncrementalChange() {
        return increment;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMin(int value) {
        minimum = value;
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMax(int value) {
        maximum = value;
    }

    public int getIncrement() {
        return increment;
    }

    public void setIncrement(int value) {
        increment = value;
    }

    @Override
    public int getPageChange() {
        return pageChange;
    }

    public void setPageChange(int value) {
        pageChange = value;
    }

    @Override
    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean value) {
        horizontal = value;
    }

    public boolean is3DShading() {
        return isThreeD();
    }

    public int getRed() {
        return value;
    }

    public int getGreen() {
        return minimum;
    }

    public int getBlue() {
        return maximum;
    }

    public int getRowIndex() {
        return value;
    }

    public int getColumnIndex() {
        return minimum;
    }

    public int getRowSpan() {
        return maximum;
    }

    public void copyFrom(ColorNode source, CopyOptions options) {
        super.copyFrom(source, options);
        dx = source.dx;
        value = source.value;
        minimum = source.minimum;
        maximum = source.maximum;
        increment = source.increment;
        pageChange = source.pageChange;
        horizontal = source.horizontal;
    }
}
