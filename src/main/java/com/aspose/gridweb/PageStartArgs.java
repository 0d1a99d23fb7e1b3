package com.aspose.gridweb;

/**
 * What a page callback is told before a page is written: the page's index and the number of pages; it may ask
 * for the page not to be output.
 */
public class PageStartArgs {
    private final int pageIndex;
    private boolean toOutput = true;

    public PageStartArgs(int pageIndex, int pageCount) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public boolean isToOutput() {
        return this.toOutput;
    }

}
