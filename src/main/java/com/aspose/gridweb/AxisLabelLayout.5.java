package com.aspose.gridweb;

import com.aspose.gridweb.base.common.collections.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

// Fills axis tick values from the series error amounts and builds and orders the chart's render items.
final class AxisLabelLayout {

    private static void fillAxisTicks(AxisContext axis, CellCollection elements, boolean adjustMin, boolean adjustMax) {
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
                DataPoint2 dp = series.getPoints().get(i);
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
                        DataPoint2 dp2 = ((Series) list.get(k)).getPoints().get(i);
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
                        DataPoint2 dp2 = ((Series) list.get(k)).getPoints().get(i);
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
                        DataPoint2 dp2 = ((Series) list.get(k)).getPoints().get(i);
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
                DataPoint2 dp = series.getPoints().get(i);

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
                        DataPoint2 dp2 = ((Series) list.get(k)).getPoints().get(i);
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
                        DataPoint2 dp2 = ((Series) list.get(k)).getPoints().get(i);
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
                        DataPoint2 dp2 = ((Series) list.get(k)).getPoints().get(i);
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

    private static void adjustAllAxes(ChartModel c, boolean adjustYMin,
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

        ChartLayout layout = c.getLayout();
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
}
