package com.aspose.gridweb;

import com.aspose.gridweb.common.util.PathBounds;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.runtime.system.drawing.Rectangle;
import com.aspose.gridweb.runtime.system.drawing.Size;
import com.aspose.gridweb.runtime.system.drawing.SizeF;
import com.aspose.gridweb.runtime.system.drawing.TextFont;

final class AxisLabelLayout
{

	/// <summary>
	/// Switch between Low,High,NextTo and None
	/// </summary>
	static void resolveLabelMode(ChartAxis axis, ChartAxis secondAxis, ChartElementCollection subSeriesList, ChartModel chartModel)
	{
		int axisPlacement = subSeriesList.get(0).getChartType();
		switch(axis.getTickLabelPosition())
		{
			case 0:
				axis.labelPosition = 2;
				if (secondAxis.isReversed())
				{
					axis.labelPosition = 1;
				}
				break;
			case 1:
				axis.labelPosition = 1;
				if (secondAxis.isReversed())
				{
					axis.labelPosition = 2;
				}
				break;
			case 2:
				axis.labelPosition = 3;
				if (secondAxis.getCrossesMode() == 1)
				{
					if (!secondAxis.isReversed())
					{
						axis.labelPosition = 2;
					}
					else
					{
						axis.labelPosition = 1;
					}
				}
				else if (secondAxis.getCrossesMode() == 0)
				{
					if (secondAxis.getPosition() == 1 || secondAxis.getPosition() == 3)
					{
						secondAxis.setCrossesAt(0.0);
					}

					else if (secondAxis.getPosition() == 0 || secondAxis.getPosition() == 2)
					{
						if (axisPlacement == 60 || axisPlacement == 12)
						{
							secondAxis.setCrossesAt(0.0);
						}
						else
						{
							secondAxis.setCrossesAt(secondAxis.getMinValue());
						}
					}
				}
				if (secondAxis.getCrossesMode() == 3 || secondAxis.getCrossesMode() == 2)
				{
					if (secondAxis.getCrossType() != 2 && (secondAxis.getPosition() == 0 || secondAxis.getPosition() == 2) && subSeriesList.get(0).getChartType() != 12 && subSeriesList.get(0).getChartType() != 60)
					{
						int maxCount = getCategoryCount(subSeriesList.getItems());
						if (secondAxis.isBetweenCategories() || chartModel.isPolarChart())
						{
							maxCount++;
						}
						if (maxCount <= 1)
						{
							maxCount = 2;
						}
						double maxValue = secondAxis.getCrossesAt();

						if (secondAxis.getCrossesMode() == 1)
						{
							maxValue = maxCount;
						}
						else if (secondAxis.getCrossesMode() == 2)
						{
							maxValue = 1;
						}
						else if (maxValue > maxCount)
						{
						maxValue = (maxCount);
						}
						else if (maxValue < 1)
						{
							maxValue = 1;
						}
						if (!secondAxis.isReversed())
						{
							if (maxValue == 1)
							{
								axis.labelPosition = 1;
							}
						}
						else
						{
							if (maxValue == 1)
							{
								axis.labelPosition = 2;
							}
						}
					}

					else
					{
						double max = secondAxis.getMinValue();
						if (max < 0 && axisPlacement == 74)
						{
							max = 0;
						}
						if (secondAxis.getCrossesAt() <= max)
						{
							if (!secondAxis.isReversed())
							{
								axis.labelPosition = 1;


							}
							else
							{
								axis.labelPosition = 2;
							}
						}
					}
				}
				break;
			case 3:
				axis.labelPosition = 0;
				break;
		}
	}

