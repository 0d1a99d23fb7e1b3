package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AxisLabelLayout
{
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
			computeGroupRange((ArrayList) stacked.get(k), seriesMin, seriesMax, axis, stacked.size());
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

	private static boolean computeAxisRange2(List seriesList, double[] min, double[] max, Axis axis)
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
					double val = dps.getPoint(i).getValue();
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

	private static Axis getPrimaryAxis(ChartModel chartmodel)
	{
		Axis primary = chartmodel.getValueAxis();
		Axis secondary = chartmodel.getSecondaryValueAxis();
		if (primary.isVisible() || !secondary.isVisible())
			return primary;
		else
			return secondary;
	}

	private static Axis getSecondaryAxis(ChartModel chartmodel)
	{
		Axis primary = chartmodel.getValueAxis();
		Axis secondary = chartmodel.getSecondaryValueAxis();
		if (primary.isVisible() || !secondary.isVisible())
			return secondary;
		else
			return primary;
	}

	private static boolean areSeriesCompatible(ChartModel chartModel, List primary, List secondary)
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

	private static void copyAxisSettings(Axis newAxis, Axis originalAxis)
	{
		newAxis.tickValues = originalAxis.tickValues;
		newAxis.setMaxValue(originalAxis.getMaxValue());
		newAxis.setMinValue(originalAxis.getMinValue());
		newAxis.applyScale(originalAxis.getScaleBase());
		newAxis.setMajorUnit(originalAxis.getMajorUnit());
		newAxis.setCrossesAt(originalAxis.getCrossesAt());
		newAxis.setMinorUnit(originalAxis.getMinorUnit());
	}

	private static void saveAxisState(Axis axis)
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

	static void layoutAxisScale(Canvas canvas, Axis axis, double axisMax, double axisMin, boolean keepOrigRangeIfInt, ArrayList tickValues, ChartElementCollection chartElements, com.aspose.gridweb.common.util.drawing.Rectangle rect, boolean isHorizontal) throws Exception
	{
		layoutAxisScaleForType(canvas, axis, axisMax, axisMin, keepOrigRangeIfInt, tickValues, chartElements.getSeries(0).getChartType(), rect, isHorizontal, chartElements);
	}

	static void layoutAxisScaleForType(Canvas canvas, Axis axis, double axisMaximum, double axisMinimum, boolean force, ArrayList labels, int chartType, com.aspose.gridweb.common.util.drawing.Rectangle rect, boolean isHorizontal, ChartElementCollection chartElements) throws Exception
	{
		Series series = chartElements.getSeries(0);
		com.aspose.gridweb.common.util.drawing.Rectangle effectiveRect = new com.aspose.gridweb.common.util.drawing.Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		if (effectiveRect.getHeight() > axis.getChart().getReservedHeight())
			effectiveRect.setHeight(effectiveRect.getHeight() - axis.getChart().getReservedHeight());
		if (axis.isLogScale())
		{
			adjustTickScale(canvas, axis, axisMaximum, axisMinimum, labels, chartType, effectiveRect, isHorizontal, series);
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

		com.aspose.gridweb.common.util.drawing.Rectangle grRect = new com.aspose.gridweb.common.util.drawing.Rectangle(effectiveRect.getX(), effectiveRect.getY(), effectiveRect.getWidth(), effectiveRect.getHeight());
		if (chartType == 57 || chartType == 59 || chartType == 58)
		{
			com.aspose.gridweb.common.util.drawing.Rectangle[] r = new com.aspose.gridweb.common.util.drawing.Rectangle[]{grRect};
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
		computeAxisScale(axisMax, axisMin, oMin, oMax, axisInt, mTickCount, axis, isHorizontal, origMaxRef, origMinRef, axisMaxAuto, axisMinAuto, series, grRect, forceLimit);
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

		applyAxisScale(axis, minTickCount, axisInterval, axisMinOut, axisMaxOut, labels, origMax, origMin, axisMaxAuto, axisMinAuto, manualAxis);
		int maxLblSize = measureAxisLabels(canvas, axis, isHorizontal, series, grRect);
		int availableLength;
		if (axis.getChart().isPlotAreaFixed())
		{
			if (isHorizontal)
				availableLength = (int) axis.getChart().getPlotArea().getWidth();
			else
				availableLength = (int) axis.getChart().getPlotArea().getHeight();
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
					if (com.aspose.gridweb.common.util.StringHelper.areEqual(LabelFormatter.format(axis, Double.valueOf(d0)), LabelFormatter.format(axis, Double.valueOf(d1))))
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

			maxLblSize = measureAxisLabels(canvas, axis, isHorizontal, series, grRect);
			axisMinOut = (Double) axis.tickValues.get(axis.tickValues.size() - 1);
			axisMaxOut = (Double) axis.tickValues.get(0);
			occ = (int) (labels.size() * gridCoverage);
			if (lastInt == axisInterval || lastLabelCount == labels.size() || lastLblSize == maxLblSize)
			{
				if (axisInterval != lastInt)
				{
					axisInterval = lastInt;
					applyAxisScale(axis, minTickCount, axisInterval, axisMinOut, axisMaxOut, labels, origMax, origMin, axisMaxAuto, axisMinAuto, manualAxis);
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
}
