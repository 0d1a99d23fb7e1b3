/*
 * Lays out a chart model in one long pass. It splits the series into two axis groups by their axis
 * group number and decides whether the two category axes are merged. It then shrinks a working
 * rectangle `rect` in order: padding, title, legend and axis titles. Next it computes value ranges
 * and tick labels, trims `rect` again so tick labels overhanging the plot edges fit inside the
 * region kept before the axis titles, and finally sets each axis line's start and end points.
 * Helpers that may replace `rect` receive it in a one-element array and the caller reads element 0
 * back, so every later step sees the newest rectangle. Range results are kept on the chart
 * (`combinedMin`, `combinedMax`, `useCombinedRange`, `combinedAxis`) so later blocks can reuse
 * them.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import java.util.Iterator;

/**
 * Holds only static members and keeps no state of its own; all layout results are written onto the
 * `ChartModel` passed in and onto its axes, legend, title and plot area.
 */
final class ChartLayout
{

	/**
	 * Returns without touching layout when there are no series or when the largest point count is
	 * zero; otherwise it mutates `chart` throughout. `layoutDone` is set only at the very end, so
	 * an exception from any helper leaves it unset by this call. Each step depends on the ones
	 * before it: the grouping of series, the title and legend space, the axis titles, the value
	 * ranges, the tick labels and the plot trimming must run in this order.
	 */
	static void layoutCells(ChartModel chart) throws Exception
	{
		Canvas canvas = chart.getCanvas();
		CellCollection cellColl = chart.getSeriesCollection();
		// `cellColl` and this count come from the same `getSeriesCollection()` object, so the zero
		// check covers every series the later loops see.
		int seriesCount = chart.getSeriesCollection().getCount();

		if (seriesCount == 0)
			return;

		// `maxPointCount` reports the largest point count over all series. A chart whose series
		// all have zero points is left unchanged.
		int maxPtCount = AxisLabelLayout.maxPointCount(chart.getSeriesCollection().getItems());

		if (maxPtCount == 0)
			return;

		//reset used column
		if (!"".equals(AxisLabelLayout.checkPlotAxes(chart)))
		{
			// Clears the `used` flag on every series before grouping. This only happens when
			// `checkPlotAxes` returns a non-empty string.
			for (Iterator i = cellColl.iterator(); i.hasNext();)
			{
				Series series = (Series)i.next();
				series.setUsed(false);
			}
		}

		CellCollection primaryColl = new CellCollection(chart);
		CellCollection secondaryColl = new CellCollection(chart);

		// Series whose axis group is exactly 1 go to the primary collection. Every other value,
		// including unexpected ones, goes to the secondary collection.
		for (Series item : (Iterable<Series>) cellColl)
		{
			if (item.getAxisGroup() == 1)
				primaryColl.add(item);
			else
				secondaryColl.add(item);
		}

		// Publishes the primary collection on the chart so that code running after this method can
		// reach it without regrouping.
		chart.primaryCollection = primaryColl;

		// The first primary series drives many type checks below (types 14, 35, 44, 57, 59, 60 and
		// 12). This step relies on at least one series having axis group 1.
		Series primarySeries = primaryColl.get(0);

		// Building a `Series` here keeps `secondarySeries` non-null for the `getType`,
		// `hasOwnScale` and `isStacked`-style checks that follow, even when `secondaryColl` is
		// empty. It is replaced by the first real secondary series when one exists.
		Series secondarySeries = new Series(chart, null, 14);

		if (secondaryColl.getCount() > 0)
			secondarySeries = secondaryColl.get(0);

		// Row styles are applied before the flags below are read, because the flags depend on the
		// series types seen after styling.
		AxisLabelLayout.applyRowStyles(chart, primaryColl, secondaryColl);

		// Each flag comes from the type of the first series in its group. A true flag swaps the
		// layout orientation: the category title is then measured in a box 20% of the width by 80%
		// of the height, the value title gets the reverse, and tick-label trimming later works on
		// X and width instead of Y and height.
		boolean flagPrimaryGradient = AxisLabelLayout.isBorderlessKind(primarySeries.getType());
		boolean flagSecondaryGradient = AxisLabelLayout.isBorderlessKind(secondarySeries.getType());

		// Header-only checks for both groups feed `isStyleApplicable`, which, together with the
		// secondary category axis and secondary series, decides whether the two category axes may
		// be merged.
		boolean isPrimaryHeadOnly = AxisLabelLayout.isHeaderOnly(primaryColl);
		boolean isSecondaryHeadOnly = AxisLabelLayout.isHeaderOnly(secondaryColl);

		boolean flag = AxisLabelLayout.isStyleApplicable(chart.getSecondaryCategoryAxis(), isPrimaryHeadOnly, isSecondaryHeadOnly, secondarySeries);
		if (flag)
		{
			// With matching flags both groups share one category axis. Flags are gathered from all
			// series, the `shared` flag is copied across, the custom-style state of the primary
			// axis is mirrored onto the secondary one, and both axes are marked `combined`. With
			// differing flags each axis takes its flags from its own group only.
			if (flagPrimaryGradient == flagSecondaryGradient)
			{
				AxisLabelLayout.updateFlagsFromRows(cellColl, chart.getCategoryAxis());
				chart.getSecondaryCategoryAxis().shared = chart.getCategoryAxis().shared;

				// When only the secondary category axis had a custom style, both axes are marked
				// `styleChanged` before the secondary axis's custom style is overwritten by the
				// primary one's on the next lines. After this block both axes report the same
				// `hasCustomStyle`.
				if (!chart.getCategoryAxis().hasCustomStyle() && chart.getSecondaryCategoryAxis().hasCustomStyle())
				{
					chart.getCategoryAxis().styleChanged = true;
					chart.getSecondaryCategoryAxis().styleChanged = true;
				}

				if (chart.getCategoryAxis().hasCustomStyle())
					chart.getSecondaryCategoryAxis().setCustomStyle(true);
				else
					chart.getSecondaryCategoryAxis().setCustomStyle(false);

				chart.getSecondaryCategoryAxis().combined = true;
				chart.getCategoryAxis().combined = true;
			}
			else
			{
				AxisLabelLayout.updateFlagsFromRows(primaryColl, chart.getCategoryAxis());
				AxisLabelLayout.updateFlagsFromRows(secondaryColl, chart.getSecondaryCategoryAxis());
			}
		}
		else
		{
			AxisLabelLayout.updateFlagsFromRows(primaryColl, chart.getCategoryAxis());
			AxisLabelLayout.updateFlagsFromRows(secondaryColl, chart.getSecondaryCategoryAxis());
		}

		// The `GroupUsed` flags are only ever set to true here. A group with zero entries leaves
		// its flag as it already was.
		if (chart.getAxisGroups().getPrimary().getCount() > 0)
			chart.getSeriesCollection().primaryGroupUsed = true;

		if (chart.getAxisGroups().getSecondary().getCount() > 0)
			chart.getSeriesCollection().secondaryGroupUsed = true;

		// Groups are normalized first and then regrouped by chart type. Running them in the other
		// order would group entries that have not been normalized yet. An empty group list becomes
		// a fresh empty list through `groupSeries` below.
		chart.getSeriesCollection().setPrimaryGroups(AxisLabelLayout.normalizeGroups(chart.getSeriesCollection().getPrimaryGroups()));
		chart.getSeriesCollection().setSecondaryGroups(AxisLabelLayout.normalizeGroups(chart.getSeriesCollection().getSecondaryGroups()));

		chart.getSeriesCollection().setPrimaryGroups(ChartLayout.groupSeries(chart.getSeriesCollection().getPrimaryGroups()));
		chart.getSeriesCollection().setSecondaryGroups(ChartLayout.groupSeries(chart.getSeriesCollection().getSecondaryGroups()));

		// Only when the axes were merged above are the secondary category axis model's settings
		// passed to `copyAxisSettings` together with the primary model, and the category nodes
		// shifted.
		if (chart.getSecondaryCategoryAxis().combined)
		{
			AxisLabelLayout.copyAxisSettings(chart.getSecondaryCategoryAxisModel(), chart.getCategoryAxisModel());

			AxisLabelLayout.shiftCategoryNodes(chart);
		}

		// Spacing, markers, bar spacing, axis adjustments and theme colors are all settled here,
		// before any geometry is computed. The measurements below depend on fonts and styles these
		// calls may change.
		AxisLabelLayout.adjustAllSpacing(chart);

		MarkerRenderer.apply(chart.getCategoryAxis(), chart.getSeriesCollection().getPrimaryStyles(), primaryColl);
		MarkerRenderer.apply(chart.getSecondaryCategoryAxis(), chart.getSeriesCollection().getSecondaryStyles(), secondaryColl);

		BarSpacing.apply(chart.getCategoryAxis(), chart.getValueAxis(), primaryColl, primarySeries);
		BarSpacing.apply(chart.getSecondaryCategoryAxis(), chart.getSecondaryValueAxis(), secondaryColl, secondarySeries);

		AxisLabelLayout.adjustAllAxes(chart, flagPrimaryGradient, flagSecondaryGradient);

		// The result both sets the legend's `flipped` flag and is one of the conditions that send
		// the legend down the per-series branch further on.
		boolean displayAsFliperLabels = GridLayoutHelper.isSimpleChartType(chart);

		chart.getLegendArea().flipped = displayAsFliperLabels;

		AxisLabelLayout.applyThemeColors(chart);

		//Calculate the client rectangle
		chart.layoutInfo.padding.update(chart.getValueAxis());
		// Client rectangle is the chart bounds minus the padding on each side. For example, bounds
		// (0,0,400,300) with left and right padding 10 and top and bottom padding 5 give `rect`
		// (10,5,380,290).
		Rectangle rect = new Rectangle(chart.layoutInfo.padding.left + chart.getBounds().getX(), chart.layoutInfo.padding.top + chart.getBounds().getY(), chart.getBounds().getWidth() - chart.layoutInfo.padding.left - chart.layoutInfo.padding.right, chart.getBounds().getHeight() - chart.layoutInfo.padding.top - chart.layoutInfo.padding.bottom);

		// Content bounds start at the origin and are 4 px narrower and shorter than the chart
		// bounds. The title block may then push their top down.
		chart.contentBounds = new Rectangle(0, 0, chart.getBounds().getWidth() - 4, chart.getBounds().getHeight() - 4);

		if (chart.getTitle().isVisible())
		{
			// The title may use 81% of the chart width, or 85% when its font is larger than 20,
			// and half the chart height. On a 400 px wide chart with a 24 pt title the measuring
			// box is 340 px wide.
			float titlePercent = 0.81F;

			if (chart.getTitle().getLabel().getFont().getSize() > 20.0F)
				titlePercent = 0.85F;

			SizeF rectSize = new SizeF(chart.getWidth() * titlePercent, chart.getHeight() * 0.5F);
			Size labelSize = chart.getTitle().measure(rectSize);

			// Centers the title horizontally as (width − label width) / 2. A 400 px chart with a
			// 120 px label gives x = 140. The title sits 8 px below the top of the bounds.
			chart.getTitle().getLabel().bounds.setX((chart.getWidth() - labelSize.getWidth()) / 2);
			chart.getTitle().getLabel().bounds.setY(chart.getBounds().getY() + 8);

			chart.getTitle().getLabel().bounds.setSize(labelSize);//Set title size

			// When the title is not overlaid, `rect` moves down by the title height plus 8 and
			// `contentBounds` by the height plus 10. A 20 px title moves `rect.y` from 5 to 33 and
			// cuts its height from 290 to 262.
			if (!chart.getChartOptions().isTitleOverlay())
			{
				//Keep space for chart title
				rect.setY(rect.getY() + labelSize.getHeight() + 8);
				rect.setHeight(rect.getHeight() - (labelSize.getHeight() + 8));

				//Move the content top down
				chart.contentBounds.setY(chart.contentBounds.getY() + labelSize.getHeight() + 10);
				chart.contentBounds.setHeight(chart.contentBounds.getHeight() - (labelSize.getHeight() + 10));
			}
		}

		if (chart.hasLegend())
		{
			// The per-series legend path is used only when there is no secondary series and the
			// first primary series is type 44 or 35, or the labels are flipped. Every other chart
			// builds the general legend block.
			if (secondaryColl.getCount() == 0 && (primarySeries.getType() == 44 || primarySeries.getType() == 35 || displayAsFliperLabels))
			{
				Series maxSeries = primarySeries;
				// For base types 35 and 36 the loop starts at index 1. It replaces `maxSeries`
				// with series k when k's value count exceeds `maxSeries`' point count, and skips
				// the comparison when either collection is null. Otherwise the first primary
				// series is used.
				if (primarySeries.getBaseType() == 35 || primarySeries.getBaseType() == 36)
				{
					for (int k = 1; k < chart.getSeriesCollection().getCount(); k++)
					{
						if (chart.getSeriesCollection().itemAt(k).getValues() != null && maxSeries.getPoints() != null &&
							chart.getSeriesCollection().itemAt(k).getValues().getCount() > maxSeries.getPoints().getCount())
							maxSeries = chart.getSeriesCollection().get(k);
					}
				}

				// Because `&&` binds tighter than `||`, this reads as (type 35, not stacked and
				// more than one primary series) or a bar-and-line mix. Either case builds the
				// general legend items instead of per-series entries.
				if (primarySeries.getType() == 35 && !primarySeries.isStacked() && primaryColl.getCount() > 1 || AxisLabelLayout.hasMixedBarAndLine(chart))
				{
					AxisLabelLayout.buildChartItems(chart, flagPrimaryGradient, flagSecondaryGradient);

					// The legend placer may shrink or move `rect`, so it is wrapped in a
					// one-element array and read back from element 0. Leaving out the read-back
					// would keep the pre-legend rectangle for everything below.
					Rectangle[] rectArray1 = new Rectangle[] {rect};
					GridLayoutHelper.positionLegendBlock(canvas, chart.getLegendArea(), rectArray1);
					rect = rectArray1[0];
				}
				else
				{
					AxisLabelLayout.populateSeriesEntries(chart, maxSeries);

					Rectangle[] rectArray1 = new Rectangle[] {rect};
					GridLayoutHelper.positionAxisLabel(canvas, chart.getLegendArea(), maxSeries, rectArray1);
					rect = rectArray1[0];
				}
			}
			else
			{
				AxisLabelLayout.buildChartItems(chart, flagPrimaryGradient, flagSecondaryGradient);

				Rectangle[] rectArray1 = new Rectangle[] {rect};
				GridLayoutHelper.positionLegendBlock(canvas, chart.getLegendArea(), rectArray1);
				rect = rectArray1[0];
			}
		}

		// Snapshot of the region after title and legend but before axis titles. The tick-label
		// trimming near the end measures how far `rect` has moved inside this snapshot. A manual
		// plot area replaces it.
		Rectangle rectPlotArea = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

		if (chart.getCategoryAxis().getTitle().isVisible())
		{
			// The title box is 20% × 80% of the chart when the primary flag is true and 80% × 20%
			// otherwise, so the measured size follows the axis orientation.
			AxisLabelLayout.applyTextRotation(chart.getCategoryAxis(), flagPrimaryGradient);

			Size labelSize = null;
			SizeF reqSize = new SizeF();
			if (flagPrimaryGradient)
				reqSize = new SizeF(chart.getWidth() * 0.2F, chart.getHeight() * 0.8F);
			else
				reqSize = new SizeF(chart.getWidth() * 0.8F, chart.getHeight() * 0.2F);

			labelSize = chart.getCategoryAxis().getTitle().measure(reqSize);

			// `titleAtStart` is set false exactly when "value axis crosses == 1" and "value axis
			// reversed" differ. In the other two combinations it keeps its earlier value; it is
			// never set true here.
			if (chart.getValueAxis().getCrosses() == 1 && !chart.getValueAxis().isReversed())
				chart.getCategoryAxis().titleAtStart = false;
			else if (chart.getValueAxis().getCrosses() != 1 && chart.getValueAxis().isReversed())
				chart.getCategoryAxis().titleAtStart = false;

			Rectangle[] rectArray1 = new Rectangle[] {rect};
			AxisLabelLayout.adjustPlacementWithSize(chart.getCategoryAxis(), rectArray1, flagPrimaryGradient, labelSize);
			rect = rectArray1[0];
		}

		// Same as the category title but with the roles swapped: the box is 80% × 20% when the
		// primary flag is true, and the side depends on the category axis's crosses value and
		// reversal.
		if (chart.getValueAxis().getTitle().isVisible())
		{
			AxisLabelLayout.applyTextRotation(chart.getValueAxis(), flagPrimaryGradient);

			Size labelSize = null;
			SizeF reqSize = new SizeF();
			if (flagPrimaryGradient)
				reqSize = new SizeF(chart.getWidth() * 0.8F, chart.getHeight() * 0.2F);
			else
				reqSize = new SizeF(chart.getWidth() * 0.2F, chart.getHeight() * 0.8F);

			labelSize = chart.getValueAxis().getTitle().measure(reqSize);

			if (chart.getCategoryAxis().getCrosses() == 1 && !chart.getCategoryAxis().isReversed())
				chart.getValueAxis().titleAtStart = false;
			else if (chart.getCategoryAxis().getCrosses() != 1 && chart.getCategoryAxis().isReversed())
				chart.getValueAxis().titleAtStart = false;

			Rectangle[] rectArray1 = new Rectangle[] {rect};
			AxisLabelLayout.adjustPlacementWithSize(chart.getValueAxis(), rectArray1, flagPrimaryGradient, labelSize);
			rect = rectArray1[0];
		}

		// Secondary axis titles are placed only when secondary series exist. Here the measuring
		// box is chosen by the primary flag, while rotation and placement use the secondary flag.
		if (chart.getSecondaryCategoryAxis().getTitle().isVisible() && secondaryColl.getCount() > 0)
		{
			AxisLabelLayout.applyTextRotation(chart.getSecondaryCategoryAxis(), flagSecondaryGradient);

			Size labelSize = null;
			SizeF reqSize = new SizeF();

			if (flagPrimaryGradient)
				reqSize = new SizeF(chart.getWidth() * 0.2F, chart.getHeight() * 0.8F);
			else
				reqSize = new SizeF(chart.getWidth() * 0.8F, chart.getHeight() * 0.2F);

			labelSize = chart.getSecondaryCategoryAxis().getTitle().measure(reqSize);

			// The secondary title goes on the opposite side from its parallel primary axis. That
			// is the primary category axis when both groups share orientation, and the primary
			// value axis when they differ.
			if (flagPrimaryGradient == flagSecondaryGradient)
				chart.getSecondaryCategoryAxis().titleAtStart = !chart.getCategoryAxis().titleAtStart;
			else
				chart.getSecondaryCategoryAxis().titleAtStart = !chart.getValueAxis().titleAtStart;

			Rectangle[] rectArray1 = new Rectangle[] {rect};
			AxisLabelLayout.adjustPlacementWithSize(chart.getSecondaryCategoryAxis(), rectArray1, flagSecondaryGradient, labelSize);
			rect = rectArray1[0];
		}

		if (chart.getSecondaryValueAxis().getTitle().isVisible() && secondaryColl.getCount() > 0)
		{
			AxisLabelLayout.applyTextRotation(chart.getSecondaryValueAxis(), flagSecondaryGradient);

			Size labelSize = null;
			SizeF reqSize = new SizeF();

			if (flagPrimaryGradient)
				reqSize = new SizeF(chart.getWidth() * 0.8F, chart.getHeight() * 0.2F);
			else
				reqSize = new SizeF(chart.getWidth() * 0.2F, chart.getHeight() * 0.8F);

			labelSize = chart.getSecondaryValueAxis().getTitle().measure(reqSize);

			// Mirrors the secondary category rule: with matching flags the opposite of the value
			// axis title's side, otherwise the opposite of the category axis title's side.
			if (flagPrimaryGradient == flagSecondaryGradient)
				chart.getSecondaryValueAxis().titleAtStart = !chart.getValueAxis().titleAtStart;
			else
				chart.getSecondaryValueAxis().titleAtStart = !chart.getCategoryAxis().titleAtStart;

			Rectangle[] rectArray1 = new Rectangle[] {rect};
			AxisLabelLayout.adjustPlacementWithSize(chart.getSecondaryValueAxis(), rectArray1, flagSecondaryGradient, labelSize);
			rect = rectArray1[0];
		}

		// The legend is aligned to `rect` only after all axis titles have taken their space.
		GridLayoutHelper.alignVertically(chart.getLegendArea(), rect);

		// Two copies of the post-title rectangle that later act as the areas used to lay out
		// primary and secondary value labels. `fullRectangle` covers the chart's total size from
		// the origin.
		Rectangle rectLabelsArea = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		Rectangle rectSecLabelsArea = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		Rectangle fullRectangle = new Rectangle(0, 0, chart.getTotalWidth(), chart.getTotalHeight());

		// With a manual plot area, a negative raw Y or X is folded into the size and the position
		// is set to 0. Raw y −20 with height 200 becomes y 0 with height 180. Size is capped so
		// the far edge stays within 4000; x 3900 with width 300 becomes width 100.
		if (!chart.getPlotArea().isAutomatic())//If margins are defined.
		{
			if (chart.getPlotArea().getRawBounds().getY() < 0)
			{
				chart.getPlotArea().setHeight(chart.getPlotArea().getHeight() + chart.getPlotArea().getRawBounds().getY());
				chart.getPlotArea().setY(0);
			}

			if (chart.getPlotArea().getRawBounds().getX() < 0)
			{
				chart.getPlotArea().setWidth(chart.getPlotArea().getWidth() + chart.getPlotArea().getRawBounds().getX());
				chart.getPlotArea().setX(0);
			}

			if (chart.getPlotArea().getWidth() + chart.getPlotArea().getX() > 4000)
				chart.getPlotArea().setWidth(4000 - chart.getPlotArea().getX());

			if (chart.getPlotArea().getHeight() + chart.getPlotArea().getY() > 4000)
				chart.getPlotArea().setHeight(4000 - chart.getPlotArea().getY());

			// The manual area's pixel bounds replace `rect` and are trimmed to the chart width and
			// height. `rectPlotArea` then becomes a copy, so the later trimming is measured
			// against the user-defined area rather than the automatic one.
			rect.setX(chart.getPlotArea().getPixelX());
			rect.setY(chart.getPlotArea().getPixelY());
			rect.setWidth(chart.getPlotArea().getPixelWidth());
			rect.setHeight(chart.getPlotArea().getPixelHeight());

			if (rect.getRight() > chart.getWidth())
				rect.setWidth(chart.getWidth() - rect.getX());

			if (rect.getBottom() > chart.getHeight())
				rect.setHeight(chart.getHeight() - rect.getY());

			rectPlotArea = MathUtil.copy(rect);
		}

		// Plot bounds and `plotRect` are recorded now and set again after the tick labels have
		// trimmed `rect`.
		chart.setPlotBounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

		chart.getPlotArea().plotRect = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

		// Fixed copy of the plot rectangle. It serves only as the size allowance when measuring
		// tick labels, so later shrinking of `rect` does not narrow that allowance.
		Rectangle rectBK = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());

