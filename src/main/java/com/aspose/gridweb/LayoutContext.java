package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.SizeF;
import java.util.ArrayList;

/**
 * The state of a legend layout pass of the Excel 2007-style chart, which the legend (LegendContext) keeps: its
 * entries, spacing, line height, columns and the sizes it measured.
 */
public abstract class LayoutContext {
    public ArrayList itemSizes = new ArrayList();
    private ValueCellList renderItems = new ValueCellList();
    private RenderItem styleSet;
    private int gap = 4;
    private int verticalGap = 2;
    private int margin = 5;
    private int lineHeight = 14;
    private int maxColumns;
    private float maxWidth;
    private int rotation;
    private int lineCount;
    private boolean fitted;
    private boolean wrap = true;
    private SizeF measuredSize = new SizeF(0, 0);

    /** The legend this layout state belongs to. */
    public LegendContext getContext() {
        return (LegendContext) this;
    }

    public ValueCellList getRenderItems() {
        return renderItems;
    }

    /** The default entry of the legend, whose text format and number format the entries start from. */
    public RenderItem getStyleSet() {
        if (styleSet == null) {
            styleSet = new RenderItem(getContext().getChart(), this, -1);
        }
        return styleSet;
    }

    public int getGap() {
        return gap;
    }

    public int getVerticalGap() {
        return verticalGap;
    }

    public int getMargin() {
        return margin;
    }

    /** The width of an entry's key: the legend's symbol size. */
    public float getItemWidth() {
        return getContext().symbolSize();
    }

    public int getLineHeight() {
        return lineHeight;
    }

    /** The least room a row of entries leaves around its text: the vertical gap the legend's size gives a row. */
    public float getMinHeight() {
        return verticalGap;
    }

    public int getMaxColumns() {
        return maxColumns;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int value) {
        this.rotation = value;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int value) {
        this.lineCount = value;
    }

    /** Whether the legend overlaps the plot, which then keeps its size. */
    public boolean isAutoFit() {
        return getContext().isOverlay();
    }

    public abstract boolean isCompact();

    public abstract void setCompact(boolean value);

    public boolean isFitted() {
        return fitted;
    }

    public void setFitted(boolean value) {
        this.fitted = value;
    }

    public boolean allowsWrap() {
        return wrap;
    }

    public void setWrap(boolean value) {
        this.wrap = value;
    }

    public SizeF getMeasuredSize() {
        return measuredSize;
    }

    /** The dock of the legend (Excel's 0 bottom, 1 corner, 2 top, 3 right, 4 left, 5 not docked). */
    public abstract int getPosition();

    /** Starts a layout pass: the measured sizes and line count are forgotten. */
    public void reset() {
        itemSizes = new ArrayList();
        lineCount = 0;
        fitted = false;
        measuredSize = new SizeF(0, 0);
    }
}
