package com.aspose.gridweb;

import com.aspose.gridweb.shared.system.ValueConverter;
import com.aspose.gridweb.shared.system.drawing.Font;
import com.aspose.gridweb.shared.system.drawing.PointF;
import com.aspose.gridweb.shared.system.drawing.Rectangle;
import com.aspose.gridweb.shared.system.drawing.Rectangle2;
import com.aspose.gridweb.shared.system.drawing.Size;
import com.aspose.gridweb.shared.system.drawing.SizeF;
import com.aspose.gridweb.shared.system.drawing.TextFormat;
import java.util.ArrayList;
import java.util.Collections;

final class AxisLabelLayout2
{
  private static int DEFAULT_GAP = 34;
  private static double epsilon = 1.0E-010D;
  private static float tolerance = 0.01F;

  static void drawDataLabels(AxisLabelInfo graphics, Axis axis, boolean labelsAbove, float axisY, Rectangle plotArea, ChartLayoutContext context) throws Exception
  {
    if (MathUtil.isEmpty(plotArea))
      return;

    ChartModel2 chart = axis.getChart();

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
        double value = ValueConverter.toDouble(values.get(j));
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
          difference = MathUtil.subtract(value, ValueConverter.toDouble(values.get(j - 1)));

          if (Math.abs(difference) != majorUnit)
            continue; 
        } else if (j + 1 < values.size()) {
          difference = MathUtil.subtract(value, ValueConverter.toDouble(values.get(j + 1)));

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
            text = LabelFormatter2.format(axis.getChart().getFormatContext(), Double.valueOf(labelValue), format, formatLinked, chart.getFormatFlags());

            color = LabelFormatter2.getColor(Double.valueOf(labelValue), format, defaultColor);
          }
          else {
            text = formatAxisLabel(axis, Double.valueOf(labelValue));
            color = LabelFormatter2.getColor(Double.valueOf(labelValue), tickLabels.getNumberFormat(), defaultColor);
          }
          drawRotatedText(graphics, Rectangle.round(new Rectangle2(position - axis.labelWidth / 2.0F, labelTop, axis.labelWidth, axis.labelHeight)), text, tickLabels.getRotation(), tickLabels.getFont(), color, 1, 1);
        }

        drawTick(graphics, axis, labelsAbove, position, axisY, plotArea);
      }
    }
    else
    {
      for (int k = values.size() - 1; k >= 0; k--)
      {
        double value = ValueConverter.toDouble(values.get(k));
        double displayValue;
        if (axis.isLogScale())
          displayValue = MathUtil.fromLogScale(value);
        else {
          displayValue = value;
        }
        double difference;
        if (k - 1 > 0)
        {
          difference = MathUtil.subtract(value, ValueConverter.toDouble(values.get(k - 1)));

          if (Math.abs(difference) != majorUnit)
            continue; 
        } else if (k + 1 < values.size()) {
          difference = MathUtil.subtract(value, ValueConverter.toDouble(values.get(k + 1)));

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
            text = LabelFormatter2.format(axis.getChart().getFormatContext(), Double.valueOf(labelValue), format, formatLinked, chart.getFormatFlags());

            color = LabelFormatter2.getColor(Double.valueOf(labelValue), format, defaultColor);
          }
          else {
            text = formatAxisLabel(axis, Double.valueOf(labelValue));
            color = LabelFormatter2.getColor(Double.valueOf(labelValue), tickLabels.getNumberFormat(), defaultColor);
          }
          drawRotatedText(graphics, Rectangle.round(new Rectangle2(position - axis.labelWidth / 2.0F, labelTop, axis.labelWidth, axis.labelHeight)), text, tickLabels.getRotation(), tickLabels.getFont(), color, 1, 1);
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

    ChartModel2 chart = axis.getChart();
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

        text = LabelFormatter2.format(axis.getChart().getFormatContext(), axis.values.get(m), entryFormat, entryLinked, chart.getFormatFlags());

        color = LabelFormatter2.getColor(axis.values.get(m), entryFormat, defaultColor);
      }
      else {
        text = formatAxisLabel(axis, axis.values.get(m));

        color = LabelFormatter2.getColor(axis.values.get(m), tickLabels.getNumberFormat(), defaultColor);
      }

      Font font = tickLabels.getFont();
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

    ChartModel2 chart = axis.getChart();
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
        double value = ValueConverter.toDouble(values.get(j));
        double displayValue = axis.isLogScale() ? MathUtil.fromLogScale(value) : value;
        if (j - 1 > 0 ? Math.abs(MathUtil.subtract(value, ValueConverter.toDouble(values.get(j - 1)))) == majorUnit
            : j + 1 >= values.size() || Math.abs(MathUtil.subtract(value, ValueConverter.toDouble(values.get(j + 1)))) == majorUnit)
        {
          double distance = radius * Math.abs(value - min) / (max - min);
          double pointX = centerX + distance * Math.cos(1.5707963267948966D);
          double pointY = centerY - distance * Math.sin(1.5707963267948966D);
          double labelValue = axis.isLogScale() ? displayValue : displayValue * Math.pow(10.0D, axis.getDisplayUnitLabel().getPowerOfTen());
          String text = formatAxisLabel(axis, Double.valueOf(labelValue));
          Color defaultColor = axis.getTickLabels().getFontColor();
          Color color = LabelFormatter2.getColor(Double.valueOf(labelValue), axis.getTickLabels().getNumberFormat(), defaultColor);
          if (formatFromSource != 0)
          {
            text = LabelFormatter2.format(axis.getChart().getFormatContext(), Double.valueOf(labelValue), firstPoint.getValueNumberFormat(), firstPoint.isValueNumberFormatLinked(), chart.getFormatFlags());
            color = LabelFormatter2.getColor(Double.valueOf(labelValue), firstPoint.getValueNumberFormat(), color);
          }
          Font font = axis.getTickLabels().getFont();
          int rotation = axis.getTickLabels().getRotation();
          Size size = TextMeasurer.measureTextInBounds(axis.getChart().getMeasureGraphics(), text, rotation, font, plotArea.getSize(), 1, 1, chart.getRenderOptions());
          size.setWidth(size.getWidth() + axis.getLabelPadding() * 2);
          double textX = pointX - size.getWidth() - axis.getChart().getWidth() * 0.011D;
          double textY = pointY - size.getHeight() / 2;
          drawAlignedText(graphics, new Rectangle((int)textX, (int)textY, size.getWidth(), size.getHeight()), text, rotation, font, color, 1, 1, TextFormat.getDefault());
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

    ChartModel2 chart = axis.getChart();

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

    ArrayList values = axis.values;

    double max = axis.isLogScale() ? MathUtil.toLogScale(axis.getMaxValue()) : axis.getMaxValue();
    double min = axis.isLogScale() ? MathUtil.toLogScale(axis.getMinValue()) : axis.getMinValue();
    double majorUnit = axis.isLogScale() ? MathUtil.toLogScale(axis.getMajorUnit()) : axis.getMajorUnit();

    double tinyValue = 1.000000E-010D;
    for (int m = 0; m < axis.values.size(); m++)
    {
      double value = ValueConverter.toDouble(values.get(m));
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
        difference = MathUtil.subtract(value, ValueConverter.toDouble(values.get(m - 1)));

        distance = Math.abs(difference);
        double deviation = Math.abs(MathUtil.subtract(majorUnit, distance));
        if (deviation / majorUnit > 1.000000E+010D) {
          continue;
        }
      } else if (m + 1 < values.size()) {
        difference = MathUtil.subtract(value, ValueConverter.toDouble(values.get(m + 1)));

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
        text = LabelFormatter2.format(chart.getFormatContext(), Double.valueOf(labelValue), format, formatLinked, chart.getFormatFlags());

        LabelFormatter2.getColor(Double.valueOf(labelValue), format, defaultColor);
      }
      else {
        text = formatAxisLabel(axis, Double.valueOf(labelValue));

        LabelFormatter2.getColor(Double.valueOf(labelValue), tickLabels.getNumberFormat(), defaultColor);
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
}