		// For type 14, the label areas keep the size taken before any manual plot-area override,
		// less 14 px of height when a legend has position 0. For every other type they take the
		// current `rect` size.
		if (primarySeries.getType() == 14)
		{
			if (chart.hasLegend() && chart.getLegend().getPosition() == 0)
			{
				rectLabelsArea.setHeight(rectLabelsArea.getHeight() - 14);
				rectSecLabelsArea.setHeight(rectLabelsArea.getHeight());
			}
		}
		else
		{
			rectLabelsArea.setSize(rect.getSize());
			rectSecLabelsArea.setSize(rect.getSize());
		}

		// `nPrimaryAreaForLabels` becomes 1 only in the chart-strip case below. It then suppresses
		// both category-axis label layouts. `gapsForChartStrip` stays 0 unless a strip is
		// measured.
		int nPrimaryAreaForLabels = 0;
		boolean hasAreaForZeroLine = AxisLabelLayout.isAutoScaled(chart.getCategoryAxis()) || AxisLabelLayout.isAccountingFormat(chart.getChartType());
		int gapsForChartStrip = 0;

		if (!MathUtil.isEmpty(rect) && chart.hasChartStrip()) // if drawing rectangle is not empty.
		{
			AxisLabelLayout.createSeriesItems(chart);

			// When neither group flag is set and there is no zero-line area, both category axes
			// get label alignment 0 and major and minor tick marks 2, and category label layout is
			// skipped later.
			if (!flagPrimaryGradient && !flagSecondaryGradient && !hasAreaForZeroLine)
			{
				chart.getCategoryAxis().labelAlignment = 0;
				chart.getCategoryAxisModel().setMajorTickMark(2);
				chart.getCategoryAxisModel().setMinorTickMark(2);

				chart.getSecondaryCategoryAxis().labelAlignment = 0;
				chart.getSecondaryCategoryAxisModel().setMajorTickMark(2);
				chart.getSecondaryCategoryAxisModel().setMinorTickMark(2);

				nPrimaryAreaForLabels = 1;
			}

			Size szArea = PlotAreaRenderer.measure(canvas, chart.getChartStrip());
			chart.getChartStrip().setSize(szArea);

			int axisLabelOffset = PlotAreaRenderer.measureOffset(canvas, chart.getChartStrip(), rect);
			chart.getChartStrip().setOffset(axisLabelOffset);

			// Vertical room taken by the strip is its measured height plus its label offset. A 30
			// px strip with a 6 px offset gives 36.
			gapsForChartStrip = szArea.getHeight() + axisLabelOffset;

			// In automatic mode `rect` moves right by the strip width and loses (gaps − 2) of
			// height, but drops to 20 when that would leave less than 20. Height 200 with gaps 36
			// becomes 166; height 50 with gaps 40 becomes 20.
			if (chart.getPlotArea().isAutomatic()) //if margin is not applied.
			{
				rect.setX(rect.getX() + szArea.getWidth());
				rect.setWidth(rect.getWidth() - szArea.getWidth());

				if (gapsForChartStrip - 2 < rect.getHeight() - 20)
					rect.setHeight(rect.getHeight() - (gapsForChartStrip - 2));
				else
					rect.setHeight(20);

				// With a zero-line area the strip is placed at `rect`'s current bottom and full
				// width, and `rect` gives up another 14 px below it.
				if (hasAreaForZeroLine)
				{
					chart.getChartStrip().area.setX(rect.getX());
					chart.getChartStrip().area.setY(rect.getBottom());
					chart.getChartStrip().area.setWidth(rect.getWidth());
					rect.setHeight(rect.getHeight() - 14);
				}
			}
			else if (chart.isAreaExpandable())
			{
				chart.areaX -= szArea.getWidth();
				chart.areaWidth += szArea.getWidth();
				chart.areaHeight += gapsForChartStrip - 2;

				if (hasAreaForZeroLine)
				{
					// If the strip plus 14 px would run past 10 px above the chart bottom, `rect`
					// is cut by the overflow. With chart height 300 and gaps 36 the limit is 240;
					// a bottom of 260 gives `nMove` 20, taken from both `rect` height and
					// `areaHeight`.
					if (chart.getHeight() - 10 - gapsForChartStrip - 14 < rect.getBottom())
					{
						int nMove = rect.getBottom() - (chart.getHeight() - 10 - gapsForChartStrip - 14);
						rect.setHeight(rect.getHeight() - nMove);

						chart.areaHeight -= nMove;
						chart.areaAdjusted = true;
					}
					chart.getChartStrip().area.setY(rect.getBottom() + 14);
				}
				else if (chart.getValueAxis().getTitle().isVisible() && szArea.getWidth() >= rect.getX())
					rect.setX(rect.getX() + (chart.getValueAxis().getTitle().getLabel().bounds.getSize().getWidth() - 4));
			}
			else
			{
				// Manual, non-expandable mode applies the same cuts as automatic mode but without
				// the 20 px floor, so a large strip can leave `rect` with little or negative
				// height.
				rect.setX(rect.getX() + szArea.getWidth());
				rect.setWidth(rect.getWidth() - szArea.getWidth());
				rect.setHeight(rect.getHeight() - (gapsForChartStrip - 2));

				if (hasAreaForZeroLine)
				{
					chart.getChartStrip().area.setX(rect.getX());

					chart.getChartStrip().area.setY(rect.getBottom());
					chart.getChartStrip().area.setWidth(rect.getWidth());
					rect.setHeight(rect.getHeight() - 14);
				}
			}
		}

