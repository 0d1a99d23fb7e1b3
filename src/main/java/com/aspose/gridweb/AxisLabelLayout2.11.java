package com.aspose.gridweb;

import com.aspose.gridweb.drawing.system.FloatUtil;
import com.aspose.gridweb.drawing.system.geometry.PointF;
import com.aspose.gridweb.drawing.system.geometry.Rectangle;
import com.aspose.gridweb.drawing.system.geometry.RectangleF;

final class AxisLabelLayout2 {
    private static int DEFAULT_GAP = 34;
    private static double epsilon = 1.0E-10;
    private static float tolerance = (float)0.01f;

    private static void drawGridLines2(Canvas c2D, Axis axis, int offset, int divisions) {
        ChartModel2 cm = axis.getChart();
        PlotArea plotArea = cm.getPlotArea();
        if (axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2 || !axis.getLineStyle().isVisible()) {
            return;
        }
        PointF[] pointDirect = PieLabelLayout.getAxisOrigin(cm);
        while (true) {
            boolean majorRight = false;
            boolean majorLeft = false;
            switch (axis.getMajorTickMark()) {
                case 0:
                    majorRight = true;
                    majorLeft = true;
                    break;
                case 1:
                    majorRight = true;
                    break;
                case 3:
                    majorLeft = true;
                    break;
                default:
                    break;
            }
            boolean minorRight = false;
            boolean minorLeft = false;
            switch (axis.getMinorTickMark()) {
                case 0:
                    minorRight = true;
                    minorLeft = true;
                    break;
                case 1:
                    minorRight = true;
                    break;
                case 3:
                    minorLeft = true;
                    break;
                default:
                    break;
            }
            PointF start;
            PointF end;
            if (axis.isReversed()) {
                start = new PointF(pointDirect[0].getX(), pointDirect[0].getY() - plotArea.getHeight());
                end = new PointF(pointDirect[0].getX(), pointDirect[0].getY());
            } else {
                start = new PointF(pointDirect[0].getX(), pointDirect[0].getY());
                end = new PointF(pointDirect[0].getX(), pointDirect[0].getY() - plotArea.getHeight());
            }
            float step = (end.getY() - start.getY()) / divisions;
            float x = start.getX();
            float y;
            for (y = start.getY(); start.getY() <= y && y <= end.getY() || start.getY() >= y && y >= end.getY()
                    || FloatUtil.round(y) == FloatUtil.round(start.getY())
                    || FloatUtil.round(y) == FloatUtil.round(end.getY()); y += axis.getTickMarkSpacing() * step) {
                if (start.getY() <= y && y <= end.getY() || start.getY() >= y && y >= end.getY()
                        || FloatUtil.round(y) == FloatUtil.round(start.getY())
                        || FloatUtil.round(y) == FloatUtil.round(end.getY())) {
                    if (majorRight) {
                        LineDrawer.drawLine(c2D, x, y, x + axis.getMajorTickLength(), y, axis.getLineStyle());
                    }
                    if (majorLeft) {
                        LineDrawer.drawLine(c2D, x - axis.getMajorTickLength(), y, x, y, axis.getLineStyle());
                    }
                }
                // minor ticks sit halfway between major ticks
                float midY = y - axis.getTickMarkSpacing() * step / 2.0F;
                if (start.getY() <= midY && midY <= end.getY() || start.getY() >= midY && midY >= end.getY()
                        || FloatUtil.round(midY) == FloatUtil.round(start.getY())
                        || FloatUtil.round(midY) == FloatUtil.round(end.getY())) {
                    if (minorRight) {
                        LineDrawer.drawLine(c2D, x, midY, x + axis.getMajorTickLength(), midY, axis.getLineStyle());
                    }
                    if (minorLeft) {
                        LineDrawer.drawLine(c2D, x - axis.getMajorTickLength(), midY, x, midY, axis.getLineStyle());
                    }
                }
            }
            if (axis.getTickMarkSpacing() * step > end.getY() - start.getY()) {
                float midY = y - axis.getTickMarkSpacing() * step / 2.0F;
                if (start.getY() <= midY && midY <= end.getY() || start.getY() >= midY && midY >= end.getY()
                        || FloatUtil.round(midY) == FloatUtil.round(start.getY())
                        || FloatUtil.round(midY) == FloatUtil.round(end.getY())) {
                    if (minorRight) {
                        LineDrawer.drawLine(c2D, x, midY, x + axis.getMajorTickLength(), midY, axis.getLineStyle());
                    }
                    if (minorLeft) {
                        LineDrawer.drawLine(c2D, x - axis.getMajorTickLength(), midY, x, midY, axis.getLineStyle());
                    }
                }
            }
            if (offset <= 0) {
                return;
            }
            // draw once more, shifted horizontally by the offset
            pointDirect[0].setX(pointDirect[0].getX() + offset);
            offset = 0;
        }
    }

