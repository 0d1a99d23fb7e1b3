/*
 * Lays out and then draws a classic chart whose plot may be shown rotated and elevated in 3D.
 * layoutLabels carves the chart rectangle into title, legend and plot areas and builds the axis
 * labels. It then keeps shrinking or growing the plot rectangle so that series, value and category
 * tick labels, axis titles and a data table fit. drawLabels calls layoutLabels itself and then
 * paints the plot area, walls, series by chart type, axes, titles, data table and legend in that
 * order. The corner helpers project the bottom face of the plot frame from the model's rotation
 * and elevation into screen points, and the layout steps place titles and labels against those
 * points. All state lives in the ClassicChartModel passed in, and a rectangle or number that a
 * callee may replace is passed as a one-element array and read back from index 0.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and three static integer settings, so it keeps no per-chart state
 * between calls; everything it computes is written back into the model it is given.
 */
final class PieLabelLayout
{
    /**
     * Inset in pixels kept free on every side of the chart: the working rectangle starts at
     * (margin, margin) and loses 2 * margin of width and height, and the chart title's top is
     * placed at this offset.
     */
    private static int margin = 10;
    /**
     * drawLabels declares a local variable of the same name holding the chart set's label offset,
     * which hides this field inside that method.
     */
    private static int labelPadding = 8;
    /**
     * Small pixel gap: the plot rectangle is inset by it on each side before fitting, and titles
     * placed by the axis-title helpers are kept this far above the box bottom.
     */
    private static int lineGap = 2;

