package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.FloatConverter;
import com.aspose.gridweb.compat.system.collections.CollectionUtil;
import com.aspose.gridweb.compat.system.drawing.PointF;
import com.aspose.gridweb.compat.system.drawing.Rectangle;
import com.aspose.gridweb.compat.system.drawing.Rectangle2;
import com.aspose.gridweb.compat.system.drawing.StringFormat;
import com.aspose.gridweb.support.graphics.PathBounds;
import java.util.ArrayList;

final class AxisLabelLayout2 {
    private static int DEFAULT_GAP = 34;
    private static double epsilon = 1.0E-10;
    private static float tolerance = 0.01F;

    private static float measureMaxLabelSize(Canvas canvas, Axis axis, ChartLayoutContext layoutContext) {
        ChartModel2 model = axis.getChart();
        ArrayList labels = axis.labelValues;
        ChartPane pane = axis.getTickLabels();
        String text = "";
        int count = 0;
        int valueLabels = 0;
        ArrayList entries = model.getCategoryData().getCategoryEntries();
        ArrayList[] groups = model.getCategoryData().getCategoryGroups();
        if (pane.isSourceLinked() && entries.size() > 0) {
            valueLabels = 1;
        }

        if (groups != null && groups.length > 0 && entries.size() > 0) {
            valueLabels = 1;
        }

        float maxWidth = 0.0F;

        for (int i = 0; i < labels.size(); i++) {
            String str = "";
            String label;
            if (axis.getAxisType() == 0) {
                if (valueLabels != 0) {
                    String str2 = i < entries.size() ? ((CategoryEntry) entries.get(i)).getFormat() : "";
                    boolean flag = i < entries.size() ? ((CategoryEntry) entries.get(i)).isFormatLinked() : false;
                    label = LabelFormatter2.format(axis.getChart().getWorkbook(), labels.get(i), str2, flag, model.getLocale());
                } else {
                    label = formatAxisLabel(axis, labels.get(i));
                }
            } else {
                label = formatAxisLabel(axis, labels.get(i));
            }

            float width = TextMeasurer.measureWidth(canvas, label, pane.getFont());
            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        return maxWidth;
    }

    static Rectangle computeLabelBounds(Canvas canvas, Axis axis, int i, boolean flag) {
        ArrayList list = (ArrayList) axis.labelValues.clone();
        ChartModel2 model = axis.getChart();
        model.getPlotArea();
        PointF[] ends;
        boolean useSegments = true;
        if (axis.getAxisType() == 0) {
            ends = PieLabelLayout.getCategoryAxisEnds(model);
        } else {
            ends = PieLabelLayout.getValueAxisEnds(model);
            useSegments = false;
        }

        boolean modified = false;
        if (useSegments && axis.getCategoryKind() == 2) {
            axis.setBetweenCategories(false);
            axis.setCategoryKind(1);
            modified = true;
        }

        Axis crossAxis = model.getValueAxis();
        double max = crossAxis.getActualMax();
        double min = crossAxis.getActualMin();
        double cross = crossAxis.getActualCross();
        boolean atMax = crossAxis.getMinValue() == crossAxis.getCrossesAt();
        double crossPos;
        if (crossAxis.isReversed()) {
            crossPos = max - cross;
        } else {
            crossPos = cross - min;
        }

        int crossPx = (int) (crossPos / (max - min) * (double) model.getPlotArea().getHeight());
        if (axis.getTickLabelPosition() == 2) {
            ends[0].setY(ends[0].getY() - (float) crossPx);
            ends[1].setY(ends[1].getY() - (float) crossPx);
        }

        model.getCategoryData();
        axis.getTickLabels();
        model.getCategoryData().getCategoryEntries();
        model.getCategoryData().getCategoryGroups();
        float tickSize = axis.getTickLabels().getLabelDistance();
        boolean inside = axis.isBetweenCategories() || model.isBarLayout();
        int segments;
        if (useSegments) {
            if (modified) {
                int fromYear = (int) model.getCategoryAxis().getMaxValue();
                int toYear = (int) model.getCategoryAxis().getMinValue();
                int baseYear = axis.getBaseUnit();
                if (inside) {
                    segments = dateDifference(baseYear, fromYear, toYear, axis.getChart().getLocale()) + 1;
                } else {
                    segments = dateDifference(baseYear, fromYear, toYear, axis.getChart().getLocale());
                    if (segments == 0) {
                        segments = 1;
                    }
                }
            } else if (inside) {
                segments = i;
            } else {
                segments = i - 1;
                if (segments == 0) {
                    segments = 1;
                }
            }
        } else {
            segments = list.size();
        }

        float dx = (ends[1].getX() - ends[0].getX()) / (float) segments;
        float dy = (ends[1].getY() - ends[0].getY()) / (float) segments;
        if (useSegments && flag) {
            dx = 0.0F;
            dy = model.getPlotArea().getHeight() / segments;
        }

        double realAngle;
        if (ends[1].getX() == ends[0].getX()) {
            realAngle = 1.5707963267948966;
        } else {
            realAngle = Math.atan(Math.abs((ends[0].getY() - ends[1].getY()) / (ends[1].getX() - ends[0].getX())));
        }

        // labels on shallow axes sit straight below their slot
        int angle = MathUtil.roundToInt(realAngle * 180.0 / 3.141592653589793);
        boolean horizontal = angle <= DEFAULT_GAP;
        ArrayList bounds = new ArrayList();

        int axisTickInterval;
        for (axisTickInterval = 0; axisTickInterval < list.size(); axisTickInterval++) {
            int idx = axisTickInterval;
            if (axis.isReversed()) {
                idx = list.size() - 1 - axisTickInterval;
            }

            if (axis.getTickLabelPosition() != 3 && idx % axis.getTickLabelSpacing() == 0) {
                Rectangle2 textBox = Rectangle2.empty();
                if (model.getCrossOffset() >= 0) {
                    if (ends[0].getY() == ends[1].getY()) {
                        textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F - axis.labelWidth / 2.0F);
                        textBox.setY(ends[0].getY() + tickSize);
                        if (!inside) {
                            textBox.setX(textBox.getX() - dx / 2.0F);
                        }

                        textBox.setWidth(axis.labelWidth);
                        textBox.setHeight(axis.labelHeight);
                    } else {
                        if (horizontal) {
                            textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F - axis.labelWidth / 2.0F);
                            textBox.setY((float) axisTickInterval * dy + ends[0].getY() + dy / 2.0F);
                            textBox.setY(textBox.getY() + tickSize);
                            textBox.setWidth(axis.labelWidth);
                            textBox.setHeight(axis.labelHeight);
                        } else {
                            double totalT = axis.labelHeight / 2.0F / Math.tan(realAngle) + tickSize / Math.sin(realAngle);
                            float adjust = (float) totalT;
                            if (dx > 0.0F && dy > 0.0F) {
                                textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F - adjust - axis.labelWidth);
                            } else if (dx < 0.0F && dy > 0.0F) {
                                textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F + adjust);
                            } else if (dx < 0.0F && dy < 0.0F) {
                                textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F - adjust - axis.labelWidth);
                            } else {
                                textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F + adjust);
                            }

                            textBox.setY((float) axisTickInterval * dy + ends[0].getY() + dy / 2.0F - axis.labelHeight / 2.0F);
                            textBox.setWidth(axis.labelWidth);
                            textBox.setHeight(axis.labelHeight);
                        }

