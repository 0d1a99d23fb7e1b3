/*
 * Computes where a chart's title, legend, axes, axis titles and data table go, then draws the
 * chart from that placement. layoutChart starts from the chart rectangle minus its margins and
 * takes space for the title and the legend. It then measures axis labels, axis titles and the data
 * table against a working plot rectangle, over and over. In automatic layout it shrinks that
 * rectangle and passes each result to BoundsHelper.updateBounds; when a manual plot area has
 * already been laid out, it grows the rectangle instead. The point helpers pick marker points in
 * an order set by the rotation, and many steps branch on the rotation octant (rotation / 45).
 * renderChart builds shapes by chart type and then draws shapes, axes, titles, the data table and
 * the legend, reading the table frame, title bounds and legend flag that layoutChart stored on the
 * model.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and works on the ChartModel or axis passed in; the three gap fields are
 * the only shared state.
 */
final class ChartLayoutHelper
{
	/**
	 * Vertical offset of the chart title from the top of the chart rectangle; 10 after class load.
	 */
	private static int layoutGap1;
	/**
	 * Space left between the title block and the plot rectangle below it; 8, so a 30-high title
	 * pushes the plot down by 38.
	 */
	private static int layoutGap2;
	/**
	 * General padding of 3, used to inset the plot on each side, to keep axis titles clear of the
	 * plot bottom and to pad data-table space.
	 */
	private static int layoutGap3;