    private static void drawOffsetTicks(Canvas c2D, int offset, Axis axis) {
        ChartModel2 cm = axis.getChart();
        PlotArea plotArea = cm.getPlotArea();
        if (axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2 || !axis.getLineStyle().isVisible()) {
            return;
        }
        PointF[] pointDirect = PieLabelLayout.getAxisOrigin(cm);
        while (true) {
            boolean majorRight = false;
            boolean majorLeft = false;
            switch (axis.getMajorTickMark()) {
                case 0:
                    majorRight = true;
                    majorLeft = true;
                    break;
                case 1:
                    majorRight = true;
                    break;
                case 3:
                    majorLeft = true;
                    break;
                default:
                    break;
            }
            PointF start;
            PointF end;
            if (axis.isReversed()) {
                start = new PointF(pointDirect[0].getX(), pointDirect[0].getY() - plotArea.getHeight());
                end = new PointF(pointDirect[0].getX(), pointDirect[0].getY());
            } else {
                start = new PointF(pointDirect[0].getX(), pointDirect[0].getY());
                end = new PointF(pointDirect[0].getX(), pointDirect[0].getY() - plotArea.getHeight());
            }
            int baseUnit = axis.getBaseUnitScale();
            double range;
            if (axis.getCategoryType() == 0 && axis.getScaleType() == 2) {
                range = dateDifference(baseUnit, (int) axis.getMaxValue(), (int) axis.getMinValue(), axis.getChart().isDate1904()) + 1;
            } else {
                range = axis.getMaxValue() - axis.getMinValue();
            }
            float step = (float) ((end.getY() - start.getY()) / range);
            float majorX = start.getX();
            for (float y = start.getY(); start.getY() <= y && y <= end.getY() || start.getY() >= y && y >= end.getY()
                    || FloatUtil.round(y) == FloatUtil.round(start.getY())
                    || FloatUtil.round(y) == FloatUtil.round(end.getY()); y += step
                    * dateDifference(baseUnit, addDateInterval(axis.getBaseUnitScale(), axis.getMajorUnitScale(), (int) axis.getMajorUnit(), (int) axis.getMinValue(), axis.getChart().isDate1904()), (int) axis.getMinValue(), axis.getChart().isDate1904())) {
                if (majorRight) {
                    LineDrawer.drawLine(c2D, majorX, y, majorX + axis.getMajorTickLength(), y, axis.getLineStyle());
                }
                if (majorLeft) {
                    LineDrawer.drawLine(c2D, majorX - axis.getMajorTickLength(), y, majorX, y, axis.getLineStyle());
                }
            }
            boolean minorRight = false;
            boolean minorLeft = false;
            switch (axis.getMinorTickMark()) {
                case 0:
                    minorRight = true;
                    minorLeft = true;
                    break;
                case 1:
                    minorRight = true;
                    break;
                case 3:
                    minorLeft = true;
                    break;
                default:
                    break;
            }
            float minorX = start.getX();
            for (float y = start.getY(); start.getY() <= y && y <= end.getY() || start.getY() >= y && y >= end.getY()
                    || FloatUtil.round(y) == FloatUtil.round(start.getY())
                    || FloatUtil.round(y) == FloatUtil.round(end.getY()); y += step
                    * dateDifference(baseUnit, addDateInterval(axis.getBaseUnitScale(), axis.getMinorUnitScale(), (int) axis.getMinorUnit(), (int) axis.getMinValue(), axis.getChart().isDate1904()), (int) axis.getMinValue(), axis.getChart().isDate1904())) {
                if (minorRight) {
                    LineDrawer.drawLine(c2D, minorX, y, minorX + axis.getMinorTickLength(), y, axis.getLineStyle());
                }
                if (minorLeft) {
                    LineDrawer.drawLine(c2D, minorX - axis.getMinorTickLength(), y, minorX, y, axis.getLineStyle());
                }
            }
            if (offset <= 0) {
                return;
            }
            // draw once more, shifted horizontally by the offset
            pointDirect[0].setX(pointDirect[0].getX() + offset);
            offset = 0;
        }
    }

