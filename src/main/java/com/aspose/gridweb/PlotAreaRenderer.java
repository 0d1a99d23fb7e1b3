package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Size;

/**
 * Draws the plot area of the Excel 2007-style chart and measures and draws its data table.
 */
public final class PlotAreaRenderer {
    private PlotAreaRenderer() {
    }

    /** The plot area's fill and border. */
    public static void drawPlotArea(Canvas canvas, PlotArea area, int width, int top, int height, boolean primary,
            boolean secondary) {
        ChartRenderer.drawPlotArea(canvas, area);
    }

    public static void drawTable(Canvas canvas, ChartDataTable table, int x, int y, int width, boolean horizontal,
            boolean keysOnly) {
        DataTableRenderer.draw(canvas, table, x, y, width, horizontal, keysOnly);
    }

    /** The size of the table's header column. */
    public static Size measure(Canvas canvas, ChartDataTable table) {
        return DataTableRenderer.measureHeader(canvas, table);
    }

    /** The height of the table's rows. */
    public static int measureOffset(Canvas canvas, ChartDataTable table, Rectangle rect) {
        table.setHeaderSize(DataTableRenderer.measureHeader(canvas, table));
        return DataTableRenderer.measureBodyHeight(canvas, table, rect);
    }

    public static Size measureTable(Canvas canvas, ChartDataTable table) {
        Size header = DataTableRenderer.measureHeader(canvas, table);
        table.setHeaderSize(header);
        return header;
    }

    public static int measureTableSpace(Canvas canvas, ChartDataTable table, Rectangle rect) {
        return DataTableRenderer.measureBodyHeight(canvas, table, rect);
    }
}
