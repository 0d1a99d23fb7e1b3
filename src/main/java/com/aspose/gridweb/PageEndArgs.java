package com.aspose.gridweb;

/**
 * What a page callback is told after a page is written: the page's index and the number of pages; it may stop
 * the output there.
 */
public class PageEndArgs {
    private final int pageIndex;
    private boolean morePages;

    public PageEndArgs(int pageIndex, int pageCount) {
        this.pageIndex = pageIndex;
        this.morePages = pageIndex + 1 < pageCount;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public boolean hasMorePages() {
        return this.morePages;
    }

}
