package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.IntParser;
import com.aspose.gridweb.internal.system.ObjectConverter;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Rectangle2;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AxisLabelLayout2 {
    private static float tolerance = 0.01f;
    private static double epsilon = 1.0e-10;
    private static int DEFAULT_GAP = 34;

    static void drawAxisLabels(Canvas canvas, Axis a, boolean mirror, float axisPos,
            Rectangle pa, ChartLayoutContext ctx) throws Exception {
        if (MathUtil.isEmpty(pa))
            return;
        ctx.begin();
        ChartModel2 chart = a.getChart();
        ChartPane pane = a.getPane();
        DataPoint dp0 = ctx.getDataPoints().get(0);
        String fmt0 = (dp0 != null) ? dp0.getLabel() : "";
        boolean showPct = (dp0 != null) ? dp0.isVisible() : true;
        int labels = 0;
        if (pane.isShowAll()) {
            labels = (dp0 != null) ? 1 : 0;
        }
        LineDrawer.drawLine(canvas, pa.getX(), axisPos, pa.getRight(), axisPos, a.getLineStyle());
        AxisLayoutState als = a.getLayoutState();

        float top = 0;
        float offset = 2 * a.getPadding();

        float labelWidthHalf = a.labelWidth / 2;
        //baseline position to draw
        if (a.position == 1) {
            top = pa.getBottom() + offset;
            als.getLayout().cursor.setPosition((int) (top + a.labelHeight));
        } else if (a.position == 2) {
            top = pa.getY() - a.labelHeight;
            als.getLayout().cursor.setPosition((int) top - als.getLayout().getHeight());
        } else if (a.position == 3) {
            if (mirror) {
                top = axisPos - a.labelHeight;
                als.getLayout().cursor.setPosition((int) top - als.getLayout().getHeight());
            } else {
                top = axisPos + offset;
                als.getLayout().cursor.setPosition((int) (top + a.labelHeight));
            }
        }
        als.getLayout().cursor.setSize(pa.getRight() - als.getLayout().cursor.getSize());

        ArrayList allValues = a.values;
        a.prepareValues();
        a.prepareScale();
        double labelInterval = a.getStep();
        a.finishScale();
        double difference = 0.0000000001;
        double factoredInterval = labelInterval;
        if (!a.isReversed()) {
            for (int i = 0; i < a.values.size(); i++) {
                double d0 = (Double) a.values.get(i);
                if (i - 1 > 0) {
                    double difValue = MathUtil.difference(d0, FloatConverter.toDouble(allValues.get(i - 1)));
                    difValue = Math.abs(difValue);
                    difValue = MathUtil.difference(factoredInterval, difValue);
                    difValue = Math.abs(difValue);
                    if ((difValue / factoredInterval) > difference) {
                        continue;
                    }

                } else if (i + 1 < allValues.size()) {
                    double difValue = MathUtil.difference(d0, FloatConverter.toDouble(allValues.get(i + 1)));
                    difValue = Math.abs(difValue);
                    difValue = MathUtil.difference(factoredInterval, difValue);
                    difValue = Math.abs(difValue);
                    if ((difValue / factoredInterval) > difference) {
                        continue;
                    }
                }
                float rel = (float) (pa.getX() + ((d0 - a.getMin()) / (a.getMax() - a.getMin())) * pa.getWidth());
                if (a.position != 0) {
                    //draw text - d0
                    if (a.isPercent()) {
                        d0 = d0 / 100;
                        fmt0 = "0%";
                    }
                    String label = "";
                    Color clr = pane.getColor();

                    double dmy1 = Math.pow(10, a.getLayoutState().getDecimals());
                    d0 = d0 * dmy1;
                    if (labels != 0) {
                        label = LabelFormatter2.formatLabel(chart.getCulture(), d0, fmt0, showPct, chart.isPercentLabels());
                        clr = LabelFormatter2.colorFor(d0, fmt0, clr);
                    } else {
                        label = formatAxisLabel(a, d0);
                        clr = LabelFormatter2.colorFor(d0, pane.getAltColor(), clr);
                    }
                    drawRotatedText(canvas, Rectangle.of(new Rectangle2(rel - labelWidthHalf, top, a.labelWidth, a.labelHeight - offset)),
                            label, pane.getRotation(), pane.getFont(), clr, 1, 1);
                }
                //draw tickMark line to the axis
                drawEdgeTickMarks(canvas, a, mirror, rel, axisPos, pa);

            }
        } else {
            for (int i = a.values.size() - 1; i >= 0; i--) {
                double d0 = (Double) a.values.get(i);
                if (i - 1 > 0) {
                    double difValue = MathUtil.difference(d0, FloatConverter.toDouble(allValues.get(i - 1)));
                    difValue = Math.abs(difValue);
                    difValue = MathUtil.difference(factoredInterval, difValue);
                    difValue = Math.abs(difValue);
                    if ((difValue / factoredInterval) > difference) {
                        continue;
                    }
                } else if (i + 1 < allValues.size()) {
                    double difValue = MathUtil.difference(d0, FloatConverter.toDouble(allValues.get(i + 1)));
                    difValue = Math.abs(difValue);
                    difValue = MathUtil.difference(factoredInterval, difValue);
                    difValue = Math.abs(difValue);
                    if ((difValue / factoredInterval) > difference) {
                        continue;
                    }
                }
                float rel = (float) (pa.getX() + ((a.getMax() - d0) / (a.getMax() - a.getMin())) * pa.getWidth());
                if (a.position != 0) {
                    if (a.isPercent()) {
                        d0 = d0 / 100;
                        fmt0 = "0%";
                    }
                    String label = "";
                    Color clr = pane.getColor();

                    double dmy1 = Math.pow(10, a.getLayoutState().getDecimals());
                    d0 = d0 * dmy1;
                    if (labels != 0) {
                        label = LabelFormatter2.formatLabel(chart.getCulture(), d0, fmt0, showPct, chart.isPercentLabels());
                        clr = LabelFormatter2.colorFor(d0, fmt0, clr);
                    } else {
                        label = formatAxisLabel(a, d0);
                        clr = LabelFormatter2.colorFor(d0, pane.getAltColor(), clr);
                    }

                    drawRotatedText(canvas, Rectangle.of(new Rectangle2(rel - labelWidthHalf, top, a.labelWidth, a.labelHeight - offset)),
                            label, pane.getRotation(), pane.getFont(), clr, 1, 1);
                }
                drawEdgeTickMarks(canvas, a, mirror, rel, axisPos, pa);
            }
        }
        drawTickMarks(canvas, a, mirror, axisPos, pa.getX(), pa.getRight(), pa);
        LayoutRestorer.restore(a.getChart(), als);
    }

    private static void drawTickMarks(Canvas canvas, Axis a, boolean mirror, float axisPos, float minX,
            float maxX, Rectangle pa) {
        if (a.getTickMarkType() == 2) {
            return;
        }
        Axis opposite = selectAxisByPosition(a);
        boolean above = false;
        boolean below = false;
        switch (a.getTickMarkType()) {
            case 0:
                above = true;
                below = true;
                break;
            case 1:
                above = true;
                if (mirror) {
                    above = false;
                    below = true;
                }
                if (opposite.inverted) {
                    if (mirror) {
                        above = true;
                        below = false;
                    } else {
                        above = false;
                        below = true;
                    }
                }
                break;
            case 3:
                below = true;
                if (mirror) {
                    below = false;
                    above = true;
                }
                if (opposite.inverted) {
                    if (!mirror) {
                        above = true;
                        below = false;
                    } else {
                        above = false;
                        below = true;
                    }
                }
                break;
            default:
                break;
        }

        float p = (float) ((a.getMajorStep() / (a.getMax() - a.getMin())) * (maxX - minX));
        float start;
        if (a.isReversed()) {
            start = maxX;
            p = -p;
        } else {
            start = minX;
        }
        float d = start;
        do {
            if (above) {
                LineDrawer.drawLine(canvas, d, axisPos, d, axisPos - a.getTickLength(), a.getLineStyle());
            }
            if (below) {
                LineDrawer.drawLine(canvas, d, axisPos, d, axisPos + a.getTickLength(), a.getLineStyle());
            }
            d += p;
        } while (minX <= d && d <= maxX);
    }

    static void drawTickLabels(Canvas canvas, Axis a, boolean mirror, float axisPos,
            Rectangle pa, int labelInterval) throws Exception {
        if (MathUtil.isEmpty(pa)) {
            return;
        }
        if (a.getType() == 2) {
            drawCategoryAxis(canvas, a, mirror, axisPos, pa);
            return;
        }
        LineDrawer.drawLine(canvas, axisPos, pa.getY(), axisPos, pa.getBottom(), a.getLineStyle());

        ChartModel2 chart = a.getChart();
        float top = 0;
        float prev = 0;
        float dist = a.getPadding() + a.getTickLength() + a.getPane().getSpacing();
        float labelWidthHalf = a.labelHeight / 2;
        int dir = 8;

        float gap = 0;
        if (a.getPane().getRotation() == 0) {
            gap = a.labelHeight;
        } else if (Math.abs(a.getPane().getRotation()) == 90) {
            gap = a.labelWidth;
        }

        if (gap > a.getPane().getFont().getHeight() * 1.5f) {
            dir = 1;
        }

        //baseline position to draw
        if (a.position == 1) {
            top = pa.getX() - a.textWidth - dist;
            prev = pa.getX() - dist;
        } else if (a.position == 2) {
            top = pa.getRight() + dist;
            prev = pa.getRight() + dist;
            dir = 7;
        } else if (a.position == 3) {
            if (mirror) {
                top = axisPos + dist;
                prev = axisPos + dist;
                dir = 7;
            } else {
                top = axisPos - dist - a.textWidth;
                prev = axisPos - dist;
            }
        }

        // Number of intervals the axis height is divided into
        int divisor;
        if (!a.isCentered() && !chart.isCompact()) {
            divisor = labelInterval - 1;
            if (divisor == 0) {
                divisor = 1;
            }
        } else {
            divisor = labelInterval;
        }
        double interval2 = (double) pa.getHeight() / divisor;

        // Calculating category label text
        ArrayList list = null;
        ArrayList[] matr = null;
        ChartPane pane = a.getPane();
        if (a.getDirection() == 0) {
            list = chart.getSeriesData().getCategories();
            matr = chart.getSeriesData().getCategoryLists();
        } else {
            list = chart.getSeriesData().getSeriesList();
            matr = chart.getSeriesData().getSeriesLists();
        }
        boolean labels = false;
        if (pane.isShowAll()) {
            labels = list.size() > 0 ? true : false;
        }
        for (int i = 0; i < labelInterval; i++) {
            double y = (i + 1) * interval2;
            if (a.isCentered() || a.getChart().isCompact()) {
                y += interval2 / 2.0;
            }
            float y3 = 0;
            float y4 = 0;
            if (a.isReversed()) {
                y3 = (float) (pa.getY() + (i + 1) * interval2);
                y4 = (float) (pa.getY() + y - interval2);
            } else {
                y3 = (float) (pa.getY() + pa.getHeight() - (i + 1) * interval2);
                y4 = (float) (pa.getY() + pa.getHeight() - y + interval2);
            }
            if (a.position != 0 && (i % a.getLabelInterval() == 0) && (i < a.values.size())) {
                String label = "";
                Color clr = pane.getColor();

                //Matches format and forms label on nodes
                if (!labels) {
                    label = formatAxisLabel(a, a.values.get(i));
                    clr = LabelFormatter2.colorFor(a.values.get(i), pane.getAltColor(), clr);
                } else {
                    String fmt = "";
                    boolean showPct = false;
                    if (i < list.size()) {
                        fmt = ((CategoryEntry) list.get(i)).getLabel();
                        showPct = ((CategoryEntry) list.get(i)).isVisible();
                    }
                    label = LabelFormatter2.formatLabel(a.getChart().getCulture(), a.values.get(i),
                            fmt, showPct, chart.isPercentLabels());
                    clr = LabelFormatter2.colorFor(a.values.get(i), fmt, clr);
                }

                Rectangle2 rw = new Rectangle2(top, y4 - labelWidthHalf, a.textWidth, a.textHeight);

                //Draw labels
                if ((pane.getRotation() == 0) || (pane.getRotation() == 90)) {
                    drawRotatedText(canvas, Rectangle.of(rw), label, pane.getRotation(), pane.getFont(), clr, dir, 1);
                } else if (pane.getRotation() == -90) {
                    drawRotatedText(canvas, Rectangle.of(rw), label, pane.getRotation(), pane.getFont(), clr, dir, 1);
                } else {
                    drawFittedText(canvas, label, new PointF(prev, y4), new SizeF(a.labelWidth, a.labelHeight),
                            pane.getRotation(), pane.getFont(), clr, a.getTextStyle());
                }
            }

            //draw the first line
            if (i == 0) {
                float dmyY = 0;
                if (a.isReversed()) {
                    dmyY = pa.getY();
                } else {
                    dmyY = pa.getBottom();
                }
                if (dmyY >= pa.getY() && dmyY <= pa.getY() + pa.getHeight()) {
                    drawAxisLine(canvas, a, mirror, axisPos, dmyY);
                }
                float yAdd = dmyY;
                if (!a.isReversed()) {
                    yAdd = yAdd + (float) (interval2 * a.getTickInterval() / 2);
                } else {
                    yAdd = yAdd - (float) (interval2 * a.getTickInterval() / 2);
                }
                if (yAdd >= pa.getY() && yAdd <= pa.getY() + pa.getHeight()) {
                    drawTick(canvas, a, mirror, axisPos, yAdd, pa);
                }
            }
            if ((i + 1) % a.getTickInterval() == 0) {
                //draw axis line with opposite direction
                if (y3 >= pa.getY() && y3 <= pa.getY() + pa.getHeight()) {
                    drawAxisLine(canvas, a, mirror, axisPos, y3);
                }
                float yAdd = y3;

                //draw ticks between categories
                if (!a.isReversed()) {
                    yAdd = yAdd + (float) (interval2 * a.getTickInterval() / 2);
                } else {
                    yAdd = yAdd - (float) (interval2 * a.getTickInterval() / 2);
                }
                if (yAdd >= pa.getY() && yAdd <= pa.getY() + pa.getHeight()) {
                    drawTick(canvas, a, mirror, axisPos, yAdd, pa);
                }
            }
        }

        //Draw label rows
        if (matr != null && matr.length > 0 && list.size() > 0) {
            if (a.position != 0) {
                float labelWidth = dist * (matr.length + 1);
                boolean mirrorNeeded = false;
                float minYDmy = pa.getX();
                if (a.position == 1) {
                    top = pa.getX() - a.labelWidth - labelWidth;
                    mirrorNeeded = true;
                    minYDmy = pa.getX();
                } else if (a.position == 2) {
                    top = pa.getRight() + labelWidth + a.labelWidth;
                    mirrorNeeded = false;
                    minYDmy = pa.getRight();
                } else if (a.position == 3) {
                    if (mirror) {
                        top = axisPos + labelWidth + a.labelWidth;
                        mirrorNeeded = false;
                    } else {
                        top = axisPos - labelWidth - a.labelWidth;
                        mirrorNeeded = true;
                    }
                    minYDmy = axisPos;
                }
                float y1 = 0;
                if (!a.isReversed()) {
                    y1 = pa.getBottom();
                } else {
                    y1 = pa.getY();
                }
                drawLabelRows(canvas, matr, mirrorNeeded, a, pane, interval2, pa, dist, minYDmy, top, y1);
            }
        }
    }

    private static void drawLabelRows(Canvas canvas, ArrayList[] matr, boolean mirrorNeeded, Axis a, ChartPane p,
            double interval2, Rectangle pa, float dist, float minY, float minX, float y1)
            throws Exception {
        ChartModel2 chart = a.getChart();
        float y2 = y1;
        for (int m = 0; m < matr.length; m++) {
            float y = 0;
            Size dimW = new Size(0, 0);
            List list = matr[m];
            for (CategoryEntry entryI : (List<CategoryEntry>) list) {
                CategoryEntry entry = (CategoryEntry) entryI;
                y = (float) (countLeafNodes(entry) * interval2);

                //Calculates the size of label text
                String labelText = LabelFormatter2.formatLabel(a.getChart().getCulture(), entry.getKey(), entry.getLabel(),
                        entry.isVisible(), chart.isPercentLabels());
                dimW = TextMeasurer.measure(a.getChart().getTextContext(), labelText, 90, p.getFont(),
                        new SizeF(pa.getSize().getWidth(), y), 1, 1,
                        chart.isWordWrap());

                float minXDmy = minX;
                if (!mirrorNeeded) {
                    minXDmy -= dimW.getWidth();  //draw label and seperate
                }

                float minYDmy = 0;
                if (!a.isReversed()) {
                    minYDmy = y1 - y / 2 - dimW.getHeight() / 2;
                } else {
                    minYDmy = y1 + y / 2 - dimW.getHeight() / 2;
                }

                //draw text
                drawRotatedText(canvas, Rectangle.of(new Rectangle2(minXDmy, minYDmy, dimW.getWidth(), dimW.getHeight())),
                        labelText, 90, p.getFont(), p.getColor(), 1, 9);

                //draw seperators till axis line
                LineDrawer.drawLine(canvas, minY, y1, minX, y1, a.getLineStyle());
                float y2lcl = y1;

                if (a.getSeparatorType() != 2) {
                    float x2Dmy = minX;
                    if (mirrorNeeded) {
                        x2Dmy = minX + (dimW.getWidth() + dist);
                    } else {
                        x2Dmy = minX - (dimW.getWidth() + dist);
                    }
                    //draw pointers
                    drawRowSeparators(canvas, entry.getChildren(), minY, x2Dmy, y2lcl, a, interval2);
                }

                //change y1 abscissa according to going direction and entry height
                if (!a.isReversed()) {
                    y1 = y1 - y;
                } else {
                    y1 = y1 + y;
                }
            }
            LineDrawer.drawLine(canvas, minY, y1, minX, y1, a.getLineStyle());
            y1 = y2;

            if (mirrorNeeded) {
                minX = minX + dimW.getWidth() + dist;
            } else {
                minX = minX - dimW.getWidth() - dist;
            }
        }
    }

    private static void drawRowSeparators(Canvas canvas, TreeNodeList children, float xMin, float xMax, float top, Axis a,
            double interval2) {
        //draw pointers
        float y = top;
        for (int i = 0; i < children.size(); i++) {
            float incY = (float) (countLeafNodes((CategoryEntry) children.get(i)) * interval2);

            if (!a.isReversed()) {
                y = y - incY;
            } else {
                y = y + incY;
            }
            LineDrawer.drawLine(canvas, xMin, y, xMax, y, a.getLineStyle());
        }
    }

    private static void drawTick(Canvas canvas, Axis a, boolean mirror, float axisPos, float p,
            Rectangle pa) {
        Axis opposite = selectAxisByPosition(a);
        boolean right = false;
        boolean left = false;
        switch (a.getTickMarkType()) {
            case 0:
                right = true;
                left = true;
                break;
            case 1:
                right = true;
                left = false;
                if (mirror) {
                    right = false;
                    left = true;
                }
                if (opposite.inverted) {
                    if (mirror) {
                        right = true;
                        left = false;
                    } else {
                        right = false;
                        left = true;
                    }
                }
                break;
            case 3:
                left = true;
                if (mirror) {
                    left = false;
                    right = true;
                }
                if (opposite.inverted) {
                    if (mirror) {
                        left = true;
                        right = false;
                    } else {
                        left = false;
                        right = true;
                    }
                }
                break;
            default:
                break;
        }
        if (right) {
            LineDrawer.drawLine(canvas, axisPos, p, axisPos + a.getTickLength(), p, a.getLineStyle());
        }
        if (left) {
            LineDrawer.drawLine(canvas, axisPos - a.getTickLength(), p, axisPos, p, a.getLineStyle());
        }
    }

    private static void drawCategoryAxis(Canvas canvas, Axis a, boolean mirror, float axisPos,
            Rectangle pa) throws Exception {
        ArrayList al = a.values;
        ChartModel2 chart = a.getChart();
        LineDrawer.drawLine(canvas, axisPos, pa.getY(), axisPos, pa.getBottom(), a.getLineStyle());

        float top1 = 0;
        float dist = a.getPane().getSpacing();

        int dir = 8;

        //baseline position to draw
        if (a.position == 1) {
            top1 = pa.getX() - a.labelWidth - dist;
        } else if (a.position == 2) {
            top1 = pa.getRight() + dist;
            dir = 7;
        } else if (a.position == 3) {
            if (mirror) {
                top1 = axisPos + dist;
                dir = 7;
            } else {
                top1 = axisPos - dist - a.labelWidth;
            }
        }

        // Calculating category names
        ChartPane pane = a.getPane();
        ArrayList list = null;
        ArrayList[] matr = null;
        boolean order = false;
        if (a.getDirection() == 0) {
            list = chart.getSeriesData().getCategories();
            matr = chart.getSeriesData().getCategoryLists();
            order = chart.getSeriesData().leftFirst;
        } else {
            list = chart.getSeriesData().getSeriesList();
            matr = chart.getSeriesData().getSeriesLists();
            order = chart.getSeriesData().rightFirst;
        }
        boolean labels = false;
        if (pane.isShowAll()) {
            labels = list.size() > 0 ? true : false;
        }
        if (matr != null && matr.length > 0 && list.size() > 0) {
            labels = true;
        }

        int interm = 0;
        int maxDMY = (int) a.getMax();
        int minDMY = (int) a.getMin();
        int interval = a.getDateUnit();
        if (chart.getAxisStyle().isCentered() || chart.isCompact()) {
            interm = dateDifference(interval, maxDMY, minDMY, chart.isPercentLabels()) + 1;
        } else {
            interm = dateDifference(interval, maxDMY, minDMY, chart.isPercentLabels());
            if (interm == 0) {
                interm = 1;
            }
        }

        double delta = (double) pa.getHeight() / interm;

        float left = 0;
        float inciamentC = 0;

        float currentTick = 0;
        if (a.isReversed()) {
            currentTick = pa.getY();
        } else {
            currentTick = pa.getY() + pa.getHeight();
        }

        //Draws labels.
        for (int i = 0; i < al.size(); i++) {
            int value = IntParser.parse(ObjectConverter.cast(a.values.get(i)));
            double interm2 = dateDifference(interval, value, minDMY, chart.isPercentLabels());
            left = (float) (delta * interm2);

            //distance between 2 ticks for categorized values
            inciamentC = (float) (delta * dateDifference(interval, addDateInterval(interval, a.getRangeStart(), (int) a.getRangeEnd(), value, chart.isPercentLabels()), value, chart.isPercentLabels()));

            if (a.isCentered() || chart.isCompact()) {
                left = left + (float) (delta / 2);
            }
            float minY = 0, minX = 0;
            if (a.isReversed()) {
                currentTick += inciamentC;
                minY = pa.getY() + left;
            } else {
                currentTick -= inciamentC;
                minY = pa.getY() + pa.getHeight() - left;
            }

            minX = top1;
            minY = minY - a.labelHeight / 2;

            if (a.position != 0 && (i % a.getLabelInterval() == 0)) {
                String label = "";
                Color clr = pane.getColor();

                if (labels) {
                    if (order) { // Draws labels
                        String fmt = "";
                        boolean showPct = false;

                        label = formatAxisLabel(a, a.values.get(i));
                        clr = LabelFormatter2.colorFor(a.values.get(i), pane.getAltColor(), clr);

                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            CategoryEntry entryI = (CategoryEntry) iterator.next();
                            int[] markE = new int[] { 0 };
                            if (CategoryMatcher.matches(entryI.getKey(), chart.isPercentLabels(), markE)
                                    && markE[0] == FloatConverter.toInt(a.values.get(i))) {
                                fmt = entryI.getLabel();
                                showPct = entryI.isVisible();
                                label = LabelFormatter2.formatLabel(a.getChart().getCulture(),
                                        a.values.get(i), fmt, showPct, chart.isPercentLabels());
                                clr = LabelFormatter2.colorFor(a.values.get(i), fmt, clr);
                                break;
                            }

                        }
                    } else {
                        label = formatAxisLabel(a, a.values.get(i));
                        clr = LabelFormatter2.colorFor(a.values.get(i), pane.getAltColor(), clr);
                    }
                    drawRotatedText(canvas, Rectangle.of(new Rectangle2(minX, minY, a.labelWidth, a.labelHeight))
                            , label, pane.getRotation(), pane.getFont(), clr, dir, 1);
                } else {
                    label = formatAxisLabel(a, a.values.get(i));
                    clr = LabelFormatter2.colorFor(a.values.get(i), pane.getAltColor(), clr);
                    drawRotatedText(canvas, Rectangle.of(new Rectangle2(minX, minY, a.labelWidth, a.labelHeight))
                            , label, pane.getRotation(), pane.getFont(), clr, dir, 1);
                }
            }

            if (i == 0) {
                float dmy = 0;
                if (a.isReversed()) {
                    dmy = pa.getY();
                } else {
                    dmy = pa.getBottom();
                }
                drawAxisLine(canvas, a, mirror, axisPos, dmy);
            }
            if ((i % a.getTickInterval()) == 0 && ((currentTick + tolerance) >= pa.getY()) && ((currentTick - tolerance) <= pa.getY() + pa.getHeight())) {
                //draw dates axis lines opposite to texts
                drawAxisLine(canvas, a, mirror, axisPos, currentTick);
            }
        }

        //Draws ticks
        if (a.isReversed()) {
            currentTick = pa.getY();
        } else {
            currentTick = pa.getY() + pa.getHeight();
        }

        int minV = minDMY;
        minV = addDateInterval(interval, a.getRangeStart(), (int) a.getRangeEnd(), minV, chart.isPercentLabels());
        int minValue = minDMY;
        int maxValue = minV;
        while (true) {
            boolean internalTicks = true;
            int value = addDateInterval(interval, a.getMinorStep(), (int) a.getMajorStep(), minValue, chart.isPercentLabels());
            if (value == maxValue) {
                internalTicks = false;
                maxValue = addDateInterval(interval, a.getRangeStart(), (int) a.getRangeEnd(), maxValue, chart.isPercentLabels());
            }
            if (value >= maxValue) {
                maxValue = addDateInterval(interval, a.getRangeStart(), (int) a.getRangeEnd(), maxValue, chart.isPercentLabels());
            }

            float inciamentTick = (float) (delta * dateDifference(interval, value, minValue, chart.isPercentLabels()));

            if (a.isReversed()) {
                currentTick += inciamentTick;
            } else {
                currentTick -= inciamentTick;
            }

            if (internalTicks && currentTick >= pa.getY() && currentTick <= pa.getY() + pa.getHeight()) {
                drawTick(canvas, a, mirror, axisPos, currentTick, pa);
            }
            minValue = value;
            if (currentTick < pa.getY() || currentTick > pa.getY() + pa.getHeight()) {
                break;
            }
        }
    }

}
