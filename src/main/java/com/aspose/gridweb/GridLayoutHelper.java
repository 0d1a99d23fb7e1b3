/*
 * Measures, positions and draws a block of chart label items, each a symbol cell followed by text,
 * inside a LayoutContext. Sizing starts from getDefaultSize for the symbol cell and from
 * measureLineWidths or measureWrappedText for the text. measureLabelBox and measureRowBlock turn
 * these sizes into a block size, choosing one row or wrapped rows, and positionAxisLabel and
 * positionLegendBlock place that block and shrink bounds[0] and chart.legendBounds. drawGridLayout
 * and drawItemLabels split plotBounds into columns and rows, set symbol geometry, and draw text
 * directly or through LineLayout. measureLineWidths rebuilds layoutContext.itemSizes, which
 * fitsWithinHeight later reads.
 */
package com.aspose.gridweb;

import java.awt.FontMetrics;
import java.util.ArrayList;

import com.aspose.gridweb.common.util.PathBounds;
import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.PathPoint;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;

/**
 * Holds only static members, so every piece of state a method uses comes in through its arguments
 * (mostly the LayoutContext and its chart) or through the two package-visible static fields below.
 */
final class GridLayoutHelper
{
    static int defaultPadding = 4;

    // fraction of the symbol height used as the marker radius
    static float fillRatio = 0.4f;

    /**
     * Measures the text of every value cell of the chart at the context's getScaleX2 scale and
     * keeps the widest width and the tallest height separately. The two maxima can come from
     * different cells. An empty value list leaves the result at 0 by 0, and computeContentSize
     * reads that zero width as "nothing to measure".
     */
    private static SizeF computeMaxCellSize(Canvas canvas, LayoutContext layoutContext)
    {
        // The list is read once, but getCount and getItem are called on every pass, so the list
        // must not change while the sizes are being measured.
        ValueCellList cellList = layoutContext.getContext().getChart().getValues();

        SizeF size = new SizeF(0, 0);
        for (int i = 0; i < cellList.getCount(); i++)
        {
            SizeF sizeOfCell = canvas.measureString(cellList.getItem(i).getText(), layoutContext.getContext().getScaleX2());
            if (size.getWidth() < sizeOfCell.getWidth())
                size.setWidth(sizeOfCell.getWidth());
            if (size.getHeight() < sizeOfCell.getHeight())
                size.setHeight(sizeOfCell.getHeight());
        }
        return size;
    }