    /**
     * Computes the whole chart layout into the model and returns nothing. It returns early with no
     * layout for an empty chart set, and throws IllegalArgumentException with the validator's
     * message when the data fails validation. Later steps depend on earlier ones: label sizes are
     * measured after axis titles have narrowed the plot, and the data table is measured twice,
     * once before and once after the labels have settled.
     */
    static void layoutLabels(ClassicChartModel model) throws Exception
    {
        Canvas canvas = model.getCanvas();

        ChartSet set = model.getChartSet();

        // No series, or series without any data point, leaves nothing to lay out; drawLabels
        // repeats this check after calling here, so it draws nothing either.
        if (model.getChartSet().getCount() == 0
                || CategoryMatcher.countPoints(model.getChartSet().getDataPoints()) == 0)
        {
            return;
        }

        // These flags are only set to true here, not cleared, when the data source has values or
        // categories.
        if (model.getDataSource().getValues().size() > 0)
        {
            model.getChartSet().hasValueData = true;
        }

        if (model.getDataSource().getCategories().size() > 0)
        {
            model.getChartSet().hasCategoryData = true;
        }

        // Values and categories are first normalized and then trimmed, each result replacing the
        // stored list before validation reads it.
        model.getChartSet().setValues(CategoryMatcher.normalize(model.getChartSet().getValues()));
        model.getChartSet().setCategories(CategoryMatcher.normalize(model.getChartSet().getCategories()));
        model.getChartSet().setValues(CategoryMatcher.trim(model.getChartSet().getValues()));
        model.getChartSet().setCategories(CategoryMatcher.trim(model.getChartSet().getCategories()));

        // An empty string from the validator means the data is acceptable; any other text becomes
        // the exception message and layout stops before any geometry is computed.
        String errorMsg = CategoryMatcher.validate(model);
        if (!"".equals(errorMsg))
        {
            throw new IllegalArgumentException(errorMsg);
        }

        // For chart type codes 45 and 48 this hides both axes and clamps elevation to 1..90 before
        // the series are prepared and before the rotation clamps below run.
        prepareLayout(model);

        CategoryMatcher.prepareSeries(model);
        // Gap width is forced to 20 for chart type codes 4 and 5 here, ahead of the axis linking.
        applySpacing(model);
        // Series 0 is the reference series for axis linking, and it is passed again to each later
        // label build and measurement in this method.
        AxisLinker.link(model.getCategoryAxis(), model.getValueAxis(), model.getChartSet(),
                model.getChartSet().getSeries(0));
        boolean isHorizontal = CategoryMatcher.isBarType(model.getChartType());
        boolean hasSeriesAxis = PlotArea3D.hasSeriesAxis(model);

        // When isBarType is true, elevation and rotation are each clamped into 0..44, so a
        // rotation of 60 becomes 44 and a negative elevation becomes 0; this keeps quadrant =
        // rotation / 45 at 0 for these charts.
        if (isHorizontal)
        {
            if (model.getElevation() < 0)
            {
                model.setElevation(0);
            }

            if (model.getElevation() > 44)
            {
                model.setElevation(44);
            }

            if (model.getRotation() < 0)
            {
                model.setRotation(0);
            }

            if (model.getRotation() > 44)
            {
                model.setRotation(44);
            }
        }

        // Without a series axis its title text is blanked and the axis hidden, so the later
        // series-title and series-label steps, which test visibility, skip it.
        if (!hasSeriesAxis)
        {
            model.getSeriesAxis().getTitle().setText("");
            model.getSeriesAxis().setVisible(false);
        }

        // Pixel gap between the chart title and the area below it, and the tolerance used when
        // checking whether axis labels come too close to the inner rectangle's edges.
        int spacing = 8;
        // Example: a 400 x 300 chart with margin 10 gives the rectangle (10, 10, 380, 280).
        Rectangle rectangle = new Rectangle(margin, margin, model.getWidth() - (margin * 2),
                model.getHeight() - (margin * 2));

        // A chart shorter than 2 * margin would give a negative height; only the height is clamped
        // to 0 here.
        if (rectangle.getHeight() < 0)
        {
            rectangle.setHeight(0);
        }

        if (model.getTitle().isVisible())
        {
            // The title may use at most 80% of the remaining width and height; a 380 x 280
            // rectangle lets it be measured against 304 x 224.
            SizeF sizeF = new SizeF(rectangle.getWidth() * 0.8f, rectangle.getHeight() * 0.8f);
            Size size = TitleRenderer.measure(canvas, model.getTitle(), sizeF);
            // The title is centred on the full chart width: a 400-pixel chart and a 100-pixel
            // title give x = 150, with y at the top margin.
            model.getTitle().getLayout().bounds.setX((model.getWidth() - size.getWidth()) / 2);
            model.getTitle().getLayout().bounds.setY(margin);
            model.getTitle().getLayout().bounds.setSize(size);
            // The area below the title loses the title height plus spacing: a 20-pixel title moves
            // y from 10 to 38 and cuts the height from 280 to 252.
            rectangle.setY(rectangle.getY() + size.getHeight() + spacing);
            rectangle.setHeight(rectangle.getHeight() - (size.getHeight() + spacing));
        }

        // The result is stored on the legend so drawLabels can make the same automatic-or-manual
        // choice without recomputing it.
        boolean manualLegend = GridLegendRenderer.isSingleItemSeries(model);

        model.getLegend().manualLayout = manualLegend;

        CategoryMatcher.prepareLegend(model);
        if (model.hasLegend())
        {
            // Chart type codes 48 and 45, and single-item-series legends, take the per-series path
            // below; every other case builds ordinary entries and lets the legend take its space
            // from the rectangle.
            if ((model.getChartType() != 48) && (model.getChartType() != 45) && !manualLegend)
            {
                CategoryMatcher.buildLegendEntries(model);
                // One-element arrays act as in/out parameters throughout this class: the callee
                // may replace element 0, and the caller reads it back to get the reduced
                // rectangle.
                Rectangle[] rectlist = new Rectangle[] { rectangle };
                GridLegendRenderer.layoutLegendPosition(canvas, model.getLegend(), rectlist);
                rectangle = rectlist[0];
            }
            else
            {
                // The first entry of the series list is cast to ChartLayoutContext and drives both
                // the legend entries and their placement on this path.
                ChartLayoutContext context = (ChartLayoutContext) (model.getChartSet().getSeriesList().get(0));
                CategoryMatcher.buildLegendEntriesForSeries(model, context);

                Rectangle[] rectlist = new Rectangle[] { rectangle };
                GridLegendRenderer.layoutLegendPositionAuto(canvas, model.getLegend(), context, rectlist);
                rectangle = rectlist[0];
            }

        }

        Rectangle[] rectlist = new Rectangle[] { rectangle };
        // Computes the plot rectangle from whatever space the title and legend left.
        PlotBoundsCalculator.compute(model, rectlist);
        Rectangle plotRect = rectlist[0];

        // layoutBounds gets a new Rectangle built from plotRect's values, so later edits to
        // plotRect do not move it; it is replaced again below once the plot rectangle is settled.
        model.getPlotArea().layoutBounds = new Rectangle(plotRect.getX(), plotRect.getY(), plotRect.getWidth(),
                plotRect.getHeight());

        // A manually laid-out plot area overrides the computed rectangle with its own bounds.
        if (!model.getPlotArea().isAutoLayout())
        {
            model.setInnerLayout(true, model.getPlotArea().getManualBounds().getX(),
                    model.getPlotArea().getManualBounds().getY(),
                    model.getPlotArea().getManualBounds().getWidth(),
                    model.getPlotArea().getManualBounds().getHeight());

            // Manual bounds are capped so the right and bottom edges stay at or below 4000: x =
            // 3900 with width 300 becomes width 100.
            if ((model.getPlotArea().getWidth() + model.getPlotArea().getX()) > 4000)
            {
                model.getPlotArea().setWidth(4000 - model.getPlotArea().getX());
            }

            if ((model.getPlotArea().getHeight() + model.getPlotArea().getY()) > 4000)
            {
                model.getPlotArea().setHeight(4000 - model.getPlotArea().getY());
            }

            // The plot rectangle is rebuilt from the plot area's pixel bounds and nudged 5 pixels
            // right and down.
            plotRect.setX(model.getPlotArea().getPixelX());
            plotRect.setY(model.getPlotArea().getPixelY());
            plotRect.setWidth(model.getPlotArea().getPixelWidth());
            plotRect.setHeight(model.getPlotArea().getPixelHeight());
            plotRect.setX(plotRect.getX() + 5);
            plotRect.setY(plotRect.getY() + 5);

            // Right and bottom are then clamped to 5 pixels inside the chart: in a 500-wide chart,
            // x = 100 and width 420 give right 520, so width becomes 495 - 100 = 395.
            if (plotRect.getRight() + 5 > model.getWidth())
            {
                plotRect.setWidth((model.getWidth() - 5) - plotRect.getX());
            }

            if (plotRect.getBottom() + 5 > model.getHeight())
            {
                plotRect.setHeight((model.getHeight() - 5) - plotRect.getY());
            }

            // Chart type codes 45 and 48 refit the rectangle and re-enter the inner layout in
            // non-manual form, using the same 5-pixel inset arithmetic as the auto-layout branch
            // below.
            if ((model.getChartType() == 45) || (model.getChartType() == 48))
            {
                Rectangle[] rectlist2 = new Rectangle[] { plotRect };
                PlotBoundsCalculator.fitRadar(rectlist2, model, 0);
                plotRect = rectlist2[0];
                int inset = 5;
                model.setInnerLayout(false, plotRect.getX() - inset, plotRect.getY() - inset,
                        MathUtil.roundToInt((double) (plotRect.getWidth() * (1.0f - 2.0f * inset / model.getWidth()))),
                        MathUtil.roundToInt((double) (plotRect.getHeight() * (1.0f - 2.0f * inset / model.getHeight()))));
            }

            model.getPlotArea().layoutBounds = new Rectangle(plotRect.getX(), plotRect.getY(), plotRect.getWidth(),
                    plotRect.getHeight());
        }
        else
        {
            // The inner layout starts 5 pixels up and left of the plot rectangle and scales its
            // size by 1 - 10 / chart size: a 300 x 200 plot in a 500 x 400 chart gives width
            // round(294) = 294 and height round(195) = 195.
            int inset = 5;
            model.setInnerLayout(false, plotRect.getX() - inset, plotRect.getY() - inset,
                    MathUtil.roundToInt((double) (plotRect.getWidth() * (1.0f - 2.0f * inset / model.getWidth()))),
                    MathUtil.roundToInt((double) (plotRect.getHeight() * (1.0f - 2.0f * inset / model.getHeight()))));
        }

        // The plot rectangle as it stands now is published to the model and mirrored into
        // layoutBounds; both receive new objects, so the label adjustments that follow do not
        // change them.
        model.setPlotRectangle(new RectangleF(plotRect.getX(), plotRect.getY(), plotRect.getWidth(),
                plotRect.getHeight()));

        model.getPlotArea().layoutBounds = new Rectangle(plotRect.getX(), plotRect.getY(), plotRect.getWidth(),
                plotRect.getHeight());

        double min = 0;
        double max = 0;

        // computeRange writes the data minimum and maximum into these one-element arrays and
        // returns whether negative values were found.
        double[] mins  = new double[] { min };
        double[] maxes = new double[] { max };
        boolean hasNegativeValues = CategoryMatcher.computeRange((List) set.getDataPoints(), mins, maxes,
                model.getValueAxis());
        min = mins[0];
        max = maxes[0];

        // Sort and axis flags are captured before the first label build so the value labels can be
        // rebuilt later from the same starting flags.
        boolean isDescendingSort = model.getValueAxis().isDescendingSort();
        boolean isAscendingSort = model.getValueAxis().isAscendingSort();
        boolean isGoodXAxis = model.getValueAxis().isGoodXAxis();
        boolean isReversedXAxis = model.getValueAxis().isReversedXAxis();
        // The unadjusted range is kept for the descending-sort rescale further down.
        double savedMax = max;
        double savedMin = min;

        // First build of value and category labels, made against the plot rectangle before any
        // label or title has taken space from it.
        CategoryMatcher.buildValueLabels(canvas, model.getValueAxis(), max, min, hasNegativeValues,
                model.getValueAxis().labels, model.getChartType(), plotRect, isHorizontal, set.getSeries(0));

        CategoryMatcher.buildCategoryLabels(canvas, model.getCategoryAxis(), model.getCategoryAxis().labels, plotRect,
                model.getChartType(), set, isHorizontal);

        // Fills the series axis with one label per series and a 0..count scale.
        if (hasSeriesAxis)
        {
            updateSeriesData(model);
        }

        // Insets the plot rectangle by lineGap on every side, so width and height each lose 4
        // pixels, before the 3D plot frame is fitted into it.
        plotRect.setX(plotRect.getX() + lineGap);
        plotRect.setY(plotRect.getY() + lineGap);
        plotRect.setWidth(plotRect.getWidth() - (2 * lineGap));
        plotRect.setHeight(plotRect.getHeight() - (2 * lineGap));
        PlotArea3D.fit(model, plotRect, isHorizontal);

        AxisRenderer.prepare(model);
        // Copy of the fitted rectangle before any axis title takes space; adjustLabelPosition
        // measures side room and bottom placement against it.
        Rectangle plotBounds = new Rectangle(plotRect.getX(), plotRect.getY(), plotRect.getWidth(),
                plotRect.getHeight());
        // Each axis title step runs only while the rectangle is non-empty and both the title and
        // its axis are visible; a rectangle emptied by an earlier step skips all the later steps
        // that test it.
        if (!MathUtil.isEmpty(plotRect) && model.getCategoryAxis().getTitle().isVisible()
                && model.getCategoryAxis().isVisible())
        {
            Rectangle[] rectlist2 = new Rectangle[] { plotRect };
            adjustLabelPosition(canvas, model.getCategoryAxis(), plotBounds,
                    rectlist2, isHorizontal);
            plotRect = rectlist2[0];
        }

        if (!MathUtil.isEmpty(plotRect) && model.getValueAxis().getTitle().isVisible()
                && model.getValueAxis().isVisible())
        {
            Rectangle[] rectlist2 = new Rectangle[] { plotRect };
            adjustLabelPosition(canvas, model.getValueAxis(), plotBounds,
                    rectlist2, isHorizontal);
            plotRect = rectlist2[0];
        }

        if (!MathUtil.isEmpty(plotRect) && hasSeriesAxis && model.getSeriesAxis().getTitle().isVisible()
                && model.getSeriesAxis().isVisible())
        {
            Rectangle[] rectlist2 = new Rectangle[] { plotRect };
            // The series-axis title uses adjustLabelBox, which works from the depth-edge corners
            // instead of the front edge.
            adjustLabelBox(canvas, model.getSeriesAxis(), rectlist2);
            plotRect = rectlist2[0];
        }

        // labelLevel stays 0 in this method, so the value-axis left-space check below always
        // subtracts the value title width.
        int labelLevel = 0;
        int theta = model.getRotation() % 90;
        // Rotation quadrant in steps of 45 degrees: 100 degrees gives 2 and 360 gives 8, which the
        // switches group with 0.
        int quadrant = model.getRotation() / 45;

        // The data table takes height from the plot: its header is measured first, then its body
        // is measured for the current plot rectangle.
        if (!MathUtil.isEmpty(plotRect) && model.hasDataTable())
        {
            CategoryMatcher.prepareDataTable(model);
            Size headerSize = DataTableRenderer.measureHeader(canvas, model.getDataTable());
            model.getDataTable().setHeaderSize(headerSize);
            int bodyHeight = DataTableRenderer.measureBodyHeight(canvas, model.getDataTable(), plotRect);

            model.getDataTable().setBodyHeight(bodyHeight);
            // Full table height is header height plus body height, e.g. 18 + 40 = 58.
            int tableHeight = headerSize.getHeight() + bodyHeight;
            model.getDataTable().bounds.setHeight(tableHeight);
            getOuterCorners(model);

            // With positive elevation on a non-bar chart, the side that loses space depends on
            // which quadrant the plot base faces.
            if ((model.getElevation() > 0) && !isHorizontal)
            {
                switch (quadrant)
                {
                    // These quadrants are those whose front edge is level. In most adjust steps of
                    // this method, a manually placed plot area with auto-fit on makes the
                    // rectangle grow by the needed amount, while any other combination shrinks it
                    // and then calls PlotArea3D.fit; here the plot also trades the header width on
                    // its left and tableHeight + lineGap at the bottom.
                    case 0:
                    case 3:
                    case 4:
                    case 7:
                    case 8:
                        if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                        {
                            plotRect.setHeight(plotRect.getHeight() + (tableHeight + lineGap));
                            plotRect.setX(plotRect.getX() - headerSize.getWidth());
                            plotRect.setWidth(plotRect.getWidth() + headerSize.getWidth());
                        }
                        else
                        {
                            plotRect.setHeight(plotRect.getHeight() - (tableHeight + lineGap));
                            plotRect.setX(plotRect.getX() + headerSize.getWidth());
                            plotRect.setWidth(plotRect.getWidth() - headerSize.getWidth());
                        }
                        // Category axis label layout is set to 3 and both alignments to 2 for
                        // these quadrants; the table's own x, y and width are filled in at the end
                        // of this method from the outer corners.
                        model.getCategoryAxis().setLabelLayout(3);
                        model.getCategoryAxis().setHorizontalAlignment(2);
                        model.getCategoryAxis().setVerticalAlignment(2);
                        break;

                    // Tilted-front-edge quadrants: the table sits directly below the plot,
                    // indented by the header width; its y is read from the plot bottom before the
                    // height change in the growing branch and after it in the shrinking one.
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                        if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                        {
                            model.getDataTable().bounds.setX(plotRect.getX() + headerSize.getWidth());
                            model.getDataTable().bounds.setY(plotRect.getBottom());
                            model.getDataTable().bounds.setWidth(plotRect.getWidth() - headerSize.getWidth());
                            plotRect.setHeight(plotRect.getHeight() + tableHeight);
                        }
                        else
                        {
                            plotRect.setHeight(plotRect.getHeight() - tableHeight);
                            model.getDataTable().bounds.setX(plotRect.getX() + headerSize.getWidth());
                            model.getDataTable().bounds.setY(plotRect.getBottom());
                            model.getDataTable().bounds.setWidth(plotRect.getWidth() - headerSize.getWidth());
                        }
                        break;
                }

            }
            else if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
            {
                model.getDataTable().bounds.setX(plotRect.getX() + headerSize.getWidth());
                model.getDataTable().bounds.setY(plotRect.getBottom());
                model.getDataTable().bounds.setWidth(plotRect.getWidth() - headerSize.getWidth());
                plotRect.setHeight(plotRect.getHeight() + tableHeight);
            }
            else
            {
                plotRect.setHeight(plotRect.getHeight() - tableHeight);
                model.getDataTable().bounds.setX(plotRect.getX() + headerSize.getWidth());
                model.getDataTable().bounds.setY(plotRect.getBottom());
                model.getDataTable().bounds.setWidth(plotRect.getWidth() - headerSize.getWidth());
            }

            // Refit only when the rectangle was shrunk; the grow branch leaves the 3D frame as it
            // is.
            if (model.getPlotArea().isAutoLayout() || !model.isAutoFit())
            {
                PlotArea3D.fit(model, plotRect, isHorizontal);
            }
        }

        // Reference copy of the plot rectangle: each label-overlap check below compares against
        // these edges rather than the rectangle being changed, so one side's adjustment does not
        // shift the next side's threshold.
        Rectangle innerRect = new Rectangle(plotRect.getX(), plotRect.getY(), plotRect.getWidth(),
                plotRect.getHeight());

        int labelOffset = model.getChartSet().getLabelOffset();

        // The series axis is measured with the series count in the argument where the category
        // axis below is given labelOffset.
        Size seriesLabelSize = AxisRenderer.measureLabels(canvas, model.getSeriesAxis(), plotRect, set.getCount(),
                false, set.getSeries(0));

        int seriesLabelOffset = model.getSeriesAxis().getTickLabels().getOffset();

        // Series tick labels only take space when their position code is not 3, the axis is
        // visible and the chart has a series axis.
        if (!MathUtil.isEmpty(plotRect) && (model.getSeriesAxis().getTickLabelPosition() != 3)
                && model.getSeriesAxis().isVisible() && hasSeriesAxis)
        {
            Rectangle labelBounds = AxisRenderer.getLabelBounds(canvas, model.getSeriesAxis(), labelOffset,
                    isHorizontal);

            // An empty or zero-sized label box means there is nothing to keep clear of.
            if (!labelBounds.isEmpty() && (labelBounds.getWidth() > 0) && (labelBounds.getHeight() > 0))
            {
                // Right-side overlap: with innerRect right 400 and spacing 8 the limit is 392, so
                // a label box ending at 400 changes the width by 8.
                if (labelBounds.getRight() > (innerRect.getRight() - spacing))
                {
                    if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                    {
                        plotRect
                                .setWidth(plotRect.getWidth()
                                        + (labelBounds.getRight() - (innerRect.getRight() - spacing)));
                    }
                    else
                    {
                        plotRect
                                .setWidth(plotRect.getWidth()
                                        - (labelBounds.getRight() - (innerRect.getRight() - spacing)));
                    }
                }

                // Bottom overlap is handled the same way as the right side, using innerRect bottom
                // minus spacing.
                if (labelBounds.getBottom() > (innerRect.getBottom() - spacing))
                {
                    if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                    {
                        plotRect
                                .setHeight(plotRect.getHeight()
                                        + (labelBounds.getBottom() - (innerRect.getBottom() - spacing)));
                    }
                    else
                    {
                        plotRect
                                .setHeight(plotRect.getHeight()
                                        - (labelBounds.getBottom() - (innerRect.getBottom() - spacing)));
                    }
                }

                // Left-side overlap moves the left edge: innerRect x 50 gives a limit of 58, and a
                // label box starting at 40 gives overlap 18, so x and width change by 18 in
                // opposite directions.
                if (labelBounds.getX() < (innerRect.getX() + spacing))
                {
                    int overlap = (innerRect.getX() + spacing) - labelBounds.getX();
                    if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                    {
                        plotRect.setX(plotRect.getX() - overlap);
                        plotRect.setWidth(plotRect.getWidth() + overlap);
                    }
                    else
                    {
                        plotRect.setX(plotRect.getX() + overlap);
                        plotRect.setWidth(plotRect.getWidth() - overlap);
                    }
                }

                // Overlap at the top moves the top edge down and shortens the rectangle in both
                // layout modes.
                if (labelBounds.getY() < (innerRect.getY() + spacing))
                {
                    int overlap = (innerRect.getY() + spacing) - labelBounds.getY();
                    plotRect.setY(plotRect.getY() + overlap);
                    plotRect.setHeight(plotRect.getHeight() - overlap);
                }
            }

            if (model.getPlotArea().isAutoLayout() || !model.isAutoFit())
            {
                PlotArea3D.fit(model, plotRect, false);
            }
        }

        // Value label size is measured once here and reused later for the value-axis title
        // placement.
        Size valueLabelSize = AxisRenderer.measureValueLabels(canvas, model.getValueAxis(), set.getSeries(0),
                isHorizontal);

        if (!MathUtil.isEmpty(plotRect) && (model.getValueAxis().getTickLabelPosition() != 3)
                && model.getValueAxis().isVisible())
        {
            if (!isHorizontal)
            {
                // The anchor is the base corner the value axis rises from; whether it sits left or
                // right of the frame centre decides which side must hold the value labels.
                PointF anchor = getAnchorPoint(model);
                if (anchor.getX() < model.getPlotFrame().getCenterX())
                {
                    // Left case: room between the plot's left edge and the anchor, less the
                    // value-title width; e.g. anchor x 120, plot x 60 and a 20-pixel title leave
                    // 40, too little for 45-pixel labels, so the left edge moves by 45.
                    int leftSpace = (int) (anchor.getX() - plotRect.getX());
                    if (labelLevel == 0)
                    {
                        leftSpace -= model.getValueAxis().getTitle().getLayout().bounds.getSize().getWidth();
                    }

                    if (leftSpace < valueLabelSize.getWidth())
                    {
                        if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                        {
                            plotRect.setX(plotRect.getX() - valueLabelSize.getWidth());
                            plotRect.setWidth(plotRect.getWidth() + valueLabelSize.getWidth());
                        }
                        else
                        {
                            plotRect.setX(plotRect.getX() + valueLabelSize.getWidth());
                            plotRect.setWidth(plotRect.getWidth() - valueLabelSize.getWidth());
                        }
                    }
                }
                else
                {
                    // Right case: room from the anchor to the plot's right edge; only the width
                    // changes.
                    int rightSpace = (int) (plotRect.getRight() - anchor.getX());
                    if (rightSpace < valueLabelSize.getWidth())
                    {
                        if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                        {
                            plotRect.setWidth(plotRect.getWidth() + valueLabelSize.getWidth());
                        }
                        else
                        {
                            plotRect.setWidth(plotRect.getWidth() - valueLabelSize.getWidth());
                        }
                    }
                }

                // Vertical room: with non-negative elevation the labels need half their height
                // below the anchor inside the client rectangle.
                if (model.getElevation() >= 0)
                {
                    // E.g. client bottom 400 and anchor y 390 leave 10, less than 30 / 2 = 15, so
                    // the height changes by 15; heights divide as integers, so 31 also gives 15.
                    if (model.getClientRect().getBottom() - anchor.getY() < (valueLabelSize.getHeight() / 2))
                    {
                        if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                        {
                            plotRect.setHeight(plotRect.getHeight() + (valueLabelSize.getHeight() / 2));
                        }
                        else
                        {
                            plotRect.setHeight(plotRect.getHeight() - (valueLabelSize.getHeight() / 2));
                        }
                    }
                }
                else
                {
                    // With negative elevation the check is made at the top, against the anchor
                    // raised by the frame height, and the top edge moves.
                    if (anchor.getY() - model.getPlotFrame().getHeight() - model.getClientRect().getTop()
                            < (valueLabelSize.getHeight() / 2))
                    {
                        if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                        {
                            plotRect.setY(plotRect.getY() - (valueLabelSize.getHeight() / 2));
                            plotRect.setHeight(plotRect.getHeight() + (valueLabelSize.getHeight() / 2));
                        }
                        else
                        {
                            plotRect.setY(plotRect.getY() + (valueLabelSize.getHeight() / 2));
                            plotRect.setHeight(plotRect.getHeight() - (valueLabelSize.getHeight() / 2));
                        }
                    }
                }
            }
            else
            {
                // Bar charts need room below the front edge: plot bottom 380 and corner y 370
                // leave 10, so 16-pixel labels change the height by 6.
                PointF[] points = getOuterCorners(model);
                int bottomSpace = plotRect.getBottom() - (int) points[0].getY();
                if (bottomSpace < valueLabelSize.getHeight())
                {
                    if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                    {
                        plotRect.setHeight(plotRect.getHeight() + (valueLabelSize.getHeight() - bottomSpace));
                    }
                    else
                    {
                        plotRect.setHeight(plotRect.getHeight() - (valueLabelSize.getHeight() - bottomSpace));
                    }
                }
            }

            if (model.getPlotArea().isAutoLayout() || !model.isAutoFit())
            {
                PlotArea3D.fit(model, plotRect, isHorizontal);
            }

        }

        // Descending-sort bar charts without a fixed scale have their value axis rescaled from the
        // saved range and the current frame width, then their labels measured again; that measured
        // size is not stored.
        if (isHorizontal && isDescendingSort && !model.getValueAxis().hasFixedScale())
        {
            CategoryMatcher.rescaleValueAxis(model.getValueAxis(), savedMax, savedMin, model.getChartType(),
                    model.getPlotFrame().getWidth(), isHorizontal, set.getSeries(0), isGoodXAxis, isReversedXAxis,
                    isDescendingSort);
            AxisRenderer.measureValueLabels(canvas, model.getValueAxis(), set.getSeries(0), isHorizontal);
        }

        // Category labels are measured after the value-label steps so they see the plot rectangle
        // those steps produced.
        Size categoryLabelSize = AxisRenderer.measureLabels(canvas, model.getCategoryAxis(), plotRect, labelOffset,
                isHorizontal, set.getSeries(0));

        int categoryLabelOffset = model.getCategoryAxis().getTickLabels().getOffset();
        // The offset is scaled by the number of category levels: offset 4 with 2 levels becomes 4
        // + 4 * 2 = 12.
        if (model.getChartSet().getLevels() != null)
        {
            categoryLabelOffset += categoryLabelOffset * model.getChartSet().getLevels().length;
        }

        if (!MathUtil.isEmpty(plotRect) && (model.getCategoryAxis().getTickLabelPosition() != 3)
                && model.getCategoryAxis().isVisible())
        {
            if (!isHorizontal)
            {
                // Non-bar charts use the same four-edge overlap checks as the series labels,
                // against the category label box; here the top edge also follows the
                // grow-or-shrink rule.
                Rectangle labelBounds = AxisRenderer.getLabelBounds(canvas, model.getCategoryAxis(), labelOffset,
                        isHorizontal);

                if (!labelBounds.isEmpty() && (labelBounds.getWidth() > 0) && (labelBounds.getHeight() > 0))
                {
                    if (labelBounds.getRight() > (innerRect.getRight() - spacing))
                    {
                        if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                        {
                            plotRect.setWidth(plotRect.getWidth()
                                    + (labelBounds.getRight() - (innerRect.getRight() - spacing)));
                        }
                        else
                        {
                            plotRect.setWidth(plotRect.getWidth()
                                    - (labelBounds.getRight() - (innerRect.getRight() - spacing)));
                        }
                    }

                    if (labelBounds.getBottom() > (innerRect.getBottom() - spacing))
                    {
                        if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                        {
                            plotRect.setHeight(plotRect.getHeight()
                                    + (labelBounds.getBottom() - (innerRect.getBottom() - spacing)));
                        }
                        else
                        {
                            plotRect.setHeight(plotRect.getHeight()
                                    - (labelBounds.getBottom() - (innerRect.getBottom() - spacing)));
                        }
                    }

                    if (labelBounds.getX() < (innerRect.getX() + spacing))
                    {
                        int overlap = (innerRect.getX() + spacing) - labelBounds.getX();
                        if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                        {
                            plotRect.setX(plotRect.getX() - overlap);
                            plotRect.setWidth(plotRect.getWidth() + overlap);
                        }
                        else
                        {
                            plotRect.setX(plotRect.getX() + overlap);
                            plotRect.setWidth(plotRect.getWidth() - overlap);
                        }
                    }

                    if (labelBounds.getY() < (innerRect.getY() + spacing))
                    {
                        int overlap = (innerRect.getY() + spacing) - labelBounds.getY();
                        if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                        {
                            plotRect.setY(plotRect.getY() - overlap);
                            plotRect.setHeight(plotRect.getHeight() + overlap);
                        }
                        else
                        {
                            plotRect.setY(plotRect.getY() + overlap);
                            plotRect.setHeight(plotRect.getHeight() - overlap);
                        }
                    }
                }
            }
            else
            {
                // Bar charts need room left of the anchor for label width plus offset: 60 + 12 =
                // 72, so an anchor only 50 pixels right of innerRect x moves the left edge by 72.
                PointF anchor = getAnchorPoint(model);
                int requiredWidth = categoryLabelSize.getWidth() + categoryLabelOffset;
                if ((int) (anchor.getX() - innerRect.getX()) < requiredWidth)
                {
                    if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                    {
                        plotRect.setX(plotRect.getX() - requiredWidth);
                        plotRect.setWidth(plotRect.getWidth() + requiredWidth);
                    }
                    else
                    {
                        plotRect.setX(plotRect.getX() + requiredWidth);
                        plotRect.setWidth(plotRect.getWidth() - requiredWidth);
                    }
                }
            }

            if (model.getPlotArea().isAutoLayout() || !model.isAutoFit())
            {
                PlotArea3D.fit(model, plotRect, isHorizontal);
            }
        }

        // Second table pass: the body is measured again for the final plot rectangle, and only
        // growth is applied; a shorter body leaves the first-pass sizes in place.
        if (!MathUtil.isEmpty(plotRect) && model.hasDataTable())
        {
            int bodyHeight = DataTableRenderer.measureBodyHeight(canvas, model.getDataTable(), plotRect);
            if (bodyHeight > model.getDataTable().getBodyHeight())
            {
                // Growth is the difference from the first pass, e.g. 55 - 40 = 15, and is added to
                // both the body height and the bounds height.
                int growth = bodyHeight - model.getDataTable().getBodyHeight();
                model.getDataTable().setBodyHeight(bodyHeight);
                model.getDataTable().bounds.setHeight(model.getDataTable().bounds.getHeight() + growth);
                getOuterCorners(model);

                if ((model.getElevation() > 0) && !isHorizontal)
                {
                    switch (quadrant)
                    {
                        case 0:
                        case 3:
                        case 4:
                        case 7:
                        case 8:
                            if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                            {
                                // Level-front quadrants only resize the plot here, including
                                // lineGap; the table's position comes from the outer corners at
                                // the end.
                                plotRect.setHeight(plotRect.getHeight() + (growth + lineGap));
                            }
                            else
                            {
                                plotRect.setHeight(plotRect.getHeight() - (growth + lineGap));
                            }
                            model.getCategoryAxis().setLabelLayout(3);
                            model.getCategoryAxis().setHorizontalAlignment(2);
                            model.getCategoryAxis().setVerticalAlignment(2);
                            break;

                        case 1:
                        case 2:
                        case 5:
                        case 6:
                            if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                            {
                                // Grow mode pushes the table down by the growth; shrink mode pulls
                                // it up by the same amount as the plot gets shorter.
                                model.getDataTable().bounds.setY(model.getDataTable().bounds.getY() + growth);
                                plotRect.setHeight(plotRect.getHeight() + growth);
                            }
                            else
                            {
                                plotRect.setHeight(plotRect.getHeight() - growth);
                                model.getDataTable().bounds.setY(model.getDataTable().bounds.getY() - growth);
                            }
                            break;
                    }
                }
                else if (!model.getPlotArea().isAutoLayout() && model.isAutoFit())
                {
                    model.getDataTable().bounds.setY(model.getDataTable().bounds.getY() + growth);
                    plotRect.setHeight(plotRect.getHeight() + growth);
                }
                else
                {
                    plotRect.setHeight(plotRect.getHeight() - growth);
                    model.getDataTable().bounds.setY(model.getDataTable().bounds.getY() - growth);
                }

                if (model.getPlotArea().isAutoLayout() || !model.isAutoFit())
                {
                    PlotArea3D.fit(model, plotRect, isHorizontal);
                }
            }
        }

        // A final check that the value labels fit along the axis after all resizing.
        if (!MathUtil.isEmpty(plotRect) && model.getValueAxis().isVisible())
        {
            int labelExtent = CategoryMatcher.measureValueLabels(canvas, model.getValueAxis(), isHorizontal,
                    model.getChartSet().getSeries(0), plotRect);

            // The available length is the frame width for bar charts and the frame height
            // otherwise.
            int limit;
            if (isHorizontal)
            {
                limit = MathUtil.toInt((double) model.getPlotFrame().getWidth());
            }
            else
            {
                limit = MathUtil.toInt((double) model.getPlotFrame().getHeight());
            }

            // A rebuild happens only with descending sort, more than three labels and a measured
            // extent longer than the frame; a zero limit rebuilds nothing.
            if ((isDescendingSort && (model.getValueAxis().labels.size() > 3)) && (labelExtent > limit))
            {
                if (limit != 0)
                {
                    // The old labels are cleared and the flags captured before the first build are
                    // restored, then labels are rebuilt from the original min and max against the
                    // final plot rectangle, using the first series' own chart type.
                    model.getValueAxis().labels.clear();
                    model.getValueAxis().setDescendingSort(isDescendingSort);
                    model.getValueAxis().setAscendingSort(isAscendingSort);
                    model.getValueAxis().setGoodXAxis(isGoodXAxis);
                    model.getValueAxis().setReversedXAxis(isReversedXAxis);

                    CategoryMatcher.buildValueLabels(canvas, model.getValueAxis(), max, min,
                            hasNegativeValues, model.getValueAxis().labels,
                            model.getChartSet().getSeries(0).getChartType(), plotRect, isHorizontal,
                            model.getChartSet().getSeries(0));
                }

            }

        }

        // Axis titles are positioned last, once the plot and label sizes are final.
        if (!MathUtil.isEmpty(plotRect) && (model.getCategoryAxis().getTitle().isVisible()
                && model.getCategoryAxis().isVisible()))
        {
            positionLeaderLabels(model.getCategoryAxis(), plotRect, isHorizontal, valueLabelSize,
                    categoryLabelSize, categoryLabelOffset);
        }

        if (!MathUtil.isEmpty(plotRect) && (model.getValueAxis().getTitle().isVisible()
                && model.getValueAxis().isVisible()))
        {
            positionLeaderLabels(model.getValueAxis(), plotRect, isHorizontal, valueLabelSize,
                    categoryLabelSize, categoryLabelOffset);
        }

        if (!MathUtil.isEmpty(plotRect) && (model.getSeriesAxis().getTitle().isVisible()
                && model.getSeriesAxis().isVisible()))
        {
            // titleOffsetSize is the same object as seriesLabelSize, so adding the offset changes
            // that size too.
            Size titleOffsetSize = seriesLabelSize;
            if (model.getSeriesAxis().getTickLabelPosition() != 3)
            {
                titleOffsetSize.setWidth(titleOffsetSize.getWidth() + seriesLabelOffset);
            }

            // The series title follows the depth edge, whose two corners share a y in quadrants 1,
            // 2, 5 and 6.
            PointF[] innerCorners = getInnerCorners(model);

            // Level depth edge: with non-negative elevation the title is centred horizontally on
            // the edge's midpoint; its y is left as set earlier.
            if (innerCorners[0].getY() == innerCorners[1].getY())
            {
                if (model.getElevation() >= 0)
                {
                    model.getSeriesAxis()
                            .getTitle()
                            .getLayout().bounds.setX(
                                    (int) (((innerCorners[0].getX() + innerCorners[1].getX()) / 2f) - (model
                                            .getSeriesAxis().getTitle().getLayout().bounds.getWidth() / 2)));
                }

            }
            else
            {
                float minX = (innerCorners[0].getX() >= innerCorners[1].getX()) ? innerCorners[1]
                        .getX()
                        : innerCorners[0].getX();
                float maxX = (innerCorners[0].getX() >= innerCorners[1].getX()) ? innerCorners[0]
                        .getX()
                        : innerCorners[1].getX();

                // Tilted depth edge: quadrants 0, 4 and 8 put the title right of the midpoint by
                // the projected label width, and 3 and 7 put its right edge left of the midpoint
                // by the same amount; other quadrants keep the current x.
                switch (quadrant)
                {
                    case 0:
                    case 4:
                    case 8:
                        model.getSeriesAxis()
                                .getTitle()
                                .getLayout().bounds.setX(
                                        (int) (Math.abs(innerCorners[0].getX()
                                                + innerCorners[1].getX())
                                                / 2f + getProjectedWidth(model, titleOffsetSize)));
                        break;

                    case 3:
                    case 7:
                        model.getSeriesAxis()
                                .getTitle()
                                .getLayout().bounds.setX(
                                        (int) (Math.abs(innerCorners[0].getX()
                                                + innerCorners[1].getX())
                                                / 2f
                                                - model.getSeriesAxis().getTitle().getLayout().bounds.getWidth()
                                                - getProjectedWidth(model, titleOffsetSize)));
                        break;
                }

                // The y is the midpoint of the two corner ys, e.g. 325 and 275 give 300.
                model.getSeriesAxis()
                        .getTitle()
                        .getLayout().bounds.setY(
                                (int) (Math.abs(innerCorners[0].getY()
                                        + innerCorners[1].getY()) / 2f));
            }
        }

        // For elevated non-bar charts whose front edge is level, the table spans that edge,
        // starting from whichever of the first two outer corners lies further left.
        if (!MathUtil.isEmpty(plotRect) && (model.hasDataTable()) && !isHorizontal)
        {
            PointF[] outerCorners = getOuterCorners(model);

            if (model.getElevation() > 0)
            {
                switch (quadrant)
                {
                    case 0:
                    case 3:
                    case 4:
                    case 7:
                    case 8:

                        int leftIndex = (outerCorners[0].getX() < outerCorners[1].getX()) ? 0
                                : 1;

                        model.getDataTable().bounds.setX((int) outerCorners[leftIndex].getX());
                        model.getDataTable().bounds.setY((int) outerCorners[leftIndex].getY());
                        // Width is the horizontal distance between the two front corners, e.g. 75
                        // and 275 give 200.
                        model.getDataTable().bounds.setWidth((int) Math.abs(outerCorners[1].getX()
                                - outerCorners[0].getX()));
                        break;
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                        break;

                }
            }

        }
    }

