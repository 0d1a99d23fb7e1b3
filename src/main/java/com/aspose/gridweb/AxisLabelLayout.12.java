package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * Axis scale helpers: automatic date units and rounding of the value range.
 */
final class AxisLabelLayout {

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
                                         com.aspose.gridweb.internal.system.drawing.Rectangle bounds, int index,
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
        com.aspose.gridweb.internal.system.drawing.Size areaSize =
                new com.aspose.gridweb.internal.system.drawing.Size(bounds.getWidth(), bounds.getHeight());
        boolean autoRotation = axis.getTickLabels().isAutoRotation();
        com.aspose.gridweb.internal.system.drawing.SizeF labelSize = TextMeasurer2.measureString(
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
                computeNiceUnit(unitsPerLabel / 30, unitBox, remainderBox);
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
                computeNiceUnit(unitsPerLabel, unitBox, remainderBox);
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
            computeNiceUnit(unitsPerLabel * 12, unitBox, remainderBox);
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
                        computeNiceUnit(unitsPerLabel / 30, unitBox, remainderBox);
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
                        computeNiceUnit(unitsPerLabel, unitBox, remainderBox);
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
                    computeNiceUnit(unitsPerLabel * 12, unitBox, remainderBox);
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
            com.aspose.gridweb.internal.system.runtime.CollectionUtil.add(counts, Integer.valueOf(countBox[0]));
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
                                com.aspose.gridweb.internal.system.drawing.Rectangle plotArea,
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
        fillTicks(axis, rangeMode, majorUnit, maxBound, minBound, inputGroups,
                dataMin, dataMax, hasMinOverride, hasMaxOverride, percentScale);

        int labelsLength = measureLabels(g, axis, vertical, series, plotArea);
        int labelLongestLeading = 0;
        final int availableLength = axis.getChart().hasManualPlotArea() ? (vertical
                ? (int) axis.getChart().getPlotArea().getWidth()
                : (int) axis.getChart().getPlotArea().getHeight())
                : (vertical ? plotArea.getWidth() : plotArea.getHeight());
        while (axis.isMajorUnitAuto() && inputGroups.size() > 3 && labelsLength > availableLength
                && availableLength != 0) {
            majorUnit += 1;
            fillTicks(axis, rangeMode, majorUnit, maxBound, minBound, inputGroups,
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
            final double roundedMax = floorValue(visibleMax[0]);
            final double roundedMin = ceilValue(visibleMin[0]);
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

}
