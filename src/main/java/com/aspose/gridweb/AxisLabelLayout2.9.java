package com.aspose.gridweb;

import com.aspose.gridweb.internal.core.FloatConverter;
import com.aspose.gridweb.internal.core.FloatUtil;
import com.aspose.gridweb.internal.core.drawing.PointF;
import com.aspose.gridweb.internal.core.drawing.Rectangle;
import com.aspose.gridweb.internal.core.drawing.Rectangle2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws chart axis labels, axis lines and tick marks.
 */
final class AxisLabelLayout2 {
    private static int DEFAULT_GAP = 34;
    /**
     * Draws labels on the axis.
     */
    private static void drawCategoryLabels(Canvas canvas, Axis axis) throws Exception {
        ChartModel2 chart = axis.getChartModel();
        chart.getPlotArea();
        PointF[] gridCorners = PieLabelLayout.getOuterCorners(chart);

        double maxDiff;
        int crossAtMin = 0;

        if (chart.getValueAxis().getMinimum() == chart.getValueAxis().getCrossesAt())
            crossAtMin = 1;

        if (chart.getValueAxis().isReversed()) {
            maxDiff = chart.getValueAxis().getMaximum() - chart.getValueAxis().getCrossesAt();
        }
        else {
            maxDiff = chart.getValueAxis().getCrossesAt() - chart.getValueAxis().getMinimum();
        }

        double axisLength = chart.getValueAxis().getMaximum() - chart.getValueAxis().getMinimum();
        int crossOffset = (int) (maxDiff / (axisLength) * chart.getPlotArea().getHeight());

        if (crossOffset != 0) {// axis line shifted to where the value axis crosses
            LineDrawer.drawLine(canvas, gridCorners[0].getX(),
                    gridCorners[0].getY() - crossOffset, gridCorners[1].getX(),
                    gridCorners[1].getY() - crossOffset, axis.getLineFormat());
        }

        if (chart.getDirection() >= 0) {
            LineDrawer.drawLine(canvas, gridCorners[0].getX(),
                    gridCorners[0].getY(), gridCorners[1].getX(),
                    gridCorners[1].getY(), axis.getLineFormat());
        }

        if (axis.getTickLabelPosition() == 2) {
            gridCorners[0].setY(gridCorners[0].getY() - crossOffset);
            gridCorners[1].setY(gridCorners[1].getY() - crossOffset);
        }

        chart.getCategoryData();
        ChartPane tickLabels = axis.getTickLabels();
        Iterable<CategoryEntry> categoryEntries = chart.getCategoryData().getEntries();
        float labelOffset = axis.getTickLabels().getOffset();
        double radians = gridCorners[1].getX() == gridCorners[0].getX() ? Math.PI / 2 : Math.atan(Math.abs((gridCorners[0].getY() - gridCorners[1].getY()) / (gridCorners[1].getX() - gridCorners[0].getX())));
        int degree = MathUtil.round(radians * 180 / Math.PI);
        boolean nearlyHorizontal = false;

        if (degree <= DEFAULT_GAP)
            nearlyHorizontal = true;
        int minValue = (int) axis.getMinValue();
        int maxValue = (int) axis.getMaxValue();
        int labelCount = axis.getLabelCount();
        boolean labelOnCenter = false;
        int dateDiff = 1;

        if (axis.isCrossBetween() || chart.isBetweenCategories())
            labelOnCenter = true;

        if (labelOnCenter) {
            dateDiff = dateDifference(labelCount, minValue, maxValue, axis.getChartModel().getDateBase());
            dateDiff++;
        }
        else {
            dateDiff = dateDifference(labelCount, minValue, maxValue, axis.getChartModel().getDateBase());

            if (dateDiff == 0) {
                dateDiff = 1;
            }
        }

        float dx = (gridCorners[1].getX() - gridCorners[0].getX()) / dateDiff;
        float dy = (gridCorners[1].getY() - gridCorners[0].getY()) / dateDiff;
        ArrayList labels = axis.labels;
        int fromIndex = 1;
        int toIndex = 1;

        for (int index = 0; index < labels.size(); index++) {
            int labelIndex = index;
            if (axis.isReversed())
                labelIndex = labels.size() - 1 - index;

            Object label = axis.labels.get(labelIndex);
            String emptyText = "";
            Color defaultColor = tickLabels.getFontColor();
            String labelText = getLabelText(axis, label);
            Color labelColor = com.aspose.gridweb.LabelFormatter2.getColor(label, tickLabels.getNumberFormat(), defaultColor);

            if (tickLabels.isLinkedToSource() && chart.getCategoryData().formatted) {
                String sourceText = "";
                int sourceIndex = 0;
                Iterator<CategoryEntry> entryIterator = categoryEntries.iterator();
                CategoryEntry entry = null;
                boolean matched = false;

                // find the source entry that belongs to this label
                while (!matched && entryIterator.hasNext()) {
                    entry = (CategoryEntry) entryIterator.next();

                    int[] parsedIndex = {0};
                    matched = CategoryMatcher.tryMatch(entry.getKey(), chart.getDateBase(), parsedIndex)
                            && parsedIndex[0] == FloatConverter.toInt(label);
                }

                if (matched) {
                    String formatCode = entry.getFormat();
                    boolean linked = entry.isLinked();
                    labelText = com.aspose.gridweb.LabelFormatter2.format(axis.getChartModel().getSettings(), label, formatCode, linked, chart.getDateBase());
                    labelColor = com.aspose.gridweb.LabelFormatter2.getColor(label, formatCode, labelColor);
                }
            }

            if (axis.getTickLabelPosition() != 3) {
                int horizontalAlign = 1;
                int verticalAlign = 1;
                Rectangle2 bounds = Rectangle2.create();

                if (chart.getDirection() >= 0) {
                    if (gridCorners[0].getY() == gridCorners[1].getY()) {
                        bounds.setX(gridCorners[0].getX() + dx
                                * index + dx / 2
                                - axis.labelWidth / 2);
                        bounds
                                .setY(gridCorners[0].getY() + labelOffset);
                        verticalAlign = 9;

                        if (labelOnCenter == false)
                            bounds.setX(bounds.getX() - dx / 2);

                        bounds.setWidth(axis.labelWidth);
                        bounds.setHeight(axis.labelHeight);
                    }
                    else {
                        if (nearlyHorizontal) {
                            bounds.setX(gridCorners[0].getX() + dx
                                    * index + dx / 2
                                    - axis.labelWidth / 2);
                            bounds.setY(gridCorners[0].getY() + dy
                                    * index + dy / 2);
                            bounds
                                    .setY(bounds.getY() + labelOffset);
                            verticalAlign = 9;

                            bounds.setWidth(axis.labelWidth);
                            bounds.setHeight(axis.labelHeight);
                        }
                        else {
                            float delta = (float) (axis.labelHeight / 2 / Math.tan(radians) + labelOffset
                                    / Math.sin(radians));

                            if (dx > 0 && dy > 0) {
                                bounds.setX(gridCorners[0].getX() + dx
                                        * index + dx / 2 - delta - axis.labelWidth);
                                horizontalAlign = 8;
                            }
                            else if (dx < 0 && dy > 0) {
                                bounds.setX(gridCorners[0].getX() + dx
                                        * index + dx / 2 + delta);
                                horizontalAlign = 7;
                            }
                            else if (dx < 0 && dy < 0) {
                                bounds.setX(gridCorners[0].getX() + dx
                                        * index + dx / 2 - delta - axis.labelWidth);
                                horizontalAlign = 8;
                            }
                            else {
                                bounds.setX(gridCorners[0].getX() + dx
                                        * index + dx / 2 + delta);
                                horizontalAlign = 7;
                            }

                            bounds.setY(gridCorners[0].getY() + dy
                                    * index + dy / 2
                                    - axis.labelHeight / 2);
                            bounds.setWidth(axis.labelWidth);
                            bounds.setHeight(axis.labelHeight);
                        }

                        if (labelOnCenter == false) {
                            bounds.setX(bounds.getX() - dx / 2);
                            bounds.setY(bounds.getY() - dy / 2);
                        }
                    }
                }
                else if (chart.getDirection() < 0) {
                    if (crossAtMin == 0 && axis.getTickLabelPosition() == 2) {
                        if (gridCorners[0].getY() == gridCorners[1].getY()) {
                            bounds.setX(gridCorners[0].getX() + dx
                                    * index + dx / 2
                                    - axis.labelWidth / 2);
                            bounds
                                    .setY(gridCorners[0].getY() - axis.labelHeight - labelOffset);

                            if (labelOnCenter == false)
                                bounds.setX(bounds.getX() - dx / 2);

                            bounds.setWidth(axis.labelWidth);
                            bounds.setHeight(axis.labelHeight);
                        }
                        else {
                            if (nearlyHorizontal) {
                                bounds.setX(gridCorners[0].getX() + dx
                                        * index + dx / 2
                                        - axis.labelWidth / 2);
                                bounds.setY(gridCorners[0].getY() + dy
                                        * index + dy / 2);
                                bounds
                                        .setY(bounds.getY() - labelOffset);
                                bounds.setY(bounds.getY() - axis.labelHeight);
                                verticalAlign = 0;
                                bounds.setWidth(axis.labelWidth);
                                bounds.setHeight(axis.labelHeight);
                            }
                            else {
                                float delta = (float) (axis.labelHeight / 2 / Math.tan(radians) + labelOffset
                                        / Math.sin(radians));

                                if (dx > 0 && dy < 0) {
                                    bounds.setX(gridCorners[0].getX() + dx
                                            * index + dx / 2 - delta - axis.labelWidth);
                                    horizontalAlign = 8;
                                }
                                else if (dx < 0 && dy < 0) {
                                    bounds.setX(gridCorners[0].getX() + dx
                                            * index + dx / 2 + delta);
                                    horizontalAlign = 7;
                                }
                                else if (dx < 0 && dy > 0) {
                                    bounds.setX(gridCorners[0].getX() + dx
                                            * index + dx / 2 - delta - axis.labelWidth);
                                    horizontalAlign = 8;
                                }
                                else {
                                    bounds.setX(gridCorners[0].getX() + dx
                                            * index + dx / 2 + delta);
                                    horizontalAlign = 7;
                                }

                                bounds.setY(gridCorners[0].getY() + dy
                                        * index + dy / 2
                                        - axis.labelHeight / 2);
                                bounds.setWidth(axis.labelWidth);
                                bounds.setHeight(axis.labelHeight);
                            }

                            if (labelOnCenter == false) {
                                bounds.setX(bounds.getX() - dx / 2);
                                bounds.setY(bounds.getY() - dy / 2);
                            }
                        }
                    }
                }

                if (bounds.isEmpty() == false && bounds.getWidth() > 0 && bounds.getHeight() > 0) {
                    drawRotatedText(canvas, Rectangle
                            .from(bounds), labelText, tickLabels.getFont(), tickLabels
                            .getTextRotation(), labelColor, horizontalAlign, verticalAlign);
                }
            }

        }

        drawTicks(canvas, axis, crossOffset);
    }

