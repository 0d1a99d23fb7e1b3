package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.DoubleConverter;
import com.aspose.gridweb.internal.util.drawing.Rectangle;

import java.util.ArrayList;

final class AxisLabelLayout {

    private static void computeAxisScale(double[] upperBound, double[] lowerBound, double[] minPlot,
                                         double[] maxPlot, double[] majorUnit, int[] gridLines, AxisContext axis,
                                         boolean isInverted, double[] axisMin, double[] axisMax,
                                         boolean allSameSign, boolean flattenStructure, SeriesContext seriesCtx,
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

                if ((DoubleConverter.doubleToString(nicerMajor).indexOf("5") > 0) &&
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
}