		// When the labels area is more than 10 px taller than `rect`, it is cut by the excess,
		// capped at 15, 18 or 25 px for heights up to 50, 51–75 and above 75. A 200 px area over a
		// 150 px `rect` has excess 40 and loses 25, giving 175.
		if (rectLabelsArea.getHeight() - 10 > rect.getHeight())
		{
			int nSpace = rectLabelsArea.getHeight() - rect.getHeight() - 10;

			int nMaxSpaceForFirstColumn = 15;

			if (rectLabelsArea.getHeight() > 75)
				nMaxSpaceForFirstColumn = 25;
			else if (rectLabelsArea.getHeight() > 50)
				nMaxSpaceForFirstColumn = 18;
			rectLabelsArea.setHeight(rectLabelsArea.getHeight() - Math.min(nSpace, nMaxSpaceForFirstColumn));
		}

		// Category tick and gridline flags are captured before any layout calls that may change
		// them. They are restored from these copies when the category labels are rebuilt near the
		// end.
		boolean axMajor = chart.getCategoryAxis().hasMajorTicks();
		boolean axMinor = chart.getCategoryAxis().hasMinorTicks();
		boolean minGridLines = chart.getCategoryAxis().hasMinorGridLines();
		boolean majGridLines = chart.getCategoryAxis().hasMajorGridLines();

		// both axis groups share one value range
		boolean groupedData = AxisLabelLayout.areSeriesCompatible(chart, primaryColl.getItems(), secondaryColl.getItems())
			|| chart.getCategoryAxis().shared && !chart.getSecondaryValueAxis().isVisible() && secondaryColl.getCount() > 0 && primarySeries.getBaseType() == 12;

		double minValue = 0;
		double maxValue = 0;
		boolean dataLabelsMaxMin = false;
		// One-element arrays act as out-parameters, so `getLabelRange` can return both bounds
		// besides its boolean result. The zero start values are what the bounds stay at if the
		// helper does not write them.
		double[] labelMinArray = new double[] { minValue };
		double[] labelMaxArray = new double[] { maxValue };

		// Data-label extents come from all series when the groups share a range and from the
		// primary group alone otherwise. The boolean tells whether labels add a range at all.
		if (groupedData)
			dataLabelsMaxMin = DataLabelRenderer.getLabelRange(cellColl, labelMinArray, labelMaxArray);
		else
			dataLabelsMaxMin = DataLabelRenderer.getLabelRange(primaryColl, labelMinArray, labelMaxArray);

		double labelMin = labelMinArray[0];
		double labelMax = labelMaxArray[0];

		// When data labels contribute a range, category values are built now, from all series when
		// the axis is combined. Then the data labels are applied before the value ranges are
		// computed.
		if (dataLabelsMaxMin)
		{
			if (chart.getCategoryAxis().combined)
			{
				AxisLabelLayout.populateAxisValues(canvas, chart.getCategoryAxis(), chart.getCategoryAxis().labels, rect, primarySeries.getType(), cellColl, flagPrimaryGradient);

				if (minGridLines || majGridLines)
					AxisLabelLayout.fillAxisTicks(chart.getCategoryAxis(), cellColl, minGridLines, majGridLines);
			}
			else
			{
				AxisLabelLayout.populateAxisValues(canvas, chart.getCategoryAxis(), chart.getCategoryAxis().labels, rect, primarySeries.getType(), primaryColl, flagPrimaryGradient);

				if (minGridLines || majGridLines)
					AxisLabelLayout.fillAxisTicks(chart.getCategoryAxis(), primaryColl, minGridLines, majGridLines);
			}

			if (groupedData)
				DataLabelRenderer.apply(chart, cellColl);
			else
				DataLabelRenderer.apply(chart, primaryColl);
		}

		// Largest point counts per group. They bound the primary and secondary category label
		// layouts later on.
		int maxSeriesInPrimaryColl = AxisLabelLayout.maxPointCount(primaryColl.getItems());
		int maxSeriesInSecondaryColl = AxisLabelLayout.maxPointCount(secondaryColl.getItems());

		boolean pointsValueAreSame = false;
		double axisMax = 0;
		double axisMin = 0;

		if (groupedData)
		{
			// With grouped data one range spans both groups, measured against the axis
			// `getPrimaryAxis` returns, and is widened by the data-label extent when present. It
			// is stored on the chart so later steps reuse it instead of recomputing.
			Axis mainAxis = AxisLabelLayout.getPrimaryAxis(chart);
			double[] minArray = new double[] { 0.0 };
			double[] maxArray = new double[] { 0.0 };
			pointsValueAreSame = AxisLabelLayout.computeCombinedRange(primaryColl.getItems(), secondaryColl.getItems(), minArray, maxArray, mainAxis);

			axisMin = minArray[0];
			axisMax = maxArray[0];

			if (dataLabelsMaxMin)
			{
				double[] tmpArray1 = new double[] { axisMin };
				double[] tmpArray2 = new double[] { axisMax };

				DataLabelRenderer.extendRange(chart.getSeriesCollection(), labelMin, labelMax, tmpArray1, tmpArray2);

				axisMin = tmpArray1[0];
				axisMax = tmpArray2[0];
			}

			chart.combinedMin = axisMin;
			chart.combinedMax = axisMax;

			chart.useCombinedRange = true;
			chart.combinedAxis = mainAxis;
		}
		else
		{
			double[] minArray = new double[] { 0.0 };
			double[] maxArray = new double[] { 0.0 };

			// Without grouping, the range covers primary series only. It is widened by the primary
			// label extent when labels contribute one.
			pointsValueAreSame = AxisLabelLayout.computeAxisRange(primaryColl.getItems(), minArray, maxArray, chart.getValueAxis());
			axisMin = minArray[0];
			axisMax = maxArray[0];

			if (dataLabelsMaxMin)
			{
				double[] tmpArray1 = new double[] { axisMin };
				double[] tmpArray2 = new double[] { axisMax };
				DataLabelRenderer.extendRange(primaryColl, labelMin, labelMax, tmpArray1, tmpArray2);
				axisMin = tmpArray1[0];
				axisMax = tmpArray2[0];
			}

			// When the primary flag is set and the secondary category axis shares its range, the
			// secondary range is merged in: primary 0..50 with secondary −10..40 becomes −10..50.
			// "Values are all the same" stays true only if both ranges report it, and the
			// secondary category axis is forced visible.
			if (flagPrimaryGradient && chart.getSecondaryCategoryAxis().shareRange)
			{
				double[] minArray2 = new double[] { 0.0 };
				double[] maxArray2 = new double[] { 0.0 };
				boolean r2 = AxisLabelLayout.computeAxisRange2(secondaryColl.getItems(), minArray2, maxArray2, chart.getSecondaryCategoryAxis());
				double minValue2 = minArray2[0];
				double maxValue2 = maxArray2[0];
				if (minValue2 < axisMin)
					axisMin = minValue2;

				if (maxValue2 > axisMax)
					axisMax = maxValue2;

				if (pointsValueAreSame && !r2)
					pointsValueAreSame = false;

				if (!chart.getSecondaryCategoryAxis().isVisible())
					chart.getSecondaryCategoryAxis().forcedVisible = true;
			}
		}

