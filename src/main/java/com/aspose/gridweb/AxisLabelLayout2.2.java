package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Iterator;
import com.aspose.gridweb.common.util.PathBounds;
import com.aspose.gridweb.platform.system.FloatConverter;
import com.aspose.gridweb.platform.system.IntParser;
import com.aspose.gridweb.platform.system.StringConverter;
import com.aspose.gridweb.platform.system.drawing.PointF;
import com.aspose.gridweb.platform.system.drawing.Rectangle;
import com.aspose.gridweb.platform.system.drawing.Rectangle2;
import com.aspose.gridweb.platform.system.drawing.Size;
import com.aspose.gridweb.platform.system.drawing.SizeF;
import com.aspose.gridweb.platform.system.drawing.StringFormat;

final class AxisLabelLayout2 {
	private static int DEFAULT_GAP = 34;
	private static double epsilon = 1.0E-10D;
	private static float tolerance = 0.01F;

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
		ChartModel2 chart = axis.getChart();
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
					labelColor = LabelFormatter2.getLabelColor(axis.labels.get(k), axisFont.getNumberFormat(), color);
				} else {
					String valueText = k < categoryCoords.size() ? ((CategoryEntry)categoryCoords.get(k)).getText() : "";
					boolean haveText = k < categoryCoords.size() ? ((CategoryEntry)categoryCoords.get(k)).hasText() : false;
					line = LabelFormatter2.formatLabel(axis.getChart().getSettings(), axis.labels.get(k), valueText,
							haveText, chart.getDateSystem());
					labelColor = LabelFormatter2.getLabelColor(axis.labels.get(k), valueText, color);
				}

				float lineWidth = axis.labelHeight;
				Size size = TextMeasurer.measure(canvas, line, axisFont.getRotation(), axisFont.getFont(), fittedSize,
						1, 1, chart.getRenderOptions());
				if (size.getHeight() < axis.labelHeight) {
					lineWidth = size.getHeight();
				}
				Rectangle2 lineBounds = new Rectangle2((float)(axisLabelPosX + widthCell / 2.0 - axis.labelWidth / 2.0F),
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
						Rectangle2 textBounds = new Rectangle2(lineBounds.getX(), lineBounds.getY(),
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
						Rectangle2 textBounds = new Rectangle2(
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
						&& Math.abs(prevMajorPos - tickStart) > (float)axis.getAxisLine().getBorder()
								.getWidth() / 2.0F) {
					drawEdgeTickMarks(canvas, axis, isReversed, tickStart, axisX, rectangle);
					prevMajorPos = tickStart;
				}

				if (!axis.isPlotOrderReversed())
					tickStart -= (float)(widthCell * axis.getTickMarkSpacing() / 2.0);
				else
					tickStart += (float)(widthCell * axis.getTickMarkSpacing() / 2.0);

				if ((tickStart > rectangle.getX()) && (tickStart < rectangle.getX() + rectangle.getWidth())) {
					if (Math.abs(prevMinorPos - tickStart) > (float)axis.getAxisLine().getBorder()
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
			String h = LabelFormatter2.formatLabel(axis.getChart().getSettings(), firstEntry.getValue(),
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
		ChartModel2 chart = axis.getChart();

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
					labelColor = LabelFormatter2.getLabelColor(axis.labels.get(k), axisFont.getNumberFormat(), color);
					// find category def
					for (Iterator iterator = categoryCoords.iterator(); iterator.hasNext();) {
						CategoryEntry catEntry = (CategoryEntry)iterator.next();
						int[] catSet = { 0 };
						if (CategoryMatcher.tryParseInt(catEntry.getValue(), chart.getDateSystem(), catSet)
								&& catSet[0] == FloatConverter.toInt(axis.labels.get(k))) {
							String valueText = catEntry.getText();
							boolean haveText = catEntry.hasText();
							line = LabelFormatter2.formatLabel(axis.getChart().getSettings(), axis.labels.get(k),
									valueText, haveText, chart.getDateSystem());
							labelColor = LabelFormatter2.getLabelColor(axis.labels.get(k), valueText, labelColor);
							break;
						}
					}
				} else {
					line = formatAxisLabel(axis, axis.labels.get(k));
					labelColor = LabelFormatter2.getLabelColor(axis.labels.get(k), axisFont.getNumberFormat(), color);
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
					drawLabelText(canvas,
							Rectangle.from(
									new Rectangle2(currElementPos - axis.dateLabelWidth / 2.0F, pos1, axis.dateLabelWidth, lineWidth)),
							line, axisFont.getRotation(), axisFont.getFont(), labelColor, par0, par1);

				} else if (axisFont.getRotation() != 90 && axisFont.getRotation() != -90) {
					drawFittedText(canvas, line, new PointF(ticksPos, baseLinePos),
							new SizeF(axis.dateLabelWidth, lineWidth), axisFont.getRotation(),
							axisFont.getFont(), labelColor, axis.getLabelAlignment());
				} else {
					drawTextAligned(canvas,
							Rectangle.from(
									new Rectangle2(currElementPos - axis.dateLabelWidth / 2.0F, pos1, axis.dateLabelWidth, lineWidth)),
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
}
