package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Size;

/**
 * The layout of a chart element of the Excel 2007-style chart (plot, axis or legend block): its margins and
 * padding, drawing area, whether it is laid out by hand, and its legend entries before and after a layout pass.
 */
public class PlotLayout {
    public PlotMargins margins = new PlotMargins();
    public PlotMargins padding = new PlotMargins();
    public Rectangle drawArea = new Rectangle();
    public PlotCoordinate[] labelPositions;
    private Rectangle bounds = new Rectangle();
    private boolean custom;
    private Size labelExtent = new Size(0, 0);
    private RenderItemList items = new RenderItemList();
    private RenderItemList previousItems = new RenderItemList();
    private RenderItem defaultStyle;

    public PlotLayout() {
    }

    /** The layout whose entries are the legend's: those it builds, those the chart part gives, its default entry. */
    PlotLayout(LegendContext legend) {
        items = legend.getRenderItems();
        previousItems = legend.getItems();
        defaultStyle = legend.getTextStyle();
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle value) {
        this.bounds = value;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean value) {
        this.custom = value;
    }

    public Size getLabelExtent() {
        return labelExtent;
    }

    public RenderItemList getItems() {
        return items;
    }

    public RenderItemList getPreviousItems() {
        return previousItems;
    }

    public RenderItem getDefaultStyle() {
        return defaultStyle;
    }

    public void setDefaultStyle(RenderItem value) {
        this.defaultStyle = value;
    }
}
