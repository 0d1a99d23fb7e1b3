package com.aspose.gridweb;

import com.aspose.gridweb.internal.core.drawing.Rectangle;
import com.aspose.gridweb.internal.core.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.internal.core.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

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
            if (serie.hasType(14)) CollectionUtil.addItem(shapes, ShapeRenderer2.draw(graphics, serie, rect, cellProps1, min, styles));
            else if (serie.hasType(15)) CollectionUtil.addItem(shapes, ShapeRenderer2.draw(graphics, serie, rect, styles));
            else if (serie.hasType(16)) CollectionUtil.addItem(shapes, ShapeRenderer2.drawAlt(graphics, serie, rect, styles));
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
                ShapeRenderer2.draw(graphics, serie, rect, cellProps1, min, styles, true);
            else if (serie.matchesAny(standardTypesB))
                ShapeRenderer2.draw(graphics, serie, rect, cellProps1, styles, true);
            else if (serie.matchesAny(standardTypesC))
                ShapeRenderer2.drawAlt(graphics, serie, rect, cellProps1, styles, true);
            else if (serie.hasStyle(60))
                ErrorBarRenderer.draw(graphics, serie, rect, cellProps1, min, styles, true);
            else if (serie.matchesAny(standardTypesCandle))
                CandleRenderer.draw(graphics, serie, rect, cellProps1, min, styles, true);
            else if (serie.hasType(78))
                CollectionUtil.addItem(shapes, ShapeRenderer2.drawAlt(graphics, serie, rect, cellProps1, min, styles));
            else if (serie.hasType(77))
                ShapeRenderer2.draw(graphics, serie, rect);
            else if (serie.hasType(76))
                AxisScaler.scaleAxis(graphics, rect, serie);
            else if (serie.matchesAny(standardTypesCentered))
                CollectionUtil.addItem(shapes, ShapeRenderer2.drawCentered(graphics, serie, rect, cellProps1, min, styles));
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
                CollectionUtil.addItem(shapesAlt, ShapeRenderer2.draw(graphics, serie, rect, cellProps1, min, styles, false));
            else if(serie.matchesAny(standardTypesB))
                CollectionUtil.addItem(shapesAlt, ShapeRenderer2.draw(graphics, serie, rect, cellProps1, styles, false));
            else if(serie.matchesAny(standardTypesC))
                CollectionUtil.addItem(shapesAlt, ShapeRenderer2.drawAlt(graphics, serie, rect, cellProps1, styles, false));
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
        ShapeRenderer2.draw(graphics, chart, shapes);
        ShapeRenderer2.drawAlt(graphics, chart, shapesAlt);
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
        boolean border = chart.getChartBlock().hasOverlay;
        if (chart.hasDataTable()) {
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
    private static Series findLabelledSeries(CellCollection items) {
        for (int j = 0; j < items.size(); j++) {
            Series serie = items.getSeriesAt(j);
            for (int k = 0; k < serie.getValues().size(); k++) {
                Cell c = serie.getValues().getCell(k);
                if (!c.isEmpty())
                    return serie;
            }
        }
        return items.getSeriesAt(0);
    }

    private static boolean hasMixedBarAndLine(ChartModel chart) {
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

}