	/**
	 * Lays out the chart in place on the model. It returns early, without setting layoutComputed,
	 * when there are no cells or no points. It throws IllegalArgumentException carrying the text
	 * from checkPlotAxes when that check reports a problem. computedRect is the working plot area.
	 * Each fitting step compares a label or title size with the room between the rectangle's edges
	 * and the projected corner points. It then shrinks the rectangle and calls updateBounds, or,
	 * for a manual plot after a finished layout, grows it without calling updateBounds.
	 */
	static void layoutChart(ChartModel model) throws Exception
	{
		ChartGraphics surface = model.getCanvas();
		CellCollection collection = model.getCells();
		// With no cells, or no series holding a point, the method returns before anything on the
		// model is changed.
		if (model.getCells().getCount() == 0)
		{
			return;
		}
		if (AxisLabelLayout.maxPointCount(model.getCells().getValues()) == 0)
		{
			return;
		}

		// Any row or column range marks the cells as carrying labels on that side; this happens
		// before the label lists are cleaned.
		if (model.getRanges().getRowRange().getCount() > 0)
		{
			model.getCells().hasRowLabels = true;
		}

		if (model.getRanges().getColumnRange().getCount() > 0)
		{
			model.getCells().hasColumnLabels = true;
		}

		// Both label lists are normalized before they are trimmed, so trimming works on the
		// normalized strings.
		model.getCells().setCategories(AxisLabelLayout.normalizeLabels(model.getCells().getCategories()));
		model.getCells().setValueNames(AxisLabelLayout.normalizeLabels(model.getCells().getValueNames()));
		model.getCells().setCategories(AxisLabelLayout.trimLabels(model.getCells().getCategories()));
		model.getCells().setValueNames(AxisLabelLayout.trimLabels(model.getCells().getValueNames()));

		// A non-empty message from the axis check stops the layout before any geometry is written.
		String message = AxisLabelLayout.checkPlotAxes(model);
		if (!"".equals(message))
			throw new IllegalArgumentException(message);

		// Order matters: chart types 45 and 48 hide their axes first, then spacing is adjusted,
		// then the default gap is set before BarSpacing applies spacing from both axes and the
		// first cell item.
		prepareRotatedLayout(model);
		AxisLabelLayout.adjustAllSpacing(model);
		setDefaultGap(model);
		BarSpacing.applySpacing(model.getPrimaryAxis(), model.getSecondaryAxis(), model.getCells(),
				model.getCells().getItem(0));
		// chartFlag selects the borderless kinds, which take the horizontal branches below;
		// axisFlag says whether the aux (series) axis gets labels. anchorSeries is the first
		// series and is passed to the frame, padding and legend steps.
		boolean chartFlag = AxisLabelLayout.isBorderlessKind(model.getChartType());
		boolean axisFlag = BoundsHelper.isLabelEnabled(model);
		Series anchorSeries = (Series) model.getCells().getSeriesList().get(0);
		// Borderless kinds keep elevation and rotation within 0..44, so for them rot is 0 in every
		// octant switch below.
		if (chartFlag)
		{
			if (model.getElevation() < 0)
			{
				model.setElevation(0);
			}
			if (model.getElevation() > 44)
			{
				model.setElevation(44);
			}
			if (model.getRotation() < 0)
			{
				model.setRotation(0);
			}
			if (model.getRotation() > 44)
			{
				model.setRotation(44);
			}
		}
		// Without labels the aux axis is hidden and its title emptied; the later aux-title steps
		// test visibility and skip it.
		if (!axisFlag)
		{
			model.getAuxAxis().getTitle().setText("");
			model.getAuxAxis().setVisible(false);
		}
		// The plot rectangle is the chart rectangle inset by the four margins after
		// margins.layoutAxis has run for the secondary axis. For a 600x400 chart at the origin
		// with 10-pixel margins, it is (10, 10, 580, 380).
		model.layout.margins.layoutAxis(model.getSecondaryAxis());
		Rectangle plotRect = new Rectangle(model.layout.margins.left + model.getChartRect().getX(),
				model.layout.margins.top + model.getChartRect().getY(),
				model.getChartRect().getWidth() - model.layout.margins.left - model.layout.margins.right,
				model.getChartRect().getHeight() - model.layout.margins.top - model.layout.margins.bottom);
		// The title may take up to 80% of the plot rectangle each way. It is centred on the chart
		// width and placed layoutGap1 from the top, and the plot then moves down by its height
		// plus layoutGap2. For example, chart width 600 and a 200x30 title give title x 200 and y
		// 10, and the plot top moves down by 38 while its height shrinks by 38.
		if (model.getTitleLayout().isVisible())
		{
			SizeF size = new SizeF(plotRect.getWidth() * 0.8F, plotRect.getHeight() * 0.8F);
			Size sz = model.getTitleLayout().measure(size);
			model.getTitleLayout().getShape().bounds.setX(
					(model.getChartRect().getWidth() - sz.getWidth()) / 2);
			model.getTitleLayout().getShape().bounds.setY(layoutGap1);
			model.getTitleLayout().getShape().bounds.setSize(sz);
			plotRect.setY(plotRect.getY() + sz.getHeight() + layoutGap2);
			plotRect.setHeight(plotRect.getHeight() - (sz.getHeight() + layoutGap2));
		}
		// The simple-layout flag is kept on the legend so that renderChart later takes the same
		// drawing path as this layout.
		boolean simpleLegend = GridLayoutHelper.isSimpleChartType(model);
		model.getLegend().simpleLayout = simpleLegend;
		AxisLabelLayout.applyThemeColors(model);
		if (model.hasLegend())
		{
			// Chart types other than 45 and 48 with a non-simple legend get a full item legend.
			// The one-element array lets the callee hand back a changed rectangle, which then
			// becomes the plot rectangle.
			if (model.getChartType() != 48 && model.getChartType() != 45 && !simpleLegend)
			{
				AxisLabelLayout.buildChartItems(model, chartFlag, false);

				Rectangle[] boxHolder = new Rectangle[] { plotRect };
				GridLayoutHelper.positionLegendBlock(surface, model.getLegend(),
						boxHolder);
				plotRect = boxHolder[0];
			}
			else
			{
				// Other cases list the entries of the first series and place them through the
				// axis-label placement, again returning the rectangle through a holder.
				Series seriesRef = (Series) model.getCells().getSeriesList().get(0);
				AxisLabelLayout.populateSeriesEntries(model, seriesRef);
				Rectangle[] boxHolder = new Rectangle[] { plotRect };
				GridLayoutHelper.positionAxisLabel(surface, model.getLegend(),
						seriesRef, boxHolder);
				plotRect = boxHolder[0];
			}
		}
		// remaining keeps the plot rectangle as it stands after the title and legend. The axis
		// padding steps later use it as the outer limit in automatic layout.
		Rectangle remaining = new Rectangle(plotRect.getX(), plotRect.getY(),
				plotRect.getWidth(), plotRect.getHeight());
		BoundsHelper.updateBounds(model, plotRect, chartFlag);
		// baseRect is the rectangle after updateBounds and before the axis titles take space;
		// adjustAxisLabel measures title room against it.
		Rectangle baseRect = new Rectangle(plotRect.getX(), plotRect.getY(),
				plotRect.getWidth(), plotRect.getHeight());
		// The primary and then the secondary axis title take space only when both the title and
		// its axis are visible, and each call may narrow or shorten the plot rectangle.
		if (model.getPrimaryAxis().getTitle().isVisible()
				&& model.getPrimaryAxis().isVisible())
		{
			Rectangle[] boxHolder = new Rectangle[] { plotRect };
			adjustAxisLabel(surface, model.getPrimaryAxis(),
					baseRect, boxHolder, chartFlag);
			plotRect = boxHolder[0];
		}
		if (model.getSecondaryAxis().getTitle().isVisible()
				&& model.getSecondaryAxis().isVisible())
		{
			Rectangle[] boxHolder = new Rectangle[] { plotRect };
			adjustAxisLabel(surface, model.getSecondaryAxis(),
					baseRect, boxHolder, chartFlag);
			plotRect = boxHolder[0];
		}
		// workingRect keeps the rectangle after the axis titles; the primary label measurements
		// below compare against it.
		Rectangle workingRect = new Rectangle(plotRect.getX(), plotRect.getY(),
				plotRect.getWidth(), plotRect.getHeight());
		Rectangle[] boxHolder = new Rectangle[] { plotRect };
		// SeriesFrame may replace the rectangle through the holder. From here on the result,
		// computedRect, is the working plot area, and it is first stored as the inner bounds.
		SeriesFrame.applyFrame(model, boxHolder, anchorSeries);
		Rectangle computedRect = boxHolder[0];
		model.getPlotInfo().innerBounds = new Rectangle(
				computedRect.getX(), computedRect.getY(), computedRect.getWidth(),
				computedRect.getHeight());
		// A manual plot area overrides the computed rectangle. Its stored size is first cut so
		// that position plus size stays within 4000, so x 3500 with width 800 becomes width 500.
		// The pixel rectangle is then clipped to the model's maximum width and height, and
		// remaining follows the manual rectangle.
		if (!model.getPlotInfo().isAutomatic())
		{
			if (model.getPlotInfo().getWidth() + model.getPlotInfo().getX() > 4000)
			{
				model.getPlotInfo().setWidth(
						4000 - model.getPlotInfo().getX());
			}
			if (model.getPlotInfo().getHeight() + model.getPlotInfo().getY() > 4000)
			{
				model.getPlotInfo().setHeight(
						4000 - model.getPlotInfo().getY());
			}
			computedRect.setX(model.getPlotInfo().getPixelX());
			computedRect.setY(model.getPlotInfo().getPixelY());
			computedRect.setWidth(model.getPlotInfo().getPixelWidth());
			computedRect.setHeight(model.getPlotInfo().getPixelHeight());
			if (computedRect.getRight() > model.getMaxWidth())
			{
				computedRect.setWidth(model.getMaxWidth() - computedRect.getX());
			}
			if (computedRect.getBottom() > model.getMaxHeight())
			{
				computedRect.setHeight(model.getMaxHeight() - computedRect.getY());
			}
			remaining = MathUtil.copyRect(computedRect);
		}
		// This is stored again so the inner bounds reflect a manual override; the swap near the
		// end reads it back.
		model.getPlotInfo().innerBounds = new Rectangle(
				computedRect.getX(), computedRect.getY(), computedRect.getWidth(),
				computedRect.getHeight());

		// The range comes back through one-element arrays. The four flags that follow hold the
		// secondary axis's auto minimum, auto maximum, auto major unit and auto minor unit as they
		// stand before the scale pass. They are kept so the scale can be rebuilt from the same
		// starting point if its labels do not fit.
		double[] minValue = new double[] { 0.0 };
		double[] maxValue = new double[] { 0.0 };
		boolean rangeDetected = AxisLabelLayout.computeAxisRange(collection.getValues(),
				minValue, maxValue, model.getSecondaryAxis());
		double minCopy = minValue[0];
		double maxCopy = maxValue[0];
		boolean rowLabelsOriginal = model.getSecondaryAxis().isAutoMinimum();
		boolean columnLabelsOriginal = model.getSecondaryAxis().isAutoMaximum();
		boolean rowDataOriginal = model.getSecondaryAxis().isAutoMajorUnit();
		boolean columnDataOriginal = model.getSecondaryAxis().isAutoMinorUnit();
		double maxValueFinal = maxCopy;
		double minValueFinal = minCopy;

		// The secondary axis gets its scale and labels first, then the primary axis its category
		// values, both against the current plot rectangle.
		AxisLabelLayout.layoutAxisScaleForType(surface,
				model.getSecondaryAxis(), maxCopy, minCopy, rangeDetected,
				model.getSecondaryAxis().labels, model.getChartType(),
				computedRect, chartFlag, collection);
		AxisLabelLayout.populateAxisValues(surface,
				model.getPrimaryAxis(), model.getPrimaryAxis().labels,
				computedRect, model.getChartType(), collection, chartFlag);
		// With labels enabled, the aux axis is filled with series names and a 0..seriesCount
		// range.
		if (axisFlag)
		{
			populateSeriesData(model);
		}
		// Insets the rectangle by layoutGap3 on every side, so a width of 300 becomes 294.
		if (!MathUtil.isEmpty(computedRect))
		{
			computedRect.setX(computedRect.getX() + layoutGap3);
			computedRect.setY(computedRect.getY() + layoutGap3);
			computedRect.setWidth(computedRect.getWidth() - 2 * layoutGap3);
			computedRect.setHeight(computedRect.getHeight() - 2 * layoutGap3);
			BoundsHelper.updateBounds(model, computedRect, chartFlag);
		}
		AxisRenderer.renderAxes(model);
		// The aux title is fitted only when labels are enabled and both the title and the axis are
		// visible; adjustLabelBounds may change computedRect through the holder.
		if (axisFlag && model.getAuxAxis().getTitle().isVisible()
				&& model.getAuxAxis().isVisible())
		{
			Rectangle[] boxHolder1 = new Rectangle[] { computedRect };
			adjustLabelBounds(surface, model.getAuxAxis(), boxHolder1);
			computedRect = boxHolder1[0];
		}
		// messageStub stays false throughout this method. It only feeds the secondary title-width
		// check and the fit helpers below.
		boolean messageStub = false;
		// rot is the rotation octant, rotation / 45, so rotation 100 gives 2. Several steps below
		// treat octants 0, 3, 4, 7, 8 and octants 1, 2, 5, 6 as two groups.
		int rot = model.getRotation() / 45;
		// The data table is measured, and its frame height is set to the table height plus
		// padding. How the plot gives up that height depends on elevation and octant.
		if (!MathUtil.isEmpty(computedRect) && model.hasDataTable())
		{
			AxisLabelLayout.createSeriesItems(model);
			Size tableSize = PlotAreaRenderer.measureTable(
					surface, model.getDataTable());
			model.getDataTable().setLabelRect(tableSize);
			int tablePadding = PlotAreaRenderer.measureTableSpace(surface,
					model.getDataTable(), computedRect);
			model.getDataTable().updateSpacing(tablePadding);
			int availableHeight = tableSize.getHeight() + tablePadding;
			model.getDataTable().frame.setHeight(availableHeight);

			getCornerPoints(model);
			// For a tilted, non-borderless chart, octants 0, 3, 4, 7 and 8 take the table height
			// (plus layoutGap3) from the plot and move its left edge right by the table's label
			// width. Octants 1, 2, 5 and 6 take the height and place the frame under the plot. A
			// manual plot after layout grows by the same amounts instead.
			if (model.getElevation() > 0 && !chartFlag)
			{
				switch (rot)
				{
					case 0:
					case 3:
					case 4:
					case 7:
					case 8:
						if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
						{
							computedRect.setHeight(computedRect.getHeight() + availableHeight + layoutGap3);
							computedRect.setX(computedRect.getX() - tableSize.getWidth());
							computedRect.setWidth(computedRect.getWidth() + tableSize.getWidth());
						}
						else
						{
							computedRect.setHeight(computedRect.getHeight() - (availableHeight + layoutGap3));
							computedRect.setX(computedRect.getX() + tableSize.getWidth());
							computedRect.setWidth(computedRect.getWidth() - tableSize.getWidth());
						}
						break;

					case 1:
					case 2:
					case 5:
					case 6:
						if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
						{
							model.getDataTable().frame.setX(computedRect.getX() + tableSize.getWidth());
							model.getDataTable().frame.setY(computedRect.getBottom());
							model.getDataTable().frame.setWidth(computedRect.getWidth() - tableSize.getWidth());
							computedRect.setHeight(computedRect.getHeight() + availableHeight);
						}
						else
						{
							computedRect.setHeight(computedRect.getHeight() - availableHeight);
							model.getDataTable().frame.setX(computedRect.getX() + tableSize.getWidth());
							model.getDataTable().frame.setY(computedRect.getBottom());
							model.getDataTable().frame.setWidth(computedRect.getWidth() - tableSize.getWidth());
						}
						break;

					default:
						break;
				}
			}
			else
			{
				// Flat or borderless charts put the frame directly under the plot, indented by the
				// label width, and the plot loses the table height (a manual plot after layout
				// gains it). For example, plot y 0, height 400 and table height 60 give height 340
				// and frame y 340.
				if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
				{
					model.getDataTable().frame.setX(computedRect.getX() + tableSize.getWidth());
					model.getDataTable().frame.setY(computedRect.getBottom());
					model.getDataTable().frame.setWidth(computedRect.getWidth() - tableSize.getWidth());
					computedRect.setHeight(computedRect.getHeight() + availableHeight);
				}
				else
				{
					computedRect.setHeight(computedRect.getHeight() - availableHeight);
					model.getDataTable().frame.setX(computedRect.getX() + tableSize.getWidth());
					model.getDataTable().frame.setY(computedRect.getBottom());
					model.getDataTable().frame.setWidth(computedRect.getWidth() - tableSize.getWidth());
				}
			}

			// updateBounds runs only when the plot is automatic or the layout is not yet done;
			// this guard follows every fitting step.
			if (model.getPlotInfo().isAutomatic() || !model.isLayoutDone())
			{
				BoundsHelper.updateBounds(model, computedRect, chartFlag);
			}
		}

		// maxAuxValue is the point count. It is passed to the primary label measurements and
		// divides the corner-point height in the primary step.
		int maxAuxValue = model.getCells().getPointCount();
		Size auxSize = AxisRenderer.measureAxis(surface,
				model.getAuxAxis(), computedRect);
		// paddingStep scales the aux-axis font size by chart height over 4000 and truncates, so
		// font 10 on an 800-high chart gives 2.
		int paddingStep = (int) (model.getAuxAxis().getFont().getSize() * model.getChartRect().getHeight() / 4000);
		// Aux labels need room only when the tick label position is not 3, the axis is visible and
		// the chart is not borderless.
		if (!MathUtil.isEmpty(computedRect)
				&& model.getAuxAxis().getTickLabelPosition() != 3 && model.getAuxAxis().isVisible() && !chartFlag)
		{
			Size auxTitleSize = new Size(0, 0);
			if (model.getAuxAxis().isVisible())
			{
				auxTitleSize = model.getAuxAxis().getTitle().getShape().bounds.getSize();
			}
			if (!chartFlag)
			{
				// selectedIndex picks the lower of the two edge points (the larger y). diff is
				// their vertical distance per aux label, and times sin(elevation) it extends how
				// far below that point the labels reach.
				PointF[] points = getEdgePoints(model);
				int selectedIndex = 0;
				if (points[0].getY() < points[1].getY())
				{
					selectedIndex = 1;
				}
				float diff = Math.abs((points[1].getY() - points[0].getY()) / model.getAuxAxis().labels.size());
				int rotatedSpace = auxSize.getHeight() + paddingStep;
				// For level edge points, the space between the plot bottom, the aux title height
				// and the edge line must hold the label height plus paddingStep, and the height
				// changes by the shortfall. For example, bottom 500, title 20 and edge y 460 leave
				// 20; with 30 needed, the height changes by 10.
				if (model.getElevation() > 0)
				{
					if (points[0].getY() == points[1].getY())
					{
						if (computedRect.getBottom() - auxTitleSize.getHeight() - (int) points[0].getY() < rotatedSpace)
						{
							if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
							{
								computedRect.setHeight(computedRect.getHeight()
										+ (rotatedSpace - (computedRect.getBottom() - auxTitleSize.getHeight() - (int) points[0].getY())));
							}
							else
							{
								computedRect.setHeight(computedRect.getHeight()
										- (rotatedSpace - (computedRect.getBottom() - auxTitleSize.getHeight() - (int) points[0].getY())));
							}
						}
					}
					else
					{
						// rotatedSize is the same object as auxSize, so the width added here stays
						// on auxSize for the aux-title step near the end.
						Size rotatedSize = auxSize;
						if (model.getPrimaryAxis().getTickLabelPosition() != 3)
						{
							rotatedSize.setWidth(rotatedSize.getWidth() + paddingStep);
						}
						// helperSpace is the title width plus the label box's extent at the
						// current rotation. Octants 0, 4 and 8 need it right of the edge midpoint,
						// octants 3 and 7 left of it, and the plot is narrowed or moved by the
						// shortfall.
						int helperSpace = auxTitleSize.getWidth()
								+ getRotatedExtent(model, rotatedSize);
						switch (rot)
						{
							case 0:
							case 4:
							case 8:
								if (computedRect.getRight() - (int) Math.abs(points[0].getX() + points[1].getX()) / 2 < helperSpace)
								{
									int shift = helperSpace - (computedRect.getRight() - (int) Math.abs(points[0].getX() + points[1].getX()) / 2);
									if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
									{
										computedRect.setWidth(computedRect.getWidth() + shift);
									}
									else
									{
										computedRect.setWidth(computedRect.getWidth() - shift);
									}
								}
								break;

							case 3:
							case 7:
								if ((int) Math.abs(points[0].getX() + points[1].getX()) / 2 - computedRect.getX() < helperSpace)
								{
									int shift = helperSpace - ((int) Math.abs(points[0].getX() + points[1].getX()) / 2 - computedRect.getX());
									if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
									{
										computedRect.setX(computedRect.getX() - shift);
										computedRect.setWidth(computedRect.getWidth() + shift);
									}
									else
									{
										computedRect.setX(computedRect.getX() + shift);
										computedRect.setWidth(computedRect.getWidth() - shift);
									}
								}
								break;

							default:
								break;
						}

						// If the room from the lower edge point (extended by rel) to the plot
						// bottom is less than the label height, the height changes by the
						// difference.
						float rel = diff * (float) Math.sin(model.getElevation() * Math.PI / 180.0);
						if ((int) (computedRect.getBottom() - points[selectedIndex].getY() + rel) < auxSize.getHeight())
						{
							if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
							{
								computedRect.setHeight(computedRect.getHeight() + auxSize.getHeight()
										- (int) (computedRect.getBottom() - points[selectedIndex].getY() + rel));
							}
							else
							{
								computedRect.setHeight(computedRect.getHeight() - (auxSize.getHeight()
										- (int) (computedRect.getBottom() - points[selectedIndex].getY() + rel)));
							}
						}
					}
				}
			}
			if (model.getPlotInfo().isAutomatic() || !model.isLayoutDone())
			{
				BoundsHelper.updateBounds(model, computedRect, false);
			}
		}

		// For a manual plot after layout, the two fit helpers try to grow the rectangle to hold
		// first the secondary and then the primary labels. Each returns true when the growth hits
		// the chart edge or maximum size; the plot is then marked overflowed and its bounds
		// refreshed. The primary step is skipped once the secondary step has overflowed.
		if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
		{
			// oldPlot is the copy the helpers point the holder back to after a growth that stays
			// within limits.
			Rectangle oldPlot = new Rectangle(computedRect.getX(),
					computedRect.getY(), computedRect.getWidth(), computedRect.getHeight());
			boolean keepAdjusted = false;

			Rectangle[] boxHolder2 = new Rectangle[] { computedRect };
			boolean messageStub2 = fitLabelToBounds(model, boxHolder2, oldPlot, collection,
					chartFlag, messageStub, rot, keepAdjusted);
			computedRect = boxHolder2[0];
			if (!messageStub2)
			{
				Size sz = AxisRenderer.measureAxisLabel(
						model.getCanvas(), model.getPrimaryAxis(),
						computedRect, workingRect, maxAuxValue, chartFlag,
						collection.getItem(0));
				// The label band height is font height plus offset plus spacing, rounded by adding
				// 0.5 before truncation, so 13.2 + 2 + 3 becomes 18. With category levels it is
				// multiplied by levels + 1, so 2 levels give 54.
				int rotatedSpace = (int) (model.getPrimaryAxis().getFont().getHeight()
						+ model.getPrimaryAxis().getLabelOffset() + model.getPrimaryAxis().getLabelSpacing() + 0.5);
				if (model.getCells().getCategoryLevels() != null)
				{
					rotatedSpace += rotatedSpace * model.getCells().getCategoryLevels().length;
				}
				Rectangle[] boxHolder3 = new Rectangle[] { computedRect };
				messageStub2 = fitOverlappingLabel(model, boxHolder3, oldPlot, collection,
						chartFlag, messageStub, rot, maxAuxValue, messageStub2, sz,
						rotatedSpace);
				computedRect = boxHolder3[0];
			}
			if (messageStub2)
			{
				model.getPlotInfo().setOverflowed(true);
				BoundsHelper.updateBounds(model, computedRect, chartFlag);
			}
		}
		// labelSize is the secondary axis label box; it is also passed to the title positioning at
		// the end.
		Size labelSize = AxisRenderer.measureAxisLabelSize(surface,
				model.getSecondaryAxis(), collection.getItem(0), chartFlag);
		// For non-borderless charts, the anchor point decides which side the secondary labels sit
		// on. For borderless charts, corner points and labelSide decide whether room is needed
		// below or above.
		if (!MathUtil.isEmpty(computedRect) && model.getSecondaryAxis().getTickLabelPosition() != 3
				&& model.getSecondaryAxis().isVisible())
		{
			AxisLabelLayout.resolveLabelMode(model.getSecondaryAxis(), model.getPrimaryAxis(), collection, model);

			if (!chartFlag)
			{
				// An anchor left of the scale centre needs the label width between the plot left
				// and the anchor, less the secondary title width and, with a data table, less the
				// table label width. An anchor right of centre needs the label width between the
				// anchor and the plot right.
				PointF pos = getSeriesAnchor(model);
				if (pos.getX() < model.getScale().getCenterX())
				{
					int widthAvailable = (int) (pos.getX() - computedRect.getX());
					if (!messageStub)
					{
						widthAvailable -= model.getSecondaryAxis().getTitle().getShape().bounds.getSize().getWidth();
					}
					int maxInsertWidth = labelSize.getWidth();
					if (model.hasDataTable())
					{
						maxInsertWidth -= model.getDataTable().getLabelRect().getWidth();
					}
					if (widthAvailable < maxInsertWidth)
					{
						if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
						{
							computedRect.setX(computedRect.getX() - maxInsertWidth);
							computedRect.setWidth(computedRect.getWidth() + maxInsertWidth);
						}
						else
						{
							computedRect.setX(computedRect.getX() + maxInsertWidth);
							computedRect.setWidth(computedRect.getWidth() - maxInsertWidth);
						}
					}
				}
				else if ((int) (computedRect.getRight() - pos.getX()) < labelSize.getWidth())
				{
					if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
					{
						computedRect.setWidth(computedRect.getWidth() + labelSize.getWidth());
					}
					else
					{
						computedRect.setWidth(computedRect.getWidth() - labelSize.getWidth());
					}
				}
				// At non-negative elevation, only octants 1, 2, 5 and 6 check for half a label
				// height below the anchor. At negative elevation the top is checked against the
				// scale top, and the height then changes by half a label height unconditionally.
				if (model.getElevation() >= 0)
				{
					switch (rot)
					{
						case 1:
						case 2:
						case 5:
						case 6:
							if (computedRect.getBottom() - pos.getY() < labelSize.getHeight() / 2)
							{
								if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
								{
									computedRect.setHeight(computedRect.getHeight() + labelSize.getHeight() / 2);
								}
								else
								{
									computedRect.setHeight(computedRect.getHeight() - labelSize.getHeight() / 2);
								}
							}
							break;
						default:
							break;
					}
				}
				else
				{
					if (pos.getY() - model.getScale().getHeight() - computedRect.getY() < labelSize.getHeight() / 2)
					{
						if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
						{
							computedRect.setY(computedRect.getY() - labelSize.getHeight() / 2);
						}
						else
						{
							computedRect.setY(computedRect.getY() + labelSize.getHeight() / 2);
						}
					}

					if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
					{
						computedRect.setHeight(computedRect.getHeight() + labelSize.getHeight() / 2);
					}
					else
					{
						computedRect.setHeight(computedRect.getHeight() - labelSize.getHeight() / 2);
					}
				}
			}
			else
			{
				// labelSide 1 needs the label height between corner point 0 and the plot bottom.
				// labelSide 2 needs it between the plot top and corner point 2 raised by the scale
				// height, and moves the top edge. Other labelSide values change nothing.
				PointF[] points = getCornerPoints(model);
				int requiredHeight = labelSize.getHeight();
				if (model.getSecondaryAxis().labelSide == 1)
				{
					if (computedRect.getBottom() - (int) points[0].getY() < requiredHeight)
					{
						if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
						{
							computedRect.getHeight();
							computedRect.setHeight(computedRect.getHeight()
									+ (requiredHeight - (computedRect.getBottom() - (int) points[0].getY())));
						}
						else
						{
							computedRect.setHeight(computedRect.getHeight()
									- (requiredHeight - (computedRect.getBottom() - (int) points[0].getY())));
						}
					}
				}
				else if (model.getSecondaryAxis().labelSide == 2)
				{
					float bottom = model.getScale().getHeight();
					if ((int) (points[2].getY() - bottom) - computedRect.getTop() < requiredHeight)
					{
						int shiftBy = requiredHeight - ((int) (points[2].getY() - bottom) - computedRect.getTop());
						if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
						{
							computedRect.getHeight();
							computedRect.setY(computedRect.getY() - shiftBy);
							computedRect.setHeight(computedRect.getHeight() + shiftBy);
						}
						else
						{
							computedRect.setY(computedRect.getY() + shiftBy);
							computedRect.setHeight(computedRect.getHeight() - shiftBy);
						}
					}
				}
			}
			if (model.getPlotInfo().isAutomatic() || !model.isLayoutDone())
			{
				BoundsHelper.updateBounds(model, computedRect, chartFlag);
			}
		}
		// maxOverlap measures the primary labels over a rectangle only as wide as the horizontal
		// span of corner points 0 and 1. secondaryAuxSize is the same rounded band height as
		// above, multiplied by levels + 1 when category levels exist.
		PointF[] points = getCornerPoints(model);
		Rectangle copyRect = MathUtil.copyRect(computedRect);
		copyRect.setWidth((int) Math.abs(points[0].getX() - points[1].getX()));
		Size maxOverlap = AxisRenderer.measureAxisLabel(surface, model.getPrimaryAxis(), copyRect, workingRect,
				maxAuxValue, chartFlag, collection.getItem(0));
		int secondaryAuxSize = (int) (model.getPrimaryAxis().getFont().getHeight()
				+ model.getPrimaryAxis().getLabelOffset() + model.getPrimaryAxis().getLabelSpacing() + 0.5);
		if (model.getCells().getCategoryLevels() != null)
		{
			secondaryAuxSize += secondaryAuxSize * model.getCells().getCategoryLevels().length;
		}
		// The primary labels follow the same scheme as the aux step, but with octants 1 and 5
		// needing room left of the midpoint and octants 2 and 6 room right of it, and the point
		// count as the divisor. For level corners, the data-table frame height counts as taken
		// space.
		if (!MathUtil.isEmpty(computedRect) && model.getPrimaryAxis().getTickLabelPosition() != 3
				&& model.getPrimaryAxis().isVisible())
		{
			AxisLabelLayout.resolveLabelMode(model.getPrimaryAxis(), model.getSecondaryAxis(), collection, model);
			Size auxTitleSize = new Size(0, 0);
			if (model.getPrimaryAxis().getTitle().isVisible())
			{
				auxTitleSize = model.getPrimaryAxis().getTitle().getShape().bounds.getSize();
			}
			if (!chartFlag)
			{
				PointF[] cornerPoints = points;
				int rotIndex = 0;
				if (cornerPoints[0].getY() < cornerPoints[1].getY())
				{
					rotIndex = 1;
				}
				float diff = Math.abs((cornerPoints[1].getY() - cornerPoints[0].getY()) / maxAuxValue);
				int rotatedSpace = maxOverlap.getHeight() + secondaryAuxSize;
				if (model.getElevation() >= 0)
				{
					if (cornerPoints[0].getY() == cornerPoints[1].getY())
					{
						if (computedRect.getBottom() - auxTitleSize.getHeight() - (int) cornerPoints[0].getY()
								- model.getDataTable().frame.getHeight() < rotatedSpace + layoutGap3)
						{
							if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
							{
								computedRect.setHeight(computedRect.getHeight() + (rotatedSpace
										- (computedRect.getBottom() - auxTitleSize.getHeight() - (int) cornerPoints[0].getY())));
							}
							else
							{
								computedRect.setHeight(computedRect.getHeight() - (rotatedSpace
										- (computedRect.getBottom() - auxTitleSize.getHeight() - (int) cornerPoints[0].getY())));
							}
						}
					}
					else
					{
						// rotatedSize is the same object as maxOverlap, so the added width stays
						// on maxOverlap, which adjustAxisLabelMode receives later.
						Size rotatedSize = maxOverlap;
						if (model.getPrimaryAxis().getTickLabelPosition() != 3)
						{
							rotatedSize.setWidth(rotatedSize.getWidth() + secondaryAuxSize);
						}
						int helperSpace = auxTitleSize.getWidth()
								+ getRotatedExtent(model, rotatedSize);
						switch (rot)
						{
							case 1:
							case 5:
								if ((int) Math.abs(cornerPoints[0].getX() + cornerPoints[1].getX()) / 2 - computedRect.getX() < helperSpace)
								{
									int shift = helperSpace - ((int) Math.abs(cornerPoints[0].getX() + cornerPoints[1].getX()) / 2 - computedRect.getX());
									if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
									{
										computedRect.setX(computedRect.getX() - shift);
										computedRect.setWidth(computedRect.getWidth() + shift);
									}
									else
									{
										computedRect.setX(computedRect.getX() + shift);
										computedRect.setWidth(computedRect.getWidth() - shift);
									}
								}
								break;

							case 2:
							case 6:
								if (computedRect.getRight() - (int) Math.abs(cornerPoints[0].getX() + cornerPoints[1].getX()) / 2 < helperSpace)
								{
									int shift = helperSpace - (computedRect.getRight() - (int) Math.abs(cornerPoints[0].getX() + cornerPoints[1].getX()) / 2);
									if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
									{
										computedRect.setWidth(computedRect.getWidth() + shift);
									}
									else
									{
										computedRect.setWidth(computedRect.getWidth() - shift);
									}
								}
								break;

							default:
								break;
						}
						float rel = diff * (float) Math.sin(model.getElevation() * Math.PI / 180.0);
						if ((int) (computedRect.getBottom() - cornerPoints[rotIndex].getY() + rel) < maxOverlap.getHeight())
						{
							if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
							{
								computedRect.setHeight(computedRect.getHeight() + (maxOverlap.getHeight()
										- (int) (computedRect.getBottom() - cornerPoints[rotIndex].getY() + rel)));
							}
							else
							{
								computedRect.setHeight(computedRect.getHeight() - (maxOverlap.getHeight()
										- (int) (computedRect.getBottom() - cornerPoints[rotIndex].getY() + rel)));
							}
						}
					}
				}
			}
			else
			{
				// Borderless charts need the label width plus the band height between the plot
				// left and the leading point. A manual plot tries to grow; if that leaves
				// 0..maxWidth, the growth is undone, the plot is marked overflowed and the
				// rectangle is shrunk instead. For example, x 50, width 300 and a need of 60 end
				// at x 110, width 240.
				PointF pos = getLeadingPoint(model);
				int requiredSpace = maxOverlap.getWidth() + secondaryAuxSize;
				if ((int) (pos.getX() - computedRect.getX()) < requiredSpace)
				{
					if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
					{
						computedRect.setX(computedRect.getX() - requiredSpace);
						computedRect.setWidth(computedRect.getWidth() + requiredSpace);
						if (computedRect.getX() < 0 || computedRect.getRight() > model.getMaxWidth())
						{
							computedRect.setX(computedRect.getX() + requiredSpace);
							computedRect.setWidth(computedRect.getWidth() - requiredSpace);
							model.getPlotInfo().setOverflowed(true);
							computedRect.setX(computedRect.getX() + requiredSpace);
							computedRect.setWidth(computedRect.getWidth() - requiredSpace);
						}
					}
					else
					{
						computedRect.setX(computedRect.getX() + requiredSpace);
						computedRect.setWidth(computedRect.getWidth() - requiredSpace);
					}
				}
			}
			if (model.getPlotInfo().isAutomatic() || !model.isLayoutDone())
			{
				BoundsHelper.updateBounds(model, computedRect, chartFlag);
			}
		}

		// isAfterLayout is true in the shrinking case, that is, an automatic plot or a layout not
		// yet done.
		boolean isAfterLayout = model.getPlotInfo().isAutomatic() || !model.isLayoutDone();
		// Secondary axis padding applies only to borderless charts: the plot edges must lie at
		// least the reported left and right padding inside remaining. For example, remaining x 20,
		// plot x 30 and left padding 15 move the plot to x 35 and narrow it by 5. For a manual
		// plot, model.plotLeft and plotWidth widen instead.
		if (!MathUtil.isEmpty(computedRect)
				&& model.getSecondaryAxis().isVisible() && model.getSecondaryAxis().getTickLabelPosition() != 3)
		{
			AxisRenderer.measureAxisPadding(surface, model.getSecondaryAxis(),
					anchorSeries, chartFlag);
			float secondaryDisplay = model.getSecondaryAxis().leftPadding;
			float defaultDisplay = model.getSecondaryAxis().rightPadding;
			if (chartFlag)
			{
				if (isAfterLayout)
				{
					if (computedRect.getX() - remaining.getX() < secondaryDisplay)
					{
						int sizeDiff = (int) (secondaryDisplay - (computedRect.getX() - remaining.getX()));
						computedRect.setX(computedRect.getX() + sizeDiff);
						computedRect.setWidth(computedRect.getWidth() - sizeDiff);
					}
					if (remaining.getRight() - computedRect.getRight() < defaultDisplay)
					{
						int sizeDiff = (int) (defaultDisplay - (remaining.getRight() - computedRect.getRight()));
						computedRect.setWidth(computedRect.getWidth() - sizeDiff);
					}
				}
				else
				{
					if (computedRect.getX() - model.plotLeft < secondaryDisplay)
					{
						int sizeDiff = (int) (secondaryDisplay - (computedRect.getX() - model.plotLeft));
						model.plotLeft -= sizeDiff;
						model.plotWidth += sizeDiff;
					}
					if (model.plotLeft + model.plotWidth - computedRect.getRight() < defaultDisplay)
					{
						int sizeDiff = (int) (defaultDisplay - (model.plotLeft + model.plotWidth - computedRect.getRight()));
						model.plotWidth += sizeDiff;
					}
				}
			}
			if (isAfterLayout)
			{
				BoundsHelper.updateBounds(model, computedRect, chartFlag);
			}
		}
		// Primary axis padding is the mirror step for non-borderless charts and runs only when
		// either padding is positive.
		if (!MathUtil.isEmpty(computedRect)
				&& model.getPrimaryAxis().isVisible()
				&& model.getPrimaryAxis().getTickLabelPosition() != 3
				&& (model.getPrimaryAxis().leftPadding > 0.0F || model.getPrimaryAxis().rightPadding > 0.0F))
		{
			float primaryDisplay = model.getPrimaryAxis().leftPadding;
			float defaultDisplay = model.getPrimaryAxis().rightPadding;

			if (!chartFlag)
			{
				if (isAfterLayout)
				{
					if (computedRect.getX() - remaining.getX() < primaryDisplay)
					{
						int sizeDiff = (int) (primaryDisplay - (computedRect.getX() - remaining.getX()));
						computedRect.setX(computedRect.getX() + sizeDiff);
						computedRect.setWidth(computedRect.getWidth() - sizeDiff);
					}
					if (remaining.getRight() - computedRect.getRight() < defaultDisplay)
					{
						int sizeDiff = (int) (defaultDisplay - (remaining.getRight() - computedRect.getRight()));
						computedRect.setWidth(computedRect.getWidth() - sizeDiff);
					}
				}
				else
				{
					if (computedRect.getX() - model.plotLeft < primaryDisplay)
					{
						int sizeDiff = (int) (primaryDisplay - (computedRect.getX() - model.plotLeft));
						model.plotLeft -= sizeDiff;
						model.plotWidth += sizeDiff;
					}
					if (model.plotLeft + model.plotWidth - computedRect.getRight() < defaultDisplay)
					{
						int sizeDiff = (int) (defaultDisplay - (model.plotLeft + model.plotWidth - computedRect.getRight()));
						model.plotWidth += sizeDiff;
					}
				}
			}
			if (isAfterLayout)
			{
				BoundsHelper.updateBounds(model, computedRect, chartFlag);
			}
		}

		// When the edge points are level, the aux axis is measured again against the final
		// rectangle.
		PointF[] bars = getEdgePoints(model);
		if (bars[0].getY() == bars[1].getY())
		{
			AxisRenderer.measureAxis(surface, model.getAuxAxis(), computedRect);
		}
		// If the data table needs more space at the final plot size than was measured before, the
		// extra is taken using the same octant groups as the first table step. extraSpace is
		// computed after updateSpacing, from getMeasuredSpace as it reads at that point.
		if (!MathUtil.isEmpty(computedRect) && model.hasDataTable())
		{
			int spaceH = PlotAreaRenderer.measureTableSpace(surface,
					model.getDataTable(), computedRect);
			if (spaceH > model.getDataTable().getMeasuredSpace())
			{
				model.getDataTable().updateSpacing(spaceH);
				int extraSpace = spaceH - model.getDataTable().getMeasuredSpace();
				model.getDataTable().frame.setHeight(model.getDataTable().frame.getHeight() + extraSpace);
				getCornerPoints(model);
				if (model.getElevation() > 0 && !chartFlag)
				{
					switch (rot)
					{
						case 0:
						case 3:
						case 4:
						case 7:
						case 8:
							if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
							{
								computedRect.setHeight(computedRect.getHeight() + (extraSpace + layoutGap3));
							}
							else
							{
								computedRect.setHeight(computedRect.getHeight() - (extraSpace + layoutGap3));
							}
							// In these octants the primary axis label alignment is set to 3 and
							// both tick marks to 2.
							model.getPrimaryAxis().setLabelAlignment(3);
							model.getPrimaryAxis().setMajorTickMark(2);
							model.getPrimaryAxis().setMinorTickMark(2);
							break;

						case 1:
						case 2:
						case 5:
						case 6:
							if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
							{
								model.getDataTable().frame.setY(model.getDataTable().frame.getY() + extraSpace);
								computedRect.setHeight(computedRect.getHeight() + extraSpace);
							}
							else
							{
								computedRect.setHeight(computedRect.getHeight() - extraSpace);
								model.getDataTable().frame.setY(model.getDataTable().frame.getY() - extraSpace);
							}
							break;

						default:
							break;
					}
				}
				else
				{
					if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
					{
						model.getDataTable().frame.setY(model.getDataTable().frame.getY() + extraSpace);
						computedRect.setHeight(computedRect.getHeight() + extraSpace);
					}
					else
					{
						computedRect.setHeight(computedRect.getHeight() - extraSpace);
						model.getDataTable().frame.setY(model.getDataTable().frame.getY() - extraSpace);
					}
				}
				if (model.getPlotInfo().isAutomatic() || !model.isLayoutDone())
				{
					BoundsHelper.updateBounds(model, computedRect, chartFlag);
				}
			}
		}

		// The secondary scale is rebuilt when the axis had an automatic minimum, shows more than 3
		// labels, and their measured extent exceeds a non-zero scale extent (width for borderless
		// charts, height otherwise). The labels are cleared, the saved auto flags restored and the
		// scale laid out again from the same range.
		if (model.getSecondaryAxis().isVisible())
		{
			int auxLabelSize = AxisLabelLayout.measureLabels(surface, model.getSecondaryAxis(), chartFlag,
					model.getCells().getItem(0), computedRect);
			int binborder = 0;
			int borderLimit;
			if (chartFlag)
			{
				borderLimit = MathUtil.toInt((double) model.getScale().getWidth());
			}
			else
			{
				borderLimit = MathUtil.toInt((double) model.getScale().getHeight());
			}
			if (rowLabelsOriginal
					&& model.getSecondaryAxis().labels.size() > 3
					&& auxLabelSize > borderLimit
					&& borderLimit != 0)
			{
				model.getSecondaryAxis().labels.clear();
				model.getSecondaryAxis().setAutoMinimum(rowLabelsOriginal);
				model.getSecondaryAxis().setAutoMaximum(columnLabelsOriginal);
				model.getSecondaryAxis().setAutoMajorUnit(rowDataOriginal);
				model.getSecondaryAxis().setAutoMinorUnit(columnDataOriginal);
				AxisLabelLayout.layoutAxisScale(surface,
						model.getSecondaryAxis(), maxCopy, minCopy,
						rangeDetected, model.getSecondaryAxis().labels,
						model.getCells(), computedRect, chartFlag);
			}
		}

		// For a manual plot after layout (chart types other than 45 and 48), the working rectangle
		// and the stored inner bounds trade places. The titles are positioned against the
		// rectangle stored earlier, while the inner bounds receive the fitted one.
		if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone()
				&& model.getChartType() != 45 && model.getChartType() != 48)
		{
			Rectangle tempRect = new Rectangle(computedRect.getX(),
					computedRect.getY(), computedRect.getWidth(), computedRect.getHeight());
			computedRect = new Rectangle(model.getPlotInfo().innerBounds.getX(),
					model.getPlotInfo().innerBounds.getY(), model.getPlotInfo().innerBounds.getWidth(),
					model.getPlotInfo().innerBounds.getHeight());
			model.getPlotInfo().innerBounds = new Rectangle(
					tempRect.getX(), tempRect.getY(), tempRect.getWidth(),
					tempRect.getHeight());
		}