		// Value-axis tick and gridline flags are saved so they can be restored if the value labels
		// must be rebuilt with a larger step.
		boolean majorLines = chart.getValueAxis().hasMajorTicks();
		boolean minorLines = chart.getValueAxis().hasMinorTicks();
		boolean minGridLinesOnAxis = chart.getValueAxis().hasMinorGridLines();

		boolean majGridLinesOnAxis = chart.getValueAxis().hasMajorGridLines();
		// With a combined range the scale is laid out on whichever value axis was picked as
		// `combinedAxis`, using the matching labels area and group. The other axis receives
		// settings through `copyAxisSettings` afterwards.
		if (chart.useCombinedRange)
		{
			if (chart.combinedAxis == chart.getValueAxis())
				AxisLabelLayout.layoutAxisScale(canvas, chart.getValueAxis(), axisMax, axisMin, pointsValueAreSame, chart.getValueAxis().labels, primaryColl, rectLabelsArea, flagPrimaryGradient);
			else
				AxisLabelLayout.layoutAxisScale(canvas, chart.getSecondaryValueAxis(), axisMax, axisMin, pointsValueAreSame, chart.getSecondaryValueAxis().labels, secondaryColl, rectSecLabelsArea, flagSecondaryGradient);

			// When both first series have their own scale, each value axis is laid out again from
			// its own group's range within `rect`, and both axis states are saved.
			if (primarySeries.hasOwnScale() && secondarySeries.hasOwnScale())
			{
				double[] minArray = new double[] { 0.0 };
				double[] maxArray = new double[] { 0.0 };
				boolean primaryValuesAreSame = AxisLabelLayout.computeAxisRange(primaryColl.getItems(), minArray, maxArray, chart.getValueAxis());
				double primaryMin = minArray[0];
				double primaryMax = maxArray[0];

				AxisLabelLayout.layoutAxisScale(canvas, chart.getValueAxis(), primaryMax, primaryMin, primaryValuesAreSame, chart.getValueAxis().labels, primaryColl, rect, flagPrimaryGradient);

				pointsValueAreSame = AxisLabelLayout.computeAxisRange(secondaryColl.getItems(), minArray, maxArray, chart.getSecondaryValueAxis());
				double secondaryMin = minArray[0];
				double secondaryMax = maxArray[0];

				AxisLabelLayout.layoutAxisScale(canvas, chart.getSecondaryValueAxis(), secondaryMax, secondaryMin, primaryValuesAreSame, chart.getSecondaryValueAxis().labels, secondaryColl, rect, flagSecondaryGradient);

				AxisLabelLayout.saveAxisState(chart.getValueAxis());
				AxisLabelLayout.saveAxisState(chart.getSecondaryValueAxis());
			}

			Axis maxAxis = AxisLabelLayout.getSecondaryAxis(chart);

			AxisLabelLayout.copyAxisSettings(maxAxis, chart.combinedAxis);

			if (minGridLinesOnAxis || majGridLinesOnAxis)
				AxisLabelLayout.fillAxisTicks(chart.getValueAxis(), cellColl, minGridLinesOnAxis, majGridLinesOnAxis);
		}
		else
		{
			AxisLabelLayout.layoutAxisScale(canvas, chart.getValueAxis(), axisMax, axisMin, pointsValueAreSame, chart.getValueAxis().labels, primaryColl, rectLabelsArea, flagPrimaryGradient);
			if (minGridLinesOnAxis || majGridLinesOnAxis)
				AxisLabelLayout.fillAxisTicks(chart.getValueAxis(), primaryColl, minGridLinesOnAxis, majGridLinesOnAxis);
		}

		// Category values are rebuilt now that the value axis exists, from all series when
		// combined and from primary series otherwise, with gridline ticks filled if any category
		// gridlines are on.
		if (chart.getCategoryAxis().combined)
		{
			AxisLabelLayout.populateAxisValues(canvas, chart.getCategoryAxis(), chart.getCategoryAxis().labels, rect, primarySeries.getType(), cellColl, flagPrimaryGradient);
			if (minGridLines || majGridLines)
				AxisLabelLayout.fillAxisTicks(chart.getCategoryAxis(), cellColl, minGridLines, majGridLines);
		}
		else
		{
			AxisLabelLayout.populateAxisValues(canvas, chart.getCategoryAxis(), chart.getCategoryAxis().labels, rect, primarySeries.getType(), primaryColl, flagPrimaryGradient);

			if (minGridLines || majGridLines)
				AxisLabelLayout.fillAxisTicks(chart.getCategoryAxis(), primaryColl, minGridLines, majGridLines);
		}

		// The candle renderer runs twice for date-format chart types. This first call passes true
		// and uses the untrimmed `rect`; the call near the end passes false and uses the final
		// one.
		if (AxisLabelLayout.isDateFormat(chart.getChartType()))
			CandleRenderer.render(true, canvas, cellColl, rect, cellColl.getCategories(), axMajor, axMinor, minGridLines, majGridLines, majorLines, minorLines, minGridLinesOnAxis, majGridLinesOnAxis);

		// Value-axis tick labels are measured and may shift `rect` for every type except 57 and
		// 59. Both branches of the size choice use the full `rectBK` size.
		if (!MathUtil.isEmpty(rect))
			if (primarySeries.getType() != 57 && primarySeries.getType() != 59)
			{
				AxisLabelLayout.resolveLabelMode(chart.getValueAxis(), chart.getCategoryAxis(), primaryColl, chart);

				Size labelSize = AxisRenderer.measureLabels(canvas, chart.getValueAxis(), primarySeries, flagPrimaryGradient);

				AxisLabelLayout.applyTextRotationAlt(chart.getValueAxis(), flagPrimaryGradient);

				SizeF reqSize = null;

				if (!flagPrimaryGradient)
					reqSize = new SizeF(rectBK.getWidth(), rectBK.getHeight());
				else
					reqSize = new SizeF(rectBK.getWidth(), rectBK.getHeight());

				Size szMaxItem = chart.getValueAxis().getTickLabels().measure(reqSize);

				Rectangle[] rectArray1 = new Rectangle[] {rect};
				AxisLabelLayout.applyBoundsShift(chart, canvas, chart.getValueAxis(), labelSize, szMaxItem, rectArray1, flagPrimaryGradient);
				rect = rectArray1[0];
			}

		// Chart type 78 resets the value axis model's gridlines to their defaults after scaling.
		if (chart.getChartType() == 78)
			chart.getValueAxisModel().setGridLines(chart.getValueAxisModel().getDefaultGridLines());

		// Records whether the secondary axes were handled inside the category block, so the later
		// secondary block skips repeating the same range and label work.
		boolean isSecondaryAxisDrawed = false;

