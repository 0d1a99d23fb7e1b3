package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The series of a chart part (c:ser), found by their index.
 */
public class HyperlinkTargetList extends ArrayList<HyperlinkTarget> {
    private final EmbeddedContent chart;

    public HyperlinkTargetList(EmbeddedContent chart, Collection<HyperlinkTarget> series) {
        super(series);
        this.chart = chart;
    }

    /** The series of the index (c:idx), or a blank series (with no data sources) when the chart has none. */
    public HyperlinkTarget find(int index) {
        for (HyperlinkTarget series : this) {
            if (series.c() == index) {
                return series;
            }
        }
        return new HyperlinkTarget(chart, null);
    }
}
