package com.aspose.gridweb;

import com.aspose.gridweb.core.helpers.DoubleUtil;
import com.aspose.gridweb.core.helpers.PathBounds;
import com.aspose.gridweb.platform.system.FloatConverter;
import com.aspose.gridweb.platform.system.IntParser;
import com.aspose.gridweb.platform.system.collections.CollectionUtil;
import com.aspose.gridweb.platform.system.drawing.PointF;
import com.aspose.gridweb.platform.system.drawing.Rectangle2;
import com.aspose.gridweb.platform.system.drawing.drawing2d.GraphicsPath;

final class AxisLabelLayout {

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

    private static java.util.List<java.util.ArrayList<Series>> groupSeries(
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
                            DataPoint2 pt = ser.getPoints().getPoint(i);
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
                            DataPoint2 pt = ser.getPoints().getPoint(i);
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
                            DataPoint2 pt = ser.getPoints().getPoint(i);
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
                            DataPoint2 pt = ser.getPoints().getPoint(i);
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
                        DataPoint2 pt = ser.getPoints().getPoint(i);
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
                        DataPoint2 pt = ser.getPoints().getPoint(i);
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
                        DataPoint2 pt = ser.getPoints().getPoint(i);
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
                CellList2 arrPts = ser.getPoints();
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
                        double[] arrDoubles = DoubleUtil.toArray(arrValidValues);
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
                            Rectangle2 rcfMin = PathBounds.getBounds(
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
                                    Rectangle2 rcfMin1 = PathBounds.getBounds(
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
            CellList2 points = series.get(i).getPoints();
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

}
