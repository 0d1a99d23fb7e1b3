package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The entries of the legend of an Excel 2007-style chart, in order.
 */
public class RenderItemList {
    private ArrayList<RenderItem> items = new ArrayList<RenderItem>();

    public void add(RenderItem item) {
        items.add(item);
    }

    public void insert(int index, RenderItem item) {
        items.add(Math.max(0, Math.min(index, items.size())), item);
    }

    public void clear() {
        items.clear();
    }

    public RenderItem get(int index) {
        return items.get(index);
    }

    /** The item at the index, or null past the end. */
    public RenderItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public int getCount() {
        return items.size();
    }

    /** The item of the series (or point) order, or null. */
    public RenderItem findByIndex(int order) {
        for (RenderItem item : items) {
            if (item.getOrder() == order) {
                return item;
            }
        }
        return null;
    }

    /**
     * The items in the order of their series (or points), one for each; listed the other way round for bar charts
     * (horizontal bars on either axis group) in a box taller than wide, as Excel lists a vertical legend of bars.
     */
    public ArrayList<RenderItem> arrange(com.aspose.gridweb.internal.system.drawing.Rectangle bounds,
            boolean primaryBars, boolean secondaryBars) {
        ArrayList<RenderItem> arranged = new ArrayList<RenderItem>();
        for (RenderItem item : items) {
            boolean seen = false;
            for (RenderItem other : arranged) {
                seen |= other.getOrder() == item.getOrder();
            }
            if (!seen) {
                arranged.add(item);
            }
        }
        arranged.sort((a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
        if ((primaryBars || secondaryBars) && bounds.getHeight() > bounds.getWidth()) {
            java.util.Collections.reverse(arranged);
        }
        return arranged;
    }

    /** The number of entries the legend shows (those not hidden). */
    public int getColumnCount() {
        int count = 0;
        for (RenderItem item : items) {
            count += item.isHidden() ? 0 : 1;
        }
        return count;
    }

    /** Whether the entries have sizes of their own (measured or kept from the chart part). */
    public boolean hasMeasuredSize() {
        for (RenderItem item : items) {
            if (item.getSize().getWidth() > 0 && item.getSize().getHeight() > 0) {
                return true;
            }
        }
        return false;
    }
}