		// Primary category labels are laid out only when `rect` is non-empty, no chart strip
		// claimed the label area, the axis is visible, and the first series is not type 57 or 59.
		// Secondary value labels are handled inside this block first.
		if (!MathUtil.isEmpty(rect) && nPrimaryAreaForLabels == 0 && chart.getCategoryAxis().isVisible() && primarySeries.getType() != 57 && primarySeries.getType() != 59)
		{
			AxisLabelLayout.resolveLabelMode(chart.getCategoryAxis(), chart.getValueAxis(), primaryColl, chart);

			Series seriesForCategoryName = AxisLabelLayout.findLabelledSeries(primaryColl);

			if (secondaryColl.getCount() > 0)
			{
				isSecondaryAxisDrawed = true;

				double[] secMinArray = new double[] { 0.0 };
				double[] secMaxArray = new double[] { 0.0 };
				boolean secLabelsMaxMin;

				if (groupedData)
					secLabelsMaxMin = DataLabelRenderer.getLabelRange(cellColl, secMinArray, secMaxArray);
				else
					secLabelsMaxMin = DataLabelRenderer.getLabelRange(secondaryColl, secMinArray, secMaxArray);

				double secLabelMin = secMinArray[0];
				double secLabelMax = secMaxArray[0];

				if (secLabelsMaxMin)
				{
					// Secondary category values and data labels are built here only when the axes
					// are not merged and the secondary category axis was not forced visible. In
					// those two cases it borrows labels from a primary axis further on.
					if (!chart.getCategoryAxis().combined && !chart.getSecondaryCategoryAxis().forcedVisible)
					{
						AxisLabelLayout.populateAxisValues(canvas, chart.getSecondaryCategoryAxis(), chart.getSecondaryCategoryAxis().labels, rect, secondarySeries.getType(), secondaryColl, flagSecondaryGradient);

						if (minGridLines || majGridLines)
							AxisLabelLayout.fillAxisTicks(chart.getCategoryAxis(), primaryColl, minGridLines, majGridLines);

						DataLabelRenderer.apply(chart, secondaryColl);
					}
				}

				boolean secMinGridLines = chart.getSecondaryValueAxis().hasMinorGridLines();

				boolean secMajGridLines = chart.getSecondaryValueAxis().hasMajorGridLines();

				// Only without a combined range does the secondary value axis get its own range
				// here, widened by the secondary label extent when present. With a combined range
				// its scale comes from the shared computation above.
				if (chart.useCombinedRange)
				{
					double combinedMin = chart.combinedMin;
					double combinedMax = chart.combinedMax;
				}
				else
				{
					double[] minArray = new double[] { 0.0 };
					double[] maxArray = new double[] { 0.0 };
					boolean secondaryValuesAreSame = AxisLabelLayout.computeAxisRange(secondaryColl.getItems(), minArray, maxArray, chart.getSecondaryValueAxis());

					double secondaryMin = minArray[0];
					double secondaryMax = maxArray[0];

					if (secLabelsMaxMin)
					{
						double[] tmpArray1 = new double[] { secondaryMin };
						double[] tmpArray2 = new double[] { secondaryMax };
						DataLabelRenderer.extendRange(secondaryColl, secLabelMin, secLabelMax, tmpArray1, tmpArray2);
						secondaryMin = tmpArray1[0];
						secondaryMax = tmpArray2[0];
					}

					AxisLabelLayout.layoutAxisScale(canvas, chart.getSecondaryValueAxis(), secondaryMax, secondaryMin, secondaryValuesAreSame, chart.getSecondaryValueAxis().labels, secondaryColl, rectSecLabelsArea, flagSecondaryGradient);
				}
				if (secMinGridLines || secMajGridLines)
					AxisLabelLayout.fillAxisTicks(chart.getSecondaryValueAxis(), secondaryColl, secMinGridLines, secMajGridLines);

				if (!MathUtil.isEmpty(rect) && chart.getSecondaryValueAxis().isVisible() && secondarySeries.getType() != 57 && secondarySeries.getType() != 59)
				{
					AxisLabelLayout.resolveLabelMode(chart.getSecondaryValueAxis(), chart.getSecondaryCategoryAxis(), secondaryColl, chart);

					Size labelSize = AxisRenderer.measureLabels(canvas, chart.getSecondaryValueAxis(), secondarySeries, flagSecondaryGradient);

					AxisLabelLayout.applyTextRotationAlt(chart.getSecondaryValueAxis(), flagSecondaryGradient);

					SizeF reqSize = null;

					if (!flagSecondaryGradient)
						reqSize = new SizeF(rectBK.getWidth(), rectBK.getHeight());
					else
						reqSize = new SizeF(rectBK.getWidth(), rectBK.getHeight());

					Size szMaxItem = chart.getSecondaryValueAxis().getTickLabels().measure(reqSize);

					// The secondary value labels' alignment is reset to 0 when it matches the
					// parallel primary axis: the value axis when both groups share orientation,
					// the category axis otherwise. In the matching-orientation case alignments 3
					// and 1 are kept; in the other case only 3 is kept.
					if (flagPrimaryGradient == flagSecondaryGradient)
					{
						if (chart.getSecondaryValueAxis().labelAlignment != 3 && chart.getSecondaryValueAxis().labelAlignment != 1 && chart.getSecondaryValueAxis().labelAlignment == chart.getValueAxis().labelAlignment)
							chart.getSecondaryValueAxis().labelAlignment = 0;
					}
					else if (chart.getSecondaryValueAxis().labelAlignment != 3 && chart.getSecondaryValueAxis().labelAlignment == chart.getCategoryAxis().labelAlignment)
						chart.getSecondaryValueAxis().labelAlignment = 0;

					Rectangle[] rectArray1 = new Rectangle[] {rect};
					AxisLabelLayout.applyBoundsShift(chart, canvas, chart.getSecondaryValueAxis(), labelSize, szMaxItem, rectArray1, flagSecondaryGradient);
					rect = rectArray1[0];
				}
			}

			//Build Category axis
			Size labelSize = AxisRenderer.layoutCategoryLabels(canvas, chart.getCategoryAxis(), rect, fullRectangle, maxSeriesInPrimaryColl, flagPrimaryGradient, seriesForCategoryName);

			// Font size in points, rounded half up and floored at 0 (10.6 gives 11). Each category
			// level then adds one more font height, so 11 with 2 levels becomes 33.
			int axisLabelSize = (int)(chart.getCategoryAxis().getFont().getSizeInPoints() + 0.5);

			if (axisLabelSize < 0)
				axisLabelSize = 0;

			if (chart.getSeriesCollection().getCategoryLevels() != null)
				axisLabelSize += axisLabelSize * chart.getSeriesCollection().getCategoryLevels().length;

			// For types 60 and 12 the measured height of the category tick labels is added to the
			// reserved size.
			if (primarySeries.getType() == 60 || primarySeries.getType() == 12)
			{
				AxisLabelLayout.applyTextRotationAlt(chart.getCategoryAxis(), flagPrimaryGradient);

				SizeF reqSize1 = null;

				if (flagPrimaryGradient)
					reqSize1 = new SizeF(rectBK.getWidth(), rectBK.getHeight());
				else
					reqSize1 = new SizeF(rectBK.getWidth(), rectBK.getHeight());

				Size szMaxItem1 = chart.getCategoryAxis().getTickLabels().measure(reqSize1);
				axisLabelSize = axisLabelSize + szMaxItem1.getHeight();
			}

			// `rect`'s size before the margin offsets is kept so the labels area can be inflated
			// by the same width and height change. The change is negative when
			// `applyMarginOffsets` shrank `rect`; for example, 300 → 280 wide inflates by −20.
			Size stripSize = rect.getSize();
			Rectangle[] rectArray1 = new Rectangle[] { rect };
			AxisLabelLayout.applyMarginOffsets(chart, canvas, chart.getCategoryAxis(), labelSize, axisLabelSize, rectArray1, flagPrimaryGradient, hasAreaForZeroLine);
			rect = rectArray1[0];

			rectLabelsArea.inflate(rect.getWidth() - stripSize.getWidth(), rect.getHeight() - stripSize.getHeight());

			// The labels area height is kept at least as tall as the trimmed `rect`.
			rectLabelsArea.setHeight(Math.max(rectLabelsArea.getHeight(), rect.getHeight()));
			rectLabelsArea.setWidth(Math.max(rectLabelsArea.getWidth(), rect.getHeight()));

			// If the value labels' total measured size exceeds the available width (primary flag
			// set) or height (otherwise), there are more than 3 labels and major ticks are on, the
			// labels are cleared, the saved flags restored and the scale relaid. It is re-measured
			// only if the major unit grew. Twelve labels needing 300 px in a 200 px space trigger
			// this.
			if (chart.getPlotArea().isAutomatic() && chart.getValueAxis().isVisible() && primarySeries.getType() != 57 && primarySeries.getType() != 59)
			{
				int numValueAxisLabelSize = AxisLabelLayout.measureLabels(canvas, chart.getValueAxis(), flagPrimaryGradient, primarySeries, rectLabelsArea);
				int maxLabelCount = 0;
				if (flagPrimaryGradient)
					maxLabelCount = rectLabelsArea.getWidth();
				else
					maxLabelCount = rectLabelsArea.getHeight();

				if (majorLines && chart.getValueAxis().labels.size() > 3 && numValueAxisLabelSize > maxLabelCount && maxLabelCount != 0)
				{
					double axisStep = chart.getValueAxis().getMajorUnit();
					chart.getValueAxis().labels.clear();
					chart.getValueAxis().setMajorTicks(majorLines);
					chart.getValueAxis().setMinorTicks(minorLines);
					chart.getValueAxis().setMinorGridLines(minGridLinesOnAxis);
					chart.getValueAxis().setMajorGridLines(majGridLinesOnAxis);
					AxisLabelLayout.layoutAxisScale(canvas, chart.getValueAxis(), axisMax, axisMin, pointsValueAreSame, chart.getValueAxis().labels, primaryColl, rectLabelsArea, flagPrimaryGradient);
					if (chart.getValueAxis().getMajorUnit() > axisStep)
						AxisRenderer.measureLabels(canvas, chart.getValueAxis(), primarySeries, flagPrimaryGradient);
				}
			}
		}

