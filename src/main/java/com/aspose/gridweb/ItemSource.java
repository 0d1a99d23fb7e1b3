package com.aspose.gridweb;

/**
 * A chart model's element that holds items laid out in it (the plot area's), which the chart's calculation copies.
 */
public interface ItemSource {
    RenderItemList getItems();
}