                        if (!inside) {
                            textBox.setX(textBox.getX() - dx / 2.0F);
                            textBox.setY(textBox.getY() - dy / 2.0F);
                        }
                    }
                } else if (model.getCrossOffset() < 0 && !atMax && axis.getTickLabelPosition() == 2) {
                    if (ends[0].getY() == ends[1].getY()) {
                        textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F - axis.labelWidth / 2.0F);
                        textBox.setY(ends[0].getY() - axis.labelHeight - tickSize);
                        if (!inside) {
                            textBox.setX(textBox.getX() - dx / 2.0F);
                        }

                        textBox.setWidth(axis.labelWidth);
                        textBox.setHeight(axis.labelHeight);
                    } else {
                        if (horizontal) {
                            textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F - axis.labelWidth / 2.0F);
                            textBox.setY((float) axisTickInterval * dy + ends[0].getY() + dy / 2.0F);
                            textBox.setY(textBox.getY() - tickSize);
                            textBox.setY(textBox.getY() - axis.labelHeight);
                            textBox.setWidth(axis.labelWidth);
                            textBox.setHeight(axis.labelHeight);
                        } else {
                            double totalT = axis.labelHeight / 2.0F / Math.tan(realAngle) + tickSize / Math.sin(realAngle);
                            float adjust = (float) totalT;
                            if (dx > 0.0F && dy < 0.0F) {
                                textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F - adjust - axis.labelWidth);
                            } else if (dx < 0.0F && dy < 0.0F) {
                                textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F + adjust);
                            } else if (dx < 0.0F && dy > 0.0F) {
                                textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F - adjust - axis.labelWidth);
                            } else {
                                textBox.setX((float) axisTickInterval * dx + ends[0].getX() + dx / 2.0F + adjust);
                            }

                            textBox.setY((float) axisTickInterval * dy + ends[0].getY() + dy / 2.0F - axis.labelHeight / 2.0F);
                            textBox.setWidth(axis.labelWidth);
                            textBox.setHeight(axis.labelHeight);
                        }

                        if (!inside) {
                            textBox.setX(textBox.getX() - dx / 2.0F);
                            textBox.setY(textBox.getY() - dy / 2.0F);
                        }
                    }
                }

                if (!textBox.isEmpty() && textBox.getWidth() > 0.0F && textBox.getHeight() > 0.0F) {
                    CollectionUtil.add(bounds, textBox);
                }
            }
        }

        Rectangle finalBounds = Rectangle.empty();

        for (axisTickInterval = 0; axisTickInterval < bounds.size(); axisTickInterval++) {
            Rectangle2 b = (Rectangle2) bounds.get(axisTickInterval);
            if (finalBounds.isEmpty()) {
                finalBounds = new Rectangle((int) b.getX(), (int) b.getY(), (int) b.getWidth(), (int) b.getHeight());
            } else {
                if (b.getX() < (float) finalBounds.getX()) {
                    finalBounds.setWidth(finalBounds.getWidth() + (int) ((float) finalBounds.getX() - b.getX()));
                    finalBounds.setX((int) b.getX());
                }

                if (b.getY() < (float) finalBounds.getY()) {
                    finalBounds.setHeight(finalBounds.getHeight() + (int) ((float) finalBounds.getY() - b.getY()));
                    finalBounds.setY((int) b.getY());
                }

                if (b.getRight() > (float) finalBounds.getRight()) {
                    finalBounds.setWidth(finalBounds.getWidth() + (int) (b.getRight() - (float) finalBounds.getRight()));
                }

                if (b.getBottom() > (float) finalBounds.getBottom()) {
                    finalBounds.setHeight(finalBounds.getHeight() + (int) (b.getBottom() - (float) finalBounds.getBottom()));
                }
            }
        }

        return finalBounds;
    }

    static void drawValueAxis(Canvas canvas, Axis axis) throws Exception {
        if (axis.getChart().getSettings().isAxisHidden()) {
            return;
        }
        ChartModel2 model = axis.getChart();
        model.calculateLayout();
        PlotAreaBounds size = model.getPlotArea();
        PointF origin = PieLabelLayout.getValueAxisOrigin(model);
        LineDrawer.drawLine(canvas, origin.getX(), origin.getY(), origin.getX(), origin.getY() - (float) size.getHeight(), axis.getLine());
        ChartPane pane = axis.getTickLabels();
        DataPoint dp = model.getCategoryData().getSeries(0).getPoints().get(0);
        String group = dp != null ? dp.getNumberFormat() : "";
        boolean isFirstPoint = dp != null ? dp.isFormatLinked() : true;
        boolean hasCatLabels = false;
        if (pane.isSourceLinked() && dp != null) {
            hasCatLabels = true;
        }

        int anchor = 8;
        float xOffset = 0.0F;
        float labelX;
        if (origin.getX() > model.getPlotArea().getMidX()) {
            anchor = 7;
            labelX = origin.getX() + (float) axis.getMajorTickLength() + (float) axis.getLabelOffset();
        } else {
            labelX = origin.getX() - axis.labelWidth - (float) axis.getMajorTickLength() - (float) axis.getLabelOffset();
        }

        ArrayList labels = axis.labelValues;
        double maxVal = axis.isLogScale() ? MathUtil.log10(axis.getMaxValue()) : axis.getMaxValue();
        double minVal = axis.isLogScale() ? MathUtil.log10(axis.getMinValue()) : axis.getMinValue();
        double majorUnit = axis.isLogScale() ? MathUtil.log10(axis.getMajorUnit()) : axis.getMajorUnit();

        for (int i = 0; i < axis.labelValues.size(); i++) {
            double val = (Double) axis.labelValues.get(i);
            double realVal = axis.isLogScale() ? MathUtil.pow10(val) : val;
            // values whose step to a neighbour does not fit the major unit get neither label nor tick
            boolean duplicate = false;
            double diff;
            double relativeDiff;
            if (i - 1 > 0) {
                diff = Math.abs(MathUtil.remainder(majorUnit, Math.abs(MathUtil.remainder(val, FloatConverter.toDouble(labels.get(i - 1))))));
                relativeDiff = diff / majorUnit;
                duplicate = relativeDiff > epsilon;
            } else if (i + 1 < labels.size()) {
                diff = Math.abs(MathUtil.remainder(majorUnit, Math.abs(MathUtil.remainder(val, FloatConverter.toDouble(labels.get(i + 1))))));
                relativeDiff = diff / majorUnit;
                duplicate = relativeDiff > epsilon;
            }

            if (!duplicate) {
                float labelY = (float) ((val - minVal) / (maxVal - minVal) * (double) model.getPlotArea().getHeight());
                if (!axis.isReversed()) {
                    labelY = origin.getY() - labelY;
                } else {
                    labelY = origin.getY() - (float) size.getHeight() + labelY;
                }

                if (axis.getTickLabelPosition() != 3) {
                    String formatted = "";
                    double finalVal;
                    if (axis.isPercentage()) {
                        realVal /= 100.0;
                        group = "0%";
                        finalVal = axis.isLogScale() ? realVal : realVal * Math.pow(10.0, (double) axis.getDisplayUnit().getExponent());
                    } else {
                        finalVal = axis.isLogScale() ? realVal : realVal * Math.pow(10.0, (double) axis.getDisplayUnit().getExponent());
                    }

                    Color brush = pane.getFontColor();
                    Color textColor;
                    if (hasCatLabels) {
                        formatted = LabelFormatter2.format(axis.getChart().getWorkbook(), Double.valueOf(finalVal), group, isFirstPoint, model.getLocale());
                        textColor = LabelFormatter2.resolveColor(Double.valueOf(finalVal), group, brush);
                    } else {
                        formatted = formatAxisLabel(axis, Double.valueOf(finalVal));
                        textColor = LabelFormatter2.resolveColor(Double.valueOf(finalVal), pane.getNumberFormat(), brush);
                    }

                    drawRotatedTextStyled(canvas, Rectangle.fromFloat(new Rectangle2(labelX, labelY - axis.labelHeight / 2.0F, axis.labelWidth, axis.labelHeight)), formatted, pane.getRotation(), pane.getFont(), textColor, anchor, 1, StringFormat.createDefault());
                }

                drawEdgeTicks(canvas, axis, origin.getX(), labelY);
            }
        }

        drawTickMarks(canvas, axis, origin.getX(), origin.getY() - (float) size.getHeight(), origin.getY());
    }

    private static void drawEdgeTicks(Canvas canvas, Axis axis, float axisX, float lineY) {
        if (axis.getMajorTickMark() != 2 && axis.getLine().isVisible()) {
            ChartModel2 model = axis.getChart();
            model.getPlotArea();
            boolean drawLeft = false;
            boolean drawRight = false;
            switch (axis.getMajorTickMark()) {
                case 0:
                    drawLeft = true;
                    drawRight = true;
                    break;
                case 1:
                    drawLeft = true;
                    if (axisX > model.getPlotArea().getMidX()) {
                        drawLeft = false;
                        drawRight = true;
                    }
                    break;
                case 3:
                    drawRight = true;
                    if (axisX > model.getPlotArea().getMidX()) {
                        drawRight = false;
                        drawLeft = true;
                    }
            }

            if (drawLeft) {
                LineDrawer.drawLine(canvas, axisX, lineY, axisX + axis.getMajorTickLength(), lineY, axis.getLine());
            }

            if (drawRight) {
                LineDrawer.drawLine(canvas, axisX - axis.getMajorTickLength(), lineY, axisX, lineY, axis.getLine());
            }
        }
    }

    private static void drawTickMarks(Canvas canvas, Axis axis, float axisX, float top, float bottom) {
        if (axis.getMinorTickMark() != 2 && axis.getLine().isVisible()) {
            ChartModel2 model = axis.getChart();
            model.getPlotArea();
            boolean drawInside = false;
            boolean drawOutside = false;

            switch (axis.getMinorTickMark()) {
                case 0:
                    drawInside = true;
                    drawOutside = true;
                    break;
                case 1:
                    drawInside = true;
                    if (axisX > model.getPlotArea().getMidX()) {
                        drawInside = false;
                        drawOutside = true;
                        break;
                    }
                    break;
                case 3:
                    drawOutside = true;
                    if (axisX > model.getPlotArea().getMidX()) {
                        drawOutside = false;
                        drawInside = true;
                        break;
                    }
                default:
                    break;
            }

            float progressSpacing = (float) (axis.getMinorUnit() / (axis.getMaxValue() - axis.getMinValue()) * (double) (bottom - top));
            float startY;
            float stepY;
            if (!axis.isReversed()) {
                startY = bottom;
                stepY = -progressSpacing;
            } else {
                startY = top;
                stepY = progressSpacing;
            }

            float currentY = startY;

            do {
                if (drawInside) {
                    LineDrawer.drawLine(canvas, axisX, currentY, axisX + axis.getMinorTickLength(), currentY, axis.getLine());
                }

                if (drawOutside) {
                    LineDrawer.drawLine(canvas, axisX - axis.getMinorTickLength(), currentY, axisX, currentY, axis.getLine());
                }

                currentY += stepY;
            } while (top <= currentY && currentY <= bottom);

        }
    }

    static void drawCategoryAxis(Canvas canvas, Axis axis, int n, Rectangle clipBounds, boolean flag) throws Exception {
        if (MathUtil.isEmpty(clipBounds)) {
            return;
        }
        if (axis.getCategoryKind() == 2) {
            drawLabels(canvas, axis);
            return;
        }
        ChartModel2 model = axis.getChart();
        model.getPlotArea();
        PointF[] ends = PieLabelLayout.getCategoryAxisEnds(model);
        Axis catAxis = model.getValueAxis();
        double max = catAxis.getActualMax();
        double min = catAxis.getActualMin();
        double cross = catAxis.getActualCross();
        boolean atMax = catAxis.getMinValue() == catAxis.getCrossesAt();
        double crossPos;
        if (catAxis.isReversed()) {
            crossPos = max - cross;
        } else {
            crossPos = cross - min;
        }

        int crossPx = (int) (crossPos / (max - min) * (double) model.getPlotArea().getHeight());
        if (crossPx != 0) {
            LineDrawer.drawLine(canvas, ends[0].getX(), ends[0].getY() - (float) crossPx, ends[1].getX(), ends[1].getY() - (float) crossPx, axis.getLine());
        }

        if (model.getCrossOffset() >= 0) {
            LineDrawer.drawLine(canvas, ends[0].getX(), ends[0].getY(), ends[1].getX(), ends[1].getY(), axis.getLine());
        }

        if (axis.getTickLabelPosition() == 2) {
            ends[0].setY(ends[0].getY() - (float) crossPx);
            ends[1].setY(ends[1].getY() - (float) crossPx);
        }

        model.getCategoryData();
        ChartPane pane = axis.getTickLabels();
        ArrayList entries = model.getCategoryData().getCategoryEntries();
        ArrayList[] groups = model.getCategoryData().getCategoryGroups();
        float tickSize = axis.getTickLabels().getLabelDistance();
        boolean inside = axis.isBetweenCategories() || model.isBarLayout();
        int divisions;
        if (inside) {
            divisions = n;
        } else {
            divisions = n - 1;
            if (divisions == 0) {
                divisions = 1;
            }
        }

        double realAngle;
        if (ends[1].getX() == ends[0].getX()) {
            realAngle = 1.5707963267948966;
        } else {
            realAngle = Math.atan(Math.abs((ends[0].getY() - ends[1].getY()) / (ends[1].getX() - ends[0].getX())));
        }

        int angle = MathUtil.roundToInt(realAngle * 180.0 / 3.141592653589793);
        boolean horizontal;
        horizontal = angle <= DEFAULT_GAP;

        float dx = (ends[1].getX() - ends[0].getX()) / (float) divisions;
        float dy = (ends[1].getY() - ends[0].getY()) / (float) divisions;
        int lastAnchor = 1;
        int lastBaseline = 1;

        int i;
        for (i = 0; i < n; i++) {
            int idx = i;
            if (axis.isReversed()) {
                idx = n - 1 - i;
            }

            String label = "";
            Color brush = pane.getFontColor();
            if (idx < axis.labelValues.size()) {
                label = formatAxisLabel(axis, axis.labelValues.get(idx));
                brush = LabelFormatter2.resolveColor(axis.labelValues.get(idx), pane.getNumberFormat(), brush);
                if (pane.isSourceLinked() && entries.size() > 0) {
                    String ledgerLabel = "";
                    boolean hasLedger = false;
                    ledgerLabel = idx < entries.size() ? ((CategoryEntry) entries.get(idx)).getFormat() : "";
                    boolean isFirst = idx < entries.size() ? ((CategoryEntry) entries.get(idx)).isFormatLinked() : false;
                    label = LabelFormatter2.format(axis.getChart().getWorkbook(), axis.labelValues.get(idx), ledgerLabel, isFirst, model.getLocale());
                    brush = LabelFormatter2.resolveColor(axis.labelValues.get(idx), ledgerLabel, brush);
                }
            }

            if (axis.getTickLabelPosition() != 3 && idx % axis.getTickLabelSpacing() == 0) {
                Rectangle2 textRect = Rectangle2.empty();
                int anchor = 1;
                int baseline = 1;
                if (model.getCrossOffset() >= 0) {
                    if (ends[0].getY() == ends[1].getY()) {
                        textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - axis.categoryLabelWidth / 2.0F);
                        textRect.setY(ends[0].getY() + tickSize);
                        baseline = 9;
                        if (!inside) {
                            textRect.setX(textRect.getX() - dx / 2.0F);
                        }

                        textRect.setWidth(axis.categoryLabelWidth);
                        textRect.setHeight(axis.categoryLabelHeight);
                    } else {
                        if (horizontal) {
                            textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - axis.categoryLabelWidth / 2.0F);
                            textRect.setY((float) i * dy + ends[0].getY() + dy / 2.0F);
                            textRect.setY(textRect.getY() + tickSize);
                            baseline = 9;
                            textRect.setWidth(axis.categoryLabelWidth);
                            textRect.setHeight(axis.categoryLabelHeight);
                        } else {
                            double totalT = axis.categoryLabelHeight / 2.0F / Math.tan(realAngle) + tickSize / Math.sin(realAngle);
                            float adjust = (float) totalT;
                            if (dx > 0.0F && dy > 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - adjust - axis.categoryLabelWidth);
                                anchor = 8;
                            } else if (dx < 0.0F && dy > 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F + adjust);
                                anchor = 7;
                            } else if (dx < 0.0F && dy < 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - adjust - axis.categoryLabelWidth);
                                anchor = 8;
                            } else {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F + adjust);
                                anchor = 7;
                            }

                            textRect.setY((float) i * dy + ends[0].getY() + dy / 2.0F - axis.categoryLabelHeight / 2.0F);
                            textRect.setWidth(axis.categoryLabelWidth);
                            textRect.setHeight(axis.categoryLabelHeight);
                        }

                        if (!inside) {
                            textRect.setX(textRect.getX() - dx / 2.0F);
                            textRect.setY(textRect.getY() - dy / 2.0F);
                        }
                    }
                } else if (model.getCrossOffset() < 0 && !atMax && axis.getTickLabelPosition() == 2) {
                    if (ends[0].getY() == ends[1].getY()) {
                        textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - axis.categoryLabelWidth / 2.0F);
                        textRect.setY(ends[0].getY() - axis.categoryLabelHeight - tickSize);
                        if (!inside) {
                            textRect.setX(textRect.getX() - dx / 2.0F);
                        }

                        textRect.setWidth(axis.categoryLabelWidth);
                        textRect.setHeight(axis.categoryLabelHeight);
                    } else {
                        if (horizontal) {
                            textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - axis.categoryLabelWidth / 2.0F);
                            textRect.setY((float) i * dy + ends[0].getY() + dy / 2.0F);
                            textRect.setY(textRect.getY() - tickSize);
                            textRect.setY(textRect.getY() - axis.categoryLabelHeight);
                            baseline = 0;
                            textRect.setWidth(axis.categoryLabelWidth);
                            textRect.setHeight(axis.categoryLabelHeight);
                        } else {
                            double totalT = axis.categoryLabelHeight / 2.0F / Math.tan(realAngle) + tickSize / Math.sin(realAngle);
                            float adjust = (float) totalT;
                            if (dx > 0.0F && dy < 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - adjust - axis.categoryLabelWidth);
                                anchor = 8;
                            } else if (dx < 0.0F && dy < 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F + adjust);
                                anchor = 7;
                            } else if (dx < 0.0F && dy > 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - adjust - axis.categoryLabelWidth);
                                anchor = 8;
                            } else {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F + adjust);
                                anchor = 7;
                            }

                            textRect.setY((float) i * dy + ends[0].getY() + dy / 2.0F - axis.categoryLabelHeight / 2.0F);
                            textRect.setWidth(axis.categoryLabelWidth);
                            textRect.setHeight(axis.categoryLabelHeight);
                        }

                        if (!inside) {
                            textRect.setX(textRect.getX() - dx / 2.0F);
                            textRect.setY(textRect.getY() - dy / 2.0F);
                        }
                    }
                }

                if (!textRect.isEmpty() && textRect.getWidth() > 0.0F && textRect.getHeight() > 0.0F) {
                    drawRotatedText(canvas, Rectangle.fromFloat(textRect), label, pane.getRotation(), pane.getFont(), brush, anchor, baseline);
                }
            }
        }

        drawAxis(canvas, axis, crossPx, n);
        model.getValueAxis().isReversed();
        float axisY = ends[0].getY();
        int ledgerStartY = 9;
        if (groups != null && groups.length > 0 && entries.size() > 0 && axis.getTickLabelPosition() != 3) {
            CategoryEntry entry = (CategoryEntry) groups[0].get(0);
            String ledgerLabel = LabelFormatter2.format(axis.getChart().getWorkbook(), entry.getValue(), entry.getFormat(), entry.isFormatLinked(), model.getLocale());
            TextMeasurer.measure(axis.getChart().getRenderContext(), ledgerLabel, 0, pane.getFont(), PathBounds.toSizeF(clipBounds.getSize()), 1, 1, model.getRenderOptions());
            float lx;
            if (!axis.isReversed()) {
                lx = ends[0].getX();
            } else {
                lx = ends[1].getX();
            }

            float ly = axisY + tickSize * (float) (groups.length + 1) + axis.labelHeight;
            float baseY = axisY;
            boolean isRotated = false;
            if (ends[0].getY() == ends[1].getY()) {
                drawGroupedLabels(canvas, groups, lx, ly, tickSize, isRotated, axis, dx, pane, ledgerStartY, baseY, clipBounds, flag);
            }
        }

    }

}
