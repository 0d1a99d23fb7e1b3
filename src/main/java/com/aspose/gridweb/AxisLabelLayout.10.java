package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.SystemMath;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.globalization.CultureInfo;

import java.util.ArrayList;
import java.util.Collections;

final class AxisLabelLayout {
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
                DataPoint2 firstPoint = series.getPoints().getPoint(0);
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

                measureAxisLabels(axis.getChart().getGraphics(), axis, isBubbleAxisOperation, series, plotAreaBounds);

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

        if (averageMajorSpacingInPixels / majorSpacingInPixels > 9.0F && (isStackedSeriesType(model)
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
        isStackedSeriesType(axis.getChart());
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
            if ((categoryAxis || isStackedSeriesType(model)) &&
                (Double) majorValues.get(0) >= rangeMax + majorSpacing &&
                ((Double) majorValues.get(0)).doubleValue() != 0.0 && autoScaleMax && majorValues.size() > 3)
            {
                majorValues.remove(0);
            }

            if ((categoryAxis || isStackedSeriesType(model)) &&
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
                    CellList2 points = series.getPoints();
                    for (int k = 0; k < points.getCount(); k++)
                    {
                        DataPoint2 point = series.getPoints().getPoint(k);

                        if (!point.hasPosition())
                        {
                            point.setPosition((double) (k + 1));

                            if (axis.isLogScale())
                            {
                                point.setPosition(SystemMath.log(point.getPosition(), axis.getLogBase()));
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
            buildValueAxisLabels(graphics, axis, maximumRef[0], minimum, minAdjusted, labels,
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
                buildValueAxisLabels(graphics, axis, maximum, minimum, minAdjusted, labels,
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
}
