package com.aspose.gridweb;

/**
 * A series of the Excel 2007-style chart model that the axis layout walks as the context of an axis (the series the
 * axis is scaled for).
 */
public class SeriesContext extends Series {

    public SeriesContext(ChartModel chart, CellCollection collection, int type) {
        super(chart, collection, type);
    }
}
