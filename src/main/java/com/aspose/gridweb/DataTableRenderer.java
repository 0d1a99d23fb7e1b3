/*
 * Measures and draws a chart's data table. measureHeader sizes the header column from the series
 * names. measureBodyHeight and draw do not measure; they read the header size the table holds.
 * draw paints the category row first and then one row per series, with its key, name and formatted
 * values.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * Measures and draws a chart's data table: one row per series (its legend key and name, then its values), one
 * column per category, under the plot.
 */
public final class DataTableRenderer {
    /**
     * Margin in pixels: the header width adds it three times (before the key, between key and
     * name, after the name) and the height twice.
     */
    private static final int PADDING = 3;

    private DataTableRenderer() {
    }

    private static TextFont font(ChartDataTable table) {
        return table.getChart().getDefaultFont();
    }

    /** The header column: as wide as the widest series name and its key, one row high. */
    public static Size measureHeader(Canvas canvas, ChartDataTable table) {
        float width = 0;
        float height = 0;
        for (ChartLayoutContext series : table.getChart().getChartSet()) {
            SizeF size = canvas.measure(series.getName(), font(table));
            width = Math.max(width, size.getWidth());
            height = Math.max(height, size.getHeight());
        }
        // With no series, or names that measure zero high, the height of "0" keeps the row from
        // collapsing.
        if (height == 0) {
            height = canvas.measure("0", font(table)).getHeight();
        }
        // The legend key is a square as tall as the text, so its width equals the text height.
        int key = table.isShowLegendKeys() ? (int) height : 0;
        // Example: widest name 40.2 wide and 12 high, with keys shown, gives ceil(40.2)+12+9 = 62
        // wide and 12+6 = 18 high.
        return new Size((int) Math.ceil(width) + key + 3 * PADDING, (int) Math.ceil(height) + 2 * PADDING);
    }

    /** The height of the value rows: one row per series, plus the category row. */
    public static int measureBodyHeight(Canvas canvas, ChartDataTable table, Rectangle plotRect) {
        int rowHeight = Math.max(1, table.getHeaderSize().getHeight());
        // Example: 3 series with a header 18 high gives 18 × (3+1) = 72.
        return rowHeight * (table.getChart().getChartSet().getCount() + 1);
    }

    /** Draws the table from the point, the width shared by the header column and the categories. */
    public static void draw(Canvas canvas, ChartDataTable table, int x, int y, int width, boolean horizontal,
            boolean keysOnly) {
        ClassicChartModel model = table.getChart();
        ChartSet set = model.getChartSet();
        // The column count follows the longest series, so shorter series leave cells blank.
        int count = 0;
        for (ChartLayoutContext series : set) {
            count = Math.max(count, series.getPoints().getCount());
        }
        int header = table.getHeaderSize().getWidth();
        int rowHeight = Math.max(1, table.getHeaderSize().getHeight());
        // The categories share the width left after the header column: width 300, header 60 and 4
        // categories give 60 each; with no categories the width is 0, which avoids dividing by
        // zero.
        float cell = count == 0 ? 0 : (float) (width - header) / count;
        Pen pen = table.getBorder().createPen();
        SolidBrush text = new SolidBrush(Color.getBlack());
        StringFormat centred = new StringFormat(StringFormat.getGenericDefault());
        // Alignment 1 centres the text across and down its cell.
        centred.setAlignment(1);
        centred.setLineAlignment(1);
        // The category row sits at y, right of the header column, whose cell in this row stays
        // empty.
        for (int k = 0; k < count; k++) {
            RectangleF r = new RectangleF(x + header + k * cell, y, cell, rowHeight);
            canvas.drawString(set.getCategoryName(k), font(table), text, r, centred);
            canvas.drawRectangle(pen, r.getX(), r.getY(), r.getWidth(), r.getHeight());
        }
        for (int s = 0; s < set.getCount(); s++) {
            ChartLayoutContext series = set.getSeries(s);
            // Series s takes row s+1, under the category row.
            float top = y + (s + 1) * rowHeight;
            // With keysOnly set the square is not filled, yet keyWidth below still reserves its
            // space.
            if (table.isShowLegendKeys() && !keysOnly) {
                float key = rowHeight - 2 * PADDING;
                canvas.fillRectangle(PlotArea3D.brushFor(model, series, null, new RectangleF(x + PADDING, top + PADDING,
                        key, key)), x + PADDING, top + PADDING, key, key);
            }
            int keyWidth = table.isShowLegendKeys() ? rowHeight : 0;
            canvas.drawString(series.getName(), font(table), text,
                    new RectangleF(x + keyWidth + PADDING, top, header - keyWidth - PADDING, rowHeight),
                    new StringFormat(StringFormat.getGenericDefault()));
            canvas.drawRectangle(pen, x, top, header, rowHeight);
            for (int k = 0; k < count; k++) {
                DataPoint point = series.getPoints().get(k);
                RectangleF r = new RectangleF(x + header + k * cell, top, cell, rowHeight);
                // Null or empty points leave the cell blank but still get its border.
                if (point != null && !point.isEmpty()) {
                    String value = ChartNumberFormatter.format(model.getSettings(), Double.valueOf(point.getValue()),
                            point.getValueFormat(), true, model.isDate1904());
                    canvas.drawString(value, font(table), text, r, centred);
                }
                canvas.drawRectangle(pen, r.getX(), r.getY(), r.getWidth(), r.getHeight());
            }
        }
    }
}