    /**
     * Renders the chart: runs the full layout, then paints the plot area, walls and series, then
     * axes, axis titles, chart title, data table and legend in that order. Exceptions from the
     * layout, including failed data validation, propagate to the caller.
     */
    static void drawLabels(ClassicChartModel model) throws Exception
    {
        layoutLabels(model);

        Canvas canvas = model.getCanvas();
        Rectangle rectangle = null;

        ChartSet set = model.getChartSet();

        // Same emptiness test as in layoutLabels, which returned without laying out; drawing stops
        // here too.
        if (model.getChartSet().getCount() == 0
                || CategoryMatcher.countPoints(model.getChartSet().getDataPoints()) == 0)
        {
            return;
        }

        boolean isHorizontal = CategoryMatcher.isBarType(model.getChartType());
        model.getPlotArea().isHidden();
        // Local label offset from the chart set, passed to the series and category-axis renderers;
        // it hides the static field of the same name.
        int labelPadding = model.getChartSet().getLabelOffset();
        // text_radius is computed along the frame's horizontal extent and is used only by
        // clustered bars; unRotatedLabelRadius is computed along the vertical extent, from the
        // frame top, for the area and column renderers.
        float text_radius = CategoryMatcher.computeLabelOffset(model.getValueAxis(), model.getPlotFrame()
                .getLeft(), model.getPlotFrame().getWidth(), isHorizontal);
        double crossesAt = model.getValueAxis().getCrossesAt();
        float unRotatedLabelRadius = CategoryMatcher.computeLabelOffset(model.getValueAxis(),
                model.getPlotFrame().getBottom() - model.getPlotFrame().getHeight(),
                model.getPlotFrame().getHeight(), isHorizontal);
        // The category axis is laid out against the vertical extent first and then against the
        // horizontal extent.
        CategoryMatcher.layoutCategoryAxis(model.getCategoryAxis(),
                model.getPlotFrame().getBottom() - model.getPlotFrame().getHeight(),
                model.getPlotFrame().getHeight(), isHorizontal, model.getChartSet());
        CategoryMatcher.layoutCategoryAxis(model.getCategoryAxis(), model.getPlotFrame().getLeft(),
                model.getPlotFrame().getWidth(), isHorizontal, model.getChartSet());
        // The first series' context decides whether the plot area is cleared or painted, and is
        // reused for the legend.
        ChartLayoutContext context = (ChartLayoutContext) (model.getChartSet().getSeriesList().get(0));
        if (context.isPlotAreaTransparent())
        {
            model.getPlotArea().clearArea();
        }
        else
        {
            ChartRenderer.drawPlotArea(canvas, model.getPlotArea());
        }

        Rectangle innerBounds = model.getPlotArea().innerBounds;

        int index = 0;
        // Each series label and each point label is given the inner plot width and height before
        // any series is drawn.
        for (index = 0; index < set.getCount(); index++)
        {
            DataLabel seriesLabel = set.getSeries(index).getDataLabel();
            seriesLabel.getTextBounds().setPlotWidth(model.getPlotArea().innerBounds.getWidth());
            seriesLabel.getTextBounds().setPlotHeight(model.getPlotArea().innerBounds.getHeight());

            for (int pointIndex = 0; pointIndex < set.get(index).getPointList().getCount(); pointIndex++)
            {
                DataLabel pointLabel = set.getSeries(index).getPoints().get(pointIndex).getDataLabel();
                pointLabel.getTextBounds().setPlotWidth(model.getPlotArea().innerBounds.getWidth());
                pointLabel.getTextBounds().setPlotHeight(model.getPlotArea().innerBounds.getHeight());
            }
        }

        // Walls are drawn before the series so the series paint over them.
        PlotArea3D.drawWalls(canvas, model, isHorizontal);

        // A hidden plot area skips all series drawing but still gets walls, axes, chart title,
        // data table and legend; axis titles are skipped inside applyTextLayout.
        if (!model.getPlotArea().isHidden())
        {
            // Each group of chart type codes maps to one renderer; any code not listed draws no
            // series.
            switch (model.getChartType())
            {
                case 3:
                    AreaRenderer.draw(canvas, model, unRotatedLabelRadius, crossesAt, labelPadding);
                    break;

                case 4:
                    // Codes 4 and 5 share the stacked area renderer and differ only in its final
                    // flag.
                    AreaRenderer.drawStacked(canvas, model, unRotatedLabelRadius, crossesAt, labelPadding, false);
                    break;

                case 5:
                    AreaRenderer.drawStacked(canvas, model, unRotatedLabelRadius, crossesAt, labelPadding, true);
                    break;

                case 9:
                case 24:
                case 31:
                case 53:
                    BarRenderer.drawClustered(canvas, model, text_radius, crossesAt, labelPadding);
                    break;

                case 10:
                case 25:
                case 32:
                case 54:
                    BarRenderer.drawStacked(canvas, model, crossesAt, labelPadding);
                    break;

                case 11:
                case 26:
                case 33:
                case 55:
                    BarRenderer.drawPercentStacked(canvas, model, crossesAt, labelPadding);
                    break;

                case 17:
                case 27:
                case 34:
                case 56:
                    ColumnRenderer.drawClustered(canvas, model, unRotatedLabelRadius, crossesAt, labelPadding);
                    break;

                case 18:
                case 21:
                case 28:
                case 50:
                    ColumnRenderer.drawShaped(canvas, model, unRotatedLabelRadius, crossesAt, labelPadding);
                    break;

                case 19:
                case 22:
                case 29:
                case 51:
                    ColumnRenderer.drawStacked(canvas, model, crossesAt, labelPadding);
                    break;

                case 20:
                case 23:
                case 30:
                case 52:
                    ColumnRenderer.drawPercentStacked(canvas, model, crossesAt, labelPadding);
                    break;

                case 43:
                    ColumnRenderer.drawStandard(canvas, model, unRotatedLabelRadius, crossesAt, labelPadding);
                    break;

                case 45:
                case 48:
                    PlotBoundsCalculator.drawRadar(canvas, model);
                    break;

                default:
                    break;
            }
        }

        boolean stateSaved = false;
        GraphicsState state = null;
        // When both chart and plot area formats are default and smoothing is not already mode 4,
        // the canvas state is saved and mode 4 set for the axes; stateSaved records whether a
        // restore is owed.
        if ((model.getChartArea().getFormat().isDefault() && model.getPlotArea().getFormat().isDefault())
                && (model.getCanvas().getSmoothingMode() != 4))
        {
            state = model.getCanvas().save();
            stateSaved = true;
            model.getCanvas().setSmoothingMode(4, false);
        }

        if (model.getValueAxis().isVisible())
        {
            if (isHorizontal)
            {
                AxisRenderer.drawValueAxisHorizontal(canvas, model.getValueAxis());
            }
            else
            {
                AxisRenderer.drawValueAxis(canvas, model.getValueAxis());
            }
        }

        if (model.getCategoryAxis().isVisible())
        {
            if (isHorizontal)
            {
                AxisRenderer.drawCategoryAxisHorizontal(canvas, model.getCategoryAxis(), labelPadding, innerBounds);
            }
            else
            {
                AxisRenderer.drawCategoryAxis(canvas, model.getCategoryAxis(), labelPadding, innerBounds,
                        isHorizontal);
            }
        }

        if (model.getSeriesAxis().isVisible())
        {
            AxisRenderer.drawSeriesAxis(canvas, model.getSeriesAxis());
        }

        // Restore only if this method saved; the same pattern repeats for the data table and, with
        // the legend area format, for the legend.
        if ((model.getChartArea().getFormat().isDefault() && model.getPlotArea().getFormat().isDefault())
                && stateSaved)
        {
            model.getCanvas().restore(state);
        }

        // Axis titles are drawn after the restore, with the canvas's own smoothing mode.
        if (model.getValueAxis().getTitle().isVisible() && model.getValueAxis().isVisible())
        {
            applyTextLayout(model, canvas, model.getValueAxis());
        }

        if (model.getCategoryAxis().getTitle().isVisible() && model.getCategoryAxis().isVisible())
        {
            applyTextLayout(model, canvas, model.getCategoryAxis());
        }

        if (model.getSeriesAxis().getTitle().isVisible() && model.getSeriesAxis().isVisible())
        {
            applyTextLayout(model, canvas, model.getSeriesAxis());
        }

        if (model.getTitle().isVisible())
        {
            TitleRenderer.draw(model, model.getTitle());
        }

        if (model.hasDataTable())
        {
            stateSaved = false;
            state = null;
            if ((model.getChartArea().getFormat().isDefault() && model.getPlotArea().getFormat().isDefault())
                    && (model.getCanvas().getSmoothingMode() != 4))
            {
                state = model.getCanvas().save();
                stateSaved = true;
                model.getCanvas().setSmoothingMode(4, false);
            }

            // The table is drawn at the x, y and width set during layout; its height is not
            // passed.
            DataTableRenderer.draw(canvas, model.getDataTable(), model.getDataTable().bounds.getX(),
                    model.getDataTable().bounds.getY(), model.getDataTable().bounds.getWidth(), isHorizontal, false);
            if ((model.getChartArea().getFormat().isDefault() && model.getPlotArea().getFormat().isDefault())
                    && stateSaved)
            {
                model.getCanvas().restore(state);
            }

        }

        if (model.hasLegend())
        {
            stateSaved = false;
            state = null;

            if ((model.getChartArea().getFormat().isDefault()
                    && model.getLegend().getArea().getFormat().isDefault())
                    && (model.getCanvas().getSmoothingMode() != 4))
            {
                state = model.getCanvas().save();
                stateSaved = true;
                model.getCanvas().setSmoothingMode(4, false);
            }

            // The same condition as in layout picks how the legend is produced, reading the
            // manualLayout flag stored there.
            if ((model.getChartType() != 48) && (model.getChartType() != 45) && !model.getLegend().manualLayout)
            {
                GridLegendRenderer.drawLegend(canvas, model.getLegend(), isHorizontal, false, context);
            }
            else
            {
                GridLegendRenderer.layoutLegend(canvas, model.getLegend(), context);
            }

            if ((model.getChartArea().getFormat().isDefault()
                    && model.getLegend().getArea().getFormat().isDefault())
                    && stateSaved)
            {
                model.getCanvas().restore(state);
            }

        }

        return;
    }