		// Handles secondary axes left undone because the category block did not run. It repeats
		// the range, label and gridline steps with `rectLabelsArea` as the layout area.
		if (secondaryColl.getCount() > 0)
		{
			if (!isSecondaryAxisDrawed)
			{
				double[] secMinArray = new double[] { 0.0 };
				double[] secMaxArray = new double[] { 0.0 };
				boolean secLabelsMaxMin;
				if (groupedData)
					secLabelsMaxMin = DataLabelRenderer.getLabelRange(cellColl, secMinArray, secMaxArray);
				else
					secLabelsMaxMin = DataLabelRenderer.getLabelRange(secondaryColl, secMinArray, secMaxArray);

				double secLabelMin = secMinArray[0];
				double secLabelMax = secMaxArray[0];

				if (secLabelsMaxMin)
				{
					if (!chart.getCategoryAxis().combined && !chart.getSecondaryCategoryAxis().forcedVisible)
					{
						AxisLabelLayout.populateAxisValues(canvas, chart.getSecondaryCategoryAxis(), chart.getSecondaryCategoryAxis().labels, rect, secondarySeries.getType(), secondaryColl, flagSecondaryGradient);

						if (minGridLines || majGridLines)
							AxisLabelLayout.fillAxisTicks(chart.getCategoryAxis(), primaryColl, minGridLines, majGridLines);

						DataLabelRenderer.apply(chart, secondaryColl);
					}
				}

				boolean secMinGridLines = chart.getSecondaryValueAxis().hasMinorGridLines();

				boolean secMajGridLines = chart.getSecondaryValueAxis().hasMajorGridLines();

				if (chart.useCombinedRange)
				{
					double combinedMin = chart.combinedMin;
					double combinedMax = chart.combinedMax;
				}
				else
				{
					double[] minArray = new double[] { 0.0 };
					double[] maxArray = new double[] { 0.0 };
					boolean secondaryValuesAreSame = AxisLabelLayout.computeAxisRange(secondaryColl.getItems(), minArray, maxArray, chart.getSecondaryValueAxis());
					double secondaryMin = minArray[0];
					double secondaryMax = maxArray[0];

					if (secLabelsMaxMin)
					{
						double[] tmpArray1 = new double[] { secondaryMin };
						double[] tmpArray2 = new double[] { secondaryMax };
						DataLabelRenderer.extendRange(secondaryColl, secLabelMin, secLabelMax, tmpArray1, tmpArray2);
						secondaryMin = tmpArray1[0];
						secondaryMax = tmpArray2[0];
					}

					AxisLabelLayout.layoutAxisScale(canvas, chart.getSecondaryValueAxis(), secondaryMax, secondaryMin, secondaryValuesAreSame, chart.getSecondaryValueAxis().labels, secondaryColl, rectLabelsArea, flagSecondaryGradient);
				}

				if (secMinGridLines || secMajGridLines)
					AxisLabelLayout.fillAxisTicks(chart.getSecondaryValueAxis(), secondaryColl, secMinGridLines, secMajGridLines);
			}

			boolean secCatMinGridLines = chart.getSecondaryCategoryAxis().hasMinorGridLines();

			boolean secCatMajGridLines = chart.getSecondaryCategoryAxis().hasMajorGridLines();

			// When the axes are merged and the render settings do not ask for a separate secondary
			// axis, the secondary category axis takes its labels and scale from a primary axis
			// instead of computing its own.
			if (chart.getCategoryAxis().combined && !chart.getRenderSettings().isSecondaryAxisSeparate())
			{
				if (secondarySeries.getType() == 60 && flagPrimaryGradient)
				{
					// Assigning `labels` makes both axes refer to the same list object. A later
					// `clear()` or rebuild on the primary axis's labels also changes what the
					// secondary axis shows.
					chart.getSecondaryCategoryAxis().labels = chart.getValueAxis().labels;
					chart.getSecondaryCategoryAxis().setMajorUnit(chart.getValueAxis().getMajorUnit());
					chart.getSecondaryCategoryAxis().setMinorUnit(chart.getValueAxis().getMinorUnit());
					chart.getSecondaryCategoryAxis().setMinimum(chart.getValueAxis().getMinimum());
					chart.getSecondaryCategoryAxis().setMaximum(chart.getValueAxis().getMaximum());
					chart.getSecondaryCategoryAxis().setCustomStyle(false);
					chart.getSecondaryCategoryAxis().linkedToValueAxis = true;
					chart.getSecondaryCategoryAxis().setCategoryType(chart.getCategoryAxis().getCategoryType());
				}
				else
				{
					//Copy primary axis settings:
					chart.getSecondaryCategoryAxis().labels = chart.getCategoryAxis().labels;
					chart.getSecondaryCategoryAxis().setMajorUnit(chart.getCategoryAxis().getMajorUnit());
					chart.getSecondaryCategoryAxis().setMinorUnit(chart.getCategoryAxis().getMinorUnit());
					chart.getSecondaryCategoryAxis().setMinimum(chart.getCategoryAxis().getMinimum());
					chart.getSecondaryCategoryAxis().setMaximum(chart.getCategoryAxis().getMaximum());
					chart.getSecondaryCategoryAxis().setCategoryType(chart.getCategoryAxis().getCategoryType());

					// Category type 2 also copies the base unit and the major and minor unit
					// scales, so both axes step through categories in the same units.
					if ( chart.getCategoryAxis().getCategoryType() == 2){
						chart.getSecondaryCategoryAxis().setBaseUnit(chart.getCategoryAxis().getBaseUnit());
						chart.getSecondaryCategoryAxis().setMajorUnitScale(chart.getCategoryAxis().getMajorUnitScale());
						chart.getSecondaryCategoryAxis().setMinorUnitScale(chart.getCategoryAxis().getMinorUnitScale());
					}

				}
			}
			else if (chart.getSecondaryCategoryAxis().forcedVisible)
			{
				//Copy value axis settings:
				chart.getSecondaryCategoryAxis().labels = chart.getValueAxis().labels;
				chart.getSecondaryCategoryAxis().setMajorUnit(chart.getValueAxis().getMajorUnit());
				chart.getSecondaryCategoryAxis().setMinorUnit(chart.getValueAxis().getMinorUnit());
				chart.getSecondaryCategoryAxis().setMinimum(chart.getValueAxis().getMinimum());
				chart.getSecondaryCategoryAxis().setMaximum(chart.getValueAxis().getMaximum());
			}
			else
			{
				AxisLabelLayout.populateAxisValues(canvas, chart.getSecondaryCategoryAxis(), chart.getSecondaryCategoryAxis().labels, rect, secondarySeries.getType(), secondaryColl, flagSecondaryGradient);
			}

			if (secCatMinGridLines || secCatMajGridLines)
				AxisLabelLayout.fillAxisTicks(chart.getSecondaryCategoryAxis(), secondaryColl, secCatMinGridLines, secCatMajGridLines);

			// Secondary value labels are measured and may shift `rect` only if this was not
			// already done in the category block. The alignment rule here also requires the
			// parallel primary axis to be visible.
			if (!isSecondaryAxisDrawed && !MathUtil.isEmpty(rect) && chart.getSecondaryValueAxis().isVisible() && secondarySeries.getType() != 57 && secondarySeries.getType() != 59)
			{
				AxisLabelLayout.resolveLabelMode(chart.getSecondaryValueAxis(), chart.getSecondaryCategoryAxis(), secondaryColl, chart);

				Size labelSize = AxisRenderer.measureLabels(canvas, chart.getSecondaryValueAxis(), secondarySeries, flagSecondaryGradient);

				AxisLabelLayout.applyTextRotationAlt(chart.getSecondaryValueAxis(), flagSecondaryGradient);

				SizeF reqSize = null;

				if (!flagSecondaryGradient)
					reqSize = new SizeF(rectBK.getWidth(), rectBK.getHeight());
				else
					reqSize = new SizeF(rectBK.getWidth(), rectBK.getHeight());


				Size szMaxItem = chart.getSecondaryValueAxis().getTickLabels().measure(reqSize);

				if (flagPrimaryGradient == flagSecondaryGradient)
				{
					if (chart.getSecondaryValueAxis().labelAlignment != 3 && chart.getValueAxis().isVisible() && chart.getSecondaryValueAxis().labelAlignment == chart.getValueAxis().labelAlignment)
						chart.getSecondaryValueAxis().labelAlignment = 0;
				}
				else if (chart.getSecondaryValueAxis().labelAlignment != 3 && chart.getCategoryAxis().isVisible() && chart.getSecondaryValueAxis().labelAlignment == chart.getCategoryAxis().labelAlignment)
					chart.getSecondaryValueAxis().labelAlignment = 0;

				Rectangle[] rectArray1 = new Rectangle[] { rect };
				AxisLabelLayout.applyBoundsShift(chart, canvas, chart.getSecondaryValueAxis(), labelSize, szMaxItem, rectArray1, flagSecondaryGradient);
				rect = rectArray1[0];
			}

			// Secondary category labels are laid out like the primary ones, except when a chart
			// strip claimed the label area or the secondary series is type 57 or 59.
			if (!MathUtil.isEmpty(rect) && nPrimaryAreaForLabels == 0 && chart.getSecondaryCategoryAxis().isVisible() && secondarySeries.getType() != 57 && secondarySeries.getType() != 59)
			{
				AxisLabelLayout.resolveLabelMode(chart.getSecondaryCategoryAxis(), chart.getSecondaryValueAxis(), secondaryColl, chart);

				Size labelSize = AxisRenderer.layoutCategoryLabels(canvas, chart.getSecondaryCategoryAxis(), rect, fullRectangle, maxSeriesInSecondaryColl, flagSecondaryGradient, secondarySeries);

				int axisLabelSize = (int)(chart.getSecondaryCategoryAxis().getFont().getSizeInPoints() + 0.5);

				if (secondarySeries.getType() == 60 || secondarySeries.getType() == 12)
				{
					AxisLabelLayout.applyTextRotationAlt(chart.getCategoryAxis(), flagSecondaryGradient);

					SizeF reqSize1 = null;

					if (flagSecondaryGradient)
						reqSize1 = new SizeF(rectBK.getWidth(), rectBK.getHeight());
					else
						reqSize1 = new SizeF(rectBK.getWidth(), rectBK.getHeight());

					Size szMaxItem1 = chart.getCategoryAxis().getTickLabels().measure(reqSize1);
					axisLabelSize = axisLabelSize + szMaxItem1.getHeight();
				}

				// With matching orientation the secondary category labels' alignment is reset to 0
				// when it equals the primary category axis's, unless it is 3. With differing
				// orientation, a match with the value axis's alignment, other than 3 or 0, links
				// the secondary axis to the value axis through `alignedAxis`.
				if (flagPrimaryGradient == flagSecondaryGradient)
				{
					if (chart.getSecondaryCategoryAxis().labelAlignment != 3 && chart.getSecondaryCategoryAxis().labelAlignment == chart.getCategoryAxis().labelAlignment)
						chart.getSecondaryCategoryAxis().labelAlignment = 0;
				}
				else if (chart.getSecondaryCategoryAxis().labelAlignment != 3 && chart.getSecondaryCategoryAxis().labelAlignment != 0 && chart.getSecondaryCategoryAxis().labelAlignment == chart.getValueAxis().labelAlignment)
					chart.getSecondaryCategoryAxis().alignedAxis = chart.getValueAxis();

				Rectangle[] rectArray1 = new Rectangle[] { rect };
				AxisLabelLayout.applyMarginOffsets(chart, canvas, chart.getSecondaryCategoryAxis(), labelSize, axisLabelSize, rectArray1, flagSecondaryGradient, hasAreaForZeroLine);
				rect = rectArray1[0];
			}
		}
		else if (chart.getChartType() == 75)
		{
			chart.getSecondaryValueAxis().hasMinorGridLines();
			chart.getSecondaryValueAxis().hasMajorGridLines();

			double maxValue2;
			if (chart.getSecondaryValueAxis().hasMajorGridLines())
				maxValue2 = 0.0;
			else
				maxValue2 = chart.getSecondaryValueAxis().getMinorUnit();

			double minValue2;
			if (chart.getSecondaryValueAxis().hasMinorGridLines())
				minValue2 = 0.0;
			else
				minValue2 = chart.getSecondaryValueAxis().getMajorUnit();

			AxisLabelLayout.layoutAxisScaleForType(canvas, chart.getSecondaryValueAxis(), minValue2, maxValue2, false, chart.getSecondaryValueAxis().labels, 75, rect, false, primaryColl);

			if (!isSecondaryAxisDrawed && !MathUtil.isEmpty(rect) && chart.getSecondaryValueAxis().isVisible())
			{
				// For this type the secondary value labels get alignment 2 and are measured with
				// the primary series and an unset orientation flag.
				chart.getSecondaryValueAxis().labelAlignment = 2;

				Size labelSize = AxisRenderer.measureLabels(canvas, chart.getSecondaryValueAxis(), primarySeries, false);

				AxisLabelLayout.applyTextRotationAlt(chart.getSecondaryValueAxis(), false);

				SizeF reqSize = new SizeF(rectBK.getWidth(), rectBK.getHeight());
				Size szMaxItem = chart.getSecondaryValueAxis().getTickLabels().measure(reqSize);

				if (flagPrimaryGradient == false)
				{
					if (chart.getSecondaryValueAxis().labelAlignment != 3 && chart.getValueAxis().isVisible() && chart.getSecondaryValueAxis().labelAlignment == chart.getValueAxis().labelAlignment)
						chart.getSecondaryValueAxis().labelAlignment = 0;
				}
				else if (chart.getSecondaryValueAxis().labelAlignment != 3 && chart.getCategoryAxis().isVisible() && chart.getSecondaryValueAxis().labelAlignment == chart.getCategoryAxis().labelAlignment)
					chart.getSecondaryValueAxis().labelAlignment = 0;

				Rectangle[] rectArray1 = new Rectangle[] { rect };
				AxisLabelLayout.applyBoundsShift(chart, canvas, chart.getSecondaryValueAxis(), labelSize, szMaxItem, rectArray1, false);
				rect = rectArray1[0];
			}
		}

		// True in automatic mode or when the chart cannot grow. In that case label overhang
		// shrinks `rect` inside `rectPlotArea`; otherwise the chart's area fields grow outward
		// instead.
		boolean bShiftDown = chart.getPlotArea().isAutomatic() || !chart.isAreaExpandable();

		// Value labels can overhang the ends of their axis. Without the primary flag the top needs
		// `maxLabelHeight` and the bottom `maxLabelWidth` of clearance. With `rect.y` 40,
		// `rectPlotArea.y` 30 and height 16, the gap of 10 is short by 6, so `rect.y` becomes 46
		// and the height drops by 6.
		if (!MathUtil.isEmpty(rect) && chart.getValueAxis().isVisible() && chart.getValueAxis().getTickLabelPosition() != 3 && primarySeries.getType() != 57 && primarySeries.getType() != 59)
		{
			AxisRenderer.measureLabelExtents(canvas, chart.getValueAxis(), primarySeries, flagPrimaryGradient);

			float maxWidthForPrimary = chart.getValueAxis().maxLabelWidth;
			float maxHeightForPrimary = chart.getValueAxis().maxLabelHeight;

			if (!flagPrimaryGradient)
			{
				if (bShiftDown)
				{
					if (rect.getY() - rectPlotArea.getY() < maxHeightForPrimary)
					{
						int nMove = (int) (maxHeightForPrimary - (rect.getY() - rectPlotArea.getY()));
						rect.setY(rect.getY() + nMove);
						rect.setHeight(rect.getHeight() - nMove);
					}
					if (rectPlotArea.getBottom() - rect.getBottom() < maxWidthForPrimary)
					{
						int nMove = (int) (maxWidthForPrimary - (rectPlotArea.getBottom() - rect.getBottom()));
						rect.setHeight(rect.getHeight() - nMove);
					}
				}
				else
				{
					// In grow mode the same shortfall moves `areaY` up and enlarges `areaHeight`
					// by `nMove`, leaving `rect` unchanged.
					if (rect.getY() - chart.areaY < maxHeightForPrimary)
					{
						int nMove = (int) (maxHeightForPrimary - (rect.getY() - chart.areaY));
						chart.areaY -= nMove;
						chart.areaHeight += nMove;
					}
					if (chart.areaY + chart.areaHeight - rect.getBottom() < maxWidthForPrimary)
					{
						int nMove = (int) (maxWidthForPrimary - (chart.areaY + chart.areaHeight - rect.getBottom()));
						chart.areaHeight += nMove;
					}
				}
			}
			else
			{
				// With the primary flag the value axis overhang is checked on the left
				// (`maxLabelWidth`) and right (`maxLabelHeight`) edges instead.
				if (bShiftDown)
				{
					if (rect.getX() - rectPlotArea.getX() < maxWidthForPrimary)
					{
						int nMove = (int) (maxWidthForPrimary - (rect.getX() - rectPlotArea.getX()));
						rect.setX(rect.getX() + nMove);
						rect.setWidth(rect.getWidth() - nMove);
					}
					if (rectPlotArea.getRight() - rect.getRight() < maxHeightForPrimary)
					{
						int nMove = (int) (maxHeightForPrimary - (rectPlotArea.getRight() - rect.getRight()));
						rect.setWidth(rect.getWidth() - nMove);
					}
				}
				else
				{
					if (rect.getX() - chart.areaX < maxWidthForPrimary)
					{
						int nMove = (int) (maxWidthForPrimary - (rect.getX() - chart.areaX));
						chart.areaX -= nMove;
						chart.areaWidth += nMove;
					}
					if (chart.areaX + chart.areaWidth - rect.getRight() < maxHeightForPrimary)
					{
						int nMove = (int) (maxHeightForPrimary - (chart.areaX + chart.areaWidth - rect.getRight()));
						chart.areaWidth += nMove;
					}
				}
			}
		}

