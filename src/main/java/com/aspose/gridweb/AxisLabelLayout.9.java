package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.DoubleHelper;
import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.IntParser;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.globalization.ThreadContext;

import java.util.ArrayList;
import java.util.Collections;

final class AxisLabelLayout {

    private static double computeTicks(Axis axis, int mode, double majorUnit, double minValue, double maxValue,
                                       ArrayList ticks, double dataMax, double dataMin, boolean adjustMax,
                                       boolean adjustMin, boolean forceTrim, boolean widenStep[], int minCount) {
        ChartModel chart = axis.getChart();
        boolean widen = widenStep[0];
        isStackedSeriesType(axis.getChart());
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
                            if (dataMin - last > majorUnit) {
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
            if ((forceTrim || isStackedSeriesType(chart)) && dataMax > 0.0D && (Double) ticks.get(0) >= dataMax + majorUnit
                    && ((Double) ticks.get(0)).doubleValue() != 0.0D && adjustMax && ticks.size() >= 3)
                ticks.remove(0);
            if ((forceTrim || isStackedSeriesType(chart)) && dataMin < 0.0D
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
        DataPoint2 point = series.getPoints().get(0);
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

    private static boolean isAccountingFormat(int type) {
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
}