	private static void applyBoundsShift(ChartModel model, Canvas viewContext, ChartAxis axis, Size df, Size ef, Rectangle[] bounds, boolean horizontal) throws Exception
	{
		if (horizontal)
		{
			switch(axis.labelPosition)
			{
				case 1:
					if (!model.getInnerPlotLayout().isCustom() && (model.getPlotLayout().isCustom() || model.isAutoLayout()))
					{
						model.getAxisLayout().drawArea.setY(model.getAxisLayout().drawArea.getY() + df.getHeight() + ef.getHeight());
						model.plotHeight += df.getHeight();
						if (!(axis.getTickLabels().getFrame().getWidth() != 0 && axis.getTickLabels().getFrame().getHeight() != 0))
							model.plotHeight += ef.getHeight();
					}
					else
					{
						bounds[0].setHeight(bounds[0].getHeight() - df.getHeight());
						bounds[0].setHeight(bounds[0].getHeight() - ef.getHeight());
						if (bounds[0].getHeight() == 0)
							bounds[0].setHeight(bounds[0].getHeight() + 1);
					}
					break;
				case 2:
					if (!model.getInnerPlotLayout().isCustom() && (model.getPlotLayout().isCustom() || model.isAutoLayout()))
					{
						model.plotY -= df.getHeight();
						model.plotHeight += df.getHeight();
						model.plotY -= ef.getHeight();
						if (!(axis.getTickLabels().getFrame().getWidth() != 0 && axis.getTickLabels().getFrame().getHeight() != 0))
							model.plotHeight += ef.getHeight();
					}
					else
					{
						// (in) y y.. ymax ymax
						bounds[0].setY(bounds[0].getY() + df.getHeight()); // y+...
						bounds[0].setHeight(bounds[0].getHeight() - df.getHeight()); // ymax-...

						bounds[0].setY(bounds[0].getY() + ef.getHeight()); // y+...
						bounds[0].setHeight(bounds[0].getHeight() - ef.getHeight()); // ymax-...
					}
					break;
				case 3:
					if (model.getInnerPlotLayout().isCustom() && model.isPolarChart())
					{
						bounds[0].setHeight(bounds[0].getHeight() - 5);
					}
					break;
			}
			axis.labelAreaSize = new Size(bounds[0].getWidth(), df.getHeight() + ef.getHeight());
		}
		else
		{
			switch(axis.labelPosition)
			{
				case 1:
					if (!model.getInnerPlotLayout().isCustom() && (model.getPlotLayout().isCustom() || model.isAutoLayout()))
					{
						if (!model.isPolarChart())
						{
							model.plotX -= df.getWidth();
							model.plotWidth += df.getWidth();
							if (!(axis.getTickLabels().getFrame().getWidth() != 0 && axis.getTickLabels().getFrame().getHeight() != 0))
							{
								model.plotX -= ef.getWidth();
								model.plotWidth += ef.getWidth();
							}
						}
						else
						{
							Size m = model.getAxisLayout().getLabelExtent();
							if (axis.getTickLabels().getFrame().getWidth() != 0 && axis.getTickLabels().getFrame().getHeight() != 0)
							{
								if (df.getWidth() > m.getWidth())
								{
									model.plotX -= (df.getWidth() - m.getWidth());
									model.plotWidth += (df.getWidth() - m.getWidth());
								}
							}
							else
							{
								if (df.getWidth() + ef.getWidth() > m.getWidth())
								{
									model.plotX -= (df.getWidth() + ef.getWidth() - m.getWidth());
									model.plotWidth += (df.getWidth() + ef.getWidth() - m.getWidth());
								}
							}
						}
					}
					else
					{
						if (!model.isPolarChart())
						{
							bounds[0].setX(bounds[0].getX() + (df.getWidth()));
							bounds[0].setWidth(bounds[0].getWidth() - (df.getWidth()));
							bounds[0].setX(bounds[0].getX() + (ef.getWidth()));
							bounds[0].setWidth(bounds[0].getWidth() - (ef.getWidth()));
						}
						else
						{
							Size m = model.getAxisLayout().getLabelExtent();
							if (df.getWidth() + ef.getWidth() > m.getWidth())
							{
								bounds[0].setX(bounds[0].getX() + (df.getWidth() + ef.getWidth() - m.getWidth()));
								bounds[0].setWidth(bounds[0].getWidth() - (df.getWidth() + ef.getWidth() - m.getWidth()));
							}
						}
					}
					break;
				case 2:
					if (!model.getInnerPlotLayout().isCustom() && (model.getPlotLayout().isCustom() || model.isAutoLayout()))
					{
						model.plotWidth += df.getWidth();
						if (!(axis.getTickLabels().getFrame().getWidth() != 0 && axis.getTickLabels().getFrame().getHeight() != 0))
						{
							model.plotWidth += ef.getWidth();
						}
					}
					else
					{
						bounds[0].setWidth(bounds[0].getWidth()- (df.getWidth()));
						bounds[0].setWidth(bounds[0].getWidth()- (ef.getWidth()));
					}
					break;
			}
			axis.labelAreaSize = new Size(df.getWidth() + ef.getWidth(), bounds[0].getHeight());
		}
	}