		// Category labels are checked the same way with the orientation reversed. The check runs
		// only when the category axis reports a positive maximum label width or height.
		if (!MathUtil.isEmpty(rect) && chart.getCategoryAxis().isVisible() && chart.getCategoryAxis().getTickLabelPosition() != 3 && primarySeries.getType() != 57 && primarySeries.getType() != 59 && (chart.getCategoryAxis().maxLabelWidth > 0 || chart.getCategoryAxis().maxLabelHeight > 0))
		{
			float widthForCategory = chart.getCategoryAxis().maxLabelWidth;
			float heightForCategory = chart.getCategoryAxis().maxLabelHeight;

			if (flagPrimaryGradient)
			{
				if (bShiftDown)
				{
					if (rect.getY() - rectPlotArea.getY() < heightForCategory)
					{
						int nMove = (int) (heightForCategory - (rect.getY() - rectPlotArea.getY()));
						rect.setY(rect.getY() + nMove);
						rect.setHeight(rect.getHeight() - nMove);
					}
					if (rectPlotArea.getBottom() - rect.getBottom() < widthForCategory)
					{
						int nMove = (int) (widthForCategory - (rectPlotArea.getBottom() - rect.getBottom()));
						rect.setHeight(rect.getHeight() - nMove);
					}
				}
				else
				{
					if (rect.getY() - chart.areaY < heightForCategory)
					{
						int nMove = (int) (heightForCategory - (rect.getY() - chart.areaY));
						chart.areaY -= nMove;
						chart.areaHeight += nMove;
					}
					if (chart.areaY + chart.areaHeight - rect.getBottom() < widthForCategory)
					{
						int nMove = (int) (widthForCategory - (chart.areaY + chart.areaHeight - rect.getBottom()));
						chart.areaHeight += nMove;
					}
				}
			}
			else
			{
				if (bShiftDown)
				{
					if (rect.getX() - rectPlotArea.getX() < widthForCategory)
					{
						int nMove = (int) (widthForCategory - (rect.getX() - rectPlotArea.getX()));
						rect.setX(rect.getX() + nMove);
						rect.setWidth(rect.getWidth() - nMove);
					}
					if (rectPlotArea.getRight() - rect.getRight() < heightForCategory)
					{
						int nMove = (int) (heightForCategory - (rectPlotArea.getRight() - rect.getRight()));
						rect.setWidth(rect.getWidth() - nMove);
					}
				}
				else
				{
					if (rect.getX() - chart.areaX < widthForCategory)
					{
						int nMove = (int) (widthForCategory - (rect.getX() - chart.areaX));
						chart.areaX -= nMove;
						chart.areaWidth += nMove;
					}
					if (chart.areaX + chart.areaWidth - rect.getRight() < heightForCategory)
					{
						int nMove = (int) (heightForCategory - (chart.areaX + chart.areaWidth - rect.getRight()));
						chart.areaWidth += nMove;
					}
				}
			}
		}

		if (secondaryColl.getCount() > 0)
		{
			// Secondary overhang is applied only in automatic mode and reserves half the label
			// text height (or width, with the secondary flag) at each end. For example, a 14 px
			// text height needs 7 px.
			if (!MathUtil.isEmpty(rect) && chart.getPlotArea().isAutomatic() && chart.getSecondaryValueAxis().isVisible() && chart.getSecondaryValueAxis().getTickLabelPosition() != 3 &&
				secondarySeries.getType() != 57 && secondarySeries.getType() != 59)
			{
				if (!flagSecondaryGradient)
				{
					float maxWidthForSecondary = chart.getSecondaryValueAxis().textHeight / 2;

					if (rect.getY() - rectPlotArea.getY() < maxWidthForSecondary)
					{
						int nMove = (int) (maxWidthForSecondary - (rect.getY() - rectPlotArea.getY()));
						rect.setY(rect.getY() + nMove);
						rect.setHeight(rect.getHeight() - nMove);
					}

					if (rectPlotArea.getBottom() - rect.getBottom() < maxWidthForSecondary)
					{
						int nMove = (int) (maxWidthForSecondary - (rectPlotArea.getBottom() - rect.getBottom()));
						rect.setHeight(rect.getHeight() - nMove);
					}
				}
				else
				{
					float maxWidthForSecondary = chart.getSecondaryValueAxis().textWidth / 2;
					if (rect.getX() - rectPlotArea.getX() < maxWidthForSecondary)
					{
						int nMove = (int) (maxWidthForSecondary - (rect.getX() - rectPlotArea.getX()));
						rect.setX(rect.getX() + nMove);
						rect.setWidth(rect.getWidth() - nMove);
					}
					if (rectPlotArea.getRight() - rect.getRight() < maxWidthForSecondary)
					{
						int nMove = (int) (maxWidthForSecondary - (rectPlotArea.getRight() - rect.getRight()));
						rect.setWidth(rect.getWidth() - nMove);
					}
				}
			}

			if (!MathUtil.isEmpty(rect) && chart.getPlotArea().isAutomatic() && chart.getSecondaryCategoryAxis().isVisible() && chart.getSecondaryCategoryAxis().getTickLabelPosition() != 3 &&
				secondarySeries.getType() != 57 && secondarySeries.getType() != 59 && (chart.getSecondaryCategoryAxis().maxLabelWidth > 0 || chart.getSecondaryCategoryAxis().maxLabelHeight > 0))
			{
				if (flagSecondaryGradient)
				{
					float maxWidthForSecondary = chart.getSecondaryCategoryAxis().textHeight / 2;

					if (rect.getY() - rectPlotArea.getY() < maxWidthForSecondary)
					{
						int nMove = (int) (maxWidthForSecondary - (rect.getY() - rectPlotArea.getY()));
						rect.setY(rect.getY() + nMove);
						rect.setHeight(rect.getHeight() - nMove);
					}

					if (rectPlotArea.getBottom() - rect.getBottom() < maxWidthForSecondary)
					{
						int nMove = (int) (maxWidthForSecondary - (rectPlotArea.getBottom() - rect.getBottom()));
						rect.setHeight(rect.getHeight() - nMove);
					}
				}
				else
				{
					float maxWidthForSecondary = chart.getSecondaryCategoryAxis().textWidth / 2;

					if (rect.getX() - rectPlotArea.getX() < maxWidthForSecondary)
					{
						int nMove = (int) (maxWidthForSecondary - (rect.getX() - rectPlotArea.getX()));
						rect.setX(rect.getX() + nMove);
						rect.setWidth(rect.getWidth() - nMove);
					}
					if (rectPlotArea.getRight() - rect.getRight() < maxWidthForSecondary)
					{
						int nMove = (int) (maxWidthForSecondary - (rectPlotArea.getRight() - rect.getRight()));
						rect.setWidth(rect.getWidth() - nMove);
					}
				}
			}
		}

		// A non-empty `rect` is clamped to the chart, recorded as the plot region, and passed
		// through axis-label layout, which may change it again. An empty `rect` is recorded as it
		// is.
		if (!MathUtil.isEmpty(rect))
		{
			Rectangle[] rectArray = new Rectangle[] {rect};
			AxisLabelLayout.clampToBounds(chart, rectArray);
			rect = rectArray[0];

			chart.setPlotRegion(new RectangleF(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));

			Rectangle[] rectArray1 = new Rectangle[] {rect};
			AxisLabelLayout.layoutAxisLabels(canvas, chart, primarySeries, secondarySeries, rectArray1);
			rect = rectArray1[0];
		}
		else
			chart.setPlotRegion(new RectangleF(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));

		// Final plot rectangle. The chart's area fields give the outer area; when an expandable
		// chart has a strip and zero-line area, that area loses (gaps − 8) of height, so gaps 36
		// removes 28.
		chart.getPlotArea().plotRect = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		Rectangle areaRectangle = new Rectangle(chart.areaX, chart.areaY, chart.areaWidth, chart.areaHeight);

		if (chart.isAreaExpandable() && chart.hasChartStrip() && hasAreaForZeroLine && gapsForChartStrip != 0)
			areaRectangle.setHeight(areaRectangle.getHeight() - (gapsForChartStrip - 8));

		// Only with a manual plot area are visible axis titles clamped into the outer area
		// computed above.
		if (!MathUtil.isEmpty(rect) && !chart.getPlotArea().isAutomatic()) //Adjust the positions.
		{
			if (chart.getCategoryAxis().getTitle().isVisible())
				AxisLabelLayout.clampPlacementToBounds(chart.getCategoryAxis(), areaRectangle, flagPrimaryGradient);

			if (chart.getSecondaryCategoryAxis().getTitle().isVisible() && secondaryColl.getCount() > 0)
				AxisLabelLayout.clampPlacementToBounds(chart.getSecondaryCategoryAxis(), areaRectangle, flagSecondaryGradient);

			if (chart.getValueAxis().getTitle().isVisible())
				AxisLabelLayout.clampPlacementToBounds(chart.getValueAxis(), areaRectangle, flagPrimaryGradient);

			if (chart.getSecondaryValueAxis().getTitle().isVisible() && secondaryColl.getCount() > 0)
				AxisLabelLayout.clampPlacementToBounds(chart.getSecondaryValueAxis(), areaRectangle, flagSecondaryGradient);
		}

		// The inner rectangle is refreshed from the final plot rectangle and replaces
		// `areaRectangle`, so titles are centered on the inner area rather than the outer one.
		chart.getPlotArea().updateInnerRect();

		areaRectangle = chart.getPlotArea().innerRect;

		if (!MathUtil.isEmpty(rect) && chart.getCategoryAxis().getTitle().isVisible())
			AxisLabelLayout.centerPlacement(chart.getCategoryAxis(), flagPrimaryGradient, areaRectangle);
		if (!MathUtil.isEmpty(rect) && chart.getValueAxis().getTitle().isVisible())
			AxisLabelLayout.centerPlacement(chart.getValueAxis(), flagPrimaryGradient, areaRectangle);

		if (!MathUtil.isEmpty(rect) && chart.getSecondaryCategoryAxis().getTitle().isVisible() && secondaryColl.getCount() > 0)
			AxisLabelLayout.centerPlacement(chart.getSecondaryCategoryAxis(), flagSecondaryGradient, areaRectangle);
		if (!MathUtil.isEmpty(rect) && chart.getSecondaryValueAxis().getTitle().isVisible() && secondaryColl.getCount() > 0)
			AxisLabelLayout.centerPlacement(chart.getSecondaryValueAxis(), flagSecondaryGradient, areaRectangle);

		//Once again to fix the number of labels that don't fit.
		if ((chart.getPlotArea().isAutomatic() || !Rectangle.areEqual(rect, rectLabelsArea)) && chart.getValueAxis().isVisible() && primarySeries.getType() != 57 && primarySeries.getType() != 59)
		{
			int numValueAxisLabelSize = AxisLabelLayout.measureLabels(canvas, chart.getValueAxis(), flagPrimaryGradient, primarySeries, rect);

			int maxLabelCount = 0;

			if (flagPrimaryGradient)
				maxLabelCount = rect.getWidth();
			else
				maxLabelCount = rect.getHeight();

			if (majorLines && chart.getValueAxis().labels.size() > 3 && numValueAxisLabelSize > maxLabelCount && maxLabelCount != 0)
			{
				double axisStep = chart.getValueAxis().getMajorUnit();
				chart.getValueAxis().labels.clear();
				chart.getValueAxis().setMajorTicks(majorLines);
				chart.getValueAxis().setMinorTicks(minorLines);
				chart.getValueAxis().setMinorGridLines(minGridLinesOnAxis);
				chart.getValueAxis().setMajorGridLines(majGridLinesOnAxis);
				AxisLabelLayout.layoutAxisScale(canvas, chart.getValueAxis(), axisMax, axisMin, pointsValueAreSame, chart.getValueAxis().labels, primaryColl, rectLabelsArea, flagPrimaryGradient);
				if (chart.getValueAxis().getMajorUnit() > axisStep)
					AxisRenderer.measureLabels(canvas, chart.getValueAxis(), primarySeries, flagPrimaryGradient);
			}
		}

