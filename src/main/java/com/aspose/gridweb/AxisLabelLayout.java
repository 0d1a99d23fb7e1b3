package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Iterator;
import com.aspose.gridweb.internal.system.drawing.Size;
import java.util.Collections;
import com.aspose.gridweb.common.util.PathBounds;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.DoubleHelper;
import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.globalization.ThreadContext;
import com.aspose.gridweb.drawing.system.FloatUtil;
import com.aspose.gridweb.internal.system.globalization.CultureInfo;
import com.aspose.gridweb.internal.system.DateUtil;
import com.aspose.gridweb.MathUtil;

final class AxisLabelLayout {

    static void renderChart(ChartModel chart) throws Exception {
        DataLabelRenderer.initialize(chart, chart.getSeries());

        Object mostBackSeries = null;
        Canvas graphics = chart.getCanvas();
        CellCollection series = chart.getSeries();
        if (chart.getSeries().size() == 0) return;
        if (getTickMarkPlacement(chart.getSeries().getKindFlags()) == 0) return;

        CellCollection primarySeries = new CellCollection(chart);
        CellCollection secondarySeries = new CellCollection(chart);
        for (Series s : series) {
            if (s.getAxisGroup() == 1)
                primarySeries.add(s);
            else
                secondarySeries.add(s);
        }

        // Select default series on primary & secondary axis
        Series aseries = primarySeries.getSeriesAt(0);
        Series bseries = new Series(chart, null, 14);
        if (secondarySeries.size() > 0)
            bseries = secondarySeries.getSeriesAt(0);

        // Axis locations
        boolean prim = isBorderlessKind(aseries.getChartType());
        boolean sec = isBorderlessKind(bseries.getChartType());

        int primaryAxisOnTickMark = getTickMarkPlacement(primarySeries.getKindFlags());
        int secondaryAxisOnTickMark = getTickMarkPlacement(secondarySeries.getKindFlags());

        if (secondarySeries.size() > 0 && secondaryAxisOnTickMark < primaryAxisOnTickMark
                && chart.getSecondaryValueAxis().isVisible() == false
                && chart.getSecondaryCategoryAxis().isVisible()
                && chart.getSecondaryValueAxis().crossed)
            secondaryAxisOnTickMark = primaryAxisOnTickMark;

        // Lay out the plot area
        boolean aborted = chart.getPlotArea().isAborted();
        chart.getPlotArea().updateLayout();

        Rectangle rect = chart.getPlotArea().bounds;

        // compute axis locations
        float a1 = computeValuePosition(chart.getPrimaryCategoryAxis(), rect.getLeft(), rect.getRight(), prim);
        double primaryMin1 = chart.getPrimaryCategoryAxis().getMinimum();

        float b1 = computeValuePosition(chart.getSecondaryCategoryAxis(), rect.getLeft(), rect.getRight(), sec);
        double secondaryMin1 = chart.getSecondaryCategoryAxis().getMinimum();

        float a2 = computeValuePosition(chart.getPrimaryCategoryAxis(), rect.getTop(), rect.getBottom(), prim);
        float b2 = computeValuePosition(chart.getSecondaryCategoryAxis(), rect.getTop(), rect.getBottom(), sec);

        float as1 = computeTickPosition(chart.getPrimaryValueAxis(), rect.getTop(), rect.getBottom(), prim, primarySeries);
        float bs1 = computeTickPosition(chart.getSecondaryValueAxis(), rect.getTop(), rect.getBottom(), sec, secondarySeries);

        float as2 = 0;
        float bs2 = 0;

        if (aseries.getChartType() == 74)
            a1 = rect.getLeft();
        else if (aseries.getChartType() == 12
                || aseries.getChartType() == 60)
            as2 = computeValuePosition(chart.getPrimaryValueAxis(), rect.getLeft(), rect.getRight(), !prim);
        else
            as2 = computeTickPosition(chart.getPrimaryValueAxis(), rect.getLeft(), rect.getRight(), prim, primarySeries);

        if (bseries.getChartType() == 12
                || bseries.getChartType() == 60)
            bs2 = computeValuePosition(chart.getSecondaryValueAxis(), rect.getLeft(), rect.getRight(), !sec);
        else
            bs2 = computeTickPosition(chart.getSecondaryValueAxis(), rect.getLeft(), rect.getRight(), sec, secondarySeries);

        // 1st step: draw axis labels
        if (aseries.getChartType() == 57
                || aseries.getChartType() == 59)
            AxisLabelInfoHelper.drawAxisLabels(graphics, chart.getPrimaryCategoryAxis(), rect, primaryAxisOnTickMark);
        else {
            AxisLabelInfoHelper.drawAxisLabels(graphics, chart.getPrimaryValueAxis(), rect, prim, aseries);
            AxisLabelInfoHelper.drawAxisLabels(graphics, chart.getPrimaryCategoryAxis(), rect, prim, aseries);
        }
        if (bseries.getChartType() == 57
                || bseries.getChartType() == 59)
            AxisLabelInfoHelper.drawAxisLabels(graphics, chart.getSecondaryCategoryAxis(), rect, secondaryAxisOnTickMark);
        else {
            AxisLabelInfoHelper.drawAxisLabels(graphics, chart.getSecondaryValueAxis(), rect, sec, bseries);
            AxisLabelInfoHelper.drawAxisLabels(graphics, chart.getSecondaryCategoryAxis(), rect, sec, bseries);
        }

        // 2nd step:graph of charts
        int styles = 0;
        float err1 = 0;
        float err2 = 0;
        double value = 0;
        List list = series.asList();
        ArrayList shapes = new ArrayList();
        ArrayList shapesAlt = new ArrayList();
        ArrayList areas = new ArrayList();
        ArrayList lines = new ArrayList();
        ArrayList axis = new ArrayList();
        ArrayList axisAlt = new ArrayList();
        ArrayList bubbleElements = new ArrayList();
  
        boolean isPrimBarGraphed = false,
                isPrimLineGraphed = false, isSecBarGraphed = false,
                isSecLineGraphed = false;

        int[] standardTypesA = new int[] { 37, 40 };
        int[] standardTypesB = new int[] { 38, 41 };
        int[] standardTypesC = new int[] { 39, 42 };
        int[] standardTypesCandle = new int[] { 12, 13 };
        int[] standardTypesCentered = new int[] { 75, 79 };

        for (int i = 0; i < list.size() && !aborted; i++) {
            Series serie = (Series) list.get(i);
            float cellProps1, category;
            double min;

            if (serie.getAxisGroup() == 1) {
                category = a1;
                min = primaryMin1;
                cellProps1 = a2;
                styles = primaryAxisOnTickMark;
            } else {
                category = b1;
                min = secondaryMin1;
                cellProps1 = b2;
                styles = secondaryAxisOnTickMark;
            }
            // swap axis positions if category axis
            if (chart.swapAxes) {
                if (chart.getPrimaryCategoryAxis() == chart.referenceAxis) {
                    category = a1;
                    min = primaryMin1;
                    cellProps1 = a2;
                } else {
                    category = b1;
                    min = secondaryMin1;
                    cellProps1 = b2;
                }
            }
            if (serie.hasType(14)) CollectionUtil.addItem(shapes, SeriesShapeRenderer.draw(graphics, serie, rect, cellProps1, min, styles));
            else if (serie.hasType(15)) CollectionUtil.addItem(shapes, SeriesShapeRenderer.draw(graphics, serie, rect, styles));
            else if (serie.hasType(16)) CollectionUtil.addItem(shapes, SeriesShapeRenderer.drawAlt(graphics, serie, rect, styles));
            else if (serie.hasType(6)) CollectionUtil.addItem(areas, AreaRenderer.draw(graphics, chart, serie, rect, category, min, styles));
            else if (serie.hasType(7)) CollectionUtil.addItem(areas, AreaRenderer.draw(graphics, chart, serie, rect, styles));
            else if (serie.hasType(8)) CollectionUtil.addItem(areas, AreaRenderer.drawAlt(graphics, chart, serie, rect, styles));
            else if (serie.hasType(74)) CollectionUtil.addItem(areas, PieRenderer.draw(graphics, chart, serie, rect, category, min, styles));
            else if (serie.hasType(0)) CollectionUtil.addItem(shapesAlt, ScatterRenderer.draw(graphics, chart, serie, rect, cellProps1, min, styles));
            else if (serie.hasType(1)) CollectionUtil.addItem(shapesAlt, ScatterRenderer.draw(graphics, chart, serie, rect, cellProps1, styles));
            else if (serie.hasType(2)) CollectionUtil.addItem(shapesAlt, ScatterRenderer.drawAlt(graphics, chart, serie, rect, cellProps1, styles));
            else if (serie.hasStyle(44)
                    && (isPrimBarGraphed == false || isSecBarGraphed == false)) {    // bar series - only drawn once per axis
                AxisScaler.scaleAxis(graphics, rect, serie, axis, axisAlt);
                if (serie.isInverted() == false)
                    isPrimBarGraphed = true;
                else
                    isSecBarGraphed = true;
            } else if (serie.hasStyle(35)
                    && (isPrimLineGraphed == false || isSecLineGraphed == false)) {   // line series - only drawn once per axis
                AxisScaler.scaleAxis(graphics, rect, serie, axis, axisAlt);
                if (serie.isInverted() == false)
                    isPrimLineGraphed = true;
                else
                    isSecLineGraphed = true;
            } else if (serie.hasStyle(59))
                CollectionUtil.addItem(lines, LineSeriesRenderer.draw(graphics, serie, rect, styles));
            else if (serie.matchesAny(standardTypesA))
                SeriesShapeRenderer.draw(graphics, serie, rect, cellProps1, min, styles, true);
            else if (serie.matchesAny(standardTypesB))
                SeriesShapeRenderer.draw(graphics, serie, rect, cellProps1, styles, true);
            else if (serie.matchesAny(standardTypesC))
                SeriesShapeRenderer.drawAlt(graphics, serie, rect, cellProps1, styles, true);
            else if (serie.hasStyle(60))
                ErrorBarRenderer.draw(graphics, serie, rect, cellProps1, min, styles, true);
            else if (serie.matchesAny(standardTypesCandle))
                CandleRenderer.draw(graphics, serie, rect, cellProps1, min, styles, true);
            else if (serie.hasType(78))
                CollectionUtil.addItem(shapes, SeriesShapeRenderer.drawAlt(graphics, serie, rect, cellProps1, min, styles));
            else if (serie.hasType(77))
                SeriesShapeRenderer.draw(graphics, serie, rect);
            else if (serie.hasType(76))
                AxisScaler.scaleAxis(graphics, rect, serie);
            else if (serie.matchesAny(standardTypesCentered))
                CollectionUtil.addItem(shapes, SeriesShapeRenderer.drawCentered(graphics, serie, rect, cellProps1, min, styles));
            else if (serie.hasType(73))
                CollectionUtil.addItem(bubbleElements, BubbleRenderer.draw(graphics, serie, rect, cellProps1, min, styles));
            else if (serie.hasType(80))
                AxisScaler.scaleAxis(graphics, serie, rect, axis, axisAlt);
        }

        if (aseries.isPlaceholder() == false && chart.getPrimaryValueAxis().isVisible()
                && aseries.getChartType() != 57
                && aseries.getChartType() != 59) {
            if (prim)
                AxisLabelInfoHelper.drawValueAxisTitle(graphics, chart.getPrimaryValueAxis(), chart.getPrimaryCategoryAxis().getScaleRange(), a1, rect, primaryAxisOnTickMark);
            else if ((aseries.getChartType() == 60
                    || aseries.getChartType() == 12)
                    && ("valAx".equals(chart.getPrimaryValueAxis().getTypeName())
                    || ("".equals(chart.getPrimaryValueAxis().getTypeName())
                    && chart.getPrimaryValueAxis().hidden == false))) {
                Series firstSerieLabeled = findLabelledSeries(primarySeries);
                AxisLabelInfoHelper.drawAxisTitle(graphics, chart.getPrimaryValueAxis(), chart.getPrimaryCategoryAxis().getScaleRange(), a2, rect, firstSerieLabeled);
            } else
                AxisLabelInfoHelper.drawAxisTitle(graphics, chart.getPrimaryValueAxis(), chart.getPrimaryCategoryAxis().getScaleRange(), a2, rect, primaryAxisOnTickMark);
        }
        if (bseries.isPlaceholder() == false && chart.getSecondaryValueAxis().isVisible()
                && bseries.getChartType() != 57
                && bseries.getChartType() != 59) {
            if (sec)
                AxisLabelInfoHelper.drawValueAxisTitle(graphics, chart.getSecondaryValueAxis(), chart.getSecondaryCategoryAxis().getScaleRange(), b1, rect, secondaryAxisOnTickMark);
            else if ((bseries.getChartType() == 60
                    || bseries.getChartType() == 12)) {
                Series firstSerieLabeled = findLabelledSeries(secondarySeries);
                AxisLabelInfoHelper.drawAxisTitle(graphics, chart.getSecondaryValueAxis(), chart.getSecondaryCategoryAxis().getScaleRange(), b2, rect, firstSerieLabeled);
            } else
                AxisLabelInfoHelper.drawAxisTitle(graphics, chart.getSecondaryValueAxis(), chart.getSecondaryCategoryAxis().getScaleRange(), b2, rect, secondaryAxisOnTickMark);
        }

        if (chart.getPrimaryCategoryAxis().isVisible()
                && aseries.getChartType() != 74) {
            if (prim)
                AxisLabelInfoHelper.drawAxisTicks(graphics, chart.getPrimaryCategoryAxis(), chart.getPrimaryValueAxis().getScaleRange(), as1, rect, aseries);
            else if (aseries.getChartType() != 57
                    && aseries.getChartType() != 59)
                AxisLabelInfoHelper.drawAxisTicksAlt(graphics, chart.getPrimaryCategoryAxis(), chart.getPrimaryValueAxis().getScaleRange(), as2, rect, aseries);
        }
        if (chart.getSecondaryCategoryAxis().isVisible()&&
                aseries.getChartType() != 74) {
            if (sec)
                AxisLabelInfoHelper.drawAxisTicks(graphics, chart.getSecondaryCategoryAxis(), chart.getSecondaryValueAxis().getScaleRange(), bs1, rect, bseries);
            else if (bseries.getChartType() != 57
                    && bseries.getChartType() != 59)
                AxisLabelInfoHelper.drawAxisTicksAlt(graphics, chart.getSecondaryCategoryAxis(), chart.getSecondaryValueAxis().getScaleRange(), bs2, rect, bseries);
        }
  
        // 3rd step: markers, error bars and data labels
        for (int i = 0; i < list.size(); i++) {
            Series serie = (Series) list.get(i);
            if (serie.isMarkerHidden() == false) {
                MarkerRenderer.drawMarker(graphics, serie.getStartMarker(), serie.getChartType(), rect);
                MarkerRenderer.drawMarker(graphics, serie.getEndMarker(), serie.getChartType(), rect);
            }
        }
        for (int i = 0; i < list.size() && !aborted; i++) {
            Series serie = (Series) list.get(i);
            double min;
            float cellProps1;
            if (serie.getAxisGroup() == 1) {
                styles = primaryAxisOnTickMark;
                min = primaryMin1;
                cellProps1 = a2;
            } else {
                styles = secondaryAxisOnTickMark;
                min = secondaryMin1;
                cellProps1 = b2;
            }
            // swap axis positions if category axis
            if (chart.swapAxes) {
                if (chart.getPrimaryCategoryAxis() == chart.referenceAxis) {
                    min = primaryMin1;
                    cellProps1 = a2;
                } else {
                    min = secondaryMin1;
                    cellProps1 = b2;
                }
            }
            if(serie.matchesAny(standardTypesA))
                CollectionUtil.addItem(shapesAlt, SeriesShapeRenderer.draw(graphics, serie, rect, cellProps1, min, styles, false));
            else if(serie.matchesAny(standardTypesB))
                CollectionUtil.addItem(shapesAlt, SeriesShapeRenderer.draw(graphics, serie, rect, cellProps1, styles, false));
            else if(serie.matchesAny(standardTypesC))
                CollectionUtil.addItem(shapesAlt, SeriesShapeRenderer.drawAlt(graphics, serie, rect, cellProps1, styles, false));
            else if(serie.hasStyle(57))
                CollectionUtil.addItem(lines, LineSeriesRenderer.draw(graphics, serie, rect, styles));
        }
        // error bars
        for (int i = 0; i < list.size() && !aborted; i++) {
            Series serie = (Series) list.get(i);
            if (serie.errorBar != null)
                ErrorBarRenderer.drawErrorBars(graphics, serie, serie.errorBar, rect);
        }
        for (int i = 0; i < list.size(); i++) {
            Series serie = (Series) list.get(i);
            if (serie.isMarkerHidden() == true) {
                MarkerRenderer.drawMarker(graphics, serie.getStartMarker(), serie.getChartType(), rect);
                MarkerRenderer.drawMarker(graphics, serie.getEndMarker(), serie.getChartType(), rect);
            }
        }
        for (int i = 0; i < list.size() && !aborted; i++) {
            Series serie = (Series) list.get(i);
            double min;
            float cellProps1;
            if (serie.getAxisGroup() == 1) {
                styles = primaryAxisOnTickMark;
                min = primaryMin1;
                cellProps1 = a2;
            } else {
                styles = secondaryAxisOnTickMark;
                min = secondaryMin1;
                cellProps1 = b2;
            }
            // swap axis positions if category axis
            if (chart.swapAxes) {
                if (chart.getPrimaryCategoryAxis() == chart.referenceAxis) {
                    min = primaryMin1;
                    cellProps1 = a2;
                } else {
                    min = secondaryMin1;
                    cellProps1 = b2;
                }
            }
            if (serie.hasStyle(60))
                CollectionUtil.addItem(shapesAlt, ErrorBarRenderer.draw(graphics, serie, rect, cellProps1, min, styles, false));
            else if (serie.matchesAny(standardTypesCandle))
                CollectionUtil.addItem(shapesAlt, CandleRenderer.draw(graphics, serie, rect, cellProps1, min, styles, false));
        }
        for (int i = 0; i < list.size(); i++)       // draw Data labels
        {
            float categories;
            double min;
            float cellProps1;
            Series serie = (Series) list.get(i);
            if (serie.getAxisGroup() == 1) {
                categories = a1;
                min = primaryMin1;
                cellProps1 = a2;
            } else {
                categories = b1;
                min = secondaryMin1;
                cellProps1 = b2;
            }
            if (serie.getPoints().size() > 0) {
                if (serie.getChartType() == 6
                        || serie.getChartType() == 7 || serie.getChartType() == 8) {
                    DataLabelRenderer.drawLabelRotated(graphics, serie, rect, categories, min);
                } else {
                    DataLabelRenderer.drawLabel(graphics, serie, rect, cellProps1, min);
                }
            }
        }

        // 4th step: composite	
        SeriesShapeRenderer.draw(graphics, chart, shapes);
        SeriesShapeRenderer.drawAlt(graphics, chart, shapesAlt);
        AreaRenderer.draw(graphics, chart, rect, areas);
        LineSeriesRenderer.draw(graphics, chart, lines);
        AxisScaler.draw(graphics, chart, axis);
        BubbleRenderer.draw(graphics, chart, bubbleElements);
        AxisScaler.drawAlt(graphics, chart, axisAlt);

        // 5th step: draw legend
        if (chart.getLegend().isDirty())
            chart.getLegend().refresh();

        // 6th step: draw axis labels when plot area is custom layout
        GraphicsState state = null;
        boolean stateSaved = false;
        if (chart.getOptions().getLayout().isActive()
                && chart.getCanvas().getMode() != 4) {
            state = chart.getCanvas().save();
            stateSaved = true;
            chart.getCanvas().setMode(4, false);
        }

        if (aseries.isPlaceholder()) {
            AxisLabelInfoHelper.drawAxisLabels(graphics, primarySeries, chart.getPrimaryValueAxis(), rect);
        } else if (chart.getPrimaryValueAxis().isVisible()
                && aseries.getChartType() != 57
                && aseries.getChartType() != 59) {
            if (prim)
                AxisLabelInfoHelper.drawAxisTicks(graphics, chart.getPrimaryValueAxis(), chart.getPrimaryCategoryAxis().getScaleRange(), a1, rect, primaryAxisOnTickMark);
            else if ((aseries.getChartType() == 60
                    || aseries.getChartType() == 12)
                    && ("valAx".equals(chart.getPrimaryValueAxis().getTypeName())
                    || ("".equals(chart.getPrimaryValueAxis().getTypeName())
                    && chart.getPrimaryValueAxis().hidden == false))) {
                Series firstSerieLabeled = findLabelledSeries(primarySeries);
                AxisLabelInfoHelper.drawAxisTitleAlt(graphics, chart.getPrimaryValueAxis(), chart.getPrimaryCategoryAxis().getScaleRange(), a2, rect, firstSerieLabeled);
            } else
                AxisLabelInfoHelper.drawAxisTitle(graphics, chart.getPrimaryValueAxis(), chart.getPrimaryCategoryAxis().getScaleRange(), a2, rect, primaryAxisOnTickMark, prim);
        }
        if (bseries.isPlaceholder()) {
            AxisLabelInfoHelper.drawAxisLabels(graphics, secondarySeries, chart.getSecondaryValueAxis(), rect);
        } else if (chart.getSecondaryValueAxis().isVisible()
                && bseries.getChartType() != 57
                && bseries.getChartType() != 59) {
            if (sec)
                AxisLabelInfoHelper.drawAxisTicks(graphics, chart.getSecondaryValueAxis(), chart.getSecondaryCategoryAxis().getScaleRange(), b1, rect, secondaryAxisOnTickMark);
            else if ((bseries.getChartType() == 60
                    || bseries.getChartType() == 12)) {
                Series firstSerieLabeled = findLabelledSeries(secondarySeries);
                AxisLabelInfoHelper.drawAxisTitleAlt(graphics, chart.getSecondaryValueAxis(), chart.getSecondaryCategoryAxis().getScaleRange(), b2, rect, firstSerieLabeled);
            } else
                AxisLabelInfoHelper.drawAxisTitle(graphics, chart.getSecondaryValueAxis(), chart.getSecondaryCategoryAxis().getScaleRange(), b2, rect, secondaryAxisOnTickMark, sec);
        }
        if (chart.getPrimaryCategoryAxis().isVisible()
                && aseries.getChartType() != 74) {
            if (prim)
                AxisLabelInfoHelper.drawAxisTicksAlt2(graphics, chart.getPrimaryCategoryAxis(), chart.getPrimaryValueAxis().getScaleRange(), as1, rect, aseries);
            else if (aseries.getChartType() != 57
                    && aseries.getChartType() != 59)
                AxisLabelInfoHelper.drawCategoryTicks(graphics, chart.getPrimaryCategoryAxis(), chart.getPrimaryValueAxis().getScaleRange(), as2, rect, aseries);
            else
                AxisLabelInfoHelper.drawCategoryLabels(graphics, primarySeries, chart.getPrimaryCategoryAxis(), rect);
        }
        if (chart.getSecondaryCategoryAxis().isVisible()
                && aseries.getChartType() != 74) {
            if (sec)
                AxisLabelInfoHelper.drawAxisTicksAlt2(graphics, chart.getSecondaryCategoryAxis(), chart.getSecondaryValueAxis().getScaleRange(), bs1, rect, bseries);
            else if (bseries.getChartType() != 57
                    && bseries.getChartType() != 59)
                AxisLabelInfoHelper.drawCategoryTicks(graphics, chart.getSecondaryCategoryAxis(), chart.getSecondaryValueAxis().getScaleRange(), bs2, rect, bseries);
            else
                AxisLabelInfoHelper.drawCategoryLabels(graphics, secondarySeries, chart.getSecondaryCategoryAxis(), rect);
        }

        // restore graphics state
        if (chart.getOptions().getLayout().isActive()
                && stateSaved) {
            chart.getCanvas().restore(state);
        }

        // 7th step: draw data labels when plot area is custom layout
        state = null;
        stateSaved = false;
        if (chart.getOptions().getLayout().isActive()
                && chart.getPlotArea().getLayout().isActive()
                && chart.getCanvas().getMode() != 4) {
            state = chart.getCanvas().save();
            stateSaved = true;
            chart.getCanvas().setMode(4, false);
        }

        for (int i = 0; i < list.size(); i++) {             // draw Data labels
            Series serie = (Series) list.get(i);
            DataLabelRenderer.drawSeriesLabels(graphics, serie);
        }

        // restore graphics state
        if (chart.getOptions().getLayout().isActive()
                && chart.getPlotArea().getLayout().isActive()
                && stateSaved)
            chart.getCanvas().restore(state);

        // 8th step: flush pending axis updates
        if (chart.getPrimaryValueAxis().getPendingUpdates().hasPending())
            chart.getPrimaryValueAxis().getPendingUpdates().flush();
        if (chart.getPrimaryCategoryAxis().getPendingUpdates().hasPending())
            chart.getPrimaryCategoryAxis().getPendingUpdates().flush();
        if (chart.getSecondaryValueAxis().getPendingUpdates().hasPending() && secondarySeries.size() > 0)
            chart.getSecondaryValueAxis().getPendingUpdates().flush();
        if (chart.getSecondaryCategoryAxis().getPendingUpdates().hasPending() && secondarySeries.size() > 0)
            chart.getSecondaryCategoryAxis().getPendingUpdates().flush();

        if (chart.hasLayout()) {
            // Adjust layout block to align with plot area
            if (isAutoScaled(chart.getPrimaryValueAxis()) || isAccountingFormat(chart.getAxisType())) {
                chart.getLayoutBlock().bounds.setLeft(chart.getPlotArea().bounds.getLeft());
                chart.getLayoutBlock().bounds.setWidth(chart.getPlotArea().bounds.getRight());
            } else {
                chart.getLayoutBlock().bounds.setLeft(chart.getPlotArea().bounds.getLeft());
                chart.getLayoutBlock().bounds.setTop(chart.getPlotArea().bounds.getHeight());
                chart.getLayoutBlock().bounds.setWidth(chart.getPlotArea().bounds.getRight());
            }
    
            PlotAreaRenderer.drawPlotArea(graphics, chart.getLayoutBlock(), chart.getLayoutBlock().bounds.getWidth(), chart.getLayoutBlock().bounds.getTop(), chart.getLayoutBlock().bounds.getHeight(), prim, sec);
        }
        boolean border = chart.getChartBlock().flipped;
        if (chart.hasLegend()) {
            // data table
            state = null;
            stateSaved = false;
            if (chart.getOptions().getLayout().isActive()
                    && chart.getChartBlock().getOptions2().getLayout().isActive()
                    && chart.getCanvas().getMode() != 4) {
                state = chart.getCanvas().save();
                stateSaved = true;
                chart.getCanvas().setMode(4, false);
            }

            if (secondarySeries.size() == 0
                    && (aseries.getChartType() == 44 || aseries.getChartType() == 35 || border)) {
                Series firstSerieLargest = aseries;
                if (aseries.getSubType() == 35 || aseries.getSubType() == 36) {
                    for (int i = 1; i < chart.getSeries().size(); i++) {
                        if (chart.getSeries().get(i).getValues() == null || firstSerieLargest.getValueList() == null)
                            continue;
                        else if (chart.getSeries().get(i).getValues().size() > firstSerieLargest.getValueList().size())
                            firstSerieLargest = chart.getSeries().getSeriesAt(i);
                    }
                }
                if (aseries.getChartType() == 44) {
                    firstSerieLargest = (Series) primarySeries.asList().get(0);
                }
                if (aseries.getChartType() == 35
                        && !aseries.isSmooth()
                        && primarySeries.size() > 1 || hasMixedBarAndLine(chart)) {
                    // alternative layout
                    GridLayoutHelper.drawGridLayout(graphics, chart.getChartBlock(), prim, aseries);
                } else {
                    // default layout
                    GridLayoutHelper.drawItemLabels(graphics, chart.getChartBlock(), firstSerieLargest);
                }
            } else // default layout
                GridLayoutHelper.drawGridLayout(graphics, chart.getChartBlock(), prim, aseries);

            // restore graphics state
            if (chart.getOptions().getLayout().isActive()
                    && chart.getChartBlock().getOptions2().getLayout().isActive()
                    && stateSaved)
                chart.getCanvas().restore(state);
        }
    }

    // first series with a non-empty value, else the first series
    static Series findLabelledSeries(CellCollection items) {
        for (int j = 0; j < items.size(); j++) {
            Series serie = items.getSeriesAt(j);
            for (int k = 0; k < serie.getValues().size(); k++) {
                SeriesPoint c = serie.getValues().getCell(k);
                if (!c.isEmpty())
                    return serie;
            }
        }
        return items.getSeriesAt(0);
    }

    static boolean hasMixedBarAndLine(ChartModel chart) {
        boolean bar = false;
        boolean line = false;
        for (int i = 1; i < chart.getSeries().size(); i++) {
            if (chart.getSeries().getSeriesAt(i).hasStyle(44)) bar = true;
            if (chart.getSeries().getSeriesAt(i).hasStyle(35)) line = true;
        }
        return bar && line;
    }

    // apply axis visiblity rules here before rendering
    static String checkPlotAxes(ChartModel chart) {
        CellCollection series = chart.getSeries();
        CellCollection primSeries = new CellCollection(chart);
        CellCollection secSeries = new CellCollection(chart);
        for (Series s : series) {
            if (s.getAxisGroup() == 1)
                primSeries.add(s);
            else
                secSeries.add(s);
        }
        if (primSeries.size() == 0) return "Plot series are all on secondary axis. Must set one or more of Plot series on primary axis!";
        normalizeSeriesTypes(series);
        Series aseries = new Series(chart, null, 14);
        if (secSeries.size() > 0)
            aseries = secSeries.getSeriesAt(0);
        else
        {
            aseries = primSeries.getSeriesAt(0);
            boolean barseries = false;
            boolean hasline = false;
            for (int i = 0; i < primSeries.size(); i++) {
                Series serie = primSeries.getSeriesAt(i);
                if (serie.getChartType() == 44 || serie.getChartType() == 35)
                    barseries = true;
                else
                    hasline = true;
            }
            if (barseries && hasline) {
                for (int i = 0; i < primSeries.size(); i++) {
                    Series serie = primSeries.getSeriesAt(i);
                    if (serie.getChartType() == 44 || serie.getChartType() == 35) {
                        serie.setRowIndex(2);
                        secSeries.add(serie);      // change series axis, now can use secondory value axis.
                    }
                }
            }
        }
    
        if (secSeries.size() == 0)     // create a dummy series
        {
            if (chart.isFrozen()) return "";
            if (chart.isDisplayBlanksAsGap()) return "";
            if (chart.isPlotVisibleOnly()) return "";
            if (!chart.getSecondaryCategoryAxis().isVisible()) return "";
            Series dummy = new Series(chart, chart.getSeries(), 37);
            dummy.setPlaceholder(true);
            dummy.setValue(1.0);
            dummy.getFormat().setStyle(0);
            dummy.setIndex(chart.getSeries().size());
            dummy.setColumn(chart.getSeries().size());
            dummy.setRow(chart.getSeries().size());
            SeriesFormat seriesFormat = chart.getChartBlock().getSeriesFormats().get(chart.getSeries().size());
            seriesFormat.setVisible(true);
            chart.getSeries().add(dummy);
        }
        return "";
    }

    // transform fake chart type to true type here
    private static void normalizeSeriesTypes(CellCollection series) {
        for (Series serie : series) {
            serie.setChartType(serie.getSubType());
            switch (serie.getSubType()) {
                case 19:
                    serie.setChartType(19);
                    break;
                case 35:
                    serie.setChartType(35);
                    break;
                case 36:
                    serie.setChartType(35);
                    break;
                case 48:
                    serie.setChartType(35);
                    break;
                case 14:
                    serie.setChartType(14);
                    break;
                case 15:
                    serie.setChartType(15);
                    break;
                case 16:
                    serie.setChartType(16);
                    break;
                case 0:
                    serie.setChartType(14);
                    break;
                case 1:
                    serie.setChartType(15);
                    break;
                case 2:
                    serie.setChartType(16);
                    break;
                case 20:
                    serie.setChartType(20);
                    break;
                case 6:
                    serie.setChartType(6);
                    break;
                case 7:
                    serie.setChartType(7);
                    break;
                case 8:
                    serie.setChartType(8);
                    break;
                case 12:
                    serie.setChartType(12);
                    break;
                case 13:
                    serie.setChartType(12);
                    break;
                case 44:
                    serie.setChartType(44);
                    break;
                case 45:
                    serie.setChartType(44);
                    break;
                case 46:
                    serie.setChartType(44);
                    break;
                case 47:
                    serie.setChartType(44);
                    break;
                case 49:
                    serie.setChartType(44);
                    break;
                case 57:
                    serie.setChartType(57);
                    break;
                case 59:
                    serie.setChartType(59);
                    break;
                case 60:
                    serie.setChartType(60);
                    break;
                case 37:
                    serie.setChartType(14);
                    break;
                case 38:
                    serie.setChartType(15);
                    break;
                case 39:
                    serie.setChartType(16);
                    break;
                case 40:
                    serie.setChartType(14);
                    break;
                case 41:
                    serie.setChartType(15);
                    break;
                case 42:
                    serie.setChartType(16);
                    break;
                case 58:
                    serie.setChartType(57);
                    break;
                case 61:
                    serie.setChartType(60);
                    break;
                case 62:
                    serie.setChartType(60);
                    break;
                case 63:
                    serie.setChartType(60);
                    break;
                case 64:
                    serie.setChartType(60);
                    break;
            }
        }
    }

    static void applyRowStyles(ChartModel chart, CellCollection secRows, CellCollection bottomRows) {
        CellCollection rows = chart.getSeries();
        for (Series row : (Iterable<Series>) rows) {
            if (row.getType() != 60 && row.getType() != 12) {
                row.getLayoutOptions().setMode(2);
            }
            switch (row.getType()) {
                case 35:
                case 44:
                case 76:
                case 77:
                    if (row.isVaryColorsAuto()) {
                        row.setVaryColors(true);
                    }
                    chart.setHasAxes(false);
                    if (row.getAxisGroup() == 1) {
                        chart.getCategoryAxis().setVisible(false);
                        chart.getCategoryAxis().getTitle().setText("");
                        chart.getValueAxis().setVisible(false);
                        chart.getValueAxis().getTitle().setText("");
                        chart.getCategoryAxis().setMajorTickMark(0);
                        chart.getCategoryAxis().setMinorTickMark(0);
                        chart.getValueAxis().setMajorTickMark(0);
                        chart.getValueAxis().setMinorTickMark(0);
                        break;
                    }
                    chart.getSecondaryCategoryAxis().setVisible(false);
                    chart.getSecondaryCategoryAxis().getTitle().setText("");
                    chart.getSecondaryValueAxis().setVisible(false);
                    chart.getSecondaryValueAxis().getTitle().setText("");
                    chart.getSecondaryCategoryAxis().setMajorTickMark(0);
                    chart.getSecondaryCategoryAxis().setMinorTickMark(0);
                    chart.getSecondaryValueAxis().setMajorTickMark(0);
                    chart.getSecondaryValueAxis().setMinorTickMark(0);
                    break;
                case 57:
                case 59:
                    chart.setHasAxes(false);
                    if (row.getAxisGroup() == 1) {
                        chart.getCategoryAxis().setTickLabelPosition(1);
                        chart.getCategoryAxis().getTitle().setText("");
                        chart.getValueAxis().getTitle().setText("");
                        chart.getCategoryAxis().setMajorTickMark(0);
                        chart.getCategoryAxis().setMinorTickMark(0);
                        break;
                    }
                    chart.getSecondaryCategoryAxis().setTickLabelPosition(1);
                    chart.getSecondaryCategoryAxis().getTitle().setText("");
                    chart.getSecondaryValueAxis().getTitle().setText("");
                    chart.getSecondaryCategoryAxis().setMajorTickMark(0);
                    chart.getSecondaryCategoryAxis().setMinorTickMark(0);
            }
        }
        if (chart.getCategoryAxis().shared) {
            AxisLabelLayout.updateFlagsFromRows(rows, chart.getCategoryAxis());
            chart.getSecondaryCategoryAxis().mixedSeries = chart.getCategoryAxis().mixedSeries;
            chart.getSecondaryCategoryAxis().setEnabled(chart.getCategoryAxis().isEnabled());
        } else {
            AxisLabelLayout.updateFlagsFromRows(secRows, chart.getCategoryAxis());
            AxisLabelLayout.updateFlagsFromRows(bottomRows, chart.getSecondaryCategoryAxis());
        }
    }

    static boolean isStyleApplicable(AxisContext ctx, boolean hasHeader, boolean hasNonStyle, Series s) {
        if (ctx.isDeleted()) {
            return false;
        }
        if (!AxisLabelLayout.hasSecondaryAxisSeries(ctx.getChart())) {
            return false;
        }
        if (hasHeader && !hasNonStyle) {
            return false;
        }
        if (s.isFiltered()) {
            return false;
        }
        return true;
    }

    static void updateFlagsFromRows(CellCollection rows, AxisContext axis) {
        boolean hasStyle = false;
        boolean hasNonStyle = false;
        Iterator iterator = rows.iterator();
        while (iterator.hasNext()) {
            if (((Series) iterator.next()).getType() == 60) {
                hasStyle = true;
                continue;
            }
            hasNonStyle = true;
        }
        if (hasStyle) {
            if (hasNonStyle) {
                axis.mixedSeries = true;
            } else {
                axis.setEnabled(false);
                axis.singleSeriesType = true;
            }
        }
    }

    static boolean isHeaderOnly(CellCollection rows) {
        boolean hasStyle = false;
        boolean hasNonStyle = false;
        Iterator iterator = rows.iterator();
        while (iterator.hasNext()) {
            if (((Series) iterator.next()).getType() == 60) {
                hasStyle = true;
                continue;
            }
            hasNonStyle = true;
        }
        if (hasStyle && !hasNonStyle) {
            return true;
        }
        return false;
    }

    private static void setNumericValue(DataLabelSet labels, int value) {
        if (labels.getFormattingType() != 1) {
            return;
        }
        labels.getWeight().setValue((double) value);
    }