    /**
     * Only chart type codes 45 and 48 are changed; every other code returns untouched.
     */
    private static void prepareLayout(ClassicChartModel model)
    {
        switch (model.getChartType())
        {
            case 45:
            case 48:

                // Series with lines get their markers shown. The axis and gridline settings inside
                // the loop are the same on every pass, so one series is enough to apply them.
                for (ChartLayoutContext context : (Iterable<ChartLayoutContext>) model.getChartSet())
                {
                    if (context.hasLines())
                    {
                        context.setMarkersVisible(true);
                    }

                    model.setGridlinesVisible(false);
                    model.getCategoryAxis().setVisible(false);
                    model.getCategoryAxis().getTitle().setText("");
                    model.getValueAxis().setVisible(false);
                    model.getValueAxis().getTitle().setText("");
                    model.getCategoryAxis().setMajorTickMark(0);
                    model.getCategoryAxis().setMinorTickMark(0);
                    model.getValueAxis().setMajorTickMark(0);
                    model.getValueAxis().setMinorTickMark(0);
                }

                // Elevation is clamped to 1..90 for these types, e.g. 0 becomes 1 and 120 becomes
                // 90.
                if (model.getElevation() < 1)
                {
                    model.setElevation(1);
                }

                if (model.getElevation() > 90)
                {
                    model.setElevation(90);
                }

                break;

            default:
                break;
        }
    }