		// For type 60, category labels are measured along the width. If more than 3 labels exceed
		// it with major ticks on, they are cleared and rebuilt with the tick and gridline flags
		// saved earlier.
		if (chart.getPlotArea().isAutomatic() && chart.getCategoryAxis().isVisible() && primarySeries.getType() == 60)
		{
			int numValueAxisLabelSize = AxisLabelLayout.measureLabels(canvas, chart.getCategoryAxis(), true, primarySeries, rect);
			int maxLabelCount = rect.getWidth();

			if (axMajor && chart.getCategoryAxis().labels.size() > 3 && numValueAxisLabelSize > maxLabelCount && maxLabelCount != 0)
			{
				chart.getCategoryAxis().labels.clear();
				chart.getCategoryAxis().setMajorTicks(axMajor);
				chart.getCategoryAxis().setMinorTicks(axMinor);
				chart.getCategoryAxis().setMinorGridLines(minGridLines);
				chart.getCategoryAxis().setMajorGridLines(majGridLines);

				AxisLabelLayout.populateAxisValues(canvas, chart.getCategoryAxis(), chart.getCategoryAxis().labels, rect, primarySeries.getType(), primaryColl, flagPrimaryGradient);
			}
		}

		// With the primary flag, major ticks on, and a value axis not marked fixed, the value
		// ticks are rescaled to the final plot width, using the first series of the whole
		// collection.
		if (flagPrimaryGradient && majorLines && !chart.getValueAxis().isFixed())
			AxisLabelLayout.scaleAxisTicks(chart.getValueAxis(), axisMax, axisMin, chart.getChartType(), rect.getWidth(), flagPrimaryGradient, cellColl.get(0), minGridLinesOnAxis, majGridLinesOnAxis, majorLines);

		if (AxisLabelLayout.isDateFormat(chart.getChartType()))
			CandleRenderer.render(false, canvas, cellColl, rect, cellColl.getCategories(), axMajor, axMinor, minGridLines, majGridLines, majorLines, minorLines, minGridLinesOnAxis, majGridLinesOnAxis);

		// The inner rectangle is recomputed after all label and tick changes so the axis lines
		// below use the final geometry.
		chart.getPlotArea().updateInnerRect();
		areaRectangle = chart.getPlotArea().innerRect;

		// With the primary flag the category axis is a vertical line at the X where the value axis
		// position falls. It runs bottom-to-top unless reversed. Otherwise it is horizontal at
		// that Y and runs left-to-right unless reversed.
		if (chart.getCategoryAxis().isVisible())
		{
			float locationForPrimary = 0;

			if (flagPrimaryGradient)
			{
				locationForPrimary = AxisLabelLayout.computeValuePosition(chart.getValueAxis(), areaRectangle.getX(), areaRectangle.getWidth(), flagPrimaryGradient);

				PointF ptFromAxis = new PointF(locationForPrimary, areaRectangle.getY());
				PointF ptToAxis = new PointF(locationForPrimary, areaRectangle.getBottom());

				if (chart.getCategoryAxis().isReversed())
				{
					chart.getCategoryAxis().setStart(ptFromAxis);
					chart.getCategoryAxis().setEnd(ptToAxis);
				}
				else
				{
					chart.getCategoryAxis().setStart(ptToAxis);
					chart.getCategoryAxis().setEnd(ptFromAxis);
				}
			}
			else
			{
				locationForPrimary = AxisLabelLayout.computeValuePosition(chart.getValueAxis(), areaRectangle.getY(), areaRectangle.getHeight(), flagPrimaryGradient);
				PointF ptFromAxis = new PointF(areaRectangle.getX(), locationForPrimary);
				PointF ptToAxis = new PointF(areaRectangle.getRight(), locationForPrimary);

				if (!chart.getCategoryAxis().isReversed())
				{
					chart.getCategoryAxis().setStart(ptFromAxis);
					chart.getCategoryAxis().setEnd(ptToAxis);
				}
				else
				{
					chart.getCategoryAxis().setStart(ptToAxis);
					chart.getCategoryAxis().setEnd(ptFromAxis);
				}
			}
		}
		// Visibility here is read from the secondary category axis model, not the axis object.
		// Placement follows the primary category rules using the secondary value axis's position.
		if (chart.getSecondaryCategoryAxisModel().isVisible())
		{
			float locationForSecondary = 0;

			if (flagSecondaryGradient)
			{
				locationForSecondary = AxisLabelLayout.computeValuePosition(chart.getSecondaryValueAxis(), areaRectangle.getX(), areaRectangle.getWidth(), flagSecondaryGradient);
				PointF ptFromAxis = new PointF(locationForSecondary, areaRectangle.getY());
				PointF ptToAxis = new PointF(locationForSecondary, areaRectangle.getBottom());

				if (chart.getSecondaryCategoryAxis().isReversed())
				{
					chart.getSecondaryCategoryAxis().setStart(ptFromAxis);
					chart.getSecondaryCategoryAxis().setEnd(ptToAxis);
				}
				else
				{
					chart.getSecondaryCategoryAxis().setStart(ptToAxis);
					chart.getSecondaryCategoryAxis().setEnd(ptFromAxis);
				}
			}
			else
			{
				locationForSecondary = AxisLabelLayout.computeValuePosition(chart.getSecondaryValueAxis(), areaRectangle.getY(), areaRectangle.getHeight(), flagSecondaryGradient);
				PointF ptFromAxis = new PointF(areaRectangle.getX(), locationForSecondary);
				PointF ptToAxis = new PointF(areaRectangle.getRight(), locationForSecondary);

				if (!chart.getSecondaryCategoryAxis().isReversed())
				{
					chart.getSecondaryCategoryAxis().setStart(ptFromAxis);
					chart.getSecondaryCategoryAxis().setEnd(ptToAxis);
				}
				else
				{
					chart.getSecondaryCategoryAxis().setStart(ptToAxis);
					chart.getSecondaryCategoryAxis().setEnd(ptFromAxis);
				}
			}
		}

		// With the primary flag the value axis is horizontal at the category tick position,
		// left-to-right unless reversed. Otherwise it is vertical and runs bottom-to-top unless
		// reversed; types 12 and 60 take the X from `computeValuePosition` with the flag negated
		// instead of a tick position.
		if (chart.getValueAxisModel().isVisible())
		{
			float y = 0;

			if (flagPrimaryGradient)
			{
				y = AxisLabelLayout.computeTickPosition(chart.getCategoryAxis(), areaRectangle.getY(), areaRectangle.getHeight(), flagPrimaryGradient, primaryColl);

				PointF ptFromAxis = new PointF(areaRectangle.getX(), y);
				PointF ptToAxis = new PointF(areaRectangle.getRight(), y);

				if (!chart.getValueAxis().isReversed())
				{
					chart.getValueAxis().setStart(ptFromAxis);
					chart.getValueAxis().setEnd(ptToAxis);
				}
				else
				{
					chart.getValueAxis().setStart(ptToAxis);
					chart.getValueAxis().setEnd(ptFromAxis);
				}
			}
			else
			{
				float positionForValueAxis = 0.0f;
				if (primarySeries.getType() == 12 || primarySeries.getType() == 60)
					positionForValueAxis = AxisLabelLayout.computeValuePosition(chart.getCategoryAxis(), areaRectangle.getX(), areaRectangle.getWidth(), !flagPrimaryGradient);
				else
					positionForValueAxis = AxisLabelLayout.computeTickPosition(chart.getCategoryAxis(), areaRectangle.getX(), areaRectangle.getWidth(), flagPrimaryGradient, primaryColl);

				PointF ptFromAxis = new PointF(positionForValueAxis, areaRectangle.getY());
				PointF ptToAxis = new PointF(positionForValueAxis, areaRectangle.getBottom());

				if (chart.getValueAxis().isReversed())
				{
					chart.getValueAxis().setStart(ptFromAxis);
					chart.getValueAxis().setEnd(ptToAxis);
				}
				else
				{
					chart.getValueAxis().setStart(ptToAxis);
					chart.getValueAxis().setEnd(ptFromAxis);
				}
			}
		}
		// Secondary value axis endpoints follow the same rules, using the secondary category axis,
		// the secondary flag and the secondary group.
		if (chart.getSecondaryValueAxis().isVisible())
		{
			float y2 = 0;
			if (flagSecondaryGradient)
			{
				y2 = AxisLabelLayout.computeTickPosition(chart.getSecondaryCategoryAxis(), areaRectangle.getY(), areaRectangle.getHeight(), flagSecondaryGradient, secondaryColl);
				PointF ptFromAxis = new PointF(areaRectangle.getX(), y2);
				PointF ptToAxis = new PointF(areaRectangle.getRight(), y2);

				if (!chart.getSecondaryValueAxis().isReversed())
				{
					chart.getSecondaryValueAxis().setStart(ptFromAxis);
					chart.getSecondaryValueAxis().setEnd(ptToAxis);
				}
				else
				{
					chart.getSecondaryValueAxis().setStart(ptToAxis);
					chart.getSecondaryValueAxis().setEnd(ptFromAxis);
				}
			}
			else
			{
				float positionForValueAxis2 = 0.0f;
				if (secondarySeries.getType() == 12 || secondarySeries.getType() == 60)
					positionForValueAxis2 = AxisLabelLayout.computeValuePosition(chart.getSecondaryCategoryAxis(), areaRectangle.getX(), areaRectangle.getWidth(), !flagSecondaryGradient);
				else
					positionForValueAxis2 = AxisLabelLayout.computeTickPosition(chart.getSecondaryCategoryAxis(), areaRectangle.getX(), areaRectangle.getWidth(), flagSecondaryGradient, secondaryColl);

				PointF ptFromAxis = new PointF(positionForValueAxis2, areaRectangle.getY());
				PointF ptToAxis = new PointF(positionForValueAxis2, areaRectangle.getBottom());

				if (chart.getSecondaryValueAxis().isReversed())
				{
					chart.getSecondaryValueAxis().setStart(ptFromAxis);
					chart.getSecondaryValueAxis().setEnd(ptToAxis);
				}
				else
				{
					chart.getSecondaryValueAxis().setStart(ptToAxis);
					chart.getSecondaryValueAxis().setEnd(ptFromAxis);
				}
			}
		}

		// Final alignment and category label passes run after every axis has its endpoints. Only
		// then is the chart marked as laid out.
		AxisLabelLayout.alignAllItems(chart);

		AxisLabelLayout.layoutCategoryLabels(chart);

		chart.layoutDone = true;
	}

	/** The series grouped by chart type; no groups when there are no series (an axis group without series). */
	static java.util.List groupSeries(java.util.List series)
	{
		// Raw `List` types are used. Non-empty input goes to `AxisLabelLayout.groupSeries`, and
		// empty input yields a new `ArrayList` rather than the argument. `layoutCells` stores the
		// result back as the primary or secondary groups.
		return series.isEmpty() ? new java.util.ArrayList() : AxisLabelLayout.groupSeries(series);
	}
}
