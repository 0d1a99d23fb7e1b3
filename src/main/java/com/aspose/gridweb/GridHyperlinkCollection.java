package com.aspose.gridweb;

/**
 * The hyperlinks of a grid worksheet, over the worksheet's.
 */
public class GridHyperlinkCollection {
    private final HyperlinkList links;

    GridHyperlinkCollection(HyperlinkList links) {
        this.links = links;
    }

    public int getCount() {
        return links.getCount();
    }

    public GridHyperlink get(int index) {
        return new GridHyperlink(links.get(index));
    }
}