	/// <summary>
	/// Keeps the plot area within the chart bounds.
	/// </summary>
	private static void clampToBounds( ChartModel chartModel, Rectangle[] bounds) throws Exception
	{
		if (chartModel.getPlotLayout().isCustom())
			return;

		if (chartModel.plotX < 0)
		{
			int delta = bounds[0].getX() - chartModel.plotX;
			chartModel.plotX = 0;
			bounds[0].setX(delta);
		}
		if (chartModel.plotX + chartModel.plotWidth > chartModel.getWidth())
		{
			int delta = chartModel.plotX + chartModel.plotWidth - chartModel.getWidth();
			if (delta < chartModel.plotX)
			{
				chartModel.plotX -= delta;
				bounds[0].setX(bounds[0].getX() - delta);

			}
			else
			{
				// make x to 0..
				int pixelsToShift = bounds[0].getX()- chartModel.plotX;
				chartModel.plotX = 0;
				bounds[0].setX(pixelsToShift);
				// make width that will contain labels
				delta = chartModel.plotX + chartModel.plotWidth - chartModel.getWidth();
				chartModel.plotWidth -= delta;
				bounds[0].setWidth(bounds[0].getWidth() - delta);
			}
		}
		if (chartModel.plotY < 0)
		{
			int delta = bounds[0].getY() - chartModel.plotY;
			chartModel.plotY = 0;
			bounds[0].setY(delta);
		}
		if (chartModel.plotY + chartModel.plotHeight > chartModel.getHeight())
		{
			int delta = chartModel.plotY + chartModel.plotHeight - chartModel.getHeight();

			chartModel.plotHeight -= delta;
			bounds[0].setHeight(bounds[0].getHeight() - delta); // shrink the height
		}
	}

