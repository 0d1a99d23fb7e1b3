package com.aspose.gridweb;

import com.aspose.gridweb.MathUtil;
import com.aspose.gridweb.internal.common.collections.CollectionUtil;
import com.aspose.gridweb.internal.common.drawing.Rectangle;
import com.aspose.gridweb.internal.common.drawing.Size;
import java.util.ArrayList;
import java.util.Collections;

final class AxisLabelLayout {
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
    private static int measureLabelsLength(AxisLabelInfo axisLabelInfo, Axis axis, boolean horizontal, ChartElement chartElement, Rectangle rectangle) throws Exception {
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
    private static void shiftCategoryNodes(ChartModel chartModel) {
        for (int i = 0; i < chartModel.getCategoryTree().getCurrentNodes().size(); ++i) {
            TreeNode2 treeNode2 = (TreeNode2)chartModel.getCategoryTree().getCurrentNodes().get(i);
            TreeNode2 treeNode22 = new TreeNodeImpl(null, treeNode2.getName());
            treeNode22.setIndex(treeNode2.getIndex());
            treeNode22.setStart(treeNode2.getStart());
            treeNode22.setEnd(treeNode2.getEnd());
            treeNode22.setSpan(treeNode2.getSpan());
            CollectionUtil.add(chartModel.getCategoryTree().getArchivedNodes(), treeNode22);
        }
        chartModel.getCategoryTree().getCurrentNodes().clear();
        for (int i = 0; i < chartModel.getCategoryTree().getPendingNodes().size(); ++i) {
            TreeNode2 treeNode2 = (TreeNode2)chartModel.getCategoryTree().getPendingNodes().get(i);
            TreeNode2 treeNode22 = new TreeNodeImpl(null, treeNode2.getName());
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
        TreeNode2 node = treeNodeList.get(0);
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
    private static void layoutCategoryLabels(ChartModel chartModel) throws Exception {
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
}
