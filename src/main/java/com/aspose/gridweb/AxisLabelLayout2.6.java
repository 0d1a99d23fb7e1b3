package com.aspose.gridweb;

import com.aspose.gridweb.core.system.IntParser;
import com.aspose.gridweb.core.system.ObjectConverter;
import com.aspose.gridweb.core.system.StringUtil;
import com.aspose.gridweb.core.system.TypeCodeHelper;
import com.aspose.gridweb.core.system.drawing.Brush;
import com.aspose.gridweb.core.system.drawing.Font;
import com.aspose.gridweb.core.system.drawing.PointF;
import com.aspose.gridweb.core.system.drawing.Rectangle;
import com.aspose.gridweb.core.system.drawing.RectangleF;
import com.aspose.gridweb.core.system.drawing.Size;
import com.aspose.gridweb.core.system.drawing.SizeF;
import com.aspose.gridweb.core.system.drawing.SolidBrush;
import com.aspose.gridweb.core.system.drawing.StringFormat;
import com.aspose.gridweb.core.system.drawing.drawing2d.GraphicsState;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders axis tick labels plus the helper logic that decides label positions,
 * angles and intervals.
 */
final class AxisLabelLayout2
{
	private static int DEFAULT_GAP = 34;
	private static double epsilon = 1.0E-10;
	private static float tolerance = 0.01F;

	private static int computeLabelInterval(Axis axis) {
      ChartModel2 chart = axis.getChart();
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
      ChartModel2 chart = tickLabels.getAxis().getChart();
      maxSize.setWidth(maxSize.getWidth() + 4.0F);
      int maxWidth = 0;
      int maxHeight = 0;

      for(int index = 0; index < entries.size(); ++index) {
         CategoryEntry entry = (CategoryEntry)entries.get(index);
         String label = LabelFormatter2.format(tickLabels.getAxis().getChart().getCulture(), entry.getValue(), entry.getNumberFormat(), entry.isLinkedToSource(), chart.isDate1904());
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

               label = LabelFormatter2.format(axis.getChart().getCulture(), value, numberFormat, linkedToSource, axis.getChart().isDate1904());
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
      ChartModel2 chart = axis.getChart();
      if ((axis.getAxisType() == 0 || axis.getAxisType() == 2) && axis.getCategoryType() == 2) {
         DateTime date = toDateTime(IntParser.parse(ObjectConverter.convert(value)), axis.getChart().isDate1904());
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

         if (TypeCodeHelper.getTypeCode(value) == 60) {
            label = DateFormatter.formatValue(axis.getChart().getCulture(), value, format);
            if (format.indexOf("d") >= 0 && label.indexOf("28") >= 0) {
               label = StringUtil.replace(label, "28", "29");
            }
         } else {
            label = DateFormatter.formatDate(axis.getChart().getCulture(), date, format, date1904);
         }
      } else {
         label = LabelFormatter2.format(axis.getChart().getCulture(), value, format, linkedToSource, chart.isDate1904());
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

      int resultSerial = toSerialNumber(result, date1904);
      return resultSerial;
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
      ChartModel2 chart = axis.getChart();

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
            String label = LabelFormatter2.format(axis.getChart().getCulture(), entry.getValue(), entry.getNumberFormat(), entry.isLinkedToSource(), chart.isDate1904());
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

	public static void drawRotatedText(AxisLabelInfo graphics, Rectangle bounds, String text, int angle, Font font, Color color, int horizontalAlignment, int verticalAlignment) {
      drawRotatedText(graphics, bounds, text, angle, font, color, horizontalAlignment, verticalAlignment, (StringFormat)null);
   }

	public static void drawRotatedText(AxisLabelInfo graphics, Rectangle bounds, String text, int angle, Font font, Color color, int horizontalAlignment, int verticalAlignment, StringFormat format) {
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

	public static void drawRotatedTextInBox(AxisLabelInfo graphics, RectangleF bounds, String text, int angle, Font font, Color color, int horizontalAlignment, int verticalAlignment) {
      drawTextAlignedStyled(graphics, Rectangle.fromRectangleF(bounds), text, angle, font, color, horizontalAlignment, verticalAlignment, (StringFormat)null);
   }

	public static void drawTextAligned(AxisLabelInfo graphics, Rectangle bounds, String text, int angle, Font font, Color color, int horizontalAlignment, int verticalAlignment) {
      drawTextAlignedStyled(graphics, bounds, text, angle, font, color, horizontalAlignment, verticalAlignment, (StringFormat)null);
   }

	public static void drawTextAlignedStyled(AxisLabelInfo graphics, Rectangle bounds, String text, int angle, Font font, Color color, int horizontalAlignment, int verticalAlignment, StringFormat format) {
      StringFormat stringFormat = new StringFormat(StringFormat.getGenericDefault());
      stringFormat.setAlignment(TextMeasurer2.toAlignment(horizontalAlignment));
      stringFormat.setLineAlignment(TextMeasurer2.toAlignment(verticalAlignment));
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

	static void drawFittedText(AxisLabelInfo graphics, String text, PointF origin, SizeF maxSize, int angle, Font font, Color color, int placement) {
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

   static void normalizeAxes(ChartModel2 model) throws Exception {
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

}
