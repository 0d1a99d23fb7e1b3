package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.aspose.gridweb.common.util.collections.CollectionUtil;
import com.aspose.gridweb.common.util.FloatConverter;
import com.aspose.gridweb.common.util.drawing.Rectangle;
import com.aspose.gridweb.core.time.DateComparer;

final class AxisLabelLayout {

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
		int cols = isBorderlessKind(cv.getType());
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
				DataPoint2 vpr = s.getPoints().get(j);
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
				if (DateComparer.greaterThan(t1.addDays(monthDays), t2)) {
					k = 1;
				} else if (DateComparer.greaterThan(t1.addYears(1), t2)) {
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

}
