package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AxisLabelLayout2 {
    private static int DEFAULT_GAP = 34;
    private static double epsilon = 1.0E-10;
    private static float tolerance = 0.01F;

    static Size layoutAxisLabels2(Canvas canvas, Axis axis, Rectangle bounds, int pointCount, boolean isVertical, ChartLayoutContext context) throws Exception {
        ArrayList labels = (ArrayList)axis.labelValues.clone();
        ChartPane tickLabels = axis.getTickLabels();
        if (!axis.isVisible()) {
            return new Size(0, 0);
        } else if (axis.getAxisKind() == 3) {
            return new Size(0, 0);
        } else if (labels.size() == 0) {
            return new Size(0, 0);
        } else if (MathUtil.isEmpty(bounds)) {
            return new Size(0, 0);
        } else {
            ChartModel2 chart = axis.getChart();
            Axis valueAxis = chart.getValueAxis();
            boolean crossesAtMinimum = false;
            if (valueAxis.getCrossesAt() == valueAxis.getMinimum()) {
                crossesAtMinimum = true;
            }

            if (chart.getSeriesIndex() < 0 && (chart.getSeriesIndex() >= 0 || crossesAtMinimum || axis.getAxisKind() != 2)) {
                return new Size(0, 0);
            } else {
                PointF[] endpoints = null;
                boolean isCategoryAxis = false;
                if (axis.getAxisType() == 0) {
                    isCategoryAxis = true;
                    endpoints = PieLabelLayout.getCategoryEndpoints(chart);
                } else {
                    endpoints = PieLabelLayout.getValueEndpoints(chart);
                }

                boolean isTimeScale = false;
                if (isCategoryAxis && axis.getCategoryType() == 2) {
                    isTimeScale = true;
                    axis.setBetweenCategories(false);
                    axis.setTickLabelSpacing(1);
                }

                boolean isHorizontal = false;
                if (endpoints[0].getY() == endpoints[1].getY()) {
                    isHorizontal = true;
                }

                int divisions = 1;
                if (isCategoryAxis) {
                    boolean betweenCategories = false;
                    if (axis.isBetweenCategories() || chart.hasBarSeries()) {
                        betweenCategories = true;
                    }

                    if (isTimeScale) {
                        int minDate = (int)chart.getDateRange().getMinimum();
                        int maxDate = (int)chart.getDateRange().getMaximum();
                        int baseUnit = axis.getBaseUnit();
                        if (betweenCategories) {
                            divisions = dateDifference(baseUnit, minDate, maxDate, axis.getChart().getDateSystem());
                            ++divisions;
                        } else {
                            divisions = dateDifference(baseUnit, minDate, maxDate, axis.getChart().getDateSystem());
                            if (divisions == 0) {
                                divisions = 1;
                            }
                        }
                    } else if (betweenCategories) {
                        divisions = pointCount;
                    } else {
                        divisions = pointCount - 1;
                        if (divisions == 0) {
                            divisions = 1;
                        }
                    }
                } else {
                    divisions = labels.size();
                }

                float stepX = Math.abs((endpoints[1].getX() - endpoints[0].getX()) / (float)divisions);
                float stepY = Math.abs((endpoints[1].getY() - endpoints[0].getY()) / (float)divisions);
                if (isCategoryAxis && isVertical) {
                    stepX = 0.0F;
                    stepY = chart.getPlotBounds().getHeight() / (float)divisions;
                }

                // Slope of the axis line in degrees
                int angle = MathUtil.toInt((endpoints[1].getX() == endpoints[0].getX() ? Math.PI / 2D
                        : Math.atan(Math.abs((endpoints[0].getY() - endpoints[1].getY()) / (endpoints[1].getX() - endpoints[0].getX())))) * 180.0D
                        / Math.PI);
                boolean isShallow = false;
                if (angle <= DEFAULT_GAP) {
                    isShallow = true;
                }

                if (isCategoryAxis) {
                    if (tickLabels.isAutoRotation() && (isHorizontal || !isShallow)) {
                        tickLabels.setAutoRotation(false);
                        tickLabels.setRotation(0);
                    }
                } else if (tickLabels.isAutoRotation() && !isShallow) {
                    tickLabels.setAutoRotation(false);
                    tickLabels.setRotation(0);
                }

                int interval = computeLabelInterval(axis);
                ArrayList entries = chart.getCategoryData().getEntries();
                ArrayList[] levels = chart.getCategoryData().getLevels();
                boolean isDateCategory = chart.getCategoryData().dateBased;
                boolean hasLevels = false;
                if (isCategoryAxis && levels != null && levels.length > 0 && entries.size() > 0) {
                    hasLevels = true;
                }

                float scale = BarSpacing.getScale(chart, isVertical);
                String text = "";
                boolean useCategoryFormats = false;
                if (isCategoryAxis) {
                    if (tickLabels.isLinkedToSource() && entries.size() > 0) {
                        useCategoryFormats = true;
                    }

                    if (levels != null && levels.length > 0 && entries.size() > 0) {
                        useCategoryFormats = true;
                    }
                }

                SizeF box = new SizeF(0.0F, 0.0F);
                int maxWidth = 0;
                int maxHeight = 0;
                int startOverhang = 0;
                int endOverhang = 0;
                if (tickLabels.isAutoRotation()) {
                    float fillFactor = 0.55F;
                    Size charSize = TextMeasurer.measureText(canvas, "a", tickLabels.getFont());
                    float maxLabelSize = measureMaxLabelSize(canvas, axis, context);

                    while (true) {
                        maxWidth = 0;
                        maxHeight = 0;
                        startOverhang = 0;
                        endOverhang = 0;
                        if (isVertical) {
                            box.setHeight(stepY * axis.getTickLabelSpacing());
                            box.setWidth(bounds.getWidth() * fillFactor);
                            if (axis.isAutoTickLabelSpacing()) {
                                if (Math.abs(tickLabels.getRotation()) == 0) {
                                    if (box.getHeight() < charSize.getHeight() && axis.getTickLabelSpacing() < labels.size()) {
                                        axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                        continue;
                                    }
                                } else if (Math.abs(tickLabels.getRotation()) == 90 && box.getHeight() < maxLabelSize && axis.getTickLabelSpacing() < labels.size()) {
                                    axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                    continue;
                                }
                            }
                        } else {
                            if (interval > axis.getTickLabelSpacing()) {
                                if (isHorizontal) {
                                    box.setWidth(stepX * interval);
                                    box.setHeight(bounds.getHeight() * fillFactor);
                                } else if (isShallow) {
                                    box.setWidth(stepX * interval);
                                    box.setHeight(bounds.getHeight() * fillFactor);
                                } else {
                                    box.setWidth(bounds.getWidth() * 0.5F);
                                    box.setHeight(stepY * interval);
                                }
                            } else if (isHorizontal) {
                                box.setWidth(stepX * axis.getTickLabelSpacing());
                                box.setHeight(bounds.getHeight() * fillFactor);
                            } else if (isShallow) {
                                box.setWidth(stepX * axis.getTickLabelSpacing());
                                box.setHeight(bounds.getHeight() * fillFactor);
                            } else {
                                box.setWidth(bounds.getWidth() * 0.5F);
                                box.setHeight(stepY * axis.getTickLabelSpacing());
                            }

                            if (axis.isAutoTickLabelSpacing()) {
                                if (Math.abs(tickLabels.getRotation()) == 0) {
                                    if (isHorizontal) {
                                        if (box.getWidth() == 0.0F) {
                                            axis.setTickLabelSpacing(labels.size());
                                            box.setWidth(bounds.getWidth() * 0.5F);
                                        } else if (box.getWidth() < maxLabelSize && axis.getTickLabelSpacing() < labels.size()) {
                                            if (isCategoryAxis) {
                                                axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                                continue;
                                            }

                                            tickLabels.setRotation(90);
                                            if (box.getWidth() < charSize.getHeight()) {
                                                axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                            }
                                            continue;
                                        }
                                    } else if (isShallow) {
                                        if (box.getWidth() < maxLabelSize && axis.getTickLabelSpacing() < labels.size()) {
                                            tickLabels.setRotation(90);
                                            if (box.getWidth() < charSize.getHeight()) {
                                                axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                            }
                                            continue;
                                        }
                                    } else if (box.getHeight() < charSize.getHeight()) {
                                        axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                        continue;
                                    }
                                } else if (Math.abs(tickLabels.getRotation()) == 90 && box.getWidth() < charSize.getHeight() && axis.getTickLabelSpacing() < labels.size()) {
                                    axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                    continue;
                                }
                            }
                        }

                        for (int index = 0; index < labels.size(); index++) {
                            if (index == 0) {
                                axis.getTickLabels().setCharacterWidth(MathUtil.roundToInt((double)(charSize.getWidth() * axis.getTickLabels().getScale() / scale)));
                            }

                            String caption = "";
                            String labelText = formatAxisLabel(axis, labels.get(index));
                            if (isCategoryAxis && useCategoryFormats) {
                                if (isTimeScale && isDateCategory) {
                                    Iterator iterator = entries.iterator();

                                    while (iterator.hasNext()) {
                                        CategoryEntry entry = (CategoryEntry)iterator.next();
                                        int[] parsed = new int[1];
                                        boolean matched = CategoryMatcher.tryParse(entry.getText(), chart.getDateSystem(), parsed);
                                        int parsedValue = parsed[0];
                                        if (matched && parsedValue == FloatConverter.toInt(labels.get(index))) {
                                            String format = entry.getFormat();
                                            boolean linked = entry.isLinked();
                                            labelText = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
                                            break;
                                        }
                                    }
                                } else {
                                    String format = "";
                                    boolean linked = false;
                                    if (index < entries.size()) {
                                        format = ((CategoryEntry)entries.get(index)).getFormat();
                                        linked = ((CategoryEntry)entries.get(index)).isLinked();
                                    }

                                    labelText = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
                                }
                            }

                            Size textSize = new Size(0, 0);
                            if (hasLevels && tickLabels.getRotation() == 0 && !isVertical) {
                                box.setWidth(box.getWidth() + 1.0F);
                            }

                            textSize = TextMeasurer.measureRotatedText(canvas, labelText, tickLabels.getRotation(), tickLabels.getFont(), box, 1, 1, chart.getRenderSettings());
                            if (textSize.getWidth() > maxWidth) {
                                maxWidth = textSize.getWidth();
                            }

                            if (textSize.getHeight() > maxHeight) {
                                maxHeight = textSize.getHeight();
                            }

                            if (index == 0) {
                                if (isVertical) {
                                    startOverhang = textSize.getHeight() / 2;
                                } else {
                                    startOverhang = textSize.getWidth() / 2;
                                }
                            }

                            if (index == labels.size() - 1) {
                                if (isVertical) {
                                    endOverhang = textSize.getHeight() / 2;
                                } else {
                                    endOverhang = textSize.getWidth() / 2;
                                }
                            }

                            if (hasLevels && index == 0 && tickLabels.getRotation() == 0 && !isVertical) {
                                break;
                            }
                        }

                        axis.maxLabelHeight = maxHeight;
                        axis.maxLabelWidth = maxWidth;
                        // Shrink the label box while the labels leave too much of it empty
                        if (isVertical) {
                            if (box.getHeight() / maxHeight > 2.0F && fillFactor > 0.2D && box.getWidth() * 4.0F / 5.0F > maxLabelSize) {
                                fillFactor = fillFactor * 4.0F / 5.0F;
                                continue;
                            }
                        } else if (!isHorizontal) {
                            if (isShallow) {
                                if (box.getWidth() / maxWidth > 2.0F && fillFactor > 0.2D) {
                                    fillFactor = fillFactor * 4.0F / 5.0F;
                                    continue;
                                }
                            } else if (box.getHeight() / maxHeight > 2.0F && fillFactor > 0.2D) {
                                fillFactor = fillFactor * 4.0F / 5.0F;
                                continue;
                            }
                        }

                        if (axis.isReversed()) {
                            int swap = startOverhang;
                            startOverhang = endOverhang;
                            endOverhang = swap;
                        }
                        break;
                    }
                } else if (tickLabels.getRotation() == 0 || Math.abs(tickLabels.getRotation()) == 90) {
                    float fillFactor = 0.55F;
                    Size charSize = TextMeasurer.measureText(canvas, "a", tickLabels.getFont());
                    float maxLabelSize = measureMaxLabelSize(canvas, axis, context);

                    while (true) {
                        maxWidth = 0;
                        maxHeight = 0;
                        startOverhang = 0;
                        endOverhang = 0;
                        if (isVertical) {
                            box.setHeight(stepY * axis.getTickLabelSpacing());
                            box.setWidth(bounds.getWidth() * fillFactor);
                            if (axis.isAutoTickLabelSpacing()) {
                                if (Math.abs(tickLabels.getRotation()) == 0) {
                                    if (box.getHeight() < charSize.getHeight() && axis.getTickLabelSpacing() < labels.size()) {
                                        axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                        continue;
                                    }
                                } else if (Math.abs(tickLabels.getRotation()) == 90 && box.getHeight() < maxLabelSize && axis.getTickLabelSpacing() < labels.size()) {
                                    axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                    continue;
                                }
                            }
                        } else {
                            if (interval > axis.getTickLabelSpacing()) {
                                if (isHorizontal) {
                                    box.setWidth(stepX * interval);
                                    box.setHeight(bounds.getHeight() * fillFactor);
                                } else if (isShallow) {
                                    box.setWidth(stepX * interval);
                                    box.setHeight(bounds.getHeight() * fillFactor);
                                } else {
                                    box.setWidth(bounds.getWidth() * 0.5F);
                                    box.setHeight(stepY * interval);
                                }
                            } else if (isHorizontal) {
                                box.setWidth(stepX * axis.getTickLabelSpacing());
                                box.setHeight(bounds.getHeight() * fillFactor);
                            } else if (isShallow) {
                                box.setWidth(stepX * axis.getTickLabelSpacing());
                                box.setHeight(bounds.getHeight() * fillFactor);
                            } else {
                                box.setWidth(bounds.getWidth() * 0.5F);
                                box.setHeight(stepY * axis.getTickLabelSpacing());
                            }

                            if (axis.isAutoTickLabelSpacing()) {
                                if (Math.abs(tickLabels.getRotation()) == 0) {
                                    if (isHorizontal) {
                                        if (box.getWidth() == 0.0F) {
                                            axis.setTickLabelSpacing(labels.size());
                                            box.setWidth(bounds.getWidth() * 0.5F);
                                        } else if (box.getWidth() < maxLabelSize && axis.getTickLabelSpacing() < labels.size()) {
                                            axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                            continue;
                                        }
                                    } else if (isShallow) {
                                        if (box.getWidth() < maxLabelSize && axis.getTickLabelSpacing() < labels.size()) {
                                            axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                            continue;
                                        }
                                    } else if (box.getHeight() < charSize.getHeight() && axis.getTickLabelSpacing() < labels.size()) {
                                        axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                        continue;
                                    }
                                } else if (Math.abs(tickLabels.getRotation()) == 90) {
                                    if (isHorizontal) {
                                        if (box.getWidth() < charSize.getHeight() && axis.getTickLabelSpacing() < labels.size()) {
                                            axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                            continue;
                                        }
                                    } else if (isShallow) {
                                        if (box.getWidth() < charSize.getHeight() && axis.getTickLabelSpacing() < labels.size()) {
                                            axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                            continue;
                                        }
                                    } else if (box.getWidth() < charSize.getHeight() && axis.getTickLabelSpacing() < labels.size()) {
                                        axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
                                        continue;
                                    }
                                }
                            }
                        }

                        for (int index = 0; index < labels.size(); index++) {
                            if (index == 0) {
                                axis.getTickLabels().setCharacterWidth(MathUtil.roundToInt((double)(charSize.getWidth() * axis.getTickLabels().getScale() / scale)));
                            }

                            String caption = "";
                            String labelText = formatAxisLabel(axis, labels.get(index));
                            if (isCategoryAxis && useCategoryFormats) {
                                if (isTimeScale && isDateCategory) {
                                    Iterator iterator = entries.iterator();

                                    while (iterator.hasNext()) {
                                        CategoryEntry entry = (CategoryEntry)iterator.next();
                                        int[] parsed = new int[1];
                                        boolean matched = CategoryMatcher.tryParse(entry.getText(), chart.getDateSystem(), parsed);
                                        int parsedValue = parsed[0];
                                        if (matched && parsedValue == FloatConverter.toInt(labels.get(index))) {
                                            String format = entry.getFormat();
                                            boolean linked = entry.isLinked();
                                            labelText = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
                                            break;
                                        }
                                    }
                                } else {
                                    String format = "";
                                    boolean linked = false;
                                    if (index < entries.size()) {
                                        format = ((CategoryEntry)entries.get(index)).getFormat();
                                        linked = ((CategoryEntry)entries.get(index)).isLinked();
                                    }

                                    labelText = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
                                }
                            }

                            Size textSize = new Size(0, 0);
                            if (hasLevels && tickLabels.getRotation() == 0 && !isVertical) {
                                box.setWidth(box.getWidth() + 1.0F);
                            }

                            textSize = TextMeasurer.measureRotatedText(canvas, labelText, tickLabels.getRotation(), tickLabels.getFont(), box, 1, 1, chart.getRenderSettings());
                            if (textSize.getWidth() > maxWidth) {
                                maxWidth = textSize.getWidth();
                            }

                            if (textSize.getHeight() > maxHeight) {
                                maxHeight = textSize.getHeight();
                            }

                            if (index == 0) {
                                if (isVertical) {
                                    startOverhang = textSize.getHeight() / 2;
                                } else {
                                    startOverhang = textSize.getWidth() / 2;
                                }
                            }

                            if (index == labels.size() - 1) {
                                if (isVertical) {
                                    endOverhang = textSize.getHeight() / 2;
                                } else {
                                    endOverhang = textSize.getWidth() / 2;
                                }
                            }
                        }

                        axis.maxLabelHeight = maxHeight;
                        axis.maxLabelWidth = maxWidth;
                        if (isVertical) {
                            if (box.getHeight() / maxHeight > 2.0F && fillFactor > 0.2D && box.getWidth() * 4.0F / 5.0F > maxLabelSize) {
                                fillFactor = fillFactor * 4.0F / 5.0F;
                                continue;
                            }
                        } else if (!isHorizontal) {
                            if (isShallow) {
                                if (box.getWidth() / maxWidth > 2.0F && fillFactor > 0.2D) {
                                    fillFactor = fillFactor * 4.0F / 5.0F;
                                    continue;
                                }
                            } else if (box.getHeight() / maxHeight > 2.0F && fillFactor > 0.2D) {
                                fillFactor = fillFactor * 4.0F / 5.0F;
                                continue;
                            }
                        }
                        break;
                    }

                    if (axis.isReversed()) {
                        int swap = startOverhang;
                        startOverhang = endOverhang;
                        endOverhang = swap;
                    }
                } else {
                    float fillFactor = 0.5F;
                    float offset = 0.0F;
                    float step;
                    if (isVertical) {
                        step = stepY;
                    } else {
                        step = stepX;
                    }

                    new Size(0, 0);

                    for (int index = 0; index < labels.size(); index++) {
                        int reverseIndex = labels.size() - 1 - index;
                        if (isVertical) {
                            if (axis.isReversed()) {
                                if (tickLabels.getRotation() > 0) {
                                    box.setWidth(bounds.getWidth() * fillFactor);
                                    box.setHeight(chart.getPlotBounds().getHeight() - index * step - step / 2.0F);
                                } else {
                                    box.setWidth(bounds.getWidth() * fillFactor);
                                    box.setHeight(chart.getPlotBounds().getHeight() - reverseIndex * step - step / 2.0F);
                                }
                            } else if (tickLabels.getRotation() > 0) {
                                box.setWidth(bounds.getWidth() * fillFactor);
                                box.setHeight(chart.getPlotBounds().getHeight() - reverseIndex * step - step / 2.0F);
                            } else {
                                box.setWidth(bounds.getWidth() * fillFactor);
                                box.setHeight(chart.getPlotBounds().getHeight() - index * step - step / 2.0F);
                            }
                        } else if (axis.isReversed()) {
                            if (tickLabels.getRotation() > 0) {
                                box.setWidth(chart.getPlotBounds().getWidth() - index * step - step / 2.0F);
                                box.setHeight(bounds.getHeight() * fillFactor);
                            } else {
                                box.setWidth(chart.getPlotBounds().getWidth() - reverseIndex * step - step / 2.0F);
                                box.setHeight(bounds.getHeight() * fillFactor);
                            }
                        } else if (tickLabels.getRotation() > 0) {
                            box.setWidth(chart.getPlotBounds().getWidth() - reverseIndex * step - step / 2.0F);
                            box.setHeight(bounds.getHeight() * fillFactor);
                        } else {
                            box.setWidth(chart.getPlotBounds().getWidth() - index * step - step / 2.0F);
                            box.setHeight(bounds.getHeight() * fillFactor);
                        }

                        if (box.getWidth() < bounds.getWidth() * fillFactor) {
                            box.setWidth(bounds.getWidth() * fillFactor);
                        }

                        if (box.getHeight() < bounds.getHeight() * fillFactor) {
                            box.setHeight(bounds.getHeight() * fillFactor);
                        }

                        if (index == 0) {
                            Size charSize = TextMeasurer.measureText(canvas, "a", tickLabels.getFont());
                            axis.getTickLabels().setCharacterWidth(MathUtil.roundToInt((double)(charSize.getWidth() * axis.getTickLabels().getScale() / scale)));
                        }

                        String caption = "";
                        String labelText = formatAxisLabel(axis, labels.get(index));
                        if (isCategoryAxis && useCategoryFormats) {
                            if (isTimeScale && isDateCategory) {
                                Iterator iterator = entries.iterator();

                                while (iterator.hasNext()) {
                                    CategoryEntry entry = (CategoryEntry)iterator.next();
                                    int[] parsed = new int[1];
                                    boolean matched = CategoryMatcher.tryParse(entry.getText(), chart.getDateSystem(), parsed);
                                    int parsedValue = parsed[0];
                                    if (matched && parsedValue == FloatConverter.toInt(labels.get(index))) {
                                        String format = entry.getFormat();
                                        boolean linked = entry.isLinked();
                                        labelText = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
                                        break;
                                    }
                                }
                            } else {
                                String format = "";
                                boolean linked = false;
                                if (index < entries.size()) {
                                    format = ((CategoryEntry)entries.get(index)).getFormat();
                                    linked = ((CategoryEntry)entries.get(index)).isLinked();
                                }

                                labelText = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
                            }
                        }

                        Size textSize = TextMeasurer.measureRotatedText(canvas, labelText, tickLabels.getRotation(), tickLabels.getFont(), box, 1, 1, chart.getRenderSettings());
                        if (textSize.getWidth() > maxWidth) {
                            maxWidth = textSize.getWidth();
                        }

                        if (textSize.getHeight() > maxHeight) {
                            maxHeight = textSize.getHeight();
                        }

                        int extent = maxWidth;
                        if (isVertical) {
                            extent = maxHeight;
                        }

                        // How far a rotated label reaches past the ends of the axis
                        float distance;
                        float overflow;
                        switch (axis.getAxisPosition()) {
                            case 0:
                                if (axis.isReversed()) {
                                    if (tickLabels.getRotation() > 0) {
                                        distance = reverseIndex * step + step / 2.0F;
                                        if (extent > distance) {
                                            overflow = extent - distance;
                                            if (overflow > startOverhang) {
                                                startOverhang = (int)overflow;
                                            }
                                        }
                                    } else {
                                        distance = index * step + step / 2.0F;
                                        if (extent > distance) {
                                            overflow = extent - distance;
                                            if (overflow > endOverhang) {
                                                endOverhang = (int)overflow;
                                            }
                                        }
                                    }
                                } else if (tickLabels.getRotation() > 0) {
                                    distance = index * step + step / 2.0F;
                                    if (extent > distance) {
                                        overflow = extent - distance;
                                        if (overflow > startOverhang) {
                                            startOverhang = (int)overflow;
                                        }
                                    }
                                } else {
                                    distance = reverseIndex * step + step / 2.0F;
                                    if (extent > distance) {
                                        overflow = extent - distance;
                                        if (overflow > endOverhang) {
                                            endOverhang = (int)overflow;
                                        }
                                    }
                                }
                                break;
                            case 1:
                                if (axis.isReversed()) {
                                    if (tickLabels.getRotation() > 0) {
                                        distance = reverseIndex * step + step / 2.0F;
                                        if (extent > distance) {
                                            overflow = extent - distance;
                                            if (overflow > startOverhang) {
                                                startOverhang = (int)overflow;
                                            }
                                        }
                                    } else {
                                        distance = index * step + step / 2.0F;
                                        if (extent > distance) {
                                            overflow = extent - distance;
                                            if (overflow > endOverhang) {
                                                endOverhang = (int)overflow;
                                            }
                                        }
                                    }
                                } else if (tickLabels.getRotation() > 0) {
                                    distance = index * step + step / 2.0F;
                                    if (extent > distance) {
                                        overflow = extent - distance;
                                        if (overflow > startOverhang) {
                                            startOverhang = (int)overflow;
                                        }
                                    }
                                } else {
                                    distance = reverseIndex * step + step / 2.0F;
                                    if (extent > distance) {
                                        overflow = extent - distance;
                                        if (overflow > endOverhang) {
                                            endOverhang = (int)overflow;
                                        }
                                    }
                                }
                                break;
                            case 2:
                                if (axis.isReversed()) {
                                    if (tickLabels.getRotation() < 0) {
                                        distance = reverseIndex * step + step / 2.0F;
                                        if (extent > distance) {
                                            overflow = extent - distance;
                                            if (overflow > startOverhang) {
                                                startOverhang = (int)overflow;
                                            }
                                        }
                                    } else {
                                        distance = index * step + step / 2.0F;
                                        if (extent > distance) {
                                            overflow = extent - distance;
                                            if (overflow > endOverhang) {
                                                endOverhang = (int)overflow;
                                            }
                                        }
                                    }
                                } else if (tickLabels.getRotation() < 0) {
                                    distance = index * step + step / 2.0F;
                                    if (extent > distance) {
                                        overflow = extent - distance;
                                        if (overflow > startOverhang) {
                                            startOverhang = (int)overflow;
                                        }
                                    }
                                } else {
                                    distance = reverseIndex * step + step / 2.0F;
                                    if (extent > distance) {
                                        overflow = extent - distance;
                                        if (overflow > endOverhang) {
                                            endOverhang = (int)overflow;
                                        }
                                    }
                                }
                                break;
                            case 3:
                                if (axis.isReversed()) {
                                    if (tickLabels.getRotation() < 0) {
                                        distance = reverseIndex * step + step / 2.0F;
                                        if (extent > distance) {
                                            overflow = extent - distance;
                                            if (overflow > startOverhang) {
                                                startOverhang = (int)overflow;
                                            }
                                        }
                                    } else {
                                        distance = index * step + step / 2.0F;
                                        if (extent > distance) {
                                            overflow = extent - distance;
                                            if (overflow > endOverhang) {
                                                endOverhang = (int)overflow;
                                            }
                                        }
                                    }
                                } else if (tickLabels.getRotation() < 0) {
                                    distance = index * step + step / 2.0F;
                                    if (extent > distance) {
                                        overflow = extent - distance;
                                        if (overflow > startOverhang) {
                                            startOverhang = (int)overflow;
                                        }
                                    }
                                } else {
                                    distance = reverseIndex * step + step / 2.0F;
                                    if (extent > distance) {
                                        overflow = extent - distance;
                                        if (overflow > endOverhang) {
                                            endOverhang = (int)overflow;
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    axis.maxLabelWidth = maxWidth;
                    axis.maxLabelHeight = maxHeight;
                }

                if (isCategoryAxis && levels != null && levels.length > 0 && entries.size() > 0) {
                    axis.setTickLabelSpacing(1);
                    int levelRotation = 0;
                    if (isVertical) {
                        levelRotation = 90;
                    }

                    for (int level = 0; level < levels.length; level++) {
                        List levelLabels = levels[level];
                        if (isVertical) {
                            box.setHeight((float)bounds.getHeight() / levelLabels.size());
                            box.setWidth(bounds.getWidth() * 0.5F);
                        } else {
                            box.setWidth((float)bounds.getWidth() / levelLabels.size());
                            box.setHeight(bounds.getHeight() * 0.5F);
                        }

                        Size levelSize = measureLabels(canvas, levelLabels, levelRotation, tickLabels, box);
                        if (isVertical) {
                            maxWidth += levelSize.getWidth();
                        } else {
                            maxHeight += levelSize.getHeight();
                        }
                    }
                }

                axis.labelAreaWidth = maxWidth;
                axis.labelAreaHeight = maxHeight;
                if (canRotateLabels(axis, context)) {
                    if (isVertical) {
                        axis.labelStartOffset = maxHeight / 2.0F;
                    } else {
                        axis.labelStartOffset = maxWidth / 2.0F;
                    }

                    axis.labelEndOffset = axis.labelStartOffset;
                } else if (shouldSkipLabelAlignment(axis, context)) {
                    axis.labelStartOffset = startOverhang;
                    axis.labelEndOffset = endOverhang;
                }

                return new Size(maxWidth, maxHeight);
            }
        }
    }

}