    private static Color[] getOverrideColors(ChartModel chart) {
        int z = chart.getDataSeries().getCount();
        if (chart.getType() == 78) {
            z = 3;
        }
        Color[] colors = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), z);
        if (chart.getChartSpace().getColorOverrides() != null) {
            ThemeColorOverride override = chart.getChartSpace().getColorOverrides().getOverride(0);
            if (override != null) {
                colors[0] = override.color.resolve(chart.getChartSpace().getThemeSource().getColorScheme());
            }
            if ((override = chart.getChartSpace().getColorOverrides().getOverride(1)) != null) {
                colors[1] = override.color.resolve(chart.getChartSpace().getThemeSource().getColorScheme());
            }
            if ((override = chart.getChartSpace().getColorOverrides().getOverride(2)) != null) {
                colors[2] = override.color.resolve(chart.getChartSpace().getThemeSource().getColorScheme());
            }
        }
        return colors;
    }

    static void applyThemeColors(ChartModel chart) throws Exception {
        if (chart.usesCellStyles()) {
            AxisLabelLayout.applyCellStyles(chart);
            return;
        }
        CellCollection rows = chart.getSeries();
        int rowCnt = rows.getCount();
        int colCnt = rows.getColorCount();
        Color[] baseColors = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), colCnt);
        Color lt1 = chart.getWorkbook().getTheme().getColor("lt1");
        Color dk1 = chart.getWorkbook().getTheme().getColor("dk1");
        for (int i = 0; i < rowCnt; ++i) {
            Series row = rows.get(i);
            int colIndex = row.getColorIndex();
            if (row.getEffectiveType() == 77) continue;
            Color color = baseColors[colIndex];
            Color color2 = color;
            Color color3 = color;
            row.getArea().setForegroundColor(color);
            if (row.isLineStyle()) {
                row.getBorder().setColor(color2);
                if (chart.getStyle() <= 8) {
                    AxisLabelLayout.setNumericValue(row.getBorder(), 3);
                } else if (chart.getStyle() <= 24) {
                    AxisLabelLayout.setNumericValue(row.getBorder(), 5);
                } else if (chart.getStyle() <= 32) {
                    AxisLabelLayout.setNumericValue(row.getBorder(), 7);
                } else if (chart.getStyle() <= 48) {
                    AxisLabelLayout.setNumericValue(row.getBorder(), 5);
                }
            } else {
                if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                    row.getBorder().setColor(Color.fromArgb(255, AxisLabelLayout.balanceColorChannels(lt1)));
                    AxisLabelLayout.setNumericValue(row.getBorder(), 1);
                } else if (chart.getStyle() == 33) {
                    Color vary = Color.fromArgb(255, chart.getWorkbook().getTheme().applyTint(dk1, 0.925));
                    row.getBorder().setColor(vary);
                    AxisLabelLayout.setNumericValue(row.getBorder(), 1);
                } else if (chart.getStyle() == 34) {
                    Color vary = Color.fromArgb(255, chart.getWorkbook().getTheme().applyShade(color2, 0.5));
                    row.getBorder().setColor(vary);
                    AxisLabelLayout.setNumericValue(row.getBorder(), 1);
                }
                if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                    int index = chart.getStyle() - 34;
                    Color varyRaw = chart.getWorkbook().getTheme().getColor("accent" + index);
                    Color vary = Color.fromArgb(255, chart.getWorkbook().getTheme().applyShade(varyRaw, 0.5));
                    row.getBorder().setColor(vary);
                    AxisLabelLayout.setNumericValue(row.getBorder(), 1);
                }
            }
            if (row.isLineStyle()) {
                row.getMarker().getBorder().setColor(color3);
                if (chart.getStyle() <= 8) {
                    row.getMarker().setSize(7);
                } else if (chart.getStyle() <= 24) {
                    row.getMarker().setSize(9);
                } else if (chart.getStyle() <= 32) {
                    row.getMarker().setSize(13);
                } else if (chart.getStyle() <= 48) {
                    row.getMarker().setSize(9);
                }
                row.getMarker().setMarkerStyle(GridLayoutHelper.mapSeriesStyle(row, colIndex));
                int lineStyle = row.getMarker().getMarkerStyle();
                if (lineStyle == 5 || lineStyle == 6 || lineStyle == 8) {
                    row.getMarker().getArea().setForegroundColor(Color.getEmpty());
                } else {
                    row.getMarker().getArea().setForegroundColor(color3);
                }
            }
            SeriesPointList cells = row.getPoints();
            int cellCount = cells.getCount();
            Color[] ptColors = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), cellCount);
            boolean perPoint = row.getEffectiveType() == 44 || row.getEffectiveType() == 45 || row.getEffectiveType() == 48 || row.getEffectiveType() == 49 || row.getEffectiveType() == 47 || row.getEffectiveType() == 46 || row.getEffectiveType() == 35 || row.getEffectiveType() == 36;
            int j = 0;
            int count = cells.getCount();
            while (j < count) {
                SeriesPoint cell = cells.get(j);
                if (cell != null) {
                    if (perPoint && row.isVaryColors() || !perPoint && row.isVaryColors() && rowCnt == 1) {
                        Color color4 = ptColors[j];
                        Color color5 = ptColors[j];
                        Color color6 = color5;
                        cell.getArea().setForegroundColor(color4);
                        if (row.isLineStyle()) {
                            cell.getBorder().setColor(color5);
                            if (chart.getStyle() <= 8) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 3);
                            } else if (chart.getStyle() <= 24) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 5);
                            } else if (chart.getStyle() <= 32) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 7);
                            } else if (chart.getStyle() <= 48) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 5);
                            }
                        } else {
                            if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                                cell.getBorder().setColor(Color.fromArgb(255, AxisLabelLayout.balanceColorChannels(lt1)));
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            } else if (chart.getStyle() == 33) {
                                Color linePtRaw = Color.fromArgb(255, chart.getWorkbook().getTheme().applyTint(dk1, 0.925));
                                cell.getBorder().setColor(linePtRaw);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            } else if (chart.getStyle() == 34) {
                                cell.getBorder().setColor(color5);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            }
                            if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                                int indxRaw = chart.getStyle() - 34;
                                Color varyRaw = chart.getWorkbook().getTheme().getColor("accent" + indxRaw);
                                Color varyRaw2 = Color.fromArgb(255, chart.getWorkbook().getTheme().applyShade(varyRaw, 0.5));
                                cell.getBorder().setColor(varyRaw2);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            }
                        }
                        if (row.isLineStyle()) {
                            cell.getMarker().getBorder().setColor(color6);
                            if (chart.getStyle() <= 8) {
                                cell.getMarker().setSize(7);
                            } else if (chart.getStyle() <= 24) {
                                cell.getMarker().setSize(9);
                            } else if (chart.getStyle() <= 32) {
                                cell.getMarker().setSize(13);
                            } else if (chart.getStyle() <= 48) {
                                cell.getMarker().setSize(9);
                            }
                            cell.getMarker().setMarkerStyle(GridLayoutHelper.mapSeriesStyle(row, j));
                            int lineStyle2 = cell.getMarker().getMarkerStyle();
                            if (lineStyle2 == 5 || lineStyle2 == 6 || lineStyle2 == 8) {
                                cell.getMarker().getArea().setForegroundColor(Color.getEmpty());
                            } else {
                                cell.getMarker().getArea().setForegroundColor(color6);
                            }
                        }
                    } else {
                        cell.getArea().setForegroundColor(color2);
                        if (row.isLineStyle()) {
                            cell.getBorder().setColor(color3);
                            if (chart.getStyle() <= 8) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 3);
                            } else if (chart.getStyle() <= 24) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 5);
                            } else if (chart.getStyle() <= 32) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 7);
                            } else if (chart.getStyle() <= 48) {
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 5);
                            }
                        } else {
                            if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                                cell.getBorder().setColor(Color.fromArgb(255, AxisLabelLayout.balanceColorChannels(lt1)));
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            } else if (chart.getStyle() == 33) {
                                Color linePtRaw = Color.fromArgb(255, chart.getWorkbook().getTheme().applyTint(dk1, 0.925));
                                cell.getBorder().setColor(linePtRaw);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            } else if (chart.getStyle() == 34) {
                                Color linePtRaw = Color.fromArgb(255, chart.getWorkbook().getTheme().applyShade(color2, 0.5));
                                cell.getBorder().setColor(linePtRaw);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            }
                            if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                                int indxRaw = chart.getStyle() - 34;
                                Color varyRaw = chart.getWorkbook().getTheme().getColor("accent" + indxRaw);
                                Color varyRaw2 = Color.fromArgb(255, chart.getWorkbook().getTheme().applyShade(varyRaw, 0.5));
                                cell.getBorder().setColor(varyRaw2);
                                AxisLabelLayout.setNumericValue(cell.getBorder(), 1);
                            }
                        }
                        if (row.isLineStyle()) {
                            cell.getMarker().getBorder().setColor(color3);
                            if (chart.getStyle() <= 8) {
                                cell.getMarker().setSize(7);
                            } else if (chart.getStyle() <= 24) {
                                cell.getMarker().setSize(9);
                            } else if (chart.getStyle() <= 32) {
                                cell.getMarker().setSize(13);
                            } else if (chart.getStyle() <= 48) {
                                cell.getMarker().setSize(9);
                            }
                            cell.getMarker().setMarkerStyle(GridLayoutHelper.mapSeriesStyle(row, colIndex));
                            int lineStyle = cell.getMarker().getMarkerStyle();
                            if (lineStyle == 5 || lineStyle == 6 || lineStyle == 8) {
                                cell.getMarker().getArea().setForegroundColor(Color.getEmpty());
                            } else {
                                cell.getMarker().getArea().setForegroundColor(color3);
                            }
                        }
                    }
                }
                ++j;
            }
        }
        if (chart.getType() == 78) {
            // negative points take the second color, totals the third
            Color[] linePtSplitRaw = AxisLabelLayout.getOverrideColors(chart);
            for (int i = 0; i < rowCnt; ++i) {
                SeriesPointList cells = rows.get(i).getPoints();
                int cellCount = cells.getCount();
                for (int j = 0; j < cellCount; ++j) {
                    SeriesPoint cell = cells.get(j);
                    if (cell == null) continue;
                    if (cell.getValue() < 0.0) {
                        if (cell.getArea().isAutomatic()) {
                            cell.getBorder().setColor(linePtSplitRaw[1]);
                        }
                        cell.getArea().setForegroundColor(linePtSplitRaw[1]);
                    } else {
                        if (cell.getArea().isAutomatic()) {
                            cell.getBorder().setColor(linePtSplitRaw[0]);
                        }
                        cell.getArea().setForegroundColor(linePtSplitRaw[0]);
                    }
                    if (!cell.isTotal()) continue;
                    if (cell.getArea().isAutomatic()) {
                        cell.getBorder().setColor(linePtSplitRaw[2]);
                    }
                    cell.getArea().setForegroundColor(linePtSplitRaw[2]);
                }
            }
        } else if (chart.getType() == 73) {
            Color[] linePtSplitRaw = AxisLabelLayout.getOverrideColors(chart);
            for (int i = 0; i < rowCnt; ++i) {
                Series rowInfo = rows.get(i);
                if (rowInfo.getValues().getCount() == 0) continue;
                SeriesPoint cell = rowInfo.getPoints().get(0);
                if (cell.getArea().isAutomatic()) {
                    cell.getBorder().setColor(linePtSplitRaw[i]);
                }
                if (cell.getArea().isAutomatic()) {
                    cell.getArea().setForegroundColor(linePtSplitRaw[i]);
                }
            }
        }
        if (chart.getType() == 77 || chart.getType() == 76) {
            for (int i = 0; i < rowCnt; ++i) {
                Series row = rows.get(i);
                row.getBorder().setColor(lt1);
                SeriesPointList cells = row.getPoints();
                int cellCount = cells.getCount();
                Color[] ptColors = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), cellCount);
                for (int j = 0; j < cellCount; ++j) {
                    SeriesPoint cell = cells.get(j);
                    if (cell == null) continue;
                    Color color = ptColors[j];
                    cell.getArea().setForegroundColor(color);
                    cell.getBorder().setColor(lt1);
                }
            }
        }
        if (chart.getType() == 75) {
            for (int i = 0; i < rowCnt; ++i) {
                Series row = rows.get(i);
                if (!row.hasSeriesLines()) continue;
                int colorIndx = row.getSeriesLinesColorIndex();
                Color color = baseColors[colorIndx];
                row.getSeriesLines().setColor(color);
            }
        }
    }

    /*
     * Applies style colors to chart series and points, and lays out axis labels and
     * positions along chart axes.
     */

    private static void applyCellStyles(ChartModel chart) throws Exception {
        CellCollection list = chart.getSeriesList();

        final int numSeries = list.getCount();
        final int rows = list.getMaxPointCount();
        Color[] palette = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), rows);
        Color background = chart.getWorkbook().getTheme().getThemeColor("lt1");
        Color foreground = chart.getWorkbook().getTheme().getThemeColor("dk1");
        for (int i = 0; i < numSeries; i++) {
            Series series = list.get(i);

            final int paletteIndex = series.getColorIndex();

            if (series.getType() != 77) {
                // Fill color of the series, taken from the style palette.
                Color fill = palette[paletteIndex];

                Color outline = Color.getBlack();

                series.getArea().setForegroundColor(fill);

                boolean useSeriesIndex = false;

                if (series.getArea().isGradientFill() == false
                        && series.getArea().isTextureFill() == false) {
                    series.getArea().applyFill();
                    series.getBorder().setFormattingType(1);
                    series.getBorder().setColor(outline);
                } else {
                    useSeriesIndex = true;
                    series.getArea().setColorIndex(i);
                    series.getBorder().setFormattingType(1);
                    series.getBorder().setColor(outline);
                }

                if (series.isLineStyle()) {
                    series.getBorder().setColor(outline);

                    // Line thickness depends on the chart style.
                    if (chart.getStyle() <= 8) {
                        setNumericValue(series.getBorder(), 3);
                    } else if (chart.getStyle() <= 24) {
                        setNumericValue(series.getBorder(), 5);
                    } else if (chart.getStyle() <= 32) {
                        setNumericValue(series.getBorder(), 7);
                    } else if (chart.getStyle() <= 48) {
                        setNumericValue(series.getBorder(), 5);
                    }

                } else {
                    if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                        Color newColor = Color.fromArgb(255, balanceColorChannels(background));

                        series.getBorder().setColor(newColor);
                        setNumericValue(series.getBorder(), 1);
                    } else if (chart.getStyle() == 33) {
                        Color newColor = Color.fromArgb(255,
                                chart.getWorkbook().getTheme().applyLuminance(foreground, 0.925));

                        series.getBorder().setColor(newColor);
                        setNumericValue(series.getBorder(), 1);
                    } else if (chart.getStyle() == 34) {
                        Color newColor = Color.fromArgb(255,
                                chart.getWorkbook().getTheme().applyTint(outline, 0.5));
                        series.getBorder().setColor(newColor);
                        setNumericValue(series.getBorder(), 1);
                    }

                    // Styles 35 to 40 take their line color from the accent colors 1 to 6.
                    if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                        int themeColorIndex = chart.getStyle() - 34;
                        String accentSchemeName = "accent" + themeColorIndex;

                        Color colorAccent = chart.getWorkbook().getTheme().getThemeColor(accentSchemeName);
                        Color newColor = Color.fromArgb(255,
                                chart.getWorkbook().getTheme().applyTint(colorAccent, 0.5));

                        // Apply this color to the series line.
                        series.getBorder().setColor(newColor);
                        setNumericValue(series.getBorder(), 1);
                    }
                }

                // This is where we handle series markers.
                if (series.isLineStyle()) {
                    series.getMarker().getBorder().setColor(outline);

                    // Marker size
                    if (chart.getStyle() <= 8) {
                        series.getMarker().setSize(7);
                    } else if (chart.getStyle() <= 24) {
                        series.getMarker().setSize(9);
                    } else if (chart.getStyle() <= 32) {
                        series.getMarker().setSize(13);
                    } else if (chart.getStyle() <= 48) {
                        series.getMarker().setSize(9);
                    }

                    series.getMarker().setStyle(GridLayoutHelper.mapSeriesStyle(series, paletteIndex));

                    int markerType = series.getMarker().getStyle();

                    if (markerType == 5
                            || markerType == 6
                            || markerType == 8) {
                        series.getMarker().getArea().setForegroundColor(Color.getEmpty());
                    } else {
                        series.getMarker().getArea().setForegroundColor(outline);
                        if (series.getMarker().getArea().isGradientFill() == false
                                && series.getMarker().getArea().isTextureFill() == false) {
                            series.getMarker().getArea().applyFill();
                            series.getMarker().getBorder().setFormattingType(1);
                            series.getMarker().getBorder().setColor(outline);
                        } else {
                            series.getMarker().getArea().setColorIndex(i);
                        }
                    }
                }

                SeriesPointList tempList = series.getPoints();

                Color[] clrPalette;

                int palSize;

                final boolean bLineOrMarkers;

                if (series.getType() == 44
                        || series.getType() == 45
                        || series.getType() == 48
                        || series.getType() == 49
                        || series.getType() == 47
                        || series.getType() == 46
                        || series.getType() == 35
                        || series.getType() == 36) {
                    bLineOrMarkers = true;
                } else {
                    bLineOrMarkers = false;
                }

                palSize = tempList.getCount();
                // get the palette;
                clrPalette = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), palSize);

                final int pointsListSize = tempList.getCount();

                SeriesPoint tempPt;
                for (int iIndex = 0; iIndex < pointsListSize; iIndex++) {
                    tempPt = tempList.get(iIndex);
                    if (tempPt != null) {
                        // Points get their own palette colors when the series varies colors by point.
                        if ((bLineOrMarkers && series.isColorVaried())
                                || (!bLineOrMarkers && series.isColorVaried() && numSeries == 1)) {
                            Color newCol = clrPalette[iIndex];
                            Color arcColor = Color.getBlack();
                            tempPt.getArea().setForegroundColor(newCol);
                            if (tempPt.getArea().isGradientFill() == false
                                    && tempPt.getArea().isTextureFill() == false) {
                                tempPt.getArea().applyFill();
                                tempPt.getBorder().setFormattingType(1);
                                tempPt.getBorder().setColor(outline);
                            } else {
                                tempPt.getArea().setColorIndex(iIndex);

                                tempPt.getBorder().setFormattingType(1);
                                tempPt.getBorder().setColor(arcColor);
                            }

                            if (series.isLineStyle()) {
                                tempPt.getBorder().setColor(arcColor);

                                // Line thickness depends on the chart style.
                                if (chart.getStyle() <= 8) {
                                    setNumericValue(tempPt.getBorder(), 3);
                                } else if (chart.getStyle() <= 24) {
                                    setNumericValue(tempPt.getBorder(), 5);
                                } else if (chart.getStyle() <= 32) {
                                    setNumericValue(tempPt.getBorder(), 7);
                                } else if (chart.getStyle() <= 48) {
                                    setNumericValue(tempPt.getBorder(), 5);
                                }

                            } else {
                                if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                                    Color newColor = Color.fromArgb(255, balanceColorChannels(background));
                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                } else if (chart.getStyle() == 33) {
                                    Color newColor = Color.fromArgb(255,
                                            chart.getWorkbook().getTheme().applyLuminance(foreground, 0.925));
                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                } else if (chart.getStyle() == 34) {
                                    tempPt.getBorder().setColor(arcColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                }

                                // Styles 35 to 40 take their line color from the accent colors 1 to 6.
                                if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                                    int themeColorIndex = chart.getStyle() - 34;
                                    String accentSchemeName = "accent" + themeColorIndex;

                                    Color colorAccent = chart.getWorkbook().getTheme().getThemeColor(accentSchemeName);
                                    Color newColor = Color.fromArgb(255,
                                            chart.getWorkbook().getTheme().applyTint(colorAccent, 0.5));

                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                }
                            }

                            if (series.isLineStyle()) {
                                tempPt.getMarker().getBorder().setColor(arcColor);

                                // Marker size
                                if (chart.getStyle() <= 8) {
                                    tempPt.getMarker().setSize(7);
                                } else if (chart.getStyle() <= 24) {
                                    tempPt.getMarker().setSize(9);
                                } else if (chart.getStyle() <= 32) {
                                    tempPt.getMarker().setSize(13);
                                } else if (chart.getStyle() <= 48) {
                                    tempPt.getMarker().setSize(9);
                                }

                                tempPt.getMarker().setStyle(GridLayoutHelper.mapSeriesStyle(series, iIndex));

                                int markerType = tempPt.getMarker().getStyle();

                                if (markerType == 5
                                        || markerType == 6
                                        || markerType == 8) {
                                    tempPt.getMarker().getArea().setForegroundColor(Color.getEmpty());
                                } else {
                                    tempPt.getMarker().getArea().setForegroundColor(arcColor);

                                    if (tempPt.getMarker().getArea().isGradientFill() == false
                                            && tempPt.getMarker().getArea().isTextureFill() == false) {
                                        tempPt.getMarker().getArea().applyFill();
                                        tempPt.getMarker().getBorder().setFormattingType(1);
                                        tempPt.getMarker().getBorder().setColor(outline);
                                    } else {
                                        tempPt.getMarker().getArea().setColorIndex(i);
                                    }
                                }
                            }

                        } else {
                            // Points share the series fill color.
                            tempPt.getArea().setForegroundColor(fill);

                            if (useSeriesIndex == true) {
                                tempPt.getArea().setColorIndex(i);

                                tempPt.getBorder().setFormattingType(1);
                            } else {
                                tempPt.getArea().applyFill();
                                tempPt.getBorder().setFormattingType(1);
                            }

                            tempPt.getBorder().setColor(outline);

                            if (series.isLineStyle()) {
                                tempPt.getBorder().setColor(outline);

                                // Line thickness depends on the chart style.
                                if (chart.getStyle() <= 8) {
                                    setNumericValue(tempPt.getBorder(), 3);
                                } else if (chart.getStyle() <= 24) {
                                    setNumericValue(tempPt.getBorder(), 5);
                                } else if (chart.getStyle() <= 32) {
                                    setNumericValue(tempPt.getBorder(), 7);
                                } else if (chart.getStyle() <= 48) {
                                    setNumericValue(tempPt.getBorder(), 5);
                                }

                            } else {
                                if (chart.getStyle() >= 9 && chart.getStyle() <= 16) {
                                    Color newColor = Color.fromArgb(255, balanceColorChannels(background));
                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                } else if (chart.getStyle() == 33) {
                                    Color newColor = Color.fromArgb(255,
                                            chart.getWorkbook().getTheme().applyLuminance(foreground, 0.925));
                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                } else if (chart.getStyle() == 34) {
                                    Color newColor = Color.fromArgb(255,
                                            chart.getWorkbook().getTheme().applyTint(outline, 0.5));
                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                }

                                // Styles 35 to 40 take their line color from the accent colors 1 to 6.
                                if (chart.getStyle() >= 35 && chart.getStyle() <= 40) {
                                    int themeColorIndex = chart.getStyle() - 34;
                                    String accentSchemeName = "accent" + themeColorIndex;

                                    Color colorAccent = chart.getWorkbook().getTheme().getThemeColor(accentSchemeName);
                                    Color newColor = Color.fromArgb(255,
                                            chart.getWorkbook().getTheme().applyTint(colorAccent, 0.5));

                                    tempPt.getBorder().setColor(newColor);
                                    setNumericValue(tempPt.getBorder(), 1);
                                }
                            }

                            // This is where we handle point markers.
                            if (series.isLineStyle()) {
                                tempPt.getMarker().getBorder().setColor(outline);

                                // Marker size
                                if (chart.getStyle() <= 8) {
                                    tempPt.getMarker().setSize(7);
                                } else if (chart.getStyle() <= 24) {
                                    tempPt.getMarker().setSize(9);
                                } else if (chart.getStyle() <= 32) {
                                    tempPt.getMarker().setSize(13);
                                } else if (chart.getStyle() <= 48) {
                                    tempPt.getMarker().setSize(9);
                                }

                                // The point style is derived from the series style
                                tempPt.getMarker().setStyle(GridLayoutHelper.mapSeriesStyle(series, paletteIndex));

                                int markerType = tempPt.getMarker().getStyle();

                                if (markerType == 5
                                        || markerType == 6
                                        || markerType == 8) {
                                    tempPt.getMarker().getArea().setForegroundColor(Color.getEmpty());
                                } else {
                                    tempPt.getMarker().getArea().setForegroundColor(outline);

                                    if (tempPt.getMarker().getArea().isGradientFill() == false
                                            && tempPt.getMarker().getArea().isTextureFill() == false) {
                                        tempPt.getMarker().getArea().applyFill();
                                        tempPt.getMarker().getBorder().setFormattingType(1);
                                        tempPt.getMarker().getBorder().setColor(outline);
                                    } else {
                                        tempPt.getMarker().getArea().setColorIndex(i);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (chart.getChartType() == 78) {
            Color[] colors = getOverrideColors(chart);

            for (int i = 0; i < numSeries; i++) {
                Series series = list.get(i);
                series.getArea().applyFill();
                series.getBorder().applyLine();

                SeriesPointList cPoints = series.getPoints();
                int iSize = cPoints.getCount();

                int j = 0;
                SeriesPoint pt;

                while (j < iSize) {
                    pt = cPoints.get(j);
                    if (pt != null) {
                        if (pt.getValue() < 0.0) {
                            if (pt.getArea().isGradientFill()) {
                                pt.getBorder().setColor(colors[1]);
                            }

                            pt.getArea().setForegroundColor(colors[1]);
                        } else {
                            if (pt.getArea().isGradientFill()) {
                                pt.getBorder().setColor(colors[0]);
                            }

                            pt.getArea().setForegroundColor(colors[0]);
                        }

                        if (pt.isTotal() == true) {
                            if (pt.getArea().isGradientFill()) {
                                pt.getBorder().setColor(colors[2]);
                            }

                            pt.getArea().setForegroundColor(colors[2]);
                        }

                        pt.getArea().applyFill();
                        pt.getBorder().applyLine();
                    }
                    j++;
                }
            }
        }

        if (chart.getChartType() == 77
                || chart.getChartType() == 76) {
            for (int i = 0; i < numSeries; i++) {
                Series series = list.get(i);

                series.getBorder().setColor(background);
                series.getBorder().applyLine();

                SeriesPointList cPoints = series.getPoints();
                final int iSize = cPoints.getCount();
                Color[] colors = chart.getWorkbook().getTheme().getStyleColors(chart.getStyle(), iSize);
                SeriesPoint pt;
                for (int j = 0; j < iSize; j++) {
                    pt = cPoints.get(j);
                    if (pt != null) {
                        Color col = colors[j];

                        pt.getArea().setForegroundColor(col);

                        pt.getBorder().setColor(background);

                        pt.getArea().applyFill();
                        pt.getBorder().applyLine();
                    }
                }
            }
        }

        if (chart.getChartType() == 75) {
            for (int i = 0; i < numSeries; i++) {
                Series series = list.get(i);

                if (series.hasSecondaryLine() == true) {
                    Color col = palette[series.getSecondaryLineColorIndex()];

                    series.getSecondaryLine().setColor(col);
                    series.getSecondaryLine().applyLine();
                }

                series.getArea().applyFill();
                series.getBorder().applyLine();
            }
        }
    }

    private static Color balanceColorChannels(Color color) {
        ColorComponent R = new ColorComponent("r", color.getR() & 0xFF);
        ColorComponent G = new ColorComponent("g", color.getG() & 0xFF);
        ColorComponent B = new ColorComponent("b", color.getB() & 0xFF);

        if (R.getValue() != 0
                && G.getValue() != 0
                && B.getValue() != 0) {
            ArrayList<ColorComponent> list = new ArrayList();

            CollectionUtil.add(list, R);
            CollectionUtil.add(list, G);
            CollectionUtil.add(list, B);

            // Perform sorting.
            Collections.sort(list);

            ColorComponent e0 = list.get(0);
            ColorComponent e1 = list.get(1);
            ColorComponent e2 = list.get(2);

            int min = e0.getValue();

            for (ColorComponent cc : list) {
                cc.setDifference(min - cc.getValue());
            }

            final int k = 42;
            int sum = e0.getValue() + e1.getValue() + e2.getValue();
            int diff = e0.getDifference() + e1.getDifference() + e2.getDifference();
            int ratka = MathUtil.ceiling((double) ((float) sum / k));

            if (sum > 30) {
                if (e2.getDifference() == 0) {
                    // Reduce all components equally.
                    int val = MathUtil.round((double) (ratka / 3f));

                    e0.setValue(e0.getValue() - val);
                    e1.setValue(e1.getValue() - val);
                    e2.setValue(e2.getValue() - val);
                } else {
                    e0.setValue(e0.getValue() - 1);
                    ratka--;

                    if (e1.getDifference() == 0) {
                        e1.setValue(e1.getValue() - 1);
                        ratka--;

                        if (ratka > 0) {
                            e2.setValue(e2.getValue() - ratka);
                        } else {
                            e2.setValue(e2.getValue() - 1);
                        }
                    } else {
                        // distribute among 2 components.
                        int first = MathUtil.round((double) (e1.getDifference() / (float) diff * ratka));
                        e1.setValue(e1.getValue() - first);

                        int second = ratka - first;
                        if (second > 0) {
                            e2.setValue(e2.getValue() - second);
                        } else {
                            e2.setValue(e2.getValue() - 1);
                        }
                    }
                }
            }
        }

        return Color.fromArgb(R.getValue(), G.getValue(), B.getValue());
    }

    static void adjustAllSpacing(ChartModel chart) {

        adjustSpacing(chart.getCategoryAxis());
        adjustSpacing(chart.getSecondCategoryAxis());

        adjustSpacing(chart.getValueAxis());
        adjustSpacing(chart.getSecondValueAxis());
        adjustSpacing(chart.getSeriesAxis());
    }

    /**
     * sets the appropriate spacing information for the axis.
     *
     * @param axis the axis to set the spacing for.
     */
    private static void adjustSpacing(AxisContext axis) {
        AxisTextSettings settings = axis.getTickLabels();

        // Set spacing at about 1/3 the font height.
        axis.setLabelOffset(((int) settings.getFont().getSize() - 1) / 3 + 1);

        if (settings.getFont().getSize() < 6) {
            axis.setLabelOffset((int) settings.getFont().getSize() / 2 + 1);
        }

        axis.setTickLength((int) ((0.7f * axis.getLabelOffset()) + 0.5f));

        if (axis.getTickLength() == axis.getLabelOffset()) {
            axis.setTickLength(axis.getLabelOffset() - 1);
        }

        if (axis.getTickLength() < 1) {
            axis.setTickLength(1);
        }
    }

    /**
     * Tells whether the given chart type belongs to the fixed set of kinds listed here.
     */
    static boolean isBorderlessKind(int nKey) {
        switch (nKey) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 24:
            case 25:
            case 26:
            case 31:
            case 32:
            case 33:
            case 53:
            case 54:
            case 55:
            case 74:
            {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Applies text rotation information to the axis labels.
     */
    static void applyTextRotation(AxisContext axis, boolean forceVertical) {

        axis.getChart();

        if (axis.getPosition() == 1 || axis.getPosition() == 3) {
            forceVertical = !forceVertical;
        }

        if (forceVertical == true) {
            // If vertical then rotate 90
            if (axis.getLabelText().autoRotation) {
                axis.getLabelText().setRotation(90);
            }
        }
    }

    /**
     * Applies text rotation information to the axis title.
     */
    static void applyTextRotationAlt(AxisContext axis, boolean forceVertical) {

        axis.getChart();

        if (axis.getPosition() == 1 || axis.getPosition() == 3) {
            forceVertical = !forceVertical;
        }

        if (forceVertical == true) {
            // If vertical then rotate 90
            if (axis.getTitleText().isAutoRotation()) {
                axis.getTitleText().setRotation(90);
            }
        }
    }

    /**
     * Places the label bounds of the axis at the edge of the given rectangle and shrinks the
     * rectangle by the given size plus a margin.
     *
     * @param horizontal true if the labels are laid out along the horizontal direction.
     * @param size       the measured size of the labels.
     */
    static void adjustPlacementWithSize(AxisContext axis, Rectangle rect[], boolean horizontal, Size size) {
        int dx;

        Size newSize = new Size(size.getWidth(), size.getHeight());

        axis.getChart();

        if (axis.getPosition() == 1 || axis.getPosition() == 3) {
            horizontal = !horizontal;
        }

        if (horizontal == true) {
            if (axis.opposite) {
                axis.getLabelText().getPlacement().bounds.setX(rect[0].getX() + 4);
                rect[0].setX(rect[0].getX() + newSize.getWidth() + 8);
                rect[0].setWidth(rect[0].getWidth() - (newSize.getWidth() + 8));
            } else {
                dx = rect[0].getRight() - newSize.getWidth() - 4;
                axis.getLabelText().getPlacement().bounds.setX(dx);
                rect[0].setWidth(rect[0].getWidth() - (newSize.getWidth() + 8));
            }
        } else {
            if (axis.opposite) {
                axis.getLabelText().getPlacement().bounds.setY(rect[0].getBottom() - newSize.getHeight() - 4);
                rect[0].setHeight(rect[0].getHeight() - (newSize.getHeight() + 8));
            } else {
                axis.getLabelText().getPlacement().bounds.setY(rect[0].getY() + 4);
                rect[0].setY(rect[0].getY() + newSize.getHeight() + 8);
                rect[0].setHeight(rect[0].getHeight() - (newSize.getHeight() + 8));
            }
        }

        // update the bounds to the current size.
        axis.getLabelText().getPlacement().bounds.setSize(newSize);
    }

    static void clampPlacementToBounds(AxisContext axis, Rectangle rect, boolean forceVertical)
            throws Exception {
        Size size = new Size(axis.getLabelText().getPlacement().bounds.getSize().getWidth(),
                axis.getLabelText().getPlacement().bounds.getSize().getHeight());

        ChartModel chart = axis.getChart();

        if (axis.getPosition() == 1 || axis.getPosition() == 3) {
            forceVertical = !forceVertical;
        }

        if (forceVertical) {
            if (axis.opposite) {
                axis.getLabelText().getPlacement().bounds.setX(rect.getX() - size.getWidth());
                if (axis.getLabelText().getPlacement().bounds.getX() < 0) {
                    axis.getLabelText().getPlacement().bounds.setX(0);
                }
            } else {
                axis.getLabelText().getPlacement().bounds.setX(rect.getRight());

                if (axis.getLabelText().getPlacement().bounds.getX() > (chart.getWidth() - size.getWidth())) {
                    axis.getLabelText().getPlacement().bounds.setX(chart.getWidth() - size.getWidth());
                }
            }
        } else {
            if (axis.opposite) {
                axis.getLabelText().getPlacement().bounds.setY(rect.getBottom());

                if (axis.getLabelText().getPlacement().bounds.getY() > (chart.getHeight() - size.getHeight())) {
                    axis.getLabelText().getPlacement().bounds.setY(chart.getHeight() - size.getHeight());
                }

            } else {
                axis.getLabelText().getPlacement().bounds.setY(rect.getY() - size.getHeight());

                if (axis.getLabelText().getPlacement().bounds.getY() < 0) {
                    axis.getLabelText().getPlacement().bounds.setY(0);
                }
            }
        }

        if (axis.getLabelText().getPlacement().bounds.getX() < 0) {
            axis.getLabelText().getPlacement().bounds.setX(0);
        } else if (axis.getLabelText().getPlacement().bounds.getRight() > chart.getWidth()) {
            axis.getLabelText().getPlacement().setX(chart.getWidth() - axis.getLabelText().getPlacement().bounds.getWidth());
        }

        if (axis.getLabelText().getPlacement().bounds.getY() < 0) {
            axis.getLabelText().getPlacement().bounds.setY(0);
        } else if (axis.getLabelText().getPlacement().bounds.getBottom() > chart.getHeight()) {
            axis.getLabelText().getPlacement().bounds.setY(chart.getHeight() - axis.getLabelText().getPlacement().bounds.getHeight());
        }
    }

    /**
     * Centers the axis placement on the input rectangle.
     *
     * @param rect rectangle containing the axis label bounds.
     */
    static void centerPlacement(AxisContext axis, boolean horizontal, Rectangle rect) {
        axis.getChart();

        if (axis.getPosition() == 1 || axis.getPosition() == 3) {
            horizontal = !horizontal;
        }

        if (horizontal == true) {
            axis.getLabelText().getPlacement().bounds.setY(rect.getY() + ((rect.getHeight() - axis.getLabelText().getPlacement().bounds.getHeight()) / 2));

            if (axis.getLabelText().getPlacement().bounds.getY() < rect.getY()) {
                axis.getLabelText().getPlacement().bounds.setY(rect.getY());
            }
        } else {
            axis.getLabelText().getPlacement().bounds.setX(rect.getX() + ((rect.getWidth() - axis.getLabelText().getPlacement().bounds.getWidth()) / 2));

            if (axis.getLabelText().getPlacement().bounds.getX() < rect.getX()) {
                axis.getLabelText().getPlacement().bounds.setX(rect.getX());
            }
        }
    }

    static void alignAllItems(ChartModel chart) {
        flipAlignment(chart.getCategoryAxis());
        flipAlignment(chart.getValueAxis());

        flipAlignment(chart.getSecondCategoryAxis());
        flipAlignment(chart.getSecondValueAxis());
    }

    private static void flipAlignment(AxisContext axis) {
        if (axis.getAlignment() == 1) {
            if (axis.opposite) {
                axis.setAlignment(0);
            } else {
                axis.setAlignment(1);
            }
        }

        if (axis.getAlignment() == 2) {
            if (axis.opposite) {
                axis.setAlignment(0);
            } else {
                axis.setAlignment(1);
            }
        }

        if (axis.getAlignment() == 0) {
            if (axis.opposite) {
                axis.setAlignment(3);
            } else {
                axis.setAlignment(2);
            }
        }

        if (axis.getAlignment() == 3) {
            if (axis.opposite) {
                axis.setAlignment(3);
            } else {
                axis.setAlignment(2);
            }
        }
    }

    /**
     * finds the actual position of the crossing value on the given X or Y axis
     *
     * @param nLeft     offset at which the axis starts.
     * @param nWidth    length of the axis.
     * @param bReversed whether the axis runs in the reversed direction.
     */
    static float computeValuePosition(AxisContext axis, int nLeft, int nWidth, boolean bReversed) {
        return computeValuePosition(axis, (float) nLeft, (float) nWidth, bReversed);
    }

    /**
     * finds the actual position of the crossing value on the given X or Y axis
     *
     * @param fLeft     offset at which the axis starts.
     * @param fWidth    length of the axis.
     * @param bReversed whether the axis runs in the reversed direction.
     */
    static float computeValuePosition(AxisContext axis, float fLeft, float fWidth, boolean bReversed) {
        float result = 0.0f;

        boolean useCat = bReversed;

        if (bReversed) {
            if (!axis.isReversed()) {
                useCat = true;
            } else {
                useCat = false;
            }
        } else {
            if (!axis.isReversed()) {
                useCat = false;
            } else {
                useCat = true;
            }
        }

        double fIndx = axis.isLogScale() ? axis.toLogScale(axis.getCrossesAt()) : axis.getCrossesAt();
        double fMaxScaleVal = axis.isLogScale() ? axis.toLogScale(axis.getMaxValue()) : axis.getMaxValue();
        double fMinScaleVal = axis.isLogScale() ? axis.toLogScale(axis.getMinValue()) : axis.getMinValue();

        double nMaxMinusMin = fMaxScaleVal - fMinScaleVal;

        if (nMaxMinusMin == 0.0) {
            return 0;
        }

        // If auto max then force auto max here.
        if (axis.getCrossType() == 1) {
            fIndx = fMaxScaleVal;
        } else if (axis.getCrossType() == 2) {
            fIndx = fMinScaleVal;
        } else {
            // Use value as calculated by clipping on range
            if (fIndx > fMaxScaleVal) {
                fIndx = fMaxScaleVal;
            }

            // Clip on min
            if (fIndx < fMinScaleVal) {
                fIndx = fMinScaleVal;
            }
        }

        // After clipping
        axis.setCrossesAt(axis.isLogScale() ? axis.fromLogScale(fIndx) : fIndx);

        if (useCat) {
            result = (float) (fLeft + (((fIndx - fMinScaleVal) / (fMaxScaleVal - fMinScaleVal)) * fWidth));
        } else {
            result = (float) (fLeft + (((fMaxScaleVal - fIndx) / (fMaxScaleVal - fMinScaleVal)) * fWidth));
        }

        return result;
    }

    /**
     * finds the actual position of the crossing value on a category or time-scale axis
     *
     * @param nLeft     offset at which the axis starts.
     * @param nWidth    length of the axis.
     * @param bReversed whether the axis runs in the reversed direction.
     * @param dataRow   the series plotted on the axis.
     */
    static float computeTickPosition(AxisContext axis, int nLeft, int nWidth, boolean bReversed,
                                     CellCollection dataRow) {
        return computeTickPosition(axis, (float) nLeft, (float) nWidth, bReversed, dataRow);
    }

    /**
     * finds the actual position of the crossing value on a category or time-scale axis
     *
     * @param fLeft     offset at which the axis starts.
     * @param fWidth    length of the axis.
     * @param bReversed whether the axis runs in the reversed direction.
     * @param dataRow   the series plotted on the axis.
     */
    static float computeTickPosition(AxisContext axis, float fLeft, float fWidth, boolean bReversed,
                                     CellCollection dataRow) {
        final int iNumDivisions = dataRow.getCount();

        if (iNumDivisions == 0) {
            return 0.0f;
        }

        float result = 0.0f;

        boolean useCat = bReversed;

        if (bReversed) {
            if (!axis.isReversed()) {
                useCat = true;
            } else {
                useCat = false;
            }
        } else {
            if (!axis.isReversed()) {
                useCat = false;
            } else {
                useCat = true;
            }
        }

        final ChartModel chart = axis.getChart();

        if (axis.getCategoryType() != 2) {
            int numRealDivs = maxPointCount(dataRow.getCategoryData());

            // One more division when categories lie between tick marks.
            if (axis.isBetweenCategories() || chart.hasCategoryGap()) {
                numRealDivs++;
            }

            int numIncrements = 1;

            if (numRealDivs <= numIncrements) {
                numRealDivs = 2;
            }

            double fIndxDbl = axis.getCrossesAt();

            // If auto max then force auto max here.
            if (axis.getCrossType() == 1) {
                fIndxDbl = numRealDivs;
            } else if (axis.getCrossType() == 2) {
                fIndxDbl = numIncrements;
            } else if (fIndxDbl > numRealDivs) {
                fIndxDbl = numRealDivs;
            } else if (fIndxDbl < numIncrements) {
                fIndxDbl = numIncrements;
            }

            Series tempPt = dataRow.get(0);

            if (tempPt.hasValueCategories() == true) {
                double fIndx_ = axis.isLogScale() ? axis.toLogScale(axis.getCrossesAt()) : axis.getCrossesAt();
                double fMaxScaleVal = axis.isLogScale() ? axis.toLogScale(axis.getMaxValue()) : axis
                        .getMaxValue();
                double fMinScaleVal = axis.isLogScale() ? axis.toLogScale(axis.getMinValue()) : axis
                        .getMinValue();

                double nMaxMinusMin = fMaxScaleVal - fMinScaleVal;

                if (nMaxMinusMin == 0.0) {
                    return 0;
                }

                // If auto max then force auto max here.
                if (axis.getCrossType() == 1) {
                    fIndx_ = fMaxScaleVal;
                } else if (axis.getCrossType() == 2) {
                    fIndx_ = fMinScaleVal;
                } else {
                    // Use value as calculated by clipping on range
                    if (fIndx_ > fMaxScaleVal) {
                        fIndx_ = fMaxScaleVal;
                    }

                    // Clip on min
                    if (fIndx_ < fMinScaleVal) {
                        fIndx_ = fMinScaleVal;
                    }
                }

                // After clipping
                axis.setCrossesAt(axis.isLogScale() ? axis.fromLogScale(fIndx_) : fIndx_);

                if (useCat) {
                    result = (float) (fLeft + (((fMaxScaleVal - fIndx_) / (fMaxScaleVal - fMinScaleVal)) * fWidth));
                } else {
                    result = (float) (fLeft + (((fIndx_ - fMinScaleVal) / (fMaxScaleVal - fMinScaleVal)) * fWidth));
                }
            } else {
                if (numRealDivs - numIncrements == 0) {
                    return 0;
                }

                // After clipping
                axis.setCrossesAt(fIndxDbl);

                if (useCat) {
                    result = (float) (fLeft + (((numRealDivs - fIndxDbl) / (numRealDivs - numIncrements))
                            * fWidth));
                } else {
                    result = (float) (fLeft + (((fIndxDbl - numIncrements) / (numRealDivs - numIncrements))
                            * fWidth));
                }
            }
        } else {
            // Time-scale axis: positions are counted in base units between the min and max dates.
            int unit = axis.getBaseUnit();

            int maxDate = (int) axis.getMaxValue();
            int minDate = (int) axis.getMinValue();

            int totalDiff;

            if (axis.isBetweenCategories() == false && chart.hasCategoryGap() == false) {
                totalDiff = LabelFormatter.getUnitDifference(unit, maxDate, minDate,
                        axis.getChart().getDateSystem());
                if (totalDiff == 0) {
                    totalDiff = 1;
                }
            } else {
                // Extend the range by one unit.
                maxDate = LabelFormatter.addUnits(unit, unit, 1, maxDate,
                        chart.getDateSystem());

                totalDiff = LabelFormatter.getUnitDifference(unit, maxDate, minDate,
                        axis.getChart().getDateSystem());
            }

            if (totalDiff == 0) {
                // avoid possible divide by zero.
                return 0.0f;
            }

            int currentDiff;

            int fIndxInt = LabelFormatter.alignToUnit(
                    unit,
                    (int) axis.getCrossesAt(),
                    chart.getDateSystem());

            if (axis.getCrossType() == 1) {
                fIndxInt = maxDate;
            }

            // Use value as calculated by clipping on range
            if (fIndxInt > maxDate) {
                fIndxInt = maxDate;
            } else if (fIndxInt
                    < minDate) {
                fIndxInt = minDate;
            }

            axis.setCrossesAt((double) fIndxInt);

            currentDiff = LabelFormatter.getUnitDifference(unit, fIndxInt, minDate,
                    axis.getChart().getDateSystem());

            if (useCat) {
                result = fLeft + fWidth
                        - ((float) currentDiff / totalDiff) * fWidth;
            } else {
                result = fLeft + ((float) currentDiff / totalDiff) * fWidth;
            }
        }

        return result;
    }

	/// <summary>
	/// Switch between Low,High,NextTo and None
	/// </summary>
	static void resolveLabelMode(ChartAxis axis, ChartAxis secondAxis, ChartElementCollection subSeriesList, ChartModel chartModel)
	{
		int axisPlacement = subSeriesList.get(0).getChartType();
		switch(axis.getTickLabelPosition())
		{
			case 0:
				axis.labelPosition = 2;
				if (secondAxis.isReversed())
				{
					axis.labelPosition = 1;
				}
				break;
			case 1:
				axis.labelPosition = 1;
				if (secondAxis.isReversed())
				{
					axis.labelPosition = 2;
				}
				break;
			case 2:
				axis.labelPosition = 3;
				if (secondAxis.getCrossesMode() == 1)
				{
					if (!secondAxis.isReversed())
					{
						axis.labelPosition = 2;
					}
					else
					{
						axis.labelPosition = 1;
					}
				}
				else if (secondAxis.getCrossesMode() == 0)
				{
					if (secondAxis.getPosition() == 1 || secondAxis.getPosition() == 3)
					{
						secondAxis.setCrossesAt(0.0);
					}

					else if (secondAxis.getPosition() == 0 || secondAxis.getPosition() == 2)
					{
						if (axisPlacement == 60 || axisPlacement == 12)
						{
							secondAxis.setCrossesAt(0.0);
						}
						else
						{
							secondAxis.setCrossesAt(secondAxis.getMinValue());
						}
					}
				}
				if (secondAxis.getCrossesMode() == 3 || secondAxis.getCrossesMode() == 2)
				{
					if (secondAxis.getCrossType() != 2 && (secondAxis.getPosition() == 0 || secondAxis.getPosition() == 2) && subSeriesList.get(0).getChartType() != 12 && subSeriesList.get(0).getChartType() != 60)
					{
						int maxCount = maxPointCount(subSeriesList.getItems());
						if (secondAxis.isBetweenCategories() || chartModel.isPolarChart())
						{
							maxCount++;
						}
						if (maxCount <= 1)
						{
							maxCount = 2;
						}
						double maxValue = secondAxis.getCrossesAt();

						if (secondAxis.getCrossesMode() == 1)
						{
							maxValue = maxCount;
						}
						else if (secondAxis.getCrossesMode() == 2)
						{
							maxValue = 1;
						}
						else if (maxValue > maxCount)
						{
						maxValue = (maxCount);
						}
						else if (maxValue < 1)
						{
							maxValue = 1;
						}
						if (!secondAxis.isReversed())
						{
							if (maxValue == 1)
							{
								axis.labelPosition = 1;
							}
						}
						else
						{
							if (maxValue == 1)
							{
								axis.labelPosition = 2;
							}
						}
					}

					else
					{
						double max = secondAxis.getMinValue();
						if (max < 0 && axisPlacement == 74)
						{
							max = 0;
						}
						if (secondAxis.getCrossesAt() <= max)
						{
							if (!secondAxis.isReversed())
							{
								axis.labelPosition = 1;


							}
							else
							{
								axis.labelPosition = 2;
							}
						}
					}
				}
				break;
			case 3:
				axis.labelPosition = 0;
				break;
		}
	}

	static void applyBoundsShift(ChartModel model, Canvas viewContext, ChartAxis axis, Size df, Size ef, Rectangle[] bounds, boolean horizontal) throws Exception
	{
		if (horizontal)
		{
			switch(axis.labelPosition)
			{
				case 1:
					if (!model.getInnerPlotLayout().isCustom() && (model.getPlotLayout().isCustom() || model.isAutoLayout()))
					{
						model.getAxisLayout().drawArea.setY(model.getAxisLayout().drawArea.getY() + df.getHeight() + ef.getHeight());
						model.plotHeight += df.getHeight();
						if (!(axis.getTickLabels().getFrame().getWidth() != 0 && axis.getTickLabels().getFrame().getHeight() != 0))
							model.plotHeight += ef.getHeight();
					}
					else
					{
						bounds[0].setHeight(bounds[0].getHeight() - df.getHeight());
						bounds[0].setHeight(bounds[0].getHeight() - ef.getHeight());
						if (bounds[0].getHeight() == 0)
							bounds[0].setHeight(bounds[0].getHeight() + 1);
					}
					break;
				case 2:
					if (!model.getInnerPlotLayout().isCustom() && (model.getPlotLayout().isCustom() || model.isAutoLayout()))
					{
						model.plotY -= df.getHeight();
						model.plotHeight += df.getHeight();
						model.plotY -= ef.getHeight();
						if (!(axis.getTickLabels().getFrame().getWidth() != 0 && axis.getTickLabels().getFrame().getHeight() != 0))
							model.plotHeight += ef.getHeight();
					}
					else
					{
						// (in) y y.. ymax ymax
						bounds[0].setY(bounds[0].getY() + df.getHeight()); // y+...
						bounds[0].setHeight(bounds[0].getHeight() - df.getHeight()); // ymax-...

						bounds[0].setY(bounds[0].getY() + ef.getHeight()); // y+...
						bounds[0].setHeight(bounds[0].getHeight() - ef.getHeight()); // ymax-...
					}
					break;
				case 3:
					if (model.getInnerPlotLayout().isCustom() && model.isPolarChart())
					{
						bounds[0].setHeight(bounds[0].getHeight() - 5);
					}
					break;
			}
			axis.labelAreaSize = new Size(bounds[0].getWidth(), df.getHeight() + ef.getHeight());
		}
		else
		{
			switch(axis.labelPosition)
			{
				case 1:
					if (!model.getInnerPlotLayout().isCustom() && (model.getPlotLayout().isCustom() || model.isAutoLayout()))
					{
						if (!model.isPolarChart())
						{
							model.plotX -= df.getWidth();
							model.plotWidth += df.getWidth();
							if (!(axis.getTickLabels().getFrame().getWidth() != 0 && axis.getTickLabels().getFrame().getHeight() != 0))
							{
								model.plotX -= ef.getWidth();
								model.plotWidth += ef.getWidth();
							}
						}
						else
						{
							Size m = model.getAxisLayout().getLabelExtent();
							if (axis.getTickLabels().getFrame().getWidth() != 0 && axis.getTickLabels().getFrame().getHeight() != 0)
							{
								if (df.getWidth() > m.getWidth())
								{
									model.plotX -= (df.getWidth() - m.getWidth());
									model.plotWidth += (df.getWidth() - m.getWidth());
								}
							}
							else
							{
								if (df.getWidth() + ef.getWidth() > m.getWidth())
								{
									model.plotX -= (df.getWidth() + ef.getWidth() - m.getWidth());
									model.plotWidth += (df.getWidth() + ef.getWidth() - m.getWidth());
								}
							}
						}
					}
					else
					{
						if (!model.isPolarChart())
						{
							bounds[0].setX(bounds[0].getX() + (df.getWidth()));
							bounds[0].setWidth(bounds[0].getWidth() - (df.getWidth()));
							bounds[0].setX(bounds[0].getX() + (ef.getWidth()));
							bounds[0].setWidth(bounds[0].getWidth() - (ef.getWidth()));
						}
						else
						{
							Size m = model.getAxisLayout().getLabelExtent();
							if (df.getWidth() + ef.getWidth() > m.getWidth())
							{
								bounds[0].setX(bounds[0].getX() + (df.getWidth() + ef.getWidth() - m.getWidth()));
								bounds[0].setWidth(bounds[0].getWidth() - (df.getWidth() + ef.getWidth() - m.getWidth()));
							}
						}
					}
					break;
				case 2:
					if (!model.getInnerPlotLayout().isCustom() && (model.getPlotLayout().isCustom() || model.isAutoLayout()))
					{
						model.plotWidth += df.getWidth();
						if (!(axis.getTickLabels().getFrame().getWidth() != 0 && axis.getTickLabels().getFrame().getHeight() != 0))
						{
							model.plotWidth += ef.getWidth();
						}
					}
					else
					{
						bounds[0].setWidth(bounds[0].getWidth()- (df.getWidth()));
						bounds[0].setWidth(bounds[0].getWidth()- (ef.getWidth()));
					}
					break;
			}
			axis.labelAreaSize = new Size(df.getWidth() + ef.getWidth(), bounds[0].getHeight());
		}
	}

	/// <summary>
	/// Keeps the plot area within the chart bounds.
	/// </summary>
	static void clampToBounds( ChartModel chartModel, Rectangle[] bounds) throws Exception
	{
		if (chartModel.getPlotLayout().isCustom())
			return;

		if (chartModel.plotX < 0)
		{
			int delta = bounds[0].getX() - chartModel.plotX;
			chartModel.plotX = 0;
			bounds[0].setX(delta);
		}
		if (chartModel.plotX + chartModel.plotWidth > chartModel.getWidth())
		{
			int delta = chartModel.plotX + chartModel.plotWidth - chartModel.getWidth();
			if (delta < chartModel.plotX)
			{
				chartModel.plotX -= delta;
				bounds[0].setX(bounds[0].getX() - delta);

			}
			else
			{
				// make x to 0..
				int pixelsToShift = bounds[0].getX()- chartModel.plotX;
				chartModel.plotX = 0;
				bounds[0].setX(pixelsToShift);
				// make width that will contain labels
				delta = chartModel.plotX + chartModel.plotWidth - chartModel.getWidth();
				chartModel.plotWidth -= delta;
				bounds[0].setWidth(bounds[0].getWidth() - delta);
			}
		}
		if (chartModel.plotY < 0)
		{
			int delta = bounds[0].getY() - chartModel.plotY;
			chartModel.plotY = 0;
			bounds[0].setY(delta);
		}
		if (chartModel.plotY + chartModel.plotHeight > chartModel.getHeight())
		{
			int delta = chartModel.plotY + chartModel.plotHeight - chartModel.getHeight();

			chartModel.plotHeight -= delta;
			bounds[0].setHeight(bounds[0].getHeight() - delta); // shrink the height
		}
	}

	/// <summary>
	/// modifies bounds of Rectangle
	/// </summary>
	static void applyMarginOffsets(ChartModel chart, Canvas viewContext, ChartAxis axis, Size size, int count, Rectangle[] bounds, boolean horizontal, boolean isReverse) throws Exception
	{	
		Rectangle originalRect = new Rectangle(bounds[0].getX(), bounds[0].getY(), bounds[0].getWidth(), bounds[0].getHeight());

		if (horizontal)
		{
			switch(axis.labelPosition)
			{
				case 1:
					if (!chart.getInnerPlotLayout().isCustom() && (chart.getPlotLayout().isCustom() || chart.isAutoLayout()))
					{
						if (!chart.isPolarChart())
						{
							chart.plotX -= (size.getWidth() + count);
							chart.plotWidth += size.getWidth() + count;
						}
						else
						{
							Size m = chart.getAxisLayout().getLabelExtent();
							if (size.getWidth() + count > m.getWidth())
							{
								chart.plotX -= (size.getWidth() + count - m.getWidth());
								chart.plotWidth += (size.getWidth() + count - m.getWidth());
							}
						}
					}
					else
					{
						if (!chart.isPolarChart())
						{
							bounds[0].setX(bounds[0].getX() + (size.getWidth() + count));
							bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + count));
						}
						else
						{
							Size m = chart.getAxisLayout().getLabelExtent();
							if (size.getWidth() + count > m.getWidth())
							{
								bounds[0].setX(bounds[0].getX() + (size.getWidth() + count - m.getWidth()));
								bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + count - m.getWidth()));
							}
						}
					}
					break;
				case 2:
					if (!chart.getInnerPlotLayout().isCustom() && (chart.getPlotLayout().isCustom() || chart.isAutoLayout()))
					{
						chart.plotWidth += size.getWidth() + count;
					}
					else
					{
						bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + count));
					}
					break;
				case 3:
					computeScaledBounds(AxisResolver.resolve(axis), bounds, horizontal, size, count);
					break;
			}
			axis.labelAreaSize = new Size(size.getWidth() + count, bounds[0].getHeight());
			if (bounds[0].getWidth() < (int)(originalRect.getWidth() * (float) 0.25))
			{
				bounds[0].setWidth((int)(originalRect.getWidth() * (float) 0.25));
			}
		}
		else
		{
			if (chart.isPolarChart() && axis.getCrossType() != 2)
			{
				axis.labelPosition = 0;
				axis.setPrimaryCrossType(2);
				axis.setSecondaryCrossType(2);
				count = 0;
			}
			int zAxisPosition = axis.labelPosition;

			if (chart.getChartType() == 73 && axis.isSeriesAxis())
			{
				zAxisPosition = 1;
			}

			switch(zAxisPosition)
			{
				case 1:
					if (!chart.getInnerPlotLayout().isCustom() && (chart.getPlotLayout().isCustom() || chart.isAutoLayout()) && !chart.suppressLabelMargin)
					{
						chart.plotHeight += size.getHeight() + count;
						if (chart.isPolarChart())
						{
							int gg = chart.getHeight() - chart.plotY - chart.plotHeight;
							if (gg >= size.getHeight() + count)
							{
								chart.getAxisLayout().drawArea.setY(chart.getAxisLayout().drawArea.getY() + size.getHeight() + count);
							}
							else
							{
								chart.getAxisLayout().drawArea.setY(chart.getAxisLayout().drawArea.getY() + (size.getHeight() + count - gg));
							}
						}
					}
					else
					{
						bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + count));
					}
					break;
				case 2:
					{
						if (!chart.getInnerPlotLayout().isCustom() && (chart.getPlotLayout().isCustom() || chart.isAutoLayout()))
						{
							if (!chart.isPolarChart())
							{
								chart.plotY -= size.getHeight() + count;
								chart.plotHeight += size.getHeight() + count;
							}
							else
							{
								if (axis.getCrossType() == 2)
								{
									chart.plotY -= (size.getHeight() + count);
									chart.plotHeight += size.getHeight() + count + 8;
								}
								else
								{
									chart.plotY -= (size.getHeight() + count);
									chart.plotHeight += size.getHeight() + count;
								}
							}
						}
						else
						{
							if (chart.isPolarChart() && axis.getCrossType() == 2)
							{
								bounds[0].setY(bounds[0].getY() + (size.getHeight() + count));
								bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + count + 8));
							}
							else
							{
								bounds[0].setY(bounds[0].getY() + (size.getHeight() + count));
								bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + count));
								if (axis.levelLabels != null)
									bounds[0].setHeight(bounds[0].getHeight() - axis.getLabelLevelCount() * 10);
							}
						}
					}
					break;
				case 3:

					if (!chart.getInnerPlotLayout().isCustom() && (chart.getPlotLayout().isCustom() || chart.isAutoLayout()))
					{
						if (!chart.isPolarChart())
						{
							computeScaledBounds(AxisResolver.resolve(axis), bounds, horizontal, size, count);
						}
						else
						{
							if (axis.getCrossType() == 2)
							{
								chart.plotHeight += 8;
							}
							else
							{
								computeScaledBounds(AxisResolver.resolve(axis), bounds, horizontal, size, count);
							}
						}
					}
					else
					{
						if (!chart.isPolarChart())
						{
							computeScaledBounds(AxisResolver.resolve(axis), bounds, horizontal, size, count);
						}
						else
						{
							if (axis.getCrossType() == 2)
							{
								bounds[0].setHeight(bounds[0].getHeight() - 8);
							}
							else
							{
								computeScaledBounds(AxisResolver.resolve(axis), bounds, horizontal, size, count);
							}
						}
					}
					break;
			}
			axis.labelAreaSize = new Size(bounds[0].getWidth(), size.getHeight() + count);
			if (bounds[0].getHeight() < (int)(originalRect.getHeight() * (float) 0.25)) // make it at least 25% of original
				bounds[0].setHeight((int)(originalRect.getHeight() * (float) 0.25));
		}
	}

	/// <summary>
	/// Auto scales large Font size to fit..
	/// </summary>
	/// <param name="ef">Actual size of Font</param>
	static void computeScaledBounds( ChartAxis ff, Rectangle[] rect, boolean isVertical, Size ef, int OtherAxis)
	{
		Size ee = PathBounds.cloneSize(ef);
		ChartModel chartmodel = ff.getChartModel();
		ee.setWidth(ee.getWidth()+ OtherAxis);
		ee.setHeight(ee.getHeight() + OtherAxis);
		float recty = rect[0].getY();
		float rectHeight = rect[0].getHeight(); // or width..
		if (isVertical)
		{
			float rectX = rect[0].getX();
			rectHeight = rect[0].getWidth();
		}
		double value = ff.isLogScale() ? ff.toLogValue(ff.getCrossesAt()) : ff.getCrossesAt();
		double max = ff.isLogScale() ? ff.toLogValue(ff.getMaxValue()) : ff.getMaxValue();
		double min = ff.isLogScale() ? ff.toLogValue(ff.getMinValue()) : ff.getMinValue();
		if (ff.getCrossesMode() == 1)
		{
			value = max; // fit to max
		}
		else if (ff.getCrossesMode() == 2)
		{
			value = min;// fit to min
		}
		else
		{
			if (value > max)
				value = (max);
			if (value < min)
				value = min;
		}
		// Automatically stretches to expand to dimension.
		float factorToScale = (float)((value - min) / (max - min) * rectHeight); // <- stretched to rectHeight

		int delta;
		if (isVertical)
		{
			// repeat 2X of calc.
			Rectangle origRect = PathBounds.cloneRectangle(rect[0]);
			for (int i = 2; i > 0; i--)
			{
				rect[0] = new Rectangle(origRect.getX(), origRect.getY(), origRect.getWidth(), origRect.getHeight());
				delta = (int)(ee.getWidth() - factorToScale);
				if (delta > 0)
				{
					if (chartmodel.getInnerPlotLayout().isCustom())
					{
						if (ff.isReversed())
						{
							rect[0].setWidth(rect[0].getWidth() - delta);
						}
						else
						{
							rect[0].setX(rect[0].getX() + delta);
							rect[0].setWidth(rect[0].getWidth() - delta);
						}
					}
					else
					{
						if (ff.isReversed())
						{
							chartmodel.plotWidth += delta;
						}
						else
						{
							chartmodel.plotX -= delta;
							chartmodel.plotWidth += delta;
						}
					}
				}
				factorToScale = (rect[0].getWidth() * factorToScale) / origRect.getWidth();
			}
		}
		else
		{
			Rectangle origRect = PathBounds.cloneRectangle(rect[0]);
			for (int i = 2; i > 0; i--)
			{
				rect[0] = new Rectangle(origRect.getX(), origRect.getY(), origRect.getWidth(), origRect.getHeight());
				delta = (int)(ee.getHeight() - factorToScale);
				if (delta > 0)
				{
					if (chartmodel.getInnerPlotLayout().isCustom())
					{

						if (ff.isReversed())
						{
							rect[0].setY(rect[0].getY() + delta);
							rect[0].setHeight(rect[0].getHeight() - delta);
						}
						else
						{
							rect[0].setHeight(rect[0].getHeight() - delta);
						}
					}
					else
					{
						if (ff.isReversed())
						{
							chartmodel.plotY -= delta;
							chartmodel.plotHeight += delta;
						}
						else
						{
							chartmodel.plotHeight += delta;
						}
					}
				}
				factorToScale = (rect[0].getHeight() * factorToScale) / origRect.getHeight();
			}
		}
	}


	/// <summary>
	/// Assign offsets... should not overlap..
	/// keeping some important spacing to 
	/// make graph appear good.
	/// </summary>
	static void layoutAxisLabels(Canvas viewContext, ChartModel chartModel, Series sereis1, Series sereis2, Rectangle[] plotArea) throws Exception
	{
		if (!sereis1.isRadial() && !sereis2.isRadial())
		{
			if (sereis1.hasAxisLabels() || sereis2.hasAxisLabels())
			{
				SizeF maxLabelBox = new SizeF(chartModel.getWidth() * 0.25F, chartModel.getHeight());
				int primaryVisible = chartModel.getPrimaryAxis().getTickLabelPosition() == 3 ? 0 : 1;
				int secondaryVisible = chartModel.getSecondaryAxis().getTickLabelPosition() == 3 ? 0 : 1;
				if (chartModel.getInnerPlotLayout().isCustom())
				{
					// reserve room for the largest tick label of both axes
					Size labelSize = Size.empty();
					int primarySpacing = 0;
					int secondarySpacing = 0;
					if (sereis1.hasAxisLabels() && primaryVisible != 0)
					{
						chartModel.getPrimaryAxis().labelMaxWidth = maxLabelBox.getWidth();
						chartModel.getPrimaryAxis().labelMaxHeight = maxLabelBox.getHeight();
						Size charSize = TextMeasurer.measure(viewContext, "a", chartModel.getPrimaryAxis().getTickLabelStyle().getFont());
						chartModel.getPrimaryAxis().getTickLabelStyle().setPadding(charSize.getWidth() / 2.0F);
						primarySpacing = (int) chartModel.getPrimaryAxis().getTickLabelStyle().getPadding();
						for (int index = 0; index < chartModel.getPrimaryAxis().labelTexts.size(); index++)
						{
							String text = StringConverter.asString(chartModel.getPrimaryAxis().labelTexts.get(index));
							TextFont font = chartModel.getPrimaryAxis().getTickLabelStyle().getFont();
							int rotation = chartModel.getPrimaryAxis().getTickLabelStyle().getRotation();
							Size textSize = TextMeasurer.measureWrapped(chartModel.getGraphics(), text, rotation, font, maxLabelBox, 1, 1, chartModel.getTextFormat());
							if (textSize.getWidth() > labelSize.getWidth())
							{
								labelSize.setWidth(textSize.getWidth());
							}
							if (textSize.getHeight() > labelSize.getHeight())
							{
								labelSize.setHeight(textSize.getHeight());
							}
						}
					}
					if (sereis2.hasAxisLabels() && secondaryVisible != 0)
					{
						chartModel.getSecondaryAxis().labelMaxWidth = maxLabelBox.getWidth();
						chartModel.getSecondaryAxis().labelMaxHeight = maxLabelBox.getHeight();
						Size charSize = TextMeasurer.measure(viewContext, "a", chartModel.getSecondaryAxis().getTickLabelStyle().getFont());
						chartModel.getSecondaryAxis().getTickLabelStyle().setPadding(charSize.getWidth() / 2.0F);
						secondarySpacing = (int) chartModel.getSecondaryAxis().getTickLabelStyle().getPadding();
						for (int index = 0; index < chartModel.getSecondaryAxis().labelTexts.size(); index++)
						{
							String text = StringConverter.asString(chartModel.getSecondaryAxis().labelTexts.get(index));
							TextFont font = chartModel.getSecondaryAxis().getTickLabelStyle().getFont();
							int rotation = chartModel.getSecondaryAxis().getTickLabelStyle().getRotation();
							Size textSize = TextMeasurer.measureWrapped(chartModel.getGraphics(), text, rotation, font, maxLabelBox, 1, 1, chartModel.getTextFormat());
							if (textSize.getWidth() > labelSize.getWidth())
							{
								labelSize.setWidth(textSize.getWidth());
							}
							if (textSize.getHeight() > labelSize.getHeight())
							{
								labelSize.setHeight(textSize.getHeight());
							}
						}
					}
					if (!Size.areEqual(labelSize, Size.empty()))
					{
						if (primarySpacing < secondarySpacing)
						{
							primarySpacing = secondarySpacing;
						}
						labelSize.setWidth(labelSize.getWidth() + primarySpacing);
						labelSize.setHeight(labelSize.getHeight() + primarySpacing);
					}
					plotArea[0].inflate(-labelSize.getWidth(), -labelSize.getHeight());
				}
				else
				{
					if (sereis1.hasAxisLabels() && primaryVisible != 0)
					{
						chartModel.getPrimaryAxis().labelMaxWidth = maxLabelBox.getWidth();
						chartModel.getPrimaryAxis().labelMaxHeight = maxLabelBox.getHeight();
					}
					if (sereis2.hasAxisLabels() && secondaryVisible != 0)
					{
						chartModel.getSecondaryAxis().labelMaxWidth = maxLabelBox.getWidth();
						chartModel.getSecondaryAxis().labelMaxHeight = maxLabelBox.getHeight();
					}
				}
				MathUtil.adjustPlotArea(plotArea);
				int minSize = 15;
				if (plotArea[0].getWidth() < minSize)
				{
					plotArea[0].setWidth(minSize);
				}
				if (plotArea[0].getHeight() < minSize)
				{
					plotArea[0].setHeight(minSize);
				}
			}
		}
		else
		{
			int axisPosition1 = sereis1.getType();
			int axisPosition2 = sereis2.getType();
			double percentage = 75;
			double overlap = 100;

			AxisScaler.scale(chartModel, plotArea, sereis1);
			AxisScaler.scale(chartModel, plotArea, sereis2);

			if (axisPosition1 == 46 || axisPosition2 == 46)
			{
				if (axisPosition1 == 46)
				{
					percentage = sereis1.getPercentage();
					overlap = sereis1.getOverlap();
				}
				if (axisPosition2 == 46)
				{
					percentage = sereis2.getPercentage();
					overlap = sereis2.getOverlap();
				}
				double gap = 2 + 2 * percentage / 100 + overlap / 100;
				double value = plotArea[0].getWidth() / gap;

				if (percentage <= 100)
				{
					if (value > plotArea[0].getHeight() / 2.0)
					{
						value = plotArea[0].getHeight() / 2.0;
					}

					chartModel.setBaseSize(MathUtil.round(value));
					chartModel.setDistanceSize(MathUtil.round(value * percentage / 100));
					chartModel.setOverlapSize(MathUtil.round(value * overlap / 100));
				}
				else
				{
					double delta = percentage * value / 100;
					if (delta > plotArea[0].getHeight() / 2.0)
					{
						delta = plotArea[0].getHeight() / 2.0;
					}
					chartModel.setDistanceSize(MathUtil.round(delta));
					chartModel.setBaseSize(MathUtil.round(100 * delta / percentage));
					chartModel.setOverlapSize(MathUtil.round((100 * delta / percentage)
						* overlap / 100));
				}
			}

			else if (axisPosition1 == 49 || axisPosition2 == 49)
			{
				if (axisPosition1 == 49)
				{
					percentage = sereis1.getPercentage();
					overlap = sereis1.getOverlap() / 2.0;
				}
				if (axisPosition2 == 49)
				{
					percentage = sereis2.getPercentage();
					overlap = sereis2.getOverlap() / 2.0;
				}
				double value = plotArea[0].getWidth() / (2 + percentage / 100 + overlap / 100);

				if (percentage <= 100)
				{
					if (value > plotArea[0].getHeight() / 2.0)
					{
						value = plotArea[0].getHeight() / 2.0;
					}

					chartModel.setBaseSize(MathUtil.round(value));
					chartModel.setDistanceSize(MathUtil.round(value * percentage / 100));
					chartModel.setOverlapSize(MathUtil.round(value * overlap / 100));
				}
				else
				{
					double delta = percentage * value / 100;
					if (delta > plotArea[0].getHeight() / 2.0)
					{
						delta = plotArea[0].getHeight() / 2.0;
					}
					chartModel.setDistanceSize(MathUtil.round(delta));
					chartModel.setBaseSize(MathUtil.round(100 * delta / percentage));
					chartModel.setOverlapSize(MathUtil.round((100 * delta / percentage)
						* overlap / 100));
				}
			}
			else
				MathUtil.adjustPlotArea(plotArea);
		}
	}

    // Fills axis tick values from the series error amounts and builds and orders the chart's render items.

    static void fillAxisTicks(AxisContext axis, CellCollection elements, boolean adjustMin, boolean adjustMax) {
        ArrayList ticks = axis.tickValues;
        boolean isValueAxis;
        if ((axis.getAxisType() == 1 || axis.getAxisType() == 3)) {
            isValueAxis = true;
            if (axis.isLogScale()) {
                fillLogAxisTicks(axis, elements, adjustMin, adjustMax);
                return;
            }
        } else {
            isValueAxis = false;
        }

        List list = elements.getSeriesList();

        for (int s = 0; s < list.size(); s++) {
            Series series = (Series) list.get(s);

            int type = series.getChartType();

            ValueSourceOptions vs = isValueAxis ? series.getYErrorBars() : series.getXErrorBars();
            if (vs == null || vs.getDisplayType() == 2) {
                continue;
            }

            boolean isBarOrArea = (isValueAxis || axis.crossBetween || type == 12);

            // Bounds carried from point to point within this series
            double min = axis.getMinimum();
            double max = axis.getMaximum();

            for (int i = 0; i < series.getPoints().getCount(); i++) {
                SeriesPoint dp = series.getPoints().get(i);
                if (dp.isEmpty()) {
                    continue; // skip
                }

                double x0 = 0;
                double x1 = 0;
                if (isValueAxis) {
                    if (dp.isYValueNull()) {
                        continue;
                    }
                    x1 = dp.getYValue();

                } else {
                    if (dp.isXValueNull()) {
                        continue;
                    }
                    x1 = dp.getXValue();
                    if (isBarOrArea == false) {
                        x1 -= axis.getMajorUnit() / 2.0;
                    }
                }

                double mine = 0;
                double maxe = 0;

                switch (vs.getValueType()) {
                    case 0:
                        mine = (vs.getMinusValues().size() > i
                                ? vs.toDouble(vs.getMinusValues().get(i)) : 0);

                        maxe = (vs.getPlusValues().size() > i
                                ? vs.toDouble(vs.getPlusValues().get(i)) : 0);

                        break;

                    case 1:
                        mine = vs.getAmount();

                        maxe = mine;

                        break;

                    case 2:
                        mine = x1 * vs.getAmount() / 100.0;
                        maxe = mine;
                        break;

                    case 4:
                        mine = vs.getStandardError(series.getPoints(), series.getPoints().getCount());
                        maxe = mine;
                        break;

                    default:
                        break;

                }

                if (isValueAxis && (type == 15 || type == 7)) {
                    x0 = x1;
                    for (int k = 0; k < s; k++) {
                        SeriesPoint dp2 = ((Series) list.get(k)).getPoints().get(i);
                        if (dp2 == null) {
                            continue;
                        }
                        double val = dp2.getYValue();

                        if (val > 0 && x1 > 0) {
                            x0 += val;
                        }

                        if (val <= 0 && x1 <= 0) {
                            x0 += val;
                        }
                    }

                    x1 = x0;
                } else if (isValueAxis && (type == 16 || type == 8)) {
                    x0 = x1;
                    double sum = 0;
                    for (int k = 0; k < s; k++) {
                        SeriesPoint dp2 = ((Series) list.get(k)).getPoints().get(i);
                        if (dp2 == null) {
                            continue;
                        }
                        double val = dp2.getYValue();

                        if (val > 0 && x1 > 0) {
                            x0 += val;
                        }

                        if (val <= 0 && x1 <= 0) {
                            x0 += val;
                        }
                    }

                    for (int k = 0; k < list.size(); k++) {
                        SeriesPoint dp2 = ((Series) list.get(k)).getPoints().get(i);
                        if (dp2 == null) {
                            continue;
                        }

                        sum += Math.abs(dp2.getYValue());
                    }

                    x1 = x0 * 100 / sum;
                    maxe = maxe * 100 / sum;
                    mine = mine * 100 / sum;
                }

                if (isBarOrArea) {
                    if (adjustMin && maxe > 0 && maxe + x1 >= axis.getMinimum()
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 3)) {
                        if (maxe + x1 != 0 || axis.getMinimum() != 0) {
                            double tick = axis.getMinimum() + axis.getMajorUnit();
                            double limit = maxe + x1 + axis.getMajorUnit();

                            // if the value is big, limit the number of labels to 10.
                            if ((limit - tick) / axis.getMajorUnit() > 10) {
                                tick = max;
                                axis.setMajorUnit((limit - tick) / 10);
                                ticks.clear();
                            }

                            for (; tick <= limit + axis.getMajorUnit() * 1E-6; tick += axis.getMajorUnit()) {
                                ticks.add(0, tick);
                            }
                            axis.setMinimum((Double) ticks.get(0));
                        }
                    }
                    if (adjustMin && mine < 0 && (-mine + x1 >= axis.getMinimum())
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 1)) {
                        if ((-mine + x1) != 0 || axis.getMinimum() != 0) {
                            for (double tick = axis.getMinimum() + axis.getMajorUnit();
                                    tick <= (-mine + x1) + axis.getMajorUnit(); tick += axis.getMajorUnit()) {
                                ticks.add(0, tick);
                            }
                            axis.setMinimum((Double) ticks.get(0));
                        }
                    }

                    if (adjustMax && mine > 0 && ((x1 - mine <= axis.getMaximum()))
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 1)) {
                        if (axis.getMaximum() != 0 || ((x1 - mine) != 0)) {
                            for (double tick = (axis.getMaximum() - axis.getMajorUnit());
                                    tick >= x1 - mine - axis.getMajorUnit(); tick -= axis.getMajorUnit()) {
                                CollectionUtil.add(ticks, tick);
                            }
                            if (axis.isLogScale()) {
                                for (int k = ticks.size() - 1; k >= 0; k--) {
                                    double val = (Double) ticks.get(k);
                                    if (val > 0) {
                                        axis.setMaximum(val);
                                        break;
                                    }
                                }
                            } else {
                                axis.setMaximum((Double) ticks.get(ticks.size() - 1));
                            }
                        }
                    }

                    if (adjustMax && maxe < 0 && (x1 + maxe <= axis.getMaximum())
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 3)) {
                        if ((x1 + maxe) != 0 || axis.getMaximum() != 0) {
                            for (double tick = (axis.getMaximum() - axis.getMajorUnit());
                                    tick >= x1 + maxe - axis.getMajorUnit(); tick -= axis.getMajorUnit()) {
                                CollectionUtil.add(ticks, tick);
                            }

                            if (axis.isLogScale()) {
                                for (int k = ticks.size() - 1; k >= 0; k--) {
                                    double val = (Double) ticks.get(k);
                                    if (val > 0) {
                                        axis.setMaximum(val);
                                        break;
                                    }
                                }
                            } else {
                                axis.setMaximum((Double) ticks.get(ticks.size() - 1));
                            }
                        }
                    }
                } else {
                    if (adjustMin && maxe > 0 && (x1 + maxe >= axis.getMinimum())
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 3)) {
                        for (double tick = axis.getMinimum() + axis.getMajorUnit();
                                tick <= (x1 + maxe + axis.getMajorUnit()); tick += axis.getMajorUnit()) {
                            min = tick;
                        }
                    }
                    if (adjustMin && mine < 0 && (-mine + x1 >= axis.getMinimum())
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 1)) {
                        for (double tick = axis.getMinimum() + axis.getMajorUnit();
                                tick <= (-mine + x1 + axis.getMajorUnit()); tick += axis.getMajorUnit()) {
                            min = tick;
                        }
                    }

                    if (adjustMax && mine > 0 && ((x1 - mine <= axis.getMaximum()))
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 1)) {
                        for (double tick = (axis.getMaximum() - axis.getMajorUnit());
                                tick >= x1 - mine - axis.getMajorUnit() && (!axis.isLogScale() || !(tick <= 0));
                                tick -= axis.getMajorUnit()) {
                            max = tick;
                        }
                    }

                    if (adjustMax && maxe < 0 && (x1 + maxe <= axis.getMaximum())
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 3)) {
                        for (double tick = (axis.getMaximum() - axis.getMajorUnit());
                                tick >= x1 + maxe - axis.getMajorUnit() && (!axis.isLogScale() || !(tick <= 0));
                                tick -= axis.getMajorUnit()) {
                            max = tick;
                        }
                    }

                    axis.setMinimum(min);
                    axis.setMaximum(max);

                }
            }
        }
    }

    private static void fillLogAxisTicks(AxisContext axis, CellCollection elements, boolean adjustMin, boolean adjustMax) {
        ArrayList ticks = axis.tickValues;
        boolean isValueAxis = axis.getAxisType() == 1
                || axis.getAxisType() == 3;

        List list = elements.getSeriesList();

        for (int s = 0; s < list.size(); s++) {
            Series series = (Series) list.get(s);

            int type = series.getChartType();

            ValueSourceOptions vs = isValueAxis ? series.getYErrorBars() : series.getXErrorBars();
            if (vs == null || vs.getDisplayType() == 2) {
                continue;
            }

            boolean isBarOrArea = (isValueAxis || axis.crossBetween || type == 12);

            // Bounds carried from point to point within this series
            double min = axis.getMinimum();
            double max = axis.getMaximum();

            for (int i = 0; i < series.getPoints().getCount(); i++) {
                SeriesPoint dp = series.getPoints().get(i);

                if (dp.isEmpty()) {
                    continue; // skip
                }

                double x0 = 0;
                double x1 = 0;
                if (isValueAxis) {
                    if (dp.isYValueNull()) {
                        continue;
                    }
                    x1 = dp.getYValue();

                } else {
                    if (dp.isXValueNull()) {
                        continue;
                    }
                    x1 = dp.getXValue();
                    if (isBarOrArea == false) {
                        x1 -= axis.getMajorUnit() / 2.0;
                    }
                }

                double mine = 0;
                double maxe = 0;

                switch (vs.getValueType()) {
                    case 0:
                        mine = (vs.getMinusValues().size() > i
                                ? vs.toDouble(vs.getMinusValues().get(i)) : 0);

                        maxe = (vs.getPlusValues().size() > i
                                ? vs.toDouble(vs.getPlusValues().get(i)) : 0);

                        break;

                    case 1:
                        mine = vs.getAmount();

                        maxe = mine;

                        break;

                    case 2:
                        mine = x1 * vs.getAmount() / 100.0;
                        maxe = mine;
                        break;

                    case 4:
                        mine = vs.getStandardError(series.getPoints(), series.getPoints().getCount());
                        maxe = mine;
                        break;

                    default:
                        break;

                }

                if (isValueAxis && (type == 15 || type == 7)) {
                    x0 = x1;
                    for (int k = 0; k < s; k++) {
                        SeriesPoint dp2 = ((Series) list.get(k)).getPoints().get(i);
                        if (dp2 == null) {
                            continue;
                        }
                        double val = dp2.getYValue();

                        if (val > 0 && x1 > 0) {
                            x0 += val;
                        }

                        if (val <= 0 && x1 <= 0) {
                            x0 += val;
                        }
                    }

                    x1 = x0;
                } else if (isValueAxis && (type == 16 || type == 8)) {
                    x0 = x1;
                    double sum = 0;
                    for (int k = 0; k < s; k++) {
                        SeriesPoint dp2 = ((Series) list.get(k)).getPoints().get(i);
                        if (dp2 == null) {
                            continue;
                        }
                        double val = dp2.getYValue();

                        if (val > 0 && x1 > 0) {
                            x0 += val;
                        }

                        if (val <= 0 && x1 <= 0) {
                            x0 += val;
                        }
                    }

                    for (int k = 0; k < list.size(); k++) {
                        SeriesPoint dp2 = ((Series) list.get(k)).getPoints().get(i);
                        if (dp2 == null) {
                            continue;
                        }

                        sum += Math.abs(dp2.getYValue());
                    }

                    x1 = x0 * 100 / sum;
                    maxe = maxe * 100 / sum;
                    mine = mine * 100 / sum;
                }

                maxe = axis.toLogValue(maxe);
                mine = axis.toLogValue(mine);

                if (isBarOrArea) {
                    if (adjustMin && maxe > 0 && maxe + x1 >= axis.getLogMinimum() && !Double.isInfinite(maxe)
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 3)) {
                        if (maxe + x1 != 0 || axis.getLogMinimum() != 0) {
                            for (double tick = axis.getLogMinimum() + axis.getLogMajorUnit();
                                    tick <= maxe + x1 + axis.getLogMajorUnit(); tick += axis.getLogMajorUnit()) {
                                ticks.add(0, tick);
                            }
                            axis.setMinimum(axis.fromLogValue((Double) ticks.get(0)));
                        }
                    }
                    if (adjustMin && mine < 0 && (-mine + x1 >= axis.getLogMinimum())
                            && !Double.isInfinite(mine) && (vs.getDisplayType() == 0 || vs.getDisplayType() == 1)) {
                        if ((-mine + x1) != 0 || axis.getLogMinimum() != 0) {
                            for (double tick = axis.getLogMinimum() + axis.getLogMajorUnit();
                                    tick <= (-mine + x1) + axis.getLogMajorUnit(); tick += axis.getLogMajorUnit()) {
                                ticks.add(0, tick);
                            }
                            axis.setMinimum(axis.fromLogValue((Double) ticks.get(0)));
                        }
                    }

                    if (adjustMax && mine > 0 && ((x1 - mine <= axis.getLogMaximum()))
                            && !Double.isInfinite(mine) && (vs.getDisplayType() == 0 || vs.getDisplayType() == 1)) {
                        if (axis.getLogMaximum() != 0 || !(x1 - mine < 0)) {
                            for (double tick = (axis.getLogMaximum() - axis.getLogMajorUnit());
                                    tick >= x1 - mine - axis.getLogMajorUnit(); tick -= axis.getLogMajorUnit()) {
                                CollectionUtil.add(ticks, tick);
                            }
                            axis.setMaximum(axis.fromLogValue((Double) ticks.get(ticks.size() - 1)));
                        }
                    }

                    if (adjustMax && maxe < 0 && (x1 + maxe <= axis.getLogMaximum())
                            && !Double.isInfinite(maxe) && (vs.getDisplayType() == 0 || vs.getDisplayType() == 3)) {
                        if ((x1 + maxe) != 0 || axis.getMaximum() != 0) {
                            for (double tick = (axis.getLogMaximum() - axis.getLogMajorUnit());
                                    tick >= x1 + maxe - axis.getLogMajorUnit(); tick -= axis.getLogMajorUnit()) {
                                CollectionUtil.add(ticks, tick);
                            }
                            axis.setMaximum(axis.fromLogValue((Double) ticks.get(ticks.size() - 1)));
                        }
                    }
                } else {
                    if (adjustMin && maxe > 0 && (x1 + maxe >= axis.getMinimum())
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 3)) {
                        for (double tick = axis.getMinimum() + axis.getMajorUnit();
                                tick <= maxe + x1 + axis.getMajorUnit(); tick += axis.getMajorUnit()) {
                            min = tick;
                        }
                    }

                    if (adjustMin && mine < 0 && (-mine + x1 >= axis.getMinimum())
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 1)) {
                        for (double tick = axis.getMinimum() + axis.getMajorUnit();
                                tick <= (-mine + x1) + axis.getMajorUnit(); tick += axis.getMajorUnit()) {
                            min = tick;
                        }
                    }

                    if (adjustMax && mine > 0 && ((x1 - mine <= axis.getMaximum()))
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 1)) {
                        for (double tick = (axis.getMaximum() - axis.getMajorUnit());
                                tick >= x1 - mine - axis.getMajorUnit(); tick -= axis.getMajorUnit()) {
                            max = tick;
                        }
                    }

                    if (adjustMax && maxe < 0 && (x1 + maxe <= axis.getMaximum())
                            && (vs.getDisplayType() == 0 || vs.getDisplayType() == 3)) {
                        for (double tick = (axis.getMaximum() - axis.getMajorUnit());
                                tick >= x1 + maxe - axis.getMajorUnit(); tick -= axis.getMajorUnit()) {
                            max = tick;
                        }
                    }

                    axis.setMinimum(min);
                    axis.setMaximum(max);

                }
            }
        }
    }

    static void adjustAllAxes(ChartModel c, boolean adjustYMin,
            boolean adjustYMax) {

        adjustAxisAlignment(c.getYAxis(), adjustYMin);

        adjustAxisAlignment(c.getSecondaryYAxis(), adjustYMax);

        adjustAxisAlignment(c.getXAxis(), adjustYMin);

        adjustAxisAlignment(c.getSecondaryXAxis(), adjustYMax);
    }

    /**
     * Adjust the alignment.
     *
     * @param axis Axis need to be adjusted
     * @param opositeHorizontal opposite axis position
     */
    private static void adjustAxisAlignment(AxisContext axis, boolean opositeHorizontal) {
        AxisContext opositeAxis = AxisRenderer.getOppositeAxis(axis);
        if (opositeAxis == null) {
            return;
        }

        if (opositeAxis.getCrossType() == 1 && !opositeAxis.isReversed()) {
            if (!opositeHorizontal) {
                if (axis.isVertical()) {
                    axis.setAlignment(3);
                } else {
                    axis.setAlignment(2);
                }
            } else if (axis.isVertical()) {
                axis.setAlignment(2);
            } else {
                axis.setAlignment(3);
            }
        } else if (opositeAxis.getCrossType() != 1 && opositeAxis.isReversed()) {
            if (!opositeHorizontal) {
                if (axis.isVertical()) {
                    axis.setAlignment(3);
                } else {
                    axis.setAlignment(2);
                }
            } else if (axis.isVertical()) {
                axis.setAlignment(2);
            } else {
                axis.setAlignment(3);
            }
        } else if (!opositeHorizontal) {
            if (axis.isVertical()) {
                axis.setAlignment(0);
            } else {
                axis.setAlignment(1);
            }
        } else if (axis.isVertical()) {
            axis.setAlignment(1);
        } else {
            axis.setAlignment(0);
        }

        if (axis.getLabelPosition() == 0) {
            switch (axis.getAlignment()) {
                case 0:
                    axis.setAlignment(3);
                    break;

                case 1:
                    axis.setAlignment(2);
                    break;

                case 2:
                    axis.setAlignment(1);
                    break;

                case 3:
                    axis.setAlignment(0);
                    break;
            }
        }

    }
    /* Sizing */

    /**
     * Create the series items.
     *
     * @param c Chart model
     */
    static void createSeriesItems(ChartModel c) {
        ArrayList list = c.getSeriesCollection().getSeriesList();
        RenderItemList items = c.getActiveLayout().getItems();

        for (int i = 0; i < list.size(); i++) {
            Series ser = (Series) list.get(i);
            RenderItem item;
            item = new RenderItem(c, c.getDefaultLayout(), i);
            item.setText(ser.getName());
            if (ser.hasFont()) {
                item.setFont(ser.getFont());
            }
            item.setStyle(1);
            item.setSeries(ser);
            items.add(item);
        }

    }

    /**
     * Build the series and annotation items.
     *
     * @param c Chart model
     * @param adjustYMin True if the minimum values were affected
     * @param adjustYMax True if the maximum values were affected
     * @throws Exception
     */
    static void buildChartItems(ChartModel c, boolean adjustYMin,
            boolean adjustYMax) throws Exception {
        RenderItem item;
        RenderItem newItem;

        HyperlinkTarget hp;
        Series ser;
        Series newSer;

        ArrayList list = c.getSeriesCollection().getSeriesList();

        LegendContext layout = c.getLegend();
        RenderItemList items = layout.getItems();
        RenderItemList chartItems = layout.getChartItems();

        if (c.getChartType() == 78) {
            Series ma = c.getSeriesCollection().getSeries(0);
            Color[] colors = getOverrideColors(c);

            newSer = new Series(c, c.getSeriesCollection(), 78);
            newSer.setName(c.getChart().getWorkbook().getSettings().getLanguageSettings().getChartTexts()
                    .getSeriesNames().getFirstName());
            newSer.getBorder().copyFrom(ma.getBorder());
            newSer.getBorder().setColor(colors[0]);
            newSer.getArea().copyFrom(ma.getArea());
            newSer.getArea().setForegroundColor(colors[0]);

            item = new RenderItem(c, layout, 0);
            item.setText(newSer.getName());
            item.setStyle(1);
            item.setSeries(newSer);
            layout.getChartItems().add(item);

            newSer = new Series(c, c.getSeriesCollection(), 78);
            newSer.setName(c.getChart().getWorkbook().getSettings().getLanguageSettings().getChartTexts()
                    .getSeriesNames().getSecondName());
            newSer.getBorder().copyFrom(ma.getBorder());
            newSer.getBorder().setColor(colors[1]);
            newSer.getArea().copyFrom(ma.getArea());
            newSer.getArea().setForegroundColor(colors[1]);

            item = new RenderItem(c, layout, 0);
            item.setText(newSer.getName());
            item.setStyle(1);
            item.setSeries(newSer);
            layout.getChartItems().add(item);

            newSer = new Series(c, c.getSeriesCollection(), 78);
            newSer.setName(c.getChart().getWorkbook().getSettings().getLanguageSettings().getChartTexts()
                    .getSeriesNames().getThirdName());
            newSer.getBorder().copyFrom(ma.getBorder());
            newSer.getBorder().setColor(colors[2]);
            newSer.getArea().copyFrom(ma.getArea());
            newSer.getArea().setForegroundColor(colors[2]);

            item = new RenderItem(c, layout, 0);
            item.setText(newSer.getName());
            item.setStyle(1);
            item.setSeries(newSer);
            layout.getChartItems().add(item);
            return;
        }

        boolean replace = true;
        boolean shouldRemove = false;

        // Create the series items -
        boolean ascending = true;

        for (int i = 0; i < list.size(); i++) {
            ser = (Series) list.get(i);
            if (i == 0 && ser.isOnSecondaryAxis()) {
                ascending = false;
            }
            int seriesIndex = ser.getIndex();
            item = items.findByIndex(seriesIndex);
            if (item == null) {
                newItem = new RenderItem(c, layout, seriesIndex);
                hp = c.getChart().getHyperlinkTargets().find(ser.getHyperlinkKey());
                if (c.getSeriesCollection().getGroupCount() == 1
                        && hp.getSource() != null
                        && hp.getSource().getSourceType() == 1
                        && c.getSeriesCollection().getCategories().size() == 1) {
                    CategoryItem categoryItem = (CategoryItem) c.getSeriesCollection().getCategories().get(0);
                    newItem.setText(LabelFormatter.format(c.getFormatContext(), categoryItem.getValue(),
                            categoryItem.getFormat(), categoryItem.getValueType(), c.getFormatOptions()));
                } else {
                    newItem.setText(ser.getName());
                }

                if (ser.hasFont()) {
                    newItem.setFont(ser.getFont());
                }
                newItem.setStyle(1);
                newItem.setSeries(ser);

                LayoutUtil.copyTextFormat(layout.getTextStyle().getTextFormat(), newItem.getTextFormat());

                if (!shouldRemove) {
                    chartItems.add(newItem);
                } else if (replace != ser.isOnSecondaryAxis()) {
                    chartItems.add(newItem);
                }

                if (!shouldRemove && ser.hasOption(44)) {
                    shouldRemove = true;
                    replace = ser.isOnSecondaryAxis();
                }
            } else {
                if (item.isDeleted()) {
                    continue;
                }
                newItem = new RenderItem(c, layout, seriesIndex);
                if (c.getSeriesCollection().getCategories().size() == 1 && list.size() == 1) {
                    CategoryItem categoryItem = (CategoryItem) c.getSeriesCollection().getCategories().get(seriesIndex);
                    newItem.setText(LabelFormatter.format(c.getFormatContext(), categoryItem.getValue(),
                            categoryItem.getFormat(), categoryItem.getValueType(), c.getFormatOptions()));
                } else {
                    newItem.setText(ser.getName());
                }

                if (ser.hasFont()) {
                    newItem.setFont(ser.getFont());
                }
                newItem.setStyle(1);
                newItem.setSeries(ser);
                newItem.setLocation(item.getLocation());
                newItem.setMarkerStyle(item.getMarkerStyle());
                newItem.setSize(item.getSize());
                LayoutUtil.copyTextFormat(item.getTextFormat(), newItem.getTextFormat());
                if (!shouldRemove) {
                    chartItems.add(newItem);
                }

                if (ser.hasOption(44)) {
                    shouldRemove = true;
                }
            }
        }
        // Create the annotation items -
        ArrayList annotations = new ArrayList();

        if (ascending) {
            CollectionUtil.addRange(annotations, c.getSeriesCollection().getAnnotations());
            CollectionUtil.addRange(annotations, c.getSeriesCollection().getSecondaryAnnotations());
        } else {
            CollectionUtil.addRange(annotations, c.getSeriesCollection().getSecondaryAnnotations());
            CollectionUtil.addRange(annotations, c.getSeriesCollection().getAnnotations());
        }

        // Make sure new items are added in the correct order
        int start = (chartItems.getCount() > 0
                ? chartItems.getCount() - 1 : 0);

        for (int i = 0; i < annotations.size(); i++) {
            DataAnnotation ann = (DataAnnotation) annotations.get(i);
            int at = list.size() + ann.getIndex();
            item = items.findByIndex(at);
            if (item == null) {
                newItem = new RenderItem(c, layout, at);
                newItem.setText(ann.getText());
                if (ann.hasFont()) {
                    newItem.setFont(ann.getFont());
                }
                newItem.setStyle(2);
                newItem.setMarkerStyle(ann.getMarker().getStyle());
                newItem.setAnnotation(ann);
                LayoutUtil.copyTextFormat(layout.getTextStyle().getTextFormat(), newItem.getTextFormat());

                insertSortedItem(newItem, chartItems, start);
            } else {
                if (!item.isDeleted()) {
                    newItem = new RenderItem(c, layout, at);
                    newItem.setText(ann.getText());
                    if (ann.hasFont()) {
                        newItem.setFont(ann.getFont());
                    }
                    newItem.setStyle(2);

                    newItem.setMarkerStyle(ann.getMarker().getStyle());
                    newItem.setAnnotation(ann);
                    newItem.setLocation(item.getLocation());
                    newItem.setSize(item.getSize());
                    LayoutUtil.copyTextFormat(item.getTextFormat(), newItem.getTextFormat());

                    insertSortedItem(newItem, chartItems, start);
                }
            }
        }

        // Combine series/annotation items if necessary -
        mergeEntries(c, adjustYMin, adjustYMax);
    }

    /**
     * Insert an item into the list in the correct sort order.
     *
     * @param item Item to insert
     * @param items RenderItems to insert into
     * @param start Start at this position in the items
     */
    private static void insertSortedItem(RenderItem item,
            RenderItemList items, int start) {
        if (items.getCount() == 0) {
            items.add(item);
            return;
        }

        boolean added = false;
        for (int i = start; i < items.getCount(); i++) {
            RenderItem compareItem = items.get(i);
            if (compareItem.getOrder() > item.getOrder()) {
                items.insert(i, item);
                added = true;
                break;
            }
        }

        if (added == false) {
            items.add(item);
        }

    }

    static void populateSeriesEntries(ChartModel root, Series series) {
        PlotLayout layout = root.getPlotLayout();
        layout.getPreviousItems();
        layout.getItems();
        java.util.ArrayList<CategoryItem> catItems = (series.getAxisGroup() == 1)
            ? root.getCategoryData().getPrimaryCategories()
            : root.getCategoryData().getSecondaryCategories();
        if (!series.isOfType(77) || !root.getOptions().getLabelOptions().isGroupingEnabled() || catItems.size() <= 0) {
            for (int i = 0; i < series.getPoints().getCount(); i++) {
                CategoryItem cat = (catItems.size() > i) ? catItems.get(i) : null;
                addSeriesEntry(root, series, layout, i, cat);
            }
            return;
        }

        // One entry per category group
        SeriesGrouper sg = new SeriesGrouper();
        sg.group(catItems, series.getLevelCount());
        int index = 0;
        for (index = 0; index < sg.getGroups().size(); index++) {
            SeriesHolder cat = ((CategoryGroup) sg.getGroups().get(index)).holder;
            addSeriesEntry(root, series, layout, index, cat);
        }
    }

    static void addSeriesEntry(ChartModel root, Series series, PlotLayout layout,
            int index, SeriesHolder pt) {
        String category = IntParser.format(index + 1);
        if (series.getType() == 77) {
            category = "Branch " + category;
        }
        if (pt != null) {
            category = PointColorHelper.buildFullName(root, pt,
                root.getCulture());
        }
        RenderItem existingItem = layout.getPreviousItems().getItem(index);
        if (existingItem == null) {
            RenderItem newItem = new RenderItem(root, layout, index);
            newItem.setText(category);
            if (series.hasCustomFormat()) {
                newItem.setCustomFormat(series.getCustomFormat());
            }
            newItem.setKind(1);
            newItem.setSeries(series);
            LayoutUtil.copyFormat(layout.getDefaultStyle().getFormat(), newItem.getFormat());
            layout.getItems().add(newItem);
        } else if (!existingItem.isDeleted()) {
            RenderItem newItem = new RenderItem(root, layout, index);
            newItem.setText(category);
            if (series.hasCustomFormat()) {
                newItem.setCustomFormat(series.getCustomFormat());
            }
            newItem.setKind(1);
            newItem.setSeries(series);
            newItem.setPosition(existingItem.getPosition());
            newItem.setSize(existingItem.getSize());
            LayoutUtil.copyFormat(existingItem.getFormat(), newItem.getFormat());
            layout.getItems().add(newItem);
        }
    }

    private static void mergeEntries(ChartModel root, boolean selected,
            boolean isRectangle) throws Exception {
        PlotLayout layout = root.getPlotLayout();
        RenderItemList current = layout.getItems();
        RenderItemList existing = layout.getPreviousItems();
        java.util.ArrayList<RenderItem> merged = current.arrange(
            layout.getBounds(), selected, isRectangle);
        current.clear();
        for (int i = 0; i < merged.size(); i++) {
            RenderItem newItem = merged.get(i);
            RenderItem origItem = existing.getItem(i);
            if (origItem != null && !origItem.isDeleted()) {
                newItem.setPosition(origItem.getPosition());
                newItem.setSize(origItem.getSize());
                LayoutUtil.copyFormat(origItem.getFormat(), newItem.getFormat());
            }
            current.add(newItem);
        }
    }

    static int maxPointCount(java.util.List<Series> allSeries) {
        java.util.ArrayList<Integer> counts = new java.util.ArrayList<>();
        for (int i = 0; i < allSeries.size(); i++) {
            CollectionUtil.add(
                counts, Integer.valueOf(allSeries.get(i).getPoints().getCount()));
        }
        java.util.Collections.sort(counts);
        if (counts.size() == 0) {
            return 0;
        }
        return counts.get(counts.size() - 1);
    }

    static boolean computeAxisRange(java.util.List<Series> allSeries,
            double[] minValue, double[] maxValue, AxisContext root) {
        java.util.List<java.util.ArrayList<Series>> allGroups = groupSeries(allSeries);
        minValue[0] = maxValue[0] = 0;
        int visibleFirstGroupIndex = 0;
        for (int i = 0; i < allGroups.size(); i++) {
            double currentMin = 0, currentMax = 0;
            double[] n1 = { currentMin }, m1 = { currentMax };
            boolean visible = computeGroupRange(allGroups.get(i), n1, m1, root, allGroups.size());
            currentMin = n1[0];
            currentMax = m1[0];
            if (i == visibleFirstGroupIndex && !visible) {
                visibleFirstGroupIndex++;
            } else if (i == visibleFirstGroupIndex) {
                minValue[0] = currentMin;
                maxValue[0] = currentMax;
            } else {
                if (currentMin < minValue[0]) {
                    minValue[0] = currentMin;
                }
                if (currentMax > maxValue[0]) {
                    maxValue[0] = currentMax;
                }
            }
        }

        if (visibleFirstGroupIndex == allGroups.size()
                && root.isAutoMin() != root.isAutoMax()) {
            minValue[0] = 0;
            maxValue[0] = 1;
            if (!root.isAutoMin()) {
                root.setMin(root.isLogScale() ? 1 : 0);
            }
            if (!root.isAutoMax()) {
                root.setMax(root.isLogScale() ? root.getLogBase() : 1);
            }
        } else {
            if (!root.isAutoMin()) {
                minValue[0] = root.isLogScale()
                    ? root.toLogValue(root.getMin()) : root.getMin();
            }
            if (!root.isAutoMax()) {
                maxValue[0] = root.isLogScale()
                    ? root.toLogValue(root.getMax()) : root.getMax();
            }
        }

        if (root.getChart().getOptions().zeroCrossing != null) {
            if (minValue[0] > 0) {
                minValue[0] = 0;
            }
            if (maxValue[0] < 0) {
                maxValue[0] = 0;
            }
        }
        return allSeriesFlagSet(allSeries);
    }

    static java.util.List<java.util.ArrayList<Series>> groupSeries(
            java.util.List<Series> allSeries) {
        Series firstSeries = allSeries.get(0);
        java.util.ArrayList<java.util.ArrayList<Series>> allGroups
            = new java.util.ArrayList<>();
        java.util.ArrayList<Series> arrSeries = new java.util.ArrayList<>();
        java.util.ArrayList<Series> arrOut = new java.util.ArrayList<>();
        for (Series ser : allSeries) {
            if (ser.isOfType(firstSeries.getType())) {
                CollectionUtil.add(arrOut, ser);
            } else {
                CollectionUtil.add(arrSeries, ser);
            }
        }
        if (arrOut.size() > 0) {
            CollectionUtil.add(allGroups, (Object) arrOut);
        }
        java.util.ArrayList<Series> arrTemp = new java.util.ArrayList<>();
        if (arrSeries.size() > 0) {
            Series sc = arrSeries.get(0);
            java.util.ArrayList<Series> temp = new java.util.ArrayList<>();
            CollectionUtil.addAll(temp, arrSeries);
            arrSeries.clear();
            for (Series ser : temp) {
                if (ser.isOfType(sc.getType())) {
                    CollectionUtil.add(arrTemp, ser);
                } else {
                    CollectionUtil.add(arrSeries, ser);
                }
            }
        }
        if (arrTemp.size() > 0) {
            CollectionUtil.add(allGroups, (Object) arrTemp);
        }

        if (arrSeries.size() > 0) {
            CollectionUtil.add(allGroups, (Object) arrSeries);
        }
        return allGroups;
    }

    private static boolean computeGroupRange(java.util.ArrayList<Series> series, double[] minVal, double[] maxVal, AxisContext root, int size) {
        boolean visible = false;
        java.util.Collections.sort(series, new SeriesComparator());
        minVal[0] = maxVal[0] = 0;

        Series sc = series.get(0);
        if (sc.isStacked()) {
            if (!root.isLogScale()) {
                if (!sc.isLineType() && !sc.isAreaType()) {

                    int sign = signOfValues(series);
                    java.util.ArrayList<Double> posValues = new java.util.ArrayList<>();
                    int count = maxPointCount(series);
                    boolean bFirstValid = true;
                    for (int i = 0; i < count; i++) {
                        double posSum = 0, negSum = 0;
                        boolean bPosValid = false, bNegValid = false, bFirstPoint
                            = true;
                        for (int j = 0; j < series.size(); j++) {
                            Series ser = series.get(j);
                            if (!ser.isStacked()) {
                                break;
                            }
                            SeriesPoint pt = ser.getPoints().getPoint(i);
                            if (pt != null) {
                                double n1 = pt.getValue();
                                if (!pt.isEmpty()) {
                                    visible = true;
                                }
                                if (bFirstValid) {
                                    bFirstValid = false;
                                    bFirstPoint = false;
                                    if (sign == 1) {
                                        minVal[0] = n1;
                                    } else if (sign == 2) {
                                        maxVal[0] = n1;
                                    }
                                } else if (bFirstPoint) {
                                    bFirstPoint = false;
                                    if (sign == 1 && n1 < minVal[0]) {
                                        minVal[0] = n1;
                                    } else if (sign == 2 && n1 > maxVal[0]) {
                                        maxVal[0] = n1;
                                    }
                                }
                                if (n1 < 0) {
                                    bNegValid = true;
                                    negSum += n1;
                                }
                                if (n1 > 0) {
                                    bPosValid = true;
                                    posSum += n1;
                                }
                            }
                        }
                        if (bNegValid && negSum < minVal[0]) {
                            minVal[0] = negSum;
                        }
                        if (bPosValid && posSum > maxVal[0]) {
                            maxVal[0] = posSum;
                        }
                    }

                } else {
                    int count = maxPointCount(series);
                    boolean bFirstValid = true;
                    for (int i = 0; i < count; i++) {
                        double n = 0;
                        for (int j = 0; j < series.size(); j++) {
                            Series ser = series.get(j);
                            if (!ser.isStacked()) {
                                break;
                            }
                            SeriesPoint pt = ser.getPoints().getPoint(i);
                            if (pt != null && !pt.isEmpty()) {
                                if (pt != null) {
                                    n += pt.getValue();
                                    if (bFirstValid) {
                                        bFirstValid = false;
                                        visible = true;
                                        minVal[0] = n;
                                        maxVal[0] = n;
                                    } else {
                                        if (n < minVal[0]) {
                                            minVal[0] = n;
                                        }
                                        if (n > maxVal[0]) {
                                            maxVal[0] = n;
                                        }
                                    }
                                }
                            }

                        }

                    }
                }
            } else {
                if (!sc.isLineType() && !sc.isAreaType()) {

                    int sign = signOfValues(series);
                    java.util.ArrayList<Double> posValues = new java.util.ArrayList<>();
                    int count = maxPointCount(series);
                    boolean bFirstValid = true;
                    for (int i = 0; i < count; i++) {
                        double posSum = 0, negSum = 0;
                        boolean bPosValid = false, bNegValid = false, bFirstPoint
                            = true;
                        for (int j = 0; j < series.size(); j++) {
                            Series ser = series.get(j);
                            if (!ser.isStacked()) {
                                break;
                            }
                            SeriesPoint pt = ser.getPoints().getPoint(i);
                            if (pt != null) {
                                double t = FloatConverter.toDouble(pt.getRawValue());
                                if (!pt.isEmpty()) {
                                    visible = true;
                                }
                                if (bFirstValid) {
                                    bFirstValid = false;
                                    bFirstPoint = false;
                                    if (sign == 1) {
                                        minVal[0] = t;
                                    } else if (sign == 2) {
                                        maxVal[0] = t;
                                    }
                                } else if (bFirstPoint) {
                                    bFirstPoint = false;
                                    if (sign == 1 && t < minVal[0]) {
                                        minVal[0] = t;
                                    } else if (sign == 2 && t > maxVal[0]) {
                                        maxVal[0] = t;
                                    }
                                }
                                if (t < 0) {
                                    bNegValid = true;
                                    negSum += t;
                                }
                                if (t > 0) {
                                    bPosValid = true;
                                    posSum += t;
                                }
                            }
                        }
                        if (bNegValid && negSum < minVal[0]) {
                            minVal[0] = negSum;
                        }
                        if (bPosValid && posSum > maxVal[0]) {
                            maxVal[0] = posSum;
                        }
                    }

                    minVal[0] = root.toLogValue(minVal[0]);
                    maxVal[0] = root.toLogValue(maxVal[0]);
                } else {
                    int count = maxPointCount(series);
                    boolean bFirstValid = true;
                    for (int i = 0; i < count; i++) {
                        double n = 0;
                        for (int j = 0; j < series.size(); j++) {
                            Series ser = series.get(j);
                            if (!ser.isStacked()) {
                                break;
                            }
                            SeriesPoint pt = ser.getPoints().getPoint(i);
                            if (pt != null && !pt.isEmpty()) {
                                if (pt != null) {
                                    n += FloatConverter.toDouble(pt.getRawValue());
                                    if (bFirstValid) {
                                        bFirstValid = false;
                                        visible = true;
                                        minVal[0] = n;
                                        maxVal[0] = n;
                                    } else {
                                        if (n < minVal[0]) {
                                            minVal[0] = n;
                                        }
                                        if (n > maxVal[0]) {
                                            maxVal[0] = n;
                                        }
                                    }
                                }
                            }

                        }

                    }

                    minVal[0] = root.toLogValue(minVal[0]);
                    maxVal[0] = root.toLogValue(maxVal[0]);
                }
            }
        } else if (sc.isPercentStacked()) {
            visible = true;
            if (sc.isPercentStackedLine()) {
                double n1Sum, n1PlusSum = 0, n1NegSum = 0, n1AbsSum = 0;
                int count = maxPointCount(series);
                for (int i = 0; i < count; i++) {
                    n1Sum = n1PlusSum = n1NegSum = n1AbsSum = 0;

                    for (int j = 0; j < series.size(); j++) {
                        Series ser = series.get(j);
                        if (!ser.isPercentStacked()) {
                            break;
                        }
                        SeriesPoint pt = ser.getPoints().getPoint(i);
                        if (pt != null) {
                            double t = pt.getValue();
                            n1Sum += t;
                            n1AbsSum += Math.abs(t);
                            if (n1Sum < n1NegSum) {
                                n1NegSum = n1Sum;
                            }
                            if (n1Sum > n1PlusSum) {
                                n1PlusSum = n1Sum;
                            }
                        }
                    }
                    if (n1AbsSum != 0) {
                        double n = n1NegSum / n1AbsSum;
                        if (n < minVal[0]) {
                            minVal[0] = n;
                        }
                        n = n1PlusSum / n1AbsSum;
                        if (n > maxVal[0]) {
                            maxVal[0] = n;
                        }
                    }
                }
            } else if (sc.isPercentStackedBar()) {
                double maxPosRatio = 0, minNegRatio = 0;
                int count = maxPointCount(series);
                boolean bFirstNegative = true, bFirstPositive = true;
                double secondLastNegPoint = 0, secondLastPosPoint = 0;
                boolean bSecondNegative = true, bSecondPositive = true;
                for (int i = 0; i < count; i++) {
                    double n1Sum = 0, n1PlusSum = 0, n1NegSum = 0;
                    double seriesFirstV = 0;
                    for (int j = 0; j < series.size(); j++) {
                        Series ser = series.get(j);
                        if (!ser.isPercentStacked()) {
                            break;
                        }
                        SeriesPoint pt = ser.getPoints().getPoint(i);
                        if (pt != null) {
                            double t = pt.getValue();
                            if (j == 0) {
                                seriesFirstV = t;
                            }
                            n1Sum += Math.abs(t);
                            if (t < 0) {
                                n1NegSum += t;
                            }
                            if (t > 0) {
                                n1PlusSum += t;
                            }
                        }
                        if (j == series.size() - 1) {
                            double n = seriesFirstV / n1Sum;
                            if (n < 0) {
                                if (bSecondNegative) {
                                    secondLastNegPoint = n;
                                    bSecondNegative = false;
                                } else if (n > secondLastNegPoint) {
                                    secondLastNegPoint = n;
                                }
                            }
                            if (n > 0) {
                                if (bSecondPositive) {
                                    secondLastPosPoint = n;
                                    bSecondPositive = false;
                                } else if (n < secondLastPosPoint) {
                                    secondLastPosPoint = n;
                                }
                            }
                        }
                    }
                    if (n1Sum != 0) {

                        double n = n1NegSum / n1Sum;
                        if (bFirstNegative && n != 0) {
                            minNegRatio = n;
                            bFirstNegative = false;
                        } else if (n < minNegRatio) {
                            minNegRatio = n;
                        }
                        n = n1PlusSum / n1Sum;
                        if (bFirstPositive && n != 0) {
                            maxPosRatio = n;
                            bFirstPositive = false;
                        } else if (n > maxPosRatio) {
                            maxPosRatio = n;
                        }
                    }
                }
                if (!bFirstPositive && bFirstNegative) {
                    maxVal[0] = maxPosRatio;
                    minVal[0] = secondLastPosPoint;
                    if (size == 1
                            && root.isAutoMax() && root.isAutoMin()) {
                        root.setMax(maxVal[0]);
                    }
                } else if (bFirstPositive && !bFirstNegative) {
                    maxVal[0] = secondLastNegPoint;
                    minVal[0] = minNegRatio;
                    if (size == 1
                            && root.isAutoMax() && root.isAutoMin()) {
                        root.setMin(minVal[0]);
                    }
                } else {
                    maxVal[0] = maxPosRatio;
                    minVal[0] = minNegRatio;
                }

            } else {

                double n1Sum = 0, n1PlusSum = 0, n1NegSum = 0;
                int count = maxPointCount(series);

                for (int i = 0; i < count; i++) {
                    n1Sum = n1PlusSum = n1NegSum = 0;
                    for (int j = 0; j < series.size(); j++) {
                        Series ser = series.get(j);
                        if (!ser.isPercentStacked()) {
                            break;
                        }
                        SeriesPoint pt = ser.getPoints().getPoint(i);
                        if (pt != null) {
                            double t = pt.getValue();
                            n1Sum += Math.abs(t);
                            if (t < 0) {
                                n1NegSum += t;
                            }
                            if (t > 0) {
                                n1PlusSum += t;
                            }
                        }
                    }
                    if (n1Sum != 0) {
                        double n = n1NegSum / n1Sum;
                        if (n < minVal[0]) {
                            minVal[0] = n;
                        }
                        n = n1PlusSum / n1Sum;
                        if (n > maxVal[0]) {
                            maxVal[0] = n;
                        }
                    }
                }
            }

        } else {

            boolean bFirstValid = true;
            int[] arrSeries = new int[] {
                37,
                40
            };
            for (int i = 0; i < series.size(); i++) {
                Series ser = series.get(i);
                SeriesPointList arrPts = ser.getPoints();
                double n1Curr = 0;

                boolean bCheckOutliers = ser.isSmoothed() && ser.isAnyType(
                    arrSeries);
                java.util.ArrayList<Double> arrValidValues = new java.util.ArrayList<>();
                for (int i1 = 0; i1 < arrPts.getCount(); i1++) {
                    if (arrPts.getCell(i1) != null && arrPts.getCell(i1).isEmpty()) {
                        continue;
                    }
                    if (arrPts.getCell(i1) != null && arrPts.getCell(i1).isNonNumeric()) {
                        visible = true;
                        continue;
                    }

                    double n = arrPts.getCell(i1) != null && !Double.isNaN(
                        arrPts.getCell(i1).getValue())
                        ? arrPts.getCell(i1).getValue() : 0;

                    // Chart type 78 plots running totals, restarting at total points
                    if (root.getChart().getChartType() == 78) {
                        if (arrPts.getCell(i1) != null && arrPts.getCell(i1).isTotal()) {
                            n1Curr = n;
                        } else {
                            n1Curr += n;
                        }
                        n = n1Curr;
                    }

                    if (bCheckOutliers) {
                        CollectionUtil.add(
                            arrValidValues, Double.valueOf(n));
                    }
                    if (bFirstValid) {
                        if (root.getChart().getChartType() == 78) {
                            if (minVal[0] >= 0) {
                                if (n >= 0) {
                                    minVal[0] = 0;
                                    maxVal[0] = n;
                                } else {
                                    minVal[0] = n;
                                    maxVal[0] = 0;
                                }
                            } else if (minVal[0] < 0) {
                                minVal[0] = n;
                                maxVal[0] = 0;
                            }
                        } else {
                            if (root.isAutoMin()) {
                                minVal[0] = n;
                            }
                            if (root.isAutoMax()) {
                                maxVal[0] = n;
                            }
                        }
                        visible = true;
                        bFirstValid = false;
                    } else {
                        if (n < minVal[0]) {
                            minVal[0] = n;
                        }
                        if (n > maxVal[0]) {
                            maxVal[0] = n;
                        }
                    }
                }

                // A curve through the points may dip below the lowest value; lower the minimum slightly
                if (bCheckOutliers && arrValidValues.size() > 2) {
                    GraphicsPath gpOutlier
                        = new GraphicsPath();
                    try {
                        double[] arrDoubles = DoubleHelper.toArray(arrValidValues);
                        PointF[] arrPoints = new PointF[arrDoubles.length];
                        boolean bMinReq = false, bMaxReq = false;
                        int nMinReq = 0, nMaxReq = 0, minIndex = 0, maxIndex = 0;
                        for (int i1 = 0; i1 < arrPoints.length; i1++) {
                            arrPoints[i1] = new PointF(
                                i1, (float) arrDoubles[i1]);
                            if (minVal[0] == arrDoubles[i1]) {
                                bMinReq = true;
                                nMinReq++;
                                minIndex = i1;
                            } else if (maxVal[0] == arrDoubles[i1]) {
                                bMaxReq = true;
                                nMaxReq++;
                                maxIndex = i1;
                            }
                        }
                        if (bMinReq) {
                            gpOutlier.addCurve(arrPoints);
                            RectangleF rcfMin = PathBounds.getBounds(
                                gpOutlier);
                            if (rcfMin.getY() < minVal[0]) {

                                if (nMinReq == 1) {
                                    int index = 0;
                                    if (minIndex == 0) {
                                        index = 1;
                                    } else if (minIndex == arrDoubles.length - 1) {
                                        index = minIndex - 1;
                                    } else {
                                        if (arrDoubles[minIndex - 1]
                                            < arrDoubles[minIndex + 1]) {
                                            index = minIndex - 1;
                                        } else {
                                            index = minIndex + 1;
                                        }
                                    }
                                    arrPoints[index]
                                        .setY((float) minVal[0]);
                                    gpOutlier.reset();
                                    gpOutlier.addCurve(arrPoints);
                                    RectangleF rcfMin1 = PathBounds.getBounds(
                                        gpOutlier);
                                    if ((rcfMin.getY() - minVal[0])
                                        / (rcfMin1.getY() - minVal[0])
                                        > 0.33) {
                                        minVal[0] += (rcfMin.getY()
                                            - minVal[0]) / 100.0;
                                    }
                                } else {
                                    minVal[0] += (rcfMin.getY() - minVal[0]) / 100;
                                }
                            }
                        }
                    } finally {
                        if (gpOutlier != null) {
                            gpOutlier.dispose();
                        }
                    }
                }
            }
        }
        return visible;
    }

    // Returns 1 when all values are positive, 2 when all are negative, 3 otherwise.
    static int signOfValues(java.util.ArrayList<Series> series) {
        boolean hasPositive = false;
        boolean hasNegative = false;
        for (int i = 0; i < series.size(); i++) {
            SeriesPointList points = series.get(i).getPoints();
            for (int j = 0; j < points.getCount(); j++) {
                if (points.getCell(j) != null) {
                    double value = points.getCell(j).getValue();
                    if (value > 0) {
                        hasPositive = true;
                    } else if (value < 0) {
                        hasNegative = true;
                    }
                }
            }
        }
        if (hasPositive && !hasNegative) {
            return 1;
        }
        if (!hasPositive && hasNegative) {
            return 2;
        }
        return 3;
    }

	static boolean computeCombinedRange(List primary, List secondary, double[] min, double[] max, Axis axis)
	{
		double[] pMin = new double[]{0.D};
		double[] pMax = new double[]{0};
		computeGroupedRange(primary, pMin, pMax, axis);
		double primaryMin = pMin[0];
		double primaryMax = pMax[0];
		double[] sMin = new double[]{0.D};
		double[] sMax = new double[]{0};
		computeGroupedRange(secondary, sMin, sMax, axis);
		double secondaryMin = sMin[0];
		double secondaryMax = sMax[0];
		if (primaryMin < secondaryMin)
			min[0] = primaryMin;
		else
			min[0] = secondaryMin;
		if (primaryMax < secondaryMax)
			max[0] = secondaryMax;
		else
			max[0] = primaryMax;
		if (!axis.isAutoMin())
		{
			if (axis.isLogScale())
				min[0] = axis.applyScale(axis.getMinValue());
			else
				min[0] = axis.getMinValue();
		}

		if (!axis.isAutoMax())
		{
			if (axis.isLogScale())
				max[0] = axis.applyScale(axis.getMaxValue());
			else
				max[0] = axis.getMaxValue();
		}

		return allSeriesFlagSet(primary) && allSeriesFlagSet(secondary);
	}

	static void computeGroupedRange(List seriesList, double[] min, double[] max, Axis axis)
	{
		List stacked = groupSeries(seriesList);

		min[0] = 0.D;
		max[0] = 0.D;
		for (int k = 0; k < stacked.size(); k++)
		{
			double[] seriesMin = new double[]{0.D};
			double[] seriesMax = new double[]{0};
			computeGroupRange((ArrayList) stacked.get(k), seriesMin, seriesMax, (AxisContext) axis, stacked.size());
			if (k == 0)
			{
				min[0] = seriesMin[0];
				max[0] = seriesMax[0];
			}
			else
			{
				if (seriesMin[0] < min[0])
					min[0] = seriesMin[0];
				if (seriesMax[0] > max[0])
					max[0] = seriesMax[0];
			}
		}
	}

	static boolean computeAxisRange2(List seriesList, double[] min, double[] max, Axis axis)
	{
		min[0] = Double.MAX_VALUE;
		max[0] = -1.7976931348623157E308D;
		boolean isFirst = true;
		double totalMax = -1.7976931348623157E308D;
		for (int k = 0; k < seriesList.size(); k++)
		{
			Series series = (Series) seriesList.get(k);
			DataPointCollection dps = series.getPoints();
			double seriesMin = Double.MAX_VALUE;
			double seriesMax = -1.7976931348623157E308D;
			boolean isSerFirst = true;
			for (int i = 0; i < dps.getCount(); i++)
			{
				if (dps.getPoint(i) != null && !dps.getPoint(i).isBlank())
				{
					double val = dps.getPoint(i).getXValue();
					if (isSerFirst)
					{
						seriesMin = val;
						seriesMax = val;
						isSerFirst = false;
					}

					if (val < seriesMin)
						seriesMin = val;
					if (val > seriesMax)
						seriesMax = val;
				}

			}	

			double topSpace = 0.D;
			double bottomSpace = 0.D;
			for (int i = 0; i < series.getAnnotations().getCount(); i++)
			{
				DataAnnotation anno = series.getAnnotations().getItem(i);
				if (anno.getLabel().isVisible())
				{
					if (anno.getUpperExtent() > topSpace)
						topSpace = anno.getUpperExtent();
					if (anno.getLowerExtent() > bottomSpace)
						bottomSpace = anno.getLowerExtent();
				}

			}

			double newMin = seriesMin - bottomSpace;
			double newMax = seriesMax + topSpace;
			if (isFirst)
			{
				min[0] = newMin;
				max[0] = newMax;
				isFirst = false;
			}

			if (newMin < min[0])
				min[0] = newMin;
			if (newMax > max[0])
				max[0] = newMax;
		}

		if (min[0] == Double.MAX_VALUE)
			min[0] = 0.D;
		if (max[0] == -1.7976931348623157E308D)
			max[0] = 0.D;
		if (!axis.isAutoMin())
		{
			if (axis.isLogScale())
				min[0] = axis.applyScale(axis.getMinValue());
			else
				min[0] = axis.getMinValue();
		}

		if (!axis.isAutoMax())
		{
			if (axis.isLogScale())
				max[0] = axis.applyScale(axis.getMaxValue());
			else
				max[0] = axis.getMaxValue();
		}

		return allSeriesAltFlagSet(seriesList);
	}

	static Axis getPrimaryAxis(ChartModel chartmodel)
	{
		Axis primary = chartmodel.getValueAxis();
		Axis secondary = chartmodel.getSecondaryValueAxis();
		if (primary.isVisible() || !secondary.isVisible())
			return primary;
		else
			return secondary;
	}

	static Axis getSecondaryAxis(ChartModel chartmodel)
	{
		Axis primary = chartmodel.getValueAxis();
		Axis secondary = chartmodel.getSecondaryValueAxis();
		if (primary.isVisible() || !secondary.isVisible())
			return secondary;
		else
			return primary;
	}

	static boolean areSeriesCompatible(ChartModel chartModel, List primary, List secondary)
	{
		if (secondary.size() <= 0 || primary.size() <= 0)
			return false;
		Axis primaryAxiss = chartModel.getValueAxis();
		Axis secondaryAxiss = chartModel.getSecondaryValueAxis();
		Series primarySeries = (Series) primary.get(0);
		Series secondarySeries = (Series) secondary.get(0);
		if (primarySeries.getChartType() == 14 || primarySeries.getChartType() == 15 || primarySeries.getChartType() == 16 || primarySeries.getChartType() == 60)
		{
			if (secondarySeries.getChartType() != 14 && secondarySeries.getChartType() != 15 && secondarySeries.getChartType() != 16 && secondarySeries.getChartType() != 60)
				return false;
		}
		else if (primarySeries.getChartType() == 6 || primarySeries.getChartType() == 7 || primarySeries.getChartType() == 8)
		{
			if (secondarySeries.getChartType() != 6 && secondarySeries.getChartType() != 7 && secondarySeries.getChartType() != 8)
				return false;
		}
		else
		{
			if (primarySeries.getChartType() == 57)
			{
				if (secondarySeries.getChartType() != 57)
					return false;
			}
			else
			{
				return false;
			}
		}
		if (primaryAxiss.isVisible() && secondaryAxiss.isVisible())
			return false;
		return true;
	}

	static void copyAxisSettings(Axis newAxis, Axis originalAxis)
	{
		newAxis.tickValues = originalAxis.tickValues;
		newAxis.setMaxValue(originalAxis.getMaxValue());
		newAxis.setMinValue(originalAxis.getMinValue());
		newAxis.applyScale(originalAxis.getScaleBase());
		newAxis.setMajorUnit(originalAxis.getMajorUnit());
		newAxis.setCrossesAt(originalAxis.getCrossesAt());
		newAxis.setMinorUnit(originalAxis.getMinorUnit());
	}

	static void saveAxisState(Axis axis)
	{
		axis.savedTickValues = axis.tickValues;
		axis.savedMaxValue = axis.getMaxValue();
		axis.savedMinValue = axis.getMinValue();
		axis.savedMajorUnit = axis.getMajorUnit();
		axis.savedMinorUnit = axis.getMinorUnit();
	}

	private static boolean allSeriesFlagSet(List seriesList)
	{
		boolean allFlagSet = true;
		for (Iterator enumerator = seriesList.iterator(); enumerator.hasNext(); )
		{
			Series series = (Series) enumerator.next();
			if (!series.isRangeValid())
				allFlagSet = false;
		}	

		return allFlagSet;
	}

	private static boolean allSeriesAltFlagSet(List seriesList)
	{
		boolean allFlagSet = true;
		for (Iterator enumerator = seriesList.iterator(); enumerator.hasNext(); )
		{
			Series series = (Series) enumerator.next();
			if (!series.isOwnRangeValid())
				allFlagSet = false;
		}	

		return allFlagSet;
	}

	static void layoutAxisScale(Canvas canvas, Axis axis, double axisMax, double axisMin, boolean keepOrigRangeIfInt, ArrayList tickValues, ChartElementCollection chartElements, Rectangle rect, boolean isHorizontal) throws Exception
	{
		layoutAxisScaleForType(canvas, axis, axisMax, axisMin, keepOrigRangeIfInt, tickValues, chartElements.getSeries(0).getChartType(), rect, isHorizontal, chartElements);
	}

	static void layoutAxisScaleForType(Canvas canvas, Axis axis, double axisMaximum, double axisMinimum, boolean force, ArrayList labels, int chartType, Rectangle rect, boolean isHorizontal, ChartElementCollection chartElements) throws Exception
	{
		Series series = chartElements.getSeries(0);
		Rectangle effectiveRect = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		if (effectiveRect.getHeight() > axis.getChart().getReservedHeight())
			effectiveRect.setHeight(effectiveRect.getHeight() - axis.getChart().getReservedHeight());
		if (axis.isLogScale())
		{
			adjustTickScale(canvas, (AxisContext) axis, axisMaximum, axisMinimum, labels, chartType, effectiveRect, isHorizontal, series);
			return;
		}
		double origMax = axisMaximum;
		double origMin = axisMinimum;
		ChartModel chart = axis.getChart();
		boolean manualAxis = axis.isManualScale();
		boolean adjustedScale = false;
		if (axisMaximum == axisMinimum && axisMaximum == 0.D)
		{
			double va = 1.2D;
			adjustedScale = true;
			if (!force || isScientificFormat(series.getFormatIndex()))
			{
				va = 1.D;
				adjustedScale = false;
			}

			if (manualAxis)
			{
				va = 1.D;
				adjustedScale = false;
			}

			axis.setMaxValue(va);
			axisMaximum = va;
			origMax = va;
			axis.setMinValue(0.D);
		}
		else if (axisMaximum <= axisMinimum)
		{
			// degenerate range: derive the automatic bound from the fixed one
			if (!axis.isAutoMax() && axis.isAutoMin())
			{
				double x;
				if (axis.isAutoMajorUnit())
				{
					double[] nx = new double[]{0};
					double[] y = new double[]{0};
					computeNiceRange(axisMaximum, nx, y);
					x = nx[0];
				}
				else
				{
					x = axis.getMajorUnit();
				}

				if (axis.getMaxValue() > 0.D)
					axisMinimum = 0.D;
				else if (x == 0.D)
					axisMinimum = -1.D;
				else
					axisMinimum = axisMaximum - Math.abs(x) * 10.D;
			}
			else if (axis.isAutoMax() && !axis.isAutoMin())
			{
				double x;
				if (axis.isAutoMajorUnit())
				{
					double[] nx = new double[]{0};
					double[] y = new double[]{0};
					computeNiceRange(axisMinimum, nx, y);
					x = nx[0];
				}
				else
				{
					x = axis.getMajorUnit();
				}

				if (axis.getMinValue() < 0.D)
					axisMaximum = 0.D;
				else if (x == 0.D)
					axisMaximum = 1.D;
				else
				{
					double m = axisMinimum + Math.abs(x) * 10.D;
					if (m > (axisMaximum + x) && axisMaximum >= axisMinimum)
						m = axisMaximum + x;
					axisMaximum = m;
				}
			}
			else if (!axis.isAutoMax() && !axis.isAutoMin())
				if (axis.getMaxValue() == axis.getMinValue())
				{
					axisMaximum = axisMinimum * 2.D;
					axis.setMaxValue(axisMaximum);
				}
		}

		boolean axisMaxAuto = axis.isAutoMax();
		boolean axisMinAuto = axis.isAutoMin();
		double axisInterval = 0.D;
		int minTickCount = 1;
		if (manualAxis)
		{
			if (axisMaximum == 1.D && axis.isAutoMax())
				axis.setMaxValue(1.D);
			if (axisMinimum == -1.D && axis.isAutoMin())
				axis.setMinValue(-1.D);
		}

		Rectangle grRect = new Rectangle(effectiveRect.getX(), effectiveRect.getY(), effectiveRect.getWidth(), effectiveRect.getHeight());
		if (chartType == 57 || chartType == 59 || chartType == 58)
		{
			Rectangle[] r = new Rectangle[]{grRect};
			DoubleComparer.adjustBounds(r);
			grRect = r[0];
		}

		boolean forceLimit = false;
		if (axis.isAutoMajorUnit() && axis.isAutoMin())
		{
			double range = 0;
			if (axisMinimum == 0.D)
				range = axisMaximum;
			else
				range = axisMaximum / axisMinimum;
			if (series.getAxisGroup() == 1 && chartElements.getCount() > 1 && chart.getCategoryAxis().isVisible() && range > 10.D)
			{
				// only when every item is of type 14 or 37
				forceLimit = true;
				for (Iterator i = series.getItems().iterator(); i.hasNext(); )
				{
					ChartItem item = (ChartItem) i.next();
					if (item.getType() != 14 && item.getType() != 37)
					{
						forceLimit = false;
						break;
					}
				}
			}
		}

		double axisMaxOut = 0.D;
		double axisMinOut = 0.D;
		double[] axisMax = new double[]{0.D};
		double[] axisMin = new double[]{0.D};
		double[] oMin = new double[]{axisMinimum};
		double[] oMax = new double[]{axisMaximum};
		double[] axisInt = new double[]{axisInterval};
		int[] mTickCount = new int[]{minTickCount};
		double[] origMaxRef = new double[]{origMax};
		double[] origMinRef = new double[]{origMin};
		computeAxisScale(axisMax, axisMin, oMin, oMax, axisInt, mTickCount, (AxisContext) axis, isHorizontal, origMaxRef, origMinRef, axisMaxAuto, axisMinAuto, series, grRect, forceLimit);
		axisMaxOut = axisMax[0];
		axisMinOut = axisMin[0];
		axisMinimum = oMin[0];
		axisMaximum = oMax[0];
		axisInterval = axisInt[0];
		minTickCount = mTickCount[0];
		origMax = origMaxRef[0];
		origMin = origMinRef[0];
		if (!axis.isAutoMinorUnit())
		{
			if (!axis.isAutoMajorUnit() && axis.getMajorUnit() < axis.getMinorUnit())
				axis.setMinorUnit(axis.getMajorUnit());
			else if (axisInterval < axis.getMinorUnit())
				axisInterval = axis.getMinorUnit();
		}

		applyAxisScale((AxisContext) axis, minTickCount, axisInterval, axisMinOut, axisMaxOut, labels, origMax, origMin, axisMaxAuto, axisMinAuto, manualAxis);
		int maxLblSize = measureLabels(canvas, axis, isHorizontal, series, grRect);
		int availableLength;
		if (axis.getChart().isPlotAreaFixed())
		{
			if (isHorizontal)
				availableLength = axis.getChart().getPlotArea().getWidth();
			else
				availableLength = axis.getChart().getPlotArea().getHeight();
		}
		else
			availableLength = isHorizontal ? grRect.getWidth() : grRect.getHeight();
		float gridCoverage = computeTickSpacing(availableLength, chartType, origMin == 0.D ? (float) origMax : (float) (origMax / origMin));
		if (series.getChartType() == 14)
		{
		}
		int occ = (int) (labels.size() * gridCoverage);
		if (labels.size() > 3 && series.getChartType() == 14 && (axisMaxOut >= origMax) && availableLength > chart.getChartBounds().getHeight() * 0.8D)
		{
			double l = axis.isAutoMajorUnit() ? axisInterval : axis.getMajorUnit();
			double s = axis.isLogScale() ? axis.applyScale(l) : l;
			double prev = (Double) labels.get(0);
			int count2 = 0;
			for (int i = 1; i < labels.size(); i++)
			{
				double m = (Double) labels.get(i);
				double g = axis.isLogScale() ? axis.revertScale(prev) : prev;
				double e = axis.isLogScale() ? axis.revertScale(m) : m;
				double d0 = g;
				double d1 = e;
				if (!axis.getTickLabelFormat().isSourceLinked() && series.getPoints().getItem(0) != null)
				{
					if (axis.getScaleType() != 3)
					{
						int digits = DoubleComparer.getDecimalDigits((Double) labels.get(0));
						int digits2 = DoubleComparer.getDecimalDigits((Double) labels.get(labels.size() - 1));
						digits = Math.max(Math.min(DoubleComparer.getDecimalDigits(s), digits), digits2);
						if (digits < 15)
						{
							d0 = DoubleComparer.round(g, digits);
							d1 = DoubleComparer.round(e, digits);
						}
					}

					// neighbouring labels that format to the same text
					if (StringHelper.areEqual(LabelFormatter.format(axis, Double.valueOf(d0)), LabelFormatter.format(axis, Double.valueOf(d1))))
						count2++;
					prev = m;
				}

			}

			if (count2 >= labels.size() / 2)
			{
				maxLblSize *= 1.25;
				occ = 0;
			}
		}

		double lastInt = axisInterval;
		int lastLabelCount = labels.size();
		int lastLblSize = maxLblSize;
		int minLabels = 3;
		if (chartType == 14)
		{
			if (axisInterval < 2 * (origMax - origMin) || !axisMinAuto)
				minLabels = 2;
		}

		// widen the major unit while the labels do not fit into the available length
		while (axis.isAutoMajorUnit() && labels.size() > minLabels && ((!isDateOnlyFormat(chartType) || !axis.isTimeScale()) && maxLblSize - occ > availableLength && availableLength != 0 || isDateOnlyFormat(chartType) && axis.isTimeScale() && labels.size() > 10 && maxLblSize * 4.0F > availableLength && availableLength != 0))
		{
			double lowerAxisMax = 0.D;
			double upperAxisMin = 0.D;
			double[] lMax = new double[]{axisInterval};
			double[] lMin = new double[]{upperAxisMin};
			computeNiceRange(axisInterval, lMax, lMin);
			lowerAxisMax = lMax[0];
			upperAxisMin = lMin[0];
			double v = lowerAxisMax * 10.D;
			double f = DoubleComparer.getMagnitude(v);
			double diff = v / Math.pow(10.D, f - 1);
			double mod = diff % 10.D;
			double interval = v;
			boolean isIntervalSame = false;
			if (mod == 5 && labels.size() > 3 && labels.size() < 9 && chartType == 14 && maxLblSize - availableLength > availableLength / 3.F)
				isIntervalSame = true;
			if (adjustedScale)
			{
				double remainder = axisMaxOut - axisMinOut;
				while (remainder > interval)
					remainder -= interval;
				if (remainder != 0 && remainder < interval)
				{
					axisMaxOut += interval - remainder;
					axis.setMaxValue(axisMaxOut);
				}

			}

			boolean[] flag = new boolean[]{isIntervalSame};
			axisInterval = computeTicks(axis, minTickCount, interval, axisMinOut, axisMaxOut, labels, origMax, origMin, axisMaxAuto, axisMinAuto, manualAxis, flag, minLabels);
			isIntervalSame = flag[0];
			minLabels = 3;
			if (chartType == 14)
			{
				if (!isIntervalSame && axisInterval < 2D * (origMax - origMin) || !axisMinAuto)
					minLabels = 2;
			}

			maxLblSize = measureLabels(canvas, axis, isHorizontal, series, grRect);
			axisMinOut = (Double) labels.get(labels.size() - 1);
			axisMaxOut = (Double) labels.get(0);
			occ = (int) (labels.size() * gridCoverage);
			if (lastInt == axisInterval || lastLabelCount == labels.size() || lastLblSize == maxLblSize)
			{
				if (axisInterval != lastInt)
				{
					axisInterval = lastInt;
					applyAxisScale((AxisContext) axis, minTickCount, axisInterval, axisMinOut, axisMaxOut, labels, origMax, origMin, axisMaxAuto, axisMinAuto, manualAxis);
					minLabels = 3;
					if (chartType == 14)
					{
						if (!isIntervalSame && axisInterval < 2 * (origMax - origMin) || !axisMinAuto)
							minLabels = 2;
					}

				}

				if (labels.size() <= minLabels || lastInt == axisInterval && lastLabelCount == labels.size())
					break;
			}

			lastInt = axisInterval;
			lastLabelCount = labels.size();
			lastLblSize = maxLblSize;
		}

		if (series.getAxisGroup() == 2)
		{
			if (axis.isAutoMajorUnit() && labels.size() > 3 && (!isDateOnlyFormat(chartType) || !axis.isTimeScale()))
			{
				if (maxLblSize * 1.35 - occ > availableLength)
				{
					if (maxLblSize < availableLength)
					{
						if (availableLength != 0)
						{
							if (axisInterval < 1 && axis.getTickLabelFormat().getFormatCode().endsWith("%"))
							{
							}
						}
					}
				}
			}

		}

		if (labels.size() >= 2)
		{
			axis.setMaxValue(((Double) labels.get(0)).doubleValue());
			axis.setMinValue(((Double) labels.get(labels.size() - 1)).doubleValue());
			if (axis.isAutoMajorUnit())
				axis.setMajorUnit(axisInterval);
			if (axis.isAutoMinorUnit())
				axis.setMinorUnit(axis.getMajorUnit() / 5.D);
		}
	}

	// spacing factor per label, clamped to the range [1, 4.5]
	private static float computeTickSpacing(int availableLength, int chartType, float rangeRatio)
	{
		float limitedSpacing = 1.F;
		float space = 4.5F;
		float result = 290;
		switch (chartType)
		{
			case 3:
			case 5:
			case 18:
			case 19:
			case 20:
				if (availableLength <= 60)
					result = 140;
				else if (availableLength > 60 && availableLength <= 80)
					result = 170;
				else if (availableLength > 80 && availableLength <= 100)
					result = 140;
				else if (availableLength > 100)
					result = 220;
				break;
			case 12:
				result = 145;
				break;
			case 14:
				if (availableLength < 40)
					result = 50;
				else if (availableLength <= 45)
					result = 90;
				else if (availableLength > 45 && availableLength <= 55)
					result = 108;
				else if (availableLength > 55 && availableLength <= 65)
					result = 145;
				else if (availableLength > 65 && availableLength <= 81)
					result = 60 * rangeRatio;
				else if (availableLength > 81 && availableLength <= 84)
					result = 120;
				else if (availableLength > 84 && availableLength <= 90)
					result = 135;
				else if (availableLength > 90 && availableLength <= 102)
					result = 115 * rangeRatio;
				else if (availableLength > 102 && availableLength <= 110)
					result = 150;
				else if (availableLength > 110 && availableLength <= 130)
				{
					result = 180;
					if (rangeRatio > 500)
						result = 120;
				}
				else if (availableLength > 130 && availableLength <= 147)
					result = 130;
				else if (availableLength > 147 && availableLength <= 160)
						result = 200;
				else if (availableLength > 160)
				{
					result = 290;
					if (availableLength > 282)
						result = 600;
				}
				break;
			case 15:
				if (availableLength <= 100)
					result = 90;
				else if (availableLength > 100 && availableLength <= 150)
					result = 120;
				else
					result = 150;
				break;
			case 60:
				if (availableLength <= 120)
					result = 170;
				else if (availableLength > 120 && availableLength <= 150)
					result = 200;
				else
					result = 200;
				break;
			case 28:
				result = 135;
				break;
			case 75:
				result = 175;
				break;
			default:
				if (availableLength <= 81)
					result = 90;
				else if (availableLength > 81 && availableLength <= 84)
					result = 120;
				else if (availableLength > 84 && availableLength <= 90)
					result = 140;
				else if (availableLength > 90 && availableLength <= 100)
					result = 320;
				else if (availableLength > 100 && availableLength <= 120)
					result = 180;
				else if (availableLength > 120 && availableLength <= 125)
					result = 125;
				else if (availableLength > 125 && availableLength <= 157)
					result = 290;
				else if (availableLength > 157 && availableLength <= 160)
					result = 160;
				else if (availableLength > 160)
					result = 290;
		}
		float ls = 1 / (float) availableLength * result;
		ls = ls < limitedSpacing ? limitedSpacing : ls;
		ls = ls > space ? space : ls;
		return ls;
	}

    private static void computeAxisScale(double[] upperBound, double[] lowerBound, double[] minPlot,
                                         double[] maxPlot, double[] majorUnit, int[] gridLines, AxisContext axis,
                                         boolean isInverted, double[] axisMin, double[] axisMax,
                                         boolean allSameSign, boolean flattenStructure, Series seriesCtx,
                                         Rectangle plotArea, boolean forceAutoMajor) throws Exception {
        double computeMajor = 0, computeMinor = 0, minScale = 0, maxScale = 0;
        double abcisaMax = MathUtil.round(maxPlot[0], MathUtil.getDecimalPlaces(maxPlot[0]));
        double usedOrdinal = MathUtil.round(minPlot[0], MathUtil.getDecimalPlaces(minPlot[0]));
        if (axis.isMajorUnitAuto()) {
            double[] tempPar3 = {computeMajor};
            double[] tempPar4 = {computeMinor};
            computeNiceRange(minPlot[0], tempPar3, tempPar4);
            computeMajor = tempPar3[0];
            computeMinor = tempPar4[0];
            double[] tempPar5 = {minScale};
            double[] tempPar6 = {maxScale};
            computeNiceRangeDetailed(maxPlot[0], tempPar5, tempPar6, forceAutoMajor);
            minScale = tempPar5[0];
            maxScale = tempPar6[0];

            if (Math.abs(minScale) > Math.abs(computeMajor)) {
                majorUnit[0] = Math.abs(minScale);
            } else {
                majorUnit[0] = Math.abs(computeMajor);
            }

            boolean containsDate = false;
            for (int i = 0; i < axis.getChart().getNSeries().getCount(); i++) {
                int dataType = axis.getChart().getNSeries().get(i).getValueType();
                if (dataType == 12)
                {
                    containsDate = true;
                    break;
                }
            }

            // widen both ends by a whole or half step when a series holds values of type 12
            if ((containsDate) && (axis.dateAxis || axis.getChart().getCategoryAxis().dateAxis)) {
                if ((maxScale - maxPlot[0]) < majorUnit[0]) {
                    maxScale += majorUnit[0];
                    maxPlot[0] += majorUnit[0];
                    axisMin[0] += majorUnit[0];
                } else {
                    maxScale += majorUnit[0] / 2;
                    maxPlot[0] += majorUnit[0] / 2;
                    axisMin[0] += majorUnit[0] / 2;
                }

                if ((computeMinor - minPlot[0]) < majorUnit[0]) {
                    computeMinor -= majorUnit[0];
                    minPlot[0] -= majorUnit[0];
                    axisMax[0] -= majorUnit[0];
                } else {
                    computeMinor -= majorUnit[0] / 2;
                    minPlot[0] -= majorUnit[0] / 2;
                    axisMax[0] -= majorUnit[0] / 2;
                }
            }

            if (minPlot[0] < computeMinor) {
                lowerBound[0] = minPlot[0];
            } else {
                lowerBound[0] = computeMinor;
            }

            if (maxPlot[0] > maxScale) {
                upperBound[0] = maxPlot[0];
            } else {
                upperBound[0] = maxScale;
            }

            if ((abcisaMax != usedOrdinal) && (maxPlot[0] > 0) && (minPlot[0] > 0)) {
                double valueRange = MathUtil.subtract(maxPlot[0], minPlot[0]);
                double[] tempPar7 = {0};
                double[] tempPar8 = {0};
                computeNiceRangeDetailed(valueRange, tempPar7, tempPar8, forceAutoMajor);
                double nicerMajor = tempPar7[0];
                double nicerMinor = tempPar8[0];
                if (minPlot[0] / valueRange >= 5) {
                    if (!axis.isMaxAuto()) {
                        upperBound[0] = maxPlot[0];
                        lowerBound[0] = minPlot[0] - nicerMinor;

                        if (((axis.getAxisType() == 0) || (axis.getAxisType() == 2)) && (seriesCtx.getChartType() == 60)) {
                            while (lowerBound[0] + nicerMajor < minPlot[0]) {
                                lowerBound[0] += nicerMajor;
                            }
                        }
                    } else {
                        lowerBound[0] = MathUtil.subtract(minPlot[0], nicerMinor) / 2;
                        upperBound[0] = minPlot[0] + nicerMinor;
                    }
                    majorUnit[0] = Math.abs(nicerMajor);
                    if ((axis.getAxisType() == 0) || (axis.getAxisType() == 2)) {
                        if (MathUtil.subtract(maxPlot[0], minPlot[0]) / majorUnit[0] >= 9) {
                            increaseNiceStep(majorUnit);
                        }
                    } else if (MathUtil.subtract(maxPlot[0], minPlot[0]) / majorUnit[0] >= 8) {
                        increaseNiceStep(majorUnit);
                    }

                    int decPlaces = MathUtil.decimalPlacesOf(majorUnit);
                    double crossAt = 0;
                    crossAt = MathUtil.round(
                            Math.floor((3 * minPlot[0] - maxPlot[0]) /
                                    (2 * majorUnit[0])) *
                                    majorUnit[0], decPlaces);
                    if (axis.isMinAuto() && axis.isMaxAuto()) {
                        if ((axis.getAxisType() == 0) || (axis.getAxisType() == 2)) {
                            while (MathUtil.subtract(axisMax[0], crossAt) > majorUnit[0] && crossAt != 0) {
                                crossAt += majorUnit[0];
                            }
                        } else if (seriesCtx.isAutoFit() &&
                                (MathUtil.subtract(upperBound[0], crossAt) / majorUnit[0] >= 11)) {
                            double ofs = crossAt;
                            while (MathUtil.subtract(axisMax[0], ofs) > majorUnit[0] && ofs != 0) {
                                ofs += majorUnit[0];
                            }
                            double[] tempPar9 = {majorUnit[0]};
                            computeAxisRange(axis, ofs, upperBound[0], tempPar9, 2, axisMin[0], axisMax[0], allSameSign,
                                    flattenStructure, true, seriesCtx, plotArea);
                            if (tempPar9[0] == majorUnit[0]) {
                                crossAt = ofs;
                            }
                        }

                        axis.setMinValue(crossAt);
                        lowerBound[0] = crossAt;
                    }
                } else {
                    if (axis.isMinAuto()) {
                        lowerBound[0] = 0;
                    }
                    if (axis.isMinAuto() && axis.isMaxAuto()) {
                        axis.setMinValue(0);
                    } else if (!axis.isMinAuto() && axis.isMaxAuto()) {
                        majorUnit[0] = Math.abs(nicerMajor);

                        double ofs = lowerBound[0];
                        while (ofs <= maxPlot[0]) {
                            ofs = ofs + majorUnit[0];
                        }
                        upperBound[0] = ofs;
                    }
                }
            } else if ((abcisaMax != usedOrdinal) && (minPlot[0] < 0) && (maxPlot[0] < 0)) {
                double valueRange = minPlot[0] - maxPlot[0];
                double[] tempPar10 = {0};
                double[] tempPar11 = {0};
                computeNiceRange(valueRange, tempPar10, tempPar11);
                double nicerMajor = tempPar10[0];
                double nicerMinor = tempPar11[0];
                if (minPlot[0] / valueRange >= 5) {
                    upperBound[0] = maxPlot[0] - nicerMinor / 2;
                    lowerBound[0] = maxPlot[0] + nicerMinor;

                    majorUnit[0] = Math.abs(nicerMajor);
                    if ((maxPlot[0] - minPlot[0]) / majorUnit[0] >= 8) {
                        increaseNiceStep(majorUnit);
                    }

                    int decPlaces = MathUtil.decimalPlacesOf(majorUnit);
                    int decPlaces2 = MathUtil.getDecimalPlaces(maxPlot[0]);
                    if (decPlaces2 > decPlaces) {
                        decPlaces = decPlaces2;
                    }
                    double crossAt = 0;
                    if (Math.abs(upperBound[0] / majorUnit[0]) > 10000) {
                        crossAt = (upperBound[0] / majorUnit[0] + 3) * majorUnit[0];
                    }

                    while (crossAt - 3 * majorUnit[0] > maxPlot[0]) {
                        crossAt = MathUtil.round(crossAt, decPlaces) - majorUnit[0];
                    }

                    if ((axis.isMaxAuto()) && (axis.isMinAuto())) {
                        if ((axis.getAxisType() == 0) || (axis.getAxisType() == 2)) {
                            while (MathUtil.subtract(crossAt, axisMin[0]) > majorUnit[0] && crossAt != 0) {
                                crossAt = crossAt - majorUnit[0];
                            }
                        }
                        axis.setMaxValue(crossAt);
                        upperBound[0] = crossAt;
                    }
                } else {
                    if (axis.isMaxAuto()) {
                        upperBound[0] = 0;
                    }
                    if (axis.isMaxAuto() && axis.isMinAuto()) {
                        axis.setMaxValue(0);
                    } else if (!axis.isMaxAuto() && axis.isMinAuto()) {
                        majorUnit[0] = Math.abs(nicerMajor);
                    }
                }
            } else if ((abcisaMax != usedOrdinal) && (maxPlot[0] > 0) && (minPlot[0] < 0)) {
                double valueRange = maxPlot[0] - minPlot[0];
                double[] tempPar12 = {0};
                double[] tempPar13 = {0};
                computeNiceRange(valueRange, tempPar12, tempPar13);
                double nicerMajor = tempPar12[0];
                double nicerMinor = tempPar13[0];

                majorUnit[0] = Math.abs(nicerMajor);
                if ((maxPlot[0] - minPlot[0]) / majorUnit[0] > 9.5) {
                    increaseNiceStep(majorUnit);
                }
            }
            if ((axis.isMaxAuto()) && (axis.isMinAuto())) {
                gridLines[0] = 3;

                if ((minPlot[0] == 0) || ((maxPlot[0] == minPlot[0]) && (maxPlot[0] > 0))) {
                    axis.setMinValue(0);
                    gridLines[0] = 2;
                    lowerBound[0] = 0;
                }

                if ((maxPlot[0] == 0) || ((maxPlot[0] == minPlot[0]) && (maxPlot[0] < 0))) {
                    axis.setMaxValue(0);
                    gridLines[0] = 1;
                    upperBound[0] = 0;
                }
            } else if (!axis.isMaxAuto() && axis.isMinAuto()) {
                gridLines[0] = 1;
                if (axis.getMaxValue() != 0) {
                    double div = maxPlot[0] / axis.getMaxValue();
                    if (div > 5) {
                        majorUnit[0] /= div;
                    }
                }
                upperBound[0] = axis.getMaxValue();
                maxPlot[0] = axis.getMaxValue();
            } else if (axis.isMaxAuto() && !axis.isMinAuto()) {
                gridLines[0] = 2;
                lowerBound[0] = axis.getMinValue();
                minPlot[0] = axis.getMinValue();
            } else {
                gridLines[0] = 2;
                lowerBound[0] = axis.getMinValue();
                upperBound[0] = axis.getMaxValue();
                minPlot[0] = axis.getMinValue();
                maxPlot[0] = axis.getMaxValue();

                double valueRange = MathUtil
                        .subtract(maxPlot[0], minPlot[0]);

                double[] tempPar14 = {0};
                double[] tempPar15 = {0};
                computeNiceRange(valueRange, tempPar14, tempPar15);
                double nicerMajor = tempPar14[0];
                double nicerMinor = tempPar15[0];

                if ((DoubleHelper.doubleToString(nicerMajor).indexOf("5") > 0) &&
                        (MathUtil.subtract(nicerMinor, valueRange) == nicerMajor)) {
                    majorUnit[0] = nicerMajor * 0.4;
                } else {
                    majorUnit[0] = nicerMajor;
                }
            }

            double oldValue = majorUnit[0];
            computeAxisRange(axis, lowerBound[0], upperBound[0], majorUnit, gridLines[0], axisMin[0], axisMax[0],
                    allSameSign, flattenStructure, isInverted, seriesCtx, plotArea);
            if (forceAutoMajor && (gridLines[0] == 2) && (oldValue > majorUnit[0])) {
                majorUnit[0] = oldValue;
            }

        } else {
            majorUnit[0] = axis.getMajorUnit();
            lowerBound[0] = minPlot[0];
            upperBound[0] = maxPlot[0];

            if ((abcisaMax != usedOrdinal) && (maxPlot[0] > 0) && (minPlot[0] > 0)) {
                double valueRange = maxPlot[0] - minPlot[0];
                double[] tempPar18 = {computeMajor};
                double[] tempPar19 = {computeMinor};
                computeNiceRange(valueRange, tempPar18, tempPar19);
                computeMajor = tempPar18[0];
                computeMinor = tempPar19[0];

                if (minPlot[0] / valueRange >= 5) {
                    lowerBound[0] = minPlot[0] - computeMinor / 2;
                    upperBound[0] = minPlot[0] + computeMinor;

                    MathUtil.getDecimalPlaces(Math.abs(computeMajor));
                    if (axis.isMinAuto() && axis.isMaxAuto()) {
                        int decPlaces = MathUtil.decimalPlacesOf(majorUnit);

                        if (((axis.getAxisType() == 0) || (axis.getAxisType() == 2)) &&
                                (seriesCtx.getChartType() == 60)) {
                            while (lowerBound[0] + computeMajor < minPlot[0]) {
                                lowerBound[0] += computeMajor;
                            }
                            upperBound[0] = maxPlot[0] + computeMinor / 2;
                            while (upperBound[0] - computeMajor > maxPlot[0]) {
                                upperBound[0] -= computeMajor;
                            }
                        }

                        double ofs = 0;
                        while (ofs <= lowerBound[0]) {
                            ofs = MathUtil.round(ofs, decPlaces) + majorUnit[0];
                        }

                        if ((axis.getAxisType() == 0) || (axis.getAxisType() == 2)) {
                            if (ofs > minPlot[0]) {
                                ofs -= majorUnit[0];
                            }
                            axis.setMinValue(ofs);
                        } else {
                            axis.setMinValue(ofs - majorUnit[0]);
                        }
                        minPlot[0] = axis.getMinValue();
                        lowerBound[0] = axis.getMinValue();
                    }
                } else {
                    if (axis.isMinAuto() && axis.isMaxAuto()) {
                        axis.setMinValue(0);
                        minPlot[0] = axis.getMinValue();
                    }
                    lowerBound[0] = 0;
                }
            } else if ((abcisaMax != usedOrdinal) && (maxPlot[0] < 0) && (minPlot[0] < 0)) {
                double valueRange = minPlot[0] - maxPlot[0];
                double[] tempPar20 = {computeMajor};
                double[] tempPar21 = {computeMinor};
                computeNiceRange(valueRange, tempPar20, tempPar21);
                computeMajor = tempPar20[0];
                computeMinor = tempPar21[0];

                if (minPlot[0] / valueRange >= 5) {
                    upperBound[0] = maxPlot[0] - computeMinor / 2;
                    lowerBound[0] = maxPlot[0] + computeMinor;

                    double nicerMajorAbs = Math.abs(computeMajor);
                    int decPlaces = MathUtil.getDecimalPlaces(nicerMajorAbs);
                    double crossAt = 0;
                    while (crossAt > upperBound[0]) {
                        crossAt = MathUtil.round(crossAt, decPlaces) -
                                nicerMajorAbs;
                    }

                    if ((axis.isMaxAuto()) && (axis.isMinAuto())) {
                        decPlaces = MathUtil.decimalPlacesOf(majorUnit);
                        double ofs = 0;
                        while (ofs >= crossAt) {
                            ofs = MathUtil.round(ofs, decPlaces) - majorUnit[0];
                        }

                        if ((axis.getAxisType() == 0) || (axis.getAxisType() == 2)) {
                            axis.setMaxValue(ofs);
                        } else {
                            axis.setMaxValue(ofs + majorUnit[0]);
                        }
                        maxPlot[0] = axis.getMaxValue();
                        upperBound[0] = axis.getMaxValue();
                    }
                } else {
                    if (axis.isMaxAuto() && (axis.isMinAuto())) {
                        axis.setMaxValue(0);
                        maxPlot[0] = axis.getMaxValue();
                    }
                    upperBound[0] = 0;
                }
            }

            if ((axis.isMaxAuto()) && (axis.isMinAuto())) {
                gridLines[0] = 3;

                if (minPlot[0] == 0) {
                    axis.setMinValue(0);
                    gridLines[0] = 2;
                    lowerBound[0] = 0;
                }

                if (maxPlot[0] == 0) {
                    axis.setMaxValue(0);
                    gridLines[0] = 1;
                    upperBound[0] = 0;
                }
            } else if (!axis.isMaxAuto() && axis.isMinAuto()) {
                gridLines[0] = 1;
                upperBound[0] = axis.getMaxValue();
                maxPlot[0] = axis.getMaxValue();
            } else if (axis.isMaxAuto() && !axis.isMinAuto()) {
                gridLines[0] = 2;
                lowerBound[0] = axis.getMinValue();
                minPlot[0] = axis.getMinValue();
            } else {
                gridLines[0] = 2;
                lowerBound[0] = axis.getMinValue();
                upperBound[0] = axis.getMaxValue();
                minPlot[0] = axis.getMinValue();
                maxPlot[0] = axis.getMaxValue();
            }
        }
    }

    private static boolean isSpecialChartType(ChartModel model) {
        return model.isSpecialType() || model.getChartType() == 57 ||
                model.getChartType() == 59 ||
                model.getChartType() == 58;
    }

    private static void applyAxisScale(AxisContext axis,
                                       int scaleType,
                                       double targetMin,
                                       double targetMax,
                                       double unitSpacing,
                                       ArrayList addMarks,
                                       double dataMin,
                                       double dataMax,
                                       boolean removeMarks,
                                       boolean frameVisible,
                                       boolean autoAccess) {
        boolean alternating = false;
        boolean[] tempPar22 = {alternating};
        computeTicks(axis, scaleType, targetMin, targetMax, unitSpacing, addMarks, dataMin, dataMax,
                removeMarks, frameVisible, autoAccess, tempPar22, 3);
        alternating = tempPar22[0];
    }

    private static double computeTicks(Axis axis, int mode, double majorUnit, double minValue, double maxValue,
                                       ArrayList ticks, double dataMax, double dataMin, boolean adjustMax,
                                       boolean adjustMin, boolean forceTrim, boolean widenStep[], int minCount) {
        ChartModel chart = axis.getChart();
        boolean widen = widenStep[0];
        isSpecialChartType(axis.getChart());
        FloatConverter.getDecimalSeparator(ThreadContext.current().getCulture());
        int maxDecimals = MathUtil.getDecimalPlaces(maxValue);
        int minDecimals = MathUtil.getDecimalPlaces(minValue);
        int decimals = MathUtil.getDecimalPlaces(majorUnit);
        if (maxDecimals > decimals) {
            decimals = maxDecimals;
        }
        if (minDecimals > decimals) {
            decimals = minDecimals;
        }
        boolean maxAdjusted = false;
        ticks.clear();
        generation:
        {
            if (mode == 1) {
                // ticks run downward from the maximum
                double next = maxValue;
                double tick;
                for (tick = MathUtil.round(next, decimals); tick >= minValue ||
                        MathUtil.subtract(minValue, tick) < MathUtil.round(majorUnit, decimals)
                        || minValue == MathUtil.round(majorUnit, decimals) && tick > 0.0
                        || minValue == tick
                        || MathUtil.subtract(tick, maxValue) == MathUtil.round(majorUnit, decimals) && ticks.size() < 3;
                     tick = MathUtil.round(next, decimals)) {
                    if (!axis.isMinimumAuto() && next < axis.getMinimum())
                        CollectionUtil.add(ticks, Double.valueOf(axis.getMinimum()));
                    else
                        CollectionUtil.add(ticks, Double.valueOf(tick));
                    next = maxValue - majorUnit * (double) ticks.size();
                    if (ticks.size() > 10000) {
                        next = maxValue;
                        double stepHolder[] = new double[1];
                        stepHolder[0] = majorUnit;
                        increaseNiceStep(stepHolder);
                        majorUnit = stepHolder[0];
                        if (!axis.isMajorUnitAuto())
                            axis.setMajorUnit(majorUnit);
                        if (!axis.isMinorUnitAuto())
                            axis.setMinorUnit(axis.getMajorUnit() / 5D);
                        ticks.clear();
                    }
                }

                if (adjustMin) {
                    double last = 2147483647D;
                    if (ticks.size() > 0)
                        last = (Double) ticks.get(ticks.size() - 1);
                    if (MathUtil.subtract(dataMin, last) > majorUnit && last != 0.0) {
                        if ((dataMin - maxValue) / (last + majorUnit - maxValue) <= 0.95238095238095233D)
                            ticks.remove(ticks.size() - 1);
                    } else if ((dataMin - maxValue) / (last - maxValue) > 0.95238095238095233D && last != 0.0)
                        CollectionUtil.add(ticks, Double.valueOf(MathUtil.round(last - majorUnit, decimals)));
                }
            } else {
                if (mode != 2) {
                    // repeated with a wider step while too many ticks come out
                    while (true) {
                        if (ticks.size() > 10000) {
                            double stepHolder[] = new double[1];
                            stepHolder[0] = majorUnit;
                            increaseNiceStep(stepHolder);
                            majorUnit = stepHolder[0];
                            if (!axis.isMajorUnitAuto())
                                axis.setMajorUnit(majorUnit);
                            if (!axis.isMinorUnitAuto())
                                axis.setMinorUnit(axis.getMajorUnit() / 5D);
                            ticks.clear();
                        }
                        // ticks from zero upward
                        double next = 0.0;
                        while (next <= maxValue || MathUtil.subtract(next, maxValue) < majorUnit
                                || next == majorUnit && maxValue > 0.0 || next == maxValue
                                || MathUtil.subtract(next, maxValue) == majorUnit && ticks.size() < minCount) {
                            double tick = MathUtil.round(next, decimals);
                            if (!axis.isMaximumAuto() && tick > axis.getMaximum())
                                CollectionUtil.add(ticks, Double.valueOf(axis.getMaximum()));
                            else
                                CollectionUtil.add(ticks, Double.valueOf(tick));
                            if (ticks.size() > 10000) {
                                tick = minValue;
                                double stepHolder[] = new double[1];
                                stepHolder[0] = majorUnit;
                                increaseNiceStep(stepHolder);
                                majorUnit = stepHolder[0];
                                ticks.clear();
                            }
                            next = tick + majorUnit;
                        }
                        if (adjustMax) {
                            double last = -2147483648D;
                            if (ticks.size() > 0)
                                last = (Double) ticks.get(ticks.size() - 1);
                            if (last - dataMax > majorUnit) {
                                if ((dataMax - dataMin) / (last - majorUnit - dataMin) <= 0.95238095238095233D)
                                    ticks.remove(ticks.size() - 1);
                            } else if ((dataMax - dataMin) / (last - dataMin) > 0.95238095238095233D)
                                CollectionUtil.add(ticks, Double.valueOf(MathUtil.round(last + majorUnit, decimals)));
                        }
                        Collections.reverse(ticks);
                        // ticks from zero downward
                        double previous = 0.0 - majorUnit;
                        while (previous >= minValue || MathUtil.subtract(minValue, previous) < majorUnit
                                || minValue == majorUnit && previous > 0.0 || minValue == previous
                                || MathUtil.subtract(minValue, previous) == majorUnit && ticks.size() < minCount) {
                            double tick = MathUtil.round(previous, decimals);
                            if (!axis.isMinimumAuto() && tick < axis.getMinimum())
                                CollectionUtil.add(ticks, Double.valueOf(axis.getMinimum()));
                            else
                                CollectionUtil.add(ticks, Double.valueOf(tick));
                            previous = tick - majorUnit;
                        }
                        if (adjustMin) {
                            double last = 2147483647D;
                            if (ticks.size() > 0)
                                last = (Double) ticks.get(ticks.size() - 1);
                            if (dataMin - last > majorUnit && last != 0.0) {
                                if ((dataMin - dataMax) / (last + majorUnit - dataMax) <= 0.95238095238095233D)
                                    ticks.remove(ticks.size() - 1);
                            } else if ((dataMin - dataMax) / (last - dataMax) > 0.95238095238095233D)
                                CollectionUtil.add(ticks, Double.valueOf(MathUtil.round(last - majorUnit, decimals)));
                        }
                        if (ticks.size() <= 10000)
                            break generation;
                    }
                }
                // chart type 14 aligns the range to multiples of the step's magnitude
                if (majorUnit > 1 && axis.getChart().seriesCollection != null
                        && axis.getChart().seriesCollection.get(0).getChartType() == 14) {
                    int magnitude = (int) Math.pow(10, MathUtil.getIntegerDigits(majorUnit) - 1);
                    double unitDigit = (majorUnit / magnitude) % 10;
                    double minDigit = (minValue / magnitude) % 10;
                    if (adjustMin) {
                        if (unitDigit == 0.0) {
                            if (minDigit % 10 != 0) {
                                minValue = ((minValue / magnitude) - minDigit) * magnitude + majorUnit;
                                if (minValue > dataMin)
                                    minValue -= majorUnit;
                            }
                        } else if (unitDigit == 5.0) {
                            if (widen) {
                                if (minDigit % 10 != 0)
                                    minValue = ((minValue / magnitude) - minDigit) * magnitude;
                                else
                                    widenStep[0] = false;
                            } else if (minDigit % 5 != 0) {
                                if (minDigit < 5.0) {
                                    minValue = ((minValue / magnitude) - minDigit) * magnitude;
                                    if (minValue > dataMin)
                                        minValue -= majorUnit;
                                } else if (minDigit > 5.0) {

                                    for (minValue = ((minValue / magnitude) - minDigit) * magnitude + majorUnit;
                                         minValue > dataMin; minValue -= majorUnit) ;
                                }
                            }
                        }
                    }
                    if (adjustMax && adjustMin) {
                        double maxDigit = (maxValue / magnitude) % 10;
                        double originalMax = maxValue;
                        double increment = majorUnit;
                        if (!adjustMin)
                            increment = minDigit * magnitude;
                        if (unitDigit == 0.0) {
                            if (adjustMin && maxDigit % 10 != 0) {
                                maxValue = ((maxValue / magnitude) - maxDigit) * magnitude;
                                if (maxValue < dataMax)
                                    maxValue += increment;
                                maxAdjusted = maxValue != originalMax;
                            }
                        } else if (unitDigit == 5.0) {
                            if (widen) {
                                if (maxDigit % 10 != 0)
                                    maxValue = ((maxValue / magnitude) - maxDigit + 10) * magnitude;
                                else
                                    widenStep[0] = false;
                            } else if (adjustMin && maxDigit % 5 != 0) {
                                if (maxDigit < 5.0) {
                                    maxValue = ((maxValue / magnitude) - maxDigit) * magnitude;
                                    if (maxValue < dataMax || maxValue < originalMax && originalMax - dataMax < increment)
                                        maxValue += increment;
                                } else if (maxDigit > 5.0) {
                                    for (maxValue = ((maxValue / magnitude) - maxDigit) * magnitude + increment;
                                         maxValue < dataMax; maxValue += majorUnit) ;
                                }
                            }
                            maxAdjusted = maxValue != originalMax;
                        }
                    }
                    if (unitDigit == 5.0 && widen)
                        majorUnit += (double) (5 * magnitude);
                }
                double next;
                for (double tick = MathUtil.round(minValue, decimals); majorUnit > 0.0 && (tick <= maxValue
                        || tick < maxValue + majorUnit || tick == majorUnit && maxValue > 0.0 || tick == maxValue
                        || tick == maxValue + majorUnit && ticks.size() < minCount);
                     tick = MathUtil.round(next, decimals)) {

                    if (!axis.isMaximumAuto() && tick > axis.getMaximum())
                        CollectionUtil.add(ticks, Double.valueOf(axis.getMaximum()));
                    else
                        CollectionUtil.add(ticks, Double.valueOf(tick));
                    next = minValue + majorUnit * (double) ticks.size();
                    if (ticks.size() > 10000) {
                        next = minValue;
                        double stepHolder[] = new double[1];
                        stepHolder[0] = majorUnit;
                        increaseNiceStep(stepHolder);
                        majorUnit = stepHolder[0];
                        if (!axis.isMajorUnitAuto())
                            axis.setMajorUnit(majorUnit);
                        if (!axis.isMinorUnitAuto())
                            axis.setMinorUnit(axis.getMajorUnit() / 5D);
                        ticks.clear();
                    }
                }

                if (adjustMax) {
                    double last = -2147483648D;
                    if (ticks.size() > 0)
                        last = (Double) ticks.get(ticks.size() - 1);
                    if (MathUtil.subtract(last, dataMax) > majorUnit && last != 0.0 && !maxAdjusted) {
                        if ((dataMax - minValue) / (last - majorUnit - minValue) <= 0.95238095238095233D)
                            ticks.remove(ticks.size() - 1);
                    } else if ((dataMax - minValue) / (last - minValue) > 0.95238095238095233D && last != 0.0) {
                        double first = 2147483647D;
                        if (ticks.size() > 0)
                            first = (Double) ticks.get(0);
                        boolean append = true;
                        if (adjustMin && first != 0.0 && ticks.size() < minCount)
                            append = false;
                        if (append)
                            CollectionUtil.add(ticks, Double.valueOf(MathUtil.round(last + majorUnit, decimals)));
                    }
                }
                Collections.reverse(ticks);
            }
        }
        if (ticks.size() >= 2) {
            if ((forceTrim || isSpecialChartType(chart)) && dataMax > 0.0D && (Double) ticks.get(0) >= dataMax + majorUnit
                    && ((Double) ticks.get(0)).doubleValue() != 0.0D && adjustMax && ticks.size() >= 3)
                ticks.remove(0);
            if ((forceTrim || isSpecialChartType(chart)) && dataMin < 0.0D
                    && (Double) ticks.get(ticks.size() - 1) <= MathUtil.subtract(dataMin, majorUnit)
                    && ((Double) ticks.get(ticks.size() - 1)).doubleValue() != 0.0D && adjustMin
                    && ticks.size() >= 3)
                ticks.remove(ticks.size() - 1);
        }
        return majorUnit;
    }

    static int measureLabels(Canvas canvas, Axis axis, boolean byWidth, Series series, Rectangle bounds)
            throws Exception {
        if (axis.getTickLabelPosition() == 3)
            return 0;
        int chartType = series.getChartType();
        ChartModel chart = axis.getChart();
        TextStyle textStyle = axis.getTextStyle();
        SeriesPoint point = series.getPoints().get(0);
        String numberFormat = point.getValueFormat();
        boolean linked = point.isValueFormatLinked();
        if (axis.getAxisType() == 0 || axis.getAxisType() == 2) {
            numberFormat = point.getCategoryFormat();
            linked = point.isCategoryFormatLinked();
        }
        boolean useNumberFormat = false;
        String text = "";
        if (textStyle.hasNumberFormat() && point != null)
            useNumberFormat = true;
        String longest = "";
        for (int i = 1; i < axis.labels.size() - 1; i++) {
            text = "";
            if (axis.labels.get(i) instanceof Double) {
                double value = (Double) axis.labels.get(i);
                if (isPercentFormat(chartType)) {
                    value /= 100D;
                    numberFormat = "0%";
                }
                value *= Math.pow(10D, axis.getDisplayUnit().getExponent());
                if (useNumberFormat)
                    text = LabelFormatter.format(chart.getSettings(),
                            Double.valueOf(value), numberFormat, linked, chart.getFormatOptions());
                else
                    text = AxisRenderer.formatLabel(axis, Double.valueOf(value));
            } else if (axis.labels.get(i) instanceof String)
                text = (String) axis.labels.get(i);
            if (text.length() > longest.length())
                longest = text;
        }
        Size available = new Size(bounds.getWidth(), bounds.getHeight());
        Size labelSize;
        if (textStyle.getRotation() == 0) {
            if (axis.isDefaultLayout() && !isAccountingFormat(chartType))
                labelSize = TextMeasurer.measure(axis.getChart().getGraphics(), longest,
                        textStyle.getRotation(), textStyle.getFont(), available, 1, 1, chart.getRenderOptions());
            else
                labelSize = TextMeasurer.measure(axis.getChart().getGraphics(), longest,
                        textStyle.getRotation(), textStyle.getFont(), available, 1, 1, textStyle.getTextDirection(),
                        chart.getRenderOptions());
        } else if (axis.isDefaultLayout() && !isAccountingFormat(chartType))
            labelSize = TextMeasurer.measure(axis.getChart().getGraphics(), longest,
                    textStyle.getRotation(), textStyle.getFont(), available, 1, 1, chart.getRenderOptions());
        else
            labelSize = TextMeasurer.measure(axis.getChart().getGraphics(), longest,
                    textStyle.getRotation(), textStyle.getFont(), available, 1, 1, textStyle.getTextDirection(),
                    chart.getRenderOptions());
        float base = 0.0F;
        int count = axis.labels.size() - 1;
        float extent;
        if (byWidth)
            extent = base + labelSize.getWidth() * (float) count;
        else
            extent = base + labelSize.getHeight() * (float) count;
        if (chartType == 57 || chartType == 58 || chartType == 59) {
            extent = (extent + 2.2F * (float) count) * 2.0F;
        } else if (chartType == 14) {
            if (count == 2)
                extent += (float) (14 * count);
            else if (count == 3)
                extent += (float) (8 * count);
            else if (count == 4)
                extent += 3F * (float) count;
            else if (count == 5)
                extent += 2.5F * (float) count;
            else if (count == 6)
                extent += 1.25F * (float) count;
            else if (count == 7)
                extent += 1.2F * (float) count;
            else
                extent += (float) count;
        } else if (chartType == 15) {
            extent += (float) count;
        } else if (chartType == 16) {
            if (count < 10)
                extent += (float) count;
        } else if (chartType == 7) {
            extent += (float) count;
        } else if (chartType == 60 && count > 5 && count <= 10)
            extent += (float) count;
        return (int) ((double) extent + 0.5D);
    }

    private static void computeNiceRange(double value, double step[], double limit[]) {
        computeNiceRangeDetailed(value, step, limit, false);
    }

    private static void computeNiceRangeDetailed(double value, double step[], double limit[], boolean preferFive) {
        boolean positive = true;
        if (value < 0.0D)
            positive = false;
        value = Math.abs(value);
        step[0] = 0.0D;
        limit[0] = 0.0D;
        if (value > 1.0D)
            computeNiceStep(value, step, limit, preferFive);
        else if (value == 0.0D)
            return;
        else {
            // scale small values above one, then scale the results back
            int places = MathUtil.getDecimalPlaces(value);
            computeNiceStep(value * Math.pow(10D, places), step, limit, preferFive);
            step[0] /= Math.pow(10D, places);
            limit[0] /= Math.pow(10D, places);
        }
        if (!positive) {
            step[0] = -step[0];
            limit[0] = -limit[0];
        }
    }

    private static void computeNiceStep(double value, double step[], double limit[], boolean preferFive) {
        char separator = FloatConverter.getDecimalSeparator(ThreadContext.current().getCulture());
        value = Math.abs(value);
        step[0] = 1.0D;
        limit[0] = 1.0D;
        String text = DoubleHelper.format(value);
        String exponent = "";
        if (text.indexOf("E") > 0) {
            String parts[] = StringHelper.split(text, 'E');
            text = parts[0];
            exponent = "E" + parts[1];
        }
        int firstDigit = IntParser.parse(Character.toString(text.charAt(0)));
        int secondDigit = 0;
        if (text.length() > 1)
            if (text.charAt(1) != separator)
                secondDigit = IntParser.parse(Character.toString(text.charAt(1)));
            else
                secondDigit = IntParser.parse(Character.toString(text.charAt(2)));
        int tail;
        if (firstDigit == 1) {
            int half = secondDigit / 2;
            half++;
            tail = half * 2;
            step[0] = 2;
            if (preferFive && tail > 3) {
                step[0] = 5;
                if (tail < 8)
                    tail = 5;
            }
        } else if (firstDigit < 5) {
            if (secondDigit % 5 > 0) {
                tail = 0;
                firstDigit++;
            } else {
                tail = 5;
            }
            step[0] = 5;
        } else {
            tail = 0;
            firstDigit++;
            step[0] = 10;
        }
        int integerLength = text.length();
        int separatorIndex = text.indexOf(separator, 0);
        if (separatorIndex > 0)
            integerLength = separatorIndex;
        if ("".equals(exponent)) {
            step[0] *= Math.pow(10D, integerLength - 2);
            limit[0] = (firstDigit * 10 + tail) * Math.pow(10D, integerLength - 2);
        } else {
            step[0] *= Math.pow(10D, integerLength - 2);
            limit[0] = (firstDigit * 10 + tail) * Math.pow(10D, integerLength - 2);
            step[0] = FloatConverter.parse(
                    DoubleHelper.format(step[0]) + exponent);
            limit[0] = FloatConverter.parse(
                    DoubleHelper.format(limit[0]) + exponent);
        }
    }

    private static void increaseNiceStep(double step[]) {
        char separator = FloatConverter.getDecimalSeparator(ThreadContext.current().getCulture());
        boolean positive = true;
        if (step[0] < 0.0D)
            positive = false;
        step[0] = Math.abs(step[0]);
        int leadDigit = 1;
        if (step[0] > 1.0D)
            leadDigit = IntParser.parse(Character.toString(DoubleHelper.format(step[0]).charAt(0)));
        else if (step[0] == 0.0D) {
            step[0] = 0.0D;
            return;
        }
        if (step[0] < 1.0D) {
            String text = DoubleHelper.format(step[0]);
            for (int index = 0; index < text.length(); index++)
                if (text.charAt(index) != '0' && text.charAt(index) != separator) {
                    leadDigit = IntParser.parse(Character.toString(text.charAt(index)));
                    break;
                }
        }
        // 1 -> 2 and 5 -> 10 double, 2 -> 5 grows by two and a half
        if (leadDigit == 1 || leadDigit == 5)
            step[0] = 2D * step[0];
        else
            step[0] = (5D * step[0]) / 2D;
        if (!positive)
            step[0] = -step[0];
    }

    private static void decreaseNiceStep(double step[]) {
        char separator = FloatConverter.getDecimalSeparator(ThreadContext.current().getCulture());
        boolean positive = true;
        if (step[0] < 0.0D)
            positive = false;
        step[0] = Math.abs(step[0]);
        int leadDigit = 1;
        if (step[0] > 1.0D)
            leadDigit = IntParser.parse(Character.toString(DoubleHelper.format(step[0]).charAt(0)));
        else if (step[0] == 0.0D) {
            step[0] = 0.0D;
            return;
        }
        if (step[0] < 1.0D) {
            String text = DoubleHelper.format(step[0]);
            for (int index = 0; index < text.length(); index++)
                if (text.charAt(index) != '0' && text.charAt(index) != separator) {
                    leadDigit = IntParser.parse(Character.toString(text.charAt(index)));
                    break;
                }

        }
        // 10 -> 5 and 2 -> 1 halve, 5 -> 2 shrinks by two and a half
        if (leadDigit == 1 || leadDigit == 2)
            step[0] = step[0] / 2D;
        else
            step[0] = (2D * step[0]) / 5D;
        if (!positive)
            step[0] = -step[0];
    }

    static boolean isDateFormat(int type) {
        switch (type) {
            case 12:
            case 13:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                return true;
        }
        return false;
    }

    private static boolean isPercentFormat(int type) {
        switch (type) {
            case 8:
            case 11:
            case 16:
            case 20:
            case 23:
            case 26:
            case 30:
            case 33:
            case 39:
            case 42:
            case 52:
            case 55:
                return true;
        }
        return false;
    }

    private static boolean isDateOnlyFormat(int type) {
        if (type == 13 || type == 12)
            return true;
        else
            return false;
    }

    private static boolean isScientificFormat(int type) {
        if (type == 1)
            return true;
        else if (type == 4)
            return true;
        else
            return false;
    }

    static boolean isAccountingFormat(int type) {
        switch (type) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 24:
            case 25:
            case 26:
            case 31:
            case 32:
            case 33:
            case 53:
            case 54:
            case 55:
                return true;
        }
        return false;
    }

    static void computeAxisRange(AxisContext axis, double minValue, double maxValue, double[] roundedTickSpacing, int layoutMode, double maxMinValue1, double minPositiveValue1, boolean allowAdjustMin, boolean allowAdjustMax, boolean isBubbleAxisOperation, Series series, Rectangle plotAreaBounds) throws Exception {
        double newMin = minValue;
        double newMax = maxValue;

        int decimal = MathUtil.decimalPlaces(roundedTickSpacing);
        if (layoutMode == 1)
        {
            double tick = maxValue;

            // step down from the maximum until the minimum is covered
            if (axis.isMinAuto())
            {
                while (tick >= minValue || minValue - tick < roundedTickSpacing[0])
                {
                    newMin = MathUtil.round(tick, decimal);
                    tick = MathUtil.subtract(newMin, roundedTickSpacing[0]);
                }

                if ((!(MathUtil.subtract(minPositiveValue1, newMin) > roundedTickSpacing[0]) || newMin == 0.0)
                        && (minPositiveValue1 - maxValue) / (newMin - maxValue) > 0.9523809523809523 && newMin != 0.0)
                {
                    newMin = MathUtil.round(newMin - roundedTickSpacing[0], decimal);
                }
            }
            else
            {
                newMin = axis.getMinValue();
            }
        }
        else if (layoutMode == 2)
        {
            double tick = minValue;

            // step up from the minimum until the maximum is covered
            if (axis.isMaxAuto())
            {
                int counter = 0;
                while (tick < maxValue || tick < maxValue + roundedTickSpacing[0])
                {
                    newMax = MathUtil.round(tick, decimal);
                    counter++;
                    tick = minValue + roundedTickSpacing[0] * counter;
                }

                if ((!(MathUtil.subtract(newMax, maxMinValue1) > roundedTickSpacing[0]) || newMax == 0.0)
                        && (maxMinValue1 - minValue) / (newMax - minValue) > 0.9523809523809523 && newMax != 0.0)
                {
                    newMax = MathUtil.round(newMax + roundedTickSpacing[0], decimal);
                }
            }
            else
            {
                newMax = axis.getMaxValue();
            }
        }
        else  // Scale using both negative and positive sides of axis
        {
            double tick = 0.0;

            if (axis.isMinAuto())
            {
                while (tick >= minValue || minValue - tick < roundedTickSpacing[0])
                {
                    newMin = MathUtil.round(tick, decimal);
                    tick = MathUtil.subtract(newMin, roundedTickSpacing[0]);
                }

                if ((!(MathUtil.subtract(minPositiveValue1, newMin) > roundedTickSpacing[0]) || newMin == 0.0)
                        && (minPositiveValue1 - maxValue) / (newMin - maxValue) > 0.9523809523809523 && newMin != 0.0)
                {
                    newMin = MathUtil.round(newMin - roundedTickSpacing[0], decimal);
                }
            }
            else
            {
                newMin = axis.getMinValue();
            }

            double upperTick = 0.0;
            if (axis.isMaxAuto())
            {
                while (upperTick <= maxValue || upperTick < maxValue + roundedTickSpacing[0])
                {
                    newMax = MathUtil.round(upperTick, decimal);
                    upperTick = MathUtil.add(newMax, roundedTickSpacing[0]);
                }

                if ((!(MathUtil.subtract(newMax, maxMinValue1) > roundedTickSpacing[0]) || newMax == 0.0)
                        && (maxMinValue1 - minValue) / (newMax - minValue) > 0.9523809523809523 && newMax != 0.0)
                {
                    newMax = MathUtil.round(newMax + roundedTickSpacing[0], decimal);
                }
            }
            else
            {
                newMax = axis.getMaxValue();
            }
        }

        // store the original spacing to revert to if needed
        double tickSpacing = roundedTickSpacing[0];

        // estimate of the number of labels currently displayed
        double labelCount = (newMax - newMin) / roundedTickSpacing[0];

        int maxLabelCount = (isDateOnlyFormat(axis.getChart().getChartType())) ? 10 : 11;

        if (!axis.getChart().isBubble() && !isBubbleAxisOperation)
        {
            if (newMax > 0.0 && newMin < 0.0)
            {
                maxLabelCount++;

                if ((maxMinValue1 - minPositiveValue1) / roundedTickSpacing[0] >= 9.091)
                {
                    maxLabelCount--;
                }
            }
        }
        else
        {
            maxLabelCount = 13;
        }

        if (labelCount >= maxLabelCount)
        {
            increaseNiceStep(roundedTickSpacing);
        }
        else
        {
            decreaseNiceStep(roundedTickSpacing);
            int allowedLabelCount = 10;

            if (isBubbleAxisOperation)
            {
                allowedLabelCount = 9;

                ChartModel model = axis.getChart();
                int seriesType = series.getSeriesType();
                LabelFormat objLabelFormat = axis.getLabelFormat();
                SeriesPoint firstPoint = series.getPoints().getPoint(0);
                String formatCode = firstPoint.getValueFormat();
                boolean isDate = firstPoint.isValueDateFormat();
                if (axis.getAxisType() == 0 || axis.getAxisType() == 2)
                {
                    formatCode = firstPoint.getCategoryFormat();
                    isDate = firstPoint.isCategoryDateFormat();
                }

                boolean autoformat = false;

                // If linked to source, use the string formatter to get proper string value
                if (objLabelFormat.isLinkedToSource() && firstPoint != null)
                {
                    autoformat = true;
                }
                double scaledMax = newMax;

                // If percent, show 100% at the top of the axis
                if (isPercentFormat(seriesType))
                {
                    scaledMax /= 100.0;
                    formatCode = "0%";
                }

                double displayValue = scaledMax * Math.pow(10.0, axis.getDisplayUnits().getExponent());
                String format;

                if (autoformat)
                {
                    format = LabelFormatter.format(model.getSettings(), Double.valueOf(displayValue), formatCode, isDate, model.getDateSystem());
                }
                else
                {
                    format = AxisRenderer.formatValue(axis, Double.valueOf(displayValue));
                }

                Size textSize = new Size(plotAreaBounds.getWidth(), plotAreaBounds.getHeight());

                Size sLabel = TextMeasurer.measureText(model.getGraphics(), format, objLabelFormat.getAlignment(), objLabelFormat.getFont(), textSize, 1, 1, objLabelFormat.getRotation(), model.getRenderOptions());

                measureLabels(axis.getChart().getGraphics(), axis, isBubbleAxisOperation, series, plotAreaBounds);

                if (plotAreaBounds.getWidth() > sLabel.getWidth() * 10 * 2)
                {
                    allowedLabelCount = 10;
                }
            }

            if (newMax - newMin > allowedLabelCount * roundedTickSpacing[0])
            {
                // Set major spacing back
                roundedTickSpacing[0] = tickSpacing;
            }
        }
    }

    static void scaleAxisTicks(AxisContext axis, double maxValue, double minValue, int seriesType, float axisLength, boolean shouldScale, Series series, boolean autoScaleMax, boolean autoScaleMin, boolean rangeComputed)
    {
        axis.getChart();
        ArrayList majors = axis.majorTicks;

        if (axis.getScaleMode() == 3)
        {
            return;
        }

        // not enough data points
        if (majors.size() <= 2)
        {
            return;
        }

        double inScaledMax = maxValue;
        double inMin = minValue;

        // if everything occurs at origin - set range
        if (maxValue == minValue && maxValue == 0.0)
        {
            axis.setMaxValue(1.0);
            maxValue = 1.0;
            inScaledMax = 1.0;
            axis.setMinValue(0.0);
            autoScaleMax = false;
            autoScaleMin = false;
        }

        if (shouldScale && rangeComputed)
        {
            if (usesCategoryScale(seriesType))
            {
                // If percent, show 100% at the top of the axis
                if (maxValue == 100.0 && autoScaleMax)
                {
                    axis.setMaxValue(100.0);
                }

                // if percentage axis, show -100 at the bottom of axis
                if (minValue == -100.0 && autoScaleMin)
                {
                    axis.setMinValue(-100.0);
                }
            }

            double gridMajor = (Double) axis.majorTicks.get(axis.majorTicks.size() - 1);
            double firstMajorTick = (Double) axis.majorTicks.get(0);

            // how the range max and min relate to gridlines
            int minSpacingAction;
            if (autoScaleMax && autoScaleMin)
            {
                minSpacingAction = 3;
                if (gridMajor == 0.0)
                {
                    minSpacingAction = 2;
                }

                if (firstMajorTick == 0.0)
                {
                    minSpacingAction = 1;
                }
            }
            else if (!autoScaleMax && autoScaleMin)
            {
                minSpacingAction = 1;
            }
            else
            {
                minSpacingAction = 2;
            }

            double originalScaledMax = axis.getMajorUnit();
            double[] scaledMaxInOut = {originalScaledMax};
            adjustTickStep(scaledMaxInOut, axis, series, axisLength, minSpacingAction, gridMajor, firstMajorTick, inScaledMax, inMin, autoScaleMax, autoScaleMin, seriesType);
            double newMajorSpacing = scaledMaxInOut[0];

            if (majors.size() >= 2)
            {
                // update axis range to new range and major spacing
                axis.setMaxValue(((Double) majors.get(0)).doubleValue());
                axis.setMinValue(((Double) majors.get(majors.size() - 1)).doubleValue());
                axis.setMajorUnit(newMajorSpacing);

                if (axis.isMinorUnitAuto())
                {
                    axis.setMinorUnit(axis.getMajorUnit() / 5.0);
                }
            }
        }
    }

    private static void adjustTickStep(double[] scaledMaxInOut, AxisContext axis, Series series, float scaledMajorSpacing, int minSpacingAction, double gridMajor, double firstMajorTick, double rangeMax, double rangeMin, boolean autoScaleMax, boolean autoScaleMin, int seriesType)
    {
        ChartModel model = axis.getChart();
        ArrayList majors = axis.majorTicks;

        if (axis.getScaleMode() == 3)
        {
            return;
        }

        // not enough data points
        if (majors.size() <= 2)
        {
            return;
        }

        float majorSpacingInPixels = axis.getLabelFormat().getLabelSpacing();

        // minimum amount of space between ticks
        float minMinorSpacing = 3.0F;
        if (axis.getLabelFormat().getFont().getSize() <= 9.0F)
        {
            minMinorSpacing = 1.9F;
        }
        else if (axis.getLabelFormat().getFont().getSize() <= 10.0F)
        {
            minMinorSpacing = 2.5F;
        }

        float averageMajorSpacingInPixels = scaledMajorSpacing / (axis.majorTicks.size() - 1);

        if (averageMajorSpacingInPixels / majorSpacingInPixels > 9.0F && (isSpecialChartType(model)
            || !autoScaleMax || !autoScaleMin))
        {
            decreaseNiceStep(scaledMaxInOut);

            // if the range now spans too many steps, revert to the larger spacing
            if ((Double) majors.get(0) - (Double) majors.get(majors.size() - 1) > 11.0 * scaledMaxInOut[0])
            {
                increaseNiceStep(scaledMaxInOut);
            }
            else
            {
                generateTickValues(axis, minSpacingAction, scaledMaxInOut[0], gridMajor,
                    firstMajorTick, majors, rangeMax, rangeMin, autoScaleMax, autoScaleMin, seriesType);
            }
        }
        else if (averageMajorSpacingInPixels / majorSpacingInPixels < minMinorSpacing)
        {
            // preserve current state
            double originalMajorSpacing = scaledMaxInOut[0];
            int lastNumMajors = majors.size();

            // increase major spacing to prevent label overlap
            increaseNiceStep(scaledMaxInOut);
            generateTickValues(axis, minSpacingAction, scaledMaxInOut[0], gridMajor, firstMajorTick, majors, rangeMax,
                rangeMin, autoScaleMax, autoScaleMin, seriesType);

            if (majors.size() == lastNumMajors)
            {
                // Revert to starting scale
                scaledMaxInOut[0] = originalMajorSpacing;
                generateTickValues(axis, minSpacingAction, originalMajorSpacing, gridMajor, firstMajorTick, majors,
                    rangeMax, rangeMin, autoScaleMax, autoScaleMin, seriesType);
            }
            else
            {
                adjustTickStep(scaledMaxInOut, axis, series, scaledMajorSpacing, minSpacingAction, gridMajor, firstMajorTick, rangeMax, rangeMin, autoScaleMax, autoScaleMin, seriesType);
            }
        }
    }

    private static boolean usesCategoryScale(int seriesType)
    {
        if (seriesType == 8 || seriesType == 16 || seriesType == 20 || seriesType == 11)
            return true;
        return false;
    }

    private static void generateTickValues(AxisContext axis, int minSpacingAction, double majorSpacing, double gridMajor, double firstMajorTick, ArrayList majorValues, double rangeMax, double rangeMin, boolean autoScaleMax, boolean autoScaleMin, int seriesType)
    {
        ChartModel model = axis.getChart();
        boolean categoryAxis = usesCategoryScale(seriesType);
        isSpecialChartType(axis.getChart());
        FloatConverter.useFormatProvider(CultureInfo.getCurrentCulture().getNumberFormat());

        ArrayList inMajors = (ArrayList) majorValues.clone();
        majorValues.clear();

        if (minSpacingAction == 1) // step down from the first major tick
        {
            double tick = firstMajorTick;
            int decimal = MathUtil.decimalPlacesOf(majorSpacing);

            while (tick >= gridMajor || gridMajor - tick < majorSpacing)
            {
                double rounded = MathUtil.round(tick, decimal);

                if (!autoScaleMin && rounded < axis.getMinValue())
                {
                    CollectionUtil.add(majorValues, Double.valueOf(axis.getMinValue()));
                }
                else
                {
                    CollectionUtil.add(majorValues, Double.valueOf(rounded));
                }
                tick = rounded - majorSpacing;
            }

            if (autoScaleMin && majorValues.size() > 0)
            {
                double min = (Double) majorValues.get(majorValues.size() - 1);

                if (rangeMin - min > majorSpacing && min != 0.0)
                {
                    // drop the last tick if the range without it still covers more than 95%
                    if ((rangeMin - firstMajorTick) / (min + majorSpacing - firstMajorTick) <= 0.9523809523809523)
                    {
                        majorValues.remove(majorValues.size() - 1);
                    }
                }
                else if ((rangeMin - firstMajorTick) / (min - firstMajorTick) > 0.9523809523809523 && min != 0.0)
                {
                    CollectionUtil.add(majorValues, Double.valueOf(MathUtil.round(min - majorSpacing, decimal)));
                }
            }
        }
        else if (minSpacingAction == 2) // step up from the last major tick
        {
            double tick = gridMajor;
            int decimal = MathUtil.decimalPlacesOf(majorSpacing);

            while (tick <= firstMajorTick || tick < firstMajorTick + majorSpacing)
            {
                double rounded = MathUtil.round(tick, decimal);

                if (!autoScaleMax && rounded > axis.getMaxValue())
                {
                    CollectionUtil.add(majorValues, Double.valueOf(axis.getMaxValue()));
                }
                else
                {
                    CollectionUtil.add(majorValues, Double.valueOf(rounded));
                }
                tick = rounded + majorSpacing;
            }

            if (autoScaleMax)
            {
                double max = -2.147483648E09;

                if (majorValues.size() > 0)
                {
                    max = (Double) majorValues.get(majorValues.size() - 1);
                }

                if (max - rangeMax > majorSpacing && max != 0.0)
                {
                    if ((rangeMax - gridMajor) / (max - majorSpacing - gridMajor) <= 0.9523809523809523)
                    {
                        majorValues.remove(majorValues.size() - 1);
                    }
                }
                else if ((rangeMax - gridMajor) / (max - gridMajor) > 0.9523809523809523 && max != 0.0)
                {
                    CollectionUtil.add(majorValues, Double.valueOf(MathUtil.round(max + majorSpacing, decimal)));
                }
            }

            Collections.reverse(majorValues);
        }
        else // generate ticks on both sides of zero
        {
            double tick = 0.0;

            if (seriesType == 6)
            {
                double firstMajor = (Double) inMajors.get(inMajors.size() - 1);
                double lastMajor = (Double) inMajors.get(0);

                if (inMajors.size() > 2 && lastMajor > firstMajor)
                {
                    double span = Math.abs(lastMajor - firstMajor);
                    if (firstMajor > 0.0)
                    {
                        tick = Math.max(0.0, firstMajor - span) + 2.0 * majorSpacing;
                    }
                    else if (lastMajor < 0.0)
                    {
                        firstMajorTick = Math.min(0.0, lastMajor + span);
                        tick = gridMajor - majorSpacing;
                    }
                }
            }

            int decimal2 = MathUtil.decimalPlacesOf(majorSpacing);

            // positive ticks
            while (tick <= firstMajorTick || Math.abs(tick - firstMajorTick) < majorSpacing)
            {
                double rounded = MathUtil.round(tick, decimal2);
                CollectionUtil.add(majorValues, Double.valueOf(rounded));
                tick = rounded + majorSpacing;
            }

            if (autoScaleMax)
            {
                double maxDouble = -2.147483648E09;
                if (majorValues.size() > 0)
                {
                    maxDouble = (Double) majorValues.get(majorValues.size() - 1);
                }

                if (maxDouble - rangeMax > majorSpacing)
                {
                    if ((rangeMax - rangeMin) / (maxDouble - majorSpacing - rangeMin) <= 0.9523809523809523)
                    {
                        majorValues.remove(majorValues.size() - 1);
                    }
                }
                else if ((rangeMax - rangeMin) / (maxDouble - rangeMin) > 0.9523809523809523)
                {
                    CollectionUtil.add(majorValues, Double.valueOf(MathUtil.round(maxDouble + majorSpacing, decimal2)));
                }
            }

            // fill in negative values
            Collections.reverse(majorValues);
            double negativeTick = 0.0 - majorSpacing;

            while ((negativeTick >= gridMajor || Math.abs(gridMajor - negativeTick) < majorSpacing) && negativeTick <= firstMajorTick)
            {
                double rounded = MathUtil.round(negativeTick, decimal2);
                CollectionUtil.add(majorValues, Double.valueOf(rounded));
                negativeTick = rounded - majorSpacing;
            }

            if (autoScaleMin && majorValues.size() > 0)
            {
                double min = (Double) majorValues.get(majorValues.size() - 1);

                if (rangeMin - min > majorSpacing)
                {
                    if ((rangeMin - rangeMax) / (min + majorSpacing - rangeMax) <= 0.9523809523809523)
                    {
                        majorValues.remove(majorValues.size() - 1);
                    }
                }
                else if ((rangeMin - rangeMax) / (min - rangeMax) > 0.9523809523809523)
                {
                    CollectionUtil.add(majorValues, Double.valueOf(MathUtil.round(min - majorSpacing, decimal2)));
                }
            }
        }

        // don't keep a major tick extending beyond chart data
        if (majorValues.size() >= 2)
        {
            if ((categoryAxis || isSpecialChartType(model)) &&
                (Double) majorValues.get(0) >= rangeMax + majorSpacing &&
                ((Double) majorValues.get(0)).doubleValue() != 0.0 && autoScaleMax && majorValues.size() > 3)
            {
                majorValues.remove(0);
            }

            if ((categoryAxis || isSpecialChartType(model)) &&
                (Double) majorValues.get(majorValues.size() - 1) <= rangeMin - majorSpacing &&
                ((Double) majorValues.get(majorValues.size() - 1)).doubleValue() != 0.0 && autoScaleMin && majorValues.size() > 3)
            {
                majorValues.remove(majorValues.size() - 1);
            }
        }
    }

    static void populateAxisValues(Canvas graphics, AxisContext axis, ArrayList labels, Rectangle plotAreaBounds, int seriesType, CellCollection seriesList, boolean measureAxisLabels)
        throws Exception
    {
        Rectangle plotArea = new Rectangle(plotAreaBounds.getX(), plotAreaBounds.getY(), plotAreaBounds.getWidth(), plotAreaBounds.getHeight());

        // reduce width by the label width offset
        if (plotArea.getWidth() > axis.getChart().getLabelWidthOffset())
        {
            plotArea.setWidth(plotArea.getWidth() - axis.getChart().getLabelWidthOffset());
        }

        labels.clear();
        ChartModel chartModel = axis.getChart();
        int maxPointCount = maxPointCount(seriesList.getItems());

        if (isDateFormat(seriesType) && !axis.bubbleMode)
        {
            double[] minimumRef = {0.0};
            double[] maximumRef = {0.0};
            computeAxisRange2(seriesList.getItems(), minimumRef, maximumRef, axis);
            double overallMin = minimumRef[0];
            double overallMax = maximumRef[0];

            for (int s = 0; s < seriesList.getCount(); s++)
            {
                Series series = seriesList.getSeries(s);

                CellCollection singleSeries = new CellCollection(chartModel);
                singleSeries.add(series);
                double[] seriesMinRef = {0.0};
                double[] seriesMaxRef = {0.0};
                computeAxisRange2(singleSeries.getItems(), seriesMinRef, seriesMaxRef, axis);
                double minimum = seriesMinRef[0];
                double maximum = seriesMaxRef[0];

                // series without a range: place points by index
                if (minimum == 0.0 && maximum == 0.0)
                {
                    SeriesPointList points = series.getPoints();
                    for (int k = 0; k < points.getCount(); k++)
                    {
                        SeriesPoint point = series.getPoints().getPoint(k);

                        if (!point.hasPosition())
                        {
                            point.setPosition((double) (k + 1));

                            if (axis.isLogScale())
                            {
                                point.setPosition(FloatUtil.log(point.getPosition(), axis.getLogBase()));
                            }
                        }
                    }
                }
            }

            axis.isMaxAuto();
            axis.isMinAuto();
            minimumRef[0] = overallMin;
            maximumRef[0] = overallMax;
            boolean minAdjusted = computeAxisRange2(seriesList.getItems(), minimumRef, maximumRef, axis);
            double minimum = minimumRef[0];
            layoutAxisScaleForType(graphics, axis, maximumRef[0], minimum, minAdjusted, labels,
                seriesType, plotArea, true, seriesList);
            return;
        }

        CellCollection negBubbleSeries = new CellCollection(chartModel);
        CellCollection nonNegBubbleSeries = new CellCollection(chartModel);
        double maximum = 0.0;

        if (axis.bubbleMode)
        {
            for (Series s : (Iterable<Series>) seriesList)
            {
                if (s.getSeriesType() == 60)
                {
                    negBubbleSeries.add(s);
                    continue;
                }
                nonNegBubbleSeries.add(s);
            }
            axis.isMaxAuto();
            axis.isMinAuto();
            double[] minimumRef = {0.0};
            double[] maximumRef = {maximum};
            boolean minAdjusted = computeAxisRange2(seriesList.getItems(), minimumRef, maximumRef, axis);
            double minimum = minimumRef[0];
            maximum = maximumRef[0];

            if ("valAx".equals(axis.getAxisTypeName()))
            {
                layoutAxisScaleForType(graphics, axis, maximum, minimum, minAdjusted, labels,
                    60, plotArea, true, negBubbleSeries);
                return;
            }
        }
        else
        {
            nonNegBubbleSeries = seriesList;
        }

        // update axis mode if set to rule based
        updateAxisMode(axis);

        if (axis.getCategoryType() == 2) // date labels
        {
            populateDateAxis(graphics, axis, plotArea, seriesType, nonNegBubbleSeries, measureAxisLabels);
        }
        else
        {
            ArrayList posValues;
            if (axis.getAxisType() == 0)
            {
                posValues = chartModel.getCategoryData().getCategories();
            }
            else
            {
                posValues = chartModel.getCategoryData().getSecondaryCategories();
            }

            if (posValues.size() > 0)
            {
                boolean isDateFormat = hasNullOrDateValues(posValues);
                axis.hasDateCategories = hasDateValues(posValues);

                for (int n = 0; n < posValues.size() && n < maxPointCount; n++)
                {
                    DateTime.getNow();
                    CategoryItem xCategoryItem = (CategoryItem) posValues.get(n);

                    if (xCategoryItem.isDate() && isDateFormat)
                    {
                        switch (TypeCodes.getTypeCode(xCategoryItem.getValue().getClass()))
                        {
                            case 3:
                            case 9:
                            case 14:
                            case 16:
                            {
                                DateTime dateTime = MathUtil.toDateTime(FloatConverter.toDouble(xCategoryItem.getValue()), chartModel.getDateSystem());
                                CollectionUtil.add(labels, DateFormatter.formatDate(chartModel.getSettings(), dateTime, xCategoryItem.getFormat(), chartModel.getDateSystem()));
                                break;
                            }
                            default:
                            {
                                CollectionUtil.add(labels, xCategoryItem.getValue());
                                break;
                            }
                        }
                    }
                    else
                    {
                        CollectionUtil.add(labels, xCategoryItem.getValue());
                    }
                }

                // place points by index
                for (int n = 0; n < nonNegBubbleSeries.getCount(); n++)
                {
                    Series series = nonNegBubbleSeries.getSeries(n);

                    for (int m = 0; m < series.getPoints().getCount(); m++)
                    {
                        series.getPoints().getPoint(m).setPosition((double) (m + 1));
                    }
                }
            }
            else if (seriesType == 44)
            {
                for (int i = 1; i <= nonNegBubbleSeries.getItem(0).getValues().getCount(); i++)
                {
                    CollectionUtil.add(labels, Double.valueOf(FloatConverter.toDouble(Integer.valueOf(i))));
                    CollectionUtil.add(posValues, new CategoryItem(null, Integer.valueOf(i)));
                }
            }
            else
            {
                // labels added as just integers
                for (int m = 1; m <= maxPointCount; m++)
                {
                    CollectionUtil.add(labels, Double.valueOf(FloatConverter.toDouble(Integer.valueOf(m))));
                    CollectionUtil.add(posValues, new CategoryItem(null, Integer.valueOf(m)));
                }

                if (axis.bubbleMode)
                {
                    for (int m = maxPointCount + 1; m <= maximum; m++)
                    {
                        CollectionUtil.add(labels, Double.valueOf(FloatConverter.toDouble(Integer.valueOf(m))));
                        CollectionUtil.add(posValues, new CategoryItem(null, Integer.valueOf(m)));
                    }
                }

                // place points by index
                for (int n = 0; n < nonNegBubbleSeries.getCount(); n++)
                {
                    Series series = nonNegBubbleSeries.getSeries(n);

                    for (int m = 0; m < series.getPoints().getCount(); m++)
                    {
                        series.getPoints().getPoint(m).setPosition((double) (m + 1));
                    }
                }
            }

            if (axis.bubbleMode)
            {
                if (axis.isMinAuto())
                {
                    axis.setMinValue(1.0);
                }

                if (axis.isMaxAuto())
                {
                    axis.setMaxValue(maxPointCount > maximum ? maxPointCount : maximum);
                }
            }
            else
            {
                if (axis.isMinAuto())
                {
                    axis.setMinValue(1.0);
                }

                if (axis.isMaxAuto())
                {
                    axis.setMaxValue((double) maxPointCount);
                }
            }

            if (axis.isMajorUnitAuto())
            {
                axis.setMajorUnit(1.0);
            }

            if (axis.isMinorUnitAuto())
            {
                axis.setMinorUnit(axis.getMajorUnit() / 2.0);
            }
        }
    }

    private static boolean hasNullOrDateValues(ArrayList posValues)
    {
        for (int i = 0; i < posValues.size(); i++)
        {
            CategoryItem posValue = (CategoryItem) posValues.get(i);
            if (posValue.getValue() == null)
            {
                return true;
            }
            if (TypeCodes.getTypeCode(posValue.getValue().getClass()) == 18)
            {
                return true;
            }
        }
        return false;
    }

    private static boolean hasDateValues(ArrayList posValues)
    {
        for (int i = 0; i < posValues.size(); i++)
        {
            CategoryItem value = (CategoryItem) posValues.get(i);

            if (value.getValueType() != 3 && value.getValue() != null && value.getValueType() != 2
                && TypeCodes.getTypeCode(value.getValue().getClass()) == 18)
            {
                return true;
            }
        }
        return false;
    }

    private static void updateAxisMode(AxisContext axis)
    {
        ChartModel model = axis.getChart();
        ArrayList positiveCategories;
        ArrayList[] matrix;
        if (axis.getAxisType() == 0)
        {
            positiveCategories = model.getCategoryData().getCategories();
            matrix = model.getCategoryData().getCategoryLevels();
        }
        else
        {
            positiveCategories = model.getCategoryData().getSecondaryCategories();
            matrix = model.getCategoryData().getSecondaryCategoryLevels();
        }

        if (matrix != null)
        {
            return;
        }

        if (positiveCategories.size() == 0)
        {
            return;
        }

        // see if date values are provided and use them as default
        boolean shouldUseDateAxis = shouldUseDateAxis(axis.getChart(), positiveCategories, axis.getCategoryType());

        if (axis.getCategoryType() == 0) // change axis to date
        {
            if (shouldUseDateAxis)
            {
                axis.setCategoryType(2);
            }
        }
        else
        {
            if (!shouldUseDateAxis && positiveCategories.size() > 0)
            {
                axis.setCategoryType(1);
            }
        }
    }

    static boolean isAutoScaled(AxisContext axis)
    {
        if (axis.getCategoryType() == 1)
        {
            return false;
        }

        ChartModel model = axis.getChart();
        ArrayList positiveCategories;
        ArrayList[] matrix;
        if (axis.getAxisType() == 0)
        {
            positiveCategories = model.getCategoryData().getCategories();
            matrix = model.getCategoryData().getCategoryLevels();
        }
        else
        {
            positiveCategories = model.getCategoryData().getSecondaryCategories();
            matrix = model.getCategoryData().getSecondaryCategoryLevels();
        }

        // multi-level categories are not handled
        if (matrix != null)
        {
            return false;
        }

        // see if date values are provided and use them as default
        boolean adoptAsDateAxis = shouldUseDateAxis(model, positiveCategories, axis.getCategoryType());

        if (axis.getCategoryType() == 0)
        {
            if (adoptAsDateAxis)
            {
                return true;
            }
            return false;
        }

        if (!adoptAsDateAxis && positiveCategories.size() > 0)
        {
            return false;
        }
        return true;
    }

    private static boolean isValidSeriesPoint(ChartModel model, CategoryItem item)
    {
        if (!item.isNumber() && !item.isDate() && item.getValueType() != 2 && item.getValueType() != 4
            || !DateFormatter.isDateFormat(model.getSettings(), item.getFormat(), item.getValue()))
        {
            return false;
        }

        return true;
    }

	private static boolean shouldUseDateAxis(ChartModel mo, ArrayList seriesData,
			int dateInfo) {
		// skip empty values when picking the item that decides on a date axis
		if (seriesData.size() > 0) {
			CategoryItem firstData = (CategoryItem) seriesData.get(0);
			for (int i = 0; i < seriesData.size(); i++) {
				CategoryItem ca = (CategoryItem) seriesData.get(i);
				if (!ca.isEmpty()) {
					firstData = ca;
					break;
				}
			}
			boolean isValid = isValidSeriesPoint(mo, firstData);
			if (isValid || dateInfo == 2) {
				boolean dateAxis = true;
				boolean series = true;
				for (int i = 0; i < seriesData.size(); i++) {
					CategoryItem ca = (CategoryItem) seriesData.get(i);
					if (!ca.isEmpty() && !ca.isExcluded() && ca.getValueType() != 2) {
						series = false;
						boolean isInvalidCategory = false;

						if (ca.getValue() == null) {
							isInvalidCategory = true;
						} else if (ca.getValue().equals("")) {
							isInvalidCategory = true;
						}
						if (!isInvalidCategory) {
							boolean categorySpecified = false;
							// only numeric and date values can be placed on a date axis
							switch (TypeCodes.getTypeCode(ca.getValue().getClass())) {
							case 3:
							case 9:
							case 14:
							case 16:
								categorySpecified = true;
								break;
							default:
								break;
							}
							if (!categorySpecified) {
								dateAxis = false;
								break;
							}
							if (dateInfo == 0
									&& !ca.isDateValue()
									&& !DateFormatter
											.isDateFormat(mo.getSettings(),
													ca.getFormat(),
													ca.getValue())) {
								dateAxis = false;
								break;
							}
						} else {
							if (!ca.isDateValue()) {
								dateAxis = false;
								break;
							}
						}
					}
				}
				if (dateAxis && !series) {
					return true;
				}
			}
		}
		return false;
	}

	private static void populateDateAxis(Canvas g, AxisContext k, Rectangle f,
			int borders, CellCollection cv, boolean appendSeries)
			throws Exception {

		ChartModel mo = k.getChart();
		ArrayList c2 = k.labelValues;

		ArrayList c;
		if (k.getAxisGroup() == 0) {
			c = mo.getCategoryData().getPrimaryCategories();
		} else {
			c = mo.getCategoryData().getSecondaryCategories();
		}
		int cols = maxPointCount(cv.getItems());
		boolean bCreateArrays = false;
		if (c.size() == 0) {
			bCreateArrays = true;
		}
		ArrayList keys = new ArrayList();
		if (c.size() > 0) {
			while (c.size() > cols) {
				c.remove(c.size() - 1);
			}
			for (int i = 0; i < c.size(); i++) {
				CategoryItem ca = (CategoryItem) c.get(i);
				if (!ca.isExcluded()) {
					if (ca.getValueType() == 2) {
						ca.setValue(Integer.valueOf(0));
					}

					int[] key = new int[1];
					boolean keyConverts = AxisLabelLayout.tryGetAxisValue(ca
							.getValue(), k.getChart().isDate1904(), key);
					int nkey = key[0];

					if (keyConverts) {
						CollectionUtil.add(keys,(Object) nkey);
					} else {
						if (!ca.isEmpty()) {
							// a value that cannot be converted: fall back to generated categories
							bCreateArrays = true;
							keys.clear();
							c.clear();
							break;
						}
					}
				}
			}
		}
		if (bCreateArrays) {

			String format = "";
			if (k.getBaseUnit() == 1) {
				format = "M/d/yyyy";
			} else if (k.getBaseUnit() == 2) {
				format = "MMM-yy";
			} else {
				format = "yyyy";
			}

			for (int i = 1; i <= cols; i++) {
				CategoryItem ca = new CategoryItem(null, i);
				ca.setLinked(false);
				ca.setFormat(format);
				CollectionUtil.add(c,(Object) ca);
				CollectionUtil.add(keys,(Object) i);
			}
		}
		double maxScatterLeftMargin = 0;
		double maxScatterRightMargin = 0;
		// iterate over the series, setting the category keys and values of the points
		for (int i = 0; i < cv.getCount(); i++) {
			Series s = cv.get(i);
			for (int j = 0; j < c.size(); j++) {
				SeriesPoint vpr = s.getPoints().get(j);
				if (vpr != null) {
					CategoryItem ca = (CategoryItem) c.get(j);

					int[] key = new int[1];
					AxisLabelLayout.tryGetAxisValue(ca.getValue(), k.getChart().isDate1904(),
							key);
					int nkey = key[0];

					vpr.setCategory(ca.getValue());
					vpr.setCategoryType(ca.getValueType());
					vpr.setXValue((double) nkey);
				}
			}
			for (int j = 0; j < s.getAnnotations().getCount(); j++) {
				DataAnnotation da = s.getAnnotations().get(j);
				DataLabelFormat dlf = da.getLabelFormat();
				if (dlf.isVisible()) {
					if (da.getLeftExtent() > maxScatterLeftMargin) {
						maxScatterLeftMargin = da.getLeftExtent();
					}
					if (da.getRightExtent() > maxScatterRightMargin) {
						maxScatterRightMargin = da.getRightExtent();
					}
				}
			}
		}

		ArrayList sortedKeys = new ArrayList();
		CollectionUtil.addAll(sortedKeys,keys);
		Collections.sort(sortedKeys);

		if (k.isBaseUnitAuto()) {
			k.setBaseUnit(computeDateStep(sortedKeys, mo.isDate1904()));
		}
		if (k.isMaxAuto()) {

			double subUnitSize = AxisRenderer.addInterval(
					1, k.getBaseUnit(),
					(int) maxScatterLeftMargin, 0, mo.isDate1904());
			k.setMax(AxisRenderer.alignToUnit(k.getBaseUnit(),
					(Integer) sortedKeys.get(sortedKeys.size() - 1),
					mo.isDate1904())
					+ subUnitSize);
		}

		if (k.isMinAuto()) {

			double subUnitSize = AxisRenderer.addInterval(
					1, k.getBaseUnit(),
					(int) maxScatterRightMargin, 0, mo.isDate1904());
			k.setMin(AxisRenderer.alignToUnit(k.getBaseUnit(),
					(Integer) sortedKeys.get(0), mo.isDate1904())
					- subUnitSize);
		}

		AxisLabelLayout.layoutAxisLabels(g, k, f, borders, appendSeries,
				bCreateArrays);
		int rMin = (int) k.getMin();
		int rMax = (int) k.getMax();
		if (k.getBaseUnit() != 1) {
			rMin = AxisRenderer.alignToUnit(
					k.getBaseUnit(), rMin, mo.isDate1904());
			rMax = AxisRenderer.alignToUnit(
					k.getBaseUnit(), rMax, mo.isDate1904());
		}

		int previousValue = rMin;
		c2.clear();
		CollectionUtil.add(c2,(Object) rMin);
		int i2 = AxisRenderer.addInterval(k.getBaseUnit(),
				k.getMajorUnitScale(), (int) k.getMajorUnit(), rMin, mo.isDate1904());
		double minBeforeFirstPositive = rMin;
		// keep a step that lands on serial 60 from being moved to 61
		if (rMin + k.getMajorUnit() == 60 && i2 == 61) {
			i2 = 60;
		}
		while ((rMax - i2) >= 0) {
			CollectionUtil.add(c2,(Object) i2);
			previousValue = i2;
			i2 = AxisRenderer.addInterval(k.getBaseUnit(),
					k.getMajorUnitScale(), (int) k.getMajorUnit(), i2, mo.isDate1904());
			// keep a step that lands on serial 60 from being moved to 61
			if (previousValue + k.getMajorUnit() == 60 && i2 == 61) {
				i2 = 60;
			}
		}

		// a single label: add the next step and widen the maximum to it
		if (c2.size() == 1 && !k.isCrossBetween()) {

			boolean singleYearCondition = k.getBaseUnit() != 1;
			boolean notDefaultWriteFormat = k.getBaseUnit() == 1
					&& i2 == (Integer) sortedKeys.get(sortedKeys.size() - 1) + 1;

			if (singleYearCondition || notDefaultWriteFormat) {
				CollectionUtil.add(c2,(Object) i2);

				double subUnitSize = AxisRenderer.addInterval(
						1, k.getBaseUnit(),
						(int) maxScatterLeftMargin, 0, mo.isDate1904());
				k.setMax(AxisRenderer.alignToUnit(
						k.getBaseUnit(), (Integer) c2.get(c2.size() - 1),
						mo.isDate1904())
						+ subUnitSize);
			}
		}
	}

	// 1 = days, 2 = months, 3 = years, chosen from the smallest gap between keys
	private static int computeDateStep(List keys, boolean useStartOfWeek) {
		if (keys.size() == 1) {
			return 1;
		} else {
			int k = 3;
			int monthDays = 28;
			for (int i = 0; i < keys.size() - 1; i++) {
				DateTime t1 = AxisRenderer.toDateTime((Integer) keys
						.get(i), useStartOfWeek);
				DateTime t2 = AxisRenderer.toDateTime((Integer) keys
						.get(i + 1), useStartOfWeek);
				if (DateUtil.greaterThan(t1.addDays(monthDays), t2)) {
					k = 1;
				} else if (DateUtil.greaterThan(t1.addYears(1), t2)) {
					if (k == 3) {
						k = 2;
					}
				}
			}
			return k;
		}
	}

	static boolean tryGetAxisValue(Object n, boolean useWeekInformation, int[] r)
			throws Exception {

		r[0] = -10000;
		if (n == null) {
			return false;
		}

		switch (TypeCodes.getTypeCode(n.getClass())) {
		case 3:
		case 9:
		case 14:
			r[0] = FloatConverter.toInt(n);
			return true;
		case 16:
			DateTime t = (DateTime) n;
			r[0] = AxisRenderer.toSerial(t, useWeekInformation);
			return r[0] > 0;
		case 18:
			return MathUtil.tryGetInt(n, r);
		default:
			return MathUtil.tryGetInt(n, r);
		}
	}

    /*
     * Axis scale helpers: automatic date units and rounding of the value range.
     */

    /**
     * Chooses automatic major/minor units and their time scales for a date axis so that the
     * widest label fits the available length, turning automatic label rotation to 45 or 90
     * degrees when the labels do not fit. Time scales: 1 = days, 2 = months, 3 = years.
     *
     * @param c                  rendering canvas
     * @param axis               the axis context
     * @param bounds             plot rectangle
     * @param index              axis index
     * @param vertical           true = vertical (Y) axis; false = horizontal (X) axis
     * @param verticalSplitStyle if true the label rotation is never changed
     */
    private static void layoutAxisLabels(Canvas c, AxisContext axis,
                                         Rectangle bounds, int index,
                                         boolean vertical, boolean verticalSplitStyle) throws Exception {
        ChartModel chart = axis.getChart();
        float labelGap = 0.0F;
        if (!axis.getTickLabels().isAutoRotation() && axis.getTickLabels().getRotationAngle() == 0) {}
        ArrayList categories;
        ArrayList[] categoryLevels;
        if (axis.getAxisGroup() == 0) {
            categories = chart.getCategoryData().getCategories();
            categoryLevels = chart.getCategoryData().getCategoryLevels();
        } else {
            categories = chart.getCategoryData().getSecondaryCategories();
            categoryLevels = chart.getCategoryData().getSecondaryCategoryLevels();
        }
        int useCategoryText = 0;
        if (axis.getCategoryInfo().isTextCategory() && categories.size() > 0) {
            useCategoryText = 1;
        }
        if (categoryLevels != null && categoryLevels.length > 0 && categories.size() > 0) {
            useCategoryText = 1;
        }
        // Longest label text over all categories.
        String longestLabel = "";
        for (int categoryIndex = 0; categoryIndex < categories.size(); categoryIndex++) {
            String unusedText = "";
            String label;
            if (useCategoryText == 0) {
                label = AxisRenderer.formatValue(axis, Double.valueOf(axis.getMinimum()));
            } else {
                String unusedFormat = "";
                int unusedLevel = 0;
                CategoryItem item = (CategoryItem) categories.get(categoryIndex);
                String formatCode = item.getFormatCode();
                boolean linkedSource = item.isLinkedSource();
                label = LabelFormatter.format(chart.getWorkbook(), item.getValue(), formatCode, linkedSource,
                        chart.isDate1904());
            }
            if (label.length() > longestLabel.length()) {
                longestLabel = label;
            }
        }
        Size areaSize =
                new Size(bounds.getWidth(), bounds.getHeight());
        boolean autoRotation = axis.getTickLabels().isAutoRotation();
        SizeF labelSize = RotatedTextMeasurer.measureString(
                chart.getGraphics(), longestLabel, 0, axis.getTickLabels().getFont(), areaSize, 1, 1,
                chart.getRenderOptions());
        float available;
        float labelExtent;
        if (vertical) {
            available = bounds.getHeight();
            labelExtent = labelSize.getHeight();
        } else {
            available = bounds.getWidth();
            if (autoRotation) {
                labelExtent = labelSize.getWidth();
            } else if (axis.getTickLabels().getRotationAngle() == 0) {
                labelExtent = labelSize.getWidth();
            } else if (axis.getTickLabels().getRotationAngle() != 90
                    && axis.getTickLabels().getRotationAngle() != -90) {
                float projectedWidth = (float) (labelSize.getWidth()
                        * Math.cos(Math.abs(axis.getTickLabels().getRotationAngle()) * 3.141592653589793 / 180.0));
                labelExtent = (float) (Math.max(labelSize.getHeight(),
                        Math.min(projectedWidth, chart.getChartArea().getHeight() * 0.1F))
                        / Math.tan(Math.abs(axis.getTickLabels().getRotationAngle()) * 3.141592653589793 / 180.0));
            } else {
                labelExtent = labelSize.getHeight();
                labelGap = 0.0F;
            }
        }
        int minValue = (int) axis.getMinimum();
        int maxValue = (int) axis.getMaximum();
        int baseUnitScale = axis.getBaseUnitScale();
        int unitCount;
        if (!axis.isBetweenCategories() && !chart.isBetweenCategories()) {
            unitCount = AxisRenderer.getUnitCount(baseUnitScale, minValue, maxValue, axis.getChart().isDate1904());
            if (unitCount == 0) {
                unitCount = 1;
            }
        } else {
            unitCount = AxisRenderer.getUnitCount(baseUnitScale, minValue, maxValue, axis.getChart().isDate1904()) + 1;
        }
        if (axis.isMajorUnitAuto() && axis.isMinorUnitAuto()) {
            while (true) {
                if (unitCount * (labelExtent + labelGap) < available) {
                    axis.setMajorUnit(1.0);
                    axis.setMinorUnit(1.0);
                    axis.setMajorUnitScale(axis.getBaseUnitScale());
                    axis.setMinorUnitScale(axis.getBaseUnitScale());
                    return;
                }
                if (!autoRotation || verticalSplitStyle) {
                    break;
                }
                if (axis.getTickLabels().getRotationAngle() == 0) {
                    axis.getTickLabels().setRotationAngle(45);
                    labelGap = 0.0F;
                    float projectedWidth = (float) (labelSize.getWidth()
                            * Math.cos(Math.abs(45) * 3.141592653589793 / 180.0));
                    labelExtent = (float) (Math.max(labelSize.getHeight(),
                            Math.min(projectedWidth, chart.getChartArea().getHeight() * 0.1F))
                            / Math.tan(Math.abs(45) * 3.141592653589793 / 180.0));
                    continue;
                }
                if (axis.getTickLabels().getRotationAngle() == 45) {
                    float projectedWidth = (float) (labelSize.getWidth()
                            * Math.cos(Math.abs(45) * 3.141592653589793 / 180.0));
                    if (available > 0.0F) {
                        int rotatedFit = (int) (available / (labelExtent + labelGap) + 0.5);
                        if ((unitCount % rotatedFit == 0 ? unitCount / rotatedFit : unitCount / rotatedFit + 1) > 14) {
                            int uprightFit = (int) (available / (labelSize.getHeight() + labelGap) + 0.5);
                            if ((unitCount % uprightFit == 0 ? unitCount / uprightFit : unitCount / uprightFit + 1) > 28) {
                                axis.getTickLabels().setRotationAngle(90);
                                labelExtent = labelSize.getHeight();
                            }
                        } else {
                            axis.getTickLabels().setRotationAngle(90);
                            labelExtent = labelSize.getHeight();
                            labelGap = 0.0F;
                        }
                    }
                }
                break;
            }
            int labelsThatFit = (int) (available / (labelExtent + labelGap) + 0.5);
            int unitsPerLabel;
            if (labelsThatFit == 0) {
                unitsPerLabel = 1;
            } else {
                unitsPerLabel = unitCount % labelsThatFit == 0 ? unitCount / labelsThatFit : unitCount / labelsThatFit + 1;
            }
            if (axis.getBaseUnitScale() == 1) {
                if (unitsPerLabel <= 2) {
                    axis.setMajorUnit((double) unitsPerLabel);
                    axis.setMinorUnit(1.0);
                    axis.setMajorUnitScale(axis.getBaseUnitScale());
                    axis.setMinorUnitScale(axis.getBaseUnitScale());
                    return;
                }
                if (unitsPerLabel > 2 && unitsPerLabel <= 7) {
                    axis.setMajorUnit(7.0);
                    axis.setMinorUnit(1.0);
                    axis.setMajorUnitScale(axis.getBaseUnitScale());
                    axis.setMinorUnitScale(axis.getBaseUnitScale());
                    return;
                }
                if (unitsPerLabel > 7 && unitsPerLabel <= 14) {
                    axis.setMajorUnit(14.0);
                    axis.setMinorUnit(7.0);
                    axis.setMajorUnitScale(axis.getBaseUnitScale());
                    axis.setMinorUnitScale(axis.getBaseUnitScale());
                    return;
                }
                if (unitsPerLabel > 14 && unitsPerLabel <= 30) {
                    axis.setMajorUnit(1.0);
                    axis.setMinorUnit(1.0);
                    axis.setMajorUnitScale(2);
                    axis.setMinorUnitScale(2);
                    return;
                }
                if (unitsPerLabel > 30 && unitsPerLabel <= 360) {
                    axis.setMajorUnit(unitsPerLabel % 30 == 0 ? (double) (unitsPerLabel / 30) : unitsPerLabel / 30 + 1);
                    axis.setMinorUnit((int) (axis.getMajorUnit() / 2.0) == 0 ? 1.0 : (int) (axis.getMajorUnit() / 2.0));
                    axis.setMajorUnitScale(2);
                    axis.setMinorUnitScale(2);
                    return;
                }
                double initialUnit = 0.0;
                double initialRemainder = 0.0;
                double[] unitBox = {initialUnit};
                double[] remainderBox = {initialRemainder};
                computeNiceRange(unitsPerLabel / 30, unitBox, remainderBox);
                double majorUnit = unitBox[0];
                double remainder = remainderBox[0];
                double minimumUnit = unitsPerLabel % 360 == 0 ? (double) (unitsPerLabel / 360) : unitsPerLabel / 360 + 1;
                double excess = (majorUnit - minimumUnit) / minimumUnit;
                if (excess > 1.0) {
                    majorUnit = minimumUnit;
                } else if (excess > 0.3) {
                    majorUnit = minimumUnit + (int) ((majorUnit - minimumUnit) / 2.0);
                }
                axis.setMajorUnit(majorUnit);
                axis.setMinorUnit((int) (axis.getMajorUnit() / 2.0) == 0 ? 1.0 : (int) (axis.getMajorUnit() / 2.0));
                axis.setMajorUnitScale(3);
                axis.setMinorUnitScale(3);
                return;
            }
            if (axis.getBaseUnitScale() == 2) {
                if (unitsPerLabel < 12) {
                    axis.setMajorUnit((double) unitsPerLabel);
                    axis.setMinorUnit((int) (axis.getMajorUnit() / 2.0) == 0 ? 1.0 : (int) (axis.getMajorUnit() / 2.0));
                    axis.setMajorUnitScale(2);
                    axis.setMinorUnitScale(2);
                    return;
                }
                double initialUnit = 0.0;
                double initialRemainder = 0.0;
                double[] unitBox = {initialUnit};
                double[] remainderBox = {initialRemainder};
                computeNiceRange(unitsPerLabel, unitBox, remainderBox);
                double majorUnit = unitBox[0];
                double remainder = remainderBox[0];
                double minimumUnit = unitsPerLabel % 12 == 0 ? (double) (unitsPerLabel / 12) : unitsPerLabel / 12 + 1;
                double excess = (majorUnit - minimumUnit) / minimumUnit;
                if (excess > 1.0) {
                    majorUnit = minimumUnit;
                } else if (excess > 0.3) {
                    majorUnit = minimumUnit + (int) ((majorUnit - minimumUnit) / 2.0);
                }
                axis.setMajorUnit(majorUnit);
                axis.setMinorUnit(1.0);
                axis.setMajorUnitScale(3);
                axis.setMinorUnitScale(3);
                return;
            }
            double initialUnit = 0.0;
            double initialRemainder = 0.0;
            double[] unitBox = {initialUnit};
            double[] remainderBox = {initialRemainder};
            computeNiceRange(unitsPerLabel * 12, unitBox, remainderBox);
            double majorUnit = unitBox[0];
            double remainder = remainderBox[0];
            double minimumUnit = unitsPerLabel;
            double excess = (majorUnit - minimumUnit) / minimumUnit;
            if (excess > 1.0) {
                majorUnit = minimumUnit;
            } else if (excess > 0.3) {
                majorUnit = minimumUnit + (int) ((majorUnit - minimumUnit) / 2.0);
            }
            axis.setMajorUnit(majorUnit);
            axis.setMinorUnit((int) (axis.getMajorUnit() / 2.0) == 0 ? 1.0 : (int) (axis.getMajorUnit() / 2.0));
            axis.setMajorUnitScale(3);
            axis.setMinorUnitScale(3);
            return;
        }
        if (axis.isMajorUnitAuto() && !axis.isMinorUnitAuto()) {
            int minorUnitCount = MathUtil.roundToInt((double) (float) (AxisRenderer.getUnitSpan(
                    axis.getMinorUnitScale(), minValue, maxValue, axis.getChart().isDate1904()) / axis.getMinorUnit()));
            int labelCount;
            if (!axis.isBetweenCategories() && !chart.isBetweenCategories()) {
                labelCount = minorUnitCount;
                if (labelCount == 0) {
                    labelCount = 1;
                }
                available -= labelExtent;
            } else {
                labelCount = minorUnitCount + 1;
            }
            while (true) {
                if (labelCount * (labelExtent + labelGap) < available) {
                    int baseUnitCount;
                    if (!axis.isBetweenCategories() && !chart.isBetweenCategories()) {
                        baseUnitCount = AxisRenderer.getUnitCount(baseUnitScale, minValue, maxValue,
                                axis.getChart().isDate1904());
                        if (baseUnitCount == 0) {
                            baseUnitCount = 1;
                        }
                    } else {
                        baseUnitCount = AxisRenderer.getUnitCount(baseUnitScale, minValue, maxValue,
                                axis.getChart().isDate1904()) + 1;
                    }
                    int labelsThatFit = (int) (available / (labelExtent + labelGap));
                    int unitsPerLabel = baseUnitCount % labelsThatFit == 0
                            ? baseUnitCount / labelsThatFit : baseUnitCount / labelsThatFit + 1;
                    if (axis.getBaseUnitScale() == 1) {
                        if (unitsPerLabel <= 2) {
                            axis.setMajorUnit((double) unitsPerLabel);
                            axis.setMajorUnitScale(axis.getBaseUnitScale());
                            return;
                        }
                        if (unitsPerLabel > 2 && unitsPerLabel <= 7) {
                            axis.setMajorUnit(7.0);
                            axis.setMajorUnitScale(axis.getBaseUnitScale());
                            return;
                        }
                        if (unitsPerLabel > 7 && unitsPerLabel <= 14) {
                            axis.setMajorUnit(14.0);
                            axis.setMajorUnitScale(axis.getBaseUnitScale());
                            return;
                        }
                        if (unitsPerLabel > 14 && unitsPerLabel <= 30) {
                            axis.setMajorUnit(1.0);
                            axis.setMajorUnitScale(2);
                            return;
                        }
                        if (unitsPerLabel > 30 && unitsPerLabel <= 360) {
                            axis.setMajorUnit(unitsPerLabel % 30 == 0 ? (double) (unitsPerLabel / 30) : unitsPerLabel / 30 + 1);
                            axis.setMajorUnitScale(2);
                            return;
                        }
                        double initialUnit = 0.0;
                        double initialRemainder = 0.0;
                        double[] unitBox = {initialUnit};
                        double[] remainderBox = {initialRemainder};
                        computeNiceRange(unitsPerLabel / 30, unitBox, remainderBox);
                        double majorUnit = unitBox[0];
                        double remainder = remainderBox[0];
                        double minimumUnit = unitsPerLabel % 360 == 0 ? (double) (unitsPerLabel / 360) : unitsPerLabel / 360 + 1;
                        double excess = (majorUnit - minimumUnit) / minimumUnit;
                        if (excess > 1.0) {
                            majorUnit = minimumUnit;
                        } else if (excess > 0.3) {
                            majorUnit = minimumUnit + (int) ((majorUnit - minimumUnit) / 2.0);
                        }
                        axis.setMajorUnit(majorUnit);
                        axis.setMajorUnitScale(3);
                        return;
                    }
                    if (axis.getBaseUnitScale() == 2) {
                        if (unitsPerLabel < 12) {
                            axis.setMajorUnit((double) unitsPerLabel);
                            axis.setMajorUnitScale(2);
                            return;
                        }
                        double initialUnit = 0.0;
                        double initialRemainder = 0.0;
                        double[] unitBox = {initialUnit};
                        double[] remainderBox = {initialRemainder};
                        computeNiceRange(unitsPerLabel, unitBox, remainderBox);
                        double majorUnit = unitBox[0];
                        double remainder = remainderBox[0];
                        double minimumUnit = unitsPerLabel % 12 == 0 ? (double) (unitsPerLabel / 12) : unitsPerLabel / 12 + 1;
                        double excess = (majorUnit - minimumUnit) / minimumUnit;
                        if (excess > 1.0) {
                            majorUnit = minimumUnit;
                        } else if (excess > 0.3) {
                            majorUnit = minimumUnit + (int) ((majorUnit - minimumUnit) / 2.0);
                        }
                        axis.setMajorUnit(majorUnit);
                        axis.setMajorUnitScale(3);
                        return;
                    }
                    double initialUnit = 0.0;
                    double initialRemainder = 0.0;
                    double[] unitBox = {initialUnit};
                    double[] remainderBox = {initialRemainder};
                    computeNiceRange(unitsPerLabel * 12, unitBox, remainderBox);
                    double majorUnit = unitBox[0];
                    double remainder = remainderBox[0];
                    double minimumUnit = unitsPerLabel;
                    double excess = (majorUnit - minimumUnit) / minimumUnit;
                    if (excess > 1.0) {
                        majorUnit = minimumUnit;
                    } else if (excess > 0.3) {
                        majorUnit = minimumUnit + (int) ((majorUnit - minimumUnit) / 2.0);
                    }
                    axis.setMajorUnit(majorUnit);
                    axis.setMajorUnitScale(3);
                    return;
                }
                if (!autoRotation || verticalSplitStyle) {
                    break;
                }
                if (axis.getTickLabels().getRotationAngle() == 0) {
                    axis.getTickLabels().setRotationAngle(45);
                    labelGap = 0.0F;
                    float projectedWidth = (float) (labelSize.getWidth()
                            * Math.cos(Math.abs(axis.getTickLabels().getRotationAngle()) * 3.141592653589793 / 180.0));
                    labelExtent = (float) (Math.max(labelSize.getHeight(),
                            Math.min(projectedWidth, chart.getChartArea().getHeight() * 0.1F))
                            / Math.tan(Math.abs(axis.getTickLabels().getRotationAngle()) * 3.141592653589793 / 180.0));
                    continue;
                }
                if (axis.getTickLabels().getRotationAngle() == 45) {
                    axis.getTickLabels().setRotationAngle(90);
                    labelExtent = labelSize.getHeight();
                }
                break;
            }
            if (autoRotation && !verticalSplitStyle && axis.getTickLabels().getRotationAngle() > 0) {
                labelExtent *= 2.0F;
            }
            int labelsThatFit = (int) (available / (labelExtent + labelGap));
            int unitsPerLabel;
            if (labelsThatFit == 0) {
                unitsPerLabel = 1;
            } else {
                unitsPerLabel = labelCount % labelsThatFit == 0 ? labelCount / labelsThatFit : labelCount / labelsThatFit + 1;
            }
            if (axis.getBaseUnitScale() == 1) {
                if (unitsPerLabel <= 2) {
                    if (axis.getMinorUnitScale() > axis.getBaseUnitScale()) {
                        axis.setMajorUnitScale(axis.getMinorUnitScale());
                        axis.setMajorUnit(axis.getMinorUnit());
                        return;
                    }
                    axis.setMajorUnitScale(axis.getBaseUnitScale());
                    axis.setMajorUnit((double) unitsPerLabel);
                    if (axis.getMajorUnit() < axis.getMinorUnit()) {
                        axis.setMajorUnit(axis.getMinorUnit());
                    }
                    return;
                }
                if (unitsPerLabel > 2 && unitsPerLabel <= 7) {
                    if (axis.getMinorUnitScale() > axis.getBaseUnitScale()) {
                        axis.setMajorUnitScale(axis.getMinorUnitScale());
                        axis.setMajorUnit(axis.getMinorUnit());
                        return;
                    }
                    axis.setMajorUnitScale(axis.getBaseUnitScale());
                    axis.setMajorUnit(7.0);
                    if (axis.getMajorUnit() < axis.getMinorUnit()) {
                        axis.setMajorUnit(axis.getMinorUnit());
                    }
                    return;
                }
                if (unitsPerLabel > 7 && unitsPerLabel <= 14) {
                    if (axis.getMinorUnitScale() > axis.getBaseUnitScale()) {
                        axis.setMajorUnitScale(axis.getMinorUnitScale());
                        axis.setMajorUnit(axis.getMinorUnit());
                        return;
                    }
                    axis.setMajorUnitScale(axis.getBaseUnitScale());
                    axis.setMajorUnit(14.0);
                    if (axis.getMajorUnit() < axis.getMinorUnit()) {
                        axis.setMajorUnit(axis.getMinorUnit());
                    }
                    return;
                }
                if (unitsPerLabel > 14 && unitsPerLabel <= 30) {
                    if (axis.getMinorUnitScale() == 3) {
                        axis.setMajorUnitScale(axis.getMinorUnitScale());
                        axis.setMajorUnit(axis.getMinorUnit());
                        return;
                    }
                    axis.setMajorUnitScale(2);
                    axis.setMajorUnit(1.0);
                    if (axis.getMajorUnit() < axis.getMinorUnit() && axis.getMinorUnitScale() == 2) {
                        axis.setMajorUnit(axis.getMinorUnit());
                    }
                    return;
                }
                if (unitsPerLabel > 30 && unitsPerLabel <= 360) {
                    if (axis.getMinorUnitScale() == 3) {
                        axis.setMajorUnitScale(axis.getMinorUnitScale());
                        axis.setMajorUnit(axis.getMinorUnit());
                        return;
                    }
                    axis.setMajorUnitScale(2);
                    axis.setMajorUnit(unitsPerLabel % 30 == 0 ? (double) (unitsPerLabel / 30) : unitsPerLabel / 30 + 1);
                    if (axis.getMajorUnit() < axis.getMinorUnit() && axis.getMinorUnitScale() == 2) {
                        axis.setMajorUnit(axis.getMinorUnit());
                    }
                    return;
                }
                axis.setMajorUnit(unitsPerLabel % 360 == 0 ? (double) (unitsPerLabel / 360) : unitsPerLabel / 360 + 1);
                axis.setMajorUnitScale(3);
                if (axis.getMajorUnit() < axis.getMinorUnit() && axis.getMinorUnitScale() == 3) {
                    axis.setMajorUnit(axis.getMinorUnit());
                }
                return;
            }
            if (axis.getBaseUnitScale() == 2) {
                if (unitsPerLabel < 12) {
                    if (axis.getMinorUnitScale() == 2) {
                        if (axis.getMinorUnit() <= unitsPerLabel) {
                            axis.setMajorUnit((double) unitsPerLabel);
                            axis.setMajorUnitScale(2);
                            return;
                        }
                        axis.setMajorUnit(axis.getMinorUnit());
                        axis.setMajorUnitScale(2);
                        return;
                    }
                    axis.setMajorUnit(axis.getMinorUnit());
                    axis.setMajorUnitScale(3);
                    return;
                }
                int yearsPerLabel = unitsPerLabel % 12 == 0 ? unitsPerLabel / 12 : unitsPerLabel / 12 + 1;
                if (axis.getMinorUnitScale() == 2) {
                    axis.setMajorUnit((double) yearsPerLabel);
                    axis.setMajorUnitScale(3);
                    return;
                }
                if (axis.getMinorUnit() <= yearsPerLabel) {
                    axis.setMajorUnit((double) yearsPerLabel);
                    axis.setMajorUnitScale(3);
                    return;
                }
                axis.setMajorUnit(axis.getMinorUnit());
                axis.setMajorUnitScale(3);
                return;
            }
            if (axis.getMinorUnit() <= unitsPerLabel) {
                axis.setMajorUnit((double) unitsPerLabel);
            } else {
                axis.setMajorUnit(axis.getMinorUnit());
            }
            axis.setMajorUnitScale(3);
            return;
        }
        if (!axis.isMajorUnitAuto() && axis.isMinorUnitAuto()) {
            axis.setMinorUnit((int) (axis.getMajorUnit() / 2.0) == 0 ? 1.0 : (int) (axis.getMajorUnit() / 2.0));
            axis.setMinorUnitScale(axis.getMajorUnitScale());
            if (autoRotation && !verticalSplitStyle) {
                int majorUnitCount = MathUtil.roundToInt((double) (float) (AxisRenderer.getUnitSpan(
                        axis.getMajorUnitScale(), minValue, maxValue, axis.getChart().isDate1904()) / axis.getMajorUnit()));
                int labelCount;
                if (!axis.isBetweenCategories() && !chart.isBetweenCategories()) {
                    labelCount = majorUnitCount;
                    if (labelCount == 0) {
                        labelCount = 1;
                    }
                } else {
                    labelCount = majorUnitCount + 1;
                }
                while (labelCount * (labelExtent + labelGap) > available) {
                    if (axis.getTickLabels().getRotationAngle() == 0) {
                        axis.getTickLabels().setRotationAngle(45);
                        labelExtent = (float) (labelSize.getHeight()
                                / Math.sin(Math.abs(axis.getTickLabels().getRotationAngle()) * 3.141592653589793 / 180.0));
                        continue;
                    }
                    if (axis.getTickLabels().getRotationAngle() == 45) {
                        axis.getTickLabels().setRotationAngle(90);
                        return;
                    }
                }
                return;
            }
        } else if (autoRotation && !verticalSplitStyle) {
            int majorUnitCount = MathUtil.roundToInt((double) (float) (AxisRenderer.getUnitSpan(
                    axis.getMajorUnitScale(), minValue, maxValue, axis.getChart().isDate1904()) / axis.getMajorUnit()));
            int labelCount;
            if (!axis.isBetweenCategories() && !chart.isBetweenCategories()) {
                labelCount = majorUnitCount;
                if (labelCount == 0) {
                    labelCount = 1;
                }
            } else {
                labelCount = majorUnitCount + 1;
            }
            while (labelCount * (labelExtent + labelGap) > available) {
                if (axis.getTickLabels().getRotationAngle() == 0) {
                    axis.getTickLabels().setRotationAngle(45);
                    labelGap = 0.0F;
                    float projectedWidth = (float) (labelSize.getWidth()
                            * Math.cos(Math.abs(axis.getTickLabels().getRotationAngle()) * 3.141592653589793 / 180.0));
                    labelExtent = (float) (Math.max(labelSize.getHeight(),
                            Math.min(projectedWidth, chart.getChartArea().getHeight() * 0.1F))
                            / Math.tan(Math.abs(axis.getTickLabels().getRotationAngle()) * 3.141592653589793 / 180.0));
                    continue;
                }
                if (axis.getTickLabels().getRotationAngle() == 45) {
                    axis.getTickLabels().setRotationAngle(90);
                    float projectedWidth = 0.0F;
                    return;
                }
            }
            return;
        }
    }

    static ArrayList measureLabelCounts(
            ArrayList categoryGroups,
            boolean overlapLayout) throws Exception {
        final ArrayList counts = new ArrayList<>();
        for (int i = 0; i < categoryGroups.size(); i++) {
            final int[] countBox = new int[] { 0 };
            tryGetAxisValue(
                    ((SeriesHolder) categoryGroups.get(i)).getValues(), overlapLayout, countBox);
            CollectionUtil.add(counts, Integer.valueOf(countBox[0]));
        }
        return counts;
    }

    /**
     * Rounds the axis range, fills the tick values into {@code inputGroups} and, while the
     * major unit is automatic and the labels do not fit the plot area, widens the major unit.
     */
    static void adjustTickScale(Canvas g, AxisContext axis,
                                double visibleMin, double visibleMax,
                                ArrayList inputGroups, int index,
                                Rectangle plotArea,
                                boolean vertical, Series series) throws Exception {
        double dataMin = visibleMin;
        final double dataMax = visibleMax;
        axis.getChart();

        if (visibleMin == visibleMax && visibleMin == 0) {
            axis.setMinimum(10);
            visibleMin = 10;
            dataMin = visibleMin;
            axis.setMaximum(1);
        }
        final boolean hasMinOverride = axis.isMinimumAuto();
        final boolean hasMaxOverride = axis.isMaximumAuto();

        double initialMajorUnit = 0;
        int initialRangeMode = 1;
        final boolean percentScale = series.isPercentStacked();
        if (percentScale) {
            if (visibleMin == 100 && axis.isMinimumAuto()) {
                axis.setMinimum(100);
            }
            if (visibleMax >= 1 && axis.isMaximumAuto()) {
                axis.setMaximum(1);
            }
        }

        double initialMinBound = 0;
        double initialMaxBound = 0;
        double[] minBoundBox = {initialMinBound};
        double[] maxBoundBox = {initialMaxBound};
        double[] visibleMaxBox = {visibleMax};
        double[] visibleMinBox = {visibleMin};
        double[] majorUnitBox = {initialMajorUnit};
        int[] rangeModeBox = {initialRangeMode};
        resolveAxisBounds(minBoundBox, maxBoundBox, visibleMaxBox, visibleMinBox, majorUnitBox, rangeModeBox,
                axis, vertical);
        double minBound = minBoundBox[0];
        double maxBound = maxBoundBox[0];
        double adjustedMax = visibleMaxBox[0];
        double adjustedMin = visibleMinBox[0];
        double majorUnit = majorUnitBox[0];
        int rangeMode = rangeModeBox[0];
        buildTickValues(axis, rangeMode, majorUnit, maxBound, minBound, inputGroups,
                dataMin, dataMax, hasMinOverride, hasMaxOverride, percentScale);

        int labelsLength = measureLabels(g, axis, vertical, series, plotArea);
        int labelLongestLeading = 0;
        final int availableLength = axis.getChart().hasManualPlotArea() ? (vertical
                ? axis.getChart().getPlotArea().getWidth()
                : axis.getChart().getPlotArea().getHeight())
                : (vertical ? plotArea.getWidth() : plotArea.getHeight());
        while (axis.isMajorUnitAuto() && inputGroups.size() > 3 && labelsLength > availableLength
                && availableLength != 0) {
            majorUnit += 1;
            buildTickValues(axis, rangeMode, majorUnit, maxBound, minBound, inputGroups,
                    dataMin, dataMax, hasMinOverride, hasMaxOverride, percentScale);
            labelsLength = measureLabels(g, axis, vertical, series, plotArea);
        }

        // Write the computed range and units back to the axis.
        if (inputGroups.size() >= 2) {
            if (hasMinOverride) {
                axis.setMinimum(axis.fromScaleValue(((Double) inputGroups.get(0))
                        .doubleValue()));
            }
            if (hasMaxOverride) {
                axis.setMaximum(axis.fromScaleValue(((Double) inputGroups.get(inputGroups.size() - 1))
                        .doubleValue()));
            }
            if (axis.isMajorUnitAuto()) {
                axis.setMajorUnit(axis.fromScaleValue(majorUnit));
            }
            if (axis.isMinorUnitAuto()) {
                axis.setMinorUnit(axis.getMajorUnit());
            }
        }
    }

    /**
     * Resolves the rounded axis bounds, the major unit and the range mode, resetting
     * non-positive fixed units to automatic.
     */
    private static void resolveAxisBounds(
            double[] minBound, double[] maxBound,
            double[] visibleMax, double[] visibleMin, double[] majorUnit,
            int[] rangeMode, AxisContext axis, boolean vertical) {
        if (!axis.isMajorUnitAuto()) {
            if (axis.toScaleValue(axis.getMajorUnit()) <= 0) {
                axis.setMajorUnitAuto(true);
            }
        }
        if (!axis.isMinorUnitAuto()) {
            if (axis.toScaleValue(axis.getMinorUnit()) <= 0) {
                axis.setMinorUnitAuto(true);
            }
        }
        majorUnit[0] = axis.toScaleValue(axis.getCalculatedMajorUnit());
        if (axis.isMajorUnitAuto()) {
            final double roundedMax = roundDown(visibleMax[0]);
            final double roundedMin = roundUp(visibleMin[0]);
            maxBound[0] = roundedMax;
            minBound[0] = roundedMin;
            if (axis.isMinimumAuto() && axis.isMaximumAuto()) {
                rangeMode[0] = 3;
                if (roundedMax >= 0 && roundedMin >= 0) {
                    axis.setMaximum(axis.fromScaleValue(0));
                    rangeMode[0] = 2;
                    maxBound[0] = 0;
                } else {
                    axis.setMaximum(axis.fromScaleValue(roundedMax));
                    rangeMode[0] = 2;
                    maxBound[0] = roundedMax;
                }
            } else if (!axis.isMinimumAuto() && axis.isMaximumAuto()) {
                rangeMode[0] = 1;
                minBound[0] = axis.toScaleValue(axis.getMinimum());
                visibleMin[0] = minBound[0];
            } else if (axis.isMinimumAuto() && !axis.isMaximumAuto()) {
                rangeMode[0] = 2;
                maxBound[0] = axis.toScaleValue(axis.getMaximum());
                visibleMax[0] = maxBound[0];
            } else {
                rangeMode[0] = 2;
                maxBound[0] = axis.toScaleValue(axis.getMaximum());
                minBound[0] = axis.toScaleValue(axis.getMinimum());
                visibleMax[0] = axis.toScaleValue(axis.getMaximum());
                visibleMin[0] = axis.toScaleValue(axis.getMinimum());
            }
        } else {
            majorUnit[0] = axis.toScaleValue(axis.getMajorUnit());
            final double maxValue = visibleMax[0];
            final double minValue = visibleMin[0];
            maxBound[0] = maxValue;
            minBound[0] = minValue;
            if (axis.isMinimumAuto() && axis.isMaximumAuto()) {
                rangeMode[0] = 3;
                if (maxValue >= 0 && minValue >= 0) {
                    axis.setMaximum(axis.fromScaleValue(0));
                    rangeMode[0] = 2;
                    maxBound[0] = 0;
                } else {
                    axis.setMaximum(axis.fromScaleValue(maxValue));
                    rangeMode[0] = 2;
                    maxBound[0] = maxValue;
                }
            } else if (!axis.isMinimumAuto() && axis.isMaximumAuto()) {
                rangeMode[0] = 1;
                minBound[0] = axis.toScaleValue(axis.getMinimum());
                visibleMin[0] = minBound[0];
            } else if (axis.isMinimumAuto() && !axis.isMaximumAuto()) {
                rangeMode[0] = 2;
                maxBound[0] = axis.toScaleValue(axis.getMaximum());
                visibleMax[0] = maxBound[0];
            } else {
                rangeMode[0] = 2;
                maxBound[0] = axis.toScaleValue(axis.getMaximum());
                minBound[0] = axis.toScaleValue(axis.getMinimum());
                visibleMax[0] = axis.toScaleValue(axis.getMaximum());
                visibleMin[0] = axis.toScaleValue(axis.getMinimum());
            }
        }
    }

    // Fills the list with tick values: direction 1 walks down from max, 2 walks up from min,
    // otherwise values are laid out on both sides of zero. Values beyond a fixed bound are clamped to it.
    private static void buildTickValues(Axis axis, int direction, double step, double min, double max, ArrayList values, double d4, double d5, boolean bl, boolean bl2, boolean bl3) {
        values.clear();
        if (direction == 1) {
            double value = max;
            while (value >= min || DoubleComparer.distance(min, value) < step) {
                if (!axis.isAutomaticMinValue() && value < axis.getMinValue()) {
                    CollectionUtil.add(values, axis.getMinValue());
                } else {
                    CollectionUtil.add(values, value);
                }
                value -= step;
            }
        } else if (direction == 2) {
            double value = min;
            while (value <= max || value < max + step) {
                if (!axis.isAutomaticMaxValue() && value > axis.getMaxValue()) {
                    CollectionUtil.add(values, axis.getMaxValue());
                } else {
                    CollectionUtil.add(values, value);
                }
                value += step;
            }
            Collections.reverse(values);
        } else {
            double value = 0.0;
            while (value <= max || DoubleComparer.distance(value, max) < step) {
                if (!axis.isAutomaticMaxValue() && value > axis.getMaxValue()) {
                    CollectionUtil.add(values, axis.getMaxValue());
                } else {
                    CollectionUtil.add(values, value);
                }
                value += step;
            }
            Collections.reverse(values);
            double negativeValue = 0.0 - step;
            while (negativeValue >= min || DoubleComparer.distance(min, negativeValue) < step) {
                if (!axis.isAutomaticMinValue() && negativeValue < axis.getMinValue()) {
                    CollectionUtil.add(values, axis.getMinValue());
                } else {
                    CollectionUtil.add(values, negativeValue);
                }
                negativeValue -= step;
            }
        }
    }

    // Sums the measured extent of all tick labels; the first and last labels count half.
    private static int measureLabelsLength(AxisLabelInfo axisLabelInfo, Axis axis, boolean horizontal, Series chartElement, Rectangle rectangle) throws Exception {
        if (axis.getTickLabelPosition() == 3) {
            return 0;
        }
        ChartModel chartModel = axis.getChart();
        TextStyle textStyle = axis.getTickLabelStyle();
        DataPoint dataPoint = chartElement.getPoints().get(0);
        String numberFormat = dataPoint.getNumberFormat();
        boolean builtInFormat = dataPoint.isBuiltInFormat();
        boolean useSourceFormat = false;
        if (textStyle.isNumberFormatLinked() && dataPoint != null) {
            useSourceFormat = true;
        }
        int length = 0;
        for (int i = 0; i < axis.tickValues.size(); ++i) {
            double d = (Double)axis.tickValues.get(i);
            d = axis.toDisplayValue(d);
            if (chartElement.isPercentStacked()) {
                d /= 100.0;
                numberFormat = "0%";
            }
            String text = "";
            text = useSourceFormat ? NumberFormatter.format(chartModel.getWorkbookSettings(), d, numberFormat, builtInFormat, chartModel.getCulture()) : AxisLabelFormatter.format(axis, d);
            Size maxSize = new Size(rectangle.getWidth(), rectangle.getHeight());
            Size textSize = TextMeasurer.measure(chartModel.getGraphics(), text, textStyle.getFont(), textStyle.getRotation(), maxSize, 1, 1, chartModel.getScaleFactor());
            length = horizontal ? (i == 0 || i == axis.tickValues.size() - 1 ? (length += textSize.getWidth() / 2) : (length += textSize.getWidth())) : (i == 0 || i == axis.tickValues.size() - 1 ? (length += textSize.getHeight() / 2) : (length += textSize.getHeight()));
            length -= i == 0 || i == axis.tickValues.size() - 1 ? 1 : 2;
        }
        return (int)((double)length + 0.5);
    }

    // Rounds towards positive infinity.
    private static double roundUp(double d) {
        boolean bl = true;
        if (d < 0.0) {
            bl = false;
        }
        d = Math.abs(d);
        double d2 = MathUtil.toDouble(Math.floor(d));
        if (bl) {
            if (d2 != d) {
                d2 += 1.0;
            }
            return d2;
        }
        return -d2;
    }

    // Rounds towards negative infinity.
    private static double roundDown(double d) {
        boolean bl = true;
        if (d < 0.0) {
            bl = false;
        }
        d = Math.abs(d);
        double d2 = MathUtil.toDouble(Math.floor(d));
        if (bl) {
            return d2;
        }
        if (d2 != d) {
            d2 += 1.0;
        }
        return -d2;
    }

    private static boolean hasSecondaryAxisSeries(ChartModel chartModel) {
        for (int i = 0; i < chartModel.getSeriesCollection().getCount(); ++i) {
            ChartItem chartItem = chartModel.getSeriesCollection().get(i);
            if (chartItem.getType() != 57 && chartItem.getType() != 59 && chartItem.getType() != 58) continue;
            return false;
        }
        for (int i = 0; i < chartModel.getSeriesCollection().getCount(); ++i) {
            ChartItem chartItem = chartModel.getSeriesCollection().get(i);
            if (!chartItem.isPlotOnSecondAxis()) continue;
            return true;
        }
        return false;
    }

    private static void inheritFormatting(SeriesOptions seriesOptions, SeriesOptions seriesOptions2) {
        if (seriesOptions.isCustomized()) {
            return;
        }
        seriesOptions.setFont(seriesOptions2.getFont());
        seriesOptions.setFormat(seriesOptions2.getFormat());
        seriesOptions.setAutomatic(seriesOptions2.isAutomatic());
        if (!seriesOptions2.isAutomatic()) {
            seriesOptions.setColor(seriesOptions2.getColor());
        }
        seriesOptions.setVisible(seriesOptions2.isVisible());
        seriesOptions.setShadow(seriesOptions2.hasShadow());
        seriesOptions.setAutoLineColor(seriesOptions2.isAutoLineColor());
        if (!seriesOptions2.isAutoLineColor()) {
            seriesOptions.setColor(seriesOptions2.getLineColor());
        }
        seriesOptions.setShadow(seriesOptions2.isAutomaticModeDefault());
        if (!seriesOptions2.isAutomaticModeDefault()) {
            seriesOptions.setAutomatic(seriesOptions2.getAutomaticMode());
        }
        seriesOptions.setAutoMarker(seriesOptions2.isAutoMarker());
        if (!seriesOptions2.isAutoMarker()) {
            seriesOptions.setFormat(seriesOptions2.getMarkerFormat());
        }
        seriesOptions.setVisible(seriesOptions2.isLabelVisible());
        if (!seriesOptions2.isLabelVisible()) {
            seriesOptions.setLabel(seriesOptions2.getLabel());
        }
    }

    // Copies the current nodes into the archive, then replaces them with copies of the pending nodes.
    static void shiftCategoryNodes(ChartModel chartModel) {
        for (int i = 0; i < chartModel.getCategoryTree().getCurrentNodes().size(); ++i) {
            CategoryNode treeNode2 = (CategoryNode)chartModel.getCategoryTree().getCurrentNodes().get(i);
            CategoryNode treeNode22 = new TreeNodeImpl(null, treeNode2.getName());
            treeNode22.setIndex(treeNode2.getIndex());
            treeNode22.setStart(treeNode2.getStart());
            treeNode22.setEnd(treeNode2.getEnd());
            treeNode22.setSpan(treeNode2.getSpan());
            CollectionUtil.add(chartModel.getCategoryTree().getArchivedNodes(), treeNode22);
        }
        chartModel.getCategoryTree().getCurrentNodes().clear();
        for (int i = 0; i < chartModel.getCategoryTree().getPendingNodes().size(); ++i) {
            CategoryNode treeNode2 = (CategoryNode)chartModel.getCategoryTree().getPendingNodes().get(i);
            CategoryNode treeNode22 = new TreeNodeImpl(null, treeNode2.getName());
            treeNode22.setIndex(treeNode2.getIndex());
            treeNode22.setStart(treeNode2.getStart());
            treeNode22.setEnd(treeNode2.getEnd());
            treeNode22.setSpan(treeNode2.getSpan());
            CollectionUtil.add(chartModel.getCategoryTree().getCurrentNodes(), treeNode22);
        }
    }

    static ArrayList[] getUpperLevelNodes(TreeNodeList treeNodeList) {
        ArrayList[] levels = null;
        int depth = getDepth(treeNodeList);
        if (depth > 1) {
            levels = new ArrayList[depth - 1];
            for (int i = 0; i < depth - 1; ++i) {
                levels[i] = new ArrayList();
                collectLevelNodes(treeNodeList, i, 0, levels[i]);
            }
        }
        return levels;
    }

    static ArrayList getLeafNodes(TreeNodeList treeNodeList) {
        Object object = null;
        ArrayList arrayList = new ArrayList();
        collectLevelNodes(treeNodeList, getDepth(treeNodeList) - 1, 0, arrayList);
        return arrayList;
    }

    // Depth measured along the first child of each level.
    private static int getDepth(TreeNodeList treeNodeList) {
        TreeNodeList children;
        if (treeNodeList.getCount() == 0) {
            return 0;
        }
        CategoryNode node = treeNodeList.get(0);
        int depth = 1;
        while ((children = node.getChildren()).getCount() > 0) {
            node = children.get(0);
            ++depth;
        }
        return depth;
    }

    private static void collectLevelNodes(TreeNodeList treeNodeList, int targetLevel, int level, ArrayList arrayList) {
        if (targetLevel == level) {
            for (int i = 0; i < treeNodeList.getCount(); ++i) {
                CollectionUtil.add(arrayList, treeNodeList.get(i));
            }
        } else {
            for (int i = 0; i < treeNodeList.getCount(); ++i) {
                AxisLabelLayout.collectLevelNodes(treeNodeList.get(i).getChildren(), targetLevel, level + 1, arrayList);
            }
        }
    }

    // Spreads the label boxes evenly across the plot area width, relative to the chart size.
    static void layoutCategoryLabels(ChartModel chartModel) throws Exception {
        if (chartModel.getCategoryAxis() == null) {
            return;
        }
        if (chartModel.getCategoryAxis().labelSizes == null) {
            return;
        }
        if (chartModel.getCategoryAxis().tickValues == null) {
            return;
        }
        if (chartModel.getCategoryAxis().tickValues.size() <= 0) {
            return;
        }
        SeriesOptions seriesOptions = chartModel.getSeriesOptions();
        int n = seriesOptions.entries.size();
        Size[] sizeArray = chartModel.getCategoryAxis().labelSizes;
        Rectangle rectangle = chartModel.getPlotArea().bounds;
        seriesOptions.getLayout().labelPositions = new PlotCoordinate[n];
        int left = rectangle.getX();
        int top = rectangle.getY();
        double d = (double)rectangle.getWidth() / (double)n;
        int offset = (int)(chartModel.getCategoryAxis().getTickLabelStyle().getOffset() + 0.5);
        for (int i = 0; i < n; ++i) {
            PlotCoordinate plotCoordinate;
            seriesOptions.getLayout().labelPositions[i] = plotCoordinate = new PlotCoordinate();
            plotCoordinate.x = ((double)left + d * (double)i + (d - (double)sizeArray[i].getWidth()) / 2.0) / (double)chartModel.getWidth();
            plotCoordinate.y = (double)(top + seriesOptions.getLabelOffset() + offset) / (double)chartModel.getHeight();
            plotCoordinate.width = (double)sizeArray[i].getWidth() / (double)chartModel.getWidth();
            plotCoordinate.height = (double)sizeArray[i].getHeight() / (double)chartModel.getHeight();
        }
    }

    /**
     * How the categories of the series sit on the category axis, by the kinds of chart they draw
     * (CellCollection.getKindFlags): 0 no series, 1 between the tick marks (columns and bars), 2 on them.
     */
    static int getTickMarkPlacement(int kindFlags) {
        if (kindFlags == 0) {
            return 0;
        }
        return (kindFlags & 1) != 0 ? 1 : 2;
    }

    /** The series of an axis group as one list: the groups of an earlier layout are flattened. */
    static List normalizeGroups(List groups) {
        ArrayList series = new ArrayList();
        for (Object item : groups) {
            if (item instanceof List) {
                series.addAll((List) item);
            } else {
                series.add(item);
            }
        }
        return series;
    }

    /** The labels with the missing ones as empty texts. */
    static ArrayList normalizeLabels(ArrayList labels) {
        ArrayList result = new ArrayList(labels.size());
        for (Object label : labels) {
            result.add(label == null ? "" : label);
        }
        return result;
    }

    /** The labels without the empty ones at the end. */
    static ArrayList trimLabels(ArrayList labels) {
        int end = labels.size();
        while (end > 0 && isEmptyLabel(labels.get(end - 1))) {
            end--;
        }
        return new ArrayList(labels.subList(0, end));
    }

    private static boolean isEmptyLabel(Object label) {
        if (label instanceof CategoryItem) {
            return ((CategoryItem) label).isEmpty();
        }
        return label == null || "".equals(label.toString());
    }
}