    // Corners of the rotated plot base, ordered for the current rotation quadrant.
    static PointF[] getOuterCorners(ClassicChartModel model)
    {
        // Projection origin: the horizontal centre of the plot frame on its bottom line.
        PointF center = new PointF(model.getPlotFrame().getCenterX(), model.getPlotFrame().getBottom());

        // Rotation is folded into 0..45 within each 90 degrees: 30 stays 30, 70 becomes 20 and 100
        // gives 10.
        int theta = model.getRotation() % 90;
        if (theta >= 45)
        {
            theta = 90 - theta;
        }

        // Quadrant counts 45-degree steps; rotations from 0 to 404 give 0 to 8, and 8 (360 to 404)
        // is treated like 0.
        int quadrant = model.getRotation() / 45;
        float width, depth;

        // In quadrants 1, 2, 5 and 6, and for any other value, the frame's depth runs across the
        // screen and its width recedes, so the two are swapped.
        switch (quadrant)
        {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:

                width = model.getPlotFrame().getWidth();
                depth = model.getPlotFrame().getDepth();
                break;

            case 1:
            case 2:
            case 5:
            case 6:
            default:

                width = model.getPlotFrame().getDepth();
                depth = model.getPlotFrame().getWidth();
                break;
        }

        // Receding edges shift horizontally by depth * sin(theta) and vertically by depth *
        // sin(elevation); depth 100 at theta 30 and elevation 30 gives 50 and 50.
        float depthOffset = depth * ((float) Math.sin(
                theta * Math.PI / 180.0));
        float elevationOffset = depth * ((float) Math.sin(
                model.getElevation() * Math.PI / 180.0));

        // corners only reorders references to the objects in points, so each returned PointF is
        // the same object as one of points.
        PointF[] points = new PointF[4];
        PointF[] corners = new PointF[4];

        MathUtil.initPoints(points);
        MathUtil.initPoints(corners);
        // A quadrant outside 0..8 matches no case, and the corners keep what MathUtil.initPoints
        // gave them.
        switch (quadrant)
        {
            case 0:
            case 8:

                // Worked case for centre (200, 300), width 200, depth 100, rotation 30, elevation
                // 30: the points are (75, 325), (275, 325), (325, 275) and (125, 275).
                points[0].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[1].setX((points[0].getX() + width));
                points[2].setX((points[1].getX() + depthOffset));
                points[3].setX((points[0].getX() + depthOffset));
                points[0].setY((center.getY() + (elevationOffset / 2f)));
                points[1].setY(points[0].getY());
                points[2].setY((points[1].getY() - elevationOffset));
                points[3].setY(points[2].getY());

                // The first two corners form the front edge used for the category axis; in
                // quadrants 0, 3, 4, 7 and 8 they share a y, and in 1, 2, 5 and 6 they differ by
                // elevationOffset, which is what the callers' equal-y tests pick up.
                corners[0] = points[0];
                corners[1] = points[1];
                corners[2] = points[3];
                corners[3] = points[2];
                break;

            case 1:
                // Here the swapped width runs from points[1] to points[2], and points[1] sits
                // elevationOffset lower on screen than points[0].
                points[0].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[1].setX((points[0].getX() + depthOffset));
                points[2].setX((points[1].getX() + width));
                points[3].setX((points[0].getX() + width));
                points[0].setY((center.getY() - (elevationOffset / 2f)));
                points[1].setY((points[0].getY() + elevationOffset));
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                corners[0] = points[0];
                corners[1] = points[1];
                corners[2] = points[3];
                corners[3] = points[2];
                break;

            case 2:
                points[1].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[0].setX((points[1].getX() + depthOffset));
                points[2].setX((points[1].getX() + width));
                points[3].setX((points[0].getX() + width));
                points[0].setY((center.getY() - (elevationOffset / 2f)));
                points[1].setY((points[0].getY() + elevationOffset));
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                corners[0] = points[3];
                corners[1] = points[2];
                corners[2] = points[0];
                corners[3] = points[1];
                break;

            case 3:
                points[1].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[0].setX((points[1].getX() + width));
                points[2].setX((points[1].getX() + depthOffset));
                points[3].setX((points[2].getX() + width));
                points[0].setY((center.getY() - (elevationOffset / 2f)));
                points[1].setY(points[0].getY());
                points[2].setY((points[1].getY() + elevationOffset));
                points[3].setY(points[2].getY());

                corners[0] = points[3];
                corners[1] = points[2];
                corners[2] = points[0];
                corners[3] = points[1];
                break;

            case 4:
                // From quadrant 4 on, the construction starts at the right end: one of the first
                // two points lies half the projected span right of centre and the others step
                // leftwards from it.
                points[0].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[1].setX((points[0].getX() - width));
                points[2].setX((points[1].getX() - depthOffset));
                points[3].setX((points[2].getX() + width));
                points[0].setY((center.getY() - (elevationOffset / 2f)));
                points[1].setY(points[0].getY());
                points[2].setY((points[1].getY() + elevationOffset));
                points[3].setY(points[2].getY());

                corners[0] = points[3];
                corners[1] = points[2];
                corners[2] = points[0];
                corners[3] = points[1];
                break;

            case 5:
                points[0].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[1].setX((points[0].getX() - depthOffset));
                points[2].setX((points[1].getX() - width));
                points[3].setX((points[0].getX() - width));
                points[0].setY((center.getY() + (elevationOffset / 2f)));
                points[1].setY((points[0].getY() - elevationOffset));
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                corners[0] = points[3];
                corners[1] = points[2];
                corners[2] = points[0];
                corners[3] = points[1];
                break;

            case 6:
                points[1].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[0].setX((points[1].getX() - depthOffset));
                points[2].setX((points[1].getX() - width));
                points[3].setX((points[0].getX() - width));
                points[0].setY((center.getY() + (elevationOffset / 2f)));
                points[1].setY((points[0].getY() - elevationOffset));
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                corners[0] = points[0];
                corners[1] = points[1];
                corners[2] = points[3];
                corners[3] = points[2];
                break;

            case 7:
                points[1].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[0].setX((points[1].getX() - width));
                points[2].setX((points[1].getX() - depthOffset));
                points[3].setX((points[2].getX() - width));
                points[0].setY((center.getY() + (elevationOffset / 2f)));
                points[1].setY(points[0].getY());
                points[2].setY((points[1].getY() - elevationOffset));
                points[3].setY(points[2].getY());

                corners[0] = points[0];
                corners[1] = points[1];
                corners[2] = points[3];
                corners[3] = points[2];
                break;
        }
        return corners;
    }

