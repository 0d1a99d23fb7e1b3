package com.aspose.gridweb;

/**
 * The size of a chart model in pixels, which the manual layouts of its elements are measured against (in 1/4000).
 */
public interface PageSize {
    int getWidth();

    int getHeight();
}
