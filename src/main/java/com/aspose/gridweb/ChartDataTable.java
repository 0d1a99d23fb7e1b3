/*
 * Holds the measured state of a chart's data table: one shared rectangle, the header size, the
 * body height and the border. Several setters are aliases for one field, so the latest call wins
 * whichever name read it.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Size;

/**
 * The data table under a chart's plot: its bounds (bounds, frame and area are the same rectangle), the measured
 * header (label column) size and body height, and its borders.
 */
public class ChartDataTable {
    /**
     * Starts at 0 by 0, so readers get a Size before any measuring.
     */
    private Size headerSize = new Size(0, 0);
    private int bodyHeight;
    /**
     * No method here changes it, so it stays true.
     */
    private boolean showLegendKeys = true;
    private DataLabelSet border = new DataLabelSet();
    private ClassicChartModel chart;
    /**
     * Final fixes only the reference; its fields are set in place, and frame and area see each
     * change.
     */
    public final Rectangle bounds = new Rectangle();
    public final Rectangle frame = bounds;
    public final Rectangle area = bounds;

    public Size getHeaderSize() {
        return headerSize;
    }

    public Size getLabelRect() {
        return headerSize;
    }

    public void setHeaderSize(Size value) {
        this.headerSize = value;
    }

    public void setLabelRect(Size value) {
        this.headerSize = value;
    }

    /**
     * Replaces the header size, as setHeaderSize and setLabelRect do.
     */
    public void setSize(Size value) {
        this.headerSize = value;
    }

    public int getBodyHeight() {
        return bodyHeight;
    }

    public int getMeasuredSpace() {
        return bodyHeight;
    }

    public void setBodyHeight(int value) {
        this.bodyHeight = value;
    }

    public void updateSpacing(int value) {
        this.bodyHeight = value;
    }

    /**
     * Overwrites bodyHeight: setBodyHeight(40) then setOffset(5) leaves getMeasuredSpace() at 5.
     */
    public void setOffset(int value) {
        this.bodyHeight = value;
    }

    public boolean isShowLegendKeys() {
        return showLegendKeys;
    }

    public DataLabelSet getBorder() {
        return border;
    }

    public ClassicChartModel getChart() {
        return chart;
    }

    public void setChart(ClassicChartModel value) {
        this.chart = value;
    }
}