    // The two base corners along the depth edge for the current rotation quadrant.
    static PointF[] getInnerCorners(ClassicChartModel model)
    {
        PointF center = new PointF(model.getPlotFrame().getCenterX(), model.getPlotFrame().getBottom());

        // Same theta fold, quadrant and width/depth swap as in getOuterCorners.
        int theta = model.getRotation() % 90;
        if (theta >= 45)
        {
            theta = 90 - theta;
        }

        int quadrant = model.getRotation() / 45;
        float width, depth;

        switch (quadrant)
        {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:

                width = model.getPlotFrame().getWidth();
                depth = model.getPlotFrame().getDepth();
                break;

            case 1:
            case 2:
            case 5:
            case 6:
            default:

                width = model.getPlotFrame().getDepth();
                depth = model.getPlotFrame().getWidth();
                break;
        }

        float depthOffset = depth * ((float) Math.sin(
                theta * Math.PI / 180.0));
        float elevationOffset = depth * ((float) Math.sin(
                model.getElevation() * Math.PI / 180.0));

        PointF[] points = new PointF[4];
        // Only two corners are returned, the ends of the depth edge; the four-point construction
        // matches getOuterCorners case by case.
        PointF[] corners = new PointF[2];

        MathUtil.initPoints(points);
        MathUtil.initPoints(corners);

        switch (quadrant)
        {
            case 0:
            case 8:

                points[0].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[1].setX((points[0].getX() + width));
                points[2].setX((points[1].getX() + depthOffset));
                points[3].setX((points[0].getX() + depthOffset));
                points[0].setY((center.getY() + (elevationOffset / 2f)));
                points[1].setY(points[0].getY());
                points[2].setY((points[1].getY() - elevationOffset));
                points[3].setY(points[2].getY());
                // Quadrants 0 to 3 and 8 return points[1] and points[2]; for the worked case of
                // getOuterCorners that is (275, 325) and (325, 275), a tilted edge.
                corners[0] = points[1];
                corners[1] = points[2];
                break;
            case 1:

                points[0].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[1].setX((points[0].getX() + depthOffset));
                points[2].setX((points[1].getX() + width));
                points[3].setX((points[0].getX() + width));
                points[0].setY((center.getY() - (elevationOffset / 2f)));
                points[1].setY((points[0].getY() + elevationOffset));
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                corners[0] = points[1];
                corners[1] = points[2];
                break;

            case 2:
                points[1].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[0].setX((points[1].getX() + depthOffset));
                points[2].setX((points[1].getX() + width));
                points[3].setX((points[0].getX() + width));
                points[0].setY((center.getY() - (elevationOffset / 2f)));
                points[1].setY((points[0].getY() + elevationOffset));
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                corners[0] = points[1];
                corners[1] = points[2];
                break;
            case 3:

                points[1].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[0].setX((points[1].getX() + width));
                points[2].setX((points[1].getX() + depthOffset));
                points[3].setX((points[2].getX() + width));
                points[0].setY((center.getY() - (elevationOffset / 2f)));
                points[1].setY(points[0].getY());
                points[2].setY((points[1].getY() + elevationOffset));
                points[3].setY(points[2].getY());

                corners[0] = points[1];
                corners[1] = points[2];
                break;
            case 4:

                points[0].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[1].setX((points[0].getX() - width));
                points[2].setX((points[1].getX() - depthOffset));
                points[3].setX((points[2].getX() + width));
                points[0].setY((center.getY() - (elevationOffset / 2f)));
                points[1].setY(points[0].getY());
                points[2].setY((points[1].getY() + elevationOffset));
                points[3].setY(points[2].getY());

                // Quadrants 4 to 7 return points[0] and points[3]; the pair shares a y in 5 and 6
                // and differs by elevationOffset in 4 and 7.
                corners[0] = points[0];
                corners[1] = points[3];
                break;
            case 5:

                points[0].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[1].setX((points[0].getX() - depthOffset));
                points[2].setX((points[1].getX() - width));
                points[3].setX((points[0].getX() - width));
                points[0].setY((center.getY() + (elevationOffset / 2f)));
                points[1].setY((points[0].getY() - elevationOffset));
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                corners[0] = points[0];
                corners[1] = points[3];
                break;

            case 6:
                points[1].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[0].setX((points[1].getX() - depthOffset));
                points[2].setX((points[1].getX() - width));
                points[3].setX((points[0].getX() - width));
                points[0].setY((center.getY() + (elevationOffset / 2f)));
                points[1].setY((points[0].getY() - elevationOffset));
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                corners[0] = points[0];
                corners[1] = points[3];
                break;

            case 7:

                points[1].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[0].setX((points[1].getX() - width));
                points[2].setX((points[1].getX() - depthOffset));
                points[3].setX((points[2].getX() - width));
                points[0].setY((center.getY() + (elevationOffset / 2f)));
                points[1].setY(points[0].getY());
                points[2].setY((points[1].getY() - elevationOffset));
                points[3].setY(points[2].getY());

                corners[0] = points[0];
                corners[1] = points[3];
                break;
        }
        return corners;
    }

