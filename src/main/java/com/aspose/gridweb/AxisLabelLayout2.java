package com.aspose.gridweb;

import com.aspose.gridweb.common.system.FloatConverter;
import com.aspose.gridweb.common.system.drawing.PointF;
import com.aspose.gridweb.common.system.drawing.Rectangle;
import com.aspose.gridweb.common.system.drawing.Rectangle2;
import com.aspose.gridweb.common.system.drawing.StringFormat;
import java.util.ArrayList;

final class AxisLabelLayout2
{
    private static int DEFAULT_GAP = 34;
    // Epsilon for numeric comparison
    private static double epsilon = 1.0E-10;
    private static float tolerance = (float) 0.01;
    /**
     * Draw grid lines for the axis.
     * @param g the graphics
     * @param axis the axis
     * @param rect the bounding rectangle
     * @param reversed whether axis is reversed
     * @param layoutContext the layout context
     */
    static void drawGridLines(Canvas g, Axis axis, Rectangle rect, boolean reversed, ChartLayoutContext layoutContext)
    {
        if(MathUtil.isEmpty(rect))
        {
            return;
        }

        // Only draw if major or minor gridlines are enabled
        if(axis.getMajorGridLines().isVisible() || axis.getMinorGridLines().isVisible())
        {
            // Calculate range and positions
            int range;
            if(reversed)
            {
                if(axis.getAxisType() == 0 || axis.getAxisType() == 2)
                {
                    range = rect.getHeight();
                }
                else
                {
                    range = rect.getWidth();
                }
            }
            else
            {
                if(axis.getAxisType() == 0 || axis.getAxisType() == 2)
                {
                    range = rect.getWidth();
                }
                else
                {
                    range = rect.getHeight();
                }
            }

            boolean dateScale = false;
            if(axis.getCategoryType() == 2 && (axis.getAxisType() == 0 || axis.getAxisType() == 2))
            {
                dateScale = true;
            }
            double max, min, major, minor;
            // If logarithmic scale, convert values into logarithms
            max = (axis.isLogarithmic() == true) ? MathUtil.log10(axis.getMaximum()) : axis.getMaximum();
            min = (axis.isLogarithmic() == true) ? MathUtil.log10(axis.getMajorUnit()) : axis.getMajorUnit();
            double from = 0;
            if(!layoutContext.isScatterChart() && (axis.getAxisType() == 0 || axis.getAxisType() == 2))
            {
                double fromValue = (int) axis.getMaximum();
                from = (int) axis.getMinimum();
                int fromTo = 0;
                // Count the categories that the range spans
                if(dateScale)
                {
                    if(axis.getChart().getChartType().isColumnType() || axis.getChart().isAxisBetweenCategories())
                    {
                        fromTo = dateDifference(axis.getBaseUnit(), (int) fromValue, (int) from, axis.getChart().isDate1904()) + 1;
                        max = addDateInterval(axis.getBaseUnit(), axis.getMajorUnitScale(), 1, (int) max, axis.getChart().isDate1904());
                    }
                    else
                    {
                        fromTo = dateDifference(axis.getBaseUnit(), (int) fromValue, (int) from, axis.getChart().isDate1904());
                        if(fromTo == 0)
                        {
                            fromTo = 1;
                        }
                    }
                }
                else
                {
                    if(axis.getChart().getChartType().isColumnType() || axis.getChart().isAxisBetweenCategories())
                    {
                        fromTo = (int) fromValue - (int) from + 1;
                        max += 1;
                    }
                    else
                    {
                        fromTo = (int) fromValue - (int) from;
                        if(fromTo == 0)
                        {
                            fromTo = 1;
                        }
                    }
                }

                // Calculate the fraction for each value
                major = (double) range / (double) fromTo;
            }
            else
            {
                // If logarithmic scale, convert values into logarithms
                double fromValue = (axis.isLogarithmic() == true) ? MathUtil.log10(axis.getMaximum()) : axis.getMaximum();
                from = (axis.isLogarithmic() == true) ? MathUtil.log10(axis.getMinimum()) : axis.getMinimum();
                major = range / (fromValue - from);
            }

            // Draw major gridlines
            if(axis.getMajorGridLines().isVisible() == true && min > 0)
            {
                for(double index = from; index <= max; )
                {
                    double value;
                    if(dateScale)
                    {
                        value = major * dateDifference(axis.getBaseUnit(), (int) index, (int) from, axis.getChart().isDate1904());
                    }
                    else
                    {
                        value = major * (index - from);
                    }

                    if(!axis.getChart().getPlotArea().getBorder().isDisplayed() || ((index != (double) from) && (index != max)))
                    {
                        if(reversed)
                        {
                            if(axis.getAxisType() == 0 || axis.getAxisType() == 2)
                            {
                                if(axis.isReverseOrder() == true)
                                {
                                    LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getY() + value), (float) rect.getRight(), (float) (rect.getY() + value), axis.getMajorGridLines());
                                }
                                else
                                {
                                    LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getBottom() - value), (float) rect.getRight(), (float) (rect.getBottom() - value), axis.getMajorGridLines());
                                }
                            }
                            else
                            {
                                if(axis.isReverseOrder() == true)
                                {
                                    LineDrawer.drawLine(g, (float) (rect.getRight() - value), (float) rect.getY(), (float) (rect.getRight() - value), (float) rect.getBottom(), axis.getMajorGridLines());
                                }
                                else
                                {
                                    LineDrawer.drawLine(g, (float) (rect.getX() + value), (float) rect.getY(), (float) (rect.getX() + value), (float) rect.getBottom(), axis.getMajorGridLines());
                                }
                            }
                        }
                        else
                        {
                            if(axis.getAxisType() == 0 || axis.getAxisType() == 2)
                            {
                                if(axis.isReverseOrder() == true)
                                {
                                    LineDrawer.drawLine(g, (float) (rect.getRight() - value), (float) rect.getY(), (float) (rect.getRight() - value), (float) rect.getBottom(), axis.getMajorGridLines());
                                }
                                else
                                {
                                    LineDrawer.drawLine(g, (float) (rect.getX() + value), (float) rect.getY(), (float) (rect.getX() + value), (float) rect.getBottom(), axis.getMajorGridLines());
                                }
                            }
                            else
                            {
                                if(axis.isReverseOrder() == true)
                                {
                                    LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getY() + value), (float) rect.getRight(), (float) (rect.getY() + value), axis.getMajorGridLines());
                                }
                                else
                                {
                                    LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getBottom() - value), (float) rect.getRight(), (float) (rect.getBottom() - value), axis.getMajorGridLines());
                                }
                            }
                        }
                    }

                    // Step to the next gridline based on the scale type
                    if(dateScale)
                    {
                        index = addDateInterval(axis.getBaseUnit(), axis.getMajorUnitScale(), (int) min, (int) index, axis.getChart().isDate1904());
                    }
                    else
                    {
                        if(!layoutContext.isScatterChart() && (axis.getAxisType() == 0 || axis.getAxisType() == 2))
                        {
                            index += min * axis.getUnitFactor();
                        }
                        else
                        {
                            index = MathUtil.add(index, min);
                        }
                    }
                }
            }

            // Draw minor gridlines, only when the scale is NOT logarithmic
            if(axis.isLogarithmic() == false)
            {
                minor = axis.getMinorUnit();

                // Draw minor gridlines only when minor > 0
                if((axis.getMinorGridLines().isVisible() == true) && (minor > 0))
                {
                    int majorSpan = 0;
                    boolean skip = false;

                    // If scale is date, find the number of base units in one major step
                    if(dateScale == true)
                    {
                        int next = addDateInterval(axis.getBaseUnit(), axis.getMajorUnitScale(), (int) min, (int) from, axis.getChart().isDate1904());
                        majorSpan = dateDifference(axis.getBaseUnit(), next, (int) from, axis.getChart().isDate1904());
                    }

                    for(double index = from; index <= max; )
                    {
                        double value;
                        skip = false;

                        // Skip minor lines that fall on a major gridline
                        if(dateScale)
                        {
                            int diff = dateDifference(axis.getBaseUnit(), (int) index, (int) from, axis.getChart().isDate1904());
                            value = major * diff;
                            if((diff % majorSpan == 0) && (axis.getMajorGridLines().isVisible() == true))
                            {
                                skip = true;
                            }
                        }
                        else
                        {
                            value = major * (index - from);
                            if((MathUtil.subtract(index, from) % min == 0) && (axis.getMajorGridLines().isVisible() == true))
                            {
                                skip = true;
                            }
                        }

                        if((!axis.getChart().getPlotArea().getBorder().isDisplayed() || ((index != (double) from) && (index != max))) && (skip == false))
                        {
                            if(reversed)
                            {
                                if(axis.getAxisType() == 0 || axis.getAxisType() == 2)
                                {
                                    if(axis.isReverseOrder() == true)
                                    {
                                        LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getY() + value), (float) rect.getRight(), (float) (rect.getY() + value), axis.getMinorGridLines());
                                    }
                                    else
                                    {
                                        LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getBottom() - value), (float) rect.getRight(), (float) (rect.getBottom() - value), axis.getMinorGridLines());
                                    }
                                }
                                else
                                {
                                    if(axis.isReverseOrder() == true)
                                    {
                                        LineDrawer.drawLine(g, (float) (rect.getRight() - value), (float) rect.getY(), (float) (rect.getRight() - value), (float) rect.getBottom(), axis.getMinorGridLines());
                                    }
                                    else
                                    {
                                        LineDrawer.drawLine(g, (float) (rect.getX() + value), (float) rect.getY(), (float) (rect.getX() + value), (float) rect.getBottom(), axis.getMinorGridLines());
                                    }
                                }
                            }
                            else
                            {
                                if(axis.getAxisType() == 0 || axis.getAxisType() == 2)
                                {
                                    if(axis.isReverseOrder() == true)
                                    {
                                        LineDrawer.drawLine(g, (float) (rect.getRight() - value), (float) rect.getY(), (float) (rect.getRight() - value), (float) rect.getBottom(), axis.getMinorGridLines());
                                    }
                                    else
                                    {
                                        LineDrawer.drawLine(g, (float) (rect.getX() + value), (float) rect.getY(), (float) (rect.getX() + value), (float) rect.getBottom(), axis.getMinorGridLines());
                                    }
                                }
                                else
                                {
                                    if(axis.isReverseOrder() == true)
                                    {
                                        LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getY() + value), (float) rect.getRight(), (float) (rect.getY() + value), axis.getMinorGridLines());
                                    }
                                    else
                                    {
                                        LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getBottom() - value), (float) rect.getRight(), (float) (rect.getBottom() - value), axis.getMinorGridLines());
                                    }
                                }
                            }
                        }

                        // Step to the next gridline based on the scale type
                        if(dateScale)
                        {
                            index = addDateInterval(axis.getBaseUnit(), axis.getMinorUnitScale(), (int) minor, (int) index, axis.getChart().isDate1904());
                        }
                        else
                        {
                            if(!layoutContext.isScatterChart() && (axis.getAxisType() == 0 || axis.getAxisType() == 2))
                            {
                                index += minor * axis.getUnitFactor();
                            }
                            else
                            {
                                index = MathUtil.add(index, minor);
                            }
                        }
                    }
                }
            }
            else
            {
                minor = axis.getMinorUnit();

                int factor = MathUtil.toInt(minor);

                // Step between powers in logarithmic space
                double step = (axis.isLogarithmic() == true) ? MathUtil.log10(minor) : minor;

                // Draw minor gridlines
                if((axis.getMinorGridLines().isVisible() == true) && (minor > 0))
                {
                    // Run through the loop for each order of power.
                    for(double index = from; index <= (max + step); )
                    {
                        // Run through the loop for values between the current and next value
                        for(int i = 1; i <= 10; i++)
                        {
                            // Calculate the value of the gridline in logarithmic space
                            double value = MathUtil.log10(Math.pow(i, factor) * Math.pow(10, index));

                            // Value 1 of each power is drawn only at the start of the scale
                            if((i == 1) && (index != from))
                            {
                                continue;
                            }

                            // Skip values beyond the maximum of the scale
                            if(!(value <= max))
                            {
                                continue;
                            }

                            // Calculate the position of gridline
                            double v = major * (value - from);

                            if(reversed)
                            {
                                if(axis.getAxisType() == 0 || axis.getAxisType() == 2)
                                {
                                    if(axis.isReverseOrder() == true)
                                    {
                                        LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getY() + v), (float) rect.getRight(), (float) (rect.getY() + v), axis.getMinorGridLines());
                                    }
                                    else
                                    {
                                        LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getBottom() - v), (float) rect.getRight(), (float) (rect.getBottom() - v), axis.getMinorGridLines());
                                    }
                                }
                                else
                                {
                                    if(axis.isReverseOrder() == true)
                                    {
                                        LineDrawer.drawLine(g, (float) (rect.getRight() - v), (float) rect.getY(), (float) (rect.getRight() - v), (float) rect.getBottom(), axis.getMinorGridLines());
                                    }
                                    else
                                    {
                                        LineDrawer.drawLine(g, (float) (rect.getX() + v), (float) rect.getY(), (float) (rect.getX() + v), (float) rect.getBottom(), axis.getMinorGridLines());
                                    }
                                }
                            }
                            else
                            {
                                if(axis.getAxisType() == 0 || axis.getAxisType() == 2)
                                {
                                    if(axis.isReverseOrder() == true)
                                    {
                                        LineDrawer.drawLine(g, (float) (rect.getRight() - v), (float) rect.getY(), (float) (rect.getRight() - v), (float) rect.getBottom(), axis.getMinorGridLines());
                                    }
                                    else
                                    {
                                        LineDrawer.drawLine(g, (float) (rect.getX() + v), (float) rect.getY(), (float) (rect.getX() + v), (float) rect.getBottom(), axis.getMinorGridLines());
                                    }
                                }
                                else
                                {
                                    if(axis.isReverseOrder() == true)
                                    {
                                        LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getY() + v), (float) rect.getRight(), (float) (rect.getY() + v), axis.getMinorGridLines());
                                    }
                                    else
                                    {
                                        LineDrawer.drawLine(g, (float) rect.getX(), (float) (rect.getBottom() - v), (float) rect.getRight(), (float) (rect.getBottom() - v), axis.getMinorGridLines());
                                    }
                                }
                            }
                        }

                        index = MathUtil.add(index, step);
                    }
                }
            }
        }
    }


    /**
     * Draw grid lines for the polar axis.
     * @param g the graphics
     * @param axis the axis
     * @param rect the bounding rectangle
     * @param sides the sides
     */
    static void drawPolarGrid(Canvas g, Axis axis, Rectangle rect, int sides)
    {
        if(MathUtil.isEmpty(rect))
        {
            return;
        }

        // Calculate the angle for start and each data point
        double beta = (2 * Math.PI) / sides;
        double alpha = Math.PI / 2;

        // Calculate the center point and the radius of circle/polygon
        double cx = ((double) rect.getX() + ((double) rect.getWidth()) / 2);
        double cy = ((double) rect.getY() + ((double) rect.getHeight()) / 2);
        new PointF((float) cx, (float) cy);
        double radius = ((double) rect.getWidth()) / 2;

        // The chart's radar axis takes its scale from its own fields
        if(axis.getChart().isRadar && axis == axis.getChart().getRadarAxis())
        {
            // Get the maximum, minimum, major and minor values for the axis
            double zero = 0, max, min, major, minor;
            max = (axis.isLogarithmic() == true) ? MathUtil.log10(axis.radarMaximum) : axis.radarMaximum;
            min = (axis.isLogarithmic() == true) ? MathUtil.log10(axis.radarMinimum) : axis.radarMinimum;
            // Draw major gridlines
            major = (axis.isLogarithmic() == true) ? MathUtil.log10(axis.radarMajorUnit) : axis.radarMajorUnit;

            // Draw gridlines only when the major is greater than zero
            if(major > zero)
            {
                for(double index = min + major; index <= max; )
                {
                    // Calculate the value
                    double value = radius * Math.abs(index - min) / (max - min);
                    double angle = alpha;

                    // Draw the lines for each radial axis
                    PointF start = PointF.empty();
                    for(int i = 0; i < sides; i++)
                    {
                        if(axis.getMajorGridLines().isVisible() == true)
                        {
                            // Calculate the end point of the line
                            double x = cx + value * Math.cos(angle);
                            double y = cy - value * Math.sin(angle);
                            PointF end = new PointF((float) x, (float) y);

                            // On the first side, start from the last vertex to close the polygon
                            if(i == 0)
                            {
                                x = cx + value * Math.cos(angle + beta);
                                y = cy - value * Math.sin(angle + beta);
                                start = new PointF((float) x, (float) y);
                            }

                            // Draw line only when either the x or y axis, the distance between
                            // starting and ending point is more than 1 pixel.
                            if(Math.abs(end.getX() - start.getX()) > 1 || Math.abs(end.getY() - start.getY()) > 1)
                            {
                                LineDrawer.drawSegment(g, end, start, axis.getMajorGridLines());
                                start = end;
                            }
                        }

                        // Step to the next angle
                        angle -= beta;
                    }

                    // Step to the next value of the grid
                    index = MathUtil.add(index, major);
                }
            }

            // Draw minor gridlines
            minor = (axis.isLogarithmic() == true) ? MathUtil.log10(axis.radarMinorUnit) : axis.radarMinorUnit;

            // Draw the line only when the minor is greater than zero
            if(minor > zero)
            {
                for(double index = min + minor; index <= max; )
                {
                    // Calculate the value
                    double value = radius * Math.abs(index - min) / (max - min);
                    double angle = alpha;

                    // Draw the lines for each radial axis
                    PointF start = PointF.empty();
                    for(int i = 0; i < sides; i++)
                    {
                        if(axis.getMinorGridLines().isVisible() == true)
                        {
                            // Calculate the end point of the line
                            double x = cx + value * Math.cos(angle);
                            double y = cy - value * Math.sin(angle);
                            PointF end = new PointF((float) x, (float) y);

                            // On the first side, start from the last vertex to close the polygon
                            if(i == 0)
                            {
                                x = cx + value * Math.cos(angle + beta);
                                y = cy - value * Math.sin(angle + beta);
                                start = new PointF((float) x, (float) y);
                            }

                            // Draw line only when either the x or y axis, the distance between
                            // starting and ending point is more than 1 pixel.
                            if(Math.abs(end.getX() - start.getX()) > 1 || Math.abs(end.getY() - start.getY()) > 1)
                            {
                                LineDrawer.drawSegment(g, end, start, axis.getMinorGridLines());
                                start = end;
                            }
                        }

                        // Step to the next angle
                        angle -= beta;
                    }

                    // Step to the next value of the grid
                    index = MathUtil.add(index, minor);
                }
            }
        }
        else
        {
            // Get the maximum, minimum, major and minor values for the axis
            double zero = 0, max, min, major, minor;
            max = axis.getActualMaximum();
            min = axis.getActualMinimum();
            // Draw major gridlines
            major = axis.getActualMajorUnit();

            // Draw gridlines only when the major is greater than zero
            if(major > zero)
            {
                for(double index = min + major; index <= max; )
                {
                    // Calculate the value
                    double value = radius * Math.abs(index - min) / (max - min);
                    double angle = alpha;

                    // Draw the lines for each radial axis
                    PointF start = PointF.empty();
                    for(int i = 0; i < sides; i++)
                    {
                        if(axis.getMajorGridLines().isVisible() == true)
                        {
                            // Calculate the end point of the line
                            double x = cx + value * Math.cos(angle);
                            double y = cy - value * Math.sin(angle);
                            PointF end = new PointF((float) x, (float) y);

                            // On the first side, start from the last vertex to close the polygon
                            if(i == 0)
                            {
                                x = cx + value * Math.cos(angle + beta);
                                y = cy - value * Math.sin(angle + beta);
                                start = new PointF((float) x, (float) y);
                            }

                            // Draw line only when either the x or y axis, the distance between
                            // starting and ending point is more than 1 pixel.
                            if(Math.abs(end.getX() - start.getX()) > 1 || Math.abs(end.getY() - start.getY()) > 1)
                            {
                                LineDrawer.drawSegment(g, end, start, axis.getMajorGridLines());
                                start = end;
                            }
                        }

                        // Step to the next angle
                        angle -= beta;
                    }

                    // Step to the next value of the grid
                    index = MathUtil.add(index, major);
                }
            }

            // Draw minor gridlines
            minor = axis.getActualMinorUnit();

            // Draw the line only when the minor is greater than zero
            if(minor > zero)
            {
                for(double index = min + minor; index <= max; )
                {
                    // Calculate the value
                    double value = radius * Math.abs(index - min) / (max - min);
                    double angle = alpha;

                    // Draw the lines for each radial axis
                    PointF start = PointF.empty();
                    for(int i = 0; i < sides; i++)
                    {
                        if(axis.getMinorGridLines().isVisible() == true)
                        {
                            // Calculate the end point of the line
                            double x = cx + value * Math.cos(angle);
                            double y = cy - value * Math.sin(angle);
                            PointF end = new PointF((float) x, (float) y);

                            // On the first side, start from the last vertex to close the polygon
                            if(i == 0)
                            {
                                x = cx + value * Math.cos(angle + beta);
                                y = cy - value * Math.sin(angle + beta);
                                start = new PointF((float) x, (float) y);
                            }

                            // Draw line only when either the x or y axis, the distance between
                            // starting and ending point is more than 1 pixel.
                            if(Math.abs(end.getX() - start.getX()) > 1 || Math.abs(end.getY() - start.getY()) > 1)
                            {
                                LineDrawer.drawSegment(g, end, start, axis.getMinorGridLines());
                                start = end;
                            }
                        }

                        // Step to the next angle
                        angle -= beta;
                    }

                    // Step to the next value of the grid
                    index = MathUtil.add(index, minor);
                }
            }
        }
    }

    /**
     * Draw axis labels and axis line.
     * @param g the graphics
     * @param axis the axis
     * @param reversed whether axis is reversed
     * @param start the start coordinate
     * @param rect the bounding rectangle
     * @param layoutContext the layout context
     * @throws Exception if error occurs
     */
    static void drawLabels(Canvas g, Axis axis, boolean reversed, float start, Rectangle rect, ChartLayoutContext layoutContext) throws Exception
    {
        if(MathUtil.isEmpty(rect))
        {
            return;
        }

        // Get the chart model associated with the axis
        ChartModel2 chartModel = axis.getChart();

        layoutContext.getSeries();

        // Get the tick label settings of the axis
        ChartPane chartPane = axis.getTickLabels();

        // Number format of the first data point
        DataPoint firstPoint = layoutContext.getDataPoints().get(0);
        String firstLabel;
        if(firstPoint != null)
        {
            firstLabel = firstPoint.getNumberFormat();
        }
        else
        {
            firstLabel = "";
        }

        boolean showSeparator = true;
        if(firstPoint != null)
        {
            showSeparator = firstPoint.isSeparatorShown();
        }

        // Use the data point's format when the tick labels are linked to the source
        boolean hasValues = false;
        if(chartPane.isSourceLinked() && firstPoint != null)
        {
            hasValues = true;
        }
        // Draw the axis line
        float lineX = start;

        LineDrawer.drawLine(g, lineX, (float) rect.getY(), lineX, (float) rect.getBottom(), axis.getAxisLine());

        int alignment;
        float x = 0;

        // Get the text layout of the axis labels
        TextLayout textLayout = axis.getLabelLayout();
        alignment = 8;

        // Find the factor of adding some pixels to the rectangle,
        // and fix the text position.
        float width = (2 * axis.getTickLength() + axis.getLabelMargin());
        // Find half of the height of text.
        float tHeight = axis.labelHeight / 2.0F;

        if(axis.labelPosition == 1)
        {
            x = rect.getX() - axis.labelWidth;
            textLayout.getFrame().area.setX((int) x - textLayout.getFrame().area.getWidth());
        }
        else if(axis.labelPosition == 2)
        {
            alignment = 7;
            x = (float) rect.getRight() + width;
            textLayout.getFrame().area.setX((int) (x + axis.labelWidth));
        }
        else if(axis.labelPosition == 3)
        {
            if(reversed)
            {
                alignment = 7;
                x = lineX + width;
                textLayout.getFrame().area.setX((int) (x + axis.labelWidth));
            }
            else
            {
                x = lineX - axis.labelWidth;
                textLayout.getFrame().area.setX((int) x - textLayout.getFrame().area.getWidth());
            }
        }

        textLayout.getFrame().area.setY(rect.getY());

        ArrayList array = axis.labelValues;

        // Get the current range of the axis
        double from = axis.getActualMaximum();
        double r0 = axis.getActualMinimum();

        double major = axis.getActualMajorUnit();
        axis.getActualMinorUnit();

        // Labels run from the last value to the first unless the order is reversed
        if(axis.isReverseOrder() == false)
        {
            for(int index = array.size() - 1; index >= 0; index--)
            {
                // Get the current value for drawing label
                double v = FloatConverter.toDouble(array.get(index));
                double labelValue = (axis.isLogarithmic() == true) ? MathUtil.pow10(v) : v;

                // Skip values whose gap to the neighbour is not the major unit
                if(index - 1 > 0)
                {
                    double before = Math.abs(MathUtil.subtract(v, FloatConverter.toDouble(array.get(index - 1))));
                    if((Math.abs(MathUtil.subtract(major, before)) / major) > epsilon)
                    {
                        continue;
                    }
                }
                else
                {
                    if(index + 1 < array.size())
                    {
                        double next = Math.abs(MathUtil.subtract(v, FloatConverter.toDouble(array.get(index + 1))));
                        if((Math.abs(MathUtil.subtract(major, next)) / major) > epsilon)
                        {
                            continue;
                        }
                    }
                }

                // Calculate the position of the label on the axis
                float y = (float) ((double) rect.getY() + ((from - v) / (from - r0)) * (double) rect.getHeight());

                // Draw the label
                if(axis.labelPosition != 0)
                {
                    // Percent scale
                    if(axis.isPercentScale())
                    {
                        labelValue = labelValue / 100;
                        firstLabel = "0%";
                    }

                    String exp = "";
                    // Apply the display unit exponent
                    double adjustedValue = (axis.isLogarithmic() == true) ? labelValue : labelValue * Math.pow(10, axis.getLabelLayout().getExponent());

                    String label = "";
                    Color foreColor;
                    if(hasValues == true)
                    {
                        // Format the label
                        label = LabelFormatter2.formatValue(axis.getChart().getFormatSettings(), adjustedValue, firstLabel, showSeparator, chartModel.isDate1904());
                        // Calculate the color for value labels
                        Color backColor = chartPane.getFontColor();
                        foreColor = LabelFormatter2.getValueColor(adjustedValue, firstLabel, backColor);
                    }
                    else
                    {
                        // Format the label
                        label = formatAxisLabel(axis, adjustedValue);
                        // Calculate the color for value labels
                        Color backColor = chartPane.getFontColor();
                        foreColor = LabelFormatter2.getValueColor(adjustedValue, chartPane.getNumberFormat(), backColor);
                    }

                    // Draw the text
                    drawRotatedTextStyled(g, Rectangle.from(new Rectangle2(x, y - tHeight, axis.labelWidth - width, axis.labelHeight)), label, chartPane.getFont(), chartPane.getRotation(), foreColor, alignment, 1, StringFormat.getGenericDefault());
                }

                // Minor ticks between logarithmic values
                if(axis.isLogarithmic() == true && index > 0)
                {
                    double v1 = FloatConverter.toDouble(array.get(index - 1));
                    double v2 = FloatConverter.toDouble(array.get(index));

                    drawScaledTicks(g, axis, reversed, lineX, rect.getY(), rect.getBottom(), v1, v2);
                }

                // Draw ticks along the axis
                drawAxisLine(g, axis, reversed, start, y);
            }
        }
        else
        {
            for(int index = 0; index < array.size(); index++)
            {
                // Get the current value for drawing label
                double v = FloatConverter.toDouble(array.get(index));
                double labelValue = (axis.isLogarithmic() == true) ? MathUtil.pow10(v) : v;

                // Skip values whose gap to the neighbour is not the major unit
                if(index - 1 > 0)
                {
                    double before = Math.abs(MathUtil.subtract(v, FloatConverter.toDouble(array.get(index - 1))));
                    if((Math.abs(MathUtil.subtract(major, before)) / major) > epsilon)
                    {
                        continue;
                    }
                }
                else
                {
                    if(index + 1 < array.size())
                    {
                        double next = Math.abs(MathUtil.subtract(v, FloatConverter.toDouble(array.get(index + 1))));
                        if((Math.abs(MathUtil.subtract(major, next)) / major) > epsilon)
                        {
                            continue;
                        }
                    }
                }

                // Calculate the position of the label on the axis
                float y = (float) ((double) rect.getY() + ((v - axis.getMinimum()) / (axis.getMaximum() - axis.getMinimum())) * (double) rect.getHeight());

                // Draw the label
                if(axis.labelPosition != 0)
                {
                    // Percent scale
                    if(axis.isPercentScale())
                    {
                        labelValue = labelValue / 100;
                        firstLabel = "0%";
                    }

                    String exp = "";
                    // Apply the display unit exponent
                    double adjustedValue = (axis.isLogarithmic() == true) ? labelValue : labelValue * Math.pow(10, axis.getLabelLayout().getExponent());

                    String label = "";
                    Color foreColor;
                    if(hasValues == true)
                    {
                        // Format the label
                        label = LabelFormatter2.formatValue(axis.getChart().getFormatSettings(), adjustedValue, firstLabel, showSeparator, chartModel.isDate1904());
                        // Calculate the color for value labels
                        Color backColor = chartPane.getFontColor();
                        foreColor = LabelFormatter2.getValueColor(adjustedValue, firstLabel, backColor);
                    }
                    else
                    {
                        // Format the label
                        label = formatAxisLabel(axis, adjustedValue);
                        // Calculate the color for value labels
                        Color backColor = chartPane.getFontColor();
                        foreColor = LabelFormatter2.getValueColor(adjustedValue, chartPane.getNumberFormat(), backColor);
                    }

                    // Draw the text
                    drawRotatedTextStyled(g, Rectangle.from(new Rectangle2(x, y - tHeight, axis.labelWidth - width, axis.labelHeight)), label, chartPane.getFont(), chartPane.getRotation(), foreColor, alignment, 1, StringFormat.getGenericDefault());
                }

                // Minor ticks between logarithmic values
                if(axis.isLogarithmic() == true && index < array.size() - 1)
                {
                    double v1 = FloatConverter.toDouble(array.get(index));
                    double v2 = FloatConverter.toDouble(array.get(index + 1));

                    drawScaledTicks(g, axis, reversed, lineX, rect.getY(), rect.getBottom(), v1, v2);
                }

                // Draw ticks along the axis
                drawAxisLine(g, axis, reversed, start, y);
            }
        }

        // Minor ticks of a linear scale
        if(axis.isLogarithmic() == false)
        {
            drawLinearTicks(g, axis, reversed, start, rect.getY(), rect.getBottom());
        }


        // Store the size of the label area
        textLayout.getFrame().setWidth(rect.getWidth());
        textLayout.getFrame().setHeight(rect.getHeight());
        ChartRefresher.refresh(axis.getChart(), textLayout);
    }

    /**
     * Draw the tick mark at a label position.
     * @param g the graphics
     * @param axis the axis
     * @param reversed whether axis is reversed
     * @param start the start coordinate
     * @param yPos the y position
     */
    private static void drawAxisLine(Canvas g, Axis axis, boolean reversed, float start, float yPos)
    {
        // Select the axis whose setting decides the tick direction
        Axis otherAxis = selectAxisByPosition(axis);

        // Based on the placement of the axes, calculate the direction of the tick along the axis of origin
        int before = 0;
        int after = 0;
        switch(axis.getMajorTickMark())
        {
            case 0:
                after = before = 1;
                break;
            case 1:
                before = 1;
                if(reversed == true)
                {
                    after = 1;
                    before = 0;
                }

                if(otherAxis.crossesAtMaximum == true)
                {
                    if(reversed == true)
                    {
                        after = 0;
                        before = 1;
                    }
                    else
                    {
                        after = 1;
                        before = 0;
                    }
                }
                break;
            case 3:
                after = 1;
                if(reversed == true)
                {
                    after = 0;
                    before = 1;
                }

                if(otherAxis.crossesAtMaximum == true)
                {
                    if(reversed == true)
                    {
                        after = 1;
                        before = 0;
                    }
                    else
                    {
                        after = 0;
                        before = 1;
                    }
                }
                break;
            default:
                break;
        }

        // Draw the tick at the position
        if(before != 0)
        {
            LineDrawer.drawLine(g, start, yPos, start + axis.getTickLength(), yPos, axis.getAxisLine());
        }

        if(after != 0)
        {
            LineDrawer.drawLine(g, start - axis.getTickLength(), yPos, start, yPos, axis.getAxisLine());
        }
    }

}
