package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AxisLabelLayout2
	{
	private static int DEFAULT_GAP = 34;
    private static float tolerance = 0.01f;
    private static double epsilon = 1.0E-10;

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
		ChartModel2 model = axis.getChart();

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
                                            labelStr = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel1, model.getSettings());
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
                                    labelStr = LabelFormatter2.format(axis.getChart().getFormatContext(), Double.valueOf(FloatConverter.toDouble(labels.get(i)) * Math.pow(10.0, axis.getDisplayUnit().getPower())), format, isTime, model.getSettings());
                                }
                                else
                                {
                                    labelStr = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel, model.getSettings());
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
										label1 = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel2, model.getSettings());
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
								label1 = LabelFormatter2.format(axis.getChart().getFormatContext(), Double.valueOf(FloatConverter.toDouble(labels.get(i)) * Math.pow(10.0, axis.getDisplayUnit().getPower())), format, isTime, model.getSettings());
							}
							else
							{
								label1 = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel, model.getSettings());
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
												labelStr = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel3, model.getSettings());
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
										labelStr = LabelFormatter2.format(axis.getChart().getFormatContext(), Double.valueOf(FloatConverter.toDouble(labels.get(i)) * Math.pow(10.0, axis.getDisplayUnit().getPower())), format, isTime, model.getSettings());
									}
									else
									{
										labelStr = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel, model.getSettings());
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

								SizeF size = TextMeasurer2.measureWrapped(g, labelStr, labelPane.getFont());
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

								SizeF size = TextMeasurer2.measureWrapped(g, labelStr, labelPane.getFont());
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
										label1 = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel4, model.getSettings());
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
								label1 = LabelFormatter2.format(axis.getChart().getFormatContext(), Double.valueOf(FloatConverter.toDouble(labels.get(i)) * Math.pow(10.0, axis.getDisplayUnit().getPower())), format, isTime, model.getSettings());
							}
							else
							{
								label1 = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel, model.getSettings());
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
										labelStr = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel5, model.getSettings());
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
								labelStr = LabelFormatter2.format(axis.getChart().getFormatContext(), Double.valueOf(FloatConverter.toDouble(labels.get(i)) * Math.pow(10.0, axis.getDisplayUnit().getPower())), format, isTime, model.getSettings());
							}
							else
							{
								labelStr = LabelFormatter2.format(axis.getChart().getFormatContext(), labels.get(i), labelText, useStandardLabel, model.getSettings());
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

}