    // The base corner the value axis starts from for the current rotation quadrant.
    static PointF getAnchorPoint(ClassicChartModel model)
    {
        PointF center = new PointF(model.getPlotFrame().getCenterX(), model.getPlotFrame().getBottom());

        int theta = model.getRotation() % 90;
        if (theta >= 45)
        {
            theta = 90 - theta;
        }

        int quadrant = model.getRotation() / 45;
        float width, depth;

        switch (quadrant)
        {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:

                width = model.getPlotFrame().getWidth();
                depth = model.getPlotFrame().getDepth();
                break;

            case 1:
            case 2:
            case 5:
            case 6:
            default:

                width = model.getPlotFrame().getDepth();
                depth = model.getPlotFrame().getWidth();
                break;
        }

        float depthOffset = depth * ((float) Math.sin(
                theta * Math.PI / 180.0));
        float elevationOffset = depth * ((float) Math.sin(
                model.getElevation() * Math.PI / 180.0));

        PointF[] points = new PointF[4];
        // Starts as an empty point and stays so for a quadrant outside 0..8.
        PointF anchor = PointF.empty();

        MathUtil.initPoints(points);

        switch (quadrant)
        {
            case 0:
            case 8:

                points[0].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[1].setX(points[0].getX() + width);
                points[2].setX(points[1].getX() + depthOffset);
                points[3].setX(points[0].getX() + depthOffset);
                points[0].setY(center.getY() + (elevationOffset / 2f));
                points[1].setY(points[0].getY());
                points[2].setY(points[1].getY() - elevationOffset);
                points[3].setY(points[2].getY());

                // Quadrants 0 and 8 anchor at points[0]; in the worked case of getOuterCorners
                // this is (75, 325), the left front corner.
                anchor = points[0];
                break;
            case 1:

                points[0].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[1].setX(points[0].getX() + depthOffset);
                points[2].setX(points[1].getX() + width);
                points[3].setX(points[0].getX() + width);
                points[0].setY(center.getY() - (elevationOffset / 2f));
                points[1].setY(points[0].getY() + elevationOffset);
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                // Quadrant 1 anchors at points[2], the right end of the swapped-width edge; each
                // quadrant picks a different point, so the cases are not interchangeable.
                anchor = points[2];
                break;

            case 2:
                points[1].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[0].setX(points[1].getX() + depthOffset);
                points[2].setX(points[1].getX() + width);
                points[3].setX(points[0].getX() + width);
                points[0].setY(center.getY() - (elevationOffset / 2f));
                points[1].setY(points[0].getY() + elevationOffset);
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                anchor = points[1];
                break;
            case 3:

                points[1].setX((center.getX() - ((width + depthOffset) / 2f)));
                points[0].setX(points[1].getX() + width);
                points[2].setX(points[1].getX() + depthOffset);
                points[3].setX(points[2].getX() + width);
                points[0].setY(center.getY() - (elevationOffset / 2f));
                points[1].setY(points[0].getY());
                points[2].setY(points[1].getY() + elevationOffset);
                points[3].setY(points[2].getY());

                anchor = points[3];
                break;
            case 4:

                points[0].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[1].setX(points[0].getX() - width);
                points[2].setX(points[1].getX() - depthOffset);
                points[3].setX(points[2].getX() + width);
                points[0].setY(center.getY() - (elevationOffset / 2f));
                points[1].setY(points[0].getY());
                points[2].setY(points[1].getY() + elevationOffset);
                points[3].setY(points[2].getY());

                anchor = points[2];
                break;
            case 5:

                points[0].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[1].setX(points[0].getX() - depthOffset);
                points[2].setX(points[1].getX() - width);
                points[3].setX(points[0].getX() - width);
                points[0].setY(center.getY() + (elevationOffset / 2f));
                points[1].setY(points[0].getY() - elevationOffset);
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                anchor = points[0];
                break;
            case 6:

                points[1].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[0].setX(points[1].getX() - depthOffset);
                points[2].setX(points[1].getX() - width);
                points[3].setX(points[0].getX() - width);
                points[0].setY(center.getY() + (elevationOffset / 2f));
                points[1].setY(points[0].getY() - elevationOffset);
                points[2].setY(points[1].getY());
                points[3].setY(points[0].getY());

                anchor = points[3];
                break;
            case 7:

                points[1].setX((center.getX() + ((width + depthOffset) / 2f)));
                points[0].setX(points[1].getX() - width);
                points[2].setX(points[1].getX() - depthOffset);
                points[3].setX(points[2].getX() - width);
                points[0].setY(center.getY() + (elevationOffset / 2f));
                points[1].setY(points[0].getY());
                points[2].setY(points[1].getY() - elevationOffset);
                points[3].setY(points[2].getY());

                anchor = points[1];
                break;

        }
        return anchor;
    }

    // The ends of the category axis: the front edge of the plot base.
    static PointF[] getCategoryAxisEnds(ClassicChartModel model)
    {
        // Returns the same PointF objects that getOuterCorners built, not copies.
        PointF[] corners = getOuterCorners(model);
        return new PointF[] { corners[0], corners[1] };
    }

    // The ends of the value axis: up the plot's height from the base corner it starts from.
    static PointF[] getValueAxisEnds(ClassicChartModel model)
    {
        PointF anchor = getAnchorPoint(model);
        // The top end is straight above the anchor by the frame height: anchor (75, 325) with
        // height 200 gives (75, 125).
        return new PointF[] { anchor, new PointF(anchor.getX(), anchor.getY() - model.getPlotFrame().getHeight()) };
    }

    private static void applyTextLayout(ClassicChartModel model, Canvas canvas,
            Axis ax)
            throws Exception
    {
        // The title is not drawn when the plot area of the axis's own chart is hidden.
        if (ax.getChart().getPlotArea()
                .isHidden())
        {
            return;
        }
        TitleRenderer.draw(model, ax.getTitle());
    }

    /**
     * Horizontal room a label of the given size takes along a rotated edge: the side facing the
     * viewer plus the other side scaled by sin(theta).
     */
    private static int getProjectedWidth(ClassicChartModel model, Size bounds)
    {
        int theta = model.getRotation() % 90;
        if (theta >= 45)
        {
            theta = 90 - theta;
        }

        int primary;
        int secondary;
        int quadrant = model.getRotation() / 45;
        switch (quadrant)
        {
            case 0:
            case 3:
            case 4:
            case 7:
            case 8:
                primary = bounds.getWidth();
                secondary = bounds.getHeight();
                break;

            case 1:
            case 2:
            case 5:
            case 6:
            default:
                primary = bounds.getHeight();
                secondary = bounds.getWidth();
                break;
        }

        // E.g. 40 x 10 at rotation 30 gives 40 + (int)(10 * 0.5) = 45; at rotation 60 theta folds
        // to 30 and quadrant 1 swaps the sides, giving 10 + 20 = 30.
        return primary + (int) (secondary * Math.sin(theta * Math.PI / 180.0));
    }

    /**
     * Measures an axis title and takes the room it needs out of labelBox[0], then refits the 3D
     * frame into what is left. The title goes beside the plot when the axis runs sideways and
     * below it otherwise; on the below path, negative elevation clears the title text.
     */
    private static void adjustLabelPosition(Canvas canvas, Axis axis, Rectangle plotBounds, Rectangle[] labelBox,
            boolean horizontal)
            throws Exception
    {
        boolean sideways = horizontal;

        Size.empty();
        ClassicChartModel model = axis.getChart();

        // Axis direction 1 flips the orientation test, so with direction 1 on a non-bar chart the
        // title is placed beside the plot.
        if (axis.getDirection() == 1)
        {
            sideways = !sideways;
        }

        if (sideways)
        {
            // Sideways titles may use 80% of the box in each dimension.
            SizeF sizeF = new SizeF(labelBox[0].getWidth() * 0.8f, labelBox[0].getHeight() * 0.8f);
            Size size = TitleRenderer.measure(model.getCanvas(), axis.getTitle(), sizeF);
            axis.getTitle().getLayout().bounds.setSize(size);
            PointF anchor = getAnchorPoint(model);
            // Anchor left of centre puts the title on the left: when the room from plotBounds.x to
            // the anchor is less than the title width, the box's left edge moves right by the full
            // title width.
            if (anchor.getX() < model.getPlotFrame().getCenterX())
            {
                int space = (int) (anchor.getX() - plotBounds.getX());
                if (space < size.getWidth())
                {
                    labelBox[0].setX(labelBox[0].getX() + size.getWidth());
                    labelBox[0].setWidth(labelBox[0].getWidth() - size.getWidth());
                }
            }
            else
            {
                // On the right, a title that does not fit is pinned to the box's right edge,
                // vertically centred, and the box loses its width.
                int space = (int) (labelBox[0].getRight() - anchor.getX());
                if (space < size.getWidth())
                {
                    axis.getTitle().getLayout().bounds
                            .setX(labelBox[0].getRight() - size.getWidth());
                    axis.getTitle().getLayout().bounds.setY(labelBox[0].getY()
                            + ((labelBox[0].getHeight() - size.getHeight()) / 2));
                    labelBox[0].setWidth(labelBox[0].getWidth() - size.getWidth());
                }
            }

            // Refit into the reduced box, passing the sideways flag as the orientation.
            PlotArea3D.fit(model, labelBox[0], sideways);
        }
        else
        {
            // Titles below the plot are placed against the front edge of the base.
            PointF[] corners = getOuterCorners(model);

            int middle;

            SizeF sizeF;

            Size size;

            // At zero elevation the title sits lineGap above the box bottom and the box is
            // shortened only by the part of title plus gap not already free below the front
            // corner; no refit follows on this path.
            if (model.getElevation() == 0)
            {
                sizeF = new SizeF(labelBox[0].getWidth() * 0.8f, labelBox[0].getHeight() * 0.7f);
                size = TitleRenderer.measure(canvas, axis.getTitle(), sizeF);
                axis.getTitle().getLayout().bounds.setSize(size);
                axis.getTitle().getLayout().bounds.setY((labelBox[0].getBottom() - size.getHeight()) - lineGap);
                // E.g. box bottom 400, front corner y 390 and a 20-pixel title: 10 pixels are free
                // but 22 are needed, so the height shrinks by 12.
                if ((labelBox[0].getBottom() - ((int) corners[0].getY())) < (size.getHeight() + lineGap))
                {
                    labelBox[0].setHeight(labelBox[0].getHeight() - ((size.getHeight() + lineGap)
                            - (labelBox[0].getBottom() - ((int) corners[0].getY()))));
                }
            }
            else if (model.getElevation() > 0)
            {
                if (corners[0].getY() == corners[1].getY())
                {
                    sizeF = new SizeF(labelBox[0].getWidth() * 0.8f, labelBox[0].getHeight() * 0.7f);
                    size = TitleRenderer.measure(canvas, axis.getTitle(), sizeF);
                    axis.getTitle().getLayout().bounds.setSize(size);
                    if (horizontal)
                    {
                        axis.getTitle().getLayout().bounds
                                .setY((labelBox[0].getBottom() - size.getHeight()) - lineGap);
                    }
                    else
                    {
                        // For non-bar charts the y is taken from plotBounds with a gap of 2 *
                        // (lineGap * 2) = 8 pixels.
                        axis.getTitle().getLayout().bounds
                                .setY((plotBounds.getBottom() - size.getHeight()) - (2 * (lineGap * 2)));
                    }

                    if ((labelBox[0].getBottom() - ((int) corners[0].getY())) < (size.getHeight() + lineGap))
                    {
                        labelBox[0].setHeight(labelBox[0].getHeight() - ((size.getHeight() + lineGap)
                                - (labelBox[0].getBottom() - ((int) corners[0].getY()))));
                    }

                }
                else
                {
                    // A tilted front edge leaves less room, so the title is measured against only
                    // 30% of the box.
                    sizeF = new SizeF(labelBox[0].getWidth() * 0.3f, labelBox[0].getHeight() * 0.3f);
                    size = TitleRenderer.measure(canvas, axis.getTitle(), sizeF);
                    axis.getTitle().getLayout().bounds.setSize(size);
                    switch (model.getRotation() / 45)
                    {
                        case 1:
                        case 5:

                            // The cast applies to the absolute sum before integer halving: x
                            // values 75.4 and 275.2 give (int) 350.6 = 350 and a midpoint of 175.
                            // In quadrants 1 and 5 a title wider than the room left of that
                            // midpoint pushes the left edge right by the shortfall.
                            middle = (int) Math.abs(corners[0].getX() + corners[1].getX()) / 2;
                            if ((middle - labelBox[0].getX()) < size.getWidth())
                            {
                                int overlap = size.getWidth() - (middle - labelBox[0].getX());
                                labelBox[0].setX(labelBox[0].getX() + overlap);
                                labelBox[0].setWidth(labelBox[0].getWidth() - overlap);
                            }

                            break;

                        case 2:
                        case 6:

                            // Quadrants 2 and 6 make the same test against the room right of the
                            // midpoint and narrow the box.
                            middle = (int) Math.abs(corners[0].getX() + corners[1].getX()) / 2;
                            if ((labelBox[0].getRight() - middle) < size.getWidth())
                            {
                                int overlap = size.getWidth() - (labelBox[0].getRight() - middle);
                                labelBox[0].setWidth(labelBox[0].getWidth() - overlap);
                            }

                            break;

                        default:
                            break;
                    }

                    // Vertical test at the edge's mid y: corner ys 325 and 275 give 300; with box
                    // bottom 310 and a 20-pixel title only 10 pixels are free, and the height
                    // shrinks by (20 + 2) - 10 = 12.
                    middle = (int) Math.abs(corners[0].getY() + corners[1].getY()) / 2;
                    if ((labelBox[0].getBottom() - middle) < size.getHeight())
                    {
                        labelBox[0].setHeight(labelBox[0].getHeight() - ((size.getHeight() + lineGap)
                                - (labelBox[0].getBottom() - middle)));
                    }

                }

                PlotArea3D.fit(model, labelBox[0], sideways);
            }
            else
            {
                // Negative elevation clears the title text, so this axis shows no title.
                axis.getTitle().setText("");
            }

        }

    }