    static void drawAxisLabels(Canvas c2D, Axis axis) throws Exception {
        if (axis.getChart().getDisplayOptions().isHidden()) {
            return;
        }
        ChartModel2 cm = axis.getChart();
        cm.getPlotArea();
        PointF[] pointDirect = PieLabelLayout.getAxisLinePoints(cm);
        Axis valueAxis = cm.getValueAxis();
        double max = valueAxis.getActualMax();
        double min = valueAxis.getActualMin();
        double crossesAt = valueAxis.getActualCrossesAt();
        boolean crossesAtMin = false;
        if (valueAxis.getMinValue() == valueAxis.getCrossValue()) {
            crossesAtMin = true;
        }
        double distance;
        if (valueAxis.isReversed()) {
            distance = max - crossesAt;
        } else {
            distance = crossesAt - min;
        }
        int add = (int) (distance / (max - min) * cm.getPlotArea().getHeight());
        if (add != 0) {
            LineDrawer.drawLine(c2D, pointDirect[0].getX(), pointDirect[0].getY() - add, pointDirect[1].getX(), pointDirect[1].getY() - add, axis.getLineStyle());
        }
        if (cm.getCrossingIndex() >= 0) {
            LineDrawer.drawLine(c2D, pointDirect[0].getX(), pointDirect[0].getY(), pointDirect[1].getX(), pointDirect[1].getY(), axis.getLineStyle());
        }
        if (axis.getTickLabelPosition() == 2) {
            pointDirect[0].setY(pointDirect[0].getY() - add);
            pointDirect[1].setY(pointDirect[1].getY() - add);
        }
        cm.getTextFormat();
        TickLabelStyle labelStyle = axis.getTickLabels();
        cm.getTextFormat().getFrameStyle();
        float labelOffset = axis.getTickLabels().getOffset();
        double angle = pointDirect[1].getX() == pointDirect[0].getX() ? Math.PI / 2.0
                : Math.atan(Math.abs((pointDirect[0].getY() - pointDirect[1].getY()) / (pointDirect[1].getX() - pointDirect[0].getX())));
        int angleDegrees = MathUtil.roundToInt(180.0 * angle / Math.PI);
        boolean nearlyHorizontal = false;
        if (angleDegrees <= DEFAULT_GAP) {
            nearlyHorizontal = true;
        }
        float dx = (pointDirect[1].getX() - pointDirect[0].getX()) / axis.categoryLabels.size();
        float dy = (pointDirect[1].getY() - pointDirect[0].getY()) / axis.categoryLabels.size();
        int unusedFirst = 1;
        int unusedSecond = 1;
        for (int position = 0; position < axis.categoryLabels.size(); position++) {
            int index = position;
            if (axis.isReversed()) {
                index = axis.categoryLabels.size() - 1 - position;
            }
            String text = "";
            String labelText = getLabelText(axis, axis.categoryLabels.get(index));
            if (axis.getTickLabelPosition() != 3 && index % axis.getTickLabelSpacing() == 0) {
                RectangleF rect = RectangleF.empty();
                int hAlign = 1;
                int vAlign = 1;
                if (cm.getCrossingIndex() >= 0) {
                    if (pointDirect[0].getY() == pointDirect[1].getY()) {
                        if (dx == 0.0F) {
                            rect.setX(pointDirect[0].getX() + labelOffset);
                            rect.setY(pointDirect[0].getY() - axis.labelHeight / 2.0F);
                            vAlign = 9;
                        } else {
                            rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F - axis.labelWidth / 2.0F);
                            rect.setY(pointDirect[0].getY() + labelOffset);
                            vAlign = 9;
                        }
                        rect.setWidth(axis.labelWidth);
                        rect.setHeight(axis.labelHeight);
                    } else if (nearlyHorizontal) {
                        rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F - axis.labelWidth / 2.0F);
                        rect.setY(pointDirect[0].getY() + position * dy + dy / 2.0F);
                        rect.setY(rect.getY() + labelOffset);
                        vAlign = 9;
                        rect.setWidth(axis.labelWidth);
                        rect.setHeight(axis.labelHeight);
                    } else {
                        float shift = (float) (axis.labelHeight / 2.0F / Math.tan(angle) + labelOffset / Math.sin(angle));
                        if (dx > 0.0F && dy > 0.0F) {
                            rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F - shift - axis.labelWidth);
                            hAlign = 8;
                        } else if (dx < 0.0F && dy > 0.0F) {
                            rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F + shift);
                            hAlign = 7;
                        } else if (dx < 0.0F && dy < 0.0F) {
                            rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F - shift - axis.labelWidth);
                            hAlign = 8;
                        } else {
                            rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F + shift);
                            hAlign = 7;
                        }
                        rect.setY(pointDirect[0].getY() + position * dy + dy / 2.0F - axis.labelHeight / 2.0F);
                        rect.setWidth(axis.labelWidth);
                        rect.setHeight(axis.labelHeight);
                    }
                } else if (cm.getCrossingIndex() < 0 && !crossesAtMin && axis.getTickLabelPosition() == 2) {
                    if (pointDirect[0].getY() == pointDirect[1].getY()) {
                        rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F - axis.labelWidth / 2.0F);
                        rect.setY(pointDirect[0].getY() - axis.labelHeight - labelOffset);
                        rect.setWidth(axis.labelWidth);
                        rect.setHeight(axis.labelHeight);
                    } else if (nearlyHorizontal) {
                        rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F - axis.labelWidth / 2.0F);
                        rect.setY(pointDirect[0].getY() + position * dy + dy / 2.0F);
                        rect.setY(rect.getY() - labelOffset);
                        rect.setY(rect.getY() - axis.labelHeight);
                        vAlign = 0;
                        rect.setWidth(axis.labelWidth);
                        rect.setHeight(axis.labelHeight);
                    } else {
                        float shift = (float) (axis.labelHeight / 2.0F / Math.tan(angle) + labelOffset / Math.sin(angle));
                        if (dx > 0.0F && dy < 0.0F) {
                            rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F - shift - axis.labelWidth);
                            hAlign = 8;
                        } else if (dx < 0.0F && dy < 0.0F) {
                            rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F + shift);
                            hAlign = 7;
                        } else if (dx < 0.0F && dy > 0.0F) {
                            rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F - axis.labelWidth - shift);
                            hAlign = 8;
                        } else {
                            rect.setX(pointDirect[0].getX() + position * dx + dx / 2.0F + shift);
                            hAlign = 7;
                        }
                        rect.setY(pointDirect[0].getY() + position * dy + dy / 2.0F - axis.labelHeight / 2.0F);
                        rect.setWidth(axis.labelWidth);
                        rect.setHeight(axis.labelHeight);
                    }
                }
                if (!rect.isEmpty() && rect.getWidth() > 0.0F && rect.getHeight() > 0.0F) {
                    drawRotatedText(c2D, Rectangle.fromRectangleF(rect), labelText, labelStyle.getFont(), labelStyle.getColor(), labelStyle.getRotation(), hAlign, vAlign);
                }
            }
        }
        drawGridLines(c2D, axis, add, axis.categoryLabels.size());
    }
}