    /**
     * Returns true as soon as one series has a visible border and is a line type. The loop stops
     * at that first match, and an empty collection gives false.
     */
    private static boolean containsActiveItem(CellCollection cells)
    {
        boolean result = false;
        for (int i = 0; i < cells.getCount(); i++)
        {
            Series ss = cells.getItem(i);
            if (ss.getBorder().isVisible())
            {
                if (ss.isLineType())
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Chooses the content size from the tallest value text, the line-type check and the context
     * defaults. A line-type series with a visible border always forces the width to
     * ChartDefaults.minWidth, whichever branch is taken.
     */
    static SizeF computeContentSize(Canvas canvas, LayoutContext layoutContext)
    {
        SizeF maxCellSize = computeMaxCellSize(canvas, layoutContext);
        boolean hasActive = containsActiveItem(layoutContext.getContext().getChart().getSeries());

        // A zero width means there were no value cells to measure, so the size falls back to the
        // context line height, paired with either the minimum width or the context item width.
        if (maxCellSize.getWidth() == 0)
        {
            if (hasActive)
                return new SizeF(ChartDefaults.minWidth, layoutContext.getLineHeight());
            else
                return new SizeF(layoutContext.getItemWidth(), layoutContext.getLineHeight());
        }
        else
        {
            // The width is derived from the height, not from the measured width. For example, a
            // tallest text of 12 gives a width of 12 times ChartDefaults.ratio, however wide that
            // text is.
            float width = maxCellSize.getHeight() * ChartDefaults.ratio;
            float height = maxCellSize.getHeight();
            if (hasActive)
                width = ChartDefaults.minWidth;
            return new SizeF(width, height);
        }
    }

    /**
     * Centers the context's position vertically in plotBounds, only for layout positions 2 and 4.
     * Every other position leaves the position untouched.
     */
    static void alignVertically(LayoutContext layoutContext, Rectangle plotBounds)
    {
        Size itemSize = layoutContext.getContext().position.getSize();

        int plotHeight = plotBounds.getHeight();
        int plotWidth = plotBounds.getWidth();
        switch (layoutContext.getPosition())
        {
            case 2:
            case 4:
                if (layoutContext.getContext().getChart().getAxis().isReversed())
                {
                    // Integer arithmetic truncates the centering. With a plot at y 10, height 201
                    // and an item height 50, this gives 10 + 151 / 2 = 10 + 75 = 85.
                    layoutContext.getContext().position.setY(
                            plotBounds.getY() + (plotHeight - itemSize.getHeight()) / 2);
                }
                else
                {
                    layoutContext.getContext().position.setY(
                            plotBounds.getY() + (plotHeight - itemSize.getHeight()) / 2);
                }
                break;
        }
    }

    /**
     * Maps a series and a priority to a style number. A priority of -1 always gives 3, and a
     * series of type 12 always gives 7; the type check only runs after the priority check.
     */
    static int mapSeriesStyle(Series series, int priority)
    {
        if (priority == -1)
        {
            return 3;
        }
        if (series.getType() == 12)
        {
            return 7;
        }
        // The remainder r of priority % 9 picks case r + 2, so r from 0 to 8 returns 2 to 10. For
        // example, priority 11 gives 11 % 9 = 2, then case 4, so the result is 4. Java keeps the
        // sign of the dividend in %, so a negative priority other than -1 gives a negative r and
        // falls to the default, 1. For example, -5 gives -5 + 2 = -3.
        int styleCount = priority % 9;

        switch (styleCount + 2)
        {
            case 2:
                return 2;

            case 3:
                return 3;

            case 4:
                return 4;

            case 5:
                return 5;

            case 6:
                return 6;

            case 7:
                return 7;

            case 8:
                return 8;

            case 9:
                return 9;

            case 10:
                return 10;

            default:
                return 1;
        }
    }

    /**
     * Chart types 77 and 76 return true at once. Any other chart needs exactly one series whose
     * type appears in the list below, and then returns true only when that series varies its
     * colors or its points do not all share one style.
     */
    static boolean isSimpleChartType(ChartModel chart)
    {
        if (chart.getType() == 77 || chart.getType() == 76)
        {
            return true;
        }
        if (chart.getSeries().getCount() != 1)
            return false;
        Series series = chart.getSeries().getItem(0);
        int[] list = new int[]{
                14, 16, 17, 20, 18, 19, 15, 6, 8, 11, 9, 7, 37, 39, 42, 43, 38, 41, 40, 60, 61, 62, 63, 64, 57,
                59, 58, 12, 13, 28, 30, 31, 33, 32, 34, 29, 21, 23, 22, 24, 26, 25, 27, 50, 52, 53, 55, 54, 56, 51
        };

        // A linear search through the type list. Reaching the end of the list means the series
        // type is not listed, so the method returns false.
        int i = 0;
        while (i < list.length && series.getType() != list[i])
        {
            i++;
        }
        if (i == list.length)
        {
            return false;
        }

        SeriesPointList cells = series.getPoints();
        int seriesType = series.getType();

        if (series.isColorVaried())
        {
            return true;
        }
        // With no points, allSameStyle is not called and the method falls through to false.
        if (cells.getCount() > 0 && !allSameStyle(cells))
        {
            return true;
        }
        return false;
    }

    /**
     * Compares the area, border and marker of every point with those of point 0. It stops at the
     * first mismatch. Zero points or a single point give true, because the loop body never runs.
     */
    private static boolean allSameStyle(SeriesPointList cells)
    {
        for (int k = 1; k < cells.getCount(); k++)
        {
            if (!cells.getItem(0).getArea().isSameAs(cells.getItem(k).getArea())
                    || !cells.getItem(0).getBorder().isSameAs(cells.getItem(k).getBorder())
                    || !cells.getItem(0).getMarker().isSameAs(cells.getItem(k).getMarker()))
                return false;
        }
        return true;
    }

    /**
     * Lays the render items out in one row or in wrapped rows and columns within plotBounds, sets
     * each item's point symbol geometry, and draws its text. The begin and end layout pair is
     * called before plotBounds is read later, and the column count is taken while the layout is
     * open.
     */
    static void drawItemLabels(Canvas canvas, LayoutContext layout, Series series) throws Exception
    {
        layout.getContext().beginLayout();
        layout.getRenderItems();
        int maxColumns = layout.getRenderItems().getColumnCount();

        ChartModel chart = layout.getContext().getChart();
        layout.getContext().endLayout();
        // One third of the chart height is the tallest block a single wrapped label may use. It
        // becomes the height of wrapgraph, which is both the measuring limit and the drawing
        // rectangle in the wrapped branch.
        float WRAP_TOLERANCE = chart.getHeight() / 3f;

        SizeF sz = getDefaultSize(canvas, layout);
        int margin = layout.getMargin();
        int space = layout.getGap();
        float lineHeight = layout.getMinHeight();
        float rowHeight;
        int lines = 1;
        layout.reset();
        int renderWidth = layout.getContext().plotBounds.getWidth();

        int renderHeight = layout.getContext().plotBounds.getHeight();
        float col = 0;
        float row = 0;
        //wrap text is a block
        SizeF wraptext = SizeF.empty();
        int width = 0;
        //wrap graphic is a block
        SizeF wrapgraph = SizeF.empty();
        // Measured with the whole chart size as the limit, so the result is each visible label's
        // unwrapped width plus padding, summed. This call also rebuilds layoutContext.itemSizes,
        // which fitsWithinHeight reads further down.
        SizeF lable = measureLineWidths(canvas, layout, new SizeF(chart.getWidth(), chart.getHeight()));

        // The width of the whole block if everything sits in one row: a symbol cell for each
        // column plus all label widths.
        int sum = (int) (sz.getWidth() * maxColumns + lable.getWidth());
        boolean graphicWrap = false;
        boolean textWrap = false;
        int columns;
        // Single row. The spare width is divided evenly between columns as the gap col. For
        // example, renderWidth 400, margin 4, sum 300 and 5 columns give col = 96 / 5 = 19.2.
        if (sum <= renderWidth - margin)
        {
            //In this case ,it will not wrap.
            int lc = 1;
            columns = maxColumns;
            col = (float) (renderWidth - margin - sum) / columns;
            rowHeight = (renderHeight - layout.getLineHeight() * lc) / lc;
            textWrap = true;
            // The gap is compared with the column count. When it is larger and the context allows
            // wrapping, a second margin is taken out. In the example above this gives 19.2 > 5, so
            // col = (400 - 8 - 300) / 5 = 18.4, and graphicWrap later moves the start right by one
            // more margin.
            if (col > columns && layout.allowsWrap())
            {
                col = (float) (renderWidth - 2 * margin - sum) / columns;
                graphicWrap = true;
            }
        }
        else
        {
            // It will wrap.
            int renWidth = renderWidth - margin;
            // Each label may wrap within the render width minus one symbol cell. wraptext then
            // holds the widest and tallest wrapped label, and width is one full cell (symbol plus
            // wrapped text).
            int itemWidth = renWidth - (int) sz.getWidth();
            wrapgraph = new SizeF(itemWidth, WRAP_TOLERANCE);
            //Measure every wrap text.
            width = 0;
            wraptext = measureWrappedText(canvas, layout, wrapgraph);
            width = (int) (sz.getWidth() + wraptext.getWidth());
            // Columns are the cells that fit across, with at least one, even when a single cell is
            // wider than the area.
            columns = MathUtil.floorToInt((double) ((float) renWidth / width));
            if (columns < 1)
            {
                columns = 1;
            }
            int mc;
            // mc is the row count. With automatic layout, a positive context maximum and only one
            // column, that maximum is used. Otherwise the items are divided into rows, for example
            // 7 items in 3 columns give ceil(7 / 3) = 3 rows.
            if (layout.getContext().isAutoLayout() && layout.getMaxColumns() > 0 && columns == 1)
            {
                mc = layout.getMaxColumns();
            }
            else
            {
                mc = MathUtil.ceilToInt((double) ((float) maxColumns / columns));
            }
            if (!layout.getContext().isAutoLayout())
            {
                // mm is the spare height per row. When it is negative, the rows overflow, so one
                // extra column is tried if fitsWithinHeight accepts it, and the rows are
                // recounted.
                float mm = (renderHeight - wraptext.getHeight() * mc) / mc;
                if (columns < maxColumns && mm < 0 && fitsWithinHeight(layout, (renderWidth - margin), columns + 1, sz.getWidth()))
                {
                    columns++;
                    mc = MathUtil.ceilToInt((double) ((float) maxColumns / columns));
                }
            }
            // When there are more columns than rows, columns are cut to ceil(items / rows) if that
            // is smaller, so that no column stays empty. For example, 6 items in 2 rows with 4
            // columns become 3 columns.
            if (mc > 1 && columns > mc)
            {
                int rows = (int) java.lang.Math.ceil((float) maxColumns / mc);
                if (rows < columns)
                {
                    columns = rows;
                }
            }
            // Caps the rows at what the height allows, with about 15% overflow. For example,
            // renderHeight 100 and a text height of 30 give 3.33, mh1 = 3 and mh2 = floor(3.33 +
            // 0.45) = 3. A text taller than the area gives 0, which forces a single row.
            float maxHeight = renderHeight / wraptext.getHeight();
            int mh1 = MathUtil.floorToInt(maxHeight);
            int mh2 = MathUtil.floorToInt(maxHeight + mh1 * 0.15f);

            if (mh2 == 0)
            {
                mc = 1;
            }
            else
            {
                if ((mc > mh2))
                    mc = mh2;
            }

            // col is the spare width per column and rowHeight the spare height per row. Either can
            // be negative here. lines counts how many line heights the tallest wrapped label
            // spans.
            col = (float) (renWidth - width * columns) / columns;

            rowHeight = (renderHeight - wraptext.getHeight() * mc) / mc;
            lines = MathUtil.ceilToInt((double) (wraptext.getHeight() / layout.getLineHeight()));
        }
        // A negative gap would pull cells over each other, so it is clamped to zero.
        if (col < 0)
        {
            col = 0;
        }
        // Single-line labels get at least the context minimum height as the row step, even when
        // the spare height is smaller or negative.
        if ((lines <= 1) && rowHeight < lineHeight)
        {
            rowHeight = lineHeight;
        }

        float baseX = 0;
        float baseY = 0;

        baseX = layout.getContext().plotBounds.getX();
        baseY = layout.getContext().plotBounds.getY();

        // simboleX is the left edge of the first symbol. labCol then adds half the gap, so the
        // gaps are split on both sides of the cells.
        float simboleX = baseX + margin;

        if (graphicWrap)
        {
            // When total width is less than chart's width,the start position is changed in order to center it
            simboleX = simboleX + margin;
        }
        float simboleY;
        float labCol = simboleX + col / 2f;
        if (rowHeight > 0)
        {
            simboleY = baseY + rowHeight / 2f;
        }
        else
        {
            simboleY = baseY + rowHeight / 2f;
        }
        // The canvas state is saved and the clip is replaced by plotBounds, so nothing drawn in
        // the loop spills outside the plot. The state is restored after the loop.
        GraphicsState state = canvas.save();

        canvas.resetClip();
        canvas.setClip(layout.getContext().plotBounds);
        StringFormat sf = new StringFormat(StringFormat.createDefault());
        for (int j = 0; j < layout.getRenderItems().getCount(); j++)
        {
            RenderItem item = layout.getRenderItems().getItem(j);

            if (!item.isHidden())
            {
                // Rows are laid top to bottom, so once the current row starts below plotBounds no
                // later item can show, and the loop ends.
                if (simboleY > layout.getContext().plotBounds.getBottom())
                {
                    break;
                }
                // Sets the geometry of the series point for this item's point index. Drawing the
                // symbol itself is left to whoever renders that point.
                drawPointSymbol(canvas, new RectangleF(labCol, simboleY, sz.getWidth(), sz.getHeight()), series, item.getPointIndex());

                String lbl = item.getText();
                PointF textOrigin = new PointF(labCol + sz.getWidth() + space, simboleY);
                boolean rtl = MathUtil.isRightToLeft(lbl);
                // Splits the label into styled runs using the context maximum width and number
                // format. When any runs come back, they are drawn through styleItemShape instead
                // of a plain drawString.
                ArrayList list = MathUtil.parseRuns(lbl, layout.getMaxWidth(), layout.getStyleSet().getNumberFormat(), false);

                ConditionList clist = null;
                if (list.size() > 0)
                {
                    clist = new ConditionList();
                    MathUtil.buildRuns(list, clist, item.getFont(), item.getColor(), new LayoutUtil());
                }
                // Single-row branch: each label is drawn at its origin and the next cell starts
                // after symbol, measured text, two gaps and col.
                if (textWrap)
                {
                    Size plotSize = layout.getContext().plotBounds.getSize();

                    if (clist != null)
                    {
                        styleItemShape(canvas, new RectangleF(textOrigin.getX(), textOrigin.getY(), plotSize.getWidth(), plotSize.getHeight()), clist, layout.getRotation(), item.getFont(), rtl, ObjectCast.tryCast(layout.getStyleSet().getNumberFormat(), LinkedNumberFormat.class), chart.getSettings().getListener(), chart.isAutoSize());
                    }
                    else
                    {
                        if (layout.getRotation() == 0)
                        {
                            canvas.drawString(lbl, item.getFont(), new SolidBrush(item.getColor()), textOrigin.getX(), textOrigin.getY(), sf);
                        }
                        else
                        {
                            Size fixedSize = RotatedTextMeasurer.measureRotated(canvas, lbl, layout.getRotation(), item.getFont(), plotSize, 1, 1, 0, chart.isAutoSize());
                            RotatedTextMeasurer.drawRotated(canvas, new RectangleF(textOrigin.getX(), textOrigin.getY(), fixedSize.getWidth(), fixedSize.getHeight()), lbl, layout.getRotation(), item.getFont(), item.getColor(), 1, 1, 0, 0);
                        }
                    }
                    // Measuring needs room for at least one line, so a plot shorter than the line
                    // height is raised to the rounded line height plus one.
                    if (plotSize.getHeight() < layout.getLineHeight())
                    {
                        plotSize.setHeight(MathUtil.roundToInt((double) (layout.getLineHeight() + 1.0f)));
                    }

                    SizeF sz1 = MathUtil.measureText(canvas, chart.isAutoSize(), lbl, item.getFont(), PathBounds.toSizeF(plotSize));

                    float nextCol = labCol + (sz.getWidth() + sz1.getWidth() + 2 * space);

                    // Under the current color space, small fonts get extra advance per character.
                    // For example, a 6-point label of 10 characters with a gap of 4 adds 10 / 5 *
                    // 4 = 8. An 8-point label adds half that per character. Larger fonts add
                    // nothing.
                    if (chart.getSettings().getColorSpace() == ColorSpace.current() && item.getFont().getSize() <= 8)
                    {
                        {
                            if (item.getFont().getSize() <= 6.0f)
                            {
                                nextCol = nextCol + lbl.length() / 5f * space;
                            }
                            else if (item.getFont().getSize() <= 8.0f)
                            {
                                nextCol = nextCol + lbl.length() / 10f * space;
                            }
                        }
                    }
                    labCol = nextCol + col;
                }
                else
                {
                    // Wrapped branch: each label is drawn in a rectangle of the wrap size, rounded
                    // up, so long text breaks inside its own cell.
                    float wrapWidth = MathUtil.ceilToInt((double) wrapgraph.getWidth());
                    float wrapHeight = MathUtil.ceilToInt((double) wrapgraph.getHeight());
                    RectangleF wrapRect = new RectangleF(textOrigin.getX(), textOrigin.getY(), wrapWidth, wrapHeight);

                    if (clist != null)
                    {
                        styleItemShape(canvas, wrapRect, clist, layout.getRotation(), item.getFont(), rtl, ObjectCast.tryCast(layout.getStyleSet().getNumberFormat(), LinkedNumberFormat.class), chart.getSettings().getListener(), chart.isAutoSize());
                    }
                    else
                    {
                        canvas.drawString(lbl, item.getFont(), new SolidBrush(item.getColor()), wrapRect, sf);
                    }
                    labCol = labCol + width + col;

                    // j counts hidden items too, so hidden items still use up slots in a row.
                    // After every columns items, labCol returns to the row start and y moves down
                    // by one text height plus the row gap.
                    if ((j + 1) % columns == 0)
                    {
                        labCol = baseX + margin + col / 2.0f;
                        simboleY = simboleY + wraptext.getHeight() + rowHeight;
                    }
                    // Stops once the middle of the next row would fall below plotBounds, so no
                    // half-visible row is begun.
                    if (simboleY + wraptext.getHeight() / 2 > layout.getContext().plotBounds.getBottom())
                    {
                        break;
                    }
                }
            }
        }
        canvas.restore(state);
    }

    /**
     * Draws a run list inside bounds, rotated by angle degrees about the center of bounds when
     * angle is not zero. The canvas state is saved first and restored at the end, so the
     * translation and rotation never reach the caller.
     */
    static void styleItemShape(Canvas canvas, RectangleF bounds, TextSource labelList, int angle, TextFont font, boolean rtl, LinkedNumberFormat nf, ImageOptions listener, boolean m_autoSize) throws Exception
    {
        GraphicsState state;

        state = canvas.save();
        if (angle != 0)
        {
            // Width and height are swapped and the rectangle is centered on the new origin. For
            // example, bounds (10, 30, 100, 20) give the center (60, 40) and the new bounds (-10,
            // -50, 20, 100) before the rotation by -angle.
            float xOrigin = bounds.getX() + (bounds.getWidth() / 2f);
            float yOrigin = bounds.getY() + (bounds.getHeight() / 2f);
            bounds = new RectangleF(-bounds.getHeight() / 2f, -bounds.getWidth() / 2f, bounds.getHeight(), bounds.getWidth());
            canvas.translate(xOrigin, yOrigin);
            canvas.rotate(-angle);
        }
        // Zero margins let the text use the whole rectangle.
        LabelMargins m_textMargins = new LabelMargins();
        m_textMargins.setHorizontal(0);
        m_textMargins.setVertical(0);
        LineLayout ol = new LineLayout(bounds, m_textMargins, labelList, font, rtl);
        ol.linkedFormat = nf;
        ol.listener = listener;
        ol.render(canvas, m_autoSize);
        canvas.restore(state);
    }

    /**
     * Sets the symbol geometry for one series point, falling back to the series default point when
     * the indexed point is null. Only one shape family is set per call: a picture square, a filled
     * square, or a line with an optional circle marker.
     */
    static void drawPointSymbol(Canvas g, RectangleF bounds, Series series, int iarValue) throws Exception
    {
        series.getType();
        SeriesPoint data = series.getPoints().getItem(iarValue);
        if (data == null)
        {
            data = series.getDefaultPoint();
        }
        // Picture symbols use a square as wide as the chart's symbol style size, centered
        // vertically in bounds, as the path of both area and border.
        if (series.hasPictureSymbol())
        {
            float width = series.getChart().getSymbolStyle().getSize();
            RectangleF nbounds = new RectangleF(bounds.getX(), bounds.getY() + (bounds.getHeight() - width) / 2F, width, width);
            GraphicsPath pathIcon = new GraphicsPath();
            pathIcon.addRectangle(nbounds);
            data.getArea().setPath(pathIcon);
            data.getBorder().setPath(pathIcon);
            return;
        }
        // Non-line series get a square as wide as bounds, centered vertically. For example, bounds
        // (0, 0, 16, 10) give y = 0 + 5 - 8 = -3 and a 16 by 16 square, which is then normalized.
        if (!series.isLineType())
        {
            float width2 = bounds.getWidth();
            float height = bounds.getWidth();

            RectangleF rect = MathUtil.normalize(new RectangleF(bounds.getX(),
                    bounds.getY() + (bounds.getHeight() / 2F) - (height / 2F),
                    width2,
                    height));

            data.getArea().setRectangle(rect);
            data.getBorder().setRectangle(rect);
            return;
        }
        // Line series draw their border as a horizontal line through the middle of bounds, across
        // its full width.
        if (series.getBorder().isVisible())
        {
            data.getBorder().setLine(bounds.getX(),
                    bounds.getY() + bounds.getHeight() / 2F,
                    bounds.getX() + +bounds.getWidth(),
                    bounds.getY() + bounds.getHeight()
                            / 2F);
        }
        if (data.getMarker().isVisible())
        {
            float handleRadius = 0.0f;
            float x = bounds.getX() + bounds.getWidth() / 2F;
            float y = bounds.getY() + bounds.getHeight() / 2F;
            // The radius is capped at fillRatio times the height. For example, a height of 10 caps
            // it at 4: a size of 0 gives 4 and a size of 3 gives 3. A size above the cap scales
            // the cap by 1 plus size / page height, with that factor limited to 1, so the radius
            // never passes twice the cap (8 here).
            if (series.getMarker().getSize() == 0)
            {
                handleRadius = bounds.getHeight() * GridLayoutHelper.fillRatio;
            }
            else if (series.getMarker().getSize() <= bounds.getHeight() * GridLayoutHelper.fillRatio)
            {
                handleRadius = series.getMarker().getSize();
            }
            else
            {
                float tempFactor = series.getMarker().getSize() / series.getChart().getPageSize().getHeight();
                if (tempFactor > 1)
                    tempFactor = 1f;
                handleRadius = bounds.getHeight() * GridLayoutHelper.fillRatio * (1f + tempFactor);
            }
            data.getMarker().setCircle(x, y, handleRadius);
        }
    }

    /**
     * Builds a name from this holder and all its parents, root first, separated by single spaces.
     * For example, a holder "A" whose parent is "B" gives "B A". A holder without a parent gives
     * just its own formatted text.
     */
    static String buildFullName(ChartModel chart, SeriesHolder holder, boolean isOrigin)
    {
        String name = "";
        name = formatSingleName(chart, holder, isOrigin);
        SeriesHolder child;
        while (holder.getParent() != null)
        {
            child = holder.getParent();
            holder = child;
            name = formatSingleName(chart, holder, isOrigin) + " " + name;
        }
        return name;
    }

    /**
     * Formats one holder with the chart locale and the holder's own format string. Date holders
     * are first converted from their numeric value to a DateTime, and isOrigin is passed to both
     * the conversion and the formatter.
     */
    private static String formatSingleName(ChartModel chart, SeriesHolder holder, boolean isOrigin)
    {
        String text = holder.getFormat();
        if (holder.isDate())
        {
            DateTime dt = MathUtil.toDateTime(FloatConverter.toDouble(holder.getValue()), isOrigin);
            return DateFormatter.format(chart.getLocale(), dt, text, isOrigin);
        }
        else
        {
            return DateFormatter.format(chart.getLocale(), holder.getValue(), text);
        }
    }

    /**
     * Works out the size of a label block. Positions other than 5 and 0 stack items vertically;
     * positions 5 and 0 lay them out in rows. With manual layout and rightPlace set, the fixed
     * size is returned without measuring anything.
     */
    static Size measureLabelBox(Canvas canvas, LayoutContext layoutContext, Series series, Rectangle plotArea, boolean rightPlace) throws Exception
    {
        if (!layoutContext.getContext().isAutoLayout() && rightPlace)
            return layoutContext.getContext().getFixedSize();

        ChartModel chart = series.getChart();
        SizeF sz;
        int width, height;
        int maxitems = layoutContext.getRenderItems().getColumnCount();
        int margin = layoutContext.getMargin();
        int space = layoutContext.getVerticalGap();
        if (layoutContext.getPosition() != 5 && layoutContext.getPosition() != 0)
        {
            sz = getDefaultSize(canvas, layoutContext);
            // The block may use 90% of the plot height plus 20. For example, a plot 200 high gives
            // (220 * 0.9) = 198.
            int maxattay = (int) ((plotArea.getHeight() + 20) * 0.9f);

            // Each label may wrap to a third of the chart width, less the margin and the symbol
            // cell.
            int DEFAULTWIDTH = MathUtil.floorToInt((double) (chart.getWidth() / 3 - layoutContext.getMargin() - sz.getWidth()));

            SizeF maxwidth = new SizeF(DEFAULTWIDTH, maxattay);

            SizeF h = measureWrappedText(canvas, layoutContext, maxwidth);

            width = (int) (margin + sz.getWidth() + h.getWidth()) + 1;
            // Stacked height: each item takes the tallest wrapped label plus the vertical gap. For
            // example, 5 items at 18 plus 2 give 100.
            height = (int) (maxitems * (h.getHeight() + space));
            if (width > layoutContext.getContext().getChart().getWidth())
            {
                width = layoutContext.getContext().getChart().getWidth();
            }
            // When the stack is too tall, countFittingLines sums the real item heights and records
            // how many fit. The block becomes that sum plus two margins, still capped at the limit
            // above.
            if (height > maxattay)
            {
                int[] aheight = new int[1];
                aheight[0] = 0;

                int icount = countFittingLines(canvas, layoutContext, maxwidth, maxattay - 2 * margin, aheight);
                height = aheight[0];
                layoutContext.setLineCount(icount);
                height += 2 * margin;
                if (height > maxattay)
                {
                    height = maxattay;
                }
            }
        }
        else
        {
            sz = getDefaultSize(canvas, layoutContext);

            // Row layout limits: 90% of the chart width, and half the page height minus 10. Two
            // gaps and one symbol cell are taken from the wrapping width, but LineMaximumWidth
            // keeps the full 90%.
            SizeF maxwidth = new SizeF(layoutContext.getContext().getChart().getWidth() * .9f, layoutContext.getContext().getChart().getPageSize().getHeight() / 2 - 10);
            int LineMaximumWidth = MathUtil.ceilToInt((double) maxwidth.getWidth());
            maxwidth.setWidth(maxwidth.getWidth() - 2 * layoutContext.getGap());
            // leave room for the symbol
            maxwidth.setWidth(maxwidth.getWidth() - sz.getWidth());

            SizeF h = measureWrappedText(canvas, layoutContext, maxwidth);

            int CurrentLineWidth = (int) (sz.getWidth() + h.getWidth());
            CurrentLineWidth = CurrentLineWidth + 1;

            // How many cells of the widest label fit on one line, with at least one. The + 1 above
            // keeps CurrentLineWidth from being zero when the measured sizes are not negative.
            int itemsPerLine = LineMaximumWidth / CurrentLineWidth;
            if (itemsPerLine == 0)
            {
                itemsPerLine = 1;
            }

            SizeF ll = measureLineWidths(canvas, layoutContext, maxwidth);
            int LineWidth = (int) (sz.getWidth() * maxitems + ll.getWidth()) + 1;
            // Everything fits in one row: the context is marked fitted, and the width adds two
            // margins per item.
            if (LineWidth <= LineMaximumWidth)
            {
                int startX = margin + LineWidth;
                width = LineWidth + margin * maxitems * 2;
                layoutContext.setFitted(true);
                height = (int) ll.getHeight() + 2 * margin;
            }
            else
            {
                // Otherwise rows hold itemsPerLine cells. For example, 7 items at 3 per line give
                // 3 rows, and the width is one margin plus ceil(7 / 3) = 3 cells.
                int rows = MathUtil.ceilToInt((double) maxitems / itemsPerLine);
                width = margin + MathUtil.ceilToInt((double) maxitems / rows) * CurrentLineWidth;
                height = rows * (int) ll.getHeight() + 2 * margin;
            }
            if (height > (layoutContext.getContext().getChart().getPageSize().getHeight() - 20))
                height = layoutContext.getContext().getChart().getPageSize().getHeight() - 20;
        }
        return new Size(width, height);
    }

    static PathPoint positionAxisLabel(Canvas g, LayoutContext layoutContext, Series series, Rectangle[] bounds) throws Exception
    {
        ChartModel chart = layoutContext.getContext().getChart();
        float x = 0, y = 0;

        // rightPlace is false, so measureLabelBox always measures here rather than returning the
        // fixed size. The measured size becomes the context position size before the position
        // switch runs.
        Size textSize = measureLabelBox(g, layoutContext, series, bounds[0], false);
        int offset = 10;
        int labelOffset = 8;
        layoutContext.getContext().position.setSize(textSize);
        switch (layoutContext.getPosition())
        {
            // Centered across the chart, one offset above the plot area bottom. The bounds lose
            // the label height plus labelOffset, and after beginLayout they are cut back to
            // plotBounds.y when they would run past it.
            case 0:
                x = (chart.getWidth() - textSize.getWidth()) / 2.0f;
                y = chart.getPlotArea().getBottom() - offset - textSize.getHeight();

                bounds[0].setHeight(bounds[0].getHeight() - (textSize.getHeight() + labelOffset));

                chart.legendBounds.setHeight(bounds[0].getBottom() - chart.legendBounds.getHeight());

                layoutContext.getContext().beginLayout();

                if (layoutContext.getContext().plotBounds.getY() > 0 && bounds[0].getBottom() > layoutContext.getContext().plotBounds.getY())
                {
                    bounds[0].setHeight(layoutContext.getContext().plotBounds.getY() - bounds[0].getY());
                }

                break;

            // Right of the plot area. When a legend is visible, the label sits below the legend's
            // laid-out height.
            case 1:
                x = chart.getPlotArea().getRight() - offset - textSize.getWidth();
                if (layoutContext.getContext().getChart().getLegend().isVisible())
                {
                    y = chart.getPlotArea().getY() + offset + (layoutContext.getContext().getChart().getLegend().getLayout().bounds.getHeight()) + labelOffset;
                }
                else
                {
                    y = chart.getPlotArea().getY() + offset;
                }

                bounds[0].setWidth(bounds[0].getWidth() - (textSize.getWidth() + labelOffset));
                break;

            // Left of the plot area. Bounds move right and narrow by the label width plus
            // labelOffset, and legendBounds is trimmed on the left when its left edge would now
            // overlap.
            case 2:
                x = chart.getPlotArea().getX() + offset;

                if (chart.getLegend().isVisible() && !chart.getLegend().isOverlay())
                    y = bounds[0].getY() + (bounds[0].getHeight() - labelOffset - textSize.getHeight()) / 2;
                else
                    y = (chart.getHeight() - textSize.getHeight()) / 2.0f;

                bounds[0].setX(bounds[0].getX() + textSize.getWidth() + labelOffset);
                bounds[0].setWidth(bounds[0].getWidth() - (textSize.getWidth() + labelOffset));

                if (bounds[0].getX() - labelOffset - chart.legendBounds.getX() > 0)
                {
                    chart.legendBounds.setWidth(chart.legendBounds.getWidth() - (bounds[0].getX() - labelOffset - chart.legendBounds.getX()));
                    chart.legendBounds.setX(bounds[0].getX() - labelOffset);
                }
                break;

            case 3:
                // Position comes from the context scales times the plot area size, divided by
                // 4000. For example, scaleX 1000 and a plot width 400 give x = 100. This case
                // returns at once and skips the common code at the end.
                float xpx = layoutContext.getContext().getScaleX() * chart.getPlotArea().getWidth() / 4000.0f;
                float xpy = layoutContext.getContext().getScaleY() * chart.getPlotArea().getHeight() / 4000.0f;
                layoutContext.getContext().position.setX((int) xpx);
                layoutContext.getContext().position.setY((int) xpy);

                layoutContext.getContext().position.setSize(textSize);
                return new PathPoint(layoutContext.getContext().position.getX(),
                        layoutContext.getContext().position.getY());

            case 4:

                x = chart.getPlotArea().getRight() - offset - textSize.getWidth();

                if (chart.getLegend().isVisible() && !chart.getLegend().isOverlay())
                    y = bounds[0].getY() + (bounds[0].getHeight() - labelOffset - textSize.getHeight()) / 2;
                else
                    y = (chart.getHeight() - textSize.getHeight()) / 2.0f;
                bounds[0].setWidth(bounds[0].getWidth() - (textSize.getWidth() + labelOffset));

                chart.legendBounds.setWidth(bounds[0].getRight() - chart.legendBounds.getX());
                break;

            // Centered across, below the legend's laid-out height. Bounds move down and shrink by
            // the label height plus labelOffset, and legendBounds is trimmed at the top when it
            // would overlap.
            case 5:
                x = (chart.getWidth() - textSize.getWidth()) / 2.0f;
                y = chart.getPlotArea().getY() + offset + layoutContext.getContext().getChart().getLegend().getLayout().bounds.getHeight() + labelOffset;

                bounds[0].setY(bounds[0].getY() + textSize.getHeight() + labelOffset);
                bounds[0].setHeight(bounds[0].getHeight() - (textSize.getHeight() + labelOffset));
                if (bounds[0].getY() - labelOffset - chart.legendBounds.getY() > 0)
                {
                    chart.legendBounds.setHeight(chart.legendBounds.getHeight() - (bounds[0].getY() - labelOffset - chart.legendBounds.getY()));
                    chart.legendBounds.setY(bounds[0].getY() - labelOffset);
                }
                break;
        }

        // Every case except 3 ends here. The float coordinates are truncated into the context
        // position, and the returned point repeats them.
        layoutContext.getContext().position.setX((int) x);
        layoutContext.getContext().position.setY((int) y);
        layoutContext.getContext().position.setSize(textSize);
        return new PathPoint(layoutContext.getContext().position.getX(),
                layoutContext.getContext().position.getY());
    }

    /**
     * Positions the label block according to the layout position and, unless auto fit is on,
     * shrinks the given bounds by the space it takes.
     */
    static PathPoint positionLegendBlock(Canvas g, LayoutContext layoutContext, Rectangle[] bounds) throws Exception
    {
        float x = 0, y = 0;
        // Measures against the bounds that are about to shrink, so the block is sized by the room
        // available before this call.
        Size textSize = measureRowBlock(g, layoutContext, bounds[0]);
        int chartHeight = layoutContext.getContext().getChart().getHeight();
        int chartWidth = layoutContext.getContext().getChart().getWidth();
        int offset = 10;
        int labelOffset = 8;
        ChartModel chart = layoutContext.getContext().getChart();
        switch (layoutContext.getPosition())
        {
            case 0:
                x = (chartWidth - textSize.getWidth()) / 2.0f;
                y = chartHeight - offset - textSize.getHeight();
                // With auto fit on, only x and y are set and bounds stay as they are. The same
                // rule holds for every case below except 3.
                if (!layoutContext.isAutoFit())
                {
                    bounds[0].setHeight(bounds[0].getHeight() - (textSize.getHeight() + labelOffset));
                    chart.legendBounds.setHeight(bounds[0].getBottom() - chart.legendBounds.getHeight());
                    // correct the size of legend if it overlaps the plot
                    layoutContext.getContext().beginLayout();

                    Rectangle plotBounds = layoutContext.getContext().plotBounds;
                    // Cut the bounds back to plotBounds.y only when their bottom passes the plot
                    // top and the plot top lies within one plot height of that bottom.
                    if (bounds[0].getBottom() > plotBounds.getY() && plotBounds.getY() > bounds[0].getBottom() - plotBounds.getHeight())
                        bounds[0].setHeight(plotBounds.getY() - bounds[0].getY());
                }
                break;

            case 1:
                x = chartWidth - offset - textSize.getWidth();
                if (layoutContext.getContext().getChart().getLegend().isVisible())
                {
                    y = offset + (layoutContext.getContext().getChart().getLegend().getLayout().bounds.getHeight()) + labelOffset;
                }
                else
                {
                    y = offset;
                }
                if (!layoutContext.isAutoFit())
                {
                    bounds[0].setWidth(bounds[0].getWidth() - (textSize.getWidth() + labelOffset));
                    // The top is moved down too only when more than three block heights remain, so
                    // a short area keeps its full height.
                    if (bounds[0].getHeight() > textSize.getHeight() * 3)
                    {
                        bounds[0].setY(bounds[0].getY() + (textSize.getHeight() + labelOffset));
                        bounds[0].setHeight(bounds[0].getHeight() - (textSize.getHeight() + labelOffset));
                    }
                }
                break;

            case 2:
                x = offset;
                if (chart.getLegend().isVisible() && !chart.getLegend().isOverlay())
                    y = bounds[0].getY() + (bounds[0].getHeight() - labelOffset - textSize.getHeight()) / 2;
                else
                    y = (chartHeight - textSize.getHeight()) / 2.0f;
                if (!layoutContext.isAutoFit())
                {
                    bounds[0].setX(bounds[0].getX() + textSize.getWidth() + labelOffset);
                    bounds[0].setWidth(bounds[0].getWidth() - (textSize.getWidth() + labelOffset));

                    if (bounds[0].getX() - labelOffset - chart.legendBounds.getX() > 0)
                    {
                        chart.legendBounds.setWidth(chart.legendBounds.getWidth() - (bounds[0].getX() - labelOffset - chart.legendBounds.getX()));
                        chart.legendBounds.setX(bounds[0].getX() - labelOffset);
                    }
                }
                break;

            case 3:

                // Manual coordinates are used as given and are truncated to integers. This case
                // returns at once, like case 3 of positionAxisLabel.
                float xpx = layoutContext.getContext().getManualX();
                float xpy = layoutContext.getContext().getManualY();

                layoutContext.getContext().position.setX((int) (xpx));
                layoutContext.getContext().position.setY((int) xpy);
                layoutContext.getContext().position.setSize(textSize);
                return new PathPoint(layoutContext.getContext().position.getX(),
                        layoutContext.getContext().position.getY());

            case 4:
                x = chartWidth - offset - textSize.getWidth();
                if (chart.getLegend().isVisible() && !chart.getLegend().isOverlay())
                    y = bounds[0].getY() + (bounds[0].getHeight() - labelOffset - textSize.getHeight()) / 2;
                else
                    y = (chartHeight - textSize.getHeight()) / 2.0f;
                if (!layoutContext.isAutoFit())
                {
                    bounds[0].setWidth(bounds[0].getWidth() - (textSize.getWidth() + labelOffset));
                    chart.legendBounds.setWidth(bounds[0].getRight() - chart.legendBounds.getX());
                }
                break;

            case 5:

                x = (chartWidth - textSize.getWidth()) / 2.0f;
                // With no legend laid out, the block sits one offset from the top. Otherwise it
                // sits below the legend's laid-out height.
                if (layoutContext.getContext().getChart().getLegend().getLayout().bounds.getHeight() == 0)
                    y = offset;
                else
                    y = offset + (layoutContext.getContext().getChart().getLegend().getLayout().bounds.getHeight()) + labelOffset;

                if (!layoutContext.isAutoFit())
                {
                    bounds[0].setY(bounds[0].getY() + textSize.getHeight() + labelOffset);
                    bounds[0].setHeight(bounds[0].getHeight() - (textSize.getHeight() + labelOffset));
                    if (bounds[0].getY() - labelOffset - chart.legendBounds.getY() > 0)
                    {
                        chart.legendBounds.setHeight(chart.legendBounds.getHeight() - (bounds[0].getY() - labelOffset - chart.legendBounds.getY()));
                        chart.legendBounds.setY(bounds[0].getY() - labelOffset);
                    }
                }
                break;
        }

        layoutContext.getContext().position.setX((int) x);
        layoutContext.getContext().position.setY((int) y);
        layoutContext.getContext().position.setSize(textSize);
        return new PathPoint(layoutContext.getContext().position.getX(), layoutContext.getContext().position.getY());
    }

    /**
     * Works out the block size for positionLegendBlock. Positions other than 5 and 0 stack items
     * vertically, except that position 3 stacks only after an earlier call has marked the context
     * fitted; otherwise it uses the row layout.
     */
    private static Size measureRowBlock(Canvas canvas, LayoutContext layoutContext, Rectangle bounds) throws Exception
    {
        SizeF sz = getDefaultSize(canvas, layoutContext);
        ChartModel chart = layoutContext.getContext().getChart();
        layoutContext.getContext();

        int width, height;
        int margin = layoutContext.getMargin();
        int space = layoutContext.getGap();
        int padding = layoutContext.getVerticalGap();
        chart.getSeries();

        int maxitems = layoutContext.getRenderItems().getColumnCount();
        if (layoutContext.getPosition() != 5 && layoutContext.getPosition() != 0
                && (layoutContext.getPosition() != 3 || layoutContext.isFitted()))
        {
            int maxattay = (int) ((bounds.getHeight() + 20F) * 0.9f);
            int thirdWidth = chart.getWidth() / 3;

            int DEFAULTWIDTH = MathUtil.floorToInt((double) (thirdWidth - margin - sz.getWidth()));

            SizeF maxwidth = new SizeF(DEFAULTWIDTH, maxattay);

            SizeF h = measureWrappedText(canvas, layoutContext, maxwidth);
            // Stacked width is rounded up and then capped at a third of the chart width, unlike
            // measureLabelBox, which caps at the full chart width.
            width = MathUtil.ceilToInt((double) (margin + sz.getWidth() + h.getWidth()));
            height = MathUtil.ceilToInt((double) (maxitems * (h.getHeight() + padding)));
            if (width > thirdWidth)
            {
                width = thirdWidth;
            }
            if (height > maxattay)
            {
                int[] aheight = new int[1];
                aheight[0] = 0;

                int icount = countFittingLines(canvas, layoutContext, maxwidth, maxattay - 2 * margin, aheight);
                height = aheight[0];
                layoutContext.setLineCount(icount);
                height += 2 * margin;
                if (height > maxattay)
                {
                    height = maxattay;
                }
            }
        }
        else
        {
            SizeF DEFAULTWIDTH = new SizeF(layoutContext.getContext().getChart().getWidth() * 0.9f, layoutContext.getContext().getChart().getPageSize().getHeight() / 2 - 10);
            int LineMaximumWidth = MathUtil.ceilToInt((double) DEFAULTWIDTH.getWidth());
            DEFAULTWIDTH.setWidth(DEFAULTWIDTH.getWidth() - 2 * layoutContext.getGap());
            // leave room for the symbol
            DEFAULTWIDTH.setWidth(DEFAULTWIDTH.getWidth() - sz.getWidth());
            SizeF h = measureWrappedText(canvas, layoutContext, DEFAULTWIDTH);
            int CurrentLineWidth = MathUtil.ceilToInt((double) (sz.getWidth() + h.getWidth()));
            int itemsPerLine = LineMaximumWidth / CurrentLineWidth;
            if (itemsPerLine == 0)
            {
                itemsPerLine = 1;
            }

            SizeF ll = measureLineWidths(canvas, layoutContext, DEFAULTWIDTH);
            int lineWidth = MathUtil.ceilToInt((double) (sz.getWidth() * maxitems + ll.getWidth()));
            if (lineWidth <= LineMaximumWidth)
            {
                // One row fits: two margins and two gaps are added per item. With a measured
                // symbol size, each item also gets 3 plus a third of the longest label length,
                // using integer division. For example, 5 items with a 10-character label add 5 *
                // (3 + 3) = 30, plus 2 more when compact. The total is capped at LineMaximumWidth.
                width = lineWidth + (margin + space) * maxitems * 2;
                if (layoutContext.getRenderItems().hasMeasuredSize())
                {
                    width += maxitems * (3 + maxTextLength(canvas, layoutContext) / 3);
                    if (layoutContext.isCompact())
                    {
                        width += 2;
                    }
                }

                layoutContext.setFitted(true);

                if (width > LineMaximumWidth)
                {
                    width = LineMaximumWidth;
                }
                height = MathUtil.ceilToInt((double) (ll.getHeight() + 2 * margin));
            }
            else
            {
                // Wrapped rows: the width is itemsPerLine cells, and the height is the number of
                // rows times the rounded-up text height plus a gap, with two margins.
                width = margin + itemsPerLine * CurrentLineWidth + space;
                height = MathUtil.ceilToInt((double) ((float) maxitems / itemsPerLine)) * (MathUtil.ceilToInt((double) h.getHeight()) + space) + 2 * margin;
                int maxHeight = chart.getPageSize().getHeight() / 2;
                maxHeight -= 10;
                if (height > maxHeight)
                {
                    int rowsHeight = 0;
                    int idx1 = 0;
                    // grow the block row by row until it no longer fits
                    for (; rowsHeight <= maxHeight && idx1 <= maxitems;
                         rowsHeight = MathUtil.ceilToInt((double) ((float) idx1 / itemsPerLine)) * (MathUtil.ceilToInt((double) h.getHeight()) + space) + 2 * margin,
                         idx1 += itemsPerLine)
                    {
                    }
                    if (idx1 < maxitems && rowsHeight != maxHeight)
                    {
                        if (rowsHeight > maxHeight)
                        {
                            height = rowsHeight - (MathUtil.ceilToInt((double) h.getHeight()) + space);
                        }
                    }
                    else
                    {
                        height = rowsHeight;
                    }
                }
            }
            // However it was reached, the row block is never taller than the page height minus 20.
            if (height > (chart.getPageSize().getHeight() - 20))
                height = chart.getPageSize().getHeight() - 20;
        }
        return new Size(width, height);
    }

    /**
     * Measures the total width and the largest height of the visible label items and
     * records each item's size in the layout context.
     */
    static SizeF measureLineWidths(Canvas g, LayoutContext layoutContext, SizeF targetSize) throws Exception
    {
        ChartModel chart = layoutContext.getContext().getChart();
        RenderItemList renderItems = layoutContext.getRenderItems();
        String lbl = "";
        SizeF sizeF;
        SizeF rowsize = new SizeF(0, 0);
        int sz = layoutContext.getGap();
        // Replaced on every call, so itemSizes only ever describes the most recent measurement. It
        // is filled in visible-item order, so hidden items leave no entry.
        layoutContext.itemSizes = new ArrayList<>();
        //Estimate text width for every item and the total width of render text.
        for (int j = 0; j < renderItems.getCount(); j++)
        {
            lbl = renderItems.getItem(j).getText();
            if (!renderItems.getItem(j).isHidden())
            {
                sizeF = MathUtil.measureText(g, chart.isAutoSize(), lbl, renderItems.getItem(j).getFont(), targetSize);
                sizeF.setWidth(sizeF.getWidth() + (2 * sz));
                // The stored copy has the two gaps of padding but not the small-font extra or the
                // leading removal that follow.
                CollectionUtil.add(layoutContext.itemSizes, new SizeF(sizeF.getWidth(), sizeF.getHeight()));

                // Same per-character extra as in measureWrappedText. For example, an 8-point label
                // of 20 characters with a gap of 4 adds 20 * 4 / 10 = 8, and a 9 or 10 point label
                // adds 0.5 per character.
                if (chart.getSettings().getColorSpace() == ColorSpace.current() && renderItems.getItem(j).getFont().getSize() <= 10)
                {
                    if (renderItems.getItem(j).getFont().getSize() <= 6.0f)
                    {
                        sizeF.setWidth(sizeF.getWidth() + lbl.length() * sz / 5f);
                    }
                    else if (renderItems.getItem(j).getFont().getSize() <= 8.0f)
                    {
                        sizeF.setWidth(sizeF.getWidth() + lbl.length() * sz / 10f);
                    }
                    else if (renderItems.getItem(j).getFont().getSize() <= 10.0f)
                    {
                        sizeF.setWidth(sizeF.getWidth() + lbl.length() * 0.5f);
                    }
                }
                FontMetrics fontMetrics = MathUtil.getGraphics().getFontMetrics(renderItems.getItem(j).getFont().getAwtFont());
                // The font's leading is taken off the height, so rows are spaced by the glyph
                // height alone.
                sizeF.setHeight(sizeF.getHeight() - fontMetrics.getLeading());
                rowsize.setWidth(rowsize.getWidth() + sizeF.getWidth());
                if (rowsize.getHeight() < sizeF.getHeight())
                {
                    rowsize.setHeight(sizeF.getHeight());
                }
            }
        }
        return rowsize;

    }

    /**
     * The symbol cell size: the measured size when the render items have one, otherwise the
     * context item width by the line height.
     */
    static SizeF getDefaultSize(Canvas canvas, LayoutContext layoutContext)
    {
        SizeF size = null;
        if (layoutContext.getRenderItems().hasMeasuredSize())
        {
            size = layoutContext.getMeasuredSize();
        }
        else
        {
            size = new SizeF(layoutContext.getItemWidth(), layoutContext.getLineHeight());
        }
        return size;
    }

    static SizeF measureWrappedText(Canvas g, LayoutContext layoutContext, SizeF targetSize) throws Exception
    {
        ChartModel chart = layoutContext.getContext().getChart();
        // A copy of the limit, so the caller's targetSize is never written by this method.
        SizeF sz = new SizeF(targetSize.getWidth(), targetSize.getHeight());
        RenderItemList renderItems = layoutContext.getRenderItems();
        String lbl = "";
        FontMetrics fontMetrics;
        SizeF textSize = new SizeF(0, 0);
        int space = layoutContext.getGap();
        // Label styles are looked up by j, the index that counts hidden items too, so style j
        // belongs to render item j.
        LabelStyleList labelStyles = chart.getSourceChart().getLegend().getLabelStyles();
        for (int j = 0; j < renderItems.getCount(); j++)
        {
            RenderItem item = renderItems.getItem(j);
            lbl = item.getText();

            if (!item.isHidden())
            {
                SizeF rc;
                if (item.isRichText())
                {
                    LabelMargins m_textMargins = new LabelMargins();
                    m_textMargins.setHorizontal(0);
                    m_textMargins.setVertical(0);
                    RectangleF sz1 = new RectangleF(0, 0, sz.getWidth(), sz.getHeight());
                    LineLayout ol1 = new LineLayout(sz1, m_textMargins, item.getRichText(), item.getFont(), item.isRightToLeft());
                    ol1.linkedFormat = ObjectCast.tryCast(item.getNumberFormat(), LinkedNumberFormat.class);
                    ol1.listener = chart.getSettings().getListener();
                    rc = ol1.layout(g, chart.isAutoSize()).getSize();
                }
                else
                {
                    // The number format comes from the source chart's legend, unless label style j
                    // has a font that casts to LinkedNumberFormat, which then replaces it.
                    LinkedNumberFormat format = ObjectCast.tryCast(chart.getSourceChart().getLegend().getNumberFormat(), LinkedNumberFormat.class);
                    if (labelStyles != null && labelStyles.getItem(j) != null)
                    {
                        FontInfo fontFormat = labelStyles.getItem(j).getFont();
                        if (fontFormat != null)
                        {
                            format = ObjectCast.tryCast(fontFormat, LinkedNumberFormat.class);
                        }
                    }
                    // A cast format triggers LineLayout measuring only when its Latin or East
                    // Asian font name differs from the item font. For text with CJK characters,
                    // the Latin font must also be able to render it.
                    boolean isRichText = format != null;
                    if (isRichText)
                    {
                        isRichText = !StringHelper.areEqual(format.getLatinFont(), item.getFont().getName())
                                || !StringHelper.areEqual(format.getEastAsianFont(), item.getFont().getName());
                    }
                    if (isRichText && LineLayout.containsCjk(item.getText()))
                    {
                        isRichText = FontFactory.getInstance().canRender(format.getLatinFont(), item.getFont().getStyle(), item.getText());
                    }
                    if (isRichText)
                    {
                        LabelMargins m_textMargins = new LabelMargins();
                        m_textMargins.setHorizontal(0);
                        m_textMargins.setVertical(0);
                        RectangleF sz1 = new RectangleF(0, 0, sz.getWidth(), sz.getHeight());
                        ConditionList list = new ConditionList();
                        list.add(item.getText(), item.getFont(), item.getColor(), item.getTextEffects(), 2);
                        LineLayout ol1 = new LineLayout(sz1, m_textMargins, list, item.getFont(), item.isRightToLeft());
                        ol1.linkedFormat = format;
                        ol1.listener = chart.getSettings().getListener();
                        ol1.balanced = false;
                        rc = ol1.layout(g, chart.isAutoSize()).getSize();
                    }
                    else
                    {
                        rc = MathUtil.measureText(g, chart.isAutoSize(), lbl, item.getFont(), sz);
                    }
                }
                // The same two-gap padding, small-font extra and leading removal as in
                // measureLineWidths, so both measures stay comparable.
                rc.setWidth(rc.getWidth() + 2 * space);

                if (chart.getSettings().getColorSpace() == ColorSpace.current() && renderItems.getItem(j).getFont().getSize() <= 10)
                {
                    if (renderItems.getItem(j).getFont().getSize() <= 6.0f)
                    {
                        rc.setWidth(rc.getWidth() + lbl.length() * space / 5f);
                    }
                    else if (renderItems.getItem(j).getFont().getSize() <= 8.0f)
                    {
                        rc.setWidth(rc.getWidth() + lbl.length() * space / 10f);
                    }
                    else if (renderItems.getItem(j).getFont().getSize() <= 10.0f)
                    {
                        rc.setWidth(rc.getWidth() + lbl.length() * 0.5f);
                    }
                }
                fontMetrics = MathUtil.getGraphics().getFontMetrics(renderItems.getItem(j).getFont().getAwtFont());
                rc.setHeight(rc.getHeight() - fontMetrics.getLeading());

                // Keeps the widest width and the tallest height, which may belong to different
                // items. With no visible items the result stays 0 by 0.
                if (textSize.getWidth() < rc.getWidth())
                {
                    textSize.setWidth(rc.getWidth());
                }
                if (textSize.getHeight() < rc.getHeight())
                {
                    textSize.setHeight(rc.getHeight());
                }
            }
        }
        return textSize;
    }

    /**
     * Adds each visible item's rounded height plus the vertical gap to Height[0], and counts an
     * item only while MaxHeight minus the running total stays positive. For example, MaxHeight 100
     * and items of 30 give totals 30, 60, 90 and 120, so 3 items count, while Height[0] ends at
     * 120 because every item is added.
     */
    private static int countFittingLines(Canvas g, LayoutContext layoutContext, SizeF size, int MaxHeight, int[] Height) throws Exception
    {
        ChartModel chart = layoutContext.getContext().getChart();
        SizeF sz = new SizeF(size.getWidth(), size.getHeight());
        RenderItemList renderItems = layoutContext.getRenderItems();
        int padding = layoutContext.getVerticalGap();
        int lineCount = 0;
        Height[0] = 0;
        for (int j = 0; j < renderItems.getCount(); j++)
        {
            RenderItem item = renderItems.getItem(j);
            String lbl = item.getText();

            if (!item.isHidden())
            {

                // Plain text is always measured first. For rich text, that result is then replaced
                // by the LineLayout size.
                SizeF h = MathUtil.measureText(g, chart.isAutoSize(), lbl, renderItems.getItem(j).getFont(), sz);

                if (item.isRichText())
                {

                    LabelMargins m_textMargins = new LabelMargins();
                    m_textMargins.setHorizontal(0);
                    m_textMargins.setVertical(0);
                    RectangleF sz1 = new RectangleF(0, 0, sz.getWidth(), sz.getHeight());
                    LineLayout ol1 = new LineLayout(sz1, m_textMargins, item.getRichText(), item.getFont(), item.isRightToLeft());
                    ol1.linkedFormat = ObjectCast.tryCast(item.getNumberFormat(), LinkedNumberFormat.class);
                    ol1.listener = chart.getSettings().getListener();
                    h = ol1.layout(g, chart.isAutoSize()).getSize();
                }

                FontMetrics fontMetrics = MathUtil.getGraphics().getFontMetrics(renderItems.getItem(j).getFont().getAwtFont());
                h.setHeight(h.getHeight() - fontMetrics.getLeading());

                Height[0] += MathUtil.ceilToInt((double) (h.getHeight() + padding));
                if (MaxHeight - Height[0] > 0)
                {
                    lineCount++;
                }
            }
        }
        return lineCount;
    }

    /**
     * Returns the number of characters in the longest visible label.
     */
    static int maxTextLength(Canvas g, LayoutContext layoutContext)
    {
        layoutContext.getContext().getChart();
        RenderItemList renderItems = layoutContext.getRenderItems();
        String lbl = "";
        int maxlength = 0;
        for (int j = 0; j < renderItems.getCount(); j++)
        {
            RenderItem item = renderItems.getItem(j);
            lbl = item.getText();
            // Length counts UTF-16 chars. Hidden items are skipped, and with no visible items the
            // result is 0.
            if (!item.isHidden() && (lbl.length() > maxlength))
            {
                maxlength = lbl.length();
            }
        }
        return maxlength;
    }

    /**
     * Lays the label items out in columns and rows inside the plot bounds and draws them.
     */
    static void drawGridLayout(Canvas g, LayoutContext layoutContext, boolean showAll, Series series) throws Exception
    {
        // Takes the item count while the layout is open. All visible and hidden items count as
        // columns in the single-row case.
        layoutContext.getContext().beginLayout();
        RenderItemList renderItems = layoutContext.getRenderItems();
        int itemCount = renderItems.getCount();

        ChartModel chart = layoutContext.getContext().getChart();
        layoutContext.getContext().endLayout();
        float WRAP_TOLERANCE = chart.getHeight() / 3f;

        SizeF sz = getDefaultSize(g, layoutContext);
        int margin = layoutContext.getMargin();
        int space = layoutContext.getGap();
        float lineHeight = layoutContext.getMinHeight();
        float rowHeight;
        int lines = 1;

        layoutContext.reset();
        int renderWidth = layoutContext.getContext().plotBounds.getWidth();
        int renderHeight = layoutContext.getContext().plotBounds.getHeight();
        // The render width is capped by the chart's getMaxHeight value before any column
        // arithmetic.
        if (renderWidth > layoutContext.getContext().getChart().getMaxHeight())
        {
            renderWidth = layoutContext.getContext().getChart().getMaxHeight();
        }
        float col = 0;
        float row = 0;
        //wrap text is a block
        SizeF wraptext = SizeF.empty();
        int width = 0;
        //wrap graphic is a block
        SizeF wrapgraph = SizeF.empty();
        SizeF lable = measureLineWidths(g, layoutContext, new SizeF(chart.getWidth(), chart.getHeight()));

        int sum = (int) (sz.getWidth() * itemCount + lable.getWidth());
        boolean graphicWrap = false;
        boolean textWrap = false;
        int columns;
        if (sum <= renderWidth - margin)
        {
            //In this case ,it will not wrap.
            int lc = 1;
            columns = itemCount;
            col = (float) (renderWidth - margin - sum) / columns;
            rowHeight = (renderHeight - layoutContext.getLineHeight() * lc) / lc;
            textWrap = true;

            if (col > columns && layoutContext.allowsWrap())
            {
                col = (float) (renderWidth - 2 * margin - sum) / columns;
                graphicWrap = true;
            }
            // With two or more items, the spare width is split into columns + 1 equal gaps,
            // including both outer edges. For example, renderWidth 400, sum 300 and 4 items give
            // col = 100 / 5 = 20, and the first cell starts at baseX + margin + 20.
            if (columns >= 2)
            {
                col = (float) (renderWidth - sum) / (columns + 1);
            }
        }
        else
        {
            // It will wrap.
            int renWidth = renderWidth - margin;
            // Unlike drawItemLabels, one gap is also taken off the wrapping width here.
            int itemWidth = renWidth - (int) sz.getWidth() - space;
            wrapgraph = new SizeF(itemWidth, WRAP_TOLERANCE);
            //Measure every wrap text.
            width = 0;
            wraptext = measureWrappedText(g, layoutContext, wrapgraph);
            width = (int) (sz.getWidth() + wraptext.getWidth());
            columns = MathUtil.floorToInt((double) ((float) renWidth / width));
            if (columns < 1)
            {
                columns = 1;
            }
            int mc;
            if (layoutContext.getContext().isAutoLayout() && layoutContext.getMaxColumns() > 0 && columns == 1)
            {
                mc = layoutContext.getMaxColumns();
            }
            else
            {
                mc = MathUtil.ceilToInt((double) ((float) itemCount / columns));
            }
            if (!layoutContext.getContext().isAutoLayout())
            {
                float mm = (renderHeight - wraptext.getHeight() * mc) / mc;
                if (columns < itemCount && mm < 0 && fitsWithinHeight(layoutContext, renderWidth - margin, columns + 1, sz.getWidth()))
                {
                    columns++;
                    mc = MathUtil.ceilToInt((double) ((float) itemCount / columns));
                    // When the extra column leaves a single row, the single-row drawing path is
                    // used instead of fixed wrap cells.
                    if (mc == 1)
                    {
                        textWrap = true;
                    }
                }
            }
            if (mc > 1 && columns > mc)
            {
                int rows = (int) java.lang.Math.ceil((float) itemCount / mc);
                if (rows < columns)
                {
                    columns = rows;
                }
            }
            float maxHeight = renderHeight / wraptext.getHeight();
            // mh1 is rounded rather than floored, and mh2 is never below mh1. For example, 100 /
            // 30 = 3.33 gives mh1 = 3 and mh2 = floor(3.33 + 0.45) = 3.
            int mh1 = MathUtil.floorToInt(maxHeight + 0.5f);
            int mh2 = MathUtil.floorToInt(maxHeight + mh1 * 0.15f);
            if (mh2 < mh1)
            {
                mh2 = mh1;
            }
            if (mh2 == 0)
            {
                mc = 1;
            }
            else
            {
                if (mc > mh2)
                    mc = mh2;
            }

            col = (float) (renWidth - width * columns) / columns;
            rowHeight = (renderHeight - wraptext.getHeight() * mc) / mc;
            // If the rows overflow by more than a quarter line height, one row is dropped. For
            // example, renderHeight 100, text height 36 and 3 rows give rowHeight -2.67; with a
            // line height of 8 the threshold is -2, so 2 rows are used and rowHeight becomes 14.
            if (mc > 1 && rowHeight < -layoutContext.getLineHeight() / 4f)
            {
                mc--;
                rowHeight = (renderHeight - wraptext.getHeight() * mc) / mc;
            }

            lines = MathUtil.ceilToInt((double) (wraptext.getHeight() / layoutContext.getLineHeight()));
        }
        if (col < 0)
        {
            col = 0;
        }
        if ((lines <= 1) && rowHeight < lineHeight)
        {
            rowHeight = lineHeight;
        }

        float baseX = 0;
        float baseY = 0;
        baseX = layoutContext.getContext().plotBounds.getX();
        baseY = layoutContext.getContext().plotBounds.getY();
        float labCol;
        // Even spacing starts one gap in from the margin. Otherwise half a gap is used, plus one
        // more margin when graphicWrap is set.
        if (textWrap && columns >= 2)
        {
            labCol = baseX + margin + col;
        }
        else
        {
            float simboleX = baseX + margin;
            if (graphicWrap)
            {
                // When total width is less than chart's width,the start position is changed in order to center it
                simboleX = simboleX + margin;
            }
            labCol = simboleX + col / 2f;
        }
        float simboleY;
        if (rowHeight > 0)
        {
            // Half the row gap minus half a pixel. With a negative gap, half a pixel is taken off
            // only when the first line would run past the chart height.
            simboleY = baseY + (rowHeight / 2f - 0.5f);
        }
        else
        {
            simboleY = baseY + rowHeight / 2f;
            if (simboleY + layoutContext.getLineHeight() > layoutContext.getContext().getChart().getHeight())
            {
                simboleY -= 0.5f;
            }
        }
        GraphicsState state = g.save();
        g.resetClip();
        g.setClip(layoutContext.getContext().plotBounds);
        StringFormat sf = new StringFormat(StringFormat.createDefault());
        chart.getSourceChart().getLegend().getLabelStyles();
        for (int j = 0; j < renderItems.getCount(); j++)
        {
            RenderItem item = renderItems.getItem(j);
            if (item.isHidden())
            {
                continue;
            }

            // Rows are laid top to bottom, so once the current row starts below plotBounds the
            // remaining items are skipped.
            if (simboleY > layoutContext.getContext().plotBounds.getBottom())
            {
                break;
            }

            drawCellContent(g, layoutContext, new RectangleF(labCol, simboleY, sz.getWidth(), sz.getHeight()), item);

            String lbl = item.getText();
            PointF textOrigin = new PointF(labCol + sz.getWidth() + space, simboleY);
            if (item.getTextEffects().isSuperscript() || item.getTextEffects().isSubscript())
            {
                // shift the baseline for superscript or subscript text
                TextFont font = item.getNormalFont();
                // Superscript and subscript: the baseline is found from the normal font's height
                // and the ascent, descent and line-spacing ratios of its family. The origin is
                // then placed so that the item font's ascent sits on that baseline, moved by
                // offset percent of the normal font height. A positive offset lowers y.
                float num1 = (float) Math.ceil(g.getTextRenderer().getFontHeight(font));
                float num2 = ((num1 * font.getFamily().getCellAscent(font.getStyle())) / font.getFamily().getEmHeight(font.getStyle()));
                float num3 = ((num1 * font.getFamily().getCellDescent(font.getStyle())) / font.getFamily().getEmHeight(font.getStyle()));
                float num4 = ((num1 * font.getFamily().getLineSpacing(font.getStyle())) / font.getFamily().getEmHeight(font.getStyle()));
                float num5 = (num4 - num2) - num3;
                float num6 = (textOrigin.getY() - ((num4 - num1) / 2f)) + num2;
                TextFont itemFont = item.getFont();
                float fontHeight = (float) Math.ceil(g.getTextRenderer().getFontHeight(itemFont));
                float descent = ((fontHeight * itemFont.getFamily().getCellDescent(itemFont.getStyle())) / itemFont.getFamily().getEmHeight(itemFont.getStyle()));
                float ascent = ((fontHeight * itemFont.getFamily().getCellAscent(itemFont.getStyle())) / itemFont.getFamily().getEmHeight(itemFont.getStyle()));
                float leading = ((fontHeight * itemFont.getFamily().getLineSpacing(itemFont.getStyle())) / itemFont.getFamily().getEmHeight(itemFont.getStyle())) - ascent - descent;
                textOrigin.setY(((num6 - ascent) - 1f) - (float) ((item.getTextEffects().getOffset() / 100.0) * num1));
            }
            if (textWrap)
            {
                if (item.isRichText())
                {
                    LabelMargins m_textMargins = new LabelMargins();
                    m_textMargins.setHorizontal(0);
                    m_textMargins.setVertical(0);
                    // An Integer.MAX_VALUE rectangle gives LineLayout no width or height limit, so
                    // single-row labels are never broken.
                    RectangleF sz1 = new RectangleF(textOrigin.getX(), textOrigin.getY(), (float) Integer.MAX_VALUE, (float) Integer.MAX_VALUE);
                    LineLayout ol1 = new LineLayout(sz1, m_textMargins, item.getRichText(), item.getFont(), item.isRightToLeft());
                    ol1.linkedFormat = ObjectCast.tryCast(item.getNumberFormat(), LinkedNumberFormat.class);
                    ol1.listener = chart.getSettings().getListener();
                    ol1.render(g, chart.isAutoSize());
                }
                else
                {
                    LinkedNumberFormat format = ObjectCast.tryCast(item.getNumberFormat(), LinkedNumberFormat.class);
                    // Text with CJK characters and a cast number format goes through LineLayout
                    // with a one-run list, but only when the format's Latin font can render it.
                    // Otherwise drawString is used.
                    if (format != null && LineLayout.containsCjk(item.getText()) && FontFactory.getInstance().canRender(format.getLatinFont(), item.getFont().getStyle(), item.getText()))
                    {
                        LabelMargins m_textMargins = new LabelMargins();
                        m_textMargins.setHorizontal(0);
                        m_textMargins.setVertical(0);
                        RectangleF sz1 = new RectangleF(textOrigin.getX(), textOrigin.getY(), (float) Integer.MAX_VALUE, (float) Integer.MAX_VALUE);
                        ConditionList list1 = new ConditionList();
                        list1.add(item.getText(), item.getFont(), item.getColor(), item.getTextEffects(), 2);
                        LineLayout ol1 = new LineLayout(sz1, m_textMargins, list1, item.getFont(), item.isRightToLeft());
                        ol1.linkedFormat = format;
                        ol1.listener = chart.getSettings().getListener();
                        ol1.balanced = false;
                        ol1.render(g, chart.isAutoSize());
                    }
                    else
                    {
                        g.drawString(item.getText(), item.getFont(), new SolidBrush(item.getColor()), textOrigin.getX(), textOrigin.getY(), sf);
                    }
                }
                Size plotSize = layoutContext.getContext().plotBounds.getSize();
                if (plotSize.getHeight() < layoutContext.getLineHeight())
                {
                    plotSize.setHeight(MathUtil.roundToInt((double) (layoutContext.getLineHeight() + 1.0f)));
                }

                SizeF sz1 = MathUtil.measureText(g, chart.isAutoSize(), lbl, item.getFont(), PathBounds.toSizeF(plotSize));

                // The next cell starts after symbol, measured text and two gaps, with the same
                // small-font extra per character as in drawItemLabels, and then the column gap.
                float nextCol = labCol + (sz.getWidth() + sz1.getWidth() + 2 * space);

                if (chart.getSettings().getColorSpace() == ColorSpace.current() && item.getFont().getSize() <= 8)
                {
                    {
                        if (item.getFont().getSize() <= 6.0f)
                        {
                            nextCol = nextCol + lbl.length() / 5f * space;
                        }
                        else if (item.getFont().getSize() <= 8.0f)
                        {
                            nextCol = nextCol + lbl.length() / 10f * space;
                        }
                    }
                }

                labCol = nextCol + col;
            }
            else
            {
                float wrapWidth = MathUtil.ceilToInt((double) wrapgraph.getWidth());
                // Unlike drawItemLabels, only the width is rounded up here, and the height stays
                // the raw wrap height.
                float wrapHeight = wrapgraph.getHeight();
                RectangleF wrapRect = new RectangleF(textOrigin.getX(), textOrigin.getY(), wrapWidth, wrapHeight);

                if (item.isRichText())
                {
                    LabelMargins m_textMargins = new LabelMargins();
                    m_textMargins.setHorizontal(0);
                    m_textMargins.setVertical(0);
                    LineLayout ol1 = new LineLayout(wrapRect, m_textMargins, item.getRichText(), item.getFont(), item.isRightToLeft());
                    ol1.linkedFormat = ObjectCast.tryCast(item.getNumberFormat(), LinkedNumberFormat.class);
                    ol1.listener = chart.getSettings().getListener();
                    ol1.render(g, chart.isAutoSize());
                }
                else
                {
                    String lb = item.getText();
                    TextFont fontx = item.getFont();
                    LinkedNumberFormat format = ObjectCast.tryCast(item.getNumberFormat(), LinkedNumberFormat.class);
                    if (format != null && LineLayout.containsCjk(lb)
                            && FontFactory.getInstance().canRender(format.getLatinFont(), fontx.getStyle(), lb))
                    {
                        LabelMargins m_textMargins = new LabelMargins();
                        m_textMargins.setHorizontal(0);
                        m_textMargins.setVertical(0);
                        ConditionList list1 = new ConditionList();
                        list1.add(lb, fontx, item.getColor(), item.getTextEffects(), 2);
                        LineLayout ol1 = new LineLayout(wrapRect, m_textMargins, list1, fontx, item.isRightToLeft());
                        ol1.linkedFormat = format;
                        ol1.listener = chart.getSettings().getListener();
                        ol1.balanced = false;
                        ol1.render(g, chart.isAutoSize());
                    }
                    else
                    {
                        g.drawString(lb, fontx, new SolidBrush(item.getColor()), wrapRect, sf);
                    }
                }
                labCol = labCol + width + col;
                // j counts hidden items too, so a hidden item still uses a slot in the row. The
                // new row starts half a gap in from the plot's left margin.
                if ((j + 1) % columns == 0)
                {
                    labCol = layoutContext.getContext().plotBounds.getX() + margin + col / 2.0f;
                    simboleY = simboleY + wraptext.getHeight() + rowHeight;
                }
                if (simboleY + wraptext.getHeight() / 2 > layoutContext.getContext().plotBounds.getBottom())
                    break;
            }
        }
        g.restore(state);
    }

    /**
     * Sets the symbol geometry for one render item. Kind 2 uses the item's own line border, and
     * kind 1 uses its series. Any other kind sets nothing. In both handled kinds, a border width
     * above the font's level is lowered to that level first.
     */
    static void drawCellContent(Canvas g, LayoutContext layoutContext, RectangleF bounds, RenderItem item) throws Exception
    {
        int lineWidth = fontSizeToLevel(item.getNormalFont());
        if (item.getKind() == 2)
        {
            // A horizontal line across the full width of bounds, through its middle.
            PointF start = new PointF(bounds.getX(), bounds.getY() + bounds.getHeight() / 2F);
            PointF end = new PointF(bounds.getRight(), bounds.getY() + bounds.getHeight() / 2F);
            SeriesLine line = item.getLine().getBorder().getRenderer();
            if (line.getWidth() > lineWidth)
            {
                line.getWidthValue().setValue((double) lineWidth);
            }
            line.setLine(start, end);
        }
        else if (item.getKind() == 1)
        {
            Series series = item.getSeries();
            SeriesLine line = series.getBorder().getRenderer();
            if (line.getWidth() > lineWidth)
            {
                line.getWidthValue().setValue((double) lineWidth);
            }
            if (series.hasPictureSymbol())
            {
                // Picture symbols use a square of the context item width, centered vertically, as
                // the path of both area and border.
                float width = layoutContext.getItemWidth();
                RectangleF nbounds = new RectangleF(bounds.getX(), bounds.getY() + (bounds.getHeight() - width) / 2F, width,
                        width);
                GraphicsPath pathIcon = new GraphicsPath();
                pathIcon.addRectangle(nbounds);
                series.getArea().setPath(pathIcon);
                line.setPath(pathIcon);
            }
            else if (series.isLineType())
            {
                if (line.isVisible())
                {
                    line.setLine(bounds.getX(), bounds.getY() + bounds.getHeight() / 2F, bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight() / 2F);
                }
                // Marker style 1 gets no circle. Other styles use a radius capped at the bounds
                // height times ChartDefaults.ratio: a size of 0 and a size above the cap both give
                // the cap, and a smaller size is used as given.
                if (series.getMarker().getStyle() != 1)
                {
                    float x = bounds.getX() + bounds.getWidth() / 2F;
                    float y = bounds.getY() + bounds.getHeight() / 2F;
                    float handleRadius;
                    if (series.getMarker().getSize() == 0)
                    {
                        handleRadius = bounds.getHeight() * ChartDefaults.ratio;
                    }
                    else if (series.getMarker().getSize() <= bounds.getHeight() * ChartDefaults.ratio)
                    {
                        handleRadius = series.getMarker().getSize();
                    }
                    else
                    {
                        handleRadius = bounds.getHeight() * ChartDefaults.ratio;
                    }
                    series.getMarker().setCircle(x, y, handleRadius);
                }
            }
            else
            {
                // Other series get a full-width rectangle of item-width height, centered
                // vertically, used for both area and border.
                float width = bounds.getWidth();
                float height = layoutContext.getItemWidth();
                RectangleF rect = MathUtil.normalize(new RectangleF(bounds.getX(),
                        bounds.getY() + bounds.getHeight() / 2F - height / 2F, width, height));
                series.getArea().setRectangle(rect);
                line.setRectangle(rect);
            }
        }
    }

    /**
     * Turns a font size into a whole-number level in steps: up to 4 gives 1, and so on, up to 15
     * gives 8. Larger sizes give the size minus 8, truncated. For example, 20 gives 12.
     */
    private static int fontSizeToLevel(TextFont font)
    {
        float size = font.getSize();
        if (size <= 4)
        {
            return 1;
        }
        if (size <= 6)
        {
            return 2;
        }
        if (size <= 8)
        {
            return 3;
        }
        if (size <= 9)
        {
            return 4;
        }
        if (size <= 10)
        {
            return 5;
        }
        if (size <= 12)
        {
            return 6;
        }
        if (size <= 13)
        {
            return 7;
        }
        if (size <= 15)
        {
            return 8;
        }
        return ((int) (size - 8));
    }

    /**
     * Both callers pass the render width minus the margin as height, itemCount as the candidate
     * column count, and the symbol width as maxWidth. itemSizes must already have been filled by
     * measureLineWidths.
     */
    private static boolean fitsWithinHeight(LayoutContext layoutContext, int height, int itemCount, float maxWidth)
    {
        // maxItemHeight holds the truncated width of the widest stored item.
        int maxItemHeight = 0;
        for (int i = 0; i < layoutContext.itemSizes.size(); i++)
        {
            SizeF size = (SizeF) layoutContext.itemSizes.get(i);
            if ((int) (size.getWidth()) > maxItemHeight)
            {
                maxItemHeight = (int) (size.getWidth());
            }
        }
        // Items are taken in groups of itemCount. Each item adds the symbol width, plus the widest
        // item for every slot but the last, while the last slot adds its own width. For example,
        // widths 50, 60 and 40 with 2 per group, symbol 10 and a limit of 150 give 10 + 60 + 10 +
        // 60 = 140 and then 10 + 60 = 70, so it fits.
        for (int i = 0; i < layoutContext.itemSizes.size(); i += itemCount)
        {
            float totalHeight = 0;
            for (int j = 0; j < itemCount && i + j < layoutContext.itemSizes.size(); j++)
            {
                totalHeight += maxWidth;
                if (j < itemCount - 1)
                {
                    totalHeight += maxItemHeight;
                }
                else
                {
                    totalHeight += ((SizeF) layoutContext.itemSizes.get(i + j)).getWidth();
                }
            }
            // A single group over the limit rejects the candidate column count. Only when every
            // group fits does the method return true.
            if (totalHeight > height)
            {
                return false;
            }
        }
        return true;
    }
}
