package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import java.util.ArrayList;
import java.util.Iterator;
import com.aspose.gridweb.common.util.PathBounds;
import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.ObjectCast;
import java.util.List;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import java.util.Collections;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.ObjectUtil;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.drawing.system.FloatUtil;

/**
 * Draws the axes of a chart for AxisRenderer: axis lines, tick marks, grid lines and tick labels, with the label
 * layout and the date steps they need (AxisLabelLayout scales and lays out the axes and series before).
 */
final class AxisDrawing
{
    // Slope of the axis, in degrees, up to which it is drawn as a flat axis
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
                    if(CategoryMatcher.isColumnType(axis.getChart().getChartType()) || axis.getChart().isAxisBetweenCategories())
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
                    if(CategoryMatcher.isColumnType(axis.getChart().getChartType()) || axis.getChart().isAxisBetweenCategories())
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

                    if(!axis.getChart().getPlotArea().getBorder().isDisplayed() || ((index != from) && (index != max)))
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

                        if((!axis.getChart().getPlotArea().getBorder().isDisplayed() || ((index != from) && (index != max))) && (skip == false))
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
        ClassicChartModel chartModel = axis.getChart();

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
                        label = ChartNumberFormatter.formatValue(axis.getChart().getFormatSettings(), adjustedValue, firstLabel, showSeparator, chartModel.isDate1904());
                        // Calculate the color for value labels
                        Color backColor = chartPane.getFontColor();
                        foreColor = ChartNumberFormatter.getValueColor(adjustedValue, firstLabel, backColor);
                    }
                    else
                    {
                        // Format the label
                        label = formatAxisLabel(axis, adjustedValue);
                        // Calculate the color for value labels
                        Color backColor = chartPane.getFontColor();
                        foreColor = ChartNumberFormatter.getValueColor(adjustedValue, chartPane.getNumberFormat(), backColor);
                    }

                    // Draw the text
                    drawRotatedText(g, Rectangle.from(new RectangleF(x, y - tHeight, axis.labelWidth - width, axis.labelHeight)), label, chartPane.getRotation(), chartPane.getFont(), foreColor, alignment, 1, StringFormat.getGenericDefault());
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
                        label = ChartNumberFormatter.formatValue(axis.getChart().getFormatSettings(), adjustedValue, firstLabel, showSeparator, chartModel.isDate1904());
                        // Calculate the color for value labels
                        Color backColor = chartPane.getFontColor();
                        foreColor = ChartNumberFormatter.getValueColor(adjustedValue, firstLabel, backColor);
                    }
                    else
                    {
                        // Format the label
                        label = formatAxisLabel(axis, adjustedValue);
                        // Calculate the color for value labels
                        Color backColor = chartPane.getFontColor();
                        foreColor = ChartNumberFormatter.getValueColor(adjustedValue, chartPane.getNumberFormat(), backColor);
                    }

                    // Draw the text
                    drawRotatedText(g, Rectangle.from(new RectangleF(x, y - tHeight, axis.labelWidth - width, axis.labelHeight)), label, chartPane.getRotation(), chartPane.getFont(), foreColor, alignment, 1, StringFormat.getGenericDefault());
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

	private static void drawLinearTicks(Canvas canvas, Axis axis, boolean isReversed, float axisX, float x1, float x2) {
		if (axis.getMinorTickMark() == 2)
			return;
		Axis verticalAxis = selectAxisByPosition(axis);
		boolean drawRight = false, drawLeft = false;
		switch (axis.getMinorTickMark()) {
		default:
			break;
		case 0:
			drawRight = true;
			drawLeft = true;
			break;
		case 1:
			drawRight = true;
			if (isReversed) {
				drawRight = false;
				drawLeft = true;
			}
			if (verticalAxis.flipTicks)
				if (isReversed) {
					drawRight = true;
					drawLeft = false;
				} else {
					drawRight = false;
					drawLeft = true;
				}
			break;
		case 3:
			drawLeft = true;
			if (isReversed) {
				drawLeft = false;
				drawRight = true;
			}
			if (verticalAxis.flipTicks)
				if (isReversed) {
					drawLeft = true;
					drawRight = false;
				} else {
					drawRight = true;
					drawLeft = false;
				}
			break;
		}
		// distance between two minor ticks, scaled to the axis length
		float spacing1 = (float)(axis.getMinorUnit() / (axis.getMaximum() - axis.getMinimum()) * (x2 - x1));

		float startPos, spacing;
		if (axis.isPlotOrderReversed()) {
			startPos = x1;
			spacing = spacing1;
		} else {
			startPos = x2;
			spacing = -spacing1;
		}

		float pos = startPos;
		do {
			if (drawRight) {
				LineDrawer.drawLine(canvas, axisX, pos, axisX + axis.getMinorTickLength(), pos, axis.getAxisLine());
			}
			if (drawLeft) {
				LineDrawer.drawLine(canvas, axisX - axis.getMinorTickLength(), pos, axisX, pos, axis.getAxisLine());
			}
			pos = pos + spacing;
		} while (x1 <= pos && pos <= x2);
	}

	private static void drawScaledTicks(Canvas canvas, Axis axis, boolean isReversed, float axisX, float x1,
			float x2, double yMin, double yMax) {
		if (axis.getMinorTickMark() == 2)
			return;
		Axis verticalAxis = selectAxisByPosition(axis);
		boolean drawRight = false, drawLeft = false;
		switch (axis.getMinorTickMark()) {
		default:
			break;
		case 0:
			drawRight = true;
			drawLeft = true;
			break;
		case 1:
			drawRight = true;
			if (isReversed) {
				drawRight = false;
				drawLeft = true;
			}
			if (verticalAxis.flipTicks)
				if (isReversed) {
					drawRight = true;
					drawLeft = false;
				} else {
					drawRight = false;
					drawLeft = true;
				}
			break;
		case 3:
			drawLeft = true;
			if (isReversed) {
				drawLeft = false;
				drawRight = true;
			}
			if (verticalAxis.flipTicks)
				if (isReversed) {
					drawLeft = true;
					drawRight = false;
				} else {
					drawRight = true;
					drawLeft = false;
				}
			break;
		}
		double fixedY0 = axis.scaleValue(yMax);
		double fixedY1 = axis.scaleValue(yMin);
		double sd = fixedY1 / axis.getDivisionCount();
		double val = sd;
		if (!axis.isPlotOrderReversed()) {
			while (val < fixedY1 - sd * 0.5D) {
				if (val > fixedY0 + sd * 0.4D) {
					float y0 = (float)(x2 - (axis.mapToAxis(val) - axis.getAxisStart()) * (x2 - x1)
							/ (axis.getAxisEnd() - axis.getAxisStart()));
					if (drawRight)
						LineDrawer.drawLine(canvas, axisX, y0, axisX + axis.getMinorTickLength(), y0, axis.getAxisLine());
					if (drawLeft)
						LineDrawer.drawLine(canvas, axisX, y0, axisX - axis.getMinorTickLength(), y0, axis.getAxisLine());
				}
				val += sd;
			}
		} else {
			while (val < fixedY1 - sd * 0.5D) {
				if (val > fixedY0 + sd * 0.4D) {
					float y0 = (float)(x1 + (axis.mapToAxis(val) - axis.getAxisStart()) * (x2 - x1)
							/ (axis.getAxisEnd() - axis.getAxisStart()));
					if (drawRight)
						LineDrawer.drawLine(canvas, axisX, y0, axisX + axis.getMinorTickLength(), y0, axis.getAxisLine());
					if (drawLeft)
						LineDrawer.drawLine(canvas, axisX, y0, axisX - axis.getMinorTickLength(), y0, axis.getAxisLine());
				}
				val += sd;
			}
		}
	}

	static void drawAxisTicks(Canvas canvas, Axis axis, boolean isReversed, float axisX, Rectangle rectangle,
			int maxSegm, boolean secondAxis) throws Exception {
		if (MathUtil.isEmpty(rectangle)) {
			return;
		}
		if (axis.getCategoryType() == 2) {
			drawAxisLabels(canvas, axis, isReversed, axisX, rectangle);
			return;
		}

		LineDrawer.drawLine(canvas, rectangle.getX(), axisX, rectangle.getRight(), axisX,
				axis.getAxisLine());

		// label placement
		float labelPosY = 0;
		int offset = 9;
		float tickDistance = axis.getTickLabels().getOffset();
		if (axis.labelPosition != 0)
			tickDistance = tickDistance + (float)(axis.getMajorTickLength() + axis.getMinorTickLength());
		float baseLinePos = 0;
		if (axis.labelPosition == 1) // top
		{
			labelPosY = rectangle.getY() + tickDistance;
			baseLinePos = rectangle.getY() + tickDistance;
		} else if (axis.labelPosition == 2) // bottom
		{
			offset = 0;
			labelPosY = rectangle.getBottom() - tickDistance - axis.labelHeight;
			baseLinePos = rectangle.getBottom() - tickDistance;
		} else if (axis.labelPosition == 3)
			if (isReversed) // to left
			{
				labelPosY = axisX - tickDistance - axis.labelHeight;
				baseLinePos = axisX - tickDistance;
				offset = 0;
			} else // to right
			{
				labelPosY = axisX + tickDistance;
				baseLinePos = axisX + tickDistance;
			}
		ClassicChartModel chart = axis.getChart();
		chart.getCategoryData();
		ChartPane axisFont = axis.getTickLabels();
		ArrayList categoryCoords;
		ArrayList[] memberCoords;
		if (axis.getOrientation() == 0) {
			categoryCoords = chart.getCategoryData().getCategories();
			memberCoords = chart.getCategoryData().getCategoryLevels();
		} else {
			categoryCoords = chart.getCategoryData().getSecondaryCategories();
			memberCoords = chart.getCategoryData().getSecondaryCategoryLevels();
		}

		boolean isRichText = false;
		if ((axisFont.isLinkedToSource() && (categoryCoords.size() > 0))) {
			isRichText = true;
		}

		if (((memberCoords != null) && (memberCoords.length > 0) && categoryCoords.size() > 0)) {
			isRichText = true;
		}

		int countSegm = maxSegm;
		if (axis.countFromMaximum) {
			countSegm = (int)axis.getMaximum();
		}
		int countCellCoords;
		if (!axis.isBetweenCategories() && !chart.hasBarSeries()) {
			countCellCoords = countSegm - 1;
			if (countCellCoords == 0)
				countCellCoords = 1;
		} else
			countCellCoords = countSegm;

		double widthCell = (double)rectangle.getWidth() / countCellCoords;

		SizeF fittedSize = new SizeF(axis.labelWidth, axis.labelHeight);
		float prevMajorPos = -1;
		float prevMinorPos = -1;
		for (int k = 0; k < countSegm; k++) {
			// calculating axis label position on chart
			double deviation = (k + 1) * widthCell;

			if (!axis.isBetweenCategories() && !axis.getChart().hasBarSeries()) {
				deviation -= widthCell / 2.0;
			}

			float tickStart;
			float axisLabelPosX;
			float axisLabelPosY;
			if (!axis.isPlotOrderReversed()) {
				tickStart = (float)(rectangle.getX()
						+ (k + 1) * widthCell);
				axisLabelPosX = (float)(rectangle.getX()
						+ deviation - widthCell);
				axisLabelPosY = (float)(rectangle.getX()
						+ (k + 1) * widthCell - widthCell / 2.0);
			} else {
				tickStart = (float)(rectangle.getX()
						+ rectangle.getWidth() - (k + 1) * widthCell);
				axisLabelPosX = (float)(rectangle.getX()
						+ rectangle.getWidth() - deviation);
				axisLabelPosY = (float)(rectangle.getX()
						+ rectangle.getWidth() - (k + 1) * widthCell + widthCell / 2.0);
			}

			// skipped unnecessary segments
			if (axis.labelPosition != 0 && k % axis.getTickLabelSpacing() == 0 && k < axis.labels.size()) {
				Color color = axisFont.getFontColor();
				String line;
				Color labelColor;
				if (!isRichText) {
					line = formatAxisLabel(axis, axis.labels.get(k));
					labelColor = ChartNumberFormatter.getLabelColor(axis.labels.get(k), axisFont.getNumberFormat(), color);
				} else {
					String valueText = k < categoryCoords.size() ? ((CategoryEntry)categoryCoords.get(k)).getText() : "";
					boolean haveText = k < categoryCoords.size() ? ((CategoryEntry)categoryCoords.get(k)).hasText() : false;
					line = ChartNumberFormatter.formatLabel(axis.getChart().getSettings(), axis.labels.get(k), valueText,
							haveText, chart.getDateSystem());
					labelColor = ChartNumberFormatter.getLabelColor(axis.labels.get(k), valueText, color);
				}

				float lineWidth = axis.labelHeight;
				Size size = TextMeasurer.measure(canvas, line, axisFont.getRotation(), axisFont.getFont(), fittedSize,
						1, 1, chart.getRenderOptions());
				if (size.getHeight() < axis.labelHeight) {
					lineWidth = size.getHeight();
				}
				RectangleF lineBounds = new RectangleF((float)(axisLabelPosX + widthCell / 2.0 - axis.labelWidth / 2.0F),
						labelPosY, axis.labelWidth, lineWidth);

				if (axisFont.getRotation() != 0 && axisFont.getRotation() != 90 && axisFont.getRotation() != -90) {
					if (axisFont.getRotation() == 255) {
						TextMeasurer.drawText(canvas, line, axisFont.getFont(), labelColor, axisLabelPosY, labelPosY,
								axis.labelWidth, axis.labelHeight, axisFont.getTextDirection());
					} else {
						drawFittedText(canvas, line, new PointF(axisLabelPosY, baseLinePos),
								new SizeF(axis.labelWidth, lineWidth), axisFont.getRotation(),
								axisFont.getFont(), labelColor, axis.getLabelAlignment());
					}
				} else {
					int par0 = 1;
					int par1 = 1;
					if (axisFont.getRotation() != 90 && axisFont.getRotation() != -90) {
						int alignment = offset;
						RectangleF textBounds = new RectangleF(lineBounds.getX(), lineBounds.getY(),
								lineBounds.getWidth(), lineBounds.getHeight());
						// a box lower than one text line is widened to the measured single-line size
						if (textBounds.getHeight() < axisFont.getFont().getHeight()) {
							StringFormat format = new StringFormat(StringFormat.getGenericTypographic());
							format.setFormatFlags(format.getFormatFlags() | 0x800);
							SizeF measured = canvas.measureString(line, axisFont.getFont(), 10000, format);
							if (textBounds.getWidth() < measured.getWidth()) {
								textBounds.setWidth(MathUtil.toFloat((double)measured.getWidth()));
								textBounds.setHeight(MathUtil.toFloat((double)measured.getHeight()));
							}
						}
						float lineRatio = textBounds.getHeight() / axisFont.getFont().getHeight();
						if (axisFont.getRotation() == 0 && lineRatio < 1.5F && par0 == 1 && widthCell > textBounds.getWidth()) {
							textBounds.setX(textBounds.getX() - ((float)widthCell - textBounds.getWidth()) / 2.0F);
							textBounds.setWidth((float)widthCell);
						}
						drawRotatedTextInBox(canvas, textBounds, line, axisFont.getRotation(), axisFont.getFont(),
								labelColor, par0, alignment);
					} else {
						size = TextMeasurer.measure(canvas, line, axisFont.getRotation(), axisFont.getFont(),
								lineBounds.getSize(), par0, par1, chart.getRenderOptions());
						SizeF labelSize = MathUtil.measureText(canvas, chart.getRenderOptions(), line, axisFont.getFont(),
								new SizeF(lineBounds.getHeight(), lineBounds.getWidth()));
						if (chart.getOutputSettings().getFormat() == 2 &&
								(labelSize.getWidth() == 0.0F || labelSize.getHeight() == 0.0F))
							labelSize = new SizeF(size.getHeight(), axisFont.getFont().getHeight());
						RectangleF textBounds = new RectangleF(
								(float)(axisLabelPosX + widthCell / 2.0 - size.getWidth() / 2.0F),
								labelPosY, size.getWidth(), size.getHeight());
						if (axis.labelPosition == 2) {
							textBounds.setY(baseLinePos - size.getHeight());
							textBounds.setY(textBounds.getY() + (size.getHeight() - labelSize.getWidth()) / 2.0F);
						} else
							textBounds.setY(textBounds.getY() - (size.getHeight() - labelSize.getWidth()) / 2.0F);

						drawTextAligned(canvas, Rectangle.from(textBounds), line, axisFont.getRotation(),
								axisFont.getFont(), labelColor, par0, par1);
					}
				}
			}
			// extended mode for major and minor ticks with ability to show them separately
			if (k == 0) {
				float edgeStart;
				if (!axis.isPlotOrderReversed())
					edgeStart = rectangle.getX();
				else
					edgeStart = rectangle.getRight();

				if ((edgeStart >= rectangle.getX()) && (edgeStart <= rectangle.getX() + rectangle.getWidth()))
					drawEdgeTickMarks(canvas, axis, isReversed, edgeStart, axisX, rectangle);

				float centerStart;
				if (!axis.isPlotOrderReversed())
					centerStart = edgeStart - (float)(widthCell * axis.getTickMarkSpacing() / 2.0);
				else
					centerStart = edgeStart + (float)(widthCell * axis.getTickMarkSpacing() / 2.0);

				if ((centerStart > rectangle.getX()) && (centerStart < rectangle.getX() + rectangle.getWidth()))
					drawCenterTickMarks(canvas, axis, isReversed, centerStart, axisX, rectangle);
			}

			if (((k + 1) % axis.getTickMarkSpacing() == 0)) {
				if (tickStart >= rectangle.getX() && tickStart <= rectangle.getX() + rectangle.getWidth()
						&& Math.abs(prevMajorPos - tickStart) > axis.getAxisLine().getBorder()
								.getWidth() / 2.0F) {
					drawEdgeTickMarks(canvas, axis, isReversed, tickStart, axisX, rectangle);
					prevMajorPos = tickStart;
				}

				if (!axis.isPlotOrderReversed())
					tickStart -= (float)(widthCell * axis.getTickMarkSpacing() / 2.0);
				else
					tickStart += (float)(widthCell * axis.getTickMarkSpacing() / 2.0);

				if ((tickStart > rectangle.getX()) && (tickStart < rectangle.getX() + rectangle.getWidth())) {
					if (Math.abs(prevMinorPos - tickStart) > axis.getAxisLine().getBorder()
							.getWidth() / 2.0F) {
						drawCenterTickMarks(canvas, axis, isReversed, tickStart, axisX, rectangle);
						prevMinorPos = tickStart;
					}
				}
			}
		}

		// prepare drawing category labels coords
		if (((memberCoords != null) && (memberCoords.length > 0) && categoryCoords.size() > 0)
				&& (axis.labelPosition != 0)) {
			float deltaY = (memberCoords.length + 1) * tickDistance;
			CategoryEntry firstEntry = (CategoryEntry)memberCoords[0].get(0);
			String h = ChartNumberFormatter.formatLabel(axis.getChart().getSettings(), firstEntry.getValue(),
					firstEntry.getText(), firstEntry.hasText(), chart.getDateSystem());
			Size sz = TextMeasurer.measure(axis.getChart().getGraphics(), h, 0, axisFont.getFont(),
					PathBounds.toSizeF(rectangle.getSize()), 1, 1, axis.getChart().getRenderOptions());

			float secondAxisPos = 0;
			boolean centered = true;
			if (axis.labelPosition == 1) // top
			{
				labelPosY = rectangle.getY() + deltaY + axis.labelOffset;
				secondAxisPos = rectangle.getY();
				centered = false;
			} else if (axis.labelPosition == 2) // bottom
			{
				labelPosY = rectangle.getBottom() - deltaY - axis.labelOffset;
				secondAxisPos = rectangle.getBottom();
				centered = true;
			} else if (axis.labelPosition == 3) {
				if (isReversed) // to left
				{
					labelPosY = axisX - deltaY - axis.labelOffset + sz.getHeight();
					centered = true;
				} else // to right
				{
					labelPosY = axisX + deltaY + axis.labelOffset - sz.getHeight();
					centered = false;
				}
				secondAxisPos = axisX;
			}

			float firstAxisPos;
			if (!axis.isPlotOrderReversed()) {
				firstAxisPos = rectangle.getX();
			} else {
				firstAxisPos = rectangle.getRight();
			}

			drawGroupedLabels(canvas, memberCoords, firstAxisPos, labelPosY, tickDistance, centered, axis,
					widthCell, axisFont, offset, secondAxisPos, rectangle, secondAxis);
		}

	}

	private static void drawEdgeTickMarks(Canvas canvas, Axis axis, boolean isReversed, float tickX,
			float axisX, Rectangle rect) {
		Axis verticalAxis = selectAxisByPosition(axis);
		boolean drawRight = false, drawLeft = false;

		switch (axis.getMajorTickMark()) {
		default:
			break;
		case 0:
			drawRight = true;
			drawLeft = true;
			break;
		case 1:
			drawRight = true;
			if (isReversed) {
				drawRight = false;
				drawLeft = true;
			}
			if (verticalAxis.flipTicks)
				if (isReversed) {
					drawRight = true;
					drawLeft = false;
				} else {
					drawRight = false;
					drawLeft = true;
				}
			break;
		case 3:
			drawLeft = true;
			if (isReversed) {
				drawLeft = false;
				drawRight = true;
			}
			if (verticalAxis.flipTicks)
				if (isReversed) {
					drawLeft = true;
					drawRight = false;
				} else {
					drawRight = true;
					drawLeft = false;
				}
			break;
		}

		if (drawRight) {
			LineDrawer.drawLine(canvas, tickX, axisX - axis.getMajorTickLength(), tickX, axisX, axis.getAxisLine());
		}
		if (drawLeft) {
			LineDrawer.drawLine(canvas, tickX, axisX, tickX, axisX + axis.getMajorTickLength(), axis.getAxisLine());
		}

	}

	private static void drawCenterTickMarks(Canvas canvas, Axis axis, boolean isReversed, float tickX,
			float axisX, Rectangle rect) {
		Axis verticalAxis = selectAxisByPosition(axis);
		boolean drawRight = false, drawLeft = false;

		switch (axis.getMinorTickMark()) {
		default:
			break;
		case 0:
			drawRight = true;
			drawLeft = true;
			break;
		case 1:
			drawRight = true;
			if (isReversed) {
				drawRight = false;
				drawLeft = true;
			}
			if (verticalAxis.flipTicks)
				if (isReversed) {
					drawRight = true;
					drawLeft = false;
				} else {
					drawRight = false;
					drawLeft = true;
				}
			break;
		case 3:
			drawLeft = true;
			if (isReversed) {
				drawLeft = false;
				drawRight = true;
			}
			if (verticalAxis.flipTicks)
				if (isReversed) {
					drawLeft = true;
					drawRight = false;
				} else {
					drawRight = true;
					drawLeft = false;
				}
			break;
		}

		if (drawRight) {
			LineDrawer.drawLine(canvas, tickX, axisX - axis.getMinorTickLength(), tickX, axisX, axis.getAxisLine());
		}
		if (drawLeft) {
			LineDrawer.drawLine(canvas, tickX, axisX, tickX, axisX + axis.getMinorTickLength(), axis.getAxisLine());
		}
	}

	private static void drawAxisLabels(Canvas canvas, Axis axis, boolean isReversed, float axisX,
			Rectangle rectangle) throws Exception {
		ArrayList axisLabels = axis.labels;
		ClassicChartModel chart = axis.getChart();

		LineDrawer.drawLine(canvas, rectangle.getX(), axisX, rectangle.getRight(), axisX, axis.getAxisLine());
		float pos1 = 0, constOffset = axis.getTickLabels().getOffset();
		if (axis.labelPosition != 0)
			constOffset = constOffset + (float)axis.getMajorTickLength();
		float baseLinePos = 0;
		if (axis.labelPosition == 1) // top
		{
			pos1 = rectangle.getY() + constOffset;
			baseLinePos = rectangle.getY() + constOffset;
		} else if (axis.labelPosition == 2) // bottom
		{
			pos1 = rectangle.getBottom() - constOffset - axis.labelHeight;
			baseLinePos = rectangle.getBottom() - constOffset;
		} else if (axis.labelPosition == 3)
			if (isReversed) // to left
			{
				pos1 = axisX - constOffset - axis.labelHeight;
				baseLinePos = axisX - constOffset;
			} else // to right
			{
				pos1 = axisX + constOffset;
				baseLinePos = axisX + constOffset;
			}

		ChartPane axisFont = axis.getTickLabels();
		ArrayList categoryCoords;
		ArrayList[] memberCoords;
		boolean showCategories;
		if (axis.getOrientation() == 0) {
			categoryCoords = chart.getCategoryData().getCategories();
			memberCoords = chart.getCategoryData().getCategoryLevels();
			showCategories = chart.getCategoryData().showCategoryNames;
		} else {
			categoryCoords = chart.getCategoryData().getSecondaryCategories();
			memberCoords = chart.getCategoryData().getSecondaryCategoryLevels();
			showCategories = chart.getCategoryData().showSecondaryCategoryNames;
		}
		boolean isRichText = false;
		if ((axisFont.isLinkedToSource() && (categoryCoords.size() > 0))) {
			isRichText = true;
		}

		if (((memberCoords != null) && (memberCoords.length > 0) && categoryCoords.size() > 0)) {
			isRichText = true;
		}
		int maxVal = (int)axis.getMaximum();
		int minVal = (int)axis.getMinimum();
		int diff = axis.getBaseUnitScale();
		int countCellCoords;
		if (!chart.getCategoryAxis().isBetweenCategories() && !chart.hasBarSeries()) {
			countCellCoords = dateDifference(diff, maxVal, minVal, axis.getChart().getDateSystem());
			if (countCellCoords == 0)
				countCellCoords = 1;
		} else
			countCellCoords = dateDifference(diff, maxVal, minVal, axis.getChart().getDateSystem()) + 1;

		double widthCell = (double)rectangle.getWidth() / countCellCoords;

		float lblPos;
		if (axis.isPlotOrderReversed()) {
			lblPos = rectangle.getX() + rectangle.getWidth();
		} else
			lblPos = rectangle.getX();

		SizeF fitterSize = new SizeF(axis.dateLabelWidth, axis.labelHeight);
		for (int k = 0; k < axisLabels.size(); k++) {
			int labelValue = IntParser.parse(StringConverter.convert(axis.labels.get(k)));

			float increment = (float)(widthCell * dateDifference(diff, labelValue, minVal, axis.getChart().getDateSystem()));
			float intervalIncrement = (float)(widthCell * dateDifference(diff,
					addDateInterval(axis.getBaseUnitScale(), axis.getMajorUnitScale(), (int)axis.getMajorUnit(), labelValue,
							axis.getChart().getDateSystem()), labelValue, axis.getChart().getDateSystem()));

			if (axis.isBetweenCategories() || chart.hasBarSeries())
				increment += (float)(widthCell / 2.0);

			float currElementPos;
			float ticksPos;
			if (axis.isPlotOrderReversed()) {
				currElementPos = rectangle.getX() + rectangle.getWidth() - increment;
				ticksPos = currElementPos;
				lblPos -= intervalIncrement;
			} else {
				currElementPos = rectangle.getX() + increment;
				ticksPos = currElementPos;
				lblPos += intervalIncrement;
			}
			// skipped unnecessary segments
			if (axis.labelPosition != 0 && k % axis.getTickLabelSpacing() == 0) {
				Color color = axisFont.getFontColor();
				String line;
				Color labelColor;
				if (isRichText && showCategories) {
					line = formatAxisLabel(axis, axis.labels.get(k));
					labelColor = ChartNumberFormatter.getLabelColor(axis.labels.get(k), axisFont.getNumberFormat(), color);
					// find category def
					for (Iterator iterator = categoryCoords.iterator(); iterator.hasNext();) {
						CategoryEntry catEntry = (CategoryEntry)iterator.next();
						int[] catSet = { 0 };
						if (CategoryMatcher.tryParseInt(catEntry.getValue(), chart.getDateSystem(), catSet)
								&& catSet[0] == FloatConverter.toInt(axis.labels.get(k))) {
							String valueText = catEntry.getText();
							boolean haveText = catEntry.hasText();
							line = ChartNumberFormatter.formatLabel(axis.getChart().getSettings(), axis.labels.get(k),
									valueText, haveText, chart.getDateSystem());
							labelColor = ChartNumberFormatter.getLabelColor(axis.labels.get(k), valueText, labelColor);
							break;
						}
					}
				} else {
					line = formatAxisLabel(axis, axis.labels.get(k));
					labelColor = ChartNumberFormatter.getLabelColor(axis.labels.get(k), axisFont.getNumberFormat(), color);
				}

				float lineWidth = axis.labelHeight;
				Size size = TextMeasurer.measure(canvas, line, axisFont.getRotation(), axisFont.getFont(), fitterSize,
						1, 1, chart.getRenderOptions());
				if (size.getHeight() < axis.labelHeight) {
					lineWidth = size.getHeight();
				}

				if (axisFont.getRotation() == 0) {
					int par0 = 1;
					int par1 = 1;
					size = TextMeasurer.measure(canvas, line, axisFont.getRotation(), axisFont.getFont(),
							fitterSize, 1, 1, chart.getRenderOptions());
					if (size.getHeight() < axis.labelHeight) {
						lineWidth = size.getHeight();
					}
					drawTextAligned(canvas,
							Rectangle.from(
									new RectangleF(currElementPos - axis.dateLabelWidth / 2.0F, pos1, axis.dateLabelWidth, lineWidth)),
							line, axisFont.getRotation(), axisFont.getFont(), labelColor, par0, par1);

				} else if (axisFont.getRotation() != 90 && axisFont.getRotation() != -90) {
					drawFittedText(canvas, line, new PointF(ticksPos, baseLinePos),
							new SizeF(axis.dateLabelWidth, lineWidth), axisFont.getRotation(),
							axisFont.getFont(), labelColor, axis.getLabelAlignment());
				} else {
					drawTextAligned(canvas,
							Rectangle.from(
									new RectangleF(currElementPos - axis.dateLabelWidth / 2.0F, pos1, axis.dateLabelWidth, lineWidth)),
							line, axisFont.getRotation(), axisFont.getFont(), labelColor, 1, 1);
				}
			}
			if (k == 0) {
				float edgePos;
				if (!axis.isPlotOrderReversed())
					edgePos = rectangle.getX();
				else
					edgePos = rectangle.getRight();

				drawEdgeTickMarks(canvas, axis, isReversed, edgePos, axisX, rectangle);
			}

			if (k % axis.getTickMarkSpacing() == 0 && lblPos + tolerance >= rectangle.getX()
					&& lblPos - tolerance <= rectangle.getX() + rectangle.getWidth()) {
				drawEdgeTickMarks(canvas, axis, isReversed, lblPos, axisX, rectangle);
			}
		}

		// minor ticks between the major date intervals
		float minorPos;
		if (axis.isPlotOrderReversed()) {
			minorPos = rectangle.getX() + rectangle.getWidth();
		} else
			minorPos = rectangle.getX();

		int segment = minVal;
		int insChecker = addDateInterval(axis.getBaseUnitScale(), axis.getMajorUnitScale(), (int)axis.getMajorUnit(),
				minVal, axis.getChart().getDateSystem());
		do {
			boolean insInt = true;
			int nn = addDateInterval(axis.getBaseUnitScale(), axis.getMinorUnitScale(), (int)axis.getMinorUnit(),
					segment, axis.getChart().getDateSystem());
			if (nn == insChecker) {
				// a minor tick that falls on a major one is not drawn
				insInt = false;
				insChecker = addDateInterval(axis.getBaseUnitScale(), axis.getMajorUnitScale(), (int)axis.getMajorUnit(),
						insChecker, axis.getChart().getDateSystem());
			}
			if (nn >= insChecker) {
				insChecker = addDateInterval(axis.getBaseUnitScale(), axis.getMajorUnitScale(), (int)axis.getMajorUnit(),
						insChecker, axis.getChart().getDateSystem());
			}
			float step = (float)(widthCell * dateDifference(diff, nn, segment, axis.getChart().getDateSystem()));
			if (axis.isPlotOrderReversed())
				minorPos -= step;
			else
				minorPos += step;

			if (insInt && minorPos >= rectangle.getX() && minorPos <= rectangle.getX() + rectangle.getWidth()) {
				drawCenterTickMarks(canvas, axis, isReversed, minorPos, axisX, rectangle);
			}
			segment = nn;
		} while (minorPos >= rectangle.getX() && minorPos <= rectangle.getX() + rectangle.getWidth());

	}

    static void drawAxisLabels(Canvas canvas, Axis a, boolean mirror, float axisPos,
            Rectangle pa, ChartLayoutContext ctx) throws Exception {
        if (MathUtil.isEmpty(pa))
            return;
        ctx.begin();
        ClassicChartModel chart = a.getChart();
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
                        label = ChartNumberFormatter.formatLabel(chart.getCulture(), d0, fmt0, showPct, chart.isPercentLabels());
                        clr = ChartNumberFormatter.colorFor(d0, fmt0, clr);
                    } else {
                        label = formatAxisLabel(a, d0);
                        clr = ChartNumberFormatter.colorFor(d0, pane.getAltColor(), clr);
                    }
                    drawRotatedText(canvas, Rectangle.of(new RectangleF(rel - labelWidthHalf, top, a.labelWidth, a.labelHeight - offset)),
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
                        label = ChartNumberFormatter.formatLabel(chart.getCulture(), d0, fmt0, showPct, chart.isPercentLabels());
                        clr = ChartNumberFormatter.colorFor(d0, fmt0, clr);
                    } else {
                        label = formatAxisLabel(a, d0);
                        clr = ChartNumberFormatter.colorFor(d0, pane.getAltColor(), clr);
                    }

                    drawRotatedText(canvas, Rectangle.of(new RectangleF(rel - labelWidthHalf, top, a.labelWidth, a.labelHeight - offset)),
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

        ClassicChartModel chart = a.getChart();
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
                    clr = ChartNumberFormatter.colorFor(a.values.get(i), pane.getAltColor(), clr);
                } else {
                    String fmt = "";
                    boolean showPct = false;
                    if (i < list.size()) {
                        fmt = ((CategoryEntry) list.get(i)).getLabel();
                        showPct = ((CategoryEntry) list.get(i)).isVisible();
                    }
                    label = ChartNumberFormatter.formatLabel(a.getChart().getCulture(), a.values.get(i),
                            fmt, showPct, chart.isPercentLabels());
                    clr = ChartNumberFormatter.colorFor(a.values.get(i), fmt, clr);
                }

                RectangleF rw = new RectangleF(top, y4 - labelWidthHalf, a.textWidth, a.textHeight);

                //Draw labels
                if ((pane.getRotation() == 0) || (pane.getRotation() == 90)) {
                    drawRotatedText(canvas, Rectangle.of(rw), label, pane.getRotation(), pane.getFont(), clr, dir, 1);
                } else if (pane.getRotation() == -90) {
                    drawRotatedText(canvas, Rectangle.of(rw), label, pane.getRotation(), pane.getFont(), clr, dir, 1);
                } else {
                    drawFittedText(canvas, label, new PointF(prev, y4), new SizeF(a.labelWidth, a.labelHeight),
                            pane.getRotation(), pane.getFont(), clr, a.getLabelAlignment());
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
        ClassicChartModel chart = a.getChart();
        float y2 = y1;
        for (int m = 0; m < matr.length; m++) {
            float y = 0;
            Size dimW = new Size(0, 0);
            List list = matr[m];
            for (CategoryEntry entryI : (List<CategoryEntry>) list) {
                CategoryEntry entry = entryI;
                y = (float) (countLeafNodes(entry) * interval2);

                //Calculates the size of label text
                String labelText = ChartNumberFormatter.formatLabel(a.getChart().getCulture(), entry.getKey(), entry.getLabel(),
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
                drawRotatedText(canvas, Rectangle.of(new RectangleF(minXDmy, minYDmy, dimW.getWidth(), dimW.getHeight())),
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
        ClassicChartModel chart = a.getChart();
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
            int value = IntParser.parse(ObjectCast.cast(a.values.get(i)));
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
                        clr = ChartNumberFormatter.colorFor(a.values.get(i), pane.getAltColor(), clr);

                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            CategoryEntry entryI = (CategoryEntry) iterator.next();
                            int[] markE = new int[] { 0 };
                            if (CategoryMatcher.matches(entryI.getKey(), chart.isPercentLabels(), markE)
                                    && markE[0] == FloatConverter.toInt(a.values.get(i))) {
                                fmt = entryI.getLabel();
                                showPct = entryI.isVisible();
                                label = ChartNumberFormatter.formatLabel(a.getChart().getCulture(),
                                        a.values.get(i), fmt, showPct, chart.isPercentLabels());
                                clr = ChartNumberFormatter.colorFor(a.values.get(i), fmt, clr);
                                break;
                            }

                        }
                    } else {
                        label = formatAxisLabel(a, a.values.get(i));
                        clr = ChartNumberFormatter.colorFor(a.values.get(i), pane.getAltColor(), clr);
                    }
                    drawRotatedText(canvas, Rectangle.of(new RectangleF(minX, minY, a.labelWidth, a.labelHeight))
                            , label, pane.getRotation(), pane.getFont(), clr, dir, 1);
                } else {
                    label = formatAxisLabel(a, a.values.get(i));
                    clr = ChartNumberFormatter.colorFor(a.values.get(i), pane.getAltColor(), clr);
                    drawRotatedText(canvas, Rectangle.of(new RectangleF(minX, minY, a.labelWidth, a.labelHeight))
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

  static void drawDataLabels(Canvas graphics, Axis axis, boolean labelsAbove, float axisY, Rectangle plotArea, ChartLayoutContext context) throws Exception
  {
    if (MathUtil.isEmpty(plotArea))
      return;

    ClassicChartModel chart = axis.getChart();

    LineDrawer.drawLine(graphics, plotArea.getX(), axisY, plotArea.getRight(), axisY, axis.getAxisLine());

    DisplayUnitLabel unitLabel = axis.getDisplayUnitLabel();

    float labelTop = 0.0F;
    float offset = axis.getTickLabels().getOffset();

    if (axis.labelSide == 1)
    {
      labelTop = plotArea.getBottom() + offset;
      unitLabel.getFrame().bounds.setY((int)(labelTop + axis.labelHeight));
    }
    else if (axis.labelSide == 2)
    {
      labelTop = plotArea.getY() - offset - axis.labelHeight;
      unitLabel.getFrame().bounds.setY((int)labelTop - unitLabel.getFrame().bounds.getHeight());
    }
    else if (axis.labelSide == 3)
    {
      if (labelsAbove)
      {
        labelTop = axisY - offset - axis.labelHeight;
        unitLabel.getFrame().bounds.setY((int)labelTop - unitLabel.getFrame().bounds.getHeight());
      }
      else
      {
        labelTop = axisY + offset;
        unitLabel.getFrame().bounds.setY((int)(labelTop + axis.labelHeight));
      }
    }
    unitLabel.getFrame().bounds.setX(plotArea.getRight() - unitLabel.getFrame().bounds.getWidth());

    ChartPane tickLabels = axis.getTickLabels();

    DataPoint firstPoint = context.getPoints().getPoint(0);
    String format = "";

    if (firstPoint != null)
      format = firstPoint.getNumberFormat();

    boolean formatLinked = true;

    if (firstPoint != null)
      formatLinked = firstPoint.isNumberFormatLinked();

    int formatFromSource = 0;

    if ((tickLabels.isLinkedToSource()) && (firstPoint != null))
      formatFromSource = 1;

    ArrayList values = axis.values;

    double max = axis.isLogScale() ? MathUtil.toLogScale(axis.getMaxValue()) : axis.getMaxValue();
    double min = axis.isLogScale() ? MathUtil.toLogScale(axis.getMinValue()) : axis.getMinValue();
    double majorUnit = axis.isLogScale() ? MathUtil.toLogScale(axis.getMajorUnit()) : axis.getMajorUnit();

    if (!axis.isPlotOrderReversed())
    {
      for (int j = 0; j < values.size(); j++)
      {
        double value = FloatConverter.toDouble(values.get(j));
        double displayValue;
        if (axis.isLogScale())
          displayValue = MathUtil.fromLogScale(value);
        else {
          displayValue = value;
        }
        // only values one major unit away from their neighbour get a label
        double difference;
        if (j - 1 > 0)
        {
          difference = MathUtil.subtract(value, FloatConverter.toDouble(values.get(j - 1)));

          if (Math.abs(difference) != majorUnit)
            continue; 
        } else if (j + 1 < values.size()) {
          difference = MathUtil.subtract(value, FloatConverter.toDouble(values.get(j + 1)));

          if (Math.abs(difference) != majorUnit) {
            continue;
          }
        }

        float position = (float)(plotArea.getX() + (value - min) / (max - min) * plotArea.getWidth());
        if (axis.labelSide != 0)
        {
          String emptyText = "";

          Color defaultColor = tickLabels.getFontColor();
          double labelValue = axis.isLogScale() ? displayValue : displayValue * Math.pow(10.0D, axis.getDisplayUnitLabel().getPowerOfTen());
          String text;
          Color color;
          if (formatFromSource != 0) {
            text = ChartNumberFormatter.format(axis.getChart().getFormatContext(), Double.valueOf(labelValue), format, formatLinked, chart.getFormatFlags());

            color = ChartNumberFormatter.getColor(Double.valueOf(labelValue), format, defaultColor);
          }
          else {
            text = formatAxisLabel(axis, Double.valueOf(labelValue));
            color = ChartNumberFormatter.getColor(Double.valueOf(labelValue), tickLabels.getNumberFormat(), defaultColor);
          }
          drawRotatedText(graphics, Rectangle.round(new RectangleF(position - axis.labelWidth / 2.0F, labelTop, axis.labelWidth, axis.labelHeight)), text, tickLabels.getRotation(), tickLabels.getFont(), color, 1, 1);
        }

        drawTick(graphics, axis, labelsAbove, position, axisY, plotArea);
      }
    }
    else
    {
      for (int k = values.size() - 1; k >= 0; k--)
      {
        double value = FloatConverter.toDouble(values.get(k));
        double displayValue;
        if (axis.isLogScale())
          displayValue = MathUtil.fromLogScale(value);
        else {
          displayValue = value;
        }
        double difference;
        if (k - 1 > 0)
        {
          difference = MathUtil.subtract(value, FloatConverter.toDouble(values.get(k - 1)));

          if (Math.abs(difference) != majorUnit)
            continue; 
        } else if (k + 1 < values.size()) {
          difference = MathUtil.subtract(value, FloatConverter.toDouble(values.get(k + 1)));

          if (Math.abs(difference) != majorUnit) {
            continue;
          }
        }

        float position = (float)(plotArea.getX() + (max - value) / (max - min) * plotArea.getWidth());
        if (axis.labelSide != 0)
        {
          String emptyText = "";

          Color defaultColor = tickLabels.getFontColor();
          double labelValue = axis.isLogScale() ? displayValue : displayValue * Math.pow(10.0D, axis.getDisplayUnitLabel().getPowerOfTen());
          String text;
          Color color;
          if (formatFromSource != 0) {
            text = ChartNumberFormatter.format(axis.getChart().getFormatContext(), Double.valueOf(labelValue), format, formatLinked, chart.getFormatFlags());

            color = ChartNumberFormatter.getColor(Double.valueOf(labelValue), format, defaultColor);
          }
          else {
            text = formatAxisLabel(axis, Double.valueOf(labelValue));
            color = ChartNumberFormatter.getColor(Double.valueOf(labelValue), tickLabels.getNumberFormat(), defaultColor);
          }
          drawRotatedText(graphics, Rectangle.round(new RectangleF(position - axis.labelWidth / 2.0F, labelTop, axis.labelWidth, axis.labelHeight)), text, tickLabels.getRotation(), tickLabels.getFont(), color, 1, 1);
        }

        drawTick(graphics, axis, labelsAbove, position, axisY, plotArea);
      }
    }

    drawTickMarks(graphics, axis, labelsAbove, axisY, plotArea.getX(), plotArea.getRight(), plotArea);

    UnitLabelRenderer.draw(axis.getChart(), unitLabel);
  }

  static void drawRadialLabels(AxisLabelInfo graphics, ChartSet chartSet, Axis axis, Rectangle plotArea)
    throws Exception
  {
    if (MathUtil.isEmpty(plotArea))
      return;

    int i = (axis.getTickLabelPosition() == 3) ? 0 : 1;
    if (i == 0)
    {
      return;
    }

    ClassicChartModel chart = axis.getChart();
    ChartPane tickLabels = axis.getTickLabels();

    chartSet.getLayoutContext(0);

    ArrayList entries;
    if (axis.getAxisGroup() == 0)
    {
      entries = chart.getCategoryData().getPrimaryEntries();
      chart.getCategoryData().refreshPrimary();
    }
    else {
      entries = chart.getCategoryData().getSecondaryEntries();
      chart.getCategoryData().refreshSecondary();
    }

    float offset = axis.getTickLabels().getOffset();
    int count = CategoryMatcher.countCategories(chartSet.getCategories());
    double step = 6.283185307179586D / count;
    double centerX = plotArea.getX() + plotArea.getWidth() / 2.0D;
    double centerY = plotArea.getY() + plotArea.getHeight() / 2.0D;

    new PointF((float)centerX, (float)centerY);

    double startAngle = 1.57079632679489661923D + step;
    double radius = plotArea.getWidth() / 2.0D;
    // with many categories only every n-th one gets a label
    int stride = (int)Math.ceil((count - (count / 2 / 50 - 1)) / 2.0D / 50.0D);
    for (int m = 0; (m < count) && (m < axis.values.size()); m += stride)
    {
      double angle = startAngle - (m + 1) * step;
      double labelAngle;
      if (axis.isPlotOrderReversed())
        labelAngle = startAngle + (m - 1) * step;
      else {
        labelAngle = angle;
      }

      String emptyText = "";

      Color defaultColor = tickLabels.getFontColor();

      SizeF layoutSize = new SizeF(axis.labelWidth, axis.labelHeight);
      String text;
      Color color;
      if ((tickLabels.isLinkedToSource()) && (entries.size() > 0))
      {
        String emptyFormat = "";
        int unusedIndex = 0;

        String entryFormat = m < entries.size() ? ((CategoryEntry)entries.get(m)).getFormat() : "";
        boolean entryLinked = m < entries.size() ? ((CategoryEntry)entries.get(m)).isFormatLinked() : false;

        text = ChartNumberFormatter.format(axis.getChart().getFormatContext(), axis.values.get(m), entryFormat, entryLinked, chart.getFormatFlags());

        color = ChartNumberFormatter.getColor(axis.values.get(m), entryFormat, defaultColor);
      }
      else {
        text = formatAxisLabel(axis, axis.values.get(m));

        color = ChartNumberFormatter.getColor(axis.values.get(m), tickLabels.getNumberFormat(), defaultColor);
      }

      TextFont font = tickLabels.getFont();
      int rotation = tickLabels.getRotation();

      Size size = TextMeasurer.measureText(axis.getChart().getMeasureGraphics(), text, rotation, font, layoutSize, 1, 1, chart.getRenderOptions());

      double dx = (radius + offset) * Math.cos(labelAngle);
      double dy = (radius + offset) * Math.sin(labelAngle);

      // shift the label box so that it sits outside the circle at its angle
      double labelDegrees = (axis.isPlotOrderReversed() ? -1 : 1) * labelAngle / 3.141592653589793D * 180.0D;
      if ((labelDegrees >= -135.0D) && (labelDegrees <= -45.0D))
      {
        dx = (float)(dx + (labelDegrees - -45.0D) * size.getWidth() / 90.0D);
      }
      else if ((labelDegrees <= -225.0D) && (labelDegrees >= -270.0D))
      {
        dx = (float)(dx - (labelDegrees - -315.0D) * size.getWidth() / 90.0D);
      }
      else if ((labelDegrees <= 90.0D) && (labelDegrees >= 45.0D))
      {
        dx = (float)(dx - (labelDegrees - 45.0D) * size.getWidth() / 90.0D);
      }
      else if ((labelDegrees <= -135.0D) && (labelDegrees >= -225.0D))
      {
        dx -= size.getWidth();
      }
      double degrees = angle / 3.141592653589793D * 180.0D;
      if ((degrees >= -225.0D) && (degrees <= -135.0D))
      {
        dy = (float)(dy - (degrees - -135.0D) * size.getHeight() / 90.0D);
      }
      else if ((degrees >= -45.0D) && (degrees <= 45.0D))
      {
        dy = (float)(dy + (degrees + 45.0D) * size.getHeight() / 90.0D);
      }
      else if (((degrees <= -225.0D) && (degrees >= -270.0D)) || ((degrees <= 90.0D) && (degrees >= 45.0D)))
      {
        dy += size.getHeight();
      }
      drawRotatedText(graphics, new Rectangle((int)(centerX + dx), (int)(centerY - dy), size.getWidth(), size.getHeight()), text, rotation, font, color, 1, 1);
    }
  }

  static void drawRadarAxis(AxisLabelInfo graphics, ChartSet chartSet, Axis axis, Rectangle plotArea)
    throws Exception
  {
    if (MathUtil.isEmpty(plotArea))
      return;

    if (!axis.isVisible())
      return;

    ClassicChartModel chart = axis.getChart();
    ChartLayoutContext context = chartSet.getLayoutContext(0);
    ChartPane tickLabels = axis.getTickLabels();
    DataPoint firstPoint = context.getPoints().getPoint(0);

    int formatFromSource = 0;

    if ((tickLabels.isLinkedToSource()) && (firstPoint != null))
      formatFromSource = 1;

    int count = CategoryMatcher.countCategories(chartSet.getCategories());
    double step = 6.283185307179586D / count;
    double centerX = plotArea.getX() + plotArea.getWidth() / 2.0D;
    double centerY = plotArea.getY() + plotArea.getHeight() / 2.0D;
    PointF center = new PointF((float)centerX, (float)centerY);
    double angle = 1.5707963267948966D + step;
    double radius = plotArea.getWidth() / 2.0F;

    // spokes from the center to every category
    for (int j = 0; j < count; j++)
    {
      angle -= step;
      double degrees = angle / 3.141592653589793D * 180.0D;
      double endX = centerX + radius * Math.cos(angle);
      double endY = centerY - radius * Math.sin(angle);
      LineDrawer.drawSegment(graphics, new PointF((float)endX, (float)endY), center, axis.getAxisLine());
    }

    double unusedValue = 0.0D;
    Collections.sort(axis.values);
    double max = axis.getScaleMax();
    double min = axis.getScaleMin();
    double majorUnit = axis.getScaleMajorUnit();
    axis.getScaleMinorUnit();
    ArrayList values = axis.values;

    // value labels along the vertical spoke
    if (axis.isVisible() && axis.getTickLabelPosition() != 3)
    {
      for (int j = 0; j < axis.values.size(); j++)
      {
        double value = FloatConverter.toDouble(values.get(j));
        double displayValue = axis.isLogScale() ? MathUtil.fromLogScale(value) : value;
        if (j - 1 > 0 ? Math.abs(MathUtil.subtract(value, FloatConverter.toDouble(values.get(j - 1)))) == majorUnit
            : j + 1 >= values.size() || Math.abs(MathUtil.subtract(value, FloatConverter.toDouble(values.get(j + 1)))) == majorUnit)
        {
          double distance = radius * Math.abs(value - min) / (max - min);
          double pointX = centerX + distance * Math.cos(1.5707963267948966D);
          double pointY = centerY - distance * Math.sin(1.5707963267948966D);
          double labelValue = axis.isLogScale() ? displayValue : displayValue * Math.pow(10.0D, axis.getDisplayUnitLabel().getPowerOfTen());
          String text = formatAxisLabel(axis, Double.valueOf(labelValue));
          Color defaultColor = axis.getTickLabels().getFontColor();
          Color color = ChartNumberFormatter.getColor(Double.valueOf(labelValue), axis.getTickLabels().getNumberFormat(), defaultColor);
          if (formatFromSource != 0)
          {
            text = ChartNumberFormatter.format(axis.getChart().getFormatContext(), Double.valueOf(labelValue), firstPoint.getValueNumberFormat(), firstPoint.isValueNumberFormatLinked(), chart.getFormatFlags());
            color = ChartNumberFormatter.getColor(Double.valueOf(labelValue), firstPoint.getValueNumberFormat(), color);
          }
          TextFont font = axis.getTickLabels().getFont();
          int rotation = axis.getTickLabels().getRotation();
          Size size = TextMeasurer.measureTextInBounds(axis.getChart().getMeasureGraphics(), text, rotation, font, plotArea.getSize(), 1, 1, chart.getRenderOptions());
          size.setWidth(size.getWidth() + axis.getLabelPadding() * 2);
          double textX = pointX - size.getWidth() - axis.getChart().getWidth() * 0.011D;
          double textY = pointY - size.getHeight() / 2;
          drawTextAlignedStyled(graphics, new Rectangle((int)textX, (int)textY, size.getWidth(), size.getHeight()), text, rotation, font, color, 1, 1, StringFormat.getDefault());
          double rightAngle = 1.5707963267948966D;
        }
      }
    }

    // tick marks on every spoke at each major and minor unit
    Axis scaleAxis = axis;
    if (scaleAxis.getChart().fixedScale && scaleAxis == scaleAxis.getChart().getValueAxis())
    {
      double origin = 0.0D;
      double scaleMax = scaleAxis.isLogScale() ? MathUtil.toLogScale(scaleAxis.fixedMax) : scaleAxis.fixedMax;
      double scaleMin = scaleAxis.isLogScale() ? MathUtil.toLogScale(scaleAxis.fixedMin) : scaleAxis.fixedMin;
      double scaleMajor = scaleAxis.isLogScale() ? MathUtil.toLogScale(scaleAxis.fixedMajorUnit) : scaleAxis.fixedMajorUnit;
      double scaleMinor = scaleAxis.isLogScale() ? MathUtil.toLogScale(scaleAxis.fixedMinorUnit) : scaleAxis.fixedMinorUnit;
      if (scaleMajor > 0.0D)
      {
        for (double level = scaleMin + scaleMajor; level <= scaleMax; level = MathUtil.add(level, scaleMajor))
        {
          double distance = radius * Math.abs(level - scaleMin) / (scaleMax - scaleMin);
          double spokeAngle = 1.5707963267948966D;
          PointF.empty();
          for (int j = 0; j < count; j++)
          {
            if (!scaleAxis.getMajorGridLines().isVisible() && scaleAxis.getMajorTickMark() != 2 && !scaleAxis.getMinorGridLines().isVisible() && scaleAxis.isVisible())
            {
              double halfAngle = Math.atan(scaleAxis.getMajorTickLength() / distance);
              double reach = Math.sqrt(Math.pow(distance, 2.0D) + Math.pow(scaleAxis.getMajorTickLength(), 2.0D));
              double startX = centerX + reach * Math.cos(spokeAngle + halfAngle);
              double startY = centerY - reach * Math.sin(spokeAngle + halfAngle);
              PointF start = new PointF((float)startX, (float)startY);
              double endX = centerX + reach * Math.cos(spokeAngle - halfAngle);
              double endY = centerY - reach * Math.sin(spokeAngle - halfAngle);
              LineDrawer.drawSegment(graphics, start, new PointF((float)endX, (float)endY), scaleAxis.getAxisLine());
            }
            spokeAngle -= step;
          }
        }
      }
      if (scaleMinor > 0.0D)
      {
        for (double level = scaleMin + scaleMinor; level <= scaleMax; level = MathUtil.add(level, scaleMinor))
        {
          double distance = radius * Math.abs(level - scaleMin) / (scaleMax - scaleMin);
          double spokeAngle = 1.5707963267948966D;
          PointF.empty();
          for (int j = 0; j < count; j++)
          {
            if (!scaleAxis.getMinorGridLines().isVisible() && scaleAxis.getMinorTickMark() != 2 && scaleAxis.isVisible())
            {
              double halfAngle = Math.atan(scaleAxis.getMinorTickLength() / distance);
              double reach = Math.sqrt(Math.pow(distance, 2.0D) + Math.pow(scaleAxis.getMinorTickLength(), 2.0D));
              double startX = centerX + reach * Math.cos(spokeAngle + halfAngle);
              double startY = centerY - reach * Math.sin(spokeAngle + halfAngle);
              PointF start = new PointF((float)startX, (float)startY);
              double endX = centerX + reach * Math.cos(spokeAngle - halfAngle);
              double endY = centerY - reach * Math.sin(spokeAngle - halfAngle);
              LineDrawer.drawSegment(graphics, start, new PointF((float)endX, (float)endY), scaleAxis.getAxisLine());
            }
            spokeAngle -= step;
          }
        }
      }
    }
    else
    {
      double origin = 0.0D;
      double scaleMax = scaleAxis.getScaleMax();
      double scaleMin = scaleAxis.getScaleMin();
      double scaleMajor = scaleAxis.getScaleMajorUnit();
      double scaleMinor = scaleAxis.getScaleMinorUnit();
      if (scaleMajor > 0.0D)
      {
        for (double level = scaleMin + scaleMajor; level <= scaleMax; level = MathUtil.add(level, scaleMajor))
        {
          double distance = radius * Math.abs(level - scaleMin) / (scaleMax - scaleMin);
          double spokeAngle = 1.5707963267948966D;
          PointF.empty();
          for (int j = 0; j < count; j++)
          {
            if (!scaleAxis.getMajorGridLines().isVisible() && scaleAxis.getMajorTickMark() != 2 && !scaleAxis.getMinorGridLines().isVisible() && scaleAxis.isVisible())
            {
              double halfAngle = Math.atan(scaleAxis.getMajorTickLength() / distance);
              double reach = Math.sqrt(Math.pow(distance, 2.0D) + Math.pow(scaleAxis.getMajorTickLength(), 2.0D));
              double startX = centerX + reach * Math.cos(spokeAngle + halfAngle);
              double startY = centerY - reach * Math.sin(spokeAngle + halfAngle);
              PointF start = new PointF((float)startX, (float)startY);
              double endX = centerX + reach * Math.cos(spokeAngle - halfAngle);
              double endY = centerY - reach * Math.sin(spokeAngle - halfAngle);
              LineDrawer.drawSegment(graphics, start, new PointF((float)endX, (float)endY), scaleAxis.getAxisLine());
            }
            spokeAngle -= step;
          }
        }
      }
      if (scaleMinor > 0.0D)
      {
        for (double level = scaleMin + scaleMinor; level <= scaleMax; level = MathUtil.add(level, scaleMinor))
        {
          double distance = radius * Math.abs(level - scaleMin) / (scaleMax - scaleMin);
          double spokeAngle = 1.5707963267948966D;
          PointF.empty();
          for (int j = 0; j < count; j++)
          {
            if (!scaleAxis.getMinorGridLines().isVisible() && scaleAxis.getMinorTickMark() != 2 && scaleAxis.isVisible())
            {
              double halfAngle = Math.atan(scaleAxis.getMinorTickLength() / distance);
              double reach = Math.sqrt(Math.pow(distance, 2.0D) + Math.pow(scaleAxis.getMinorTickLength(), 2.0D));
              double startX = centerX + reach * Math.cos(spokeAngle + halfAngle);
              double startY = centerY - reach * Math.sin(spokeAngle + halfAngle);
              PointF start = new PointF((float)startX, (float)startY);
              double endX = centerX + reach * Math.cos(spokeAngle - halfAngle);
              double endY = centerY - reach * Math.sin(spokeAngle - halfAngle);
              LineDrawer.drawSegment(graphics, start, new PointF((float)endX, (float)endY), scaleAxis.getAxisLine());
            }
            spokeAngle -= step;
          }
        }
      }
    }
  }

  static Size measureLabelSize(AxisLabelInfo graphics, Axis axis, ChartLayoutContext context, boolean vertical)
    throws Exception
  {
    if ((!axis.isVisible()) || (axis.getTickLabelPosition() == 3) || (axis.getChart().getPlotArea().isManualLayout()))
    {
      return new Size(0, 0);
    }

    ClassicChartModel chart = axis.getChart();

    DataPoint firstPoint = context.getPoints().getPoint(0);
    context.prepare();

    ChartPane tickLabels = axis.getTickLabels();
    String format = "";

    if (firstPoint != null)
      format = firstPoint.getValueNumberFormat();

    boolean formatLinked = true;

    if (firstPoint != null)
      formatLinked = firstPoint.isValueNumberFormatLinked();

    int formatFromSource = 0;

    if ((tickLabels.isLinkedToSource()) && (firstPoint != null))
      formatFromSource = 1;

    int maxWidth = 0;
    int maxHeight = 0;

    ArrayList values = axis.labels;

    double max = axis.isLogScale() ? MathUtil.toLogScale(axis.getMaxValue()) : axis.getMaxValue();
    double min = axis.isLogScale() ? MathUtil.toLogScale(axis.getMinValue()) : axis.getMinValue();
    double majorUnit = axis.isLogScale() ? MathUtil.toLogScale(axis.getMajorUnit()) : axis.getMajorUnit();

    double tinyValue = 1.000000E-010D;
    for (int m = 0; m < axis.labels.size(); m++)
    {
      double value = FloatConverter.toDouble(values.get(m));
      double displayValue;
      if (axis.isLogScale())
        displayValue = MathUtil.fromLogScale(value);
      else {
        displayValue = value;
      }
      double difference;
      double distance;
      if (m - 1 > 0)
      {
        difference = MathUtil.subtract(value, FloatConverter.toDouble(values.get(m - 1)));

        distance = Math.abs(difference);
        double deviation = Math.abs(MathUtil.subtract(majorUnit, distance));
        if (deviation / majorUnit > 1.000000E+010D) {
          continue;
        }
      } else if (m + 1 < values.size()) {
        difference = MathUtil.subtract(value, FloatConverter.toDouble(values.get(m + 1)));

        distance = Math.abs(difference);
        double deviation = Math.abs(MathUtil.subtract(majorUnit, distance));
        if (deviation / tinyValue > 1.000000E+010D) {
          continue;
        }
      }

      if (axis.isPercentScale())
      {
        format = "0%";
        displayValue /= 100.0D;
      }

      String emptyText = "";

      double labelValue = displayValue;

      if (!axis.isLogScale())
      {
        labelValue *= Math.pow(10.0D, axis.getDisplayUnitLabel().getPowerOfTen());
      }

      Color defaultColor = tickLabels.getFontColor();
      String text;
      if (formatFromSource != 0) {
        text = ChartNumberFormatter.format(chart.getFormatContext(), Double.valueOf(labelValue), format, formatLinked, chart.getFormatFlags());

        ChartNumberFormatter.getColor(Double.valueOf(labelValue), format, defaultColor);
      }
      else {
        text = formatAxisLabel(axis, Double.valueOf(labelValue));

        ChartNumberFormatter.getColor(Double.valueOf(labelValue), tickLabels.getNumberFormat(), defaultColor);
      }

      Size.empty();

      Size size = TextMeasurer.measureTextInBounds(chart.getMeasureGraphics(), text, tickLabels.getRotation(), tickLabels.getFont(), chart.getPlotArea().bounds.getSize(), 1, 1, chart.getRenderOptions());

      size.setWidth(size.getWidth() + 2 * axis.getLabelPadding());
      if (size.getWidth() > maxWidth)
        maxWidth = size.getWidth();
      if (size.getHeight() > maxHeight) {
        maxHeight = size.getHeight();
      }
    }
    // room for the major tick marks on both sides
    if (vertical)
    {
      maxHeight += (int)(2.0F * axis.getMajorTickLength() + 0.5D);
    }
    else {
      maxWidth += (int)(2.0F * axis.getMajorTickLength() + 0.5D);
    }

    axis.labelWidth = maxWidth;
    axis.labelHeight = maxHeight;
    return new Size(maxWidth, maxHeight);
  }

	static Size layoutAxisLabels(Canvas g, Axis axis, Rectangle rect, int major, boolean isXAxes, ChartLayoutContext context) throws Exception
	{
		if (!axis.isVisible() || axis.getTickLabelPosition() == 3 || MathUtil.isEmpty(rect))
			return new Size(0, 0);

		boolean isDateAxis = false;
		if (axis.getCategoryType() == 2)
		{
			isDateAxis = true;
			axis.setBetweenCategories(false);
			axis.setTickLabelSpacing(1);
		}

		ArrayList labels = (ArrayList)axis.values.clone();
		if (axis.isLogarithmic())
		{
			for (int i = 0; i < labels.size(); i++)
				labels.set(i, MathUtil.fromLogScale(FloatConverter.toDouble(labels.get(i))));
		}
		ClassicChartModel model = axis.getChart();

		ArrayList entries;
		ArrayList[] entryGroups;
		boolean canUseEntryLabels;
		if (axis.getAxisGroup() == 0)
		{
			entries = model.getCategoryData().getPrimaryEntries();
			entryGroups = model.getCategoryData().getPrimaryGroups();
			canUseEntryLabels = model.getCategoryData().primaryLabelsFormatted;
		}
		else
		{
			entries = model.getCategoryData().getSecondaryEntries();
			entryGroups = model.getCategoryData().getSecondaryGroups();
			canUseEntryLabels = model.getCategoryData().secondaryLabelsFormatted;
		}
		boolean useEntryLabels = false;
		if (entryGroups != null && entryGroups.length > 0 && entries.size() > 0 && axis.labelLevels != 0)
		{
			useEntryLabels = true;
		}
		ChartPane labelPane = axis.getTickLabels();

		float baseWidth = BarSpacing.getReferenceWidth(model, isXAxes);
		boolean categorySummed = false;
		String format = (context.getSeriesList().get(0)).getFormatCode();
		boolean isTime = (context.getSeriesList().get(0)).isSourceLinked();

		String saved_1 = "";
		int isFirstTime = 0;

		if (context.getChartType() != 60 && context.getChartType() != 12)
		{
			if (labelPane.isNumberFormatLinked())
			{
				if (entries.size() > 0)
				{
					categorySummed = true;
				}
			}
			if (entryGroups != null && entryGroups.length > 0 && entries.size() > 0)
			{
				categorySummed = true;
			}
		}
		else
		{
			if (labelPane.isNumberFormatLinked())
			{
				categorySummed = true;
			}
		}

		SizeF offset = new SizeF(0, 0);
		int saved_4 = 0;
		int majorCount;
		if (!isDateAxis)
		{
			if (axis.isBetweenCategories() || model.hasBarSeries())
			{
				majorCount = major;
			}
			else
			{
				majorCount = major - 1;
				if (majorCount == 0)
					majorCount = 1;
			}
		}
		else
			majorCount = labels.size();
		int labelInterval = computeLabelInterval(axis);
		int step = 1;
		if (!context.isScatter())
		{
			if (isXAxes)
			{
				if (((float)rect.getHeight()) / majorCount < 1)
				{
					float averageWidth = ((float)rect.getHeight()) / majorCount * 10;
					step *= 10;
					if (averageWidth < 1)
					{
						averageWidth = ((float)rect.getWidth()) / majorCount * 10;
						step *= 10;
					}
				}
			}
			else
			{
				if (((float)rect.getWidth()) / majorCount < 1)
				{
					float average = ((float)rect.getWidth()) / majorCount * 10;
					step *= 10;
					if (average < 1)
					{
						average = ((float)rect.getWidth()) / majorCount * 10;
						step *= 10;
					}
				}
			}
		}

		int maxTextWidth = 0;
		int maxHeight = 0;
		int saved_5 = 0;
		int saved_6 = 0;
		if (labelPane.isAutoRotation())
		{
			float ratio = 0.55f;
			int oldWidth = 0;
			int oldHeight = 0;
			float oldAnchor = 0;
			int tryAgain = 0;
			Size sizeA = TextMeasurer.measureString(g, "a", labelPane.getFont());
			int iterationCount = 0;
			float[][] sizeCache = new float[labels.size()][2];
			Size[] trueBoundsCache = new Size[labels.size()];
			String[] labelCache = new String[labels.size()];

            while (true)
            {
                maxTextWidth = 0;
                maxHeight = 0;
                saved_5 = 0;
                saved_6 = 0;
                float anchor = 0;
                if (context.isScatter())
                {
                    int xinc = labels.size() - 1;
                    if (xinc <= 0)
                        xinc = 1;
                    SizeF zero = TextMeasurer.measureStringF(g, "3", labelPane.getFont());
                    if (isXAxes)
                    {
                        offset.setHeight(((float)rect.getHeight()) / xinc);
                        offset.setWidth(rect.getWidth() * ratio);
                        offset.setHeight(offset.getHeight() + MathUtil.round((double)zero.getHeight()));
                        anchor = offset.getHeight();
                    }
                    else
                    {
                        offset.setWidth(((float)rect.getWidth()) / xinc);
                        offset.setHeight(rect.getHeight() * ratio);
                        offset.setWidth(offset.getWidth() + MathUtil.round((double)zero.getWidth()));
                        anchor = offset.getWidth();
                    }
                }
                else if (isXAxes)
                {
                    offset.setHeight((float)rect.getHeight() / majorCount * axis.getTickLabelSpacing());
                    offset.setWidth(rect.getWidth() * ratio);
                    if (axis.isAutoTickLabelSpacing())
                    {
                        if (Math.abs(labelPane.getRotation()) == 0 && axis.getTickLabelSpacing() < majorCount)
                        {
                            if (offset.getHeight() < sizeA.getHeight())
                            {
                                axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
                                continue;
                            }
                        }
                        else if ((Math.abs(labelPane.getRotation()) == 90) && offset.getHeight() < sizeA.getWidth() && axis.getTickLabelSpacing() < majorCount)
                        {
                            axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
                            continue;
                        }
                    }

                    anchor = offset.getHeight();
                }
                else
                {
                    if (labelInterval > axis.getTickLabelSpacing())
                    {
                        offset.setWidth((float)rect.getWidth() / majorCount * labelInterval);
                    }
                    else
                    {
                        offset.setWidth((float)rect.getWidth() / majorCount * axis.getTickLabelSpacing());
                    }
                    offset.setHeight((rect.getHeight() * ratio));
                    if (axis.isAutoTickLabelSpacing())
                    {
                        if (Math.abs(labelPane.getRotation()) == 0)
                        {
                            if (offset.getWidth() < sizeA.getWidth())
                            {
                                axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
                                continue;
                            }
                        }
                        else if ((Math.abs(labelPane.getRotation()) == 90) && offset.getWidth() < sizeA.getHeight())
                        {
                            axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
                            continue;
                        }
                    }
                    anchor = offset.getWidth();
                }
                float step2 = 0;
                if (labelPane.getRotation() == 45)
                {
                    if (context.isScatter())
                    {
                        int xinc = labels.size() - 1;
                        if (xinc <= 0)
                            xinc = 1;
                        if (isXAxes)
                        {
                            step2 = (float)rect.getHeight() / xinc;
                        }
                        else
                        {
                            step2 = (float)rect.getWidth() / xinc;
                        }
                    }
                    else if (isXAxes)
                    {
                        step2 = (float)rect.getHeight() / majorCount;
                    }
                    else
                    {
                        step2 = (float)rect.getWidth() / majorCount;
                    }
                }
                float maxTrueWidth = 0;
                float maxTrueHeight = 0;
                for (int i = 0; i < labels.size(); i++)
                {
                    if (labelPane.getRotation() == 45)
                    {
                        int oppositeIdx = labels.size() - 1 - i;
                        if (isXAxes)
                        {
                            if (axis.isReversed())
                            {
                                if (labelPane.getRotation() > 0)
                                {
                                    offset.setWidth((rect.getWidth() * ratio));
                                    offset.setHeight(rect.getHeight() - i * step2 - step2 / 2);
                                }
                                else
                                {
                                    offset.setWidth((rect.getWidth() * ratio));
                                    offset.setHeight(rect.getHeight() - oppositeIdx * step2 - step2 / 2);
                                }
                            }
                            else
                            {
                                if (labelPane.getRotation() > 0)
                                {
                                    offset.setWidth((rect.getWidth() * ratio));
                                    offset.setHeight(rect.getHeight() - oppositeIdx * step2 - step2 / 2);
                                }
                                else
                                {
                                    offset.setWidth((rect.getWidth() * ratio));
                                    offset.setHeight(rect.getHeight() - i * step2 - step2 / 2);
                                }
                            }
                        }
                        else
                        {
                            if (axis.isReversed())
                            {
                                if (labelPane.getRotation() > 0)
                                {
                                    offset.setWidth(rect.getWidth() - i * step2 - step2 / 2);
                                    offset.setHeight((rect.getHeight() * ratio));
                                }
                                else
                                {
                                    offset.setWidth(rect.getWidth() - oppositeIdx * step2 - step2 / 2);
                                    offset.setHeight((rect.getHeight() * ratio));
                                }
                            }
                            else
                            {
                                if (labelPane.getRotation() > 0)
                                {
                                    offset.setWidth((rect.getWidth() - oppositeIdx * step2 - step2 / 2));
                                    offset.setHeight((rect.getHeight() * ratio));
                                }
                                else
                                {
                                    offset.setWidth((rect.getWidth() - i * step2 - step2 / 2));
                                    offset.setHeight((rect.getHeight() * ratio));
                                }
                            }
                        }
                        if (offset.getWidth() < (rect.getWidth() * ratio))
                        {
                            offset.setWidth((rect.getWidth() * ratio));
                        }
                        if (offset.getHeight() < (rect.getHeight() * ratio))
                        {
                            offset.setHeight((rect.getHeight() * ratio));
                        }
                    }
                    if (i == 0 && iterationCount <= 0)
                    {
                        axis.getTickLabels().setPixelOffset(MathUtil.round((double)(sizeA.getWidth() * axis.getTickLabels().getOffset() / baseWidth)));
                    }

                    String labelStr = "";
                    if (iterationCount > 0 && labelCache[i] != null)
                    {
                        labelStr = labelCache[i];
                    }
                    else
                    {
                        if (isDateAxis)
                        {
                            if (categorySummed && canUseEntryLabels)
                            {
                                labelStr = formatAxisLabel(axis, labels.get(i));
                                for (Iterator itr__ = entries.iterator(); itr__.hasNext(); )
                                {
                                    CategoryEntry csItem = (CategoryEntry)itr__.next();
                                    int suminfo[] = new int[] {0};
                                    if (CategoryMatcher.tryParseDate(csItem.getValue(), model.getSettings(), suminfo))
                                    {
                                        if (suminfo[0] == FloatConverter.toInt(labels.get(i)))
                                        {
                                            String labelText = csItem.getNumberFormat();
                                            boolean useStandardLabel1 = csItem.isSourceLinked();
                                            labelStr = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel1, model.getSettings());
                                            break;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                labelStr = formatAxisLabel(axis, labels.get(i));
                            }
                        }
                        else
                        {
                            if (categorySummed)
                            {
                                String labelText = "";
                                boolean useStandardLabel = false;
                                if (i < entries.size())
                                {
                                    labelText = ((CategoryEntry)entries.get(i)).getNumberFormat();
                                    useStandardLabel = ((CategoryEntry)entries.get(i)).isSourceLinked();
                                }
                                if (context.isScatter() && !axis.valuesScaled)
                                {
                                    labelStr = ChartNumberFormatter.format(axis.getChart().getFormatContext(), Double.valueOf(FloatConverter.toDouble(labels.get(i)) * Math.pow(10.0, axis.getDisplayUnit().getPower())), format, isTime, model.getSettings());
                                }
                                else
                                {
                                    labelStr = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel, model.getSettings());
                                }
                            }
                            else
                            {
                                labelStr = formatAxisLabel(axis, labels.get(i));
                            }
                        }
                        labelCache[i] = labelStr;
                    }

                    float trueHeight;
                    float trueWidth;
                    if (iterationCount <= 0)
                    {
                        trueWidth = TextMeasurer.measureWidth(g, labelStr, labelPane.getFont());
                        trueHeight = TextMeasurer.measureBounds(g, labelStr, labelPane.getFont()).getWidth();
                        sizeCache[i][0] = trueWidth;
                        sizeCache[i][1] = trueHeight;
                    }
                    else
                    {
                        trueWidth = sizeCache[i][0];
                        trueHeight = sizeCache[i][1];
                    }

                    if (trueWidth > maxTrueWidth)
                        maxTrueWidth = trueWidth;
                    if (trueHeight > maxTrueHeight)
                        maxTrueHeight = trueHeight;

                    if (useEntryLabels && labelPane.getRotation() == 0 && !isXAxes)
                    {
                        offset.setWidth(offset.getWidth() + 1);
                    }
                    Size rs = new Size(0,0);
                    Size trueBounds;
                    if (!canUseEntryLabels && labelPane.getRotation() == 0 && "".equals(axis.getTickLabels().getNumberFormat()))
                    {
                        if (iterationCount <= 0)
                        {
                            trueBounds = TextMeasurer.measureString(g, labelStr, labelPane.getFont());
                            trueBoundsCache[i] = trueBounds;
                        }
                        else
                        {
                            trueBounds = trueBoundsCache[i];
                        }
                    }
                    else
                    {
                        trueBounds = TextMeasurer.measureRotatedString(g, labelStr, labelPane.getRotation(), labelPane.getFont(), offset, 1, 1, model.getTextOptions());
                    }

                    if (trueBounds.getWidth() > maxTextWidth)
                        maxTextWidth = trueBounds.getWidth();
                    if (trueBounds.getHeight() > maxHeight)
                        maxHeight = trueBounds.getHeight();

                    if (i == 0)
                    {
                        if (isXAxes)
                        {
                            saved_5 = trueBounds.getHeight() / 2;
                        }
                        else
                        {
                            saved_5 = trueBounds.getWidth() / 2;
                        }
                    }
                    if (i == labels.size() - 1)
                    {
                        if (isXAxes)
                        {
                            saved_6 = trueBounds.getHeight() / 2;
                        }
                        else
                        {
                            saved_6 = trueBounds.getWidth() / 2;
                        }
                    }
                    if (useEntryLabels && i == 0 && labelPane.getRotation() == 0 && !isXAxes)
                    {
                        iterationCount--;
                        break;
                    }
                }

                iterationCount++;
                axis.labelHeight = maxHeight;
                axis.labelWidth = maxTextWidth;
                // Labels wider than their slot: try a steeper rotation first
                if (canUseEntryLabels && anchor < maxTrueWidth)
                {
                    if (isXAxes)
                    {
                        if (labelPane.getRotation() == 0 && maxHeight > sizeA.getHeight() * 1.5f)
                        {
                            labelPane.setRotation(45);
                            continue;
                        }
                        else if (labelPane.getRotation() == 45)
                        {
                            double angle = Math.abs(labelPane.getRotation()) / 180.0 * Math.PI;
                            if (maxTrueHeight * Math.cos(angle) + sizeA.getHeight() * Math.sin(angle) > maxTextWidth)
                            {
                                labelPane.setRotation(90);
                                continue;
                            }
                        }
                    }
                    else
                    {
                        if (labelPane.getRotation() == 0 && maxHeight > sizeA.getHeight() * 1.5f)
                        {
                            labelPane.setRotation(45);
                            continue;
                        }
                        else if (labelPane.getRotation() == 45)
                        {
                            double angle = Math.abs(labelPane.getRotation()) / 180.0 * Math.PI;
                            if (useEntryLabels)
                            {
                                if (maxTrueHeight * Math.cos(angle) + sizeA.getHeight() * Math.sin(angle) > maxTextWidth)
                                {
                                    labelPane.setRotation(90);
                                    continue;
                                }
                            }
                            else
                            {
                                if (maxTrueHeight * Math.cos(angle) + sizeA.getHeight() * Math.sin(angle) > rect.getHeight() * 0.3f)
                                {
                                    if (anchor > 2.5 * sizeA.getHeight())
                                    {
                                        labelPane.setRotation(90);
                                        continue;
                                    }
                                }
                                if (sizeA.getHeight() * Math.cos(angle) * 2 + 3 > anchor)
                                {
                                    labelPane.setRotation(90);
                                    continue;
                                }
                            }
                        }
                    }
                }
                else
                {
                    if (isXAxes)
                    {
                        if (offset.getHeight() / maxHeight > 2.5 && ratio > 0.2)
                        {
                            if (offset.getWidth() * 4 / 5 > maxTrueWidth)
                            {
                                ratio = ratio * 4 / 5;
                                continue;
                            }
                        }
                    }
                    else
                    {
                        if (offset.getWidth() / maxTextWidth > 2 && ratio > 0.3)
                        {
                            ratio = ratio * 4 / 5;
                            continue;
                        }
                    }
                }

                if (axis.isAutoTickLabelSpacing() && tryAgain == 0)
                {
                    if (isXAxes)
                    {
                        if ((maxTextWidth != oldWidth || maxHeight != oldHeight || oldAnchor != offset.getHeight()) && maxHeight > (offset.getHeight() - 5.0f) && axis.getTickLabelSpacing() < majorCount)
                        {
                            oldWidth = maxTextWidth;
                            oldHeight = maxHeight;
                            oldAnchor = offset.getHeight();
                            axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
                        }
                        else
                        {
                            if (axis.getTickLabelSpacing() > 1)
                            {
                                axis.setTickLabelSpacing(axis.getTickLabelSpacing() - step);
                                if (axis.getTickLabelSpacing() < 1)
                                {
                                    axis.setTickLabelSpacing(1);
                                }
                                tryAgain = 1;
                            }
                            else
                            {
                                break;
                            }
                        }
                    }
                    else
                    {
                        if ((maxTextWidth != oldWidth || maxHeight != oldHeight || oldAnchor != offset.getWidth()) && maxTextWidth > offset.getWidth() - 5.0f && axis.getTickLabelSpacing() < majorCount)
                        {
                            oldWidth = maxTextWidth;
                            oldHeight = maxHeight;
                            oldAnchor = offset.getWidth();
                            axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
                        }
                        else
                        {
                            if (axis.getTickLabelSpacing() > 1)
                            {
                                axis.setTickLabelSpacing(axis.getTickLabelSpacing() - step);
                                if (axis.getTickLabelSpacing() < 1)
                                {
                                    axis.setTickLabelSpacing(1);
                                }
                                tryAgain = 1;
                            }
                            else
                            {
                                break;
                            }
                        }
                    }
                }
                else
                    break;
            }

            if (axis.isReversed())
			{
				int temp = saved_5;
				saved_5 = saved_6;
				saved_6 = temp;
			}
		}
		else
		{
			if (labelPane.getRotation() == 0 || labelPane.getRotation() == 90 || labelPane.getRotation() == -90)
			{
				float ratio = 0.5f;
				int oldWidth = 0;
				int oldHeight = 0;
				float oldAnchor = 0;
				int tryAgain = 0;
				Size sizeA = TextMeasurer.measureString(g, "a", labelPane.getFont());
				int iterationCount = 0;
				String[] labelCache = new String[labels.size()];

				// Widest label text, used as the minimum slot width for horizontal labels
				float widestText = 0;
				float textWidth;
				for (int i =0;i < labels.size();i += axis.getTickLabelSpacing())
				{
					String label1 = "";
					if (isDateAxis)
					{
						if (categorySummed && canUseEntryLabels)
						{
							label1 = formatAxisLabel(axis, labels.get(i));
							for (Iterator itr__ = entries.iterator(); itr__.hasNext(); )
			                {
		                        CategoryEntry csItem = (CategoryEntry)itr__.next();
		                        int suminfo[] = new int[] {0};
		                        if (CategoryMatcher.tryParseDate(csItem.getValue(), model.getSettings(), suminfo))
								{
									if (suminfo[0] == FloatConverter.toInt(labels.get(i)))
									{
										String labelText = csItem.getNumberFormat();
										boolean useStandardLabel2 = csItem.isSourceLinked();
										label1 = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel2, model.getSettings());
										break;
									}
								}
							}
						}
						else
							label1 = formatAxisLabel(axis, labels.get(i));
					}
					else
					{
						if (categorySummed)
						{
							String labelText = "";
							boolean useStandardLabel = false;
							if (i < entries.size())
							{
								labelText = ((CategoryEntry)entries.get(i)).getNumberFormat();
								useStandardLabel = ((CategoryEntry)entries.get(i)).isSourceLinked();
							}
							if (context.isScatter() && !axis.valuesScaled)
							{
								label1 = ChartNumberFormatter.format(axis.getChart().getFormatContext(), Double.valueOf(FloatConverter.toDouble(labels.get(i)) * Math.pow(10.0, axis.getDisplayUnit().getPower())), format, isTime, model.getSettings());
							}
							else
							{
								label1 = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel, model.getSettings());
							}
						}
						else
						{
							label1 = formatAxisLabel(axis, labels.get(i));
						}
					}
					textWidth = TextMeasurer.measureWidth(g, label1, labelPane.getFont());
					if (textWidth > widestText)
					{
						widestText = textWidth;
					}
				}

				while (true)
				{
					maxTextWidth = 0;
					maxHeight = 0;
					saved_5 = 0;
					saved_6 = 0;
					if (context.isScatter())
					{
						int xinc = labels.size() - 1;
						if (xinc <= 0)
							xinc = 1;
						SizeF labelSize = TextMeasurer.measureStringF(g, "3", labelPane.getFont());
						if (isXAxes)
						{
							offset.setHeight(((float)rect.getHeight()) / xinc);
							offset.setWidth(rect.getWidth() * ratio);
							offset.setHeight(offset.getHeight() + MathUtil.round((double)labelSize.getHeight()));
						}
						else
						{
							offset.setWidth(((float)rect.getWidth()) / xinc);
							offset.setHeight(rect.getHeight() * ratio);
							offset.setWidth(offset.getWidth() + MathUtil.round((double)labelSize.getWidth()));
						}
					}
					else
					{
						if (isXAxes)
						{
							offset.setHeight(((float)rect.getHeight()) / majorCount * axis.getTickLabelSpacing());
							offset.setWidth(rect.getWidth() * ratio);
							if (axis.isAutoTickLabelSpacing())
							{
								if (Math.abs(labelPane.getRotation()) == 0)
								{
									if (offset.getHeight() < sizeA.getHeight() && axis.getTickLabelSpacing() < majorCount)
									{
										axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
										continue;
									}
								}
								else if ((Math.abs(labelPane.getRotation()) == 90))
								{
									if (offset.getHeight() < sizeA.getWidth())
									{
										if (axis.getTickLabelSpacing() < majorCount)
										{
											axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
											continue;
										}
									}
								}
							}
						}
						else
						{
							if (labelInterval > axis.getTickLabelSpacing())
								offset.setWidth(((float)rect.getWidth()) / majorCount * labelInterval);
							else
								offset.setWidth(((float)rect.getWidth()) / majorCount * axis.getTickLabelSpacing());

							offset.setHeight((rect.getHeight() * ratio));
							if (axis.isAutoTickLabelSpacing())
							{
								if (Math.abs(labelPane.getRotation()) == 0)
								{
									if (offset.getWidth() < sizeA.getWidth())
									{
										axis.setTickLabelSpacing(axis.getTickLabelSpacing() + 1);
										continue;
									}
								}
								else if ((Math.abs(labelPane.getRotation()) == 90))
								{
									if (offset.getWidth() < sizeA.getHeight())
									{
										axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
										continue;
									}
								}
							}

							if (Math.abs(labelPane.getRotation()) == 0)
							{
								if (axis.isAutoTickLabelSpacing() == false || axis.isAutoTickLabelSpacing() && tryAgain != 0)
								{
									if (offset.getWidth() < widestText)
									{
										offset.setWidth(widestText);
									}
								}
							}
						}

					}
					for (int i = 0;i < labels.size();i += axis.getTickLabelSpacing())
					{
						if (i == 0 && iterationCount <= 0)
						{
							axis.getTickLabels().setPixelOffset(MathUtil.ceiling((double)(sizeA.getWidth() * axis.getTickLabels().getOffset() / baseWidth)));
						}

						String labelStr = "";
						if (iterationCount > 0 && labelCache[i] != null)
						{
							labelStr = labelCache[i];
						}
						else
						{
							if (isDateAxis)
							{
								if (categorySummed && canUseEntryLabels)
								{
									labelStr = formatAxisLabel(axis, labels.get(i));
									for (Iterator itr__ = entries.iterator(); itr__.hasNext(); )
					                {
				                        CategoryEntry csItem = (CategoryEntry)itr__.next();
				                        int suminfo[] = new int[] {0};
				                        if (CategoryMatcher.tryParseDate(csItem.getValue(), model.getSettings(), suminfo))
										{
											if (suminfo[0] == FloatConverter.toInt(labels.get(i)))
											{
												String labelText = csItem.getNumberFormat();
												boolean useStandardLabel3 = csItem.isSourceLinked();
												labelStr = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel3, model.getSettings());
												break;
											}
										}
									}
								}
								else
									labelStr = formatAxisLabel(axis, labels.get(i));
							}
							else
							{
								if (categorySummed)
								{
									String labelText = "";
									boolean useStandardLabel = false;
									if (i < entries.size())
									{
										labelText = ((CategoryEntry)entries.get(i)).getNumberFormat();
										useStandardLabel = ((CategoryEntry)entries.get(i)).isSourceLinked();
									}
									if (context.isScatter() && !axis.valuesScaled)
									{
										labelStr = ChartNumberFormatter.format(axis.getChart().getFormatContext(), Double.valueOf(FloatConverter.toDouble(labels.get(i)) * Math.pow(10.0, axis.getDisplayUnit().getPower())), format, isTime, model.getSettings());
									}
									else
									{
										labelStr = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel, model.getSettings());
									}
								}
								else
								{
									labelStr = formatAxisLabel(axis, labels.get(i));
								}
							}
							labelCache[i] = labelStr;
						}


						Size rs = TextMeasurer.measureRotatedString(g, labelStr, labelPane.getRotation(), labelPane.getFont(), offset, 1, 1, model.getTextOptions());

						// A label wrapped onto two or three lines may fit narrower when measured with wrapping
						if (labelPane.getRotation() == 0)
						{
							float lineRatio = ((float)rs.getHeight()) / labelPane.getFont().getSize();
							if (lineRatio > 1.5f && lineRatio < 3)
							{

								SizeF size = RotatedTextMeasurer.measureWrapped(g, labelStr, labelPane.getFont());
								if (size.getWidth() < offset.getWidth() && size.getWidth() >= rs.getWidth())
								{
									rs.setWidth(MathUtil.round((double)size.getWidth()));
									rs.setHeight(MathUtil.round((double)size.getHeight()));
								}
							}
						}
						else
						{
							float lineRatio = ((float)rs.getWidth()) / labelPane.getFont().getSize();
							if (lineRatio > 1.4f && lineRatio < 3)
							{

								SizeF size = RotatedTextMeasurer.measureWrapped(g, labelStr, labelPane.getFont());
								if (size.getWidth() < offset.getHeight() && size.getWidth() >= rs.getWidth())
								{
									rs.setHeight(MathUtil.round((double)size.getWidth()));
									rs.setWidth(MathUtil.round((double)size.getHeight()));
								}
							}
						}

						if (rs.getWidth() > maxTextWidth)
						{
							maxTextWidth = rs.getWidth();
						}
						if (rs.getHeight() > maxHeight)
						{
							maxHeight = rs.getHeight();
						}
						if (i == 0)
						{
							if (isXAxes)
							{
								saved_5 = rs.getHeight() / 2;
							}
							else
							{
								saved_5 = rs.getWidth() / 2;
							}
						}
						if (i == labels.size() - 1)
						{
							if (isXAxes)
							{
								saved_6 = rs.getHeight() / 2;
							}
							else
							{
								saved_6 = rs.getWidth() / 2;
							}
						}
					}
					iterationCount++;
					axis.labelHeight = maxHeight;
					axis.labelWidth = maxTextWidth;
					if (!isDateAxis)
					{
						if (isXAxes)
						{
							if (offset.getHeight() / maxHeight > 2.5 && ratio > 0.3)
							{
								ratio = ratio * 4 / 5;
								continue;
							}
						}
						else
						{
							if (offset.getWidth() / maxTextWidth > 2 && ratio > 0.3)
							{
								ratio = ratio * 4 / 5;
								continue;
							}
						}
					}
					if (axis.isAutoTickLabelSpacing())
					{
						if (tryAgain == 0)
						{
							if (isXAxes)
							{
								if ((maxTextWidth != oldWidth || maxHeight != oldHeight) && maxHeight > (offset.getHeight() - 5.0f) && axis.getTickLabelSpacing() < majorCount)
								{
									oldWidth = maxTextWidth;
									oldHeight = maxHeight;
									oldAnchor = offset.getHeight();
									axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
								}
								else
								{
									if (axis.getTickLabelSpacing() > 1)
									{
										axis.setTickLabelSpacing(axis.getTickLabelSpacing() - step);
										if (axis.getTickLabelSpacing() < 1)
										{
											axis.setTickLabelSpacing(1);
										}
										tryAgain = 1;
									}
									else
									{
										break;
									}
								}
							}
							else
							{
								if ((maxTextWidth != oldWidth || maxHeight != oldHeight) && maxTextWidth > offset.getWidth() - 5.0f && axis.getTickLabelSpacing() < majorCount)
								{
									oldWidth = maxTextWidth;
									oldHeight = maxHeight;
									oldAnchor = offset.getWidth();
									axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
								}
								else
								{
									if (axis.getTickLabelSpacing() > 1)
									{
										axis.setTickLabelSpacing(axis.getTickLabelSpacing() - step);
										if (axis.getTickLabelSpacing() < 1)
										{
											axis.setTickLabelSpacing(1);
										}
										tryAgain = 1;
									}
									else
									{
										break;
									}
								}
							}
						}
						else
							break;
					}
					else
						break;
				}

				if (axis.isReversed())
				{
					int temp = saved_5;
					saved_5 = saved_6;
					saved_6 = temp;
				}
			}
			else if (labelPane.getRotation() == 255)
			{
				// Stacked text: one character per line
				Size hsizeH = TextMeasurer.measureString(g, "H", labelPane.getFont());
				String maxString = "";
				for (int i = 0;i < labels.size();i += axis.getTickLabelSpacing())
				{
					if (i == 0)
					{
						axis.getTickLabels().setPixelOffset(MathUtil.ceiling((double)(hsizeH.getWidth() * axis.getTickLabels().getOffset() / baseWidth)));
					}
					String label1 = "";
					if (isDateAxis)
					{
						if (categorySummed && canUseEntryLabels)
						{
							label1 = formatAxisLabel(axis, labels.get(i));
							for (Iterator itr__ = entries.iterator(); itr__.hasNext(); )
			                {
		                        CategoryEntry csItem = (CategoryEntry)itr__.next();
		                        int suminfo[] = new int[] {0};
		                        if (CategoryMatcher.tryParseDate(csItem.getValue(), model.getSettings(), suminfo))
								{
									if (suminfo[0] == FloatConverter.toInt(labels.get(i)))
									{
										String labelText = csItem.getNumberFormat();
										boolean useStandardLabel4 = csItem.isSourceLinked();
										label1 = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel4, model.getSettings());
										break;
									}
								}
							}
						}
						else
							label1 = formatAxisLabel(axis, labels.get(i));
					}
					else
					{
						if (categorySummed)
						{
							String labelText = "";
							boolean useStandardLabel = false;
							if (i < entries.size())
							{
								labelText = ((CategoryEntry)entries.get(i)).getNumberFormat();
								useStandardLabel = ((CategoryEntry)entries.get(i)).isSourceLinked();
							}
							if (context.isScatter() && !axis.valuesScaled)
							{
								label1 = ChartNumberFormatter.format(axis.getChart().getFormatContext(), Double.valueOf(FloatConverter.toDouble(labels.get(i)) * Math.pow(10.0, axis.getDisplayUnit().getPower())), format, isTime, model.getSettings());
							}
							else
							{
								label1 = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel, model.getSettings());
							}
						}
						else
						{
							label1 = formatAxisLabel(axis, labels.get(i));
						}
					}
					if (label1.length() > maxString.length())
					{
						maxString = label1;
					}
				}
				maxTextWidth = hsizeH.getWidth();
				maxHeight = maxString.length() * hsizeH.getHeight();
				if (maxHeight > rect.getHeight() / 2)
					maxHeight = rect.getHeight() / 2;
				axis.labelHeight = maxHeight;
				axis.labelWidth = maxTextWidth;
			}
			else
			{
				float ratio = 0.5f;
				Size sizeA = TextMeasurer.measureString(g, "a", labelPane.getFont());
				float anchor = 0;

				while (true)
				{
					if (context.isScatter())
					{
						int xinc = labels.size() - 1;
						if (xinc <= 0)
							xinc = 1;
						SizeF zero = TextMeasurer.measureStringF(g, "3", labelPane.getFont());
						if (isXAxes)
						{
							anchor = (((float)rect.getHeight()) / xinc + zero.getHeight());
						}
						else
						{
							anchor = (((float)rect.getWidth()) / xinc + zero.getWidth());
						}
						break;
					}
					else
					{
						if (isXAxes)
						{
							anchor = ((float)rect.getHeight()) / majorCount * axis.getTickLabelSpacing();
						}
						else
						{
							anchor = ((float)rect.getWidth()) / majorCount * axis.getTickLabelSpacing();
						}
						if (axis.isAutoTickLabelSpacing() && axis.getTickLabelSpacing() < majorCount)
						{
							if (anchor < sizeA.getHeight())
							{
								axis.setTickLabelSpacing(axis.getTickLabelSpacing() + step);
							}
							else
							{
								break;
							}
						}
						else
						{
							break;
						}
					}
				}

				for (int i = 0;i < labels.size();i++)
				{
					int oppositeIdx = labels.size() - 1 - i;
					if (isXAxes)
					{
						if (axis.isReversed())
						{
							if (labelPane.getRotation() > 0)
							{
								offset.setWidth(rect.getWidth() * ratio);
								offset.setHeight(rect.getHeight() - i * anchor - anchor / 2);
							}
							else
							{
								offset.setWidth(rect.getWidth() * ratio);
								offset.setHeight(rect.getHeight() - oppositeIdx * anchor - anchor / 2);
							}
						}
						else
						{
							if (labelPane.getRotation() > 0)
							{
								offset.setWidth(rect.getWidth() * ratio);
								offset.setHeight(rect.getHeight() - oppositeIdx * anchor - anchor / 2);
							}
							else
							{
								offset.setWidth(rect.getWidth() * ratio);
								offset.setHeight(rect.getHeight() - i * anchor - anchor / 2);
							}
						}
					}
					else
					{
						if (axis.isReversed())
						{
							if (labelPane.getRotation() > 0)
							{
								offset.setWidth(rect.getWidth() - i * anchor - anchor / 2);
								offset.setHeight(rect.getHeight() * ratio);
							}
							else
							{
								offset.setWidth((rect.getWidth() - oppositeIdx * anchor - anchor / 2));
								offset.setHeight((rect.getHeight() * ratio));
							}
						}
						else
						{
							if (labelPane.getRotation() > 0)
							{
								offset.setWidth((rect.getWidth() - oppositeIdx * anchor - anchor / 2));
								offset.setHeight((rect.getHeight() * ratio));
							}
							else
							{
								offset.setWidth((rect.getWidth() - i * anchor - anchor / 2));
								offset.setHeight((rect.getHeight() * ratio));
							}
						}
					}
					if (offset.getWidth() < (rect.getWidth() * ratio))
					{
						offset.setWidth((rect.getWidth() * ratio));
					}
					if (offset.getHeight() < (rect.getHeight() * ratio))
					{
						offset.setHeight((rect.getHeight() * ratio));
					}

					if (i == 0)
					{
						axis.getTickLabels().setPixelOffset(MathUtil.round((double)(sizeA.getWidth() * axis.getTickLabels().getOffset() / baseWidth)));
					}

					String labelStr = "";
					if (isDateAxis)
					{
						if (categorySummed && canUseEntryLabels)
						{
							labelStr = formatAxisLabel(axis, labels.get(i));
							for (Iterator itr__ = entries.iterator(); itr__.hasNext(); )
			                {
		                        CategoryEntry csItem = (CategoryEntry)itr__.next();
		                        int suminfo[] = new int[] {0};
		                        if (CategoryMatcher.tryParseDate(csItem.getValue(), model.getSettings(), suminfo))
								{
									if (suminfo[0] == FloatConverter.toInt(labels.get(i)))
									{
										String labelText = csItem.getNumberFormat();
										boolean useStandardLabel5 = csItem.isSourceLinked();
										labelStr = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel5, model.getSettings());
										break;
									}
								}
							}
						}
						else
							labelStr = formatAxisLabel(axis, labels.get(i));
					}
					else
					{
						if (categorySummed)
						{
							String labelText = "";
							boolean useStandardLabel = false;
							if (i < entries.size())
							{
								labelText = ((CategoryEntry)entries.get(i)).getNumberFormat();
								useStandardLabel = ((CategoryEntry)entries.get(i)).isSourceLinked();
							}
							if (context.isScatter() && !axis.valuesScaled)
							{
								labelStr = ChartNumberFormatter.format(axis.getChart().getFormatContext(), Double.valueOf(FloatConverter.toDouble(labels.get(i)) * Math.pow(10.0, axis.getDisplayUnit().getPower())), format, isTime, model.getSettings());
							}
							else
							{
								labelStr = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel, model.getSettings());
							}
						}
						else
						{
							labelStr = formatAxisLabel(axis, labels.get(i));
						}
					}

					Size rs = TextMeasurer.measureRotatedString(g, labelStr, labelPane.getRotation(), labelPane.getFont(), offset, 1, 1, model.getTextOptions());
					if (rs.getWidth() > maxTextWidth)
					{
						maxTextWidth = rs.getWidth();
					}
					if (rs.getHeight() > maxHeight)
					{
						maxHeight = rs.getHeight();
					}

					// How far a rotated label reaches past the axis ends
					int extent = maxTextWidth;
					if (isXAxes)
					{
						extent = maxHeight;
					}
					switch (axis.getPosition())
					{
						case 0:
							if (axis.isReversed())
							{
								if (labelPane.getRotation() > 0)
								{
									if (extent > (oppositeIdx * anchor + anchor / 2))
									{
										if (extent - (oppositeIdx * anchor + anchor / 2) > saved_5)
										{
											saved_5 = (int)(extent - (oppositeIdx * anchor + anchor / 2));
										}
									}
								}
								else
								{
									if (extent > (i * anchor + anchor / 2))
									{
										if (extent - (i * anchor + anchor / 2) > saved_6)
										{
											saved_6 = (int)(extent - (i * anchor + anchor / 2));
										}
									}
								}
							}
							else
							{
								if (labelPane.getRotation() > 0)
								{
									if (extent > (i * anchor + anchor / 2))
									{
										if (extent - (i * anchor + anchor / 2) > saved_5)
										{
											saved_5 = (int)(extent - (i * anchor + anchor / 2));
										}
									}
								}
								else
								{
									if (extent > (oppositeIdx * anchor + anchor / 2))
									{
										if (extent - (oppositeIdx * anchor + anchor / 2) > saved_6)
										{
											saved_6 = (int)(extent - (oppositeIdx * anchor + anchor / 2));
										}
									}
								}
							}
							break;
						case 1:
							if (axis.isReversed())
							{
								if (labelPane.getRotation() > 0)
								{
									if (extent > (oppositeIdx * anchor + anchor / 2))
									{
										if (extent - (oppositeIdx * anchor + anchor / 2) > saved_5)
										{
											saved_5 = (int)(extent - (oppositeIdx * anchor + anchor / 2));
										}
									}
								}
								else
								{
									if (extent > (i * anchor + anchor / 2))
									{
										if (extent - (i * anchor + anchor / 2) > saved_6)
										{
											saved_6 = (int)(extent - (i * anchor + anchor / 2));
										}
									}
								}
							}
							else
							{
								if (labelPane.getRotation() > 0)
								{
									if (extent > (i * anchor + anchor / 2))
									{
										if (extent - (i * anchor + anchor / 2) > saved_5)
										{
											saved_5 = (int)(extent - (i * anchor + anchor / 2));
										}
									}
								}
								else
								{
									if (extent > (oppositeIdx * anchor + anchor / 2))
									{
										if (extent - (oppositeIdx * anchor + anchor / 2) > saved_6)
										{
											saved_6 = (int)(extent - (oppositeIdx * anchor + anchor / 2));
										}
									}
								}
							}
							break;
						case 2:
							if (axis.isReversed())
							{
								if (labelPane.getRotation() < 0)
								{
									if (extent > (oppositeIdx * anchor + anchor / 2))
									{
										if (extent - (oppositeIdx * anchor + anchor / 2) > saved_5)
										{
											saved_5 = (int)(extent - (oppositeIdx * anchor + anchor / 2));
										}
									}
								}
								else
								{
									if (extent > (i * anchor + anchor / 2))
									{
										if (extent - (i * anchor + anchor / 2) > saved_6)
										{
											saved_6 = (int)(extent - (i * anchor + anchor / 2));
										}
									}
								}
							}
							else
							{
								if (labelPane.getRotation() < 0)
								{
									if (extent > (i * anchor + anchor / 2))
									{
										if (extent - (i * anchor + anchor / 2) > saved_5)
										{
											saved_5 = (int)(extent - (i * anchor + anchor / 2));
										}
									}
								}
								else
								{
									if (extent > (oppositeIdx * anchor + anchor / 2))
									{
										if (extent - (oppositeIdx * anchor + anchor / 2) > saved_6)
										{
											saved_6 = (int)(extent - (oppositeIdx * anchor + anchor / 2));
										}
									}
								}
							}
							break;
						case 3:
							if (axis.isReversed())
							{
								if (labelPane.getRotation() < 0)
								{
									if (extent > (oppositeIdx * anchor + anchor / 2))
									{
										if (extent - (oppositeIdx * anchor + anchor / 2) > saved_5)
										{
											saved_5 = (int)(extent - (oppositeIdx * anchor + anchor / 2));
										}
									}
								}
								else
								{
									if (extent > (i * anchor + anchor / 2))
									{
										if (extent - (i * anchor + anchor / 2) > saved_6)
										{
											saved_6 = (int)(extent - (i * anchor + anchor / 2));
										}
									}
								}
							}
							else
							{
								if (labelPane.getRotation() < 0)
								{
									if (extent > (i * anchor + anchor / 2))
									{
										if (extent - (i * anchor + anchor / 2) > saved_5)
										{
											saved_5 = (int)(extent - (i * anchor + anchor / 2));
										}
									}
								}
								else
								{
									if (extent > (oppositeIdx * anchor + anchor / 2))
									{
										if (extent - (oppositeIdx * anchor + anchor / 2) > saved_6)
										{
											saved_6 = (int)(extent - (oppositeIdx * anchor + anchor / 2));
										}
									}
								}
							}
							break;
					}
				}
				axis.labelWidth = maxTextWidth;
				axis.labelHeight = maxHeight;
			}
		}
		if (entryGroups != null && entryGroups.length > 0 && entries.size() > 0)
		{
			axis.setTickLabelSpacing(1);
			int rotation = 0;
			if (isXAxes)
			{
				rotation = 90;
			}
			for (int i = 0;i < entryGroups.length;i++)
			{
				List grouplist = entryGroups[i];
				if (isXAxes)
				{
					offset.setHeight((float)rect.getHeight() / grouplist.size());
					offset.setWidth(rect.getWidth() * 0.5f);
				}
				else
				{
					offset.setWidth((float)rect.getWidth() / grouplist.size());
					offset.setHeight((rect.getHeight() * 0.5f));
				}
				Size rs = measureLabels(g, grouplist, rotation, labelPane, offset);
				if (isXAxes)
					maxTextWidth += rs.getWidth();
				else
					maxHeight += rs.getHeight();
			}
		}
		axis.totalLabelWidth = maxTextWidth;
		axis.totalLabelHeight = maxHeight;
		if (canRotateLabels(axis, context))
		{
			if (isXAxes)
			{
				axis.startOffset = maxHeight / 2.0f;
			}
			else
			{
				axis.startOffset = maxTextWidth / 2.0f;
			}
			axis.endOffset = axis.startOffset;
		}
		else if (shouldSkipLabelAlignment(axis, context))
		{
			axis.startOffset = saved_5;
			axis.endOffset = saved_6;
		}
		return new Size(maxTextWidth, maxHeight);
	}

	/*
	 * Renders axis tick labels plus the helper logic that decides label positions,
	 * angles and intervals.
	 */

	private static int computeLabelInterval(Axis axis) {
      ClassicChartModel chart = axis.getChart();
      int count = 0;
      ArrayList categories;
      boolean enabled;
      if (axis.getAxisType() == 0) {
         categories = chart.getCategoryData().getPrimaryCategories();
         chart.getCategoryData().updatePrimaryCategories();
         enabled = chart.getCategoryData().primaryEnabled;
      } else {
         categories = chart.getCategoryData().getSecondaryCategories();
         chart.getCategoryData().updateSecondaryCategories();
         enabled = chart.getCategoryData().secondaryEnabled;
      }

      if (!enabled) {
         return 1;
      } else if (categories.size() == 1) {
         return 1;
      } else {
         int step = 1;
         int minStep = Integer.MAX_VALUE;
         float leadingBlanks = 0.0F;
         float gapBlanks = 0.0F;
         boolean first = true;

         for(int index = 0; index < categories.size(); ++index) {
            CategoryEntry entry = (CategoryEntry)categories.get(index);
            if (entry.getValue() != null && !entry.getValue().equals("")) {
               if (first) {
                  if (index == 0) {
                     leadingBlanks = 100.0F;
                  }

                  if (!(leadingBlanks > 0.0F)) {
                     return 1;
                  }

                  first = false;
               } else {
                  if (index == categories.size()) {
                     gapBlanks = 100.0F;
                  }

                  gapBlanks = leadingBlanks < gapBlanks / 2.0F ? leadingBlanks : gapBlanks / 2.0F;
                  leadingBlanks = gapBlanks;
                  step = MathUtil.toInt((double)(leadingBlanks + 1.0F + gapBlanks));
                  if (step <= 1) {
                     return 1;
                  }

                  if (step < minStep) {
                     minStep = step;
                  }
               }
            } else if (first) {
               ++leadingBlanks;
            } else {
               ++gapBlanks;
            }
         }

         if (minStep == Integer.MAX_VALUE) {
            minStep = 1;
         }

         return minStep;
      }
   }

	static boolean canRotateLabels(Axis axis, ChartLayoutContext context) {
      if (axis.isVisible() && axis.getTickLabelPosition() != 3) {
         if (axis.getAxisType() != 1 && axis.getAxisType() != 3 && context.getChartType() != 60 && context.getChartType() != 12) {
            if (axis.isBetweenCategories() || axis.getTickLabels().getRotation() != 0 || context.getChartType() == 57 || context.getChartType() == 59) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

	static boolean shouldSkipLabelAlignment(Axis axis, ChartLayoutContext context) {
      if (axis.isVisible() && axis.getTickLabelPosition() != 3) {
         if (canRotateLabels(axis, context)) {
            return false;
         } else if (axis.getAxisType() == 0 || axis.getAxisType() == 2) {
            if (axis.isBetweenCategories()) {
               return context.getChartType() == 57 || context.getChartType() == 59 ? false : Math.abs(axis.getTickLabels().getRotation()) != 90 && axis.getTickLabels().getRotation() != 0;
            }
         }

         return false;
      } else {
         return false;
      }
   }

	private static Size measureLabels(AxisLabelInfo graphics, List entries, int rotation, ChartPane tickLabels, SizeF maxSize) throws Exception {
      ClassicChartModel chart = tickLabels.getAxis().getChart();
      maxSize.setWidth(maxSize.getWidth() + 4.0F);
      int maxWidth = 0;
      int maxHeight = 0;

      for(int index = 0; index < entries.size(); ++index) {
         CategoryEntry entry = (CategoryEntry)entries.get(index);
         String label = ChartNumberFormatter.format(tickLabels.getAxis().getChart().getCulture(), entry.getValue(), entry.getNumberFormat(), entry.isLinkedToSource(), chart.isDate1904());
         Size size = TextMeasurer.measureText(graphics, label, rotation, tickLabels.getFont(), maxSize, 1, 1, chart.getTextOptions());
         if (size.getWidth() > maxWidth) {
            maxWidth = size.getWidth();
         }

         if (size.getHeight() > maxHeight) {
            maxHeight = size.getHeight();
         }
      }

      return new Size(maxWidth, maxHeight);
   }

	static void drawAxisLabels(AxisLabelInfo graphics, Axis axis, ChartLayoutContext context, boolean horizontal) throws Exception {
      if (axis.getTickLabelPosition() == 3) {
         return;
      }

      int startMargin = 0;
      int endMargin = 0;
      ChartSeries series = context.getSeriesCollection().get(0);
      context.getChartType();
      ChartPane tickLabels = axis.getTickLabels();
      String numberFormat = series != null ? series.getNumberFormat() : "";
      boolean linkedToSource = series != null ? series.isLinkedToSource() : true;
      boolean useSeriesFormat = false;
      if (tickLabels.useSeriesNumberFormat() && series != null) {
         useSeriesFormat = true;
      }

      // Only the first and the last label decide the margins.
      for(int index = 0; index < axis.values.size(); ++index) {
         if (index == 0 || index == axis.values.size() - 1) {
            String label = "";
            double value = (Double)axis.values.get(index) * Math.pow(10.0, (double)axis.getDisplayUnit().getPowerOfTen());
            if (useSeriesFormat) {
               if (axis.isPercentStacked()) {
                  numberFormat = "0%";
               }

               label = ChartNumberFormatter.format(axis.getChart().getCulture(), value, numberFormat, linkedToSource, axis.getChart().isDate1904());
            } else {
               label = formatAxisLabel(axis, value);
            }

            Size size = TextMeasurer.measureText(axis.getChart().getGraphics(), label, tickLabels.getRotation(), tickLabels.getFont(), new SizeF(axis.getChart().getChartArea().textArea.getWidth(), axis.getChart().getChartArea().textArea.getHeight()), 1, 1, axis.getChart().getTextOptions());
            if (index == 0) {
               if (horizontal) {
                  endMargin = size.getWidth() / 2;
               } else {
                  startMargin = size.getHeight() / 2;
               }
            }

            if (index == axis.values.size() - 1) {
               if (horizontal) {
                  startMargin = size.getWidth() / 2;
               } else {
                  endMargin = size.getHeight() / 2;
               }
            }
         }
      }

      if (axis.isReversed()) {
         int swap = startMargin;
         startMargin = endMargin;
         endMargin = swap;
      }

      axis.startMargin = startMargin;
      axis.endMargin = endMargin;
   }

	static DateTime toDateTime(double serial, boolean date1904) {
      return MathUtil.toDateTime(serial, date1904);
   }

	static int toSerialNumber(DateTime date, boolean date1904) {
      return (int)MathUtil.toSerialNumber(date, date1904);
   }

	static String formatAxisLabel(Axis axis, Object value) {
      String format = axis.getTickLabels().getNumberFormat();
      boolean linkedToSource = axis.getTickLabels().isLinkedToSource();
      boolean date1904 = axis.getChart().isDate1904();
      String label = "";
      ClassicChartModel chart = axis.getChart();
      if ((axis.getAxisType() == 0 || axis.getAxisType() == 2) && axis.getCategoryType() == 2) {
         DateTime date = toDateTime(IntParser.parse(ObjectCast.convert(value)), axis.getChart().isDate1904());
         if ("".equals(format)) {
            if (axis.getBaseUnit() == 1) {
               format = "M/d/yyyy";
            } else if (axis.getBaseUnit() == 2) {
               format = "MMM-yy";
            } else {
               format = "yyyy";
            }
         } else {
            // An unusable format falls back to the default one for the base unit.
            try {
               DateFormatter.formatDate(axis.getChart().getCulture(), date, format, chart.isDate1904());
            } catch (Exception e) {
               if (axis.getBaseUnit() == 1) {
                  format = "M/d/yyyy";
               } else if (axis.getBaseUnit() == 2) {
                  format = "MMM-yy";
               } else {
                  format = "yyyy";
               }
            }
         }

         if (ObjectUtil.getTypeCode(value) == 60) {
            label = DateFormatter.formatValue(axis.getChart().getCulture(), value, format);
            if (format.indexOf("d") >= 0 && label.indexOf("28") >= 0) {
               label = StringHelper.replace(label, "28", "29");
            }
         } else {
            label = DateFormatter.formatDate(axis.getChart().getCulture(), date, format, date1904);
         }
      } else {
         label = ChartNumberFormatter.format(axis.getChart().getCulture(), value, format, linkedToSource, chart.isDate1904());
      }

      return label;
   }

	static int dateDifference(int unit, int serial1, int serial2, boolean date1904) {
      DateTime date1 = toDateTime((double)serial1, date1904);
      DateTime date2 = toDateTime((double)serial2, date1904);
      int difference;
      if (unit == 1) {
         difference = serial1 - serial2;
      } else if (unit == 2) {
         difference = (date1.getYear() - date2.getYear()) * 12 + date1.getMonth() - date2.getMonth();
      } else {
         difference = date1.getYear() - date2.getYear();
      }

      return difference;
   }

	static int dateDifferenceRounded(int unit, int serial1, int serial2, boolean date1904) {
      DateTime date1 = toDateTime((double)serial1, date1904);
      DateTime date2 = toDateTime((double)serial2, date1904);
      int difference;
      if (unit == 1) {
         difference = serial1 - serial2;
      } else if (unit == 2) {
         difference = (date1.getYear() - date2.getYear()) * 12 + date1.getMonth() - date2.getMonth();
         if (date1.getDay() - date2.getDay() > 0) {
            ++difference;
         }
      } else {
         difference = date1.getYear() - date2.getYear();
         if (date1.getMonth() - date2.getMonth() > 0 || date1.getDay() - date2.getDay() > 0) {
            ++difference;
         }
      }

      return difference;
   }

	static int addDateInterval(int majorUnit, int baseUnit, int n, int serial, boolean date1904) {
      DateTime date = toDateTime((double)serial, date1904);
      DateTime result;
      if (majorUnit == 1) {
         if (baseUnit == 1) {
            result = date.addDays(n);
         } else if (baseUnit == 2) {
            result = date.addMonths(n);
         } else {
            result = date.addYears(n);
         }
      } else if (majorUnit == 2) {
         if (baseUnit == 2) {
            result = date.addMonths(n);
         } else {
            result = date.addYears(n);
         }
      } else {
         result = date.addYears(n);
      }

      return toSerialNumber(result, date1904);
   }

	static int periodStartSerial(int baseUnit, int serial, boolean date1904) {
      if (baseUnit == 1) {
         return serial;
      } else if (baseUnit == 2) {
         DateTime monthDate = toDateTime((double)serial, date1904);
         return toSerialNumber(new DateTime(monthDate.getYear(), monthDate.getMonth(), 1), date1904);
      } else {
         DateTime yearDate = toDateTime((double)serial, date1904);
         return toSerialNumber(new DateTime(yearDate.getYear(), 1, 1), date1904);
      }
   }

	static int countLeafNodes(CategoryEntry entry) {
      int count = 0;
      if (entry.getChildren() != null && entry.getChildren().getCount() != 0) {
         for(int index = 0; index < entry.getChildren().getCount(); ++index) {
            count += countLeafNodes((CategoryEntry)entry.getChildren().get(index));
         }
      } else {
         count = 1;
      }

      return count;
   }

	private static void drawGroupedLabels(AxisLabelInfo graphics, ArrayList[] levels, float start, float baseline, float gap, boolean downward, Axis axis, double unitWidth, ChartPane tickLabels, int verticalAlignment, float lineStart, Rectangle bounds, boolean vertical) throws Exception {
      float levelPosition = baseline;
      int rotation = 0;
      ClassicChartModel chart = axis.getChart();

      for(int level = 0; level < levels.length; ++level) {
         List entries = levels[level];
         SizeF maxSize = new SizeF(0.0F, 0.0F);
         if (vertical) {
            maxSize.setHeight((float)bounds.getHeight() / (float)entries.size());
            maxSize.setWidth(bounds.getWidth() * 0.5F);
         } else {
            maxSize.setWidth((float)bounds.getWidth() / (float)entries.size());
            maxSize.setHeight(bounds.getHeight() * 0.5F);
         }

         Size labelSize = measureLabels(graphics, entries, rotation, tickLabels, maxSize);
         float position = start;

         for(int index = 0; index < entries.size(); ++index) {
            CategoryEntry entry = (CategoryEntry)entries.get(index);
            String label = ChartNumberFormatter.format(axis.getChart().getCulture(), entry.getValue(), entry.getNumberFormat(), entry.isLinkedToSource(), chart.isDate1904());
            float span = (float)((double)countLeafNodes(entry) * unitWidth);
            float labelX;
            if (!axis.isReversed()) {
               labelX = position + span / 2.0F - (float)(labelSize.getWidth() / 2);
            } else {
               labelX = position - span / 2.0F - (float)(labelSize.getWidth() / 2);
            }

            float labelY = downward ? levelPosition : levelPosition - (float)labelSize.getHeight();
            drawRotatedText(graphics, Rectangle.fromRectangleF(new RectangleF(labelX, labelY, (float)labelSize.getWidth(), (float)labelSize.getHeight())), label, rotation, tickLabels.getFont(), tickLabels.getFontColor(), 1, verticalAlignment);
            LineDrawer.drawLine(graphics, position, lineStart, position, levelPosition, axis.getLineFormat());
            if (axis.getTickMarkType() != 2) {
               float tickEnd;
               if (downward) {
                  tickEnd = levelPosition + (gap + (float)labelSize.getHeight());
               } else {
                  tickEnd = levelPosition - (gap + (float)labelSize.getHeight());
               }

               drawTickMarks(graphics, entry.getChildren(), position, lineStart, tickEnd, downward, axis, unitWidth);
            }

            if (!axis.isReversed()) {
               position += span;
            } else {
               position -= span;
            }
         }

         LineDrawer.drawLine(graphics, position, lineStart, position, levelPosition, axis.getLineFormat());
         if (downward) {
            levelPosition += gap + (float)labelSize.getHeight();
         } else {
            levelPosition -= gap + (float)labelSize.getHeight();
         }
      }

   }

	private static void drawTickMarks(AxisLabelInfo graphics, TreeNodeList children, float start, float lineStart, float lineEnd, boolean downward, Axis axis, double unitWidth) {
      float position = start;

      for(int index = 0; index < children.getCount(); ++index) {
         CategoryEntry child = (CategoryEntry)children.get(index);
         float span = (float)((double)countLeafNodes(child) * unitWidth);
         if (!axis.isReversed()) {
            position += span;
         } else {
            position -= span;
         }

         LineDrawer.drawLine(graphics, position, lineStart, position, lineEnd, axis.getLineFormat());
      }

   }

	static Axis selectAxisByPosition(Axis axis) {
      Axis result = null;
      if (axis.getAxisType() == 0) {
         result = axis.getChart().getCategoryAxis();
      } else if (axis.getAxisType() == 2) {
         result = axis.getChart().getSecondCategoryAxis();
      } else if (axis.getAxisType() == 1) {
         result = axis.getChart().getValueAxis();
      } else if (axis.getAxisType() == 3) {
         result = axis.getChart().getSecondValueAxis();
      }

      return result;
   }

	public static void drawRotatedText(AxisLabelInfo graphics, Rectangle bounds, String text, int angle, TextFont font, Color color, int horizontalAlignment, int verticalAlignment) {
      drawRotatedText(graphics, bounds, text, angle, font, color, horizontalAlignment, verticalAlignment, (StringFormat)null);
   }

	public static void drawRotatedText(AxisLabelInfo graphics, Rectangle bounds, String text, int angle, TextFont font, Color color, int horizontalAlignment, int verticalAlignment, StringFormat format) {
      StringFormat stringFormat;
      if (format == null) {
         stringFormat = new StringFormat();
      } else {
         stringFormat = new StringFormat(format);
      }

      stringFormat.setAlignment(TextMeasurer.toAlignment(horizontalAlignment));
      stringFormat.setLineAlignment(TextMeasurer.toAlignment(verticalAlignment));
      GraphicsState state = graphics.save();
      switch(Math.abs(angle)) {
      case 0:
         graphics.drawStringInRect(text, font, new SolidBrush(color), bounds, stringFormat);
         break;
      case 90:
         graphics.translateTransform(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);
         graphics.rotateTransform(-angle);
         Rectangle rotated = new Rectangle(-bounds.getHeight() / 2, -bounds.getWidth() / 2, bounds.getHeight(), bounds.getWidth());
         graphics.drawStringInRect(text, font, new SolidBrush(color), rotated, stringFormat);
         break;
      default:
         double diagonal = Math.sqrt(Math.pow((double)bounds.getWidth(), 2.0) + Math.pow((double)bounds.getHeight(), 2.0));
         stringFormat.setFormatFlags(4096);
         SizeF textSize = graphics.measureString(text, font, (int)diagonal, stringFormat);
         graphics.translateTransform(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);
         graphics.rotateTransform(-angle);
         RectangleF layout = new RectangleF(-textSize.getWidth() / 2.0F, -textSize.getHeight() / 2.0F, textSize.getWidth(), textSize.getHeight());
         graphics.drawStringInRectF(text, font, new SolidBrush(color), layout, stringFormat);
      }

      graphics.restore(state);
   }

	public static void drawRotatedTextInBox(AxisLabelInfo graphics, RectangleF bounds, String text, int angle, TextFont font, Color color, int horizontalAlignment, int verticalAlignment) {
      drawTextAlignedStyled(graphics, Rectangle.fromRectangleF(bounds), text, angle, font, color, horizontalAlignment, verticalAlignment, (StringFormat)null);
   }

	public static void drawTextAligned(AxisLabelInfo graphics, Rectangle bounds, String text, int angle, TextFont font, Color color, int horizontalAlignment, int verticalAlignment) {
      drawTextAlignedStyled(graphics, bounds, text, angle, font, color, horizontalAlignment, verticalAlignment, (StringFormat)null);
   }

	public static void drawTextAlignedStyled(AxisLabelInfo graphics, Rectangle bounds, String text, int angle, TextFont font, Color color, int horizontalAlignment, int verticalAlignment, StringFormat format) {
      StringFormat stringFormat = new StringFormat(StringFormat.getGenericDefault());
      stringFormat.setAlignment(RotatedTextMeasurer.toAlignment(horizontalAlignment));
      stringFormat.setLineAlignment(RotatedTextMeasurer.toAlignment(verticalAlignment));
      GraphicsState state = graphics.save();
      switch(Math.abs(angle)) {
      case 0:
         graphics.drawStringInRect(text, font, new SolidBrush(color), bounds, stringFormat);
         break;
      case 90:
         graphics.translateTransform(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);
         graphics.rotateTransform(-angle);
         Rectangle rotated = new Rectangle(-bounds.getHeight() / 2, -bounds.getWidth() / 2, bounds.getHeight(), bounds.getWidth());
         graphics.drawStringInRect(text, font, new SolidBrush(color), rotated, stringFormat);
         break;
      default:
         double diagonal = Math.sqrt(Math.pow((double)bounds.getWidth(), 2.0) + Math.pow((double)bounds.getHeight(), 2.0));
         stringFormat.setFormatFlags(4096);
         SizeF textSize = graphics.measureString(text, font, (int)diagonal, stringFormat);
         graphics.translateTransform(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);
         graphics.rotateTransform(-angle);
         RectangleF layout = new RectangleF(-textSize.getWidth() / 2.0F, -textSize.getHeight() / 2.0F, textSize.getWidth(), textSize.getHeight());
         graphics.drawStringInRectF(text, font, new SolidBrush(color), layout, stringFormat);
      }

      graphics.restore(state);
   }

	static void drawFittedText(AxisLabelInfo graphics, String text, PointF origin, SizeF maxSize, int angle, TextFont font, Color color, int placement) {
      GraphicsState state = graphics.save();
      Brush brush = new SolidBrush(color);

      try {
         StringFormat format = new StringFormat(StringFormat.getGenericDefault());
         format.setTrimming(3);
         double radians = Math.abs(angle) / 180.0 * (Math.PI);
         SizeF textSize = graphics.measureStringAt(text, font, origin, new StringFormat(StringFormat.getGenericDefault()));
         float rotatedWidth = (float)((double)textSize.getWidth() * Math.cos(radians) + (double)textSize.getHeight() * Math.sin(radians));
         float width = 0.0F;
         if (rotatedWidth <= maxSize.getWidth()) {
            width = textSize.getWidth();
         } else {
            width = (float)(((double)maxSize.getWidth() - (double)textSize.getHeight() * Math.sin(radians)) / Math.cos(radians));
         }

         float offsetX = (float)(0.8D * (double)textSize.getHeight() * Math.sin(radians)) / 2.0F;
         float offsetY = (float)(0.8D * (double)textSize.getHeight() * Math.cos(radians)) / 2.0F;
         float padding = 0.1F * textSize.getHeight();
         graphics.translateTransform(origin.getX(), origin.getY());
         graphics.rotateTransform(-angle);
         RectangleF layout = RectangleF.getEmpty();
         boolean truncated = false;
         if (placement == 0) {
            if (angle > 0) {
               float available = angle > 0 ? maxSize.getHeight() / (float)Math.sin(radians) : maxSize.getWidth();
               available -= textSize.getHeight() * (float)Math.sin(radians);
               if (textSize.getWidth() > available) {
                  width = (float)((double)maxSize.getWidth() / Math.cos(radians) - (double)textSize.getHeight() * Math.sin(radians));
               }

               // Shorten the text until it fits, then mark it with an ellipsis.
               if (textSize.getWidth() > (double)maxSize.getWidth() + (double)textSize.getHeight() * Math.sin(radians)) {
                  while(textSize.getWidth() > available) {
                     text = text.substring(0, 0 + (text.length() - 1));
                     textSize = graphics.measureStringAt(text + "...", font, origin, new StringFormat(StringFormat.getGenericDefault()));
                     truncated = true;
                  }
               }

               if (truncated) {
                  text = text + "...";
               }

               layout = new RectangleF(-width, 0.0F, width, textSize.getHeight());
               format.setAlignment(2);
               graphics.translateTransform(-padding, offsetY);
            } else {
               layout = new RectangleF(0.0F, 0.0F, width, textSize.getHeight());
               format.setAlignment(0);
               graphics.translateTransform(padding, offsetY);
            }

            layout.setY(layout.getY() - textSize.getHeight() / 2.0F);
         } else if (placement == 3) {
            if (angle < 0) {
               layout = new RectangleF(-width, 0.0F, width, textSize.getHeight());
               format.setAlignment(2);
               graphics.translateTransform(-padding, -offsetY);
            } else {
               layout = new RectangleF(0.0F, 0.0F, width, textSize.getHeight());
               format.setAlignment(0);
               graphics.translateTransform(padding, -offsetY);
            }

            layout.setY(layout.getY() - textSize.getHeight() / 2.0F);
         } else if (placement == 1) {
            layout = new RectangleF(-width, -textSize.getHeight() / 2.0F, width, textSize.getHeight());
            format.setAlignment(2);
            graphics.translateTransform(-offsetX, 0.0F);
         } else {
            layout = new RectangleF(0.0F, -textSize.getHeight() / 2.0F, width, textSize.getHeight());
            format.setAlignment(0);
            graphics.translateTransform(offsetX, 0.0F);
         }

         layout.setWidth(layout.getWidth() + 3.0F);
         graphics.drawStringInRectF(text, font, brush, layout, format);
      } finally {
         if (brush != null) {
            brush.dispose();
         }

      }

      graphics.restore(state);
   }

   static void normalizeAxes(ClassicChartModel model) throws Exception {
      if (model.getChartArea().isLayoutLocked()) {
         return;
      }
      boolean crossesAtMinimum = (model.getCategoryAxis().getCrossPosition() == model.getCategoryAxis().getMinimum());
      if (model.getElevation() < 0) {
         if (crossesAtMinimum) {
            model.getValueAxis().setTickLabelPosition(3);
            model.getSeriesAxis().setTickLabelPosition(3);
            model.getValueAxis().setShowLabels(false);
            model.getSeriesAxis().setShowLabels(false);
         } else if (model.getValueAxis().getTickLabelPosition() == 1) {
            model.getValueAxis().setTickLabelPosition(3);
            model.getSeriesAxis().setTickLabelPosition(3);
         }
      }
   }

    static Size layoutAxisLabels2(Canvas canvas, Axis axis, Rectangle bounds, int pointCount, boolean isVertical, ChartLayoutContext context) throws Exception {
        ArrayList labels = (ArrayList)axis.labels.clone();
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
            ClassicChartModel chart = axis.getChart();
            Axis valueAxis = chart.getValueAxis();
            boolean crossesAtMinimum = false;
            if (valueAxis.getCrossesAt() == valueAxis.getMinimum()) {
                crossesAtMinimum = true;
            }

            if (chart.getElevation() < 0 && (chart.getElevation() >= 0 || crossesAtMinimum || axis.getAxisKind() != 2)) {
                return new Size(0, 0);
            } else {
                PointF[] endpoints = null;
                boolean isCategoryAxis = false;
                if (axis.getAxisType() == 0) {
                    isCategoryAxis = true;
                    endpoints = PieLabelLayout.getCategoryAxisEnds(chart);
                } else {
                    endpoints = PieLabelLayout.getValueAxisEnds(chart);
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
                                            labelText = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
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

                                    labelText = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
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
                                            labelText = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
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

                                    labelText = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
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
                                        labelText = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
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

                                labelText = ChartNumberFormatter.format(axis.getChart().getFormatContext(), labels.get(index), format, linked, chart.getDateSystem());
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

    private static float measureMaxLabelSize(Canvas canvas, Axis axis, ChartLayoutContext layoutContext) {
        ClassicChartModel model = axis.getChart();
        ArrayList labels = axis.labels;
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
                    label = ChartNumberFormatter.format(axis.getChart().getWorkbook(), labels.get(i), str2, flag, model.getLocale());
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
        ArrayList list = (ArrayList) axis.labels.clone();
        ClassicChartModel model = axis.getChart();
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
                    segments = dateDifference(baseYear, fromYear, toYear, axis.getChart().getLocale().isDate1904()) + 1;
                } else {
                    segments = dateDifference(baseYear, fromYear, toYear, axis.getChart().getLocale().isDate1904());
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
                RectangleF textBox = RectangleF.empty();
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
            RectangleF b = (RectangleF) bounds.get(axisTickInterval);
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
        ClassicChartModel model = axis.getChart();
        model.calculateLayout();
        PlotAreaBounds size = model.getPlotArea();
        PointF origin = PieLabelLayout.getAnchorPoint(model);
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

        ArrayList labels = axis.labels;
        double maxVal = axis.isLogScale() ? MathUtil.log10(axis.getMaxValue()) : axis.getMaxValue();
        double minVal = axis.isLogScale() ? MathUtil.log10(axis.getMinValue()) : axis.getMinValue();
        double majorUnit = axis.isLogScale() ? MathUtil.log10(axis.getMajorUnit()) : axis.getMajorUnit();

        for (int i = 0; i < axis.labels.size(); i++) {
            double val = (Double) axis.labels.get(i);
            double realVal = axis.isLogScale() ? MathUtil.pow10(val) : val;
            // values whose step to a neighbour does not fit the major unit get neither label nor tick
            boolean duplicate = false;
            double diff;
            double relativeDiff;
            if (i - 1 > 0) {
                diff = Math.abs(MathUtil.remainder(majorUnit, Math.abs(MathUtil.subtract(val, FloatConverter.toDouble(labels.get(i - 1))))));
                relativeDiff = diff / majorUnit;
                duplicate = relativeDiff > epsilon;
            } else if (i + 1 < labels.size()) {
                diff = Math.abs(MathUtil.remainder(majorUnit, Math.abs(MathUtil.subtract(val, FloatConverter.toDouble(labels.get(i + 1))))));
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
                        formatted = ChartNumberFormatter.format(axis.getChart().getWorkbook(), Double.valueOf(finalVal), group, isFirstPoint, model.getLocale());
                        textColor = ChartNumberFormatter.resolveColor(Double.valueOf(finalVal), group, brush);
                    } else {
                        formatted = formatAxisLabel(axis, Double.valueOf(finalVal));
                        textColor = ChartNumberFormatter.resolveColor(Double.valueOf(finalVal), pane.getNumberFormat(), brush);
                    }

                    drawRotatedText(canvas, Rectangle.fromFloat(new RectangleF(labelX, labelY - axis.labelHeight / 2.0F, axis.labelWidth, axis.labelHeight)), formatted, pane.getRotation(), pane.getFont(), textColor, anchor, 1, StringFormat.createDefault());
                }

                drawEdgeTicks(canvas, axis, origin.getX(), labelY);
            }
        }

        drawTickMarks(canvas, axis, origin.getX(), origin.getY() - (float) size.getHeight(), origin.getY());
    }

    private static void drawEdgeTicks(Canvas canvas, Axis axis, float axisX, float lineY) {
        if (axis.getMajorTickMark() != 2 && axis.getLine().isVisible()) {
            ClassicChartModel model = axis.getChart();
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
            ClassicChartModel model = axis.getChart();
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
            drawAxisLabels(canvas, axis);
            return;
        }
        ClassicChartModel model = axis.getChart();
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
            if (idx < axis.labels.size()) {
                label = formatAxisLabel(axis, axis.labels.get(idx));
                brush = ChartNumberFormatter.resolveColor(axis.labels.get(idx), pane.getNumberFormat(), brush);
                if (pane.isSourceLinked() && entries.size() > 0) {
                    String ledgerLabel = "";
                    boolean hasLedger = false;
                    ledgerLabel = idx < entries.size() ? ((CategoryEntry) entries.get(idx)).getFormat() : "";
                    boolean isFirst = idx < entries.size() ? ((CategoryEntry) entries.get(idx)).isFormatLinked() : false;
                    label = ChartNumberFormatter.format(axis.getChart().getWorkbook(), axis.labels.get(idx), ledgerLabel, isFirst, model.getLocale());
                    brush = ChartNumberFormatter.resolveColor(axis.labels.get(idx), ledgerLabel, brush);
                }
            }

            if (axis.getTickLabelPosition() != 3 && idx % axis.getTickLabelSpacing() == 0) {
                RectangleF textRect = RectangleF.empty();
                int anchor = 1;
                int baseline = 1;
                if (model.getCrossOffset() >= 0) {
                    if (ends[0].getY() == ends[1].getY()) {
                        textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - axis.maxLabelWidth / 2.0F);
                        textRect.setY(ends[0].getY() + tickSize);
                        baseline = 9;
                        if (!inside) {
                            textRect.setX(textRect.getX() - dx / 2.0F);
                        }

                        textRect.setWidth(axis.maxLabelWidth);
                        textRect.setHeight(axis.maxLabelHeight);
                    } else {
                        if (horizontal) {
                            textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - axis.maxLabelWidth / 2.0F);
                            textRect.setY((float) i * dy + ends[0].getY() + dy / 2.0F);
                            textRect.setY(textRect.getY() + tickSize);
                            baseline = 9;
                            textRect.setWidth(axis.maxLabelWidth);
                            textRect.setHeight(axis.maxLabelHeight);
                        } else {
                            double totalT = axis.maxLabelHeight / 2.0F / Math.tan(realAngle) + tickSize / Math.sin(realAngle);
                            float adjust = (float) totalT;
                            if (dx > 0.0F && dy > 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - adjust - axis.maxLabelWidth);
                                anchor = 8;
                            } else if (dx < 0.0F && dy > 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F + adjust);
                                anchor = 7;
                            } else if (dx < 0.0F && dy < 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - adjust - axis.maxLabelWidth);
                                anchor = 8;
                            } else {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F + adjust);
                                anchor = 7;
                            }

                            textRect.setY((float) i * dy + ends[0].getY() + dy / 2.0F - axis.maxLabelHeight / 2.0F);
                            textRect.setWidth(axis.maxLabelWidth);
                            textRect.setHeight(axis.maxLabelHeight);
                        }

                        if (!inside) {
                            textRect.setX(textRect.getX() - dx / 2.0F);
                            textRect.setY(textRect.getY() - dy / 2.0F);
                        }
                    }
                } else if (model.getCrossOffset() < 0 && !atMax && axis.getTickLabelPosition() == 2) {
                    if (ends[0].getY() == ends[1].getY()) {
                        textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - axis.maxLabelWidth / 2.0F);
                        textRect.setY(ends[0].getY() - axis.maxLabelHeight - tickSize);
                        if (!inside) {
                            textRect.setX(textRect.getX() - dx / 2.0F);
                        }

                        textRect.setWidth(axis.maxLabelWidth);
                        textRect.setHeight(axis.maxLabelHeight);
                    } else {
                        if (horizontal) {
                            textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - axis.maxLabelWidth / 2.0F);
                            textRect.setY((float) i * dy + ends[0].getY() + dy / 2.0F);
                            textRect.setY(textRect.getY() - tickSize);
                            textRect.setY(textRect.getY() - axis.maxLabelHeight);
                            baseline = 0;
                            textRect.setWidth(axis.maxLabelWidth);
                            textRect.setHeight(axis.maxLabelHeight);
                        } else {
                            double totalT = axis.maxLabelHeight / 2.0F / Math.tan(realAngle) + tickSize / Math.sin(realAngle);
                            float adjust = (float) totalT;
                            if (dx > 0.0F && dy < 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - adjust - axis.maxLabelWidth);
                                anchor = 8;
                            } else if (dx < 0.0F && dy < 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F + adjust);
                                anchor = 7;
                            } else if (dx < 0.0F && dy > 0.0F) {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F - adjust - axis.maxLabelWidth);
                                anchor = 8;
                            } else {
                                textRect.setX((float) i * dx + ends[0].getX() + dx / 2.0F + adjust);
                                anchor = 7;
                            }

                            textRect.setY((float) i * dy + ends[0].getY() + dy / 2.0F - axis.maxLabelHeight / 2.0F);
                            textRect.setWidth(axis.maxLabelWidth);
                            textRect.setHeight(axis.maxLabelHeight);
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

        drawGridLines2(canvas, axis, crossPx, n);
        model.getValueAxis().isReversed();
        float axisY = ends[0].getY();
        int ledgerStartY = 9;
        if (groups != null && groups.length > 0 && entries.size() > 0 && axis.getTickLabelPosition() != 3) {
            CategoryEntry entry = (CategoryEntry) groups[0].get(0);
            String ledgerLabel = ChartNumberFormatter.format(axis.getChart().getWorkbook(), entry.getValue(), entry.getFormat(), entry.isFormatLinked(), model.getLocale());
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

    /*
     * Draws chart axis labels, axis lines and tick marks.
     */

    /**
     * Draws labels on the axis.
     */
    private static void drawCategoryLabels(Canvas canvas, Axis axis) throws Exception {
        ClassicChartModel chart = axis.getChartModel();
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
            String labelText = formatAxisLabel(axis, label);
            Color labelColor = com.aspose.gridweb.ChartNumberFormatter.getColor(label, tickLabels.getNumberFormat(), defaultColor);

            if (tickLabels.isLinkedToSource() && chart.getCategoryData().formatted) {
                String sourceText = "";
                int sourceIndex = 0;
                Iterator<CategoryEntry> entryIterator = categoryEntries.iterator();
                CategoryEntry entry = null;
                boolean matched = false;

                // find the source entry that belongs to this label
                while (!matched && entryIterator.hasNext()) {
                    entry = entryIterator.next();

                    int[] parsedIndex = {0};
                    matched = CategoryMatcher.tryMatch(entry.getKey(), chart.getDateBase(), parsedIndex)
                            && parsedIndex[0] == FloatConverter.toInt(label);
                }

                if (matched) {
                    String formatCode = entry.getFormat();
                    boolean linked = entry.isLinked();
                    labelText = com.aspose.gridweb.ChartNumberFormatter.format(axis.getChartModel().getSettings(), label, formatCode, linked, chart.getDateBase());
                    labelColor = com.aspose.gridweb.ChartNumberFormatter.getColor(label, formatCode, labelColor);
                }
            }

            if (axis.getTickLabelPosition() != 3) {
                int horizontalAlign = 1;
                int verticalAlign = 1;
                RectangleF bounds = RectangleF.create();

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
                            .from(bounds), labelText, tickLabels
                            .getTextRotation(), tickLabels.getFont(), labelColor, horizontalAlign, verticalAlign);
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
        ClassicChartModel chart = axis.getChartModel();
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

	
	private static void drawTicks(Canvas g, Axis axis, int xAxisZeroPos)
    {
        ClassicChartModel chartModel = axis.getChart();
        chartModel.getPlotArea();
        if (!(axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2))
        {
            if (!axis.getLine().isVisible())
            {
                return;
            }

            PointF[] cornerPts = PieLabelLayout.getOuterCorners(chartModel);
            float xWidth = cornerPts[1].getX() - cornerPts[0].getX();
            float yWidth = cornerPts[1].getY() - cornerPts[0].getY();
            double angle = Math.PI / 2;
            if (xWidth != 0)
            {
                angle = Math.atan(Math.abs(yWidth / xWidth));
            }
            int degrees = MathUtil.toInt(180.0 * angle / Math.PI);

            // A flat axis gets vertical tick marks
            boolean isTickAxis = false;
            if (degrees <= DEFAULT_GAP)
            {
                isTickAxis = true;
            }
                      
            float x = 0;
            float y = 0;
         	         
            int majorCount;
            PointF cornerPt1;
            PointF cornerPt2;

            // whether the x axis is a date time axis
            boolean isDateTimeAxis = false;
            if (axis.isDateAxis() || chartModel.hasDateAxis())
            {
                isDateTimeAxis = true;
            }

            // calculate the tick number
            if (isDateTimeAxis)
            {
                majorCount = dateDifference(axis.getBaseUnit(), (int)axis.getMaxValue(), 
                    (int)axis.getMinValue(), axis.getChart().isDate1904()) + 1;                
            }
            else
            {
                majorCount = dateDifference(axis.getBaseUnit(), (int)axis.getMaxValue(), 
                    (int)axis.getMinValue(), axis.getChart().isDate1904());
                if (majorCount == 0)
                {
                    majorCount = 1;
                }               
            }

            if (chartModel.getElevation() < 0 && xAxisZeroPos > 0)
            {
                cornerPts[0].setY(cornerPts[0].getY() - xAxisZeroPos);
                cornerPts[1].setY(cornerPts[1].getY() - xAxisZeroPos);
                xAxisZeroPos = 0;
            }

            do
            {
            	if (isTickAxis)
                {
                    boolean isDrawMinTick = false;
                    boolean isDrawMajorTick = false;

                    switch (axis.getMajorTickMark())
                    {
                        case 0:
                            isDrawMinTick = true;
                            isDrawMajorTick = true;
                            break;
                        case 1:
                            if (chartModel.getElevation() >= 0)
                            {
                                isDrawMinTick = true;
                            }
                            else
                            {
                                isDrawMajorTick = true;
                            }
                            break;
                        case 3:
                            if (chartModel.getElevation() >= 0)
                            {
                                isDrawMajorTick = true;
                            }
                            else
                            {
                                isDrawMinTick = true;
                            }
                            break;
                    }

                    if (!axis.isPlotOrderReversed())
                    {

                        cornerPt1 = cornerPts[0];
                        cornerPt2 = cornerPts[1];
                    }
                    else
                    {
                        cornerPt1 = cornerPts[1];
                        cornerPt2 = cornerPts[0];
                    }

                    float xStep = (cornerPt2.getX() - cornerPt1.getX()) / majorCount;
                    float yStep = (cornerPt2.getY() - cornerPt1.getY()) / majorCount;

                    // Draw axis major tick
                    x = cornerPt1.getX();
                    y = cornerPt1.getY();
                    while ((cornerPt1.getX() <= x && x <= cornerPt2.getX())
                        || (cornerPt1.getX() >= x && x >= cornerPt2.getX())
                        || (FloatUtil.toBits(x) == FloatUtil.toBits(cornerPt1.getX()))
                        || (FloatUtil.toBits(x) == FloatUtil.toBits(cornerPt2.getX())))
                    {
                        if (isDrawMinTick)
                        {
                            LineDrawer.drawLine(g, x, y - axis.getMajorTickLength(), x, y, axis.getLine());
                        }
                        if (isDrawMajorTick)
                        {
                            LineDrawer.drawLine(g, x, y, x, y + axis.getMajorTickLength(), axis.getLine());
                        }
                        x = x + xStep * dateDifference(axis.getBaseUnit(), 
                        		addDateInterval(axis.getBaseUnit(), axis.getMajorUnitScale(), (int)axis.getMajorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                                (int)axis.getMinValue(), axis.getChart().isDate1904());
                        y = y + yStep * dateDifference(axis.getBaseUnit(), 
                        		addDateInterval(axis.getBaseUnit(), axis.getMajorUnitScale(), (int)axis.getMajorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                                (int)axis.getMinValue(), axis.getChart().isDate1904());                        
                    }                   

                    // Draw axis minor tick
                    isDrawMinTick = false;
                    isDrawMajorTick = false;

                    switch (axis.getMinorTickMark())
                    {
                        case 0:
                            isDrawMinTick = true;
                            isDrawMajorTick = true;
                            break;
                        case 1:
                            if (chartModel.getElevation() >= 0)
                            {
                                isDrawMinTick = true;
                            }
                            else
                            {
                                isDrawMajorTick = true;
                            }
                            break;
                        case 3:
                            if (chartModel.getElevation() >= 0)
                            {
                                isDrawMajorTick = true;
                            }
                            else
                            {
                                isDrawMinTick = true;
                            }
                            break;
                    }

                    x = cornerPt1.getX();
                    y = cornerPt1.getY();
                    while ((cornerPt1.getX() <= x && x <= cornerPt2.getX())
                        || (cornerPt1.getX() >= x && x >= cornerPt2.getX())
                        || (FloatUtil.toBits(x) == FloatUtil.toBits(cornerPt1.getX()))
                        || (FloatUtil.toBits(x) == FloatUtil.toBits(cornerPt2.getX())))
                    {
                        if (isDrawMinTick)
                        {
                            LineDrawer.drawLine(g, x, y - axis.getMinorTickLength(), x, y, axis.getLine());
                        }
                        if (isDrawMajorTick)
                        {
                            LineDrawer.drawLine(g, x, y, x, y + axis.getMinorTickLength(), axis.getLine());
                        }
                        x = x + xStep * dateDifference(axis.getBaseUnit(), 
                            addDateInterval(axis.getBaseUnit(), axis.getMinorUnitScale(), (int)axis.getMinorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                            (int)axis.getMinValue(), axis.getChart().isDate1904());
                        y = y + yStep * dateDifference(axis.getBaseUnit(), 
                            addDateInterval(axis.getBaseUnit(), axis.getMinorUnitScale(), (int)axis.getMinorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                            (int)axis.getMinValue(), axis.getChart().isDate1904());
                    }
                }
                else
                {
                    boolean isDrawMinTick = false;
                    boolean isDrawMajorTick = false;

                    switch (axis.getMajorTickMark())
                    {
                        case 0:
                            isDrawMinTick = true;
                            isDrawMajorTick = true;
                            break;
                        case 1:
                            if (chartModel.getRotation() >= 90 &&
                                (!(chartModel.getRotation() >= 225 && chartModel.getRotation() < 270)))
                            {
                                isDrawMajorTick = true;
                            }
                            else
                            {
                                isDrawMinTick = true;
                            }
                            break;
                        case 3:
                            if (chartModel.getRotation() >= 90 &&
                                (!(chartModel.getRotation() >= 225 && chartModel.getRotation() < 270)))
                            {
                                isDrawMinTick = true;
                            }
                            else
                            {
                                isDrawMajorTick = true;
                            }
                            break;
                    }

                    if (!axis.isPlotOrderReversed())
                    {
                        cornerPt1 = cornerPts[0];
                        cornerPt2 = cornerPts[1];
                    }
                    else
                    {
                        cornerPt1 = cornerPts[1];
                        cornerPt2 = cornerPts[0];
                    }
                    
                    // calculate the step
                    // for x 
                    float xStep = (cornerPt2.getX() - cornerPt1.getX()) / majorCount;
                    // for y
                    float yStep = (cornerPt2.getY() - cornerPt1.getY()) / majorCount;

                    // Draw axis major tick
                    x = cornerPt1.getX();
                    y = cornerPt1.getY();
                    while ((cornerPt1.getY() <= y && y <= cornerPt2.getY())
                    		|| (cornerPt1.getY() >= y && y >= cornerPt2.getY())
                    		|| (FloatUtil.toBits(y) == FloatUtil.toBits(cornerPt1.getY()))
                    		|| (FloatUtil.toBits(y) == FloatUtil.toBits(cornerPt2.getY())))
                    {
                        if (isDrawMinTick)
                        {
                            LineDrawer.drawLine(g, x, y, x + axis.getMajorTickLength(), y, axis.getLine());
                        }
                        if (isDrawMajorTick)
                        {
                            LineDrawer.drawLine(g, x - axis.getMajorTickLength(), y, x, y, axis.getLine());
                        }
                        x = x + xStep * dateDifference(axis.getBaseUnit(), 
                            addDateInterval(axis.getBaseUnit(), axis.getMajorUnitScale(), (int)axis.getMajorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                            (int)axis.getMinValue(), axis.getChart().isDate1904());
                        y = y + yStep * dateDifference(axis.getBaseUnit(), 
                            addDateInterval(axis.getBaseUnit(), axis.getMajorUnitScale(), (int)axis.getMajorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                            (int)axis.getMinValue(), axis.getChart().isDate1904());
                    }

                    // Draw axis minor tick
                    isDrawMinTick = false;
                    isDrawMajorTick = false;

                    switch (axis.getMinorTickMark())
                    {
                        case 0:
                            isDrawMinTick = true;
                            isDrawMajorTick = true;
                            break;
                        case 1:
                            if (chartModel.getRotation() >= 90 &&
                                (!(chartModel.getRotation() >= 225 && chartModel.getRotation() < 270)))
                            {
                                isDrawMajorTick = true;
                            }
                            else
                            {
                                isDrawMinTick = true;
                            }
                            break;
                        case 3:
                            if (chartModel.getRotation() >= 90 &&
                                (!(chartModel.getRotation() >= 225 && chartModel.getRotation() < 270)))
                            {
                                isDrawMinTick = true;
                            }
                            else
                            {
                                isDrawMajorTick = true;
                            }
                            break;
                    }

                    x = cornerPt1.getX();
                    y = cornerPt1.getY();
                    while ((cornerPt1.getY() <= y && y <= cornerPt2.getY())
                		|| (cornerPt1.getY() >= y && y >= cornerPt2.getY())
                		|| (FloatUtil.toBits(y) == FloatUtil.toBits(cornerPt1.getY()))
                		|| (FloatUtil.toBits(y) == FloatUtil.toBits(cornerPt2.getY())))
                    {
                        if (isDrawMinTick)
                        {
                            LineDrawer.drawLine(g, x, y, x + axis.getMinorTickLength(), y, axis.getLine());
                        }
                        if (isDrawMajorTick)
                        {
                            LineDrawer.drawLine(g, x - axis.getMinorTickLength(), y, x, y, axis.getLine());
                        }
                        x = x + xStep * dateDifference(axis.getBaseUnit(), 
                            addDateInterval(axis.getBaseUnit(), axis.getMinorUnitScale(), (int)axis.getMinorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                            (int)axis.getMinValue(), axis.getChart().isDate1904());
                        y = y + yStep * dateDifference(axis.getBaseUnit(), 
                            addDateInterval(axis.getBaseUnit(), axis.getMinorUnitScale(), (int)axis.getMinorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                            (int)axis.getMinValue(), axis.getChart().isDate1904());
                    }
                }
                if (xAxisZeroPos <= 0)
                {
                    break;
                }
                cornerPts[0].setY(cornerPts[0].getY() - xAxisZeroPos);
                cornerPts[1].setY(cornerPts[1].getY() - xAxisZeroPos);
                xAxisZeroPos = 0;
            }
            while (true);           
        }
    }

	static void drawValueLabels(Canvas g, Axis axis) throws Exception
    {
        if (axis.getChart().getOptions().isHidden())
        {
            return;
        }
        ClassicChartModel chartModel = axis.getChart();
        chartModel.calculateLayout();
        
        PlotArea plotArea = chartModel.getPlotArea();
        PointF[] cornerPts = PieLabelLayout.getOuterCorners(chartModel);
       
        // Draw line
        LineDrawer.drawLine(g, cornerPts[0], cornerPts[1], axis.getLine());

        // Draw value labels
        ChartPane axisFormat = axis.getTickLabels();
        DataPoint point = chartModel.getData().getSeries(0).getPoints().get(0);
        String formatString = "";
        boolean isSourceFormat = true;
        if (point != null)
        {
            formatString = point.getNumberFormat();
            isSourceFormat = point.isSourceLinked();
        }
        boolean useDataPointFormatting = false;
        if (axisFormat.isSourceLinked() && point != null)
        {
            useDataPointFormatting = true;
        }

      
        float x = 0, y = 0;
        float angle = 0;
        double maxV = 0, minV = 0, step = 0;
        
        //
        // Calculate the tick stride ratio between the x axis values and the
        // canvas width
        float ratio = (float) (plotArea.getWidth() / (axis.getMaxValue() - axis.getMinValue()));
      
        ArrayList preLevel = axis.labels;
       
        maxV = axis.isLogScale() ? MathUtil.log10(axis.getMaxValue()) : axis.getMaxValue();
        minV = axis.isLogScale() ? MathUtil.log10(axis.getMinValue()) : axis.getMinValue();
        step = axis.isLogScale() ? MathUtil.log10(axis.getMajorUnit()) : axis.getMajorUnit();
                 
        for (int i = 0; i < axis.labels.size(); i++)
        {
        	double originalValue = (Double)axis.labels.get(i);
            double value = axis.isLogScale() ? MathUtil.pow10(originalValue) : originalValue;
         
            boolean shouldDrawLabel = false;

            if ((i - 1) > 0) // Special judgement for the first tick
            {
                double tempValue1 = MathUtil.subtract(originalValue, FloatConverter.toDouble(preLevel.get(i - 1)));
                if (Math.abs(tempValue1) == step)
                {
                    // This tick can be draw
                    shouldDrawLabel = true;
                }               
            }
            else
            {
                if (i + 1 < axis.labels.size())
                {
                    double tempValue = MathUtil.subtract(originalValue, FloatConverter.toDouble(axis.labels.get(i + 1)));
                    if (Math.abs(tempValue) == step)
                    {
                        shouldDrawLabel = true;
                    }
                }
                else
                {
                    shouldDrawLabel = true;
                }
            }

            if (shouldDrawLabel)
            {
                // Calculate the coordinate of the tick
                float tempX =
                  (float)(((originalValue - minV ) / ( maxV - minV))
               		     * plotArea.getWidth());

                if (!axis.isPlotOrderReversed())
                {                    
                    x = cornerPts[0].getX() + tempX;
                    y = cornerPts[0].getY() + axis.getMajorTickLength();                    
                }
                else
                {
                    x = cornerPts[1].getX() - tempX;
                    y = cornerPts[0].getY() + axis.getMajorTickLength();                    
                }
                
                if (axis.getTickLabelPosition() != 3)
                {

                    if (axis.isPercentScale())
                    {
                        value /= 100;
                        formatString = "0%";
                    }

                    String drawString = "";
                 
                    // Draw the label string
                   
                    if (!axis.isLogScale())
                    {
                        value = value * Math.pow(10, axis.getDisplayUnit().getPower());
                    }
                    Color tickLabelColor = axisFormat.getFontColor();
                    if (useDataPointFormatting)
                    {                        
                        drawString = ChartNumberFormatter.formatValue(axis.getChart().getWorkbook(),
                            							Double.valueOf(value), 
                            							formatString, 
                            							isSourceFormat, 
                            							chartModel.isDate1904());                                                            
                        tickLabelColor = ChartNumberFormatter.getColor(Double.valueOf(value), formatString, tickLabelColor);
                    }
                    else
                    {
                        drawString = formatAxisLabel(axis, Double.valueOf(value));
                        tickLabelColor = ChartNumberFormatter.getColor(
                            Double.valueOf(value), 
                            axisFormat.getNumberFormat(), 
                            tickLabelColor);
                    }

                    // Convert the drawString layout rectangle to DrawingCords
                    RectangleF layoutRect = new RectangleF(x - axis.labelWidth / 2.0F, y, axis.labelWidth, axis.labelHeight);

                    drawRotatedText(g,
                        													Rectangle.fromRectangleF(layoutRect),
                        													drawString,
                        													axisFormat.getRotation(),
                        													axisFormat.getFont(),
                        													tickLabelColor,
                        													1,
                        													9);   
                }
            }
        }
        drawGridLines(g, axis);
    }
	
    private static void drawGridLines(Canvas g, Axis axis) 
    {
        ClassicChartModel chartModel = axis.getChart();
        chartModel.getPlotArea();

        if ((axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2) ||		// Axis has no ticks
            (!axis.getLine().isVisible()))					// Axis has no line
        {
            return; 
        }

        PointF[] cornerPts = PieLabelLayout.getOuterCorners(chartModel);

        // Draw axis ticks
        boolean isDrawMinTick = false;
        boolean isDrawMajorTick = false;
        float xStep;

        switch (axis.getMajorTickMark())
        {
            case 0:
                isDrawMinTick = true;
                isDrawMajorTick = true;
                break;
            case 1:
                isDrawMinTick = true;
                break;
            case 3:
                isDrawMajorTick = true;
                break;
        }

        PointF cornerPt1;
        PointF cornerPt2;
       
        if (!axis.isPlotOrderReversed())
        {
            cornerPt1 = cornerPts[0];
            cornerPt2 = cornerPts[1];
        }
        else
        {
            cornerPt1 = cornerPts[1];
            cornerPt2 = cornerPts[0];
        }

        xStep = (float)((cornerPt2.getX() - cornerPt1.getX()) / 
            (axis.getMaxValue() - axis.getMinValue()));

        // Draw axis major tick 
        float xVal = cornerPt1.getX();
        float yVal = cornerPt1.getY();
        while (((cornerPt1.getX() <= xVal && xVal <= cornerPt2.getX())
            || (cornerPt1.getX() >= xVal && xVal >= cornerPt2.getX())
            || (FloatUtil.toBits(xVal) == FloatUtil.toBits(cornerPt1.getX()))
            || (FloatUtil.toBits(xVal) == FloatUtil.toBits(cornerPt2.getX()))))            				
        {
            if (isDrawMinTick)
            {
                LineDrawer.drawLine(g, xVal, yVal - axis.getMajorTickLength(), xVal, yVal, axis.getLine());
            }
            if (isDrawMajorTick)
            {
                LineDrawer.drawLine(g, xVal, yVal, xVal, yVal + axis.getMajorTickLength(), axis.getLine());
            }
            xVal = xVal + xStep * (float)axis.getMajorUnit();
        }

        // Draw axis minor tick
        isDrawMinTick = false;
        isDrawMajorTick = false;

        switch (axis.getMinorTickMark())
        {
            case 0:
                isDrawMinTick = true;
                isDrawMajorTick = true;
                break;
            case 1:
                isDrawMinTick = true;
                break;
            case 3:
                isDrawMajorTick = true;
                break;
        }

        xVal = cornerPt1.getX();
        yVal = cornerPt1.getY();
        while (((cornerPt1.getX() <= xVal && xVal <= cornerPt2.getX())
            || (cornerPt1.getX() >= xVal && xVal >= cornerPt2.getX())
            || (FloatUtil.toBits(xVal) == FloatUtil.toBits(cornerPt1.getX()))
            || (FloatUtil.toBits(xVal) == FloatUtil.toBits(cornerPt2.getX()))))            
        {
            if (isDrawMinTick)
            {
                LineDrawer.drawLine(g, xVal, yVal - axis.getMinorTickLength(), xVal, yVal, axis.getLine());
            }
            if (isDrawMajorTick)
            {
                LineDrawer.drawLine(g, xVal, yVal, xVal, yVal + axis.getMinorTickLength(), axis.getLine());
            }
            xVal = xVal + xStep * (float)axis.getMinorUnit();
        }       
    }
	
	static void drawAxis(Canvas g, Axis axis, int labelCount, Rectangle chartRect) throws Exception
    {
        if (axis.getChart().getOptions().isHidden())
        {
            return;
        }

        if (axis.getCategoryType() == 2)
        {
            drawCategoryAxis(g, axis);
            return;
        }

        ClassicChartModel chartModel = axis.getChart();
        chartModel.getPlotArea();
        PointF[] cornerPts = PieLabelLayout.getOuterCorners(chartModel);

        PieLabelLayout.getAnchorPoint(chartModel);
       
        // Draw the axis 
        float x, y;
        double valueTemp;
        if (chartModel.getCrossAxis().isPlotOrderReversed())
        {
            valueTemp = chartModel.getCrossAxis().getMaxValue() - chartModel.getCrossAxis().getCrossesAt();
        }
        else
        {
            valueTemp = chartModel.getCrossAxis().getCrossesAt() - chartModel.getCrossAxis().getMinValue();
        }
     
        int xAxisZeroTemp = (int)(valueTemp / 
             (chartModel.getCrossAxis().getMaxValue() - chartModel.getCrossAxis().getMinValue()) * chartModel.getPlotArea().getWidth());
       
        LineDrawer.drawLine(g, cornerPts[0].getX(), cornerPts[0].getY(), cornerPts[0].getX(), cornerPts[0].getY() - chartModel.getPlotArea().getHeight(), axis.getLine());
        if (xAxisZeroTemp > 0)
        {
            LineDrawer.drawLine(g, cornerPts[0].getX() + xAxisZeroTemp, cornerPts[0].getY(), cornerPts[0].getX() + xAxisZeroTemp, cornerPts[0].getY() - chartModel.getPlotArea().getHeight(), axis.getLine());
        }
        if (axis.getTickLabelPosition() == 2)
        {
            cornerPts[0].setX(cornerPts[0].getX() + xAxisZeroTemp);
        }
       
        float tickLabelWidth = 0;      
        float tickLabelHeight = axis.getTickLabels().getTextHeight();
        int labelInteval = 8;
        float labelX = cornerPts[0].getX() - axis.maxLabelWidth - tickLabelHeight;
        float tickStep = (float)(chartModel.getPlotArea().getHeight() / labelCount);
        float labelY = 0;
        
        ChartPane axisFormat = axis.getTickLabels();
        ArrayList categories = axis.getChart().getData().getCategories();
        boolean useDataPointFormatting = false;
        if (axisFormat.isSourceLinked() && categories.size() > 0)
        {
            useDataPointFormatting = true;
        }
        for (int i = 0; i < labelCount; i++)
        {
            double tickBlankY = (double)(tickStep * i) + tickStep / 2.0F;

            if (axis.isPlotOrderReversed())
            {
                labelY = (float)(cornerPts[0].getY() - chartModel.getPlotArea().getHeight() + tickBlankY) 
                    - axis.maxLabelHeight / 2.0F;                
            }
            else
            {
                labelY = (float)(cornerPts[0].getY() - tickBlankY) - axis.maxLabelHeight / 2.0F;                
            }

            if (axis.getTickLabelPosition() != 3)
            {
                // Draw the label
                if ((i % axis.getTickLabelSpacing()) == 0 && i < axis.labels.size())
                {
                    String drawString = "";
                   
                    // Draw the label string
                    Color labelColor = axisFormat.getFontColor();
                    if (!useDataPointFormatting)
                    {
                        // Calculate the value to be displayed as label
                        drawString = formatAxisLabel(axis, axis.labels.get(i));

                        labelColor = ChartNumberFormatter.getColor(
                            axis.labels.get(i), 
                            axisFormat.getNumberFormat(), 
                            labelColor);
                    }
                    else
                    {                        
                        String formatString = "";
                        boolean isTemp = false;
                        if (i < categories.size())
                        {
                            formatString = ((CategoryEntry)categories.get(i)).getNumberFormat();
                            isTemp = ((CategoryEntry)categories.get(i)).isSourceLinked();
                        }
                        drawString = ChartNumberFormatter.formatValue(axis.getChart().getWorkbook(), 
                            									axis.labels.get(i), 
                            									formatString, 
                            									isTemp, 
                            									chartModel.isDate1904());                                                                              

                        labelColor = ChartNumberFormatter.getColor(
                            axis.labels.get(i), formatString, labelColor);
                    }

                    // Convert the drawString layout rectangle to DrawingCords
                    RectangleF layoutRect = new RectangleF(labelX, labelY, axis.maxLabelWidth, axis.maxLabelHeight);

                    // Draw the string
                    drawRotatedText(g,
                        												Rectangle.fromRectangleF(layoutRect),
                        												drawString,
                        												axisFormat.getRotation(),
                        												axisFormat.getFont(),
                        												labelColor,
                        												labelInteval,
                        												1);                 
                }
            }
        }

        drawGridLines2(g, axis, xAxisZeroTemp, labelCount);

        chartModel.getCrossAxis().isPlotOrderReversed();

        // Draw the lable
        ArrayList[] labels = chartModel.getData().getCategoryLevels();
        if (labels != null && labels.length > 0 && categories.size() > 0 && axis.getTickLabelPosition() != 3)
        {
            // Measure the first category label
            CategoryEntry firstCategory = (CategoryEntry)labels[0].get(0);
            String firstCategoryName = ChartNumberFormatter.formatValue(
                axis.getChart().getWorkbook(), firstCategory.getValue(),
                firstCategory.getNumberFormat(), firstCategory.isSourceLinked(),
                chartModel.isDate1904());

            TextMeasurer.measure(
                axis.getChart().getGraphics(),
                firstCategoryName,
                0,
                axisFormat.getFont(),
                PathBounds.toSizeF(chartRect.getSize()),
                1,
                1,
                chartModel.getScale());
            tickLabelWidth = 0;

            if (!axis.isPlotOrderReversed())
            {
                x = cornerPts[0].getX();
                y = cornerPts[0].getY();
            }
            else
            {            
                x = cornerPts[0].getX();
                y = cornerPts[0].getY() - chartModel.getPlotArea().getHeight();
            }

            x = x - (tickLabelHeight * (labels.length + 1)) - axis.labelWidth;

            // Draw the labels
            drawLabelRows(g, 
            		labels, 
            		true, 
            		axis, axisFormat, 
            		tickStep, 
            		chartRect, 
            		tickLabelHeight,
            		cornerPts[0].getX(), x, y);            
        } 
    }
	
    private static void drawCategoryAxis(Canvas g, Axis axis) throws Exception
    {
        ClassicChartModel chartModel = axis.getChart();
        PlotArea plotArea = chartModel.getPlotArea();
        PointF[] cornerPts = PieLabelLayout.getOuterCorners(chartModel);

        PieLabelLayout.getAnchorPoint(chartModel);

        // Get x-axis cross pos
        double valueTemp;
        if (chartModel.getCrossAxis().isPlotOrderReversed())
        {
            valueTemp = chartModel.getCrossAxis().getMaxValue() - chartModel.getCrossAxis().getCrossesAt();
        }
        else
        {
            valueTemp = chartModel.getCrossAxis().getCrossesAt() - chartModel.getCrossAxis().getMinValue();
        }

        int xAxisZeroTemp = (int)(valueTemp / 
            (chartModel.getCrossAxis().getMaxValue() - chartModel.getCrossAxis().getMinValue()) * chartModel.getPlotArea().getWidth());

        // Draw the line
        LineDrawer.drawLine(g, cornerPts[0].getX(), cornerPts[0].getY(), cornerPts[0].getX(), cornerPts[0].getY() - chartModel.getPlotArea().getHeight(), axis.getLine());
        if (xAxisZeroTemp > 0)
        {
            LineDrawer.drawLine(g, cornerPts[0].getX() + xAxisZeroTemp, cornerPts[0].getY(), cornerPts[0].getX() + xAxisZeroTemp, cornerPts[0].getY() - chartModel.getPlotArea().getHeight(), axis.getLine());
        }
        if (axis.getTickLabelPosition() == 2 )
        {
            cornerPts[0].setX(cornerPts[0].getX() + xAxisZeroTemp);
        }
        //  Draw value labels

        ArrayList valueList = axis.labels;
        float tickLabelWidth = 0;

        float tickLabelHeight = axis.getTickLabels().getTextHeight();

        float xMinus = axis.labelHeight / 2;
        float tickStep = 0;
        int labelInteval = 8;
        float labelX = cornerPts[0].getX() - axis.labelWidth - tickLabelHeight;
        float labelY = (float)0;

        ChartPane axisFormat = axis.getTickLabels();
        Iterable categories = axis.getChart().getData().getCategories();       
        int minValue = (int)axis.getMinValue();
        int maxValue = (int)axis.getMaxValue();
        int majorStep = 1;
       
        majorStep = dateDifference(axis.getBaseUnit(), 
             maxValue, minValue, axis.getChart().isDate1904()) + 1;
        tickStep = (float)(plotArea.getHeight() / majorStep);
        for (int i = 0; i < valueList.size(); i++)
        {
            int intVal = FloatConverter.toInt(FloatConverter.toDouble(valueList.get(i)));
           
            int startDateDiff = 
                            dateDifference(axis.getBaseUnit(), intVal,
                            				minValue, axis.getChart().isDate1904());
            float tickBlankY = tickStep * startDateDiff + (tickStep / 2);

            if (axis.isPlotOrderReversed())
            {
                labelY = cornerPts[0].getY() - chartModel.getPlotArea().getHeight() + tickBlankY;
            }
            else
            {
                labelY = cornerPts[0].getY() - tickBlankY;
            }

            if (axis.getTickLabelPosition() != 3)
            {
                if (i % axis.getTickLabelSpacing() == 0 && i < axis.labels.size())
                {
                    String drawString = "";
                    // Draw the label string
                    Color labelColor = axisFormat.getFontColor();
                    // Calculate the value to be displayed as label
                    drawString = formatAxisLabel(axis, Integer.valueOf(intVal));
                    labelColor = ChartNumberFormatter.getColor(
                        Integer.valueOf(intVal), 
                        axisFormat.getNumberFormat(), 
                        labelColor);
                    if (axisFormat.isSourceLinked() && chartModel.getData().hasCategoryFormats)
                    {
                        // Use the number format of the category holding this value, if any
                        for (Iterator itor = categories.iterator(); itor.hasNext(); )
                        {
                        	CategoryEntry tempEntry = (CategoryEntry)itor.next();
                        	int[] testIdx = { 0 };
                            boolean isEqual = CategoryMatcher.tryParse(tempEntry.getValue(), 
                                											chartModel.isDate1904(), 
                                											testIdx);
                            if (isEqual && testIdx[0] == FloatConverter.toInt(Integer.valueOf(intVal)))
                            {                
                                String formatString = tempEntry.getNumberFormat();
                                boolean isTemp = tempEntry.isSourceLinked();
                                drawString = ChartNumberFormatter.formatValue(axis.getChart().getWorkbook(), 	
                                    									Integer.valueOf(intVal), 
                                    									formatString, 
                                    									isTemp, 
                                    									chartModel.isDate1904());
                                labelColor = ChartNumberFormatter.getColor(
                                    Integer.valueOf(intVal), 
                                    formatString, 
                                    labelColor);
                                break;
                            }                   
                        }                        
                    }
				
                    // Convert the drawString layout rectangle to DrawingCords
                    RectangleF layoutRect = new RectangleF(labelX, labelY - xMinus, 	
                        														axis.labelWidth, 
                        														axis.labelHeight);
                  
                    drawRotatedText(g,
                        											Rectangle.fromRectangleF(layoutRect),
                        											drawString,
                        											axisFormat.getRotation(),
                        											axisFormat.getFont(),
                        											labelColor,
                        											labelInteval,
                        											1);
                  
                }
            }
        }
                 
        // Draw tick
        drawOffsetTicks(g, xAxisZeroTemp, axis); 
	}

    private static void drawGridLines2(Canvas c2D, Axis axis, int offset, int divisions) {
        ClassicChartModel cm = axis.getChart();
        PlotArea plotArea = cm.getPlotArea();
        if (axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2 || !axis.getLineStyle().isVisible()) {
            return;
        }
        PointF[] pointDirect = PieLabelLayout.getOuterCorners(cm);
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
        ClassicChartModel cm = axis.getChart();
        PlotArea plotArea = cm.getPlotArea();
        if (axis.getMajorTickMark() == 2 && axis.getMinorTickMark() == 2 || !axis.getLineStyle().isVisible()) {
            return;
        }
        PointF[] pointDirect = PieLabelLayout.getOuterCorners(cm);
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
        ClassicChartModel cm = axis.getChart();
        cm.getPlotArea();
        PointF[] pointDirect = PieLabelLayout.getCategoryAxisEnds(cm);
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
            String labelText = formatAxisLabel(axis, axis.categoryLabels.get(index));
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
                    drawRotatedText(c2D, Rectangle.fromRectangleF(rect), labelText, labelStyle.getRotation(), labelStyle.getFont(), labelStyle.getColor(), hAlign, vAlign);
                }
            }
        }
        drawGridLines(c2D, axis, add, axis.categoryLabels.size());
    }
}