    /**
     * Draws the major and minor tick marks along the axis.
     */
    private static void drawGridLines(Canvas canvas,
                                               Axis axis, int crossOffset, int divisions) {
        ChartModel2 chart = axis.getChartModel();
        chart.getPlotArea();
        if (axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2) {
            return;
        }

        if (axis.getLineFormat().isVisible() == false) {
            return;
        }

        boolean betweenCategories = false;

        if (axis.isCrossBetween() || axis.getChartModel().isBetweenCategories())
            betweenCategories = true;

        PointF[] corners;

        if (axis.getAxisType() == 4) {
            corners = PieLabelLayout.getInnerCorners(chart);
            betweenCategories = true;
        }
        else {
            corners = PieLabelLayout.getOuterCorners(chart);
        }

        double radians = (corners[0].getX() == corners[1].getX()) ? Math.PI / 2 :
                        Math.atan(Math.abs(
                                (corners[0].getY() - corners[1].getY()) /
                                        (corners[1].getX() - corners[0].getX())));

        int degree = MathUtil.round(radians * 180 / Math.PI);
        boolean nearlyHorizontal = false;

        if (degree <= DEFAULT_GAP)
            nearlyHorizontal = true;

        int steps;

        if (betweenCategories) {
            steps = divisions;
        }
        else {
            steps = divisions - 1;

            if (steps == 0)
                steps = 1;
        }

        if (chart.getDirection() < 0 && crossOffset > 0) {
            corners[0].setY(corners[0].getY() - crossOffset);
            corners[1].setY(corners[1].getY() - crossOffset);
            crossOffset = 0;
        }

        boolean repeat = true;

        while (repeat) {
            repeat = false;

            if (nearlyHorizontal) {
                boolean drawAbove = false;
                boolean drawBelow = false;

                switch (axis.getMajorTickMark()) {
                case 0:
                    drawAbove = true;
                    drawBelow = true;
                    break;

                case 1:

                    if (chart.getDirection() >= 0)
                        drawAbove = true;
                    else
                        drawBelow = true;

                    break;

                case 3:

                    if (chart.getDirection() >= 0)
                        drawBelow = true;
                    else
                        drawAbove = true;

                    break;
                }

                PointF start;
                PointF end;

                if (axis.isReversed() == false) {
                    start = corners[0];
                    end = corners[1];
                }
                else {
                    start = corners[1];
                    end = corners[0];
                }

                float dx = (end.getX() - start.getX()) / steps;
                float dy = (end.getY() - start.getY()) / steps;

                if (dx == 0 && dy == 0)
                    return;

                float x = start.getX();
                float y = start.getY();

                while ((start.getX() <= x && x <= end.getX()) ||
                        (start.getX() >= x && x >= end.getX()) ||
                        (FloatUtil.round(x) == FloatUtil.round(start.getX()))
                                ||
                        (FloatUtil.round(x) == FloatUtil.round(end.getX()))) {

                    if (drawAbove) {
                        LineDrawer.drawLine(canvas, x, y - axis.getMajorTickLength(),
                                x, y, axis.getLineFormat());
                    }

                    if (drawBelow) {
                        LineDrawer.drawLine(canvas, x, y, x,
                                y + axis.getMajorTickLength(), axis.getLineFormat());
                    }

                    x += axis.getTickSkip() * dx;
                    y += axis.getTickSkip() * dy;
                }

                drawAbove = false;
                drawBelow = false;

                switch (axis.getMinorTickMark()) {
                case 0:
                    drawAbove = true;
                    drawBelow = true;
                    break;

                case 1:

                    if (chart.getDirection() >= 0)
                        drawAbove = true;
                    else
                        drawBelow = true;

                    break;

                case 3:

                    if (chart.getDirection() >= 0)
                        drawBelow = true;
                    else
                        drawAbove = true;

                    break;
                }

                float minorX = start.getX() + axis.getTickSkip() * dx / 2;
                float minorY = start.getY() + axis.getTickSkip() * dy / 2;

                while ((start.getX() <= minorX && minorX <= end.getX()) ||
                        (start.getX() >= minorX && minorX >= end.getX()) ||
                        (FloatUtil.round(minorX) == FloatUtil.round(start.getX()))
                                ||
                        (FloatUtil.round(minorX) == FloatUtil.round(end.getX()))) {

                    if (drawAbove) {
                        LineDrawer.drawLine(canvas, minorX,
                                minorY - axis.getMinorTickLength(), minorX, minorY,
                                axis.getLineFormat());
                    }

                    if (drawBelow) {
                        LineDrawer.drawLine(canvas, minorX, minorY,
                                minorX, minorY + axis.getMinorTickLength(),
                                axis.getLineFormat());
                    }

                    if (axis.getMajorTickMark() == 2) {
                        float midX = minorX + axis.getTickSkip() * dx / 2;
                        float midY = minorY + axis.getTickSkip() * dy / 2;

                        if ((start.getY() <= midY && midY <= end.getY()) ||
                                (start.getY() >= midY && midY >= end.getY()) ||
                                (FloatUtil.round(midY) == FloatUtil.round(start.getY()))
                                        ||
                                (FloatUtil.round(midY) == FloatUtil.round(end.getY()))) {

                            if (drawAbove) {
                                LineDrawer.drawLine(canvas, midX,
                                  midY - axis.getMinorTickLength(), midX,
                                  midY,
                                  axis.getLineFormat());
                            }

                            if (drawBelow) {
                                LineDrawer.drawLine(canvas, midX,
                                  midY, midX,
                                  midY + axis.getMinorTickLength(),
                                  axis.getLineFormat());
                            }
                        }

                        minorX = midX - axis.getTickSkip() * dx / 2;
                        minorY = midY - axis.getTickSkip() * dy / 2;
                    }

                    minorX += axis.getTickSkip() * dx;
                    minorY += axis.getTickSkip() * dy;
                }
            }
            else {
                boolean drawRight = false;
                boolean drawLeft = false;

                switch (axis.getMajorTickMark()) {
                case 0:
                    drawRight = true;
                    drawLeft = true;
                    break;

                case 1:

                    if (chart.getRotation() >= 90 &&
                            (chart.getRotation() < 225 || chart.getRotation() >= 270))
                        drawLeft = true;
                    else
                        drawRight = true;

                    break;

                case 3:

                    if (chart.getRotation() >= 90 &&
                            (chart.getRotation() < 225 || chart.getRotation() >= 270))
                        drawRight = true;
                    else
                        drawLeft = true;

                    break;
                }

                PointF start;
                PointF end;

                if (axis.isReversed() == false) {
                    start = corners[0];
                    end = corners[1];
                }
                else {
                    start = corners[1];
                    end = corners[0];
                }

                float dx = (end.getX() - start.getX()) / steps;
                float dy = (end.getY() - start.getY()) / steps;

                if (dx == 0 && dy == 0)
                    return;

                float x = start.getX();
                float y = start.getY();

                while ((start.getY() <= y && y <= end.getY()) ||
                        (start.getY() >= y && y >= end.getY()) ||
                        (FloatUtil.round(y) == FloatUtil.round(start.getY()))
                                ||
                        (FloatUtil.round(y) == FloatUtil.round(end.getY()))) {

                    if (drawRight) {
                        LineDrawer.drawLine(canvas, x, y,
                                x + axis.getMajorTickLength(), y, axis.getLineFormat());
                    }

                    if (drawLeft) {
                        LineDrawer.drawLine(canvas,
                                x - axis.getMajorTickLength(), y, x, y, axis.getLineFormat());
                    }

                    x += axis.getTickSkip() * dx;
                    y += axis.getTickSkip() * dy;
                }

                drawRight = false;
                drawLeft = false;

                switch (axis.getMinorTickMark()) {
                case 0:
                    drawRight = true;
                    drawLeft = true;
                    break;

                case 1:

                    if (chart.getRotation() >= 90 &&
                            (chart.getRotation() < 225 || chart.getRotation() >= 270))
                        drawLeft = true;
                    else
                        drawRight = true;

                    break;

                case 3:

                    if (chart.getRotation() >= 90 &&
                            (chart.getRotation() < 225 || chart.getRotation() >= 270))
                        drawRight = true;
                    else
                        drawLeft = true;

                    break;
                }

                float minorX = start.getX() + axis.getTickSkip() * dx / 2;
                float minorY = start.getY() + axis.getTickSkip() * dy / 2;

                while ((start.getY() <= minorY && minorY <= end.getY()) ||
                        (start.getY() >= minorY && minorY >= end.getY()) ||
                        (FloatUtil.round(minorY) == FloatUtil.round(start.getY()))
                                ||
                        (FloatUtil.round(minorY) == FloatUtil.round(end.getY()))) {

                    if (drawRight) {
                        LineDrawer.drawLine(canvas, minorX, minorY,
                                minorX + axis.getMinorTickLength(), minorY, axis.getLineFormat());
                    }

                    if (drawLeft) {
                        LineDrawer.drawLine(canvas,
                                minorX - axis.getMinorTickLength(), minorY, minorX, minorY, axis.getLineFormat());
                    }

                    if (axis.getMajorTickMark() == 2) {
                        float midX = minorX + axis.getTickSkip() * dx / 2;
                        float midY = minorY + axis.getTickSkip() * dy / 2;

                        if ((start.getY() <= midY && midY <= end.getY()) ||
                                (start.getY() >= midY && midY >= end.getY()) ||
                                (FloatUtil.round(midY) == FloatUtil.round(start.getY()))
                                        ||
                                (FloatUtil.round(midY) == FloatUtil.round(end.getY()))) {

                            if (drawRight) {
                                LineDrawer.drawLine(canvas, midX,
                                  midY, midX + axis.getMinorTickLength(),
                                  midY, axis.getLineFormat());
                            }

                            if (drawLeft) {
                                LineDrawer.drawLine(canvas,
                                  midX - axis.getMinorTickLength(), midY,
                                  midX, midY, axis.getLineFormat());
                            }
                        }

                        minorX = midX - axis.getTickSkip() * dx / 2;
                        minorY = midY - axis.getTickSkip() * dy / 2;
                    }

                    minorX += axis.getTickSkip() * dx;
                    minorY += axis.getTickSkip() * dy;
                }
            }

            // a remaining offset gives a second pass at the shifted position
            if (crossOffset > 0) {
                corners[0].setY(corners[0].getY() - crossOffset);
                corners[1].setY(corners[1].getY() - crossOffset);
                crossOffset = 0;
                repeat = true;
            }
        }
    }
}
