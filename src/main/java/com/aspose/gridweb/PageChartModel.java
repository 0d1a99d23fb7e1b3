package com.aspose.gridweb;

/**
 * A chart model of a rendered page: title, legend, label and options.
 */
public interface PageChartModel extends PageSize {
}
