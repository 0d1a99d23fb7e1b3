package com.aspose.gridweb;

import com.aspose.gridweb.platform.graphics.SizeConverter;
import com.aspose.gridweb.shared.system.Convert;
import com.aspose.gridweb.shared.system.FloatBits;
import com.aspose.gridweb.shared.system.FloatConverter;
import com.aspose.gridweb.shared.system.MathHelper;
import com.aspose.gridweb.shared.system.drawing.PointF;
import com.aspose.gridweb.shared.system.drawing.Rectangle;
import com.aspose.gridweb.shared.system.drawing.RectangleF;

import java.util.ArrayList;
import java.util.Iterator;

final class AxisLabelLayout2
{
	private static double epsilon = 1e-10;

	// Slope of the axis, in degrees, up to which it is drawn as a flat axis
	private static int DEFAULT_GAP = 34;	
	
	private static void drawTicks(Canvas g, Axis axis, int xAxisZeroPos)
    {
        ChartModel2 chartModel = axis.getChart();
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
                majorCount = (int)(dateDifference((int)axis.getBaseUnit(), (int)axis.getMaxValue(), 
                    (int)axis.getMinValue(), axis.getChart().isDate1904()) + 1);                
            }
            else
            {
                majorCount = (int)dateDifference((int)axis.getBaseUnit(), (int)axis.getMaxValue(), 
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
                        || (FloatBits.toBits(x) == FloatBits.toBits(cornerPt1.getX()))
                        || (FloatBits.toBits(x) == FloatBits.toBits(cornerPt2.getX())))
                    {
                        if (isDrawMinTick)
                        {
                            LineDrawer.drawLine(g, x, y - axis.getMajorTickLength(), x, y, axis.getLine());
                        }
                        if (isDrawMajorTick)
                        {
                            LineDrawer.drawLine(g, x, y, x, y + axis.getMajorTickLength(), axis.getLine());
                        }
                        x = x + xStep * dateDifference((int)axis.getBaseUnit(), 
                        		addDateInterval(axis.getBaseUnit(), axis.getMajorUnitScale(), (int)axis.getMajorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                                (int)axis.getMinValue(), axis.getChart().isDate1904());
                        y = y + yStep * dateDifference((int)axis.getBaseUnit(), 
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
                        || (FloatBits.toBits(x) == FloatBits.toBits(cornerPt1.getX()))
                        || (FloatBits.toBits(x) == FloatBits.toBits(cornerPt2.getX())))
                    {
                        if (isDrawMinTick)
                        {
                            LineDrawer.drawLine(g, x, y - axis.getMinorTickLength(), x, y, axis.getLine());
                        }
                        if (isDrawMajorTick)
                        {
                            LineDrawer.drawLine(g, x, y, x, y + axis.getMinorTickLength(), axis.getLine());
                        }
                        x = x + xStep * dateDifference((int)axis.getBaseUnit(), 
                            addDateInterval(axis.getBaseUnit(), axis.getMinorUnitScale(), (int)axis.getMinorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                            (int)axis.getMinValue(), axis.getChart().isDate1904());
                        y = y + yStep * dateDifference((int)axis.getBaseUnit(), 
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
                    		|| (FloatBits.toBits(y) == FloatBits.toBits(cornerPt1.getY()))
                    		|| (FloatBits.toBits(y) == FloatBits.toBits(cornerPt2.getY())))
                    {
                        if (isDrawMinTick)
                        {
                            LineDrawer.drawLine(g, x, y, x + axis.getMajorTickLength(), y, axis.getLine());
                        }
                        if (isDrawMajorTick)
                        {
                            LineDrawer.drawLine(g, x - axis.getMajorTickLength(), y, x, y, axis.getLine());
                        }
                        x = x + xStep * dateDifference((int)axis.getBaseUnit(), 
                            addDateInterval(axis.getBaseUnit(), axis.getMajorUnitScale(), (int)axis.getMajorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                            (int)axis.getMinValue(), axis.getChart().isDate1904());
                        y = y + yStep * dateDifference((int)axis.getBaseUnit(), 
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
                		|| (FloatBits.toBits(y) == FloatBits.toBits(cornerPt1.getY()))
                		|| (FloatBits.toBits(y) == FloatBits.toBits(cornerPt2.getY())))
                    {
                        if (isDrawMinTick)
                        {
                            LineDrawer.drawLine(g, x, y, x + axis.getMinorTickLength(), y, axis.getLine());
                        }
                        if (isDrawMajorTick)
                        {
                            LineDrawer.drawLine(g, x - axis.getMinorTickLength(), y, x, y, axis.getLine());
                        }
                        x = x + xStep * dateDifference((int)axis.getBaseUnit(), 
                            addDateInterval(axis.getBaseUnit(), axis.getMinorUnitScale(), (int)axis.getMinorUnit(), (int)axis.getMinValue(), axis.getChart().isDate1904()), 
                            (int)axis.getMinValue(), axis.getChart().isDate1904());
                        y = y + yStep * dateDifference((int)axis.getBaseUnit(), 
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
        ChartModel2 chartModel = axis.getChart();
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
      
        ArrayList preLevel = axis.tickValues;
       
        maxV = axis.isLogScale() ? MathUtil.log10(axis.getMaxValue()) : axis.getMaxValue();
        minV = axis.isLogScale() ? MathUtil.log10(axis.getMinValue()) : axis.getMinValue();
        step = axis.isLogScale() ? MathUtil.log10(axis.getMajorUnit()) : axis.getMajorUnit();
                 
        for (int i = 0; i < axis.tickValues.size(); i++)
        {
        	double originalValue = (Double)axis.tickValues.get(i);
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
                if (i + 1 < axis.tickValues.size())
                {
                    double tempValue = MathUtil.subtract(originalValue, FloatConverter.toDouble(axis.tickValues.get(i + 1)));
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
                        drawString = LabelFormatter2.formatValue(axis.getChart().getWorkbook(),
                            							Double.valueOf(value), 
                            							formatString, 
                            							isSourceFormat, 
                            							chartModel.isDate1904());                                                            
                        tickLabelColor = LabelFormatter2.getColor(Double.valueOf(value), formatString, tickLabelColor);
                    }
                    else
                    {
                        drawString = formatAxisLabel(axis, Double.valueOf(value));
                        tickLabelColor = LabelFormatter2.getColor(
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
        ChartModel2 chartModel = axis.getChart();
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
            || (FloatBits.toBits(xVal) == FloatBits.toBits(cornerPt1.getX()))
            || (FloatBits.toBits(xVal) == FloatBits.toBits(cornerPt2.getX()))))            				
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
            || (FloatBits.toBits(xVal) == FloatBits.toBits(cornerPt1.getX()))
            || (FloatBits.toBits(xVal) == FloatBits.toBits(cornerPt2.getX()))))            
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

        ChartModel2 chartModel = axis.getChart();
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
        float labelX = cornerPts[0].getX() - axis.valueLabelWidth - tickLabelHeight;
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
                    - axis.valueLabelHeight / 2.0F;                
            }
            else
            {
                labelY = (float)(cornerPts[0].getY() - tickBlankY) - axis.valueLabelHeight / 2.0F;                
            }

            if (axis.getTickLabelPosition() != 3)
            {
                // Draw the label
                if ((i % axis.getTickLabelSpacing()) == 0 && i < axis.tickValues.size())
                {
                    String drawString = "";
                   
                    // Draw the label string
                    Color labelColor = axisFormat.getFontColor();
                    if (!useDataPointFormatting)
                    {
                        // Calculate the value to be displayed as label
                        drawString = formatAxisLabel(axis, axis.tickValues.get(i));

                        labelColor = LabelFormatter2.getColor(
                            axis.tickValues.get(i), 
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
                        drawString = LabelFormatter2.formatValue(axis.getChart().getWorkbook(), 
                            									axis.tickValues.get(i), 
                            									formatString, 
                            									isTemp, 
                            									chartModel.isDate1904());                                                                              

                        labelColor = LabelFormatter2.getColor(
                            axis.tickValues.get(i), formatString, labelColor);
                    }

                    // Convert the drawString layout rectangle to DrawingCords
                    RectangleF layoutRect = new RectangleF(labelX, labelY, axis.valueLabelWidth, axis.valueLabelHeight);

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
            String firstCategoryName = LabelFormatter2.formatValue(
                axis.getChart().getWorkbook(), firstCategory.getValue(),
                firstCategory.getNumberFormat(), firstCategory.isSourceLinked(),
                chartModel.isDate1904());

            TextMeasurer.measure(
                axis.getChart().getGraphics(),
                firstCategoryName,
                0,
                axisFormat.getFont(),
                SizeConverter.toSizeF(chartRect.getSize()),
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
        ChartModel2 chartModel = axis.getChart();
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

        ArrayList valueList = axis.tickValues;
        float tickLabelWidth = 0;

        float tickLabelHeight = axis.getTickLabels().getTextHeight();

        float xMinus = (float)axis.labelHeight / 2;
        float tickStep = 0;
        int labelInteval = 8;
        float labelX = cornerPts[0].getX() - axis.labelWidth - tickLabelHeight;
        float labelY = (float)0;

        ChartPane axisFormat = axis.getTickLabels();
        Iterable categories = axis.getChart().getData().getCategories();       
        int minValue = (int)axis.getMinValue();
        int maxValue = (int)axis.getMaxValue();
        int majorStep = 1;
       
        majorStep = dateDifference((int)axis.getBaseUnit(), 
             maxValue, minValue, axis.getChart().isDate1904()) + 1;
        tickStep = (float)(plotArea.getHeight() / majorStep);
        for (int i = 0; i < valueList.size(); i++)
        {
            int intVal = MathHelper.toInt(Convert.toDouble(valueList.get(i)));
           
            int startDateDiff = 
                            (int)dateDifference((int)axis.getBaseUnit(), intVal,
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
                if (i % axis.getTickLabelSpacing() == 0 && i < axis.tickValues.size())
                {
                    String drawString = "";
                    // Draw the label string
                    Color labelColor = axisFormat.getFontColor();
                    // Calculate the value to be displayed as label
                    drawString = formatAxisLabel(axis, Integer.valueOf(intVal));
                    labelColor = LabelFormatter2.getColor(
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
                                drawString = LabelFormatter2.formatValue(axis.getChart().getWorkbook(), 	
                                    									Integer.valueOf(intVal), 
                                    									formatString, 
                                    									isTemp, 
                                    									chartModel.isDate1904());
                                labelColor = LabelFormatter2.getColor(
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
        drawTickMarks(g, xAxisZeroTemp, axis); 
	}		
}