		// The titles are positioned last, once the plot rectangle is final. Both calls pass the
		// secondary label size, the primary label size and the band height.
		if (model.getPrimaryAxis().getTitle().isVisible()
				&& model.getPrimaryAxis().isVisible())
		{
			adjustAxisLabelMode(model.getPrimaryAxis(), computedRect,
					chartFlag, labelSize, maxOverlap, secondaryAuxSize);
		}
		if (model.getSecondaryAxis().getTitle().isVisible()
				&& model.getSecondaryAxis().isVisible())
		{
			adjustAxisLabelMode(model.getSecondaryAxis(), computedRect,
					chartFlag, labelSize, maxOverlap, secondaryAuxSize);
		}
		// With level edges, the aux title is centred on the edge midpoint at non-negative
		// elevation. With tilted edges, it sits right of the midpoint in octants 0, 4 and 8, or
		// left of it (less its width) in octants 3 and 7, offset by the rotated label extent, with
		// y at the midpoint.
		if (model.getAuxAxis().getTitle().isVisible()
				&& model.getAuxAxis().isVisible())
		{
			// valueLabelSize is the same object as auxSize, which may already carry paddingStep
			// from the aux step.
			Size valueLabelSize = auxSize;
			if (model.getAuxAxis().getTickLabelPosition() != 3)
			{
				valueLabelSize.setWidth(valueLabelSize.getWidth() + paddingStep);
			}
			PointF[] edgePoints = getEdgePoints(model);
			if (edgePoints[0].getY() == edgePoints[1].getY())
			{
				if (model.getElevation() >= 0)
				{
					model.getAuxAxis().getTitle().getShape().bounds.setX(
							(int) ((edgePoints[0].getX() + edgePoints[1].getX()) / 2.0F
									- model.getAuxAxis().getTitle().getShape().bounds.getWidth() / 2));
				}
			}
			else
			{
				float leftPoint = edgePoints[0].getX() >= edgePoints[1].getX() ? edgePoints[1].getX()
						: edgePoints[0].getX();
				float rightPoint = edgePoints[0].getX() >= edgePoints[1].getX() ? edgePoints[0].getX()
						: edgePoints[1].getX();
				switch (rot)
				{
					case 0:
					case 4:
					case 8:
						model.getAuxAxis().getTitle().getShape().bounds.setX(
								(int) (Math.abs(edgePoints[0].getX() + edgePoints[1].getX()) / 2.0F
										+ getRotatedExtent(model, valueLabelSize)));
						break;

					case 3:
					case 7:
						model.getAuxAxis().getTitle().getShape().bounds.setX(
								(int) (Math.abs(edgePoints[0].getX() + edgePoints[1].getX()) / 2.0F
										- model.getAuxAxis().getTitle().getShape().bounds.getWidth()
										- getRotatedExtent(model, valueLabelSize)));
						break;

					default:
						break;
				}
				model.getAuxAxis().getTitle().getShape().bounds.setY(
						(int) (Math.abs(edgePoints[0].getY() + edgePoints[1].getY()) / 2.0F));
			}
		}
		// For tilted non-borderless charts in octants 0, 3, 4, 7 and 8, the table frame starts at
		// the leftmost of corner points 0 and 1. It drops below that point by the primary label
		// height and the bottom margin, plus half a label height with category levels, and spans
		// the horizontal distance between the two points.
		if (model.hasDataTable() && !chartFlag)
		{
			PointF[] displayPoint = getCornerPoints(model);
			if (model.getElevation() > 0)
			{
				switch (rot)
				{
					case 0:
					case 3:
					case 4:
					case 7:
					case 8:
					{
						int index = displayPoint[0].getX() < displayPoint[1].getX() ? 0 : 1;
						model.getDataTable().frame.setX((int) displayPoint[index].getX());
						model.getDataTable().frame.setY((int) displayPoint[index].getY());
						model.getDataTable().frame.setY(model.getDataTable().frame.getY()
								+ (int) model.getPrimaryAxis().labelHeight + model.layout.margins.bottom);

						if (model.getCells().getCategoryLevels() != null
								&& model.getCells().getCategoryLevels().length > 0)
						{
							model.getDataTable().frame.setY(model.getDataTable().frame.getY()
									+ (int) model.getPrimaryAxis().labelHeight / 2);
						}
						model.getDataTable().frame.setWidth(
								(int) Math.abs(displayPoint[1].getX() - displayPoint[0].getX()));
						break;
					}
					default:
						break;
				}
			}
		}
		// This flag is set only when the full layout has run; the early returns skip it.
		model.layoutComputed = true;
	}

	/**
	 * Draws the chart from the model's layout. It returns early when there are no cells or no
	 * points. It computes positions along both scale extents and builds shapes for the chart type
	 * unless the plot is hidden, then draws the shape lists, axes, axis titles, title block, data
	 * table and legend in that order.
	 */
	static void renderChart(ChartModel model) throws Exception
	{
		ChartGraphics surface = model.getCanvas();
		Object collection = null;
		model.getCells();
		if (model.getCells().getCount() == 0)
		{
			return;
		}
		if (AxisLabelLayout.maxPointCount(model.getCells().getValues()) == 0)
		{
			return;
		}
		boolean chartFlag = AxisLabelLayout.isBorderlessKind(model.getChartType());
		// Here axisFlag is the plot's hidden state, not the label flag used in layoutChart. rot is
		// the point count, passed to every shape builder and to the category-axis draw.
		boolean axisFlag = model.getPlotInfo().isHidden();
		int rot = model.getCells().getPointCount();

		// computedObj uses the scale's left and width; computedObj2 uses its top (bottom minus
		// height) and height. Shape builders take one or the other.
		float computedObj = AxisLabelLayout.computeValuePosition(model.getSecondaryAxis(),
				model.getScale().getLeft(), model.getScale().getWidth(), chartFlag);
		double crossValue = model.getSecondaryAxis().getCrossValue();
		float computedObj2 = AxisLabelLayout.computeValuePosition(model.getSecondaryAxis(),
				model.getScale().getBottom() - model.getScale().getHeight(), model.getScale().getHeight(), chartFlag);
		AxisLabelLayout.computeTickPosition(model.getPrimaryAxis(),
				model.getScale().getBottom() - model.getScale().getHeight(), model.getScale().getHeight(), chartFlag,
				model.getCells());
		AxisLabelLayout.computeTickPosition(model.getPrimaryAxis(), model.getScale().getLeft(),
				model.getScale().getWidth(), chartFlag, model.getCells());
		// computeBounds runs before plotBounds is read, so the category axis draws against the
		// refreshed plot rectangle.
		model.getPlotInfo().computeBounds();

		Rectangle plotRect = model.getPlotInfo().plotBounds;
		BoundsHelper.initializeBounds(surface, model, chartFlag);

		// Shapes are collected into six lists by kind and drawn below in a fixed order. Lists not
		// filled for this chart type stay empty.
		ArrayList symbolsList = new ArrayList<>();
		ArrayList overShapesList = new ArrayList<>();
		ArrayList areaOverList = new ArrayList<>();
		ArrayList areaOverStackList = new ArrayList<>();
		ArrayList pieShapesList = new ArrayList<>();
		ArrayList linesList = new ArrayList<>();
		Series anchorSeries = (Series) model.getCells().getSeriesList().get(0);

		if (!axisFlag)
		{
			// Each listed chart type code feeds exactly one list. Types 45 and 48 draw their frame
			// directly, and unlisted types add nothing.
			switch (model.getChartType())
			{
				case 3:
					CollectionUtil.addAll(linesList,
							SeriesShapeBuilder.createShapes(surface, model, computedObj2, crossValue, rot));
					break;
				case 4:
					CollectionUtil.addAll(linesList,
							SeriesShapeBuilder.createOrientedShapes(surface, model, computedObj2, crossValue, rot, false));
					break;
				case 5:
					CollectionUtil.addAll(linesList,
							SeriesShapeBuilder.createOrientedShapes(surface, model, computedObj2, crossValue, rot, true));
					break;
				case 9:
				case 24:
				case 31:
				case 53:
					CollectionUtil.addAll(areaOverList,
							StackedShapeBuilder.createShapes(surface, model, computedObj, crossValue, rot));
					break;
				case 10:
				case 25:
				case 32:
				case 54:
					CollectionUtil.addAll(areaOverStackList,
							StackedShapeBuilder.createStackedShapes(surface, model, crossValue, rot));
					break;
				case 11:
				case 26:
				case 33:
				case 55:
					CollectionUtil.addAll(areaOverStackList,
							StackedShapeBuilder.createPercentStackedShapes(surface, model, crossValue, rot));
					break;
				case 17:
				case 27:
				case 34:
				case 56:
					CollectionUtil.addAll(symbolsList,
							ShapeBuilder.createClusteredShapes(surface, model, computedObj2, crossValue, rot));
					break;
				case 18:
				case 21:
				case 28:
				case 50:
					CollectionUtil.addAll(symbolsList,
							ShapeBuilder.createShapes(surface, model, computedObj2, crossValue, rot));
					break;
				case 19:
				case 22:
				case 29:
				case 51:
					CollectionUtil.addAll(overShapesList,
							ShapeBuilder.createStackedShapes(surface, model, crossValue, rot));
					break;
				case 20:
				case 23:
				case 30:
				case 52:
					CollectionUtil.addAll(overShapesList,
							ShapeBuilder.createPercentStackedShapes(surface, model, crossValue, rot));
					break;
				case 43:
					CollectionUtil.addAll(pieShapesList,
							ShapeBuilder.createSpecialShapes(surface, model, computedObj2, crossValue, rot));
					break;
				case 45:
				case 48:
					SeriesFrame.drawFrame(surface, model);
					break;
				default:
					break;
			}
		}
		ShapeBuilder.drawShapes(surface, model, symbolsList);
		ShapeBuilder.drawStackedShapes(surface, model, overShapesList);
		StackedShapeBuilder.drawShapes(surface, model, areaOverList);
		StackedShapeBuilder.drawStackedShapes(surface, model, areaOverStackList);
		ShapeBuilder.drawSpecialShapes(surface, model, pieShapesList);
		ShapeBuilder.drawSeriesShapes(surface, model, linesList);
		GraphicsState state = null;
		boolean messageStub = false;
		// When chart-area and plot effects are both enabled and the canvas is not already in
		// render mode 4, the graphics state is saved and mode 4 set for drawing the axes.
		// messageStub records that the save happened, so the restore runs only in that case.
		if (model.getChartArea().getEffect().isEnabled()
				&& model.getPlotInfo().getEffect().isEnabled()
				&& model.getCanvas().getRenderMode() != 4)
		{
			state = model.getCanvas().saveState();
			messageStub = true;
			model.getCanvas().setRenderMode(4, false);
		}
		if (model.getSecondaryAxis().isVisible())
		{
			if (chartFlag)
			{
				AxisRenderer.drawAxisFlipped(surface, model.getSecondaryAxis());
			}
			else
			{
				AxisRenderer.drawAxis(surface, model.getSecondaryAxis());
			}
		}
		if (model.getPrimaryAxis().isVisible())
		{
			if (chartFlag)
			{
				AxisRenderer.drawCategoryAxisFlipped(surface, model.getPrimaryAxis(), rot, plotRect);
			}
			else
			{
				AxisRenderer.drawCategoryAxis(surface, model.getPrimaryAxis(), rot, plotRect,
						chartFlag);
			}
		}
		if (model.getAuxAxis().isVisible())
		{
			AxisRenderer.drawAuxAxis(surface, model.getAuxAxis());
		}
		if (model.getChartArea().getEffect().isEnabled()
				&& model.getPlotInfo().getEffect().isEnabled()
				&& messageStub)
		{
			model.getCanvas().restoreState(state);
		}
		// Axis titles draw in the order secondary, primary, aux; finalizeLabel skips each when the
		// plot is hidden.
		if (model.getSecondaryAxis().getTitle().isVisible()
				&& model.getSecondaryAxis().isVisible())
		{
			finalizeLabel(model, surface, model.getSecondaryAxis());
		}
		if (model.getPrimaryAxis().getTitle().isVisible()
				&& model.getPrimaryAxis().isVisible())
		{
			finalizeLabel(model, surface, model.getPrimaryAxis());
		}
		if (model.getAuxAxis().getTitle().isVisible()
				&& model.getAuxAxis().isVisible())
		{
			finalizeLabel(model, surface, model.getAuxAxis());
		}
		if (model.getTitleLayout().isVisible())
		{
			model.getTitleLayout().draw(surface);
		}
		// The table is drawn at the frame position and width that layoutChart computed.
		if (model.hasDataTable())
		{
			PlotAreaRenderer.drawTable(surface, model.getDataTable(),
					model.getDataTable().frame.getX(), model.getDataTable().frame.getY(),
					model.getDataTable().frame.getWidth(), chartFlag, false);
		}
		// The legend follows the same save-and-restore rule, keyed on the legend area's effect. It
		// picks grid or item-label drawing by the same chart-type and simpleLayout test the layout
		// used.
		if (model.hasLegend())
		{
			GraphicsState legendState = null;
			boolean legendStateSaved = false;
			if (model.getChartArea().getEffect().isEnabled()
					&& model.getLegend().getArea().getEffect().isEnabled()
					&& model.getCanvas().getRenderMode() != 4)
			{
				legendState = model.getCanvas().saveState();
				legendStateSaved = true;
				model.getCanvas().setRenderMode(4, false);
			}
			if (model.getChartType() != 48
					&& model.getChartType() != 45
					&& !model.getLegend().simpleLayout)
			{
				GridLayoutHelper.drawGridLayout(surface, model.getLegend(), chartFlag,
						anchorSeries);
			}
			else
			{
				GridLayoutHelper.drawItemLabels(surface, model.getLegend(),
						anchorSeries);
			}
			if (model.getChartArea().getEffect().isEnabled()
					&& model.getLegend().getArea().getEffect().isEnabled()
					&& legendStateSaved)
			{
				model.getCanvas().restoreState(legendState);
			}
		}
	}

	// Surface-type charts (45, 48) show no axes or titles and need an elevation of 1..90.
	private static void prepareRotatedLayout(ChartModel model)
	{
		switch (model.getChartType())
		{
			case 45:
			case 48:
				// The axis hiding sits inside the series loop, so it runs once per series and not
				// at all when there are no series; series that have markers get showMarkers set.
				for (Series series : (Iterable<Series>) model.getCells())
				{
					if (series.hasMarkers())
					{
						series.setShowMarkers(true);
					}
					model.setLegendShown(false);
					model.getPrimaryAxis().setVisible(false);
					model.getPrimaryAxis().getTitle().setText("");
					model.getSecondaryAxis().setVisible(false);
					model.getSecondaryAxis().getTitle().setText("");
					model.getPrimaryAxis().getMajorGridlines().setStyle(0);
					model.getPrimaryAxis().getMinorGridlines().setStyle(0);
					model.getSecondaryAxis().getMajorGridlines().setStyle(0);
					model.getSecondaryAxis().getMinorGridlines().setStyle(0);
				}
				if (model.getElevation() < 1)
				{
					model.setElevation(1);
				}
				if (model.getElevation() > 90)
				{
					model.setElevation(90);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the four marker points with the last two swapped (0, 1, 3, 2), so index 2 here is
	 * marker point 3.
	 */
	static PointF[] getCornerPoints(ChartModel model)
	{
		PointF[] bars = MarkerRenderer.getMarkerPoints(model);
		PointF[] boxpoints = new PointF[4];
		MathUtil.fillPoints(boxpoints);
		boxpoints[0] = bars[0];
		boxpoints[1] = bars[1];
		boxpoints[2] = bars[3];
		boxpoints[3] = bars[2];
		return boxpoints;
	}

	/**
	 * Returns the edge used by the aux axis: marker points 1 and 2 for rotation below 180,
	 * otherwise points 0 and 3.
	 */
	static PointF[] getEdgePoints(ChartModel model)
	{
		PointF[] bars = MarkerRenderer.getMarkerPoints(model);
		PointF[] result = new PointF[2];
		MathUtil.fillPoints(result);
		if (model.getRotation() < 180)
		{
			result[0] = bars[1];
			result[1] = bars[2];
		}
		else
		{
			result[0] = bars[0];
			result[1] = bars[3];
		}
		return result;
	}

	/**
	 * The leading point is marker point 0 for rotation below 180 and marker point 3 from 180 on.
	 */
	static PointF getLeadingPoint(ChartModel model)
	{
		PointF[] bars = MarkerRenderer.getMarkerPoints(model);
		PointF result;
		if (model.getRotation() < 180)
		{
			result = bars[0];
		}
		else
		{
			result = bars[3];
		}
		return result;
	}

	/**
	 * Chooses a marker point by rotation half, cross type (1 versus other) and reversal. For
	 * reversed axes with cross type 3 and auxFlag false, it returns marker point 2 (rotation below
	 * 180) or point 1 directly, without the tick adjustment. Otherwise the chosen point's x is
	 * replaced by the primary tick position computed from it across the scale width, which changes
	 * that point object in place.
	 */
	static PointF getAxisAnchor(AxisContext axis, boolean auxFlag)
	{
		ChartModel model = axis.getChart();
		AxisLabelLayout.isBorderlessKind(model.getChartType());
		CellCollection collection = model.getCells();
		PointF[] bars = MarkerRenderer.getMarkerPoints(model);
		PointF result;
		if (model.getRotation() < 180)
		{
			if (axis.getCrossType() != 1)
			{
				if (!axis.isReversed())
				{
					result = bars[0];
				}
				else
				{
					result = bars[3];
					if (!auxFlag && axis.getCrossType() == 3)
					{
						return bars[2];
					}
				}
			}
			else if (!axis.isReversed())
			{
				result = bars[3];
			}
			else
			{
				result = bars[0];
				if (!auxFlag && axis.getCrossType() == 3)
				{
					return bars[2];
				}
			}
		}
		else if (axis.getCrossType() != 1)
		{
			if (!axis.isReversed())
			{
				result = bars[3];
			}
			else
			{
				result = bars[0];
				if (axis.getCrossType() == 3)
				{
					result = bars[0];
				}
				if (!auxFlag && axis.getCrossType() == 3)
				{
					return bars[1];
				}
			}
		}
		else if (!axis.isReversed())
		{
			result = bars[0];
		}
		else
		{
			result = bars[3];
			if (axis.getCrossType() == 3)
			{
				result = bars[0];
			}
			if (!auxFlag && axis.getCrossType() == 3)
			{
				return bars[1];
			}
		}
		result.setX(AxisLabelLayout.computeTickPosition(model.getPrimaryAxis(), result.getX(),
				model.getScale().getWidth(), false, collection));
		return result;
	}

	/**
	 * Secondary tick label position 2 hands over to the primary axis anchor with auxFlag set.
	 * Otherwise, rotation below 180 gives marker point 0 for labelSide 1 and point 2 for any other
	 * side; from 180 on, labelSide 2 gives point 1 and other sides point 3.
	 */
	static PointF getSeriesAnchor(ChartModel model)
	{
		AxisContext primary = model.getPrimaryAxis();
		AxisContext secondary = model.getSecondaryAxis();
		if (secondary.getTickLabelPosition() == 2)
		{
			return getAxisAnchor(primary, true);
		}
		PointF[] bars = MarkerRenderer.getMarkerPoints(model);
		PointF result;
		if (model.getRotation() < 180)
		{
			if (secondary.labelSide == 1)
			{
				result = bars[0];
			}
			else
			{
				result = bars[2];
			}
		}
		else if (secondary.labelSide == 2)
		{
			result = bars[1];
		}
		else
		{
			result = bars[3];
		}
		return result;
	}

	/**
	 * Draws the axis title unless the plot is hidden.
	 */
	private static void finalizeLabel(ChartModel model, ChartGraphics surface, AxisContext axis) throws Exception
	{
		if (model.getPlotInfo().isHidden())
		{
			return;
		}

		axis.getTitle().draw(surface);
	}

	/**
	 * Gives the width of a label box as seen at the chart rotation. The angle is folded into 0..45
	 * within each quarter turn, width and height swap in octants other than 0, 3, 4, 7 and 8, and
	 * the result is width plus height times sin(angle), truncated. For example, a 50x20 box gives
	 * 50 + 10 = 60 at rotation 30; at rotation 60 the angle folds to 30 and the swap gives 20 + 25
	 * = 45.
	 */
	private static int getRotatedExtent(ChartModel model, Size size)
	{
		int rotation = model.getRotation() % 90;
		if (rotation >= 45)
		{
			rotation = 90 - rotation;
		}
		int width;
		int height;
		switch (model.getRotation() / 45)
		{
			case 0:
			case 3:
			case 4:
			case 7:
			case 8:
				width = size.getWidth();
				height = size.getHeight();
				break;
			default:
				width = size.getHeight();
				height = size.getWidth();
				break;
		}

		return width + (int) (height * Math.sin(rotation * Math.PI / 180.0));
	}

	/**
	 * Reserves room for an axis title before the plot frame is set. The side-placed case is
	 * chartFlag, flipped for axis type 1; the other case works from corner points and elevation.
	 * It only ever shrinks the rectangle or moves its left edge right, and both branches end with
	 * updateBounds.
	 */
	private static void adjustAxisLabel(ChartGraphics surface, AxisContext axis, Rectangle basePlot, Rectangle[] boxHolder, boolean chartFlag) throws Exception
	{
		boolean isRowLabel = chartFlag;
		Size.getEmpty();
		ChartModel model = axis.getChart();

		if (axis.getAxisType() == 1)
		{
			isRowLabel = !isRowLabel;
		}
		if (isRowLabel)
		{
			SizeF size = new SizeF(boxHolder[0].getWidth() * 0.8F, boxHolder[0].getHeight() * 0.8F);
			Size sz = axis.getTitle().measure(size);
			axis.getTitle().getShape().bounds.setSize(sz);
			// Left of centre, the plot moves right by the title width when the leading point is
			// closer than that to basePlot's left; adjustAxisLabelMode sets the title's x later.
			PointF pos = getLeadingPoint(model);
			if (pos.getX() < model.getScale().getCenterX())
			{
				if ((int) (pos.getX() - basePlot.getX()) < sz.getWidth())
				{
					boxHolder[0].setX(boxHolder[0].getX() + sz.getWidth());
					boxHolder[0].setWidth(boxHolder[0].getWidth() - sz.getWidth());
				}
			}
			else if ((int) (boxHolder[0].getRight() - pos.getX()) < sz.getWidth())
			{
				// Right of centre, when the plot's right edge is too close to the leading point,
				// the title is placed at that edge, centred vertically, and the plot narrowed by
				// its width.
				axis.getTitle().getShape().bounds.setX(boxHolder[0].getRight() - sz.getWidth());
				axis.getTitle().getShape().bounds.setY(
						boxHolder[0].getY() + (boxHolder[0].getHeight() - sz.getHeight()) / 2);
				boxHolder[0].setWidth(boxHolder[0].getWidth() - sz.getWidth());
			}
			BoundsHelper.updateBounds(model, boxHolder[0], isRowLabel);
		}
		else
		{
			PointF[] bars = getCornerPoints(model);
			// At elevation 0, the title is measured within 80% x 70% of the box, placed layoutGap3
			// above the bottom, and the height cut so the gap below corner point 0 holds it. For
			// example, bottom 500, point y 480 and a 25-high title give a cut of 8.
			if (model.getElevation() == 0)
			{
				SizeF size = new SizeF(boxHolder[0].getWidth() * 0.8F, boxHolder[0].getHeight() * 0.7F);
				Size sz = axis.getTitle().measure(size);
				axis.getTitle().getShape().bounds.setSize(sz);
				axis.getTitle().getShape().bounds.setY(boxHolder[0].getBottom() - sz.getHeight() - layoutGap3);
				int gap = boxHolder[0].getBottom() - (int) bars[0].getY();
				if (gap < sz.getHeight() + layoutGap3)
				{
					boxHolder[0].setHeight(boxHolder[0].getHeight() - (sz.getHeight() + layoutGap3 - gap));
				}
			}
			else if (model.getElevation() > 0)
			{
				// With level corners at positive elevation it works the same way, except that
				// non-borderless charts place the title from basePlot's bottom with four gaps (12)
				// of clearance.
				if (bars[0].getY() == bars[1].getY())
				{
					SizeF size = new SizeF(boxHolder[0].getWidth() * 0.8F, boxHolder[0].getHeight() * 0.7F);
					Size sz = axis.getTitle().measure(size);
					axis.getTitle().getShape().bounds.setSize(sz);
					int offset = 0;
					if (chartFlag)
					{
						axis.getTitle().getShape().bounds.setY(boxHolder[0].getBottom() - sz.getHeight() - layoutGap3);
					}
					else
					{
						axis.getTitle().getShape().bounds.setY(basePlot.getBottom() - sz.getHeight() - layoutGap3 * 4);
					}
					int gap = boxHolder[0].getBottom() - (int) bars[0].getY();
					if (gap < sz.getHeight() + layoutGap3)
					{
						boxHolder[0].setHeight(boxHolder[0].getHeight() - (sz.getHeight() + layoutGap3 - gap));
					}
				}
				else
				{
					// With tilted corners, the title is measured within 30% of the box. Octants 1
					// and 5 need room left of the corner midpoint, octants 2 and 6 right of it,
					// and the bottom must then clear the midpoint by the title height.
					SizeF size = new SizeF(boxHolder[0].getWidth() * 0.3F, boxHolder[0].getHeight() * 0.3F);
					Size sz = axis.getTitle().measure(size);
					axis.getTitle().getShape().bounds.setSize(sz);

					switch (model.getRotation() / 45)
					{
						case 1:
						case 5:
							if ((int) Math.abs(bars[0].getX() + bars[1].getX()) / 2 - boxHolder[0].getX() < sz.getWidth())
							{
								int temp = sz.getWidth() - ((int) Math.abs(bars[0].getX() + bars[1].getX()) / 2 - boxHolder[0].getX());
								boxHolder[0].setX(boxHolder[0].getX() + temp);
								boxHolder[0].setWidth(boxHolder[0].getWidth() - temp);
							}
							break;

						case 2:
						case 6:
							if (boxHolder[0].getRight() - (int) Math.abs(bars[0].getX() + bars[1].getX()) / 2 < sz.getWidth())
							{
								int temp = sz.getWidth() - (boxHolder[0].getRight() - (int) Math.abs(bars[0].getX() + bars[1].getX()) / 2);
								boxHolder[0].setWidth(boxHolder[0].getWidth() - temp);
							}
							break;

						default:
							break;
					}

					if (boxHolder[0].getBottom() - (int) Math.abs(bars[0].getY() + bars[1].getY()) / 2 < sz.getHeight())
					{
						boxHolder[0].setHeight(boxHolder[0].getHeight() - (sz.getHeight() + layoutGap3
								- (boxHolder[0].getBottom() - (int) Math.abs(bars[0].getY() + bars[1].getY()) / 2)));
					}
				}
			}
			BoundsHelper.updateBounds(model, boxHolder[0], isRowLabel);
		}
	}

	/**
	 * Fits the aux axis title below the plot using the edge points. It works like adjustAxisLabel,
	 * but grows the box for a manual plot after layout and clears the title text at negative
	 * elevation; an empty rectangle is left as it is.
	 */
	private static void adjustLabelBounds(ChartGraphics surface, AxisContext axis, Rectangle[] boxHolder) throws Exception
	{
		if (MathUtil.isEmpty(boxHolder[0]))
		{
			return;
		}
		Size.getEmpty();
		ChartModel model = axis.getChart();
		PointF[] bars = getEdgePoints(model);
		if (model.getElevation() == 0)
		{
			SizeF size = new SizeF(boxHolder[0].getWidth() * 0.8F, boxHolder[0].getHeight() * 0.7F);
			Size sz = axis.getTitle().measure(size);
			axis.getTitle().getShape().bounds.setSize(sz);
			axis.getTitle().getShape().bounds.setY(boxHolder[0].getBottom() - sz.getHeight() - layoutGap3);
			// A manual plot after layout grows the height by the shortfall; otherwise the height
			// shrinks by it.
			if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
			{
				int gap = boxHolder[0].getBottom() - (int) bars[0].getY();
				if (gap < sz.getHeight() + layoutGap3)
				{
					boxHolder[0].setHeight(boxHolder[0].getHeight() + sz.getHeight() + layoutGap3 - gap);
				}
			}
			else
			{
				int gap = boxHolder[0].getBottom() - (int) bars[0].getY();
				if (gap < sz.getHeight() + layoutGap3)
				{
					boxHolder[0].setHeight(boxHolder[0].getHeight() - (sz.getHeight() + layoutGap3 - gap));
				}
			}
			if (model.getPlotInfo().isAutomatic() || !model.isLayoutDone())
			{
				BoundsHelper.updateBounds(model, boxHolder[0], false);
			}
		}
		else if (model.getElevation() > 0)
		{
			if (bars[0].getY() == bars[1].getY())
			{
				SizeF size = new SizeF(boxHolder[0].getWidth() * 0.8F, boxHolder[0].getHeight() * 0.7F);
				Size sz = axis.getTitle().measure(size);
				axis.getTitle().getShape().bounds.setSize(sz);
				int offset = 0;
				axis.getTitle().getShape().bounds.setY(boxHolder[0].getBottom() - sz.getHeight() - layoutGap3);
				if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
				{
					int gap = boxHolder[0].getBottom() - (int) bars[0].getY();
					if (gap < sz.getHeight() + layoutGap3)
					{
						boxHolder[0].setHeight(boxHolder[0].getHeight() + sz.getHeight() + layoutGap3 - gap);
					}
				}
				else
				{
					int gap = boxHolder[0].getBottom() - (int) bars[0].getY();
					if (gap < sz.getHeight() + layoutGap3)
					{
						boxHolder[0].setHeight(boxHolder[0].getHeight() - (sz.getHeight() + layoutGap3 - gap));
					}
				}
			}
			else
			{
				// Octants 0, 4 and 8 need the title width right of the edge midpoint; octants 3
				// and 7 need it left of it.
				SizeF size = new SizeF(boxHolder[0].getWidth() * 0.3F, boxHolder[0].getHeight() * 0.3F);
				Size sz = axis.getTitle().measure(size);
				axis.getTitle().getShape().bounds.setSize(sz);
				switch (model.getRotation() / 45)
				{
					case 0:
					case 4:
					case 8:
						if (boxHolder[0].getRight() - (int) Math.abs(bars[0].getX() + bars[1].getX()) / 2 < sz.getWidth())
						{
							int temp = sz.getWidth() - (boxHolder[0].getRight() - (int) Math.abs(bars[0].getX() + bars[1].getX()) / 2);
							if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
							{
								boxHolder[0].setWidth(boxHolder[0].getWidth() + temp);
							}
							else
							{
								boxHolder[0].setWidth(boxHolder[0].getWidth() - temp);
							}
						}
						break;

					case 3:
					case 7:
						if ((int) Math.abs(bars[0].getX() + bars[1].getX()) / 2 - boxHolder[0].getX() < sz.getWidth())
						{
							int temp = sz.getWidth() - ((int) Math.abs(bars[0].getX() + bars[1].getX()) / 2 - boxHolder[0].getX());
							if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
							{
								boxHolder[0].setX(boxHolder[0].getX() - temp);
								boxHolder[0].setWidth(boxHolder[0].getWidth() + temp);
							}
							else
							{
								boxHolder[0].setX(boxHolder[0].getX() + temp);
								boxHolder[0].setWidth(boxHolder[0].getWidth() - temp);
							}
						}
						break;

					default:
						break;
				}

				if (boxHolder[0].getBottom() - (int) Math.abs(bars[0].getY() + bars[1].getY()) / 2 < sz.getHeight())
				{
					if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
					{
						boxHolder[0].setHeight(boxHolder[0].getHeight() + (sz.getHeight() + layoutGap3)
								- (boxHolder[0].getBottom() - (int) Math.abs(bars[0].getY() + bars[1].getY()) / 2));
					}
					else
					{
						boxHolder[0].setHeight(boxHolder[0].getHeight() - (sz.getHeight() + layoutGap3
								- (boxHolder[0].getBottom() - (int) Math.abs(bars[0].getY() + bars[1].getY()) / 2)));
					}
				}
			}
			if (model.getPlotInfo().isAutomatic() || !model.isLayoutDone())
			{
				BoundsHelper.updateBounds(model, boxHolder[0], false);
			}
		}
		else
		{
			// At negative elevation the title text is cleared instead of fitted.
			axis.getTitle().setText("");
		}
	}

	/**
	 * Sets the final title position from the finished plot rectangle. Axis type 1 uses the first
	 * size argument and takes the side placement when chartFlag is false. Other axes use the
	 * second size, widened by the band height unless the tick label position is 3, which changes
	 * the passed Size in place. Side titles sit left or right of the leading point; the others are
	 * placed from corner points 0 and 1.
	 */
	private static void adjustAxisLabelMode(AxisContext axis, Rectangle plotRect, boolean chartFlag, Size auxSize, Size labelSize, int secondaryAuxSize)
	{
		boolean isRowLabel = chartFlag;
		Size.getEmpty();
		ChartModel model = axis.getChart();
		Size requiredSize;
		if (axis.getAxisType() == 1)
		{
			requiredSize = auxSize;
			isRowLabel = !chartFlag;
		}
		else
		{
			requiredSize = labelSize;
			if (axis.getTickLabelPosition() != 3)
			{
				requiredSize.setWidth(requiredSize.getWidth() + secondaryAuxSize);
			}
		}
		if (isRowLabel)
		{
			Size sz = axis.getTitle().getShape().bounds.getSize();
			PointF pos = getLeadingPoint(model);

			if (pos.getX() < model.getScale().getCenterX())
			{
				// On the left, the title ends at the leading point, or further left by the label
				// width when labels are shown; y centres it on the scale's vertical middle. On the
				// right, it is placed only when the plot leaves at least the title width.
				axis.getTitle().getShape().bounds.setX(axis.getTickLabelPosition() == 3
						? (int) (pos.getX() - sz.getWidth())
						: (int) (pos.getX() - requiredSize.getWidth() - sz.getWidth()));
				axis.getTitle().getShape().bounds.setY(
						(int) (pos.getY() - model.getScale().getHeight() / 2.0F - sz.getHeight() / 2));
			}
			else if ((int) (plotRect.getRight() - pos.getX()) >= sz.getWidth())
			{
				axis.getTitle().getShape().bounds.setX(axis.getTickLabelPosition() == 3
						? (int) pos.getX()
						: (int) (pos.getX() + requiredSize.getWidth()));
				axis.getTitle().getShape().bounds.setY(
						(int) (pos.getY() - model.getScale().getHeight() / 2.0F - sz.getHeight() / 2));
			}
		}
		else
		{
			PointF[] bars = getCornerPoints(model);
			if (bars[0].getY() == bars[1].getY())
			{
				if (model.getElevation() >= 0)
				{
					axis.getTitle().getShape().bounds.setX(
							(int) ((bars[0].getX() + bars[1].getX()) / 2.0F
									- axis.getTitle().getShape().bounds.getWidth() / 2));
				}
			}
			else
			{
				float leftPoint = bars[0].getX() >= bars[1].getX() ? bars[1].getX() : bars[0].getX();
				float rightPoint = bars[0].getX() >= bars[1].getX() ? bars[0].getX() : bars[1].getX();
				// Rotations 45..89 and 225..269 put the title left of the corner midpoint; all
				// other rotations put it right of it.
				if (model.getRotation() >= 45 && model.getRotation() < 90
						|| model.getRotation() >= 225 && model.getRotation() < 270)
				{
					axis.getTitle().getShape().bounds.setX(
							(int) (Math.abs(bars[0].getX() + bars[1].getX()) / 2.0F
									- axis.getTitle().getShape().bounds.getWidth()
									- getRotatedExtent(model, requiredSize)));
				}
				else
				{
					axis.getTitle().getShape().bounds.setX(
							(int) (Math.abs(bars[0].getX() + bars[1].getX()) / 2.0F
									+ getRotatedExtent(model, requiredSize)));
				}
				axis.getTitle().getShape().bounds.setY(
						(int) (Math.abs(bars[0].getY() + bars[1].getY()) / 2.0F));
			}
		}
	}

	/**
	 * Appends every series' names to the aux axis labels, keeping any labels already there, and
	 * sets a 0..seriesCount scale with the default major unit and a minor unit of half that. For
	 * example, 3 series give 0..3, and a major unit of 1 gives a minor unit of 0.5.
	 */
	private static void populateSeriesData(ChartModel model)
	{
		AxisContext auxAxis = model.getAuxAxis();
		ArrayList seriesNames = model.getAuxAxis().labels;
		List seriesColl = model.getCells().getSeriesList();
		for (int seriesIndex = 0; seriesIndex < seriesColl.size(); seriesIndex++)
		{
			CollectionUtil.addAll(seriesNames, ((Series) seriesColl.get(seriesIndex)).getNames());
		}
		auxAxis.setMinimum(0.0);
		auxAxis.setMaximum((double) seriesColl.size());
		auxAxis.setMajorUnit(auxAxis.getDefaultMajorUnit());
		auxAxis.setMinorUnit(auxAxis.getMajorUnit() / 2.0);
	}

	/**
	 * Chart types 4 and 5 get a gap width of 20; other types keep theirs.
	 */
	private static void setDefaultGap(ChartModel model)
	{
		if (model.getChartType() == 4 || model.getChartType() == 5)
		{
			model.setGapWidth(20);
		}
	}

	/**
	 * Manual-layout form of the secondary label step; it grows the rectangle only when the plot is
	 * manual and the layout is done. Growth that pushes the left or top edge below 0 pins that
	 * edge at 0, stretches to oldPlot's far edge and returns true; growth past maxWidth or
	 * maxHeight clips and returns true. Otherwise, unless messageStub is set, the holder points
	 * back to oldPlot. Returns false when no limit was hit.
	 */
	private static boolean fitLabelToBounds(ChartModel model, Rectangle[] boxHolder, Rectangle oldPlot, CellCollection collection, boolean chartFlag, boolean axisFlag, int rot, boolean messageStub) throws Exception
	{
		Size labelSize = AxisRenderer.measureAxisLabelSize(model.getCanvas(), model.getSecondaryAxis(),
				collection.getItem(0), chartFlag);
		if (!MathUtil.isEmpty(boxHolder[0]) && model.getSecondaryAxis().getTickLabelPosition() != 3
				&& model.getSecondaryAxis().isVisible())
		{
			AxisLabelLayout.resolveLabelMode(model.getSecondaryAxis(), model.getPrimaryAxis(), collection, model);

			if (!chartFlag)
			{
				PointF pos = getLeadingPoint(model);
				if (pos.getX() < model.getScale().getCenterX())
				{
					int widthAvailable = (int) (pos.getX() - boxHolder[0].getX());
					if (!axisFlag)
					{
						widthAvailable -= model.getSecondaryAxis().getTitle().getShape().bounds.getSize().getWidth();
					}
					int maxInsertWidth = labelSize.getWidth();
					if (model.hasDataTable())
					{
						maxInsertWidth -= model.getDataTable().getLabelRect().getWidth();
					}
					if (widthAvailable < maxInsertWidth
							&& !model.getPlotInfo().isAutomatic() && model.isLayoutDone())
					{
						// For example, x 20, width 400 and a need of 50 give x -30, so x becomes 0
						// and width 420, oldPlot's right edge.
						boxHolder[0].setX(boxHolder[0].getX() - maxInsertWidth);
						boxHolder[0].setWidth(boxHolder[0].getWidth() + maxInsertWidth);
						if (boxHolder[0].getX() < 0)
						{
							boxHolder[0].setX(0);
							boxHolder[0].setWidth(oldPlot.getWidth() + oldPlot.getX());
							return true;
						}
						if (!messageStub)
						{
							boxHolder[0] = oldPlot;
						}
					}
				}
				else if ((int) (boxHolder[0].getRight() - pos.getX()) < labelSize.getWidth()
						&& !model.getPlotInfo().isAutomatic() && model.isLayoutDone())
				{
					boxHolder[0].setWidth(boxHolder[0].getWidth() + labelSize.getWidth());
					if (boxHolder[0].getRight() > model.getMaxWidth())
					{
						boxHolder[0].setWidth(model.getMaxWidth() - boxHolder[0].getX());
						return true;
					}
					if (!messageStub)
					{
						boxHolder[0] = oldPlot;
					}
				}
				// The vertical checks follow the same elevation and octant split as layoutChart,
				// each capped at maxHeight or at 0.
				if (model.getElevation() >= 0)
				{
					switch (rot)
					{
						case 1:
						case 2:
						case 5:
						case 6:
							if (boxHolder[0].getBottom() - pos.getY() < labelSize.getHeight() / 2
									&& !model.getPlotInfo().isAutomatic() && model.isLayoutDone())
							{
								boxHolder[0].setHeight(boxHolder[0].getHeight() + labelSize.getHeight() / 2);
								if (boxHolder[0].getBottom() > model.getMaxHeight())
								{
									boxHolder[0].setHeight(model.getMaxHeight() - boxHolder[0].getY());
									return true;
								}
								if (!messageStub)
								{
									boxHolder[0] = oldPlot;
								}
							}
							break;
						default:
							break;
					}
				}
				else
				{
					if (pos.getY() - model.getScale().getHeight() - boxHolder[0].getY() < labelSize.getHeight() / 2
							&& !model.getPlotInfo().isAutomatic() && model.isLayoutDone())
					{
						boxHolder[0].setY(boxHolder[0].getY() - labelSize.getHeight() / 2);
						if (boxHolder[0].getY() < 0)
						{
							boxHolder[0].setY(0);
							boxHolder[0].setHeight(oldPlot.getHeight() + oldPlot.getY());
							return true;
						}
						if (!messageStub)
						{
							boxHolder[0] = oldPlot;
						}
					}

					if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
					{
						boxHolder[0].setHeight(boxHolder[0].getHeight() + labelSize.getHeight() / 2);
						if (boxHolder[0].getBottom() > model.getMaxHeight())
						{
							boxHolder[0].setHeight(model.getMaxHeight() - boxHolder[0].getY());
							return true;
						}
						if (!messageStub)
						{
							boxHolder[0] = oldPlot;
						}
					}
				}
			}
			else
			{
				// For borderless charts, labelSide 1 grows the height below and labelSide 2 moves
				// the top up, each with its own limit check.
				PointF[] bars = getCornerPoints(model);
				int requiredHeight = labelSize.getHeight();
				if (model.getSecondaryAxis().labelSide == 1)
				{
					if (boxHolder[0].getBottom() - (int) bars[0].getY() < requiredHeight
							&& !model.getPlotInfo().isAutomatic() && model.isLayoutDone())
					{
						boxHolder[0].setHeight(boxHolder[0].getHeight()
								+ (requiredHeight - (boxHolder[0].getBottom() - (int) bars[0].getY())));
						if (boxHolder[0].getBottom() > model.getMaxHeight())
						{
							boxHolder[0].setHeight(model.getMaxHeight() - boxHolder[0].getY());
							return true;
						}
						if (!messageStub)
						{
							boxHolder[0] = oldPlot;
						}
					}
				}
				else if (model.getSecondaryAxis().labelSide == 2)
				{
					float bottom = model.getScale().getHeight();
					if ((int) (bars[2].getY() - bottom) - boxHolder[0].getTop() < requiredHeight)
					{
						int shiftBy = requiredHeight - ((int) (bars[2].getY() - bottom) - boxHolder[0].getTop());
						if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
						{
							boxHolder[0].setY(boxHolder[0].getY() - shiftBy);
							boxHolder[0].setHeight(boxHolder[0].getHeight() + shiftBy);
							if (boxHolder[0].getY() < 0)
							{
								boxHolder[0].setY(0);
								boxHolder[0].setHeight(oldPlot.getHeight() + oldPlot.getY());
								return true;
							}
							if (!messageStub)
							{
								boxHolder[0] = oldPlot;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Manual-layout form of the primary label step, with the same grow, clip and return-true rules
	 * as fitLabelToBounds. For borderless charts, a left overflow also reruns fitLabelToBounds
	 * with messageStub true, so its growths are kept, before returning true.
	 */
	private static boolean fitOverlappingLabel(ChartModel model, Rectangle[] boxHolder, Rectangle oldPlot, CellCollection collection, boolean chartFlag, boolean axisFlag, int rot, int pointCount, boolean messageStub, Size sz, int rotatedSpace) throws Exception
	{
		if (model.getPrimaryAxis().getTickLabelPosition() != 3
				&& model.getPrimaryAxis().isVisible())
		{
			Size auxTitleSize = new Size(0, 0);
			if (model.getPrimaryAxis().getTitle().isVisible())
			{
				auxTitleSize = model.getPrimaryAxis().getTitle().getShape().bounds.getSize();
			}
			if (!chartFlag)
			{
				// For non-borderless charts, the corner-point checks mirror the primary step in
				// layoutChart, with pointCount dividing the corner height difference.
				PointF[] bars = getCornerPoints(model);
				int rotIndex = 0;
				if (bars[0].getY() < bars[1].getY())
				{
					rotIndex = 1;
				}
				float diff = Math.abs((bars[1].getY() - bars[0].getY()) / pointCount);
				int spacing = sz.getHeight() + rotatedSpace;
				if (model.getElevation() >= 0)
				{
					if (bars[0].getY() == bars[1].getY())
					{
						if (boxHolder[0].getBottom() - auxTitleSize.getHeight() - (int) bars[0].getY() < spacing
								&& !model.getPlotInfo().isAutomatic() && model.isLayoutDone())
						{
							boxHolder[0].setHeight(boxHolder[0].getHeight()
									+ (spacing - (boxHolder[0].getBottom() - auxTitleSize.getHeight() - (int) bars[0].getY())));
							if (boxHolder[0].getBottom() > model.getMaxHeight())
							{
								boxHolder[0].setHeight(model.getMaxHeight() - boxHolder[0].getY());
								return true;
							}
							if (!messageStub)
							{
								boxHolder[0] = oldPlot;
							}
						}
					}
					else
					{
						Size rotatedSize = sz;
						if (model.getPrimaryAxis().getTickLabelPosition() != 3)
						{
							rotatedSize.setWidth(rotatedSize.getWidth() + rotatedSpace);
						}
						int helperSpace = auxTitleSize.getWidth()
								+ getRotatedExtent(model, rotatedSize);
						switch (rot)
						{
							case 1:
							case 5:
								if ((int) Math.abs(bars[0].getX() + bars[1].getX()) / 2 - boxHolder[0].getX() < helperSpace)
								{
									int shift = helperSpace - ((int) Math.abs(bars[0].getX() + bars[1].getX()) / 2 - boxHolder[0].getX());
									if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
									{
										boxHolder[0].setX(boxHolder[0].getX() - shift);
										boxHolder[0].setWidth(boxHolder[0].getWidth() + shift);
										if (boxHolder[0].getX() < 0)
										{
											boxHolder[0].setX(0);
											boxHolder[0].setWidth(oldPlot.getWidth() + oldPlot.getX());
											return true;
										}
										if (!messageStub)
										{
											boxHolder[0] = oldPlot;
										}
									}
								}
								break;

							case 2:
							case 6:
								if (boxHolder[0].getRight() - (int) Math.abs(bars[0].getX() + bars[1].getX()) / 2 < helperSpace)
								{
									int shift = helperSpace - (boxHolder[0].getRight() - (int) Math.abs(bars[0].getX() + bars[1].getX()) / 2);
									if (!model.getPlotInfo().isAutomatic() && model.isLayoutDone())
									{
										boxHolder[0].setWidth(boxHolder[0].getWidth() + shift);
										if (boxHolder[0].getRight() > model.getMaxWidth())
										{
											boxHolder[0].setWidth(model.getMaxWidth() - boxHolder[0].getX());
											return true;
										}
										if (!messageStub)
										{
											boxHolder[0] = oldPlot;
										}
									}
								}
								break;

							default:
								break;
						}

						float rel = diff * (float) Math.sin(model.getElevation() * Math.PI / 180.0);
						if ((int) (boxHolder[0].getBottom() - bars[rotIndex].getY() + rel) < sz.getHeight()
								&& !model.getPlotInfo().isAutomatic() && model.isLayoutDone())
						{
							boxHolder[0].setHeight(boxHolder[0].getHeight()
									+ (sz.getHeight() - (int) (boxHolder[0].getBottom() - bars[rotIndex].getY() + rel)));
							if (boxHolder[0].getBottom() > model.getMaxHeight())
							{
								boxHolder[0].setHeight(model.getMaxHeight() - boxHolder[0].getY());
								return true;
							}
							if (!messageStub)
							{
								boxHolder[0] = oldPlot;
							}
						}
					}
				}
			}
			else
			{
				// For borderless charts, the rectangle grows leftward by the label width plus the
				// band height.
				PointF pos = getLeadingPoint(model);
				int requiredSpace = sz.getWidth() + rotatedSpace;
				if ((int) (pos.getX() - boxHolder[0].getX()) < requiredSpace
						&& !model.getPlotInfo().isAutomatic() && model.isLayoutDone())
				{
					boxHolder[0].setX(boxHolder[0].getX() - requiredSpace);
					boxHolder[0].setWidth(boxHolder[0].getWidth() + requiredSpace);
					if (boxHolder[0].getX() < 0)
					{
						boxHolder[0].setX(0);
						boxHolder[0].setWidth(oldPlot.getWidth() + oldPlot.getX());
						fitLabelToBounds(model, boxHolder, oldPlot,
								collection, chartFlag, axisFlag, rot, true);
						return true;
					}
					if (!messageStub)
					{
						boxHolder[0] = oldPlot;
					}
				}
			}
		}
		return false;
	}

	static {
		// The gap fields are set here once, at class load, before any layout call can read them.
		layoutGap1 = 10;
		layoutGap2 = 8;
		layoutGap3 = 3;
	}
}