	/// <summary>
	/// modifies bounds of Rectangle
	/// </summary>
	private static void applyMarginOffsets(ChartModel chart, Canvas viewContext, ChartAxis axis, Size size, int count, Rectangle[] bounds, boolean horizontal, boolean isReverse) throws Exception
	{	
		Rectangle originalRect = new Rectangle(bounds[0].getX(), bounds[0].getY(), bounds[0].getWidth(), bounds[0].getHeight());

		if (horizontal)
		{
			switch(axis.labelPosition)
			{
				case 1:
					if (!chart.getInnerPlotLayout().isCustom() && (chart.getPlotLayout().isCustom() || chart.isAutoLayout()))
					{
						if (!chart.isPolarChart())
						{
							chart.plotX -= (size.getWidth() + count);
							chart.plotWidth += size.getWidth() + count;
						}
						else
						{
							Size m = chart.getAxisLayout().getLabelExtent();
							if (size.getWidth() + count > m.getWidth())
							{
								chart.plotX -= (size.getWidth() + count - m.getWidth());
								chart.plotWidth += (size.getWidth() + count - m.getWidth());
							}
						}
					}
					else
					{
						if (!chart.isPolarChart())
						{
							bounds[0].setX(bounds[0].getX() + (size.getWidth() + count));
							bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + count));
						}
						else
						{
							Size m = chart.getAxisLayout().getLabelExtent();
							if (size.getWidth() + count > m.getWidth())
							{
								bounds[0].setX(bounds[0].getX() + (size.getWidth() + count - m.getWidth()));
								bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + count - m.getWidth()));
							}
						}
					}
					break;
				case 2:
					if (!chart.getInnerPlotLayout().isCustom() && (chart.getPlotLayout().isCustom() || chart.isAutoLayout()))
					{
						chart.plotWidth += size.getWidth() + count;
					}
					else
					{
						bounds[0].setWidth(bounds[0].getWidth() - (size.getWidth() + count));
					}
					break;
				case 3:
					computeScaledBounds(AxisResolver.resolve(axis), bounds, horizontal, size, count);
					break;
			}
			axis.labelAreaSize = new Size(size.getWidth() + count, bounds[0].getHeight());
			if (bounds[0].getWidth() < (int)(originalRect.getWidth() * (float) 0.25))
			{
				bounds[0].setWidth((int)(originalRect.getWidth() * (float) 0.25));
			}
		}
		else
		{
			if (chart.isPolarChart() && axis.getCrossType() != 2)
			{
				axis.labelPosition = 0;
				axis.setPrimaryCrossType(2);
				axis.setSecondaryCrossType(2);
				count = 0;
			}
			int zAxisPosition = axis.labelPosition;

			if (chart.getChartType() == 73 && axis.isSeriesAxis())
			{
				zAxisPosition = 1;
			}

			switch(zAxisPosition)
			{
				case 1:
					if (!chart.getInnerPlotLayout().isCustom() && (chart.getPlotLayout().isCustom() || chart.isAutoLayout()) && !chart.suppressLabelMargin)
					{
						chart.plotHeight += size.getHeight() + count;
						if (chart.isPolarChart())
						{
							int gg = chart.getHeight() - chart.plotY - chart.plotHeight;
							if (gg >= size.getHeight() + count)
							{
								chart.getAxisLayout().drawArea.setY(chart.getAxisLayout().drawArea.getY() + size.getHeight() + count);
							}
							else
							{
								chart.getAxisLayout().drawArea.setY(chart.getAxisLayout().drawArea.getY() + (size.getHeight() + count - gg));
							}
						}
					}
					else
					{
						bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + count));
					}
					break;
				case 2:
					{
						if (!chart.getInnerPlotLayout().isCustom() && (chart.getPlotLayout().isCustom() || chart.isAutoLayout()))
						{
							if (!chart.isPolarChart())
							{
								chart.plotY -= size.getHeight() + count;
								chart.plotHeight += size.getHeight() + count;
							}
							else
							{
								if (axis.getCrossType() == 2)
								{
									chart.plotY -= (size.getHeight() + count);
									chart.plotHeight += size.getHeight() + count + 8;
								}
								else
								{
									chart.plotY -= (size.getHeight() + count);
									chart.plotHeight += size.getHeight() + count;
								}
							}
						}
						else
						{
							if (chart.isPolarChart() && axis.getCrossType() == 2)
							{
								bounds[0].setY(bounds[0].getY() + (size.getHeight() + count));
								bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + count + 8));
							}
							else
							{
								bounds[0].setY(bounds[0].getY() + (size.getHeight() + count));
								bounds[0].setHeight(bounds[0].getHeight() - (size.getHeight() + count));
								if (axis.levelLabels != null)
									bounds[0].setHeight(bounds[0].getHeight() - axis.getLabelLevelCount() * 10);
							}
						}
					}
					break;
				case 3:

					if (!chart.getInnerPlotLayout().isCustom() && (chart.getPlotLayout().isCustom() || chart.isAutoLayout()))
					{
						if (!chart.isPolarChart())
						{
							computeScaledBounds(AxisResolver.resolve(axis), bounds, horizontal, size, count);
						}
						else
						{
							if (axis.getCrossType() == 2)
							{
								chart.plotHeight += 8;
							}
							else
							{
								computeScaledBounds(AxisResolver.resolve(axis), bounds, horizontal, size, count);
							}
						}
					}
					else
					{
						if (!chart.isPolarChart())
						{
							computeScaledBounds(AxisResolver.resolve(axis), bounds, horizontal, size, count);
						}
						else
						{
							if (axis.getCrossType() == 2)
							{
								bounds[0].setHeight(bounds[0].getHeight() - 8);
							}
							else
							{
								computeScaledBounds(AxisResolver.resolve(axis), bounds, horizontal, size, count);
							}
						}
					}
					break;
			}
			axis.labelAreaSize = new Size(bounds[0].getWidth(), size.getHeight() + count);
			if (bounds[0].getHeight() < (int)(originalRect.getHeight() * (float) 0.25)) // make it at least 25% of original
				bounds[0].setHeight((int)(originalRect.getHeight() * (float) 0.25));
		}
	}

	/// <summary>
	/// Auto scales large Font size to fit..
	/// </summary>
	/// <param name="ef">Actual size of Font</param>
	static void computeScaledBounds( ChartAxis ff, Rectangle[] rect, boolean isVertical, Size ef, int OtherAxis)
	{
		Size ee = PathBounds.cloneSize(ef);
		ChartModel chartmodel = ff.getChartModel();
		ee.setWidth(ee.getWidth()+ OtherAxis);
		ee.setHeight(ee.getHeight() + OtherAxis);
		float recty = rect[0].getY();
		float rectHeight = rect[0].getHeight(); // or width..
		if (isVertical)
		{
			float rectX = rect[0].getX();
			rectHeight = rect[0].getWidth();
		}
		double value = ff.isLogScale() ? ff.toLogValue(ff.getCrossesAt()) : ff.getCrossesAt();
		double max = ff.isLogScale() ? ff.toLogValue(ff.getMaxValue()) : ff.getMaxValue();
		double min = ff.isLogScale() ? ff.toLogValue(ff.getMinValue()) : ff.getMinValue();
		if (ff.getCrossesMode() == 1)
		{
			value = max; // fit to max
		}
		else if (ff.getCrossesMode() == 2)
		{
			value = min;// fit to min
		}
		else
		{
			if (value > max)
				value = (max);
			if (value < min)
				value = min;
		}
		// Automatically stretches to expand to dimension.
		float factorToScale = (float)((value - min) / (max - min) * rectHeight); // <- stretched to rectHeight

		int delta;
		if (isVertical)
		{
			// repeat 2X of calc.
			Rectangle origRect = PathBounds.cloneRectangle(rect[0]);
			for (int i = 2; i > 0; i--)
			{
				rect[0] = new Rectangle(origRect.getX(), origRect.getY(), origRect.getWidth(), origRect.getHeight());
				delta = (int)(ee.getWidth() - factorToScale);
				if (delta > 0)
				{
					if (chartmodel.getInnerPlotLayout().isCustom())
					{
						if (ff.isReversed())
						{
							rect[0].setWidth(rect[0].getWidth() - delta);
						}
						else
						{
							rect[0].setX(rect[0].getX() + delta);
							rect[0].setWidth(rect[0].getWidth() - delta);
						}
					}
					else
					{
						if (ff.isReversed())
						{
							chartmodel.plotWidth += delta;
						}
						else
						{
							chartmodel.plotX -= delta;
							chartmodel.plotWidth += delta;
						}
					}
				}
				factorToScale = (rect[0].getWidth() * factorToScale) / origRect.getWidth();
			}
		}
		else
		{
			Rectangle origRect = PathBounds.cloneRectangle(rect[0]);
			for (int i = 2; i > 0; i--)
			{
				rect[0] = new Rectangle(origRect.getX(), origRect.getY(), origRect.getWidth(), origRect.getHeight());
				delta = (int)(ee.getHeight() - factorToScale);
				if (delta > 0)
				{
					if (chartmodel.getInnerPlotLayout().isCustom())
					{

						if (ff.isReversed())
						{
							rect[0].setY(rect[0].getY() + delta);
							rect[0].setHeight(rect[0].getHeight() - delta);
						}
						else
						{
							rect[0].setHeight(rect[0].getHeight() - delta);
						}
					}
					else
					{
						if (ff.isReversed())
						{
							chartmodel.plotY -= delta;
							chartmodel.plotHeight += delta;
						}
						else
						{
							chartmodel.plotHeight += delta;
						}
					}
				}
				factorToScale = (rect[0].getHeight() * factorToScale) / origRect.getHeight();
			}
		}
	}


	/// <summary>
	/// Assign offsets... should not overlap..
	/// keeping some important spacing to 
	/// make graph appear good.
	/// </summary>
	private static void layoutAxisLabels(Canvas viewContext, ChartModel chartModel, Series sereis1, Series sereis2, Rectangle[] plotArea) throws Exception
	{
		if (!sereis1.isRadial() && !sereis2.isRadial())
		{
			if (sereis1.hasAxisLabels() || sereis2.hasAxisLabels())
			{
				SizeF maxLabelBox = new SizeF(chartModel.getWidth() * 0.25F, chartModel.getHeight());
				int primaryVisible = chartModel.getPrimaryAxis().getTickLabelPosition() == 3 ? 0 : 1;
				int secondaryVisible = chartModel.getSecondaryAxis().getTickLabelPosition() == 3 ? 0 : 1;
				if (chartModel.getInnerPlotLayout().isCustom())
				{
					// reserve room for the largest tick label of both axes
					Size labelSize = Size.empty();
					int primarySpacing = 0;
					int secondarySpacing = 0;
					if (sereis1.hasAxisLabels() && primaryVisible != 0)
					{
						chartModel.getPrimaryAxis().labelMaxWidth = maxLabelBox.getWidth();
						chartModel.getPrimaryAxis().labelMaxHeight = maxLabelBox.getHeight();
						Size charSize = TextMeasurer.measure(viewContext, "a", chartModel.getPrimaryAxis().getTickLabelStyle().getFont());
						chartModel.getPrimaryAxis().getTickLabelStyle().setPadding(charSize.getWidth() / 2.0F);
						primarySpacing = (int) chartModel.getPrimaryAxis().getTickLabelStyle().getPadding();
						for (int index = 0; index < chartModel.getPrimaryAxis().labelTexts.size(); index++)
						{
							String text = StringConverter.asString(chartModel.getPrimaryAxis().labelTexts.get(index));
							TextFont font = chartModel.getPrimaryAxis().getTickLabelStyle().getFont();
							int rotation = chartModel.getPrimaryAxis().getTickLabelStyle().getRotation();
							Size textSize = TextMeasurer.measureWrapped(chartModel.getGraphics(), text, rotation, font, maxLabelBox, 1, 1, chartModel.getTextFormat());
							if (textSize.getWidth() > labelSize.getWidth())
							{
								labelSize.setWidth(textSize.getWidth());
							}
							if (textSize.getHeight() > labelSize.getHeight())
							{
								labelSize.setHeight(textSize.getHeight());
							}
						}
					}
					if (sereis2.hasAxisLabels() && secondaryVisible != 0)
					{
						chartModel.getSecondaryAxis().labelMaxWidth = maxLabelBox.getWidth();
						chartModel.getSecondaryAxis().labelMaxHeight = maxLabelBox.getHeight();
						Size charSize = TextMeasurer.measure(viewContext, "a", chartModel.getSecondaryAxis().getTickLabelStyle().getFont());
						chartModel.getSecondaryAxis().getTickLabelStyle().setPadding(charSize.getWidth() / 2.0F);
						secondarySpacing = (int) chartModel.getSecondaryAxis().getTickLabelStyle().getPadding();
						for (int index = 0; index < chartModel.getSecondaryAxis().labelTexts.size(); index++)
						{
							String text = StringConverter.asString(chartModel.getSecondaryAxis().labelTexts.get(index));
							TextFont font = chartModel.getSecondaryAxis().getTickLabelStyle().getFont();
							int rotation = chartModel.getSecondaryAxis().getTickLabelStyle().getRotation();
							Size textSize = TextMeasurer.measureWrapped(chartModel.getGraphics(), text, rotation, font, maxLabelBox, 1, 1, chartModel.getTextFormat());
							if (textSize.getWidth() > labelSize.getWidth())
							{
								labelSize.setWidth(textSize.getWidth());
							}
							if (textSize.getHeight() > labelSize.getHeight())
							{
								labelSize.setHeight(textSize.getHeight());
							}
						}
					}
					if (!Size.areEqual(labelSize, Size.empty()))
					{
						if (primarySpacing < secondarySpacing)
						{
							primarySpacing = secondarySpacing;
						}
						labelSize.setWidth(labelSize.getWidth() + primarySpacing);
						labelSize.setHeight(labelSize.getHeight() + primarySpacing);
					}
					plotArea[0].inflate(-labelSize.getWidth(), -labelSize.getHeight());
				}
				else
				{
					if (sereis1.hasAxisLabels() && primaryVisible != 0)
					{
						chartModel.getPrimaryAxis().labelMaxWidth = maxLabelBox.getWidth();
						chartModel.getPrimaryAxis().labelMaxHeight = maxLabelBox.getHeight();
					}
					if (sereis2.hasAxisLabels() && secondaryVisible != 0)
					{
						chartModel.getSecondaryAxis().labelMaxWidth = maxLabelBox.getWidth();
						chartModel.getSecondaryAxis().labelMaxHeight = maxLabelBox.getHeight();
					}
				}
				MathUtil.adjustPlotArea(plotArea);
				int minSize = 15;
				if (plotArea[0].getWidth() < minSize)
				{
					plotArea[0].setWidth(minSize);
				}
				if (plotArea[0].getHeight() < minSize)
				{
					plotArea[0].setHeight(minSize);
				}
			}
		}
		else
		{
			int axisPosition1 = sereis1.getType();
			int axisPosition2 = sereis2.getType();
			double percentage = 75;
			double overlap = 100;

			AxisScaler.scale(chartModel, plotArea, sereis1);
			AxisScaler.scale(chartModel, plotArea, sereis2);

			if (axisPosition1 == 46 || axisPosition2 == 46)
			{
				if (axisPosition1 == 46)
				{
					percentage = sereis1.getPercentage();
					overlap = sereis1.getOverlap();
				}
				if (axisPosition2 == 46)
				{
					percentage = sereis2.getPercentage();
					overlap = sereis2.getOverlap();
				}
				double gap = 2 + 2 * percentage / 100 + overlap / 100;
				double value = plotArea[0].getWidth() / gap;

				if (percentage <= 100)
				{
					if (value > plotArea[0].getHeight() / 2.0)
					{
						value = plotArea[0].getHeight() / 2.0;
					}

					chartModel.setBaseSize(MathUtil.round(value));
					chartModel.setDistanceSize(MathUtil.round(value * percentage / 100));
					chartModel.setOverlapSize(MathUtil.round(value * overlap / 100));
				}
				else
				{
					double delta = percentage * value / 100;
					if (delta > plotArea[0].getHeight() / 2.0)
					{
						delta = plotArea[0].getHeight() / 2.0;
					}
					chartModel.setDistanceSize(MathUtil.round(delta));
					chartModel.setBaseSize(MathUtil.round(100 * delta / percentage));
					chartModel.setOverlapSize(MathUtil.round((100 * delta / percentage)
						* overlap / 100));
				}
			}

			else if (axisPosition1 == 49 || axisPosition2 == 49)
			{
				if (axisPosition1 == 49)
				{
					percentage = sereis1.getPercentage();
					overlap = sereis1.getOverlap() / 2.0;
				}
				if (axisPosition2 == 49)
				{
					percentage = sereis2.getPercentage();
					overlap = sereis2.getOverlap() / 2.0;
				}
				double value = plotArea[0].getWidth() / (2 + percentage / 100 + overlap / 100);

				if (percentage <= 100)
				{
					if (value > plotArea[0].getHeight() / 2.0)
					{
						value = plotArea[0].getHeight() / 2.0;
					}

					chartModel.setBaseSize(MathUtil.round(value));
					chartModel.setDistanceSize(MathUtil.round(value * percentage / 100));
					chartModel.setOverlapSize(MathUtil.round(value * overlap / 100));
				}
				else
				{
					double delta = percentage * value / 100;
					if (delta > plotArea[0].getHeight() / 2.0)
					{
						delta = plotArea[0].getHeight() / 2.0;
					}
					chartModel.setDistanceSize(MathUtil.round(delta));
					chartModel.setBaseSize(MathUtil.round(100 * delta / percentage));
					chartModel.setOverlapSize(MathUtil.round((100 * delta / percentage)
						* overlap / 100));
				}
			}
			else
				MathUtil.adjustPlotArea(plotArea);
		}
	}
}