    /**
     * Series-axis counterpart of adjustLabelPosition: places the title against the depth edge from
     * getInnerCorners and takes its room out of labelBox[0].
     */
    private static void adjustLabelBox(Canvas canvas, Axis axis, Rectangle[] labelBox)
            throws Exception
    {
        Size.empty();
        ClassicChartModel model = axis.getChart();
        PointF[] corners = getInnerCorners(model);

        int middle;
        Size size;
        SizeF sizeF;

        // At zero elevation the title is measured and kept lineGap above the box bottom, and the
        // box is shortened by any part of title plus gap not free below the first corner.
        if (model.getElevation() == 0)
        {
            sizeF = new SizeF(labelBox[0].getWidth() * 0.8f, labelBox[0].getHeight() * 0.7f);
            size = TitleRenderer.measure(canvas, axis.getTitle(), sizeF);
            axis.getTitle().getLayout().bounds.setSize(size);
            axis.getTitle().getLayout().bounds.setY((labelBox[0].getBottom() - size.getHeight()) - lineGap);
            if ((labelBox[0].getBottom() - ((int) corners[0].getY())) < (size.getHeight() + lineGap))
            {
                labelBox[0].setHeight(labelBox[0].getHeight() - ((size.getHeight() + lineGap)
                        - (labelBox[0].getBottom() - ((int) corners[0].getY()))));
            }
        }

        if (model.getElevation() > 0)
        {
            // A level depth edge is handled like the zero-elevation case.
            if (corners[0].getY() == corners[1].getY())
            {
                sizeF = new SizeF(labelBox[0].getWidth() * 0.8f, labelBox[0].getHeight() * 0.7f);
                size = TitleRenderer.measure(canvas, axis.getTitle(), sizeF);
                axis.getTitle().getLayout().bounds.setSize(size);
                axis.getTitle().getLayout().bounds.setY((labelBox[0].getBottom() - size.getHeight()) - lineGap);
                if ((labelBox[0].getBottom() - ((int) corners[0].getY())) < (size.getHeight() + lineGap))
                {
                    labelBox[0].setHeight(labelBox[0].getHeight() - ((size.getHeight() + lineGap)
                            - (labelBox[0].getBottom() - ((int) corners[0].getY()))));
                }
            }
            else
            {
                // Tilted edges measure against 30% of the box; quadrants 0, 4 and 8 need room
                // right of the edge midpoint and 3 and 7 left of it, matching where layoutLabels
                // places the series title.
                sizeF = new SizeF(labelBox[0].getWidth() * 0.3f, labelBox[0].getHeight() * 0.3f);
                size = TitleRenderer.measure(canvas, axis.getTitle(), sizeF);
                axis.getTitle().getLayout().bounds.setSize(size);
                switch (model.getRotation() / 45)
                {
                    case 0:
                    case 4:
                    case 8:
                        middle = (int) Math.abs(corners[0].getX() + corners[1].getX()) / 2;
                        if ((labelBox[0].getRight() - middle) < size.getWidth()) //Right
                        {
                            int overlap = size.getWidth() - (labelBox[0].getRight() - middle);
                            labelBox[0].setWidth(labelBox[0].getWidth() - overlap);
                        }

                        break;

                    case 3:
                    case 7:
                        middle = (int) Math.abs(corners[0].getX() + corners[1].getX()) / 2;
                        if ((middle - labelBox[0].getX()) < size.getWidth()) //Left
                        {
                            int overlap = size.getWidth() - (middle - labelBox[0].getX());
                            labelBox[0].setX(labelBox[0].getX() + overlap);
                            labelBox[0].setWidth(labelBox[0].getWidth() - overlap);
                        }

                        break;

                    default:
                        break;
                }

                // Then the same bottom test as in adjustLabelPosition, against the mid y of the
                // two corners.
                middle = (int) Math.abs(corners[0].getY() + corners[1].getY()) / 2;
                if ((labelBox[0].getBottom() - middle) < size.getHeight())
                {
                    labelBox[0].setHeight(labelBox[0].getHeight() - ((size.getHeight() + lineGap)
                            - (labelBox[0].getBottom() - middle)));
                }

            }

            // The refit passes false as the orientation for the series axis.
            PlotArea3D.fit(model, labelBox[0], false);
        }
        else
        {
            axis.getTitle().setText("");
        }

    }

    /**
     * Sets the x and y of an axis title from the final plot geometry, leaving room for that axis's
     * tick labels; it changes the title's bounds and, for a non-value axis, the width of the label
     * size passed in.
     */
    private static void positionLeaderLabels(Axis axis, Rectangle plotBounds, boolean horizontal,
            Size valueLabelSize, Size categoryLabelSize, int padding)
    {
        boolean sideways = horizontal;

        Size labelSize;
        Size.empty();
        ClassicChartModel model = axis.getChart();

        // Direction 1 uses the value-label size and flips the orientation; any other direction
        // uses the category-label size.
        if (axis.getDirection() == 1)
        {
            labelSize = valueLabelSize;
            sideways = !horizontal;
        }
        else
        {
            // labelSize is the caller's Size object, so the added padding stays on
            // categoryLabelSize after this returns.
            labelSize = categoryLabelSize;
            if (axis.getTickLabelPosition() != 3)
            {
                labelSize.setWidth(labelSize.getWidth() + padding);
            }

        }

        if (sideways)
        {
            // Size comes from the bounds set when the title was measured in adjustLabelPosition.
            Size titleSize = axis.getTitle().getLayout().bounds.getSize();
            PointF anchor = getAnchorPoint(model);
            // Left of centre: the title's right edge sits at the anchor, or left of the tick
            // labels when their position code is not 3.
            if (anchor.getX() < model.getPlotFrame().getCenterX())
            {
                if (axis.getTickLabelPosition() == 3)
                {
                    axis.getTitle().getLayout().bounds
                            .setX((int) (anchor.getX() - titleSize.getWidth()));
                }
                else
                {
                    axis.getTitle().getLayout().bounds
                            .setX((int) (anchor.getX() - labelSize.getWidth() - titleSize.getWidth()));
                }

                // Vertically centred on the frame's middle: anchor y 325, frame height 200 and a
                // 20-pixel title give 325 - 100 - 10 = 215.
                axis.getTitle().getLayout().bounds
                        .setY((int) (anchor.getY() - model.getPlotFrame().getHeight() / 2f
                                - titleSize.getHeight() / 2));
            }
            else if ((int) (plotBounds.getRight() - anchor.getX()) >= titleSize.getWidth())
            {
                // On the right the title is moved only when plotBounds has room for its width
                // beyond the anchor; otherwise its position stays as it was.
                if (axis.getTickLabelPosition() == 3)
                {
                    axis.getTitle().getLayout().bounds
                            .setX((int) anchor.getX());
                }
                else
                {
                    axis.getTitle().getLayout().bounds
                            .setX((int) (anchor.getX() + labelSize.getWidth()));
                }

                axis.getTitle().getLayout().bounds
                        .setY((int) (anchor.getY() - model.getPlotFrame().getHeight() / 2f
                                - titleSize.getHeight() / 2));
            }

        }
        else
        {
            PointF[] corners = getOuterCorners(model);
            // Level front edge: centred on the edge midpoint for non-negative elevation, y
            // unchanged.
            if (corners[0].getY() == corners[1].getY())
            {
                if (model.getElevation() >= 0)
                {
                    axis.getTitle().getLayout().bounds
                            .setX((int) (((corners[0].getX() + corners[1].getX()) / 2f)
                                    - (axis.getTitle().getLayout().bounds.getWidth() / 2)));
                }

            }
            else
            {
                float minX = (corners[0].getX() >= corners[1].getX()) ? corners[1].getX()
                        : corners[0].getX();
                float maxX = (corners[0].getX() >= corners[1].getX()) ? corners[0].getX()
                        : corners[1].getX();

                // Tilted front edge: rotations 45..89 and 225..269 put the title left of the
                // midpoint, past its own width and the projected label width; other rotations put
                // it right of the midpoint by the projected width.
                if (((model.getRotation() >= 45) && (model.getRotation() < 90))
                        || ((model.getRotation() >= 225) && (model.getRotation() < 270)))
                {
                    axis.getTitle().getLayout().bounds
                            .setX((int) (Math.abs(corners[0].getX() + corners[1].getX()) / 2f
                                    - axis.getTitle().getLayout().bounds.getWidth() - getProjectedWidth(
                                    model, labelSize)));
                }
                else
                {
                    axis.getTitle().getLayout().bounds
                            .setX((int) (Math.abs(corners[0].getX() + corners[1].getX()) / 2f + getProjectedWidth(
                                    model, labelSize)));
                }

                // y is the midpoint of the two corner ys.
                axis.getTitle().getLayout().bounds.setY((int) ((Math.abs(corners[0].getY() + corners[1].getY()) / 2f)));
            }

        }

    }

    /**
     * Gives the series axis one label per series name and a scale from 0 to the series count.
     */
    private static void updateSeriesData(ClassicChartModel model)
    {
        Axis axis = model.getSeriesAxis();
        ArrayList labels = model.getSeriesAxis().labels;
        List context = model.getChartSet().getSeriesList();
        // Names are appended to the existing label list in series order.
        for (int i = 0; i < context.size(); i++)
        {
            CollectionUtil.add(labels, ((ChartLayoutContext) (context.get(i))).getName());
        }

        // Three series give minimum 0 and maximum 3; the major unit comes from the axis default
        // and the minor unit is half of it, e.g. 1 and 0.5.
        axis.setMinimum(0.0);
        axis.setMaximum((double) context.size());
        axis.setMajorUnit(axis.getDefaultMajorUnit());
        axis.setMinorUnit(axis.getMajorUnit() / 2.0);
    }

    /**
     * Chart type codes 4 and 5, the two drawn by AreaRenderer.drawStacked, get gap width 20; other
     * codes keep theirs.
     */
    private static void applySpacing(ClassicChartModel model)
    {
        if ((model.getChartType() == 4) ||
                (model.getChartType() == 5))
        {
            model.setGapWidth(20);
        }
    }
}
