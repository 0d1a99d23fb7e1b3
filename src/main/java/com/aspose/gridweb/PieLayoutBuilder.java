/*
 * Lays out and draws pie-family charts: plain and exploded pies, concentric doughnut rings in two
 * sizings, pie-of-pie and bar-of-pie, together with their data labels, leader lines and series
 * lines. draw dispatches on the group's chart type code and draws only for the first series of the
 * group. For the plain and exploded pie types, renderPieWithLabels first places every label,
 * shrinking the plot rectangle to leave room and spreading overlapping labels over up to ten
 * rounds; the slices are then filled, outlined and labelled in separate passes. Geometry passes
 * between steps through fields on DataLabel (bounds, anchor, elbow and attach points, angle) and
 * DataPoint (bounds, start and end angles). Two angle conventions run side by side: a clockwise,
 * y-down drawing angle that starts at firstSliceAngle - 90, and a counter-clockwise, y-up angle
 * that starts at 90 - firstSliceAngle and falls as slices are added.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.util.PathBounds;
import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Every member is static and the class holds no per-chart state apart from two static tuning
 * factors, so whatever one pass computes reaches the next pass only through the DataPoint and
 * DataLabel objects.
 */
final class PieLayoutBuilder
{
	// -------------------------------------------------------------------------
	// entry point: draws the pie-type chart group the given series belongs to
	// -------------------------------------------------------------------------
	static void draw(Canvas canvas, Rectangle plotRect, ChartLayoutContext chartContext) throws Exception
	{
		ClassicChartModel model = chartContext.getChart();
		// seriesList holds every series that shares this series' axis group and chart type; only
		// the two ring drawers use it, because they draw all series of the group as concentric
		// rings in a single call.
		List seriesList = model.getChartSet().getGroups(chartContext.getAxisGroup(), chartContext.getType());
		// Drawing happens only when this series is first in its group, so the group is drawn once
		// even though draw runs for each of its series; every later series returns without
		// drawing.
		if (model.getChartSet().indexInGroup(chartContext, chartContext.getAxisGroup(), chartContext.getType()) == 0)
		{
			switch (chartContext.getType())
			{
			case 44:
			{
				// Percent corrections are stored on the labels here, before any label is measured
				// or drawn, because drawLabel adds label.percentCorrection to the ratio when it
				// formats the percentage text.
				PieLayoutBuilder.adjustPercentRounding(chartContext.getPoints());
				// The one-element array lets renderPieWithLabels narrow the plot rectangle to
				// leave room for outside labels; the narrowed rectangle is read back from slot 0
				// and becomes the box the pie is drawn in.
				Rectangle[] plotRef = new Rectangle[] { plotRect };
				PieLayoutBuilder.renderPieWithLabels(canvas, model, plotRef, chartContext);
				Rectangle pieRect = plotRef[0];
				// The plot area takes a fresh copy of the narrowed rectangle, so the frame drawn
				// on the next line sits exactly under the pie before the slices are painted over
				// it.
				model.getPlotArea().bounds = new Rectangle(pieRect.getX(), pieRect.getY(), pieRect.getWidth(), pieRect.getHeight());
				ChartRenderer.drawFrame(canvas, model.getPlotArea());
				PieLayoutBuilder.drawPieSlices(canvas, model, pieRect, chartContext);
				break;
			}
			// Type 46 divides the points between two pies; unlike 44 and 47 it skips percent
			// rounding and the multi-pass label layout, and places its labels itself.
			case 46:
			{
				PieLayoutBuilder.drawNestedPie(canvas, model, plotRect, chartContext);
				break;
			}
			// Types 35 and 36 both draw every series in seriesList as concentric rings; 35 sizes
			// the rings from the full plot width, while 36 first divides the radius by the group's
			// explosion factor.
			case 35:
			{
				PieLayoutBuilder.drawOuterRing(canvas, model, plotRect, seriesList);
				break;
			}
			case 36:
			{
				PieLayoutBuilder.drawInnerRing(canvas, model, plotRect, seriesList);
				break;
			}
			case 47:
			{
				// Type 47 goes through the same rounding, label layout and frame steps as 44 and
				// differs only in drawing every slice at its own exploded offset.
				PieLayoutBuilder.adjustPercentRounding(chartContext.getPoints());
				Rectangle[] plotRef2 = new Rectangle[] { plotRect };
				PieLayoutBuilder.renderPieWithLabels(canvas, model, plotRef2, chartContext);
				Rectangle pieRect = plotRef2[0];
				model.getPlotArea().bounds = new Rectangle(pieRect.getX(), pieRect.getY(), pieRect.getWidth(), pieRect.getHeight());
				ChartRenderer.drawFrame(canvas, model.getPlotArea());
				PieLayoutBuilder.drawExplodedPie(canvas, model, pieRect, chartContext);
				break;
			}
			case 49:
			{
				// Type 49 puts the split-off points into a stacked bar instead of a second pie.
				PieLayoutBuilder.drawBarOfPie(canvas, model, plotRect, chartContext);
				break;
			}
			// Any other type code draws nothing here.
			default:
				break;
			}
		}
	}

	/**
	 * Changes plotRect[0] in place; nothing happens unless the rectangle has a positive width and
	 * height, the context enables the inset and the plot area is auto-sized.
	 */
	static void insetPlotArea(ClassicChartModel model, Rectangle[] plotRect, ChartLayoutContext chartContext)
	{
		if (plotRect[0].getWidth() > 0 && plotRect[0].getHeight() > 0 && chartContext.isPlotInsetEnabled())
		{
			if (model.getPlotArea().isAutoSize())
			{
				// A fixed 9-pixel margin is taken from every side first, so a 200 by 150 rectangle
				// becomes 182 by 132 before the size-based offset below is applied.
				int insetPx = 9;
				plotRect[0].setX(plotRect[0].getX() + insetPx);
				plotRect[0].setY(plotRect[0].getY() + insetPx);
				plotRect[0].setWidth(plotRect[0].getWidth() - 2 * insetPx);
				plotRect[0].setHeight(plotRect[0].getHeight() - 2 * insetPx);
				int offset;
				offset = 0;
				// The size-based offset is driven by the smaller side, the one that limits how
				// large a round pie can be.
				int sizeBase = plotRect[0].getWidth();
				if (plotRect[0].getWidth() > plotRect[0].getHeight())
				{
					sizeBase = plotRect[0].getHeight();
				}
				// Below 80 pixels the offset is negative and gives space back: a side of 60 gives
				// -ceil(20 / 100 * 6) = -ceil(1.2) = -2, so every edge moves out by 2 pixels.
				if (sizeBase < 80)
				{
					offset = -MathUtil.ceiling((double) ((80 - sizeBase) / 100.0F * 6.0F));
				}
				else if (sizeBase < 200)
				{
					// From 80 up to 200 the offset is rounded: a side of 150 gives round(70 / 100
					// * 7) = round(4.9) = 5.
					offset = MathUtil.round((double) ((sizeBase - 80) / 100.0F * 7.0F));
				}
				else
				{
					// From 200 up the offset is rounded up: a side of 300 gives ceil(220 / 100 *
					// 7) = ceil(15.4) = 16.
					offset = MathUtil.ceiling((double) ((sizeBase - 80) / 100.0F * 7.0F));
				}
				// A positive offset shrinks the rectangle on all four sides and a negative one
				// enlarges it; width and height change by twice the offset.
				plotRect[0].setX(plotRect[0].getX() + offset);
				plotRect[0].setY(plotRect[0].getY() + offset);
				plotRect[0].setWidth(plotRect[0].getWidth() - 2 * offset);
				plotRect[0].setHeight(plotRect[0].getHeight() - 2 * offset);
				// Width and height are floored at 10 pixels without moving the origin, so a
				// clamped rectangle grows to the right and downward from its current top-left
				// corner.
				int minSize = 10;
				if (plotRect[0].getWidth() < minSize)
				{
					plotRect[0].setWidth(minSize);
				}
				if (plotRect[0].getHeight() < minSize)
				{
					plotRect[0].setHeight(minSize);
				}
			}
		}
	}

	// Length of a leader line's horizontal segment, as a fraction of the pie radius
	private static float leaderGapFactor = 0.05f;

	// Padding used when testing two data labels for overlap
	private static float overlapPadding = 0.6f;

	// -------------------------------------------------------------------------
	// drawPieSlices
	// -------------------------------------------------------------------------
	private static void drawPieSlices(Canvas canvas, ClassicChartModel model, Rectangle plotRect, ChartLayoutContext chartContext) throws Exception
	{
		// Draws a plain pie in three passes over the points: fills, then borders, then labels with
		// leader lines. plotRect is the rectangle already narrowed by renderPieWithLabels, and the
		// label rectangles come from the DataLabel bounds laid out there.
		int seriesIndex = chartContext.getIndex();

		// compute total absolute value for percentage calculations
		double totalAbsValue = 0.0;
		DataPointList dataPoints = chartContext.getPoints();
		for (int i = 0; i < dataPoints.getCount(); i++)
		{
			// Slices are sized by absolute value, so -20 and 20 give equal wedges; when every
			// value is 0 the total stays 0 and getSweepAngle returns 0 for every slice.
			totalAbsValue += Math.abs(dataPoints.get(i).getValue());
		}

		// currentAngle is the drawing angle used by addPie and addArc, measured clockwise from the
		// positive x axis with y pointing down, so a first-slice angle of 0 gives -90, the top of
		// the circle.
		double currentAngle = chartContext.getFirstSliceAngle() - 90.0F;
		double cumulativeSweep = 0.0;
		// hhh names the same boundary in the counter-clockwise, y-up convention that polarPoint
		// uses: a first-slice angle of 30 gives currentAngle -60 and hhh 60, both the point 30
		// degrees right of the top. hhh falls while currentAngle rises.
		double hhh = 90 - chartContext.getFirstSliceAngle();

		GraphicsPath labelPath = new GraphicsPath();
		ArrayList labelPathList = new ArrayList<>();
		// The radius is divided by 1 plus the series explosion fraction so that exploded slices
		// stay inside the box: a width of 200 with explosion 25 gives 100 / 1.25 = 80.
		double radiusX = plotRect.getWidth() / 2.0 / (1.0F + chartContext.getExplosion() / 100.0F);
		double centerX = plotRect.getX() + plotRect.getWidth() / 2.0;
		double centerY = plotRect.getY() + plotRect.getHeight() / 2.0;

		// Both sides use radiusX, so the pie stays circular and centred even when the plot
		// rectangle is not square.
		RectangleF pieBounds = new RectangleF((float) (centerX - radiusX), (float) (centerY - radiusX), (float) (2.0 * radiusX), (float) (2.0 * radiusX));

		// --- Pass 1: fill all pie slices ---
		for (int i = 0; i < dataPoints.getCount(); i++)
		{
			DataPoint dp = dataPoints.getPoint(i);
			double sweepAngle = PieLayoutBuilder.getSweepAngle(dataPoints.get(i).getValue(), totalAbsValue);

			GraphicsPath slicePath = new GraphicsPath();
			// A zero sweep is drawn as 0.01 degrees, so the wedge and its brush bounds come from a
			// real, if hair-thin, shape; the same substitution is passed to getPieBounds and
			// translateExplodedSlice.
			slicePath.addPie(pieBounds.getX(), pieBounds.getY(), pieBounds.getWidth(), pieBounds.getHeight(), (float) currentAngle, (float) (sweepAngle == 0.0 ? 0.01 : sweepAngle));

			// The brush is sized to the slice's outline bounds, so a gradient or texture fill
			// spans the wedge rather than the whole pie.
			RectangleF fillRect = getPieBounds(pieBounds, (float) currentAngle, (float) (sweepAngle == 0.0 ? 0.01 : sweepAngle));
			Brush fillBrush = FillFactory.createBrush(dp.getArea(), fillRect);
			try
			{
				// The graphics state is saved before translateExplodedSlice multiplies an offset
				// into the canvas transform; the exploded branch restores it right after the fill,
				// so the next slice starts from the untranslated canvas.
				GraphicsState graphicsState = canvas.save();
				PointF labelPos = new PointF((float) centerX, (float) centerY);

				if (dp.getExplosion() > 0.0F)
				{
					// For an exploded slice the label origin becomes the moved centre returned by
					// translateExplodedSlice, whose explosion may already have been reduced so the
					// slice fits inside the chart.
					labelPos = PieLayoutBuilder.translateExplodedSlice(dp, pieBounds, currentAngle, (float) (sweepAngle == 0.0 ? 0.01 : sweepAngle), hhh);
					canvas.fillPath(fillBrush, slicePath);
					// Each slice path is kept twice: merged into labelPath, whose bounds later
					// give the pie centre for leader lines, and listed in labelPathList, which
					// drawLeaderLine passes on as the shapes a leader route is tested against.
					labelPath.addPath(slicePath, false);
					CollectionUtil.add(labelPathList, slicePath);
					canvas.restore(graphicsState);
				}
				else
				{
					canvas.fillPath(fillBrush, slicePath);
					labelPath.addPath(slicePath, false);
					CollectionUtil.add(labelPathList, slicePath);
				}

				// Slice bounds are stored as centre and radius rather than as a rectangle: x and y
				// hold the possibly moved centre, and width and height both hold the radius.
				dp.setBounds(new RectangleF(labelPos.getX(), labelPos.getY(), (float) radiusX, (float) radiusX));
				// Start and end angles are saved in the drawing convention with the unpadded
				// sweep, so a zero-valued point gets equal start and end angles.
				dp.setStartAngle((float) currentAngle);
				dp.setEndAngle((float) (currentAngle + sweepAngle));
			}
			finally
			{
				if (fillBrush != null)
				{
					fillBrush.dispose();
				}
			}

			// Both angle trackers advance by the unpadded sweep, so the 0.01 used for drawing
			// never shifts later slices.
			currentAngle += sweepAngle;
			hhh -= sweepAngle;
		}

		// --- Pass 2: draw slice borders ---
		double currentAngle2 = chartContext.getFirstSliceAngle() - 90.0F;
		double cumulativeSweep2 = 0.0;
		// arcStart carries the start-edge point from one slice to the next; it is computed from
		// the circle only for the first slice.
		PointF arcStart = PointF.empty();
		PointF.empty();
		PointF centerPoint = new PointF((float) centerX, (float) centerY);
		// The border pass restarts both angle trackers from the first-slice angle so its edges
		// line up with the fills from pass 1.
		double hhh2 = 90 - chartContext.getFirstSliceAngle();
		boolean outlineDrawn = false;

		for (int i = 0; i < dataPoints.getCount(); i++)
		{
			DataPoint dp = dataPoints.getPoint(i);
			GraphicsState graphicsState = null;
			Pen borderPen = LineDrawer.createPen(dp.getBorder());
			double sweepAngle;
			PointF arcEnd;
			try
			{
				sweepAngle = PieLayoutBuilder.getSweepAngle(dataPoints.get(i).getValue(), totalAbsValue);

				if (i == 0)
				{
					// The first slice's start edge lies on the circle at hhh2, the y-up angle of
					// the first boundary.
					arcStart = PieLayoutBuilder.polarPoint(centerX, centerY, hhh2, radiusX);
				}

				// The end-edge point is found on the undisplaced circle; when the slice is
				// exploded, the transform set on the next lines moves it together with the arc
				// when the outline is drawn.
				arcEnd = PieLayoutBuilder.polarPoint(centerX, centerY, hhh2 - sweepAngle, radiusX);

				if (dp.getExplosion() > 0.0F)
				{
					// The translation is computed again for the border so the outline moves by
					// exactly the amount applied to the fill; the returned centre is not needed
					// here.
					graphicsState = canvas.save();
					PieLayoutBuilder.translateExplodedSlice(dp, pieBounds, currentAngle2, (float) (sweepAngle == 0.0 ? 0.01 : sweepAngle), hhh2);
				}

				// A zero-valued slice is drawn as a single radius line from the centre to its
				// edge, which here coincides with its start edge.
				if (sweepAngle == 0.0 && dp.getBorder().isVisible())
				{
					canvas.drawLine(borderPen, centerPoint.getX(), centerPoint.getY(), arcEnd.getX(), arcEnd.getY());
				}
				else if (dp.getBorder().isVisible())
				{
					GraphicsPath borderPath = new GraphicsPath();
					// A slice covering the whole circle is outlined by its arc alone, so no radius
					// line runs from the centre to the rim.
					if (sweepAngle == 360.0)
					{
						borderPath.addArc(pieBounds, (float) currentAngle2, (float) sweepAngle);
					}
					else
					{
						// Any other slice is outlined as a closed wedge: centre to start edge,
						// along the arc, then from the end edge back to the centre.
						borderPath.addLine(centerPoint, arcStart);
						borderPath.addArc(pieBounds, (float) currentAngle2, (float) sweepAngle);
						borderPath.addLine(arcEnd, centerPoint);
					}
					canvas.drawPath(borderPen, borderPath);
				}
			}
			finally
			{
				if (borderPen != null)
				{
					borderPen.dispose();
				}
			}

			// The first point whose border is automatic and not exploded paints a one-pixel dot of
			// its border colour at the centre, where all radius lines meet; outlineDrawn limits
			// this to once per pie.
			if (!outlineDrawn && dp.getBorder().isAutomatic() && dp.getExplosion() <= 0.0F)
			{
				// fill a one-pixel dot at the centre
				canvas.fillPie(new SolidBrush(dp.getBorder().getColor()), centerPoint.getX() - 0.5F, centerPoint.getY() - 0.5F, 1.0F, 1.0F, 0.0F, 360.0F);
				outlineDrawn = true;
			}

			// The state is restored only when one was saved for an exploded slice; graphicsState
			// is null otherwise.
			if (dp.getExplosion() > 0.0F)
			{
				canvas.restore(graphicsState);
			}

			currentAngle2 += sweepAngle;
			hhh2 -= sweepAngle;
			// This slice's end edge is the next slice's start edge, so each shared radius line is
			// computed once.
			arcStart = arcEnd;
		}

		// --- Pass 3: draw labels and leader lines ---
		double hhh3 = 90.0F - chartContext.getFirstSliceAngle();
		double currSweep = 0.0;
		MathUtil.clearPoints(new PointF[dataPoints.getCount()]);
		// Pass 3 restarts the y-up angle at hhh3 so each label's direction matches its slice.
		// alpha is the length of a leader line's horizontal elbow, 5 percent of the radius: a
		// radius of 80 gives 4 pixels.
		float alpha = (float) (radiusX * PieLayoutBuilder.leaderGapFactor);
		// The bounds of all slice paths merged together stand in for the pie's box when
		// drawLeaderLine works out the pie centre.
		RectangleF markerBounds = PathBounds.getBounds(labelPath);

		for (int i = 0; i < dataPoints.getCount(); i++)
		{
			DataPoint dp = dataPoints.getPoint(i);
			DataLabel lbl = dp.getDataLabels();
			// Hidden labels are skipped, but the angle still advances at the bottom of the loop so
			// later labels keep the right directions.
			if (lbl.isShown())
			{
				// ratio is the slice's share of the total, used for the percentage text and 0 when
				// the total is 0: 30 out of 120 gives 0.25.
				double ratio = totalAbsValue == 0.0 ? 0.0 : Math.abs(dataPoints.get(i).getValue()) / totalAbsValue;
				double sweepAngle = PieLayoutBuilder.getSweepAngle(dataPoints.get(i).getValue(), totalAbsValue);
				// The slice middle in radians, y-up: with hhh3 at 90 and a 90-degree slice the
				// middle is 45 degrees, pi / 4, up and to the right of the centre.
				double midAngle = (hhh3 - sweepAngle / 2.0) * 3.141592653589793 / 180.0 % 6.283185307179586;
				double localExplosion = dp.getExplosion() / 100.0F;
				// The anchor sits on the slice's outer rim pushed out by the point's own
				// explosion: radius 80 and explosion 10 put it 88 pixels from the centre; y is
				// subtracted because screen y grows downward.
				double dx = (1.0 + localExplosion) * radiusX * Math.cos(midAngle);
				double dy = (1.0 + localExplosion) * radiusX * Math.sin(midAngle);
				lbl.anchor = new PointF((float) (centerX + dx), (float) (centerY - dy));
				// The label rectangle is the one laid out by renderPieWithLabels, possibly moved
				// afterwards by overlap resolution.
				RectangleF labelRect = lbl.bounds;
				PieLayoutBuilder.drawLabel(canvas, model, seriesIndex, i, ratio, labelRect, 0.0);

				// A leader line is drawn only for labels that hold both an elbow and an attach
				// point, that is, labels given leader points during layout and not reset by
				// resolveOverlaps.
				if (chartContext.hasLeaderLines() && !lbl.elbowPoint.isEmpty() && !lbl.attachPoint.isEmpty())
				{
					PieLayoutBuilder.drawLeaderLine(canvas, markerBounds, labelPathList, chartContext.getLeaderLines(), labelRect, lbl.anchor, alpha);
				}
			}
			// The angle advances for every point, whether or not its label was shown.
			hhh3 -= PieLayoutBuilder.getSweepAngle(dataPoints.get(i).getValue(), totalAbsValue);
		}
	}

	// -------------------------------------------------------------------------
	// drawLeaderLine
	// -------------------------------------------------------------------------
	private static void drawLeaderLine(Canvas canvas, RectangleF pieBounds, ArrayList outlineItems, LeaderLineSettings leaderLineSettings, RectangleF labelRect, PointF labelAnchorPt, float minGapLength)
	{
		// Draws a two-segment leader from the label side facing the anchor: a straight elbow of
		// minGapLength, then a segment to the anchor; nothing is drawn when the settings hide
		// leader lines.
		if (!leaderLineSettings.isVisible())
		{
			return; // leader line disabled by settings
		}

		// The pie centre is taken from pieBounds, the bounds of all slice paths, not from the plot
		// rectangle.
		PointF pieCentre = new PointF(pieBounds.getX() + pieBounds.getWidth() / 2.0F, pieBounds.getY() + pieBounds.getHeight() / 2.0F);
		// startPt is a copy of the anchor moved one pixel further from the centre on each axis: an
		// anchor left of and above the centre becomes (x - 1, y - 1). It goes only into the route
		// handed to tryLeaderLine; the drawn line ends at the true anchor.
		PointF startPt = MathUtil.copyPoint(labelAnchorPt);

		// move the start point one pixel away from the pie centre
		if (labelAnchorPt.getX() < pieCentre.getX())
		{
			startPt.setX(startPt.getX() - 1.0F);
		}
		else
		{
			startPt.setX(startPt.getX() + 1.0F);
		}
		if (labelAnchorPt.getY() < pieCentre.getY())
		{
			startPt.setY(startPt.getY() - 1.0F);
		}
		else
		{
			startPt.setY(startPt.getY() + 1.0F);
		}

		// candidate attachment points on the label rectangle sides
		PointF leftCentre = new PointF(labelRect.getLeft(), labelRect.getTop() + labelRect.getHeight() / 2.0F);
		// The midpoint of each label side is a candidate attachment point; the region code decides
		// which sides are tried and in what order.
		PointF topCentre = new PointF(labelRect.getLeft() + labelRect.getWidth() / 2.0F, labelRect.getTop());
		PointF rightCentre = new PointF(labelRect.getRight(), labelRect.getTop() + labelRect.getHeight() / 2.0F);
		PointF bottomCentre = new PointF(labelRect.getLeft() + labelRect.getWidth() / 2.0F, labelRect.getBottom());

		// The region code says where the label lies relative to its anchor; code 0, a label
		// covering its anchor, falls to the default case and gets no line.
		int quadrant = PieLayoutBuilder.getLabelRegion(labelAnchorPt, labelRect);
		// tryLeaderLine receives the three-point route (label side, elbow, start point), the
		// settings and the slice paths; it returns a flag, and this code draws only when the flag
		// is true, using the first pen it put into outPenList.
		ArrayList outPenList = new ArrayList<>();
		boolean flag = false;
		ArrayList ptList = new ArrayList<>();
		PointF.empty();

		// for each region, try the candidate elbow paths in turn
		switch (quadrant)
		{
		// Region 1, label directly to the left: the line leaves the label's right side and runs
		// right by minGapLength to the elbow.
		case 1:
		{
			PointF elbowRight = new PointF(rightCentre.getX() + minGapLength, rightCentre.getY());
			ptList.clear();
			CollectionUtil.add(ptList, rightCentre);
			CollectionUtil.add(ptList, elbowRight);
			CollectionUtil.add(ptList, startPt);
			flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
			// The elbow must not pass the anchor, or the line would fold back on itself: a right
			// side at 100 and a gap of 4 put the elbow at 104, so an anchor at x 102 gets no line.
			if (flag && elbowRight.getX() <= labelAnchorPt.getX())
			{
				GraphicsPath leaderPath = new GraphicsPath();
				leaderPath.addLine(rightCentre, elbowRight);
				leaderPath.addLine(elbowRight, labelAnchorPt);
				canvas.drawPath((Pen) outPenList.get(0), leaderPath);
				leaderPath.dispose();
			}
			break;
		}
		// Region 2, label above and to the left: a route from the right side is tried first; when
		// it is refused or its elbow passes the anchor, a route down from the bottom side is
		// tried.
		case 2:
		{
			PointF elbowRight = new PointF(rightCentre.getX() + minGapLength, rightCentre.getY());
			ptList.clear();
			CollectionUtil.add(ptList, rightCentre);
			CollectionUtil.add(ptList, elbowRight);
			CollectionUtil.add(ptList, startPt);
			flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
			if (flag && elbowRight.getX() <= labelAnchorPt.getX())
			{
				GraphicsPath diagPath = new GraphicsPath();
				diagPath.addLine(rightCentre, elbowRight);
				diagPath.addLine(elbowRight, labelAnchorPt);
				canvas.drawPath((Pen) outPenList.get(0), diagPath);
				diagPath.dispose();
			}
			else
			{
				PointF elbowDown = new PointF(bottomCentre.getX(), bottomCentre.getY() + minGapLength);
				ptList.clear();
				CollectionUtil.add(ptList, bottomCentre);
				CollectionUtil.add(ptList, elbowDown);
				CollectionUtil.add(ptList, startPt);
				flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
				// For a downward elbow the elbow must stay above or level with the anchor.
				if (flag && elbowDown.getY() <= labelAnchorPt.getY())
				{
					GraphicsPath downDiagPath = new GraphicsPath();
					downDiagPath.addLine(bottomCentre, elbowDown);
					downDiagPath.addLine(elbowDown, labelAnchorPt);
					canvas.drawPath((Pen) outPenList.get(0), downDiagPath);
					downDiagPath.dispose();
				}
			}
			break;
		}
		// Region 3, label directly above: only the route down from the bottom side is tried.
		case 3:
		{
			PointF elbowDown = new PointF(bottomCentre.getX(), bottomCentre.getY() + minGapLength);
			ptList.clear();
			CollectionUtil.add(ptList, bottomCentre);
			CollectionUtil.add(ptList, elbowDown);
			CollectionUtil.add(ptList, startPt);
			flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
			if (flag && elbowDown.getY() <= labelAnchorPt.getY())
			{
				GraphicsPath downPath = new GraphicsPath();
				downPath.addLine(bottomCentre, elbowDown);
				downPath.addLine(elbowDown, labelAnchorPt);
				canvas.drawPath((Pen) outPenList.get(0), downPath);
				downPath.dispose();
			}
			break;
		}
		// Region 4, label above and to the right: the left side is tried first, then the bottom
		// side.
		case 4:
		{
			PointF elbowLeft = new PointF(leftCentre.getX() - minGapLength, leftCentre.getY());
			ptList.clear();
			CollectionUtil.add(ptList, leftCentre);
			CollectionUtil.add(ptList, elbowLeft);
			CollectionUtil.add(ptList, startPt);
			flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
			// For a leftward elbow the elbow must stay at or to the right of the anchor.
			if (flag && elbowLeft.getX() >= labelAnchorPt.getX())
			{
				GraphicsPath leftDiagPath = new GraphicsPath();
				leftDiagPath.addLine(leftCentre, elbowLeft);
				leftDiagPath.addLine(elbowLeft, labelAnchorPt);
				canvas.drawPath((Pen) outPenList.get(0), leftDiagPath);
				leftDiagPath.dispose();
			}
			else
			{
				PointF elbowDown = new PointF(bottomCentre.getX(), bottomCentre.getY() + minGapLength);
				ptList.clear();
				CollectionUtil.add(ptList, bottomCentre);
				CollectionUtil.add(ptList, elbowDown);
				CollectionUtil.add(ptList, startPt);
				flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
				if (flag && elbowDown.getY() <= labelAnchorPt.getY())
				{
					GraphicsPath downLeftPath = new GraphicsPath();
					downLeftPath.addLine(bottomCentre, elbowDown);
					downLeftPath.addLine(elbowDown, labelAnchorPt);
					canvas.drawPath((Pen) outPenList.get(0), downLeftPath);
					downLeftPath.dispose();
				}
			}
			break;
		}
		// Region 5, label directly to the right: only the left side is tried.
		case 5:
		{
			PointF elbowLeft = new PointF(leftCentre.getX() - minGapLength, leftCentre.getY());
			ptList.clear();
			CollectionUtil.add(ptList, leftCentre);
			CollectionUtil.add(ptList, elbowLeft);
			CollectionUtil.add(ptList, startPt);
			flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
			if (flag && elbowLeft.getX() >= labelAnchorPt.getX())
			{
				GraphicsPath leftPath = new GraphicsPath();
				leftPath.addLine(leftCentre, elbowLeft);
				leftPath.addLine(elbowLeft, labelAnchorPt);
				canvas.drawPath((Pen) outPenList.get(0), leftPath);
				leftPath.dispose();
			}
			break;
		}
		// Region 6, label below and to the right: the left side first, then a route up from the
		// top side.
		case 6:
		{
			PointF elbowLeft = new PointF(leftCentre.getX() - minGapLength, leftCentre.getY());
			ptList.clear();
			CollectionUtil.add(ptList, leftCentre);
			CollectionUtil.add(ptList, elbowLeft);
			CollectionUtil.add(ptList, startPt);
			flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
			if (flag && elbowLeft.getX() >= labelAnchorPt.getX())
			{
				GraphicsPath leftDiagPath = new GraphicsPath();
				leftDiagPath.addLine(leftCentre, elbowLeft);
				leftDiagPath.addLine(elbowLeft, labelAnchorPt);
				canvas.drawPath((Pen) outPenList.get(0), leftDiagPath);
				leftDiagPath.dispose();
			}
			else
			{
				PointF elbowUp = new PointF(topCentre.getX(), topCentre.getY() - minGapLength);
				ptList.clear();
				CollectionUtil.add(ptList, topCentre);
				CollectionUtil.add(ptList, elbowUp);
				CollectionUtil.add(ptList, startPt);
				flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
				// For an upward elbow the elbow must stay below or level with the anchor.
				if (flag && elbowUp.getY() >= labelAnchorPt.getY())
				{
					GraphicsPath upLeftPath = new GraphicsPath();
					upLeftPath.addLine(topCentre, elbowUp);
					upLeftPath.addLine(elbowUp, labelAnchorPt);
					canvas.drawPath((Pen) outPenList.get(0), upLeftPath);
					upLeftPath.dispose();
				}
			}
			break;
		}
		// Region 7, label directly below: only the route up from the top side is tried.
		case 7:
		{
			PointF elbowUp = new PointF(topCentre.getX(), topCentre.getY() - minGapLength);
			ptList.clear();
			CollectionUtil.add(ptList, topCentre);
			CollectionUtil.add(ptList, elbowUp);
			CollectionUtil.add(ptList, startPt);
			flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
			if (flag && elbowUp.getY() >= labelAnchorPt.getY())
			{
				GraphicsPath upPath = new GraphicsPath();
				upPath.addLine(topCentre, elbowUp);
				upPath.addLine(elbowUp, labelAnchorPt);
				canvas.drawPath((Pen) outPenList.get(0), upPath);
				upPath.dispose();
			}
			break;
		}
		// Region 8, label below and to the left: the right side first, then the top side.
		case 8:
		{
			PointF elbowRight2 = new PointF(rightCentre.getX() + minGapLength, rightCentre.getY());
			ptList.clear();
			CollectionUtil.add(ptList, rightCentre);
			CollectionUtil.add(ptList, elbowRight2);
			CollectionUtil.add(ptList, startPt);
			flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
			if (flag && elbowRight2.getX() <= labelAnchorPt.getX())
			{
				GraphicsPath rightPath = new GraphicsPath();
				rightPath.addLine(rightCentre, elbowRight2);
				rightPath.addLine(elbowRight2, labelAnchorPt);
				canvas.drawPath((Pen) outPenList.get(0), rightPath);
				rightPath.dispose();
			}
			else
			{
				PointF elbowUp2 = new PointF(topCentre.getX(), topCentre.getY() - minGapLength);
				ptList.clear();
				CollectionUtil.add(ptList, topCentre);
				CollectionUtil.add(ptList, elbowUp2);
				CollectionUtil.add(ptList, startPt);
				flag = BarSpacing.tryLeaderLine(canvas, ptList, leaderLineSettings, outlineItems, outPenList);
				if (flag && elbowUp2.getY() >= labelAnchorPt.getY())
				{
					GraphicsPath upRightPath = new GraphicsPath();
					upRightPath.addLine(topCentre, elbowUp2);
					upRightPath.addLine(elbowUp2, labelAnchorPt);
					canvas.drawPath((Pen) outPenList.get(0), upRightPath);
					upRightPath.dispose();
				}
			}
			break;
		}
		default:
			break;
		}

		// The pen in outPenList is released once after the switch, whether or not a line was
		// drawn.
		if (outPenList.size() > 0 && outPenList.get(0) != null)
		{
			((Pen) outPenList.get(0)).release();
		}
		Object releasedPath = null;
	}

	// -------------------------------------------------------------------------
	// determine where a label lies relative to its anchor point
	// -------------------------------------------------------------------------
	private static int getLabelRegion(PointF labelAnchorPt, RectangleF labelRect)
	{
		// Returns 1 to 8 for the eight places around the anchor and 0 when the label spans it on
		// both axes. Comparisons are strict, so a label whose edge equals the anchor's x counts as
		// neither left nor right: anchor (100, 100) and a label from x 20 to 80 and y 40 to 60
		// give 2.
		int quadrant = 0;

		if (labelRect.getRight() < labelAnchorPt.getX())
		{
			// label is to the left of the anchor
			if (labelRect.getBottom() < labelAnchorPt.getY())
			{
				quadrant = 2; // above-left
			}
			else if (labelRect.getTop() > labelAnchorPt.getY())
			{
				quadrant = 8; // below-left
			}
			else
			{
				quadrant = 1; // directly left
			}
		}
		else if (labelRect.getLeft() > labelAnchorPt.getX())
		{
			// label is to the right of the anchor
			if (labelRect.getBottom() < labelAnchorPt.getY())
			{
				quadrant = 4; // above-right
			}
			else if (labelRect.getTop() > labelAnchorPt.getY())
			{
				quadrant = 6; // below-right
			}
			else
			{
				quadrant = 5; // directly right
			}
		}
		else
		{
			// label is directly above or below the anchor
			if (labelRect.getBottom() < labelAnchorPt.getY())
			{
				quadrant = 3; // directly above
			}
			else if (labelRect.getTop() > labelAnchorPt.getY())
			{
				quadrant = 7; // directly below
			}
			else
			{
				quadrant = 0; // label covers the anchor
			}
		}

		return quadrant;
	}

	// -------------------------------------------------------------------------
	// polar-to-cartesian helper (screen y axis points down, so the sine is subtracted)
	// -------------------------------------------------------------------------
	private static PointF polarPoint(double centreX, double centreY, double angle, double radius)
	{
		// Degrees are turned into radians reduced modulo a full turn; angle 90 with radius 10
		// gives (centreX, centreY - 10), straight above the centre on screen.
		double radAngle = angle * 3.141592653589793 / 180.0 % 6.283185307179586;
		double x = radius * Math.cos(radAngle);
		double y = radius * Math.sin(radAngle);
		return new PointF((float) (centreX + x), (float) (centreY - y));
	}

	// -------------------------------------------------------------------------
	// check whether a rectangle lies within a frame
	// -------------------------------------------------------------------------
	private static boolean isInsideFrame(RectangleF innerRect, Rectangle frame)
	{
		// The integer frame is converted to floats so both rectangles are compared through the
		// same edge accessors.
		return isInside(innerRect, new RectangleF(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight()));
	}

	// -------------------------------------------------------------------------
	// check that innerRect lies within outerRect
	// -------------------------------------------------------------------------
	private static boolean isInside(RectangleF innerRect, RectangleF outerRect)
	{
		// Edges are inclusive, so a rectangle that touches the frame's border still counts as
		// inside.
		if (innerRect.getLeft() >= outerRect.getLeft() && innerRect.getRight() <= outerRect.getRight() && innerRect.getTop() >= outerRect.getTop() && innerRect.getBottom() <= outerRect.getBottom())
		{
			return true;
		}
		return false;
	}

	// -------------------------------------------------------------------------
	// reduce the slice explosion until the exploded slice fits inside the chart,
	// then translate the canvas by the resulting offset
	// -------------------------------------------------------------------------
	private static PointF translateExplodedSlice(DataPoint dp, RectangleF sliceBounds, double startAngle, double sweepAngle, double sliceMidAngle) throws Exception
	{
		// The slice must fit inside the whole chart, a rectangle from (0, 0) to the model's width
		// and height, not merely inside the plot area.
		ClassicChartModel model = dp.getChart();
		Canvas canvas = model.getCanvas();
		Rectangle chartFrame = new Rectangle(0, 0, model.getWidth(), model.getHeight());
		// expandPct starts at the point's explosion percentage and is stepped toward 0 one percent
		// at a time until the slice fits.
		float expandPct = dp.getExplosion();

		double centerX = sliceBounds.getX() + sliceBounds.getWidth() / 2.0;
		double centerY = sliceBounds.getY() + sliceBounds.getHeight() / 2.0;
		// sliceBounds is the square pie box, so half its width is the radius.
		double radius = sliceBounds.getWidth() / 2.0;

		// The moved centre lies along sliceMidAngle - sweepAngle / 2, the slice middle when
		// callers pass the y-up start angle, at radius * expandPct / 100: radius 80 and 25 percent
		// shift it 20 pixels.
		PointF slicePos = polarPoint(centerX, centerY, sliceMidAngle - sweepAngle / 2.0, radius * expandPct / 100.0);
		// hitRect is the outline bounds of this one slice drawn around the moved centre; the rest
		// of the pie is not tested.
		RectangleF hitRect = getPieBounds(new RectangleF((float) (slicePos.getX() - radius), (float) (slicePos.getY() - radius), sliceBounds.getWidth(), sliceBounds.getHeight()), startAngle, sweepAngle);

		if (expandPct > 0.0F)
		{
			// Each round lowers the explosion by 1 percent and recomputes the shift; the loop ends
			// once the slice fits or expandPct reaches 0 or below, so it runs at most about
			// expandPct rounds. With radius 80, 25 percent that first fits at 18 ends with a
			// 14.4-pixel shift.
			for (; !PieLayoutBuilder.isInsideFrame(hitRect, chartFrame) && expandPct > 0.0F; hitRect = getPieBounds(new RectangleF((float) (slicePos.getX() - radius), (float) (slicePos.getY() - radius), sliceBounds.getWidth(), sliceBounds.getHeight()), startAngle, sweepAngle))
			{
				expandPct -= 1.0F;
				slicePos = polarPoint(centerX, centerY, sliceMidAngle - sweepAngle / 2.0, radius * expandPct / 100.0);
			}
		}
		else
		{
			// A negative explosion is stepped up toward 0 in the same way.
			for (; !PieLayoutBuilder.isInsideFrame(hitRect, chartFrame) && expandPct < 0.0F; hitRect = getPieBounds(new RectangleF((float) (slicePos.getX() - radius), (float) (slicePos.getY() - radius), sliceBounds.getWidth(), sliceBounds.getHeight()), startAngle, sweepAngle))
			{
				expandPct += 1.0F;
				slicePos = polarPoint(centerX, centerY, sliceMidAngle - sweepAngle / 2.0, radius * expandPct / 100.0);
			}
		}

		// The shift is rounded to whole pixels and multiplied into the canvas transform; callers
		// save the graphics state before the call and restore it after drawing, or all later
		// drawing would stay shifted.
		AffineMatrix transform = new AffineMatrix();
		float dx = (float) (slicePos.getX() - centerX);
		float dy = (float) (slicePos.getY() - centerY);
		transform.translate(MathUtil.roundToPixel(dx), MathUtil.roundToPixel(dy));
		canvas.multiplyTransform(transform);

		// The unrounded moved centre is returned so callers can record it in the point's bounds.
		return slicePos;
	}

	// -------------------------------------------------------------------------
	// drawExplodedPie  (every slice moved out from the centre by its explosion)
	// -------------------------------------------------------------------------
	private static void drawExplodedPie(Canvas canvas, ClassicChartModel model, Rectangle plotRect, ChartLayoutContext chartContext) throws Exception
	{
		// Fills and outlines each slice at its own exploded offset in one pass, then draws labels
		// and leader lines in a second. The offset is built into each slice's geometry instead of
		// the canvas transform, so unlike drawPieSlices the explosion is not reduced to fit the
		// chart.
		model.getChartSet();
		int seriesIndex = chartContext.getIndex();

		double totalAbsValue = 0.0;
		DataPointList dataPoints = chartContext.getPoints();
		for (int i = 0; i < dataPoints.getCount(); i++)
		{
			totalAbsValue += Math.abs(dataPoints.get(i).getValue());
		}

		double cx = plotRect.getX() + plotRect.getWidth() / 2.0;
		double cy = plotRect.getY() + plotRect.getHeight() / 2.0;

		double currentAngle = chartContext.getFirstSliceAngle() - 90.0F;
		double cumulativeSweep = 0.0;
		double hhh = 90.0F - chartContext.getFirstSliceAngle();
		GraphicsPath allPaths = new GraphicsPath();
		ArrayList outPenList = new ArrayList<>();
		// The shared radius leaves room for the series explosion exactly as in drawPieSlices.
		double outerRadius = plotRect.getWidth() / 2.0 / (1.0F + chartContext.getExplosion() / 100.0F);

		// --- Pass 1: fill all slices ---
		for (int i = 0; i < dataPoints.getCount(); i++)
		{
			dataPoints.getPoint(i).getDataLabels();
			double sweepAngle = PieLayoutBuilder.getSweepAngle(dataPoints.get(i).getValue(), totalAbsValue);
			// midAngle is the slice middle in radians in the y-up convention, used to push the
			// slice outward.
			double midAngle = (hhh - sweepAngle / 2.0) * 3.141592653589793 / 180.0 % 6.283185307179586;
			DataPoint dp = dataPoints.getPoint(i);

			// apply explode offset for this slice
			double explosionOffset = outerRadius * (dp.getExplosion() / 100.0F);
			double dxOffset = explosionOffset * Math.cos(midAngle);
			double dyOffset = explosionOffset * Math.sin(midAngle);
			double sliceOffsetX = cx + dxOffset;
			double sliceOffsetY = cy - dyOffset;

			RectangleF sliceBounds = new RectangleF((float) (sliceOffsetX - outerRadius), (float) (sliceOffsetY - outerRadius), (float) (2.0 * outerRadius), (float) (2.0 * outerRadius));
			// A zero sweep is widened to 0.001 degrees before drawing, and the widened value also
			// advances currentAngle and hhh at the bottom of the loop.
			if (sweepAngle == 0.0)
			{
				sweepAngle = 0.001;
			}

			GraphicsPath slicePath = new GraphicsPath();
			slicePath.addPie(sliceBounds.getX(), sliceBounds.getY(), sliceBounds.getWidth(), sliceBounds.getHeight(), (float) currentAngle, (float) sweepAngle);

			RectangleF fillRect = getPieBounds(sliceBounds, (float) currentAngle, (float) sweepAngle);
			Brush fillBrush = FillFactory.createBrush(dp.getArea(), fillRect);
			try
			{
				canvas.fillPath(fillBrush, slicePath);
			}
			finally
			{
				if (fillBrush != null)
				{
					fillBrush.dispose();
				}
			}

			// allPaths supplies the bounds whose centre drawLeaderLine treats as the pie centre,
			// and outPenList collects the slice paths that drawLeaderLine passes to tryLeaderLine.
			allPaths.addPath(slicePath, false);
			CollectionUtil.add(outPenList, slicePath);

			// Each outline is drawn right after its own fill, slice by slice.
			Pen borderPen = LineDrawer.createPen(dp.getBorder());
			try
			{
				canvas.drawPath(borderPen, slicePath);
			}
			finally
			{
				if (borderPen != null)
				{
					borderPen.dispose();
				}
			}

			// As in drawPieSlices, bounds hold the moved centre in x and y and the radius in width
			// and height.
			dp.setBounds(new RectangleF((float) sliceOffsetX, (float) sliceOffsetY, (float) outerRadius, (float) outerRadius));
			dp.setStartAngle((float) currentAngle);
			dp.setEndAngle((float) (currentAngle + sweepAngle));

			currentAngle += sweepAngle;
			hhh -= sweepAngle;
		}

		// --- Pass 2: draw labels and leader lines ---
		double labelAngle = 90.0F - chartContext.getFirstSliceAngle();
		RectangleF markerBounds = PathBounds.getBounds(allPaths);

		for (int i = 0; i < dataPoints.getCount(); i++)
		{
			DataPoint dp = dataPoints.getPoint(i);
			DataLabel lbl = dp.getDataLabels();
			double ratio = totalAbsValue == 0.0 ? 0.0 : Math.abs(dp.getValue()) / totalAbsValue;
			double sweepAngle = PieLayoutBuilder.getSweepAngle(dataPoints.get(i).getValue(), totalAbsValue);
			// Here the angle is reduced modulo 360 in degrees before conversion to radians, and
			// the radians are kept in lbl.angle.
			double midAngle = (labelAngle - sweepAngle / 2.0) % 360.0 * 3.141592653589793 / 180.0;
			lbl.angle = midAngle;
			double localExplosion = dp.getExplosion() / 100.0F;
			double dxOffset = (1.0 + localExplosion) * outerRadius * Math.cos(midAngle);
			double dyOffset = (1.0 + localExplosion) * outerRadius * Math.sin(midAngle);
			double sliceOffsetX = cx + dxOffset;
			double sliceOffsetY = cy - dyOffset;

			// The label rectangle is the one laid out by renderPieWithLabels and possibly moved by
			// overlap resolution.
			RectangleF labelRect = lbl.bounds;
			PieLayoutBuilder.drawLabel(canvas, model, seriesIndex, i, ratio, labelRect, 0.0);
			// The anchor, on the rim of the exploded slice, is set after the label is drawn and is
			// used only for the leader line.
			lbl.anchor = new PointF((float) sliceOffsetX, (float) sliceOffsetY);

			// The elbow length is 5 percent of the radius; it is recomputed for each point though
			// its value does not change.
			float alpha = (float) (outerRadius * PieLayoutBuilder.leaderGapFactor);
			// Leader lines are tried only when the series has them and the label's position code
			// is 9 or 0.
			if (chartContext.hasLeaderLines() && (lbl.getPosition() == 9 || lbl.getPosition() == 0))
			{
				PieLayoutBuilder.drawLeaderLine(canvas, markerBounds, outPenList, chartContext.getLeaderLines(), labelRect, lbl.anchor, alpha);
			}

			// labelAngle moves clockwise by this slice's sweep.
			labelAngle -= sweepAngle;
		}
	}

	// -------------------------------------------------------------------------
	// findSliceIndex  — returns the 0-based index of the slice that contains angle
	// -------------------------------------------------------------------------
	private static int findSliceIndex(double[] startAngles, double[] sweepAngles, double angle)
	{
		// Returns the first slice whose range, start excluded and end included, holds the angle in
		// degrees: starts {0, 120} with sweeps {120, 240} give 0 for angle 120 and 1 for angle
		// 121.
		for (int i = 0; i < startAngles.length; i++)
		{
			if (angle > startAngles[i] % 360.0 && angle <= startAngles[i] + sweepAngles[i] % 360.0)
			{
				return i;
			}
		}
		// A second pass adds 360 so a slice whose range runs past 360 still matches a small angle:
		// start 300 and sweep 120 cover angle 30 as 390.
		double wrappedAngle = angle + 360.0;
		for (int i = 0; i < startAngles.length; i++)
		{
			if (wrappedAngle > startAngles[i] % 360.0 && wrappedAngle <= startAngles[i] + sweepAngles[i] % 360.0)
			{
				return i;
			}
		}
		// When no slice matches, the first slice is returned.
		return 0;
	}

	// -------------------------------------------------------------------------
	// drawNestedPie  (pie of pie: the second pie shows the split-off points)
	// -------------------------------------------------------------------------
	private static void drawNestedPie(Canvas canvas, ClassicChartModel model, Rectangle plotRect, ChartLayoutContext chartContext) throws Exception
	{
		// Draws two pies side by side: the first holds the points that stay plus one aggregate
		// slice standing for all split-off points, the second holds the split-off points. It then
		// draws the lines joining them and the labels of both pies; radii come from the model.
		int firstPieRadius = model.getPieRadius();
		int secondPieRadius = model.getSecondPieRadius();
		model.getGap();
		DataPoint totalPoint = chartContext.getOtherPoint();

		// first pie centre X/Y
		int outerCentreX = plotRect.getX() + firstPieRadius;
		// The first pie touches the plot's left edge and the second its right edge, both centred
		// vertically in the plot.
		int outerCentreY = plotRect.getY() + plotRect.getHeight() / 2;

		// second pie centre X/Y
		int innerCentreX = plotRect.getX() + plotRect.getWidth() - secondPieRadius;
		int innerCentreY = plotRect.getY() + plotRect.getHeight() / 2;

		model.getChartSet();
		int seriesIndex = chartContext.getIndex();

		DataPointList dataPoints = chartContext.getPoints();
		int count = dataPoints.getCount();

		// Values are stored as absolute values in parallel with their points; outerTotal and
		// innerTotal sum only the points assigned to each pie until the aggregate entry is added.
		ArrayList outerValues = new ArrayList<>();
		ArrayList innerValues = new ArrayList<>();
		ArrayList outerDataPoints = new ArrayList<>();
		ArrayList innerDataPoints = new ArrayList<>();
		double outerTotal = 0.0;
		double innerTotal = 0.0;

		// total absolute value across all points
		double absTotal = 0.0;
		// absTotal, the sum over all points, drives split type 3 and the percentages shown in
		// labels on both pies.
		for (int i = 0; i < count; i++)
		{
			absTotal += Math.abs(dataPoints.get(i).getValue());
		}

		// assign each data point to the first or the second pie based on the split settings
		if (chartContext.getSplitType() == 4)
		{
			// Split type 4 sends the points listed in getSplitIndexes to the second pie: with
			// indexes {2, 5}, points 2 and 5 go there and every other point stays.
			for (int i = 0; i < count; i++)
			{
				int arrLen = 0;
				// The scan stops at the first matching entry, so an index listed twice still moves
				// its point once; when nothing matches, arrLen ends equal to the array length.
				while (chartContext.getSplitIndexes() != null && arrLen < chartContext.getSplitIndexes().length)
				{
					if (i != chartContext.getSplitIndexes()[arrLen])
					{
						arrLen++;
						continue;
					}
					dataPoints.getPoint(i).inSecondPlot = true;
					CollectionUtil.add(innerDataPoints, dataPoints.get(i));
					CollectionUtil.add(innerValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					innerTotal += Math.abs(dataPoints.get(i).getValue());
					break;
				}
				// A point stays in the first pie when the index list is null or empty, or when the
				// scan ran off its end without a match.
				if (chartContext.getSplitIndexes() == null || chartContext.getSplitIndexes().length == 0 || arrLen == chartContext.getSplitIndexes().length)
				{
					CollectionUtil.add(outerDataPoints, dataPoints.get(i));
					CollectionUtil.add(outerValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					outerTotal += Math.abs(dataPoints.get(i).getValue());
				}
			}
		}
		else if (chartContext.getSplitType() == 3)
		{
			// Split type 3 compares each point's signed share of the absolute total, in percent,
			// with the split value: values 50, 30, 15 and 5 with a split of 10 move only the 5.
			// When every value is 0 the share is NaN, the comparison fails and every point goes to
			// the second pie.
			for (int i = 0; i < count; i++)
			{
				if (dataPoints.get(i).getValue() / absTotal * 100.0 >= chartContext.getSplitValue())
				{
					CollectionUtil.add(outerDataPoints, dataPoints.get(i));
					CollectionUtil.add(outerValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					outerTotal += Math.abs(dataPoints.get(i).getValue());
				}
				else
				{
					dataPoints.getPoint(i).inSecondPlot = true;
					CollectionUtil.add(innerDataPoints, dataPoints.get(i));
					CollectionUtil.add(innerValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					innerTotal += Math.abs(dataPoints.get(i).getValue());
				}
			}
		}
		else if (chartContext.getSplitType() == 2)
		{
			// Split type 2 compares the signed value itself with the split value, so a negative
			// value goes to the second pie for any positive split value.
			for (int i = 0; i < count; i++)
			{
				if (dataPoints.get(i).getValue() >= chartContext.getSplitValue())
				{
					CollectionUtil.add(outerDataPoints, dataPoints.get(i));
					CollectionUtil.add(outerValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					outerTotal += Math.abs(dataPoints.get(i).getValue());
				}
				else
				{
					dataPoints.getPoint(i).inSecondPlot = true;
					CollectionUtil.add(innerDataPoints, dataPoints.get(i));
					CollectionUtil.add(innerValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					innerTotal += Math.abs(dataPoints.get(i).getValue());
				}
			}
		}
		else
		{
			// last N points, or the last third by default
			int last;
			// Split type 1 moves the last N points, N being the split value cut to an int and
			// capped at the point count; any other type moves the last third, rounded: 10 points
			// move round(3.33) = 3, points 7 to 9.
			if (chartContext.getSplitType() == 1)
			{
				last = (int) chartContext.getSplitValue();
				if (last > count)
				{
					last = count;
				}
			}
			else
			{
				last = MathUtil.round((double) (count / 3.0F));
			}

			for (int i = 0; i < count; i++)
			{
				if (i < count - last)
				{
					CollectionUtil.add(outerDataPoints, dataPoints.get(i));
					CollectionUtil.add(outerValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					outerTotal += Math.abs(dataPoints.get(i).getValue());
				}
				else
				{
					dataPoints.getPoint(i).inSecondPlot = true;
					CollectionUtil.add(innerDataPoints, dataPoints.get(i));
					CollectionUtil.add(innerValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					innerTotal += Math.abs(dataPoints.get(i).getValue());
				}
			}
		}

		// the first slice of the first pie stands for the split-off points
		if (innerValues.size() == 0)
		{
			// Entry 0 of the first pie is always the aggregate slice, tied to the context's other
			// point; with an empty second pie it holds 0, so indexes stay aligned and the
			// zero-value check below skips drawing it.
			outerValues.add(0, Double.valueOf(0.0));
			outerDataPoints.add(0, totalPoint);
		}
		else
		{
			outerValues.add(0, Double.valueOf(innerTotal));
			outerTotal += innerTotal;
			outerDataPoints.add(0, totalPoint);
		}

		// The first pie starts at minus half the aggregate's sweep so the aggregate is centred on
		// 0 degrees, facing the second pie: an aggregate of 25 in an outer total of 100 sweeps 90
		// degrees and starts at -45.
		double startAngle = outerTotal == 0.0 ? 0.0 : -Math.abs(((Double) outerValues.get(0)).doubleValue()) / outerTotal * 360.0 / 2.0;
		// With the aggregate as the only entry the start is 0.
		if (outerValues.size() == 1)
		{
			startAngle = 0.0;
		}
		double startAngle2 = 0.0;
		// Both pies divide their radius by 1 plus the series explosion fraction.
		double outerRadius = (double) firstPieRadius / (1.0F + chartContext.getExplosion() / 100.0F);
		RectangleF outerBounds = new RectangleF((float) (outerCentreX - outerRadius), (float) (outerCentreY - outerRadius), (float) (2.0 * outerRadius), (float) (2.0 * outerRadius));

		// --- Fill the first pie ---
		double alphaChange = -startAngle;
		// alphaChange, set just above, is the same boundary in the y-up convention that
		// translateExplodedSlice expects: 45 for a start of -45. Zero-valued entries are skipped
		// and get no bounds or angles.
		for (int i = 0; i < outerValues.size(); i++)
		{
			if (((Double) outerValues.get(i)).doubleValue() != 0.0)
			{
				if (i == 0)
				{
					// The aggregate slice takes palette colour number count, the index right after
					// the last point's.
					Color fg = model.getPalette(chartContext.getPaletteIndex()).getColor(count);
					if (totalPoint != null)
					{
						totalPoint.getArea().setForegroundColor(fg);
					}
				}

				DataPoint dp = (DataPoint) outerDataPoints.get(i);
				double sweepAngle = PieLayoutBuilder.getSweepAngle(((Double) outerValues.get(i)).doubleValue(), outerTotal);
				if (sweepAngle == 0.0)
				{
					sweepAngle = 0.001;
				}

				PointF slicePos = new PointF(outerCentreX, outerCentreY);
				GraphicsState graphicsState = null;
				// An exploded slice is filled through a shifted transform that is restored right
				// after the fill.
				if (dp.getExplosion() > 0.0F)
				{
					graphicsState = canvas.save();
					slicePos = PieLayoutBuilder.translateExplodedSlice(dp, outerBounds, startAngle, (float) (sweepAngle == 0.0 ? 0.01 : sweepAngle), alphaChange);
				}

				GraphicsPath slicePath = new GraphicsPath();
				slicePath.addPie(outerBounds.getX(), outerBounds.getY(), outerBounds.getWidth(), outerBounds.getHeight(), (float) startAngle, (float) sweepAngle);

				RectangleF fillRect = getPieBounds(outerBounds, (float) startAngle, (float) sweepAngle);
				Brush fillBrush = FillFactory.createBrush(dp.getArea(), fillRect);
				canvas.fillPath(fillBrush, slicePath);
				if (fillBrush != null)
				{
					fillBrush.release();
				}

				if (dp.getExplosion() > 0.0F)
				{
					canvas.restore(graphicsState);
				}

				// Bounds hold the possibly moved centre and the radius, as in the other pie
				// drawers.
				dp.setBounds(new RectangleF(slicePos.getX(), slicePos.getY(), outerBounds.getWidth() / 2.0F, outerBounds.getHeight() / 2.0F));
				dp.setStartAngle((float) startAngle);
				dp.setEndAngle((float) (startAngle + sweepAngle));

				startAngle += sweepAngle;
				alphaChange -= sweepAngle;
			}
		}

		// --- Draw the first pie's borders ---
		startAngle2 = outerTotal == 0.0 ? 0.0 : -Math.abs(((Double) outerValues.get(0)).doubleValue()) / outerTotal * 360.0 / 2.0;
		if (outerValues.size() == 1)
		{
			startAngle2 = 0.0;
		}
		// The border pass recomputes the same starting angle, so outlines sit exactly on the
		// fills.
		double currentAngle2 = -startAngle2;
		for (int i = 0; i < outerValues.size(); i++)
		{
			if (((Double) outerValues.get(i)).doubleValue() != 0.0)
			{
				DataPoint dp = (DataPoint) outerDataPoints.get(i);
				Pen borderPen = LineDrawer.createPen(dp.getBorder());
				double sweepAngle = PieLayoutBuilder.getSweepAngle(((Double) outerValues.get(i)).doubleValue(), outerTotal);
				if (sweepAngle == 0.0)
				{
					sweepAngle = 0.001;
				}

				GraphicsState graphicsState = null;
				if (dp.getExplosion() > 0.0F)
				{
					graphicsState = canvas.save();
					PieLayoutBuilder.translateExplodedSlice(dp, outerBounds, startAngle2, (float) (sweepAngle == 0.0 ? 0.01 : sweepAngle), currentAngle2);
				}

				GraphicsPath borderPath = new GraphicsPath();
				// A full-circle slice is outlined by its arc only; every other slice by its closed
				// wedge.
				if (sweepAngle == 360.0)
				{
					borderPath.addArc(outerBounds, (float) startAngle2, (float) sweepAngle);
				}
				else
				{
					borderPath.addPie(outerBounds.getX(), outerBounds.getY(), outerBounds.getWidth(), outerBounds.getHeight(), (float) startAngle2, (float) sweepAngle);
				}
				canvas.drawPath(borderPen, borderPath);

				if (dp.getExplosion() > 0.0F)
				{
					canvas.restore(graphicsState);
				}

				if (borderPen != null)
				{
					borderPen.release();
				}

				startAngle2 += sweepAngle;
				currentAngle2 -= sweepAngle;
			}
		}

		// --- Fill the second pie ---
		double innerStart = outerTotal == 0.0 ? 0.0 : Math.abs(((Double) outerValues.get(0)).doubleValue()) / outerTotal * 360.0 / 2.0;
		if (outerValues.size() == 1)
		{
			innerStart = 0.0;
		}
		double innerRadius = (double) secondPieRadius / (1.0F + chartContext.getExplosion() / 100.0F);
		RectangleF innerBounds = new RectangleF((float) (innerCentreX - innerRadius), (float) (innerCentreY - innerRadius), (float) (2.0 * innerRadius), (float) (2.0 * innerRadius));

		// The second pie starts at plus half the aggregate sweep, 45 in the drawing convention for
		// a 90-degree aggregate, and alphaChange2 holds the same boundary in the y-up convention,
		// -45.
		double alphaChange2 = -innerStart;
		for (int i = 0; i < innerValues.size(); i++)
		{
			if (((Double) innerValues.get(i)).doubleValue() != 0.0)
			{
				DataPoint dp = (DataPoint) innerDataPoints.get(i);
				double sweepAngle = PieLayoutBuilder.getSweepAngle(((Double) innerValues.get(i)).doubleValue(), innerTotal);
				if (sweepAngle == 0.0)
				{
					sweepAngle = 0.001;
				}

				PointF slicePos = new PointF(innerCentreX, innerCentreY);
				GraphicsState graphicsState = null;
				if (dp.getExplosion() > 0.0F)
				{
					graphicsState = canvas.save();
					slicePos = PieLayoutBuilder.translateExplodedSlice(dp, innerBounds, innerStart, (float) (sweepAngle == 0.0 ? 0.01 : sweepAngle), alphaChange2);
				}

				GraphicsPath slicePath2 = new GraphicsPath();
				slicePath2.addPie(innerBounds.getX(), innerBounds.getY(), innerBounds.getWidth(), innerBounds.getHeight(), (float) innerStart, (float) sweepAngle);

				RectangleF fillRect2 = getPieBounds(innerBounds, (float) innerStart, (float) sweepAngle);
				Brush fillBrush2 = FillFactory.createBrush(dp.getArea(), fillRect2);
				try
				{
					canvas.fillPath(fillBrush2, slicePath2);
				}
				finally
				{
					if (fillBrush2 != null)
					{
						fillBrush2.dispose();
					}
				}

				if (dp.getExplosion() > 0.0F)
				{
					canvas.restore(graphicsState);
				}

				dp.setBounds(new RectangleF(slicePos.getX(), slicePos.getY(), innerBounds.getWidth() / 2.0F, innerBounds.getHeight() / 2.0F));
				dp.setStartAngle((float) innerStart);
				dp.setEndAngle((float) (innerStart + sweepAngle));

				innerStart += sweepAngle;
				alphaChange2 -= sweepAngle;
			}
		}

		// --- Draw the second pie's borders ---
		double innerBorderStart = outerTotal == 0.0 ? 0.0 : Math.abs(((Double) outerValues.get(0)).doubleValue()) / outerTotal * 360.0 / 2.0;
		if (outerValues.size() == 1)
		{
			innerBorderStart = 0.0;
		}
		double currentAngle3 = -innerBorderStart;
		// sliceStarts and sliceSweeps record each second-pie slice in the drawing convention so
		// the series-line code can find which slice a line ends on; entries for zero values stay
		// 0.
		double[] sliceStarts = new double[innerValues.size()];
		double[] sliceSweeps = new double[innerValues.size()];
		for (int i = 0; i < innerValues.size(); i++)
		{
			if (((Double) innerValues.get(i)).doubleValue() != 0.0)
			{
				DataPoint dp = (DataPoint) innerDataPoints.get(i);
				GraphicsState graphicsState = null;
				Pen borderPen2 = LineDrawer.createPen(dp.getBorder());
				double sweepAngle;
				try
				{
					sweepAngle = PieLayoutBuilder.getSweepAngle(((Double) innerValues.get(i)).doubleValue(), innerTotal);
					if (sweepAngle == 0.0)
					{
						sweepAngle = 0.001;
					}

					if (dp.getExplosion() > 0.0F)
					{
						graphicsState = canvas.save();
						PieLayoutBuilder.translateExplodedSlice(dp, innerBounds, innerBorderStart, (float) (sweepAngle == 0.0 ? 0.01 : sweepAngle), currentAngle3);
					}

					GraphicsPath borderPath2 = new GraphicsPath();
					if (sweepAngle == 360.0)
					{
						borderPath2.addArc(innerBounds, (float) innerBorderStart, (float) sweepAngle);
					}
					else
					{
						borderPath2.addPie(innerBounds.getX(), innerBounds.getY(), innerBounds.getWidth(), innerBounds.getHeight(), (float) innerBorderStart, (float) sweepAngle);
					}
					canvas.drawPath(borderPen2, borderPath2);

					if (dp.getExplosion() > 0.0F)
					{
						canvas.restore(graphicsState);
					}
				}
				finally
				{
					if (borderPen2 != null)
					{
						borderPen2.dispose();
					}
				}

				sliceStarts[i] = innerBorderStart;
				sliceSweeps[i] = sweepAngle;
				innerBorderStart += sweepAngle;
				currentAngle3 -= sweepAngle;
			}
		}

		// if the second pie has no data, draw a dark circle in its place
		if (innerValues.size() == 0)
		{
			// With no split-off points the second pie is replaced by a dark grey disc with a
			// 3-pixel black outline.
			canvas.fillEllipse(new SolidBrush(Color.fromArgb(64, 64, 64)), innerBounds.getX(), innerBounds.getY(), innerBounds.getWidth(), innerBounds.getHeight());
			canvas.drawEllipse(new Pen(Color.fromArgb(0, 0, 0), 3.0F), innerBounds.getX(), innerBounds.getY(), innerBounds.getWidth(), innerBounds.getHeight());
		}

		// --- Draw the series lines connecting the two pies ---
		if (chartContext.hasSeriesLines() && outerTotal != 0.0 && innerValues.size() > 0)
		{
			// Series lines need the setting, a non-zero first-pie total and at least one
			// second-pie point. When the aggregate covers more than half the first pie, the angle
			// is acos((R1 - R2) / d), R2 being the model's second-pie radius and d the distance
			// between centres: R1 80, R2 50 and d 200 give acos(0.15), about 81.4 degrees.
			if (Math.abs(((Double) outerValues.get(0)).doubleValue()) / outerTotal * 2.0 * 3.141592653589793 > 3.141592653589793)
			{
				double diagAngle1 = Math.acos((outerRadius - secondPieRadius) / (innerCentreX - outerCentreX));
				// The four ends sit at plus and minus that angle on each circle in the y-up
				// convention, so the two lines mirror each other across the horizontal line
				// through both centres.
				PointF outerPt = new PointF((float) (outerCentreX + outerRadius * Math.cos(diagAngle1)), (float) (outerCentreY - outerRadius * Math.sin(diagAngle1)));
				PointF innerPt = new PointF((float) (innerCentreX + innerRadius * Math.cos(diagAngle1)), (float) (innerCentreY - innerRadius * Math.sin(diagAngle1)));
				PointF outerPtRev = new PointF((float) (outerCentreX + outerRadius * Math.cos(-diagAngle1)), (float) (outerCentreY - outerRadius * Math.sin(-diagAngle1)));
				PointF innerPtRev = new PointF((float) (innerCentreX + innerRadius * Math.cos(-diagAngle1)), (float) (innerCentreY - innerRadius * Math.sin(-diagAngle1)));

				// The aggregate slice is centred on 0 degrees, so its explosion moves it straight
				// right; both first-pie ends shift right by R1 times the explosion fraction.
				if (totalPoint.getExplosion() > 0.0F)
				{
					float tOffsetX = (float) (outerRadius * totalPoint.getExplosion() / 100.0);
					outerPt.setX(outerPt.getX() + tOffsetX);
					outerPtRev.setX(outerPtRev.getX() + tOffsetX);
				}

				// Drawing angle +diagAngle1 lies below the centre line, as does innerPtRev, so the
				// slice found there decides how innerPtRev shifts. Its point index is the slice
				// index plus outerValues.size() - 1, the number of first-pie points.
				int searchAngle = PieLayoutBuilder.findSliceIndex(sliceStarts, sliceSweeps, diagAngle1 * 180.0 / 3.141592653589793);
				DataPoint innerSliceIdPt = chartContext.getPoints().getPoint(outerValues.size() - 1 + searchAngle);
				if (innerSliceIdPt.getExplosion() > 0.0F)
				{
					float offX2 = (float) (innerRadius * innerSliceIdPt.getExplosion() / 100.0);
					// The slice middle is converted to the y-up convention as 360 minus start
					// minus half sweep, and the end moves along it by the slice's explosion
					// fraction of the second radius.
					double tAngle2 = (360.0 - sliceStarts[searchAngle] - sliceSweeps[searchAngle] / 2.0) * 3.141592653589793 / 180.0 % 6.283185307179586;
					innerPtRev.setX(innerPtRev.getX() + (float) (offX2 * Math.cos(tAngle2)));
					innerPtRev.setY(innerPtRev.getY() - (float) (offX2 * Math.sin(tAngle2)));
				}

				// Drawing angle 360 - diagAngle1 lies above the centre line and finds the slice
				// that shifts innerPt.
				int searchAngle2 = PieLayoutBuilder.findSliceIndex(sliceStarts, sliceSweeps, 360.0 - diagAngle1 * 180.0 / 3.141592653589793);
				DataPoint idPt = chartContext.getPoints().getPoint(outerValues.size() - 1 + searchAngle2);
				if (idPt.getExplosion() > 0.0F)
				{
					float tOffsetY2 = (float) (innerRadius * idPt.getExplosion() / 100.0);
					double tAngle2 = (360.0 - sliceStarts[searchAngle2] - sliceSweeps[searchAngle2] / 2.0) * 3.141592653589793 / 180.0 % 6.283185307179586;
					innerPt.setX(innerPt.getX() + (float) (tOffsetY2 * Math.cos(tAngle2)));
					innerPt.setY(innerPt.getY() - (float) (tOffsetY2 * Math.sin(tAngle2)));
				}

				LineDrawer.drawLine(canvas, outerPt, innerPt, chartContext.getSeriesLines());
				LineDrawer.drawLine(canvas, outerPtRev, innerPtRev, chartContext.getSeriesLines());
			}
			else
			{
				// Otherwise the lines start at the aggregate slice's two edge points, half its
				// sweep above and below 0: a 90-degree aggregate gives pi / 4.
				double diagAngle2 = outerTotal == 0.0 ? 0.0 : Math.abs(((Double) outerValues.get(0)).doubleValue()) / outerTotal * 3.141592653589793;
				if (outerValues.size() == 1)
				{
					diagAngle2 = 0.0;
				}

				double tanX = outerCentreX + outerRadius * Math.cos(diagAngle2);
				double tanY = outerCentreY - outerRadius * Math.sin(diagAngle2);
				// hyp is the distance from the upper edge point to the second pie's centre.
				double hyp = Math.sqrt(Math.pow(tanY - innerCentreY, 2.0) + Math.pow(tanX - innerCentreX, 2.0));
				// diagAngle3 adds the angle of the line from the edge point to the second centre
				// and acos(r / hyp), the angle at the second centre between that line and a radius
				// to a tangent point; the second-circle end is placed at pi minus the sum and its
				// mirror at the sum plus pi.
				double diagAngle3 = Math.acos((innerCentreX - tanX) / hyp) + Math.acos(innerRadius / hyp);
				PointF outerPt2 = new PointF((float) tanX, (float) tanY);
				PointF innerPt2 = new PointF((float) (innerCentreX + innerRadius * Math.cos(3.141592653589793 - diagAngle3)), (float) (innerCentreY - innerRadius * Math.sin(3.141592653589793 - diagAngle3)));
				PointF outerPtRev2 = new PointF((float) (outerCentreX + outerRadius * Math.cos(-diagAngle2)), (float) (outerCentreY - outerRadius * Math.sin(-diagAngle2)));
				PointF innerPtRev2 = new PointF((float) (innerCentreX + innerRadius * Math.cos(diagAngle3 + 3.141592653589793)), (float) (innerCentreY - innerRadius * Math.sin(diagAngle3 + 3.141592653589793)));

				// As in the other branch, an exploded aggregate moves both first-pie ends right.
				if (totalPoint.getExplosion() > 0.0F)
				{
					float outerOffX = (float) (outerRadius * totalPoint.getExplosion() / 100.0);
					outerPt2.setX(outerPt2.getX() + outerOffX);
					outerPtRev2.setX(outerPtRev2.getX() + outerOffX);
				}

				// The second-pie slice under each second-circle end decides how that end shifts,
				// as in the other branch.
				int searchAngle3 = PieLayoutBuilder.findSliceIndex(sliceStarts, sliceSweeps, diagAngle3 * 180.0 / 3.141592653589793);
				DataPoint innerSliceIdPt = chartContext.getPoints().getPoint(outerValues.size() - 1 + searchAngle3);
				if (innerSliceIdPt.getExplosion() > 0.0F)
				{
					float offX3 = (float) (innerRadius * innerSliceIdPt.getExplosion() / 100.0);
					double tAngle3 = (360.0 - sliceStarts[searchAngle3] - sliceSweeps[searchAngle3] / 2.0) * 3.141592653589793 / 180.0 % 6.283185307179586;
					innerPtRev2.setX(innerPtRev2.getX() + (float) (offX3 * Math.cos(tAngle3)));
					innerPtRev2.setY(innerPtRev2.getY() - (float) (offX3 * Math.sin(tAngle3)));
				}

				int searchAngle4 = PieLayoutBuilder.findSliceIndex(sliceStarts, sliceSweeps, 360.0 - diagAngle3 * 180.0 / 3.141592653589793);
				DataPoint idPt2 = chartContext.getPoints().getPoint(outerValues.size() - 1 + searchAngle4);
				if (idPt2.getExplosion() > 0.0F)
				{
					float offX4 = (float) (innerRadius * idPt2.getExplosion() / 100.0);
					double tAngle4 = (360.0 - sliceStarts[searchAngle4] - sliceSweeps[searchAngle4] / 2.0) * 3.141592653589793 / 180.0 % 6.283185307179586;
					innerPt2.setX(innerPt2.getX() + (float) (offX4 * Math.cos(tAngle4)));
					innerPt2.setY(innerPt2.getY() - (float) (offX4 * Math.sin(tAngle4)));
				}

				LineDrawer.drawLine(canvas, outerPt2, innerPt2, chartContext.getSeriesLines());
				LineDrawer.drawLine(canvas, outerPtRev2, innerPtRev2, chartContext.getSeriesLines());
			}
		}

		// --- Place the data labels of both pies ---
		DataLabel centreLabel = chartContext.getDataLabels();
		// divAngle is the label start in the y-up convention, half the aggregate sweep, so the
		// aggregate label's middle comes out at 0: a 90-degree aggregate gives 45 and a first
		// middle of 45 - 45 = 0.
		double divAngle = outerTotal == 0.0 ? 0.0 : Math.abs(((Double) outerValues.get(0)).doubleValue()) / outerTotal * 180.0;
		if (outerValues.size() == 1)
		{
			divAngle = 0.0;
		}
		double unscaledLabelH = 0.0;

		// divH, the chart height, is the height limit passed when measuring label text.
		float divH = model.getHeight();
		// One loop covers the first pie's entries and then the second pie's, in that order.
		for (int i = 0; i < outerValues.size() + innerValues.size(); i++)
		{
			Object unusedEntry = null;
			DataPoint dp;
			if (i < outerValues.size())
			{
				dp = (DataPoint) outerDataPoints.get(i);
			}
			else
			{
				dp = (DataPoint) innerDataPoints.get(i - outerValues.size());
			}
			int pointIdx = dp.getIndex();

			// the slice standing for the split-off points has no point index
			if (i == 0)
			{
				pointIdx = -1;
			}

			// Each label uses the data labels of its own point, falling back to the context's
			// labels; localExplosion is the point's explosion as a fraction.
			double localExplosion = 0.0;
			if (dp != null)
			{
				centreLabel = dp.getDataLabels();
				localExplosion = dp.getExplosion() / 100.0F;
			}

			float labelW;
			// The text width limit is 17.5 percent of the chart width when the label frame has a
			// visible border and 20 percent otherwise: a 600-pixel chart gives 105 or 120.
			if (centreLabel.getFrame().getBorder().isVisible())
			{
				labelW = model.getWidth() * 0.175F;
			}
			else
			{
				labelW = model.getWidth() * 0.2F;
			}

			double unusedX = 0.0;
			double unusedY = 0.0;
			double unusedR = 0.0;
			double seriesPct;
			double value;
			double radius2;
			double angle;
			if (i < outerValues.size())
			{
				// seriesPct is the share of the total over all points, so percentages on both pies
				// are taken against one total.
				seriesPct = absTotal == 0.0 ? 0.0 : ((Double) outerValues.get(i)).doubleValue() / absTotal;
				// value is the entry's sweep in degrees within its own pie.
				value = outerTotal == 0.0 ? 0.0 : ((Double) outerValues.get(i)).doubleValue() / outerTotal * 360.0;
				radius2 = outerRadius;
				// angle holds a distance rather than an angle: the point's explosion shift in
				// pixels, added to the label distance below.
				angle = outerRadius * localExplosion;
			}
			else
			{
				seriesPct = absTotal == 0.0 ? 0.0 : ((Double) innerValues.get(i - outerValues.size())).doubleValue() / absTotal;
				// At the first second-pie entry divAngle restarts at minus half the aggregate
				// sweep, the y-up form of innerStart, so the second pie's labels follow its
				// slices.
				if (i == outerValues.size())
				{
					divAngle = outerTotal == 0.0 ? 0.0 : -Math.abs(((Double) outerValues.get(0)).doubleValue()) / outerTotal * 180.0;
					if (outerValues.size() == 1)
					{
						divAngle = 0.0;
					}
				}
				value = innerTotal == 0.0 ? 0.0 : ((Double) innerValues.get(i - outerValues.size())).doubleValue() / innerTotal * 360.0;
				radius2 = innerRadius;
				angle = innerRadius * localExplosion;
			}
			new SizeF(0.0F, 0.0F);
			// The aggregate's value is passed as the other value, so the aggregate label's value
			// text shows the sum of the split-off points.
			SizeF labelSize = PieLayoutBuilder.measureLabel(canvas, model.getChartSet(), seriesIndex, pointIdx, seriesPct, labelW, divH, ((Double) outerValues.get(0)).doubleValue());

			// Zero-valued entries get no label and do not advance divAngle, matching the drawing
			// loops; the aggregate entry is labelled even when it is zero.
			if (value != 0.0 || i == 0)
			{
				double labelMidAngle = (divAngle - value / 2.0) % 360.0;
				double midAngleRad = labelMidAngle * 3.141592653589793 / 180.0;

				double labelOffsetX;
				double labelOffsetY;

				switch (centreLabel.getPosition())
				{
				// Position code 1 centres the label halfway out along the slice middle. The y
				// offset measures the box's top edge upward from the centre, so adding half the
				// height centres it: distance 40 at angle 0 with a 30 by 10 label gives offsets
				// (25, 5).
				case 1:
				{
					double distance = angle + radius2 * 0.5;
					double centeredX = distance * Math.cos(midAngleRad);
					double centeredY = distance * Math.sin(midAngleRad);
					labelOffsetX = centeredX - labelSize.getWidth() / 2.0F;
					labelOffsetY = centeredY + labelSize.getHeight() / 2.0F;
					break;
				}
				// Position code 3 puts the label just inside the rim, at 97 percent of the radius,
				// and adjustInsideLabel pulls the box inward.
				case 3:
				{
					double distance = angle + radius2 * 0.97;
					double centeredX2 = distance * Math.cos(midAngleRad);
					double centeredY2 = distance * Math.sin(midAngleRad);
					double[] adjXArr = new double[] { centeredX2 };
					double[] adjYArr = new double[] { centeredY2 };
					PieLayoutBuilder.adjustInsideLabel(adjXArr, adjYArr, labelMidAngle, labelSize);
					labelOffsetX = adjXArr[0];
					labelOffsetY = adjYArr[0];
					break;
				}
				// Any other code puts it just outside the rim, at 103 percent, and
				// adjustOutsideLabel pushes the box outward.
				default:
				{
					double distance = angle + radius2 * 1.03;
					double centeredX3 = distance * Math.cos(midAngleRad);
					double centeredY3 = distance * Math.sin(midAngleRad);
					double[] adjXArr2 = new double[] { centeredX3 };
					double[] adjYArr2 = new double[] { centeredY3 };
					PieLayoutBuilder.adjustOutsideLabel(adjXArr2, adjYArr2, labelMidAngle, labelSize);
					labelOffsetX = adjXArr2[0];
					labelOffsetY = adjYArr2[0];

					// manually positioned label
					if (centreLabel.getPosition() == 9)
					{
						// For code 9 the frame may turn the direction by an angle offset in
						// degrees and move the label out by radius * offset / 500: radius 80 and
						// offset 50 add 8 pixels.
						if (!centreLabel.getFrame().isAutoPosition())
						{
							midAngleRad = (midAngleRad - centreLabel.getFrame().getAngleOffset() * 3.141592653589793 / 180.0) % 6.283185307179586;
						}

						if (!centreLabel.getFrame().isAutoDistance())
						{
							distance += radius2 * centreLabel.getFrame().getDistanceOffset() / 500.0;
						}

						double labelOffsetX2 = distance * Math.cos(midAngleRad);
						double labelOffsetY2 = distance * Math.sin(midAngleRad);
						double[] adjXArr3 = new double[] { labelOffsetX2 };
						double[] adjYArr3 = new double[] { labelOffsetY2 };
						PieLayoutBuilder.adjustOutsideLabel(adjXArr3, adjYArr3, labelMidAngle, labelSize);
						labelOffsetX = adjXArr3[0];
						labelOffsetY = adjYArr3[0];
					}
					break;
				}
				}

				double labelOffsetX3;
				double labelOffsetY3;
				if (i < outerValues.size())
				{
					// Offsets are relative to the centre of the pie the entry belongs to; x is
					// added and y subtracted for screen coordinates.
					labelOffsetX3 = outerCentreX + labelOffsetX;
					labelOffsetY3 = outerCentreY - labelOffsetY;
				}
				else
				{
					labelOffsetX3 = innerCentreX + labelOffsetX;
					labelOffsetY3 = innerCentreY - labelOffsetY;
				}

				PieLayoutBuilder.drawLabel(canvas, model, seriesIndex, pointIdx, seriesPct, new RectangleF((float) labelOffsetX3, (float) labelOffsetY3, labelSize.getWidth(), labelSize.getHeight()), ((Double) outerValues.get(0)).doubleValue());
				// divAngle moves clockwise by this entry's sweep.
				divAngle -= value;
			}
		}
	}

	// -------------------------------------------------------------------------
	// drawBarOfPie  (bar of pie: the split-off points are stacked in a bar)
	// -------------------------------------------------------------------------
	private static void drawBarOfPie(Canvas canvas, ClassicChartModel model, Rectangle plotRect, ChartLayoutContext chartContext) throws Exception
	{
		// Works like drawNestedPie but draws the split-off points as a stacked bar; the model's
		// second-pie radius sets the bar's width, and the bar is twice that tall, centred
		// vertically against the plot's right edge.
		int pieRadius = model.getPieRadius();
		int barWidth = model.getSecondPieRadius();
		model.getGap();
		DataPoint totalPoint = chartContext.getOtherPoint();

		int pieCentreX = plotRect.getX() + pieRadius;
		int pieCentreY = plotRect.getY() + plotRect.getHeight() / 2;
		// barX is the bar's left edge, barWidth in from the plot's right edge.
		int barX = plotRect.getX() + plotRect.getWidth() - barWidth;
		int barCentreY = plotRect.getY() + plotRect.getHeight() / 2;

		model.getChartSet();
		int seriesIndex = chartContext.getIndex();

		DataPointList dataPoints = chartContext.getPoints();
		int count = dataPoints.getCount();

		ArrayList pieValues = new ArrayList<>();
		ArrayList barValues = new ArrayList<>();
		ArrayList pieDataPoints = new ArrayList<>();
		ArrayList barDataPoints = new ArrayList<>();
		double pieTotal = 0.0;
		double barTotal = 0.0;
		double absTotal = 0.0;

		for (int i = 0; i < count; i++)
		{
			absTotal += Math.abs(dataPoints.get(i).getValue());
		}

		// assign each data point to the pie or the bar based on the split settings
		if (chartContext.getSplitType() == 4)
		{
			// Points are assigned with the same four split rules as in drawNestedPie, with the bar
			// taking the place of the second pie.
			for (int i = 0; i < count; i++)
			{
				int arrLen = 0;
				while (chartContext.getSplitIndexes() != null && arrLen < chartContext.getSplitIndexes().length)
				{
					if (i != chartContext.getSplitIndexes()[arrLen])
					{
						arrLen++;
						continue;
					}
					dataPoints.getPoint(i).inSecondPlot = true;
					CollectionUtil.add(barDataPoints, dataPoints.get(i));
					CollectionUtil.add(barValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					barTotal += Math.abs(dataPoints.get(i).getValue());
					break;
				}
				if (chartContext.getSplitIndexes() == null || chartContext.getSplitIndexes().length == 0 || arrLen == chartContext.getSplitIndexes().length)
				{
					CollectionUtil.add(pieDataPoints, dataPoints.get(i));
					CollectionUtil.add(pieValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					pieTotal += Math.abs(dataPoints.get(i).getValue());
				}
			}
		}
		else if (chartContext.getSplitType() == 3)
		{
			for (int i = 0; i < count; i++)
			{
				if (dataPoints.get(i).getValue() / absTotal * 100.0 >= chartContext.getSplitValue())
				{
					CollectionUtil.add(pieDataPoints, dataPoints.get(i));
					CollectionUtil.add(pieValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					pieTotal += Math.abs(dataPoints.get(i).getValue());
				}
				else
				{
					dataPoints.getPoint(i).inSecondPlot = true;
					CollectionUtil.add(barDataPoints, dataPoints.get(i));
					CollectionUtil.add(barValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					barTotal += Math.abs(dataPoints.get(i).getValue());
				}
			}
		}
		else if (chartContext.getSplitType() == 2)
		{
			for (int i = 0; i < count; i++)
			{
				if (dataPoints.get(i).getValue() >= chartContext.getSplitValue())
				{
					CollectionUtil.add(pieDataPoints, dataPoints.get(i));
					CollectionUtil.add(pieValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					pieTotal += Math.abs(dataPoints.get(i).getValue());
				}
				else
				{
					dataPoints.getPoint(i).inSecondPlot = true;
					CollectionUtil.add(barDataPoints, dataPoints.get(i));
					CollectionUtil.add(barValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					barTotal += Math.abs(dataPoints.get(i).getValue());
				}
			}
		}
		else
		{
			int last;
			if (chartContext.getSplitType() == 1)
			{
				last = (int) chartContext.getSplitValue();
				if (last > count)
				{
					last = count;
				}
			}
			else
			{
				last = MathUtil.round((double) (count / 3.0F));
			}
			for (int i = 0; i < count; i++)
			{
				if (i < count - last)
				{
					CollectionUtil.add(pieDataPoints, dataPoints.get(i));
					CollectionUtil.add(pieValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					pieTotal += Math.abs(dataPoints.get(i).getValue());
				}
				else
				{
					dataPoints.getPoint(i).inSecondPlot = true;
					CollectionUtil.add(barDataPoints, dataPoints.get(i));
					CollectionUtil.add(barValues, Double.valueOf(Math.abs(dataPoints.get(i).getValue())));
					barTotal += Math.abs(dataPoints.get(i).getValue());
				}
			}
		}

		// the first slice of the pie stands for the split-off points
		if (barValues.size() == 0)
		{
			// Entry 0 is the aggregate slice; with an empty bar it holds 0 and is skipped when
			// drawing but still labelled.
			pieValues.add(0, Double.valueOf(0.0));
			pieDataPoints.add(0, totalPoint);
		}
		else
		{
			pieValues.add(0, Double.valueOf(barTotal));
			pieTotal += barTotal;
			pieDataPoints.add(0, totalPoint);
		}

		// The pie starts at minus half the aggregate sweep, centring the aggregate on 0 degrees
		// toward the bar.
		double startAngle = pieTotal == 0.0 ? 0.0 : -Math.abs(((Double) pieValues.get(0)).doubleValue()) / pieTotal * 360.0 / 2.0;
		if (pieValues.size() == 1)
		{
			startAngle = 0.0;
		}
		double cumulativeSweep = 0.0;
		// radius is the drawn radius; pieRadius, the model value before the division by the
		// explosion factor, is still used for label explosion offsets.
		double radius = (double) pieRadius / (1.0F + chartContext.getExplosion() / 100.0F);
		RectangleF pieBounds = new RectangleF((float) (pieCentreX - radius), (float) (pieCentreY - radius), (float) (2.0 * radius), (float) (2.0 * radius));

		// --- Fill the pie ---
		double midAngle = -startAngle;
		// midAngle, set just above, is the running slice start in the y-up convention that
		// translateExplodedSlice expects.
		for (int i = 0; i < pieValues.size(); i++)
		{
			if (((Double) pieValues.get(i)).doubleValue() != 0.0)
			{
				if (i == 0)
				{
					Color fg = model.getPalette(chartContext.getPaletteIndex()).getColor(count);
					if (totalPoint != null)
					{
						totalPoint.getArea().setForegroundColor(fg);
					}
				}
				DataPoint dp = (DataPoint) pieDataPoints.get(i);
				double sweepAngle = PieLayoutBuilder.getSweepAngle(((Double) pieValues.get(i)).doubleValue(), pieTotal);
				if (sweepAngle == 0.0)
				{
					sweepAngle = 0.001;
				}
				PointF slicePos = new PointF(pieCentreX, pieCentreY);
				GraphicsState graphicsState = null;
				if (dp.getExplosion() > 0.0F)
				{
					graphicsState = canvas.save();
					slicePos = PieLayoutBuilder.translateExplodedSlice(dp, pieBounds, startAngle, (float) (sweepAngle == 0.0 ? 0.01 : sweepAngle), midAngle);
				}
				GraphicsPath slicePath = new GraphicsPath();
				slicePath.addPie(pieBounds.getX(), pieBounds.getY(), pieBounds.getWidth(), pieBounds.getHeight(), (float) startAngle, (float) sweepAngle);
				getPieBounds(pieBounds, (float) startAngle, (float) sweepAngle);
				// The brush is sized from the slice path's own bounds.
				Brush fillBrush = FillFactory.createBrush(dp.getArea(), PathBounds.getBounds(slicePath));
				canvas.fillPath(fillBrush, slicePath);
				if (fillBrush != null)
				{
					fillBrush.release();
				}
				if (dp.getExplosion() > 0.0F)
				{
					canvas.restore(graphicsState);
				}
				dp.setBounds(new RectangleF(slicePos.getX(), slicePos.getY(), pieBounds.getWidth() / 2.0F, pieBounds.getHeight() / 2.0F));
				dp.setStartAngle((float) startAngle);
				dp.setEndAngle((float) (startAngle + sweepAngle));
				startAngle += sweepAngle;
				midAngle -= sweepAngle;
			}
		}

		// --- Draw the pie's borders ---
		double borderStart = pieTotal == 0.0 ? 0.0 : -Math.abs(((Double) pieValues.get(0)).doubleValue()) / pieTotal * 360.0 / 2.0;
		if (pieValues.size() == 1)
		{
			borderStart = 0.0;
		}
		double borderMid = -borderStart;
		for (int i = 0; i < pieValues.size(); i++)
		{
			if (((Double) pieValues.get(i)).doubleValue() != 0.0)
			{
				if (i == 0)
				{
					// The aggregate slice's border colour is set to black before it is outlined.
					Color black = Color.getBlack();
					if (totalPoint != null)
					{
						totalPoint.getBorder().setColor(black);
					}
				}
				DataPoint dp = (DataPoint) pieDataPoints.get(i);
				double sweepAngle = PieLayoutBuilder.getSweepAngle(((Double) pieValues.get(i)).doubleValue(), pieTotal);
				if (sweepAngle == 0.0)
				{
					sweepAngle = 0.001;
				}
				GraphicsState graphicsState = null;
				if (dp.getExplosion() > 0.0F)
				{
					graphicsState = canvas.save();
					PieLayoutBuilder.translateExplodedSlice(dp, pieBounds, borderStart, (float) (sweepAngle == 0.0 ? 0.01 : sweepAngle), borderMid);
				}
				GraphicsPath borderPath = new GraphicsPath();
				if (sweepAngle == 360.0)
				{
					borderPath.addArc(pieBounds, (float) borderStart, (float) sweepAngle);
				}
				else
				{
					borderPath.addPie(pieBounds.getX(), pieBounds.getY(), pieBounds.getWidth(), pieBounds.getHeight(), (float) borderStart, (float) sweepAngle);
				}
				Pen borderPen = LineDrawer.createPen(dp.getBorder());
				canvas.drawPath(borderPen, borderPath);
				if (borderPen != null)
				{
					borderPen.release();
				}
				if (dp.getExplosion() > 0.0F)
				{
					canvas.restore(graphicsState);
				}
				borderStart += sweepAngle;
				borderMid -= sweepAngle;
			}
		}

		// --- Draw the bar, one segment per split-off point ---
		double barTop = barCentreY - barWidth;
		// Bar segments stack downward from the bar top, each sized by its share of barTotal: with
		// barWidth 50 and values 3 and 1, the 100-pixel bar splits into 75 and 25.
		for (int i = 0; i < barValues.size(); i++)
		{
			if (((Double) barValues.get(i)).doubleValue() != 0.0)
			{
				DataPoint dp = (DataPoint) barDataPoints.get(i);
				double segmentHeight = Math.abs(((Double) barValues.get(i)).doubleValue()) / barTotal * 2.0 * barWidth;
				RectangleF segmentRect = new RectangleF(barX, (float) barTop, barWidth, (float) segmentHeight);
				Brush fillBrush = FillFactory.createBrush(dp.getArea(), segmentRect);
				try
				{
					canvas.fillRect(fillBrush, segmentRect);
				}
				finally
				{
					if (fillBrush != null)
					{
						fillBrush.dispose();
					}
				}
				Pen borderPen = LineDrawer.createPen(dp.getBorder());
				try
				{
					canvas.drawRectangle(borderPen, barX, (float) barTop, barWidth, (float) segmentHeight);
				}
				finally
				{
					if (borderPen != null)
					{
						borderPen.dispose();
					}
				}
				// Bar segments store their real rectangle in bounds, unlike pie slices, which
				// store a centre and a radius.
				dp.setBounds(new RectangleF(segmentRect.getX(), segmentRect.getY(), segmentRect.getWidth(), segmentRect.getHeight()));
				barTop += segmentHeight;
			}
		}

		// if the bar has no data, draw a dark rectangle in its place
		if (barValues.size() == 0)
		{
			// Without split-off points a dark grey rectangle with a 3-pixel black outline stands
			// in for the bar.
			RectangleF emptyBar = new RectangleF(barX, (float) barTop, barWidth, 2.0F * barWidth);
			canvas.fillRectangle(new SolidBrush(Color.fromArgb(64, 64, 64)), emptyBar.getX(), emptyBar.getY(), emptyBar.getWidth(), emptyBar.getHeight());
			canvas.drawRectangle(new Pen(Color.fromArgb(0, 0, 0), 3.0F), emptyBar.getX(), emptyBar.getY(), emptyBar.getWidth(), emptyBar.getHeight());
		}

		// --- Draw the series lines connecting the pie and the bar ---
		if (chartContext.hasSeriesLines() && pieTotal != 0.0 && barValues.size() > 0)
		{
			// The series lines end at the bar's top-left and bottom-left corners.
			PointF barTopPt = new PointF(barX, barCentreY - barWidth);
			PointF barBottomPt = new PointF(barX, barCentreY + barWidth);
			// When the aggregate covers more than half the pie, the lines leave the pie at
			// acos(radius / d) + asin(barWidth / d) from the horizontal, d being the distance from
			// the pie centre to the middle of the bar's left edge.
			if (Math.abs(((Double) pieValues.get(0)).doubleValue()) / pieTotal * 2.0 * 3.141592653589793 > 3.141592653589793)
			{
				double halfAngle = pieTotal == 0.0 ? 0.0 : Math.abs(((Double) pieValues.get(0)).doubleValue()) / pieTotal * 3.141592653589793;
				if (pieValues.size() == 1)
				{
					double resetAngle = 0.0;
				}
				double distance = Math.sqrt(Math.pow(barCentreY - pieCentreY, 2.0) + Math.pow(barX - pieCentreX, 2.0));
				double tangentAngle = Math.acos(radius / distance) + Math.asin(barWidth / distance);
				PointF upperPt = new PointF((float) (pieCentreX + radius * Math.cos(tangentAngle)), (float) (pieCentreY - radius * Math.sin(tangentAngle)));
				PointF lowerPt = new PointF((float) (pieCentreX + radius * Math.cos(-tangentAngle)), (float) (pieCentreY - radius * Math.sin(-tangentAngle)));
				if (totalPoint.getExplosion() > 0.0F)
				{
					float offsetX = (float) (radius * totalPoint.getExplosion() / 100.0);
					upperPt.setX(upperPt.getX() + offsetX);
					lowerPt.setX(lowerPt.getX() + offsetX);
				}
				LineDrawer.drawLine(canvas, upperPt, barTopPt, chartContext.getSeriesLines());
				LineDrawer.drawLine(canvas, lowerPt, barBottomPt, chartContext.getSeriesLines());
			}
			else
			{
				// Otherwise they leave from the aggregate slice's edge points, half its sweep
				// above and below 0.
				double halfAngle = Math.abs(((Double) pieValues.get(0)).doubleValue()) / pieTotal * 3.141592653589793;
				PointF upperPt = new PointF((float) (pieCentreX + radius * Math.cos(halfAngle)), (float) (pieCentreY - radius * Math.sin(halfAngle)));
				PointF lowerPt = new PointF((float) (pieCentreX + radius * Math.cos(-halfAngle)), (float) (pieCentreY - radius * Math.sin(-halfAngle)));
				// An exploded aggregate moves both pie ends right by radius times the explosion
				// fraction.
				if (totalPoint.getExplosion() > 0.0F)
				{
					float offsetX = (float) (radius * totalPoint.getExplosion() / 100.0);
					upperPt.setX(upperPt.getX() + offsetX);
					lowerPt.setX(lowerPt.getX() + offsetX);
				}
				LineDrawer.drawLine(canvas, upperPt, barTopPt, chartContext.getSeriesLines());
				LineDrawer.drawLine(canvas, lowerPt, barBottomPt, chartContext.getSeriesLines());
			}
		}

		// --- Place the pie's data labels ---
		DataLabel label = chartContext.getDataLabels();
		((Double) pieValues.get(0)).doubleValue();
		new SizeF(0.0F, 0.0F);
		double unusedX = 0.0;
		double unusedY = 0.0;
		// labelAngle is half the aggregate sweep, so the aggregate label sits on the aggregate's
		// middle, as in drawNestedPie.
		double labelAngle = pieTotal == 0.0 ? 0.0 : Math.abs(((Double) pieValues.get(0)).doubleValue()) / pieTotal * 180.0;
		if (pieValues.size() == 1)
		{
			labelAngle = 0.0;
		}
		double unusedSweep = 0.0;
		float maxHeight = model.getHeight();
		for (int i = 0; i < pieValues.size(); i++)
		{
			if (((Double) pieValues.get(i)).doubleValue() != 0.0 || i == 0)
			{
				DataPoint dp = (DataPoint) pieDataPoints.get(i);
				int pointIdx = dp.getIndex();
				if (i == 0)
				{
					pointIdx = -1;
				}
				double localExplosion = 0.0;
				if (dp != null)
				{
					label = dp.getDataLabels();
					localExplosion = dp.getExplosion() / 100.0F;
				}
				float maxWidth;
				if (label.getFrame().getBorder().isVisible())
				{
					maxWidth = model.getWidth() * 0.175F;
				}
				else
				{
					maxWidth = model.getWidth() * 0.2F;
				}
				// seriesPct is the share of the total over all points, matching the bar labels
				// below.
				double seriesPct = absTotal == 0.0 ? 0.0 : ((Double) pieValues.get(i)).doubleValue() / absTotal;
				SizeF labelSize = PieLayoutBuilder.measureLabel(canvas, model.getChartSet(), seriesIndex, pointIdx, seriesPct, maxWidth, maxHeight, ((Double) pieValues.get(0)).doubleValue());
				// value is the slice sweep in degrees; 2 * 180 is a full turn.
				double value = pieTotal == 0.0 ? 0.0 : ((Double) pieValues.get(i)).doubleValue() / pieTotal * 2.0 * 180.0;
				// The explosion shift uses pieRadius, the radius before the division by the series
				// explosion.
				double explosionOffset = pieRadius * localExplosion;
				double labelMidAngle = (labelAngle - value / 2.0) % 360.0;
				double midAngleRad = labelMidAngle * 3.141592653589793 / 180.0;
				double unusedOffsetX = 0.0;
				double unusedOffsetY = 0.0;
				double labelOffsetX;
				double labelOffsetY;
				// Positions 1, 3, 9 and the rest follow the same placement rules as in
				// drawNestedPie.
				switch (label.getPosition())
				{
				case 1:
				{
					double distance = explosionOffset + radius * 0.5;
					double centeredX = distance * Math.cos(midAngleRad);
					double centeredY = distance * Math.sin(midAngleRad);
					labelOffsetX = centeredX - labelSize.getWidth() / 2.0F;
					labelOffsetY = centeredY + labelSize.getHeight() / 2.0F;
					break;
				}
				case 3:
				{
					double distance = explosionOffset + radius * 0.97;
					double centeredX = distance * Math.cos(midAngleRad);
					double centeredY = distance * Math.sin(midAngleRad);
					double[] adjX = new double[] { centeredX };
					double[] adjY = new double[] { centeredY };
					PieLayoutBuilder.adjustInsideLabel(adjX, adjY, labelMidAngle, labelSize);
					labelOffsetX = adjX[0];
					labelOffsetY = adjY[0];
					break;
				}
				default:
				{
					double distance = explosionOffset + radius * 1.03;
					double centeredX = distance * Math.cos(midAngleRad);
					double centeredY = distance * Math.sin(midAngleRad);
					double[] adjX = new double[] { centeredX };
					double[] adjY = new double[] { centeredY };
					PieLayoutBuilder.adjustOutsideLabel(adjX, adjY, labelMidAngle, labelSize);
					labelOffsetX = adjX[0];
					labelOffsetY = adjY[0];
					if (label.getPosition() == 9)
					{
						if (!label.getFrame().isAutoPosition())
						{
							midAngleRad = (midAngleRad - label.getFrame().getAngleOffset() * 3.141592653589793 / 180.0) % 6.283185307179586;
						}
						if (!label.getFrame().isAutoDistance())
						{
							distance += radius * label.getFrame().getDistanceOffset() / 500.0;
						}
						double manualX = distance * Math.cos(midAngleRad);
						double manualY = distance * Math.sin(midAngleRad);
						double[] adjX2 = new double[] { manualX };
						double[] adjY2 = new double[] { manualY };
						PieLayoutBuilder.adjustOutsideLabel(adjX2, adjY2, labelMidAngle, labelSize);
						labelOffsetX = adjX2[0];
						labelOffsetY = adjY2[0];
					}
					break;
				}
				}
				// The offsets are relative to the pie centre, with y measured upward.
				PieLayoutBuilder.drawLabel(canvas, model, seriesIndex, pointIdx, seriesPct,
						new RectangleF((float) (pieCentreX + labelOffsetX), (float) (pieCentreY - labelOffsetY), labelSize.getWidth(), labelSize.getHeight()),
						((Double) pieValues.get(0)).doubleValue());
				labelAngle -= value;
			}
		}

		// --- Place the bar's data labels ---
		double segmentTop = barCentreY - barWidth;
		// Bar labels walk down the segments from the bar top in drawing order, segmentTop tracking
		// each segment's top edge.
		DataLabel barLabel = chartContext.getDataLabels();
		for (int i = 0; i < barValues.size(); i++)
		{
			if (((Double) barValues.get(i)).doubleValue() != 0.0)
			{
				DataPoint dp = (DataPoint) barDataPoints.get(i);
				int pointIdx = dp.getIndex();
				if (dp != null)
				{
					barLabel = dp.getDataLabels();
				}
				float maxWidth;
				if (barLabel.getFrame().getBorder().isVisible())
				{
					maxWidth = model.getWidth() * 0.175F;
				}
				else
				{
					maxWidth = model.getWidth() * 0.2F;
				}
				double segmentHeight = Math.abs(((Double) barValues.get(i)).doubleValue()) / barTotal * 2.0 * barWidth;
				double segmentX = barX;
				double labelY = segmentTop;
				segmentTop += segmentHeight;
				double seriesPct = absTotal == 0.0 ? 0.0 : ((Double) barValues.get(i)).doubleValue() / absTotal;
				SizeF labelSize = PieLayoutBuilder.measureLabel(canvas, model.getChartSet(), seriesIndex, pointIdx, seriesPct, maxWidth, maxHeight, ((Double) pieValues.get(0)).doubleValue());
				double unusedOffset = 0.0;
				double labelX;
				switch (barLabel.getPosition())
				{
				// Position 1 centres the label in its segment: a 75-pixel segment and a 15-pixel
				// label put the label 30 pixels below the segment top.
				case 1:
					labelX = segmentX + (barWidth - labelSize.getWidth()) / 2.0F;
					labelY += (segmentHeight - labelSize.getHeight()) / 2.0;
					break;
				// Position 3 centres the label horizontally at the top of its segment.
				case 3:
					labelX = segmentX + (barWidth - labelSize.getWidth()) / 2.0F;
					break;
				// Any other position puts the label one pixel right of the bar, centred on its
				// segment.
				default:
					labelX = segmentX + barWidth + 1.0;
					labelY += (segmentHeight - labelSize.getHeight()) / 2.0;
					break;
				}
				PieLayoutBuilder.drawLabel(canvas, model, seriesIndex, pointIdx, seriesPct, new RectangleF((float) labelX, (float) labelY, labelSize.getWidth(), labelSize.getHeight()),
						((Double) pieValues.get(0)).doubleValue());
			}
		}
	}

	// -------------------------------------------------------------------------
	// drawInnerRing  (doughnut whose radius is reduced by the series explosion)
	// -------------------------------------------------------------------------
	private static void drawInnerRing(Canvas canvas, ClassicChartModel model, Rectangle plotRect, List seriesList) throws Exception
	{
		// Draws every series of the group as a concentric ring, the first series innermost, all
		// using the first series' first-slice angle and hole size; labels are drawn in a second
		// loop after every ring is finished.
		ChartLayoutContext chartContext = (ChartLayoutContext) seriesList.get(0);
		int outerAngle = chartContext.getFirstSliceAngle();
		int percentage = chartContext.getHoleSize();
		// circleSize is the outer radius after the explosion division, innerTeeSize the hole
		// radius and teeStep each ring's thickness: width 200, no explosion, hole 50 and two
		// series give 100, 50 and 25, so the rings span 50 to 75 and 75 to 100.
		double circleSize = plotRect.getWidth() / 2.0 / (1.0F + chartContext.getExplosion() / 100.0F);
		double innerTeeSize = circleSize * percentage / 100.0;
		double teeStep = (circleSize - innerTeeSize) / seriesList.size();

		double cx = plotRect.getX() + plotRect.getWidth() / 2.0;
		double cy = plotRect.getY() + plotRect.getHeight() / 2.0;

		double innerRadius = innerTeeSize;
		// outerBounds is the square around the current ring's inner edge; it grows by teeStep
		// after each series.
		RectangleF outerBounds = RectangleF.empty();
		outerBounds.setX((float) (cx - innerRadius));
		outerBounds.setY((float) (cy - innerRadius));
		outerBounds.setWidth((float) (2.0 * innerRadius));
		outerBounds.setHeight((float) (2.0 * innerRadius));

		for (int px = 0; px < seriesList.size(); px++)
		{
			ChartLayoutContext listCentre = (ChartLayoutContext) seriesList.get(px);
			listCentre.getIndex();

			double tSize = 0.0;
			DataPointList dataPoints = listCentre.getPoints();
			for (int i = 0; i < dataPoints.getCount(); i++)
			{
				tSize += Math.abs(dataPoints.get(i).getValue());
			}

			// arcLabel is the drawing-convention angle of the current slice start.
			double arcLabel = outerAngle - 90.0F;
			double arcTop = 0.0;

			for (int i = 0; i < dataPoints.getCount(); i++)
			{
				DataPoint point = dataPoints.getPoint(i);
				// Zero-valued points are skipped and keep whatever bounds and angles they had.
				if (dataPoints.get(i).getValue() != 0.0)
				{
					double sweep = PieLayoutBuilder.getSweepAngle(dataPoints.get(i).getValue(), tSize);
					if (sweep == 0.0)
					{
						sweep = 0.001;
					}
					// Only the last, outermost series honours per-point explosion: its centre
					// moves along the slice middle by circleSize times the explosion fraction, the
					// middle being converted from the drawing angle as 360 - arcLabel - sweep / 2.
					if (px == seriesList.size() - 1)
					{
						double midAngle = (360.0 - arcLabel - sweep / 2.0) * 3.141592653589793 / 180.0;
						double explosionOffset = circleSize * point.getExplosion() / 100.0;
						double dxOffset = explosionOffset * Math.cos(midAngle);
						double dyOffset = explosionOffset * Math.sin(midAngle);
						cx = plotRect.getX() + plotRect.getWidth() / 2.0 + dxOffset;
						cy = plotRect.getY() + plotRect.getHeight() / 2.0 - dyOffset;
						outerBounds.setX((float) (cx - innerRadius));
						outerBounds.setY((float) (cy - innerRadius));
						outerBounds.setWidth((float) (2.0 * innerRadius));
						outerBounds.setHeight((float) (2.0 * innerRadius));
					}

					// The ring segment is traced as the inner arc clockwise, a line out along the
					// end edge, the outer arc back with a negative sweep, and a line in along the
					// start edge, then closed.
					GraphicsPath slicePath = new GraphicsPath();
					RectangleF innerArcRect = MathUtil.copyRectangle(outerBounds);
					slicePath.addArc(innerArcRect, (float) arcLabel, (float) sweep);

					// label2Angle is the end edge in the y-up convention.
					double label2Angle = (360.0 - arcLabel - sweep) * 3.141592653589793 / 180.0;
					double l2x = innerRadius * Math.cos(label2Angle);
					double l2y = innerRadius * Math.sin(label2Angle);
					PointF pathPoint3 = new PointF((float) (cx + l2x), (float) (cy - l2y));
					double l2xOuter = (innerRadius + teeStep) * Math.cos(label2Angle);
					double l2yOuter = (innerRadius + teeStep) * Math.sin(label2Angle);
					slicePath.addLine(pathPoint3, new PointF((float) (cx + l2xOuter), (float) (cy - l2yOuter)));

					// The outer arc's square is the inner square grown by teeStep on every side.
					RectangleF outerArcRect = MathUtil.copyRectangle(outerBounds);
					outerArcRect.setX(outerArcRect.getX() - (float) teeStep);
					outerArcRect.setY(outerArcRect.getY() - (float) teeStep);
					outerArcRect.setWidth(outerArcRect.getWidth() + 2.0F * (float) teeStep);
					outerArcRect.setHeight(outerArcRect.getHeight() + 2.0F * (float) teeStep);
					slicePath.addArc(outerArcRect, (float) (arcLabel + sweep), -(float) sweep);

					double local3 = (360.0 - arcLabel) * 3.141592653589793 / 180.0;
					double l3x = innerRadius * Math.cos(local3);
					double l3y = innerRadius * Math.sin(local3);
					PointF pathPointA = new PointF((float) (cx + l3x), (float) (cy - l3y));
					double l3xOuter = (innerRadius + teeStep) * Math.cos(local3);
					double l3yOuter = (innerRadius + teeStep) * Math.sin(local3);
					slicePath.addLine(new PointF((float) (cx + l3xOuter), (float) (cy - l3yOuter)), pathPointA);
					slicePath.closeFigure();

					RectangleF pathBounds = PathBounds.getBounds(slicePath);
					Brush fillBrush = FillFactory.createBrush(point.getArea(), pathBounds);
					try
					{
						canvas.fillPath(fillBrush, slicePath);
					}
					finally
					{
						if (fillBrush != null)
						{
							fillBrush.dispose();
						}
					}

					Pen borderPen = LineDrawer.createPen(point.getBorder());
					try
					{
						canvas.drawPath(borderPen, slicePath);
					}
					finally
					{
						if (borderPen != null)
						{
							borderPen.dispose();
						}
					}

					// Bounds hold the centre and the outer radius, and setRadius stores the inner
					// radius.
					point.setBounds(new RectangleF(outerArcRect.getX() + outerArcRect.getWidth() / 2.0F, outerArcRect.getY() + outerArcRect.getHeight() / 2.0F, outerArcRect.getWidth() / 2.0F, outerArcRect.getHeight() / 2.0F));
					point.setRadius(innerArcRect.getWidth() / 2.0F);
					point.setStartAngle((float) arcLabel);
					point.setEndAngle((float) (arcLabel + sweep));
					arcLabel += sweep;
				}
			}

			// After each series the next ring starts at this ring's outer edge.
			innerRadius += teeStep;
			outerBounds.setX(outerBounds.getX() - (float) teeStep);
			outerBounds.setY(outerBounds.getY() - (float) teeStep);
			outerBounds.setWidth(outerBounds.getWidth() + 2.0F * (float) teeStep);
			outerBounds.setHeight(outerBounds.getHeight() + 2.0F * (float) teeStep);
		}

		// labels are placed after all rings have been drawn
		double ttt = plotRect.getX() + plotRect.getWidth() / 2.0;
		// ttt and ppp start at the plot centre and are moved only for points of the last series.
		double ppp = plotRect.getY() + plotRect.getHeight() / 2.0;

		float v179;
		// With an auto-positioned plot area the text width limit is 2 * innerRadius, which after
		// the ring loop equals the outer diameter; otherwise it is 20 percent of the chart width.
		if (model.getPlotArea().isAutoPosition())
		{
			v179 = (float) (2.0 * innerRadius);
		}
		else
		{
			v179 = model.getWidth() * 0.2F;
		}

		float fldpm = model.getHeight();

		for (int px = 0; px < seriesList.size(); px++)
		{
			ChartLayoutContext listCentre = (ChartLayoutContext) seriesList.get(px);
			// outerAngle2 holds the series index passed on to measureLabel and drawLabel.
			int outerAngle2 = listCentre.getIndex();
			DataPointList dataPoints = listCentre.getPoints();
			double arcLabel = outerAngle - 90.0F;
			double unusedAngle = 0.0;

			double tSize = 0.0;
			for (int i = 0; i < dataPoints.getCount(); i++)
			{
				tSize += Math.abs(dataPoints.get(i).getValue());
			}

			for (int i = 0; i < dataPoints.getCount(); i++)
			{
				DataPoint xpoint = dataPoints.getPoint(i);
				DataLabel lbl = xpoint.getDataLabels();
				double ratio = tSize == 0.0 ? 0.0 : Math.abs(xpoint.getValue()) / tSize;

				SizeF labelSize = PieLayoutBuilder.measureLabel(canvas, model.getChartSet(), outerAngle2, i, ratio, v179, fldpm, 0.0);

				double sweep = PieLayoutBuilder.getSweepAngle(dataPoints.get(i).getValue(), tSize);
				if (px == seriesList.size() - 1)
				{
					double midAngle = (360.0 - arcLabel - sweep / 2.0) * 3.141592653589793 / 180.0;
					double explosionOffset = circleSize * dataPoints.get(i).getExplosion() / 100.0;
					double dxOffset = explosionOffset * Math.cos(midAngle);
					double dyOffset = explosionOffset * Math.sin(midAngle);
					ttt = plotRect.getX() + plotRect.getWidth() / 2.0 + dxOffset;
					ppp = plotRect.getY() + plotRect.getHeight() / 2.0 - dyOffset;
				}

				// cc is the middle radius of this series' ring: with the numbers above, series 0
				// gives 50 + 12.5 = 62.5.
				double cc = innerTeeSize + px * teeStep + teeStep / 2.0;
				double aa = (360.0 - arcLabel - sweep / 2.0) * 3.141592653589793 / 180.0;
				double ee = cc * Math.cos(aa);
				double ff = cc * Math.sin(aa);

				// For position code 9 an angle offset in degrees turns the direction and a
				// distance offset scales cc by offset / 500: cc 62.5 with offset 100 becomes 75.
				if (lbl.getPosition() == 9)
				{
					if (!lbl.getFrame().isAutoPosition())
					{
						aa = (aa - lbl.getFrame().getAngleOffset() * 3.141592653589793 / 180.0) % 6.283185307179586;
					}

					if (!lbl.getFrame().isAutoDistance())
					{
						cc += cc * lbl.getFrame().getDistanceOffset() / 500.0;
					}

					ee = cc * Math.cos(aa);
					ff = cc * Math.sin(aa);
				}

				double labelCentreX = ttt + ee;
				double labelCentreY = ppp - ff;
				// The label box is centred on the computed point.
				double x77 = labelCentreX - labelSize.getWidth() / 2.0F;
				double y77 = labelCentreY - labelSize.getHeight() / 2.0F;

				PieLayoutBuilder.drawLabel(canvas, model, outerAngle2, i, ratio, new RectangleF((float) x77, (float) y77, labelSize.getWidth(), labelSize.getHeight()), 0.0);

				arcLabel += sweep;
			}
		}
	}

	// -------------------------------------------------------------------------
	// drawOuterRing  (doughnut using the full plot width as its outer diameter)
	// -------------------------------------------------------------------------
	private static void drawOuterRing(Canvas canvas, ClassicChartModel model, Rectangle plotRect, List seriesList) throws Exception
	{
		// Draws the same rings as drawInnerRing, but the outer radius is half the plot width with
		// no explosion division, and the starting square comes from insetting the plot rectangle.
		ChartLayoutContext chartContext = (ChartLayoutContext) seriesList.get(0);
		int outerAngle = chartContext.getFirstSliceAngle();
		int percentage = chartContext.getHoleSize();
		double circleSize = plotRect.getWidth() / 2.0;
		double innerTeeSize = circleSize * percentage / 100.0;
		double teeStep = (circleSize - innerTeeSize) / seriesList.size();

		double cx = plotRect.getX() + plotRect.getWidth() / 2.0;
		double cy = plotRect.getY() + plotRect.getHeight() / 2.0;

		// Insetting the plot rectangle by circleSize - innerTeeSize on every side gives the hole's
		// square when the plot is square: width 200 and hole 50 give an inset of 50 and a
		// 100-pixel square.
		RectangleF outerBounds = new RectangleF(plotRect.getX(), plotRect.getY(), plotRect.getWidth(), plotRect.getHeight());
		outerBounds.setX(outerBounds.getX() + (float) (circleSize - innerTeeSize));
		outerBounds.setY(outerBounds.getY() + (float) (circleSize - innerTeeSize));
		outerBounds.setWidth(outerBounds.getWidth() - 2.0F * (float) (circleSize - innerTeeSize));
		outerBounds.setHeight(outerBounds.getHeight() - 2.0F * (float) (circleSize - innerTeeSize));

		double innerRadius = innerTeeSize;
		for (int px = 0; px < seriesList.size(); px++)
		{
			ChartLayoutContext listCentre = (ChartLayoutContext) seriesList.get(px);
			listCentre.getIndex();

			double tSize = 0.0;
			DataPointList dataPoints = listCentre.getPoints();
			for (int i = 0; i < dataPoints.getCount(); i++)
			{
				tSize += Math.abs(dataPoints.get(i).getValue());
			}

			double arcLabel = outerAngle - 90.0F;
			double arcTop = 0.0;

			for (int i = 0; i < dataPoints.getCount(); i++)
			{
				DataPoint point = dataPoints.getPoint(i);
				if (dataPoints.get(i).getValue() != 0.0)
				{
					double sweep = PieLayoutBuilder.getSweepAngle(dataPoints.get(i).getValue(), tSize);
					if (sweep == 0.0)
					{
						sweep = 0.001;
					}
					if (px == seriesList.size() - 1)
					{
						double midAngle = (360.0 - arcLabel - sweep / 2.0) * 3.141592653589793 / 180.0;
						double explosionOffset = circleSize * point.getExplosion() / 100.0;
						double dxOffset = explosionOffset * Math.cos(midAngle);
						double dyOffset = explosionOffset * Math.sin(midAngle);
						cx = plotRect.getX() + plotRect.getWidth() / 2.0 + dxOffset;
						cy = plotRect.getY() + plotRect.getHeight() / 2.0 - dyOffset;
						outerBounds.setX((float) (cx - innerRadius));
						outerBounds.setY((float) (cy - innerRadius));
						outerBounds.setWidth((float) (2.0 * innerRadius));
						outerBounds.setHeight((float) (2.0 * innerRadius));
					}

					GraphicsPath slicePath = new GraphicsPath();
					RectangleF innerArcRect = MathUtil.copyRectangle(outerBounds);
					slicePath.addArc(innerArcRect, (float) arcLabel, (float) sweep);

					double label2Angle = (360.0 - arcLabel - sweep) * 3.141592653589793 / 180.0;
					double l2x = innerRadius * Math.cos(label2Angle);
					double l2y = innerRadius * Math.sin(label2Angle);
					PointF pathPoint3 = new PointF((float) (cx + l2x), (float) (cy - l2y));
					double l2xOuter = (innerRadius + teeStep) * Math.cos(label2Angle);
					double l2yOuter = (innerRadius + teeStep) * Math.sin(label2Angle);
					slicePath.addLine(pathPoint3, new PointF((float) (cx + l2xOuter), (float) (cy - l2yOuter)));

					RectangleF outerArcRect = MathUtil.copyRectangle(outerBounds);
					outerArcRect.setX(outerArcRect.getX() - (float) teeStep);
					outerArcRect.setY(outerArcRect.getY() - (float) teeStep);
					outerArcRect.setWidth(outerArcRect.getWidth() + 2.0F * (float) teeStep);
					outerArcRect.setHeight(outerArcRect.getHeight() + 2.0F * (float) teeStep);
					slicePath.addArc(outerArcRect, (float) (arcLabel + sweep), -(float) sweep);

					double local12 = (360.0 - arcLabel) * 3.141592653589793 / 180.0;
					double l12x = innerRadius * Math.cos(local12);
					double l12y = innerRadius * Math.sin(local12);
					PointF pathPointC = new PointF((float) (cx + l12x), (float) (cy - l12y));
					double l12xOuter = (innerRadius + teeStep) * Math.cos(local12);
					double l12yOuter = (innerRadius + teeStep) * Math.sin(local12);
					slicePath.addLine(new PointF((float) (cx + l12xOuter), (float) (cy - l12yOuter)), pathPointC);
					slicePath.closeFigure();

					RectangleF pathBounds = PathBounds.getBounds(slicePath);
					Brush fillBrush = FillFactory.createBrush(point.getArea(), pathBounds);
					try
					{
						canvas.fillPath(fillBrush, slicePath);
					}
					finally
					{
						if (fillBrush != null)
						{
							fillBrush.dispose();
						}
					}

					Pen borderPen = LineDrawer.createPen(point.getBorder());
					try
					{
						canvas.drawPath(borderPen, slicePath);
					}
					finally
					{
						if (borderPen != null)
						{
							borderPen.dispose();
						}
					}

					point.setBounds(new RectangleF(outerArcRect.getX() + outerArcRect.getWidth() / 2.0F, outerArcRect.getY() + outerArcRect.getHeight() / 2.0F, outerArcRect.getWidth() / 2.0F, outerArcRect.getHeight() / 2.0F));
					point.setRadius(innerArcRect.getWidth() / 2.0F);
					point.setStartAngle((float) arcLabel);
					point.setEndAngle((float) (arcLabel + sweep));
					arcLabel += sweep;
				}
			}

			innerRadius += teeStep;
			outerBounds.setX(outerBounds.getX() - (float) teeStep);
			outerBounds.setY(outerBounds.getY() - (float) teeStep);
			outerBounds.setWidth(outerBounds.getWidth() + 2.0F * (float) teeStep);
			outerBounds.setHeight(outerBounds.getHeight() + 2.0F * (float) teeStep);
		}

		float v179;
		if (model.getPlotArea().isAutoPosition())
		{
			// With an auto-positioned plot area the width limit is the full diameter, 2 *
			// circleSize.
			v179 = (float) (2.0 * circleSize);
		}
		else
		{
			v179 = model.getWidth() * 0.2F;
		}

		float fldpm = model.getHeight();

		// labels use the centre left by the last drawn ring
		for (int px = 0; px < seriesList.size(); px++)
		{
			ChartLayoutContext listCentre = (ChartLayoutContext) seriesList.get(px);
			int outerAngle2 = listCentre.getIndex();
			DataPointList dataPoints = listCentre.getPoints();
			double arcLabel = outerAngle - 90.0F;
			double unusedAngle = 0.0;

			double tSize = 0.0;
			for (int i = 0; i < dataPoints.getCount(); i++)
			{
				tSize += Math.abs(dataPoints.get(i).getValue());
			}

			for (int i = 0; i < dataPoints.getCount(); i++)
			{
				DataPoint xpoint = dataPoints.getPoint(i);
				DataLabel lbl = xpoint.getDataLabels();
				double ratio = tSize == 0.0 ? 0.0 : Math.abs(xpoint.getValue()) / tSize;

				SizeF labelSize = PieLayoutBuilder.measureLabel(canvas, model.getChartSet(), outerAngle2, i, ratio, v179, fldpm, 0.0);

				double sweep = PieLayoutBuilder.getSweepAngle(dataPoints.get(i).getValue(), tSize);

				// For the last series the centre again moves with each point's explosion before
				// its label is placed.
				if (px == seriesList.size() - 1)
				{
					double midAngle = (360.0 - arcLabel - sweep / 2.0) * 3.141592653589793 / 180.0;
					double explosionOffset = circleSize * dataPoints.get(i).getExplosion() / 100.0;
					double dxOffset = explosionOffset * Math.cos(midAngle);
					double dyOffset = explosionOffset * Math.sin(midAngle);
					cx = plotRect.getX() + plotRect.getWidth() / 2.0 + dxOffset;
					cy = plotRect.getY() + plotRect.getHeight() / 2.0 - dyOffset;
				}

				double aa = (360.0 - arcLabel - sweep / 2.0) * 3.141592653589793 / 180.0;
				double cc = innerTeeSize + px * teeStep + teeStep / 2.0;
				double ee = cc * Math.cos(aa);
				double ff = cc * Math.sin(aa);

				if (lbl.getPosition() == 9)
				{
					if (!lbl.getFrame().isAutoPosition())
					{
						aa = (aa - lbl.getFrame().getAngleOffset() * 3.141592653589793 / 180.0) % 6.283185307179586;
					}

					if (!lbl.getFrame().isAutoDistance())
					{
						cc += cc * lbl.getFrame().getDistanceOffset() / 500.0;
					}

					ee = cc * Math.cos(aa);
					ff = cc * Math.sin(aa);
				}

				double labelCentreX = cx + ee;
				double labelCentreY = cy - ff;
				double x77 = labelCentreX - labelSize.getWidth() / 2.0F;
				double y77 = labelCentreY - labelSize.getHeight() / 2.0F;

				PieLayoutBuilder.drawLabel(canvas, model, outerAngle2, i, ratio, new RectangleF((float) x77, (float) y77, labelSize.getWidth(), labelSize.getHeight()), 0.0);

				arcLabel += sweep;
			}
		}
	}

	// -------------------------------------------------------------------------
	// renderPieWithLabels  (multi-pass: measure space, lay out, resolve overlaps)
	// -------------------------------------------------------------------------
	static void renderPieWithLabels(Canvas canvas, ClassicChartModel model, Rectangle[] plotRef, ChartLayoutContext chartContext) throws Exception
	{
		// Lays out every label in the full plot rectangle first, so the bounds read by
		// measureLabelSpace and findOverlapGroups are current.
		drawSeriesFrame(canvas, model, plotRef[0], chartContext);

		// The plot rectangle is shrunk only when the plot area is auto-positioned; otherwise only
		// overlap resolution runs.
		if (chartContext.getChart().getPlotArea().isAutoPosition())
		{
			float labeledSpace = 0.0F;
			// pass 1: shrink plot rect to reserve label space
			float additionalExpand1 = measureLabelSpace(plotRef[0], chartContext);
			// First estimate: how far labels that overlap nothing stick out of the plot rectangle,
			// capped at 30 percent of its width, 90 pixels for a width of 300.
			if (additionalExpand1 > plotRef[0].getWidth() * 0.3F)
			{
				additionalExpand1 = plotRef[0].getWidth() * 0.3F;
			}

			// tempPlot1 is the plot rectangle inset by that estimate on every side.
			RectangleF tempPlot1 = new RectangleF();
			tempPlot1.setX(plotRef[0].getX() + additionalExpand1);
			tempPlot1.setWidth(plotRef[0].getWidth() - 2.0F * additionalExpand1);
			tempPlot1.setY(plotRef[0].getY() + additionalExpand1);
			tempPlot1.setHeight(plotRef[0].getHeight() - 2.0F * additionalExpand1);

			// lay out with provisional plot rect
			drawSeriesLabels(canvas, model, tempPlot1, chartContext);

			// Overlap groups are taken from the layout in the shrunk rectangle; labels are then
			// laid out again in the full rectangle before their overflow is measured.
			ArrayList overlapGroups = findOverlapGroups(chartContext, plotRef[0]);
			drawSeriesFrame(canvas, model, plotRef[0], chartContext);

			// measure how far the non-overlapping labels stick out of the plot rect
			float v189 = 0.0F;

			// Only labels outside every overlap group count; codes 0 and 4 use their current
			// bounds, code 9 uses defaultBounds, its automatic spot before manual offsets, and
			// other codes are ignored.
			for (int i = 0; i < chartContext.getPoints().getCount(); i++)
			{
				boolean found = false;

				for (int j = 0; j < overlapGroups.size(); j++)
				{
					ArrayList subGroup = (ArrayList) overlapGroups.get(j);
					for (int k = 0; k < subGroup.size(); k++)
					{
						if (((Integer) subGroup.get(k)).intValue() == i)
						{
							found = true;
							break;
						}
					}

					if (found)
					{
						break;
					}
				}

				if (!found)
				{
					DataLabel label = chartContext.getPoints().getPoint(i).getDataLabels();

					if (label.getPosition() != 0 && label.getPosition() != 4)
					{
						if (label.getPosition() == 9)
						{
							float[] a49 = new float[] { v189 };
							updateOverflow(plotRef[0], label.defaultBounds, a49);
							v189 = a49[0];
						}
					}
					else
					{
						float[] a49 = new float[] { v189 };
						updateOverflow(plotRef[0], label.bounds, a49);
						v189 = a49[0];
					}
				}
			}

			// cap label space to 30% of plot rect
			if (v189 > plotRef[0].getWidth() * 0.3F)
			{
				v189 = plotRef[0].getWidth() * 0.3F;
			}

			// pass 2: apply final plot rect inset
			plotRef[0].setX(plotRef[0].getX() + (int) v189);
			// The final inset is cut to whole pixels: an overflow of 12.7 moves each edge in by 12
			// and reduces width and height by (int) 25.4 = 25.
			plotRef[0].setWidth(plotRef[0].getWidth() - (int) (v189 * 2.0F));
			plotRef[0].setY(plotRef[0].getY() + (int) v189);
			plotRef[0].setHeight(plotRef[0].getHeight() - (int) (v189 * 2.0F));
		}

		// Labels are laid out once more in the final rectangle, and labels with position code 9
		// get their leader points before overlaps are searched.
		drawSeriesFrame(canvas, model, plotRef[0], chartContext);
		initLeaderAnchors(chartContext, plotRef[0].getWidth() / 2.0F);
		ArrayList overlapGroups = findOverlapGroups(chartContext, plotRef[0]);

		// iterate overlap resolution up to 10 times
		for (int i = 0; i < 10 && overlapGroups.size() > 0; i++)
		{
			// At most 10 rounds: each moves overlapping labels out to leader positions, spreads
			// every group, refreshes the leader points and searches again.
			moveOverlappingLabels(chartContext, plotRef[0].getWidth() / 2.0F, overlapGroups);

			// localL1 copies each group's member list before resolution and is handed to
			// updateLeaderAnchors.
			ArrayList localL1 = new ArrayList<>();
			for (int x75 = 0; x75 < overlapGroups.size(); x75++)
			{
				ArrayList localL1000 = (ArrayList) overlapGroups.get(x75);
				ArrayList groupCopy = new ArrayList<>();
				for (int j = 0; j < localL1000.size(); j++)
				{
					CollectionUtil.add(groupCopy, localL1000.get(j));
				}
				CollectionUtil.add(localL1, (Object) groupCopy);
			}

			ArrayList overlapResolved = new ArrayList<>();
			resolveOverlaps(chartContext, overlapGroups, plotRef[0], plotRef[0], overlapResolved);
			updateLeaderAnchors(chartContext, plotRef[0].getWidth() / 2.0F, localL1, overlapResolved);
			overlapGroups = findOverlapGroups(chartContext, plotRef[0]);

			// v255 counts members over all remaining groups, once per group a label belongs to;
			// the loop stops early when that count equals the number of reset labels, for example
			// when both are 0 because nothing overlaps.
			int v255 = 0;
			Iterator iterator = overlapGroups.iterator();
			while (iterator.hasNext())
			{
				v255 += ((ArrayList) iterator.next()).size();
			}

			if (overlapResolved.size() == v255)
			{
				break;
			}
		}
	}

	// -------------------------------------------------------------------------
	// measureLabelSpace  (how far the non-overlapping labels stick out of the plot rect)
	// -------------------------------------------------------------------------
	static float measureLabelSpace(Rectangle plotRect, ChartLayoutContext chartContext)
	{
		return measureLabelSpaceIn(new RectangleF(plotRect.getX(), plotRect.getY(), plotRect.getWidth(), plotRect.getHeight()), chartContext);
	}

	static float measureLabelSpaceIn(RectangleF plotRect, ChartLayoutContext chartContext)
	{
		// leaderLines holds the overlap groups; the result is the largest distance by which any
		// label outside those groups crosses an edge of plotRect, with the same position rules as
		// in renderPieWithLabels.
		ArrayList leaderLines = findOverlapGroupsIn(chartContext, plotRect);
		float actualLabelSpaceReqs = 0.0F;

		for (int i = 0; i < chartContext.getPoints().getCount(); i++)
		{
			boolean found = false;
			for (int j = 0; j < leaderLines.size(); j++)
			{
				ArrayList subGroup = (ArrayList) leaderLines.get(j);
				for (int k = 0; k < subGroup.size(); k++)
				{
					if (((Integer) subGroup.get(k)).intValue() == i)
					{
						found = true;
						break;
					}
				}
				if (found)
				{
					break;
				}
			}

			if (!found)
			{
				DataLabel label = chartContext.getPoints().getPoint(i).getDataLabels();

				if (label.getPosition() != 0 && label.getPosition() != 4)
				{
					if (label.getPosition() == 9)
					{
						float[] a65 = new float[] { actualLabelSpaceReqs };
						updateOverflowIn(plotRect, label.defaultBounds, a65);
						actualLabelSpaceReqs = a65[0];
					}
				}
				else
				{
					float[] a70 = new float[] { actualLabelSpaceReqs };
					updateOverflowIn(plotRect, label.bounds, a70);
					actualLabelSpaceReqs = a70[0];
				}
			}
		}

		return actualLabelSpaceReqs;
	}

	// -------------------------------------------------------------------------
	// drawSeriesFrame  (lays out the data labels within the plot rectangle)
	// -------------------------------------------------------------------------
	static void drawSeriesFrame(Canvas canvas, ClassicChartModel model, Rectangle plotRect, ChartLayoutContext chartContext) throws Exception
	{
		// The integer rectangle is converted to floats and drawSeriesLabels does the work; nothing
		// is painted, only label geometry is computed.
		drawSeriesLabels(canvas, model, new RectangleF(plotRect.getX(), plotRect.getY(), plotRect.getWidth(), plotRect.getHeight()), chartContext);
	}

	// -------------------------------------------------------------------------
	// drawSeriesLabels  (computes the anchor and the rectangle of every data label)
	// -------------------------------------------------------------------------
	static void drawSeriesLabels(Canvas canvas, ClassicChartModel model, RectangleF tempPlot, ChartLayoutContext chartContext) throws Exception
	{
		// outerAngle2 holds the series index passed to measureLabel.
		int outerAngle2 = chartContext.getIndex();

		double tSize = 0.0;
		DataPointList dataPoints = chartContext.getPoints();
		for (int i = 0; i < dataPoints.getCount(); i++)
		{
			tSize += Math.abs(dataPoints.get(i).getValue());
		}

		double ttt = tempPlot.getX() + tempPlot.getWidth() / 2.0;
		double ppp = tempPlot.getY() + tempPlot.getHeight() / 2.0;
		// arcLabel starts at the first boundary in the y-up convention and falls by each sweep.
		double arcLabel = 90.0F - chartContext.getFirstSliceAngle();
		double arcTop = 0.0;

		for (int i = 0; i < dataPoints.getCount(); i++)
		{
			DataPoint point = dataPoints.getPoint(i);
			DataLabel label = point.getDataLabels();

			// The text width limit is 17.5 percent of the chart width with a visible label border
			// and 20 percent without.
			float v179;
			if (label.getFrame().getBorder().isVisible())
			{
				v179 = model.getWidth() * 0.175F;
			}
			else
			{
				v179 = model.getWidth() * 0.2F;
			}

			float fldpm = model.getHeight();
			double ratio = tSize == 0.0 ? 0.0 : Math.abs(dataPoints.get(i).getValue()) / tSize;
			SizeF xe = PieLayoutBuilder.measureLabel(canvas, model.getChartSet(), outerAngle2, i, ratio, v179, fldpm, 0.0);

			double sweep = PieLayoutBuilder.getSweepAngle(dataPoints.get(i).getValue(), tSize);
			// midAngleDeg stays within -360 to 360 and the adjust helpers read it in degrees: a
			// first-slice angle of 0 and two 90-degree slices give middles of 45 and -45.
			double midAngleDeg = (arcLabel - sweep / 2.0) % 360.0;
			double midAngle = midAngleDeg * 3.141592653589793 / 180.0;
			// label.angle keeps the middle in radians for moveOverlappingLabels and
			// resolveOverlapGroup.
			label.angle = midAngle;

			double localExplosion = point.getExplosion() / 100.0F;
			double fRadius;
			// For model type 44 the radius is half the rectangle width; other types divide it by 1
			// plus the point's own explosion fraction. Width 200 with explosion 25 gives 100 for
			// type 44 but 80 otherwise.
			if (model.getType() == 44)
			{
				fRadius = tempPlot.getWidth() / 2.0;
			}
			else
			{
				fRadius = tempPlot.getWidth() / 2.0 / (1.0 + localExplosion);
			}
			double explosionOffset = fRadius * localExplosion;
			// The anchor is on the rim pushed out by the point's explosion: in that example it
			// lands 125 pixels out for type 44 and 100 otherwise.
			double dxOffset = (localExplosion + 1.0) * fRadius * Math.cos(midAngle);
			double dyOffset = (localExplosion + 1.0) * fRadius * Math.sin(midAngle);
			label.anchor = new PointF((float) (ttt + dxOffset), (float) (ppp - dyOffset));

			double unusedX = 0.0;
			double unusedY = 0.0;
			double labelOffsetX;
			double labelOffsetY;
			switch (label.getPosition())
			{
			case 1:
			{
				double distance = explosionOffset + fRadius * 0.5;
				double centeredX = distance * Math.cos(midAngle);
				double centeredY = distance * Math.sin(midAngle);
				labelOffsetX = centeredX - xe.getWidth() / 2.0F;
				labelOffsetY = centeredY + xe.getHeight() / 2.0F;
				break;
			}
			case 3:
			{
				double distance = explosionOffset + fRadius * 0.97;
				double centeredX = distance * Math.cos(midAngle);
				double centeredY = distance * Math.sin(midAngle);
				double[] adjX = new double[] { centeredX };
				double[] adjY = new double[] { centeredY };
				PieLayoutBuilder.adjustInsideLabel(adjX, adjY, midAngleDeg, xe);
				labelOffsetX = adjX[0];
				labelOffsetY = adjY[0];
				break;
			}
			default:
			{
				double distance = explosionOffset + fRadius * 1.03;
				double centeredX = distance * Math.cos(midAngle);
				double centeredY = distance * Math.sin(midAngle);
				new PointF((float) centeredX, (float) centeredY);
				double[] adjX = new double[] { centeredX };
				double[] adjY = new double[] { centeredY };
				PieLayoutBuilder.adjustOutsideLabel(adjX, adjY, midAngleDeg, xe);
				labelOffsetX = adjX[0];
				labelOffsetY = adjY[0];
				// defaultBounds keeps the automatic outside position before any manual offset; the
				// overflow measurements read it for position code 9.
				label.defaultBounds = new RectangleF((float) (ttt + labelOffsetX), (float) (ppp - labelOffsetY), xe.getWidth(), xe.getHeight());
				if (label.getPosition() == 9)
				{
					if (!label.getFrame().isAutoPosition())
					{
						midAngle = (midAngle - label.getFrame().getAngleOffset() * 3.141592653589793 / 180.0) % 6.283185307179586;
					}
					if (!label.getFrame().isAutoDistance())
					{
						distance += fRadius * label.getFrame().getDistanceOffset() / 500.0;
					}
					double manualX = distance * Math.cos(midAngle);
					double manualY = distance * Math.sin(midAngle);
					double[] adjX2 = new double[] { manualX };
					double[] adjY2 = new double[] { manualY };
					PieLayoutBuilder.adjustOutsideLabel(adjX2, adjY2, midAngleDeg, xe);
					labelOffsetX = adjX2[0];
					labelOffsetY = adjY2[0];
				}
				break;
			}
			}

			// Offsets are relative to the centre with y upward, so y is subtracted.
			RectangleF labelRect = new RectangleF((float) (ttt + labelOffsetX), (float) (ppp - labelOffsetY), xe.getWidth(), xe.getHeight());
			arcLabel -= sweep;
			// bounds and originalBounds are both set to this same rectangle; the overlap steps
			// later move bounds, and resolveOverlaps assigns originalBounds back to bounds.
			label.bounds = labelRect;
			label.originalBounds = labelRect;
		}
	}

	// -------------------------------------------------------------------------
	// shift a label placed outside the pie so that it does not cover the slice
	// -------------------------------------------------------------------------
	private static void adjustOutsideLabel(double[] xs, double[] ys, double angle, SizeF labelSize)
	{
		// xs and ys arrive as the anchor's offset from the centre, y upward, and leave as the
		// box's top-left corner; the angle is in degrees, 0 to the right, 90 and -270 up, -90
		// down, -180 left. Horizontally the box slides left by up to its width.
		double halfBand = 17.5;
		double band = 2.0 * halfBand;
		if (angle <= -90.0 + halfBand && angle >= -90.0 - halfBand)
		{
			// Around -90 the shift grows from 0 at -72.5 to the full width at -107.5; at -90 it is
			// half the width, centring the box below the point.
			xs[0] -= (-90.0 + halfBand - angle) * labelSize.getWidth() / band;
		}
		else if (angle <= -90.0 - halfBand && angle >= -270.0 + halfBand)
		{
			// On the left side, from -107.5 to -252.5, the box lies entirely to the left of the
			// point.
			xs[0] -= (double) labelSize.getWidth();
		}
		else if (angle <= -270.0 + halfBand && angle >= -270.0 - halfBand)
		{
			// Around -270 the shift falls from the full width at -252.5 to 0 at -287.5.
			xs[0] -= (angle - (-270.0 - halfBand)) * labelSize.getWidth() / band;
		}
		else if (angle >= 90.0 - halfBand && angle <= 90.0)
		{
			// From 72.5 to 90 the shift grows to half the width at 90, centring the box above the
			// top point.
			xs[0] -= (angle - (90.0 - halfBand)) * labelSize.getWidth() / band;
		}
		// Vertically, raising the top edge by the box height puts the box above the point; from
		// -135 to -225 the raise grows from 0 to the full height, half at -180.
		if (angle <= -135.0 && angle >= -225.0)
		{
			ys[0] += (-135.0 - angle) * labelSize.getHeight() / 90.0;
		}
		else if (angle <= -225.0 && angle >= -315.0 || angle <= 90.0 && angle >= 45.0)
		{
			// Across the top, -225 to -315 and 45 to 90, the box sits fully above the point.
			ys[0] += (double) labelSize.getHeight();
		}
		else if (angle < -315.0 && angle >= -360.0)
		{
			// From -315 to -360 the raise falls from the full height to half.
			ys[0] += (angle - -405.0) * labelSize.getHeight() / 90.0;
		}
		else if (angle <= 45.0 && angle >= -45.0)
		{
			// From 45 down to -45 it falls from the full height to 0, half at 0, so a label at
			// three o'clock is vertically centred; between -45 and -135 the box hangs below the
			// point with no raise.
			ys[0] += (angle - -45.0) * labelSize.getHeight() / 90.0;
		}
	}

	// -------------------------------------------------------------------------
	// shift a label placed at the inside end of a slice so that it stays inside
	// -------------------------------------------------------------------------
	private static void adjustInsideLabel(double[] xs, double[] ys, double angle, SizeF labelSize)
	{
		// Places boxes just inside the rim, pulling them toward the centre, with the same inputs
		// as adjustOutsideLabel. Near straight down, -112.5 to -67.5, the box slides left by 0 to
		// its full width, half at -90.
		if (angle >= -112.5 && angle <= -67.5)
		{
			xs[0] -= (angle - -112.5) * labelSize.getWidth() / 45.0;
		}
		else if (angle >= -292.5 && angle <= -247.5)
		{
			// Near straight up, -292.5 to -247.5, the shift is half the width at -270.
			xs[0] -= (-247.5 - angle) * labelSize.getWidth() / 45.0;
		}
		else if (angle > 67.5 && angle <= 90.0)
		{
			// From 67.5 to 90 the shift falls from the full width to half the width at 90.
			xs[0] -= (112.5 - angle) * labelSize.getWidth() / 45.0;
		}
		else if (angle >= -67.5 && angle <= 67.5 || angle <= -292.5)
		{
			// On the right side, -67.5 to 67.5 and at -292.5 or below, the box lies fully left of
			// the point; on the left side it stays right of the point with no shift.
			xs[0] -= (double) labelSize.getWidth();
		}
		// Vertically, around 0 the box is raised from 0 at 22.5 to the full height at -22.5, half
		// at 0.
		if (angle <= 22.5 && angle >= -22.5)
		{
			ys[0] += (22.5 - angle) * labelSize.getHeight() / 45.0;
		}
		else if (angle <= -337.5)
		{
			// Near -360 the raise reaches half the height at -360.
			ys[0] += (-337.5 - angle) * labelSize.getHeight() / 45.0;
		}
		else if (angle >= -202.5 && angle <= -157.5)
		{
			// Around -180 the raise is half the height at -180.
			ys[0] += (angle - -202.5) * labelSize.getHeight() / 45.0;
		}
		else if (angle >= -157.5 && angle <= -22.5)
		{
			// Along the lower half, -157.5 to -22.5, the box is raised fully above the point;
			// along the upper half it hangs below the point.
			ys[0] += (double) labelSize.getHeight();
		}
	}

	// -------------------------------------------------------------------------
	// set up the leader line points of manually positioned labels
	// -------------------------------------------------------------------------
	private static void initLeaderAnchors(ChartLayoutContext chartContext, double radius)
	{
		// Gives every label with position code 9 a leader when the series has leader lines; elbow
		// points that already exist are kept.
		DataPointList points = chartContext.getPoints();
		// The elbow length is 5 percent of the radius passed in, half the plot width: a width of
		// 200 gives 5 pixels.
		double elbowLength = radius * PieLayoutBuilder.leaderGapFactor;
		double elbowLength2 = elbowLength;
		ArrayList customLabels = new ArrayList<>();
		if (chartContext.hasLeaderLines())
		{
			for (int i = 0; i < points.getCount(); i++)
			{
				if (points.getPoint(i).getDataLabels().getPosition() == 9)
				{
					CollectionUtil.add(customLabels, Integer.valueOf(i));
					DataLabel label = points.getPoint(i).getDataLabels();
					label.hasLeader = true;
					if (label.elbowPoint.isEmpty())
					{
						// A right-side label attaches at the middle of its left edge with the
						// elbow further left, toward the pie; a left-side label attaches at its
						// right edge with the elbow further right.
						if (!label.isLeftSide())
						{
							label.attachPoint = new PointF(label.bounds.getX(), label.bounds.getY() + label.bounds.getHeight() / 2.0F);
							label.elbowPoint = new PointF(label.bounds.getX() - (float) elbowLength, label.attachPoint.getY());
						}
						else
						{
							label.attachPoint = new PointF(label.bounds.getRight(), label.bounds.getTop() + label.bounds.getHeight() / 2.0F);
							label.elbowPoint = new PointF(label.bounds.getRight() + (float) elbowLength, label.attachPoint.getY());
						}
					}
				}
			}
		}
	}

	// -------------------------------------------------------------------------
	// move overlapping labels out to the end of their leader lines
	// -------------------------------------------------------------------------
	private static void moveOverlappingLabels(ChartLayoutContext chartContext, double radius, ArrayList overlapGroups)
	{
		// Moves each label of each overlap group that has no elbow yet to a spot past its anchor,
		// then sets its attach and elbow points; labels that already have an elbow keep their
		// place.
		double elbowLength = radius * leaderGapFactor;
		double elbowLength2 = elbowLength;
		for (int i = 0; i < overlapGroups.size(); i++)
		{
			ArrayList group = (ArrayList) overlapGroups.get(i);
			for (int j = 0; j < group.size(); j++)
			{
				DataLabel label = chartContext.getPoints().getPoint(((Integer) group.get(j)).intValue()).getDataLabels();
				label.hasLeader = true;
				if (label.elbowPoint.isEmpty())
				{
					if (!label.isLeftSide())
					{
						// A right-side label starts elbowLength plus elbowLength times
						// |cos(angle)| right of the anchor: an elbow of 5 at angle 0 gives 10
						// pixels.
						label.bounds.setX((float) (label.anchor.getX() + elbowLength + elbowLength2 * Math.abs(Math.cos(label.angle))));
					}
					else
					{
						// A left-side label ends the same distance left of the anchor.
						label.bounds.setX((float) (label.anchor.getX() - label.bounds.getWidth() - elbowLength - elbowLength2 * Math.abs(Math.cos(label.angle))));
					}
					// Vertically the box is centred on a point elbowLength times |sin(angle)|
					// below the anchor for labels in the lower half and above it otherwise.
					if (label.isLowerHalf())
					{
						label.bounds.setY((float) (label.anchor.getY() + elbowLength2 * Math.abs(Math.sin(label.angle)) - label.bounds.getHeight() / 2.0F));
					}
					else
					{
						label.bounds.setY((float) (label.anchor.getY() - elbowLength2 * Math.abs(Math.sin(label.angle)) - label.bounds.getHeight() / 2.0F));
					}
					// Attach and elbow points follow the same side rule as in initLeaderAnchors.
					if (!label.isLeftSide())
					{
						label.attachPoint = new PointF(label.bounds.getX(), label.bounds.getY() + label.bounds.getHeight() / 2.0F);
						label.elbowPoint = new PointF(label.bounds.getX() - (float) elbowLength, label.attachPoint.getY());
					}
					else
					{
						label.attachPoint = new PointF(label.bounds.getRight(), label.bounds.getTop() + label.bounds.getHeight() / 2.0F);
						label.elbowPoint = new PointF(label.bounds.getRight() + (float) elbowLength, label.attachPoint.getY());
					}
				}
			}
		}
	}

	// -------------------------------------------------------------------------
	// recompute the leader line points of moved labels that were not reset
	// -------------------------------------------------------------------------
	private static void updateLeaderAnchors(ChartLayoutContext chartContext, double radius, ArrayList overlapGroups, ArrayList resetLabels)
	{
		// For each label in the group snapshot that is not listed in resetLabels, the attach and
		// elbow points are recomputed from its current bounds, which resolveOverlapGroup may have
		// moved.
		double elbowLength = radius * leaderGapFactor;
		double elbowLength2 = elbowLength;
		for (int i = 0; i < overlapGroups.size(); i++)
		{
			ArrayList group = (ArrayList) overlapGroups.get(i);
			for (int j = 0; j < group.size(); j++)
			{
				int k;
				// Linear search of resetLabels by Integer equality; k ends equal to the list size
				// when the label is not found.
				for (k = 0; k < resetLabels.size() && !((Integer) group.get(j)).equals(resetLabels.get(k)); k++)
				{
				}
				if (k == resetLabels.size())
				{
					DataLabel label = chartContext.getPoints().getPoint(((Integer) group.get(j)).intValue()).getDataLabels();
					if (!label.isLeftSide())
					{
						label.attachPoint = new PointF(label.bounds.getX(), label.bounds.getY() + label.bounds.getHeight() / 2.0F);
						label.elbowPoint = new PointF(label.bounds.getX() - (float) elbowLength, label.attachPoint.getY());
					}
					else
					{
						label.attachPoint = new PointF(label.bounds.getRight(), label.bounds.getTop() + label.bounds.getHeight() / 2.0F);
						label.elbowPoint = new PointF(label.bounds.getRight() + (float) elbowLength, label.attachPoint.getY());
					}
				}
			}
		}
	}

	// -------------------------------------------------------------------------
	// spread out every group of overlapping labels; labels listed in resetLabels
	// go back to their original place without a leader line
	// -------------------------------------------------------------------------
	private static void resolveOverlaps(ChartLayoutContext chartContext, ArrayList overlapGroups, Rectangle plotRect, Rectangle plotRect2, ArrayList resetLabels)
	{
		// Groups are spread one after another in list order, so a label that belongs to two groups
		// can be moved twice.
		for (int i = 0; i < overlapGroups.size(); i++)
		{
			resolveOverlapGroup(chartContext, (ArrayList) overlapGroups.get(i), plotRect, plotRect2, resetLabels);
		}
		// Labels in resetLabels go back to originalBounds and lose their attach and elbow points;
		// the empty points make drawPieSlices skip their leader lines.
		for (int i = 0; i < resetLabels.size(); i++)
		{
			DataLabel label = chartContext.getPoints().getPoint(((Integer) resetLabels.get(i)).intValue()).getDataLabels();
			label.bounds = label.originalBounds;
			label.attachPoint = PointF.empty();
			label.elbowPoint = PointF.empty();
		}
	}

	private static void resolveOverlapGroup(ChartLayoutContext chartContext, ArrayList group, Rectangle plotRect, Rectangle plotRect2, ArrayList resetLabels)
	{
		// Labels are kept within the chart area's bounds, not within the plot rectangle.
		Rectangle chartArea = chartContext.getChart().getChartArea().bounds;
		// A group needs two or more labels before anything is spread.
		if (group.size() <= 1)
		{
			return;
		}
		float padding = PieLayoutBuilder.overlapPadding;
		// spacing is the 2-pixel gap left between labels pushed apart.
		float spacing = 2.0F;

		// collect the leading run of consecutive points (ignoring points without a label)
		ArrayList run = new ArrayList<>();
		// run collects the leading members that follow one another in point order, also bridging
		// gaps where every point in between has an empty label: group {0, 1, 5, 6} with labels 2
		// to 4 empty forms a single run.
		CollectionUtil.add(run, group.get(0));
		int i;
		for (i = 1; i < group.size(); i++)
		{
			int previousIndex = (Integer) run.get(run.size() - 1);
			int currentIndex = (Integer) group.get(i);
			if (currentIndex != previousIndex + 1)
			{
				int j;
				for (j = previousIndex + 1; j < currentIndex; j++)
				{
					DataLabel between = chartContext.getPoints().getPoint(j).getDataLabels();
					if (between.bounds.getWidth() != 0.0F && between.bounds.getHeight() != 0.0F)
					{
						break;
					}
				}
				// A shown label between two members ends the run, and i then marks the first
				// member left out.
				if (j != currentIndex)
				{
					break;
				}
				CollectionUtil.add(run, group.get(i));
			}
			else
			{
				CollectionUtil.add(run, group.get(i));
			}
		}

		// the rest of the group comes first, followed by the leading run
		ArrayList ordered = new ArrayList<>();
		// Members after the run come first and the run follows, so group {0, 1, 5, 6} with label 3
		// shown is ordered 5, 6, 0, 1.
		if (i == group.size())
		{
			CollectionUtil.addAll(ordered, group);
		}
		else
		{
			for (int j = i; j < group.size(); j++)
			{
				CollectionUtil.add(ordered, group.get(j));
			}
			CollectionUtil.addAll(ordered, run);
		}

		// The middle member anchors the spreading: 5 members give index 2, 4 give 2, and 2 give 0
		// so the first member is the anchor.
		int middle = ordered.size() / 2;
		if (ordered.size() == 2)
		{
			middle = 0;
		}

		// The overlap region of the middle label chooses the strategy; each case moves the middle
		// label first, then walks outward over the members before and after it, pushing each past
		// its neighbour by the distance between facing edges plus spacing.
		switch (chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels().getOverlapRegion())
		{
		// Region 1: the middle moves up by half its height and right by half its width, each step
		// clamped to the chart area.
		case 1:
		{
			DataLabel label = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			if (label.bounds.getY() > chartArea.getY())
			{
				if (label.bounds.getY() - label.bounds.getHeight() / 2.0F > chartArea.getY())
				{
					label.bounds.setY(label.bounds.getY() - label.bounds.getHeight() / 2.0F);
				}
				else
				{
					label.bounds.setY(chartArea.getY());
				}
			}
			if (label.bounds.getRight() < chartArea.getRight())
			{
				if (label.bounds.getRight() + label.bounds.getWidth() / 2.0F < chartArea.getRight())
				{
					label.bounds.setX(label.bounds.getX() + label.bounds.getWidth() / 2.0F);
				}
				else
				{
					label.bounds.setX(chartArea.getRight() - label.bounds.getWidth());
				}
			}
			for (int j = middle - 1; j >= 0; j--)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				// A member before the middle moves left by the distance from its right edge to its
				// neighbour's left edge plus 2: neighbour x 100 and member right 110 move it 12
				// pixels, so its right edge lands at 98. It is then raised by its full height,
				// clamped to the top.
				float gap = Math.abs(label.bounds.getX() - other.bounds.getRight());
				other.bounds.setX(other.bounds.getX() - (gap + spacing));
				label = other;
				if (label.bounds.getY() > chartArea.getY())
				{
					if (label.bounds.getY() - label.bounds.getHeight() > chartArea.getY())
					{
						label.bounds.setY(label.bounds.getY() - label.bounds.getHeight());
					}
					else
					{
						label.bounds.setY(chartArea.getY());
					}
				}
			}
			DataLabel previous = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			// Members after the middle move down below their predecessor and right by half their
			// width.
			for (int j = middle + 1; j < ordered.size(); j++)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(previous.bounds.getBottom() - other.bounds.getY());
				other.bounds.setY(other.bounds.getY() + (gap + spacing));
				previous = other;
				if (previous.bounds.getRight() < chartArea.getRight())
				{
					if (previous.bounds.getRight() + previous.bounds.getWidth() / 2.0F < chartArea.getRight())
					{
						previous.bounds.setX(previous.bounds.getX() + previous.bounds.getWidth() / 2.0F);
					}
					else
					{
						previous.bounds.setX(chartArea.getRight() - previous.bounds.getWidth());
					}
				}
			}
			break;
		}
		// Region 2: every member moves right by half its width, then members before the middle
		// stack upward and those after it stack downward.
		case 2:
		{
			chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = 0; j < ordered.size(); j++)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				if (other.bounds.getRight() < chartArea.getRight())
				{
					if (other.bounds.getRight() + other.bounds.getWidth() / 2.0F < chartArea.getRight())
					{
						other.bounds.setX(other.bounds.getX() + other.bounds.getWidth() / 2.0F);
					}
					else
					{
						other.bounds.setX(chartArea.getRight() - other.bounds.getWidth());
					}
				}
			}
			DataLabel previous = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = middle - 1; j >= 0; j--)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(previous.bounds.getY() - other.bounds.getBottom());
				other.bounds.setY(other.bounds.getY() - (gap + spacing));
				previous = other;
			}
			DataLabel next = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = middle + 1; j < ordered.size(); j++)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(next.bounds.getBottom() - other.bounds.getY());
				other.bounds.setY(other.bounds.getY() + (gap + spacing));
				next = other;
			}
			break;
		}
		// Region 3: the middle moves down and right by half its size; members before it stack
		// upward and shift right, those after it stack downward.
		case 3:
		{
			DataLabel label = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			if (label.bounds.getBottom() < chartArea.getBottom())
			{
				if (label.bounds.getBottom() + label.bounds.getHeight() / 2.0F < chartArea.getBottom())
				{
					label.bounds.setY(label.bounds.getY() + label.bounds.getHeight() / 2.0F);
				}
				else
				{
					label.bounds.setY(chartArea.getBottom() - label.bounds.getHeight());
				}
			}
			if (label.bounds.getRight() < chartArea.getRight())
			{
				if (label.bounds.getRight() + label.bounds.getWidth() / 2.0F < chartArea.getRight())
				{
					label.bounds.setX(label.bounds.getX() + label.bounds.getWidth() / 2.0F);
				}
				else
				{
					label.bounds.setX(chartArea.getRight() - label.bounds.getWidth());
				}
			}
			DataLabel previous = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = middle - 1; j >= 0; j--)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(previous.bounds.getY() - other.bounds.getBottom());
				other.bounds.setY(other.bounds.getY() - (gap + spacing));
				previous = other;
				if (previous.bounds.getRight() < chartArea.getRight())
				{
					if (previous.bounds.getRight() + previous.bounds.getWidth() / 2.0F < chartArea.getRight())
					{
						previous.bounds.setX(previous.bounds.getX() + previous.bounds.getWidth() / 2.0F);
					}
					else
					{
						previous.bounds.setX(chartArea.getRight() - previous.bounds.getWidth());
					}
				}
			}
			DataLabel next = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = middle + 1; j < ordered.size(); j++)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(next.bounds.getBottom() - other.bounds.getY());
				other.bounds.setY(other.bounds.getY() + (gap + spacing));
				next = other;
			}
			break;
		}
		// Region 4: in groups of more than two the middle first moves left by half its width when
		// its angle is above -pi / 2; it then drops by its full height, clamped to the bottom, and
		// the members before it are pushed right.
		case 4:
		{
			DataLabel label = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			if (label.angle > -1.5707963267948966 && ordered.size() > 2)
			{
				label.bounds.setX(label.bounds.getX() - label.bounds.getWidth() / 2.0F);
			}
			if (label.bounds.getBottom() < chartArea.getBottom())
			{
				if (label.bounds.getBottom() + label.bounds.getHeight() < chartArea.getBottom())
				{
					label.bounds.setY(label.bounds.getY() + label.bounds.getHeight());
				}
				else
				{
					label.bounds.setY(chartArea.getBottom() - label.bounds.getHeight());
				}
			}
			for (int j = middle - 1; j >= 0; j--)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(label.bounds.getRight() - other.bounds.getX());
				other.bounds.setX(other.bounds.getX() + (gap + spacing));
				label = other;
			}
			// With at least two members before the middle, those between the first and the middle
			// are spread down toward the chart bottom in steps of the remaining height over middle
			// - 1; a member nearer than a step to its predecessor moves by the gap plus spacing
			// instead.
			if (middle >= 2)
			{
				chartContext.getPoints().getPoint(((Integer) ordered.get(ordered.size() - 1)).intValue()).getDataLabels();
				float unusedStep = 0.0F;
				DataLabel lastBefore = chartContext.getPoints().getPoint(((Integer) ordered.get(middle - 1)).intValue()).getDataLabels();
				float step = (chartArea.getBottom() - lastBefore.bounds.getBottom()) / (middle - 1);
				DataLabel previous = chartContext.getPoints().getPoint(((Integer) ordered.get(0)).intValue()).getDataLabels();
				for (int j = 1; j < middle; j++)
				{
					DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
					float gap = Math.abs(previous.bounds.getBottom() - other.bounds.getY());
					if (gap < step)
					{
						other.bounds.setY(other.bounds.getY() + (gap + spacing));
					}
					else if (step > 0.0F)
					{
						other.bounds.setY(other.bounds.getY() + step);
					}
					previous = other;
				}
			}
			DataLabel next = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			// Members after the middle are pushed left, and when there are two or more of them
			// they are spread downward, walking from the end of the list back toward the middle.
			for (int j = middle + 1; j < ordered.size(); j++)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(next.bounds.getX() - other.bounds.getRight());
				other.bounds.setX(other.bounds.getX() - (gap + spacing));
				next = other;
			}
			if (ordered.size() - (middle + 1) >= 2)
			{
				DataLabel previous = chartContext.getPoints().getPoint(((Integer) ordered.get(ordered.size() - 1)).intValue()).getDataLabels();
				float unusedStep = 0.0F;
				DataLabel firstAfter = chartContext.getPoints().getPoint(((Integer) ordered.get(middle + 1)).intValue()).getDataLabels();
				float step = (chartArea.getBottom() - firstAfter.bounds.getBottom()) / (middle - 1);
				for (int j = ordered.size() - 2; j > middle; j--)
				{
					DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
					float gap = Math.abs(previous.bounds.getBottom() - other.bounds.getY());
					if (gap < step)
					{
						other.bounds.setY(other.bounds.getY() + (gap + spacing));
					}
					else if (step > 0.0F)
					{
						other.bounds.setY(other.bounds.getY() + step);
					}
					previous = other;
				}
			}
			break;
		}
		// Region 5: the middle moves down and left by half its size; members before it are pushed
		// right and dropped by their height, members after it are raised and shifted left by their
		// width.
		case 5:
		{
			DataLabel label = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			if (label.bounds.getBottom() < chartArea.getBottom())
			{
				if (label.bounds.getBottom() + label.bounds.getHeight() / 2.0F < chartArea.getBottom())
				{
					label.bounds.setY(label.bounds.getY() + label.bounds.getHeight() / 2.0F);
				}
				else
				{
					label.bounds.setY(chartArea.getBottom() - label.bounds.getHeight());
				}
			}
			if (label.bounds.getX() > chartArea.getX())
			{
				if (label.bounds.getX() + label.bounds.getWidth() / 2.0F > chartArea.getX())
				{
					label.bounds.setX(label.bounds.getX() - label.bounds.getWidth() / 2.0F);
				}
				else
				{
					label.bounds.setX(chartArea.getX() + label.bounds.getWidth());
				}
			}
			DataLabel previous = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = middle - 1; j >= 0; j--)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(previous.bounds.getRight() - other.bounds.getX());
				other.bounds.setX(other.bounds.getX() + (gap + spacing));
				previous = other;
				if (previous.bounds.getBottom() < chartArea.getBottom())
				{
					if (previous.bounds.getBottom() + previous.bounds.getHeight() < chartArea.getBottom())
					{
						previous.bounds.setY(previous.bounds.getY() + previous.bounds.getHeight());
					}
					else
					{
						previous.bounds.setY(chartArea.getBottom() - previous.bounds.getHeight());
					}
				}
			}
			DataLabel next = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = middle + 1; j < ordered.size(); j++)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(next.bounds.getY() - other.bounds.getBottom());
				other.bounds.setY(other.bounds.getY() - (gap + spacing));
				next = other;
				if (next.bounds.getX() > chartArea.getX())
				{
					if (next.bounds.getX() + next.bounds.getWidth() > chartArea.getX())
					{
						next.bounds.setX(next.bounds.getX() - next.bounds.getWidth());
					}
					else
					{
						next.bounds.setX(chartArea.getX() + next.bounds.getWidth());
					}
				}
			}
			break;
		}
		// Region 6: every member moves left by half its width, then members after the middle stack
		// upward and those before it stack downward.
		case 6:
		{
			chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = 0; j < ordered.size(); j++)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				if (other.bounds.getX() > chartArea.getX())
				{
					if (other.bounds.getX() + other.bounds.getWidth() / 2.0F > chartArea.getX())
					{
						other.bounds.setX(other.bounds.getX() - other.bounds.getWidth() / 2.0F);
					}
					else
					{
						other.bounds.setX(chartArea.getX() + other.bounds.getWidth());
					}
				}
			}
			DataLabel next = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = middle + 1; j < ordered.size(); j++)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(next.bounds.getY() - other.bounds.getBottom());
				other.bounds.setY(other.bounds.getY() - (gap + spacing));
				next = other;
			}
			DataLabel previous = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = middle - 1; j >= 0; j--)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(previous.bounds.getBottom() - other.bounds.getY());
				other.bounds.setY(other.bounds.getY() + (gap + spacing));
				previous = other;
			}
			break;
		}
		// Region 7: the middle moves up and left by half its size; members before it drop below
		// their neighbour and shift left, members after it move right and are raised by their
		// height.
		case 7:
		{
			DataLabel label = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			if (label.bounds.getY() > chartArea.getY())
			{
				if (label.bounds.getY() - label.bounds.getHeight() / 2.0F > chartArea.getY())
				{
					label.bounds.setY(label.bounds.getY() - label.bounds.getHeight() / 2.0F);
				}
				else
				{
					label.bounds.setY(chartArea.getY());
				}
			}
			if (label.bounds.getX() > chartArea.getX())
			{
				if (label.bounds.getX() + label.bounds.getWidth() / 2.0F > chartArea.getX())
				{
					label.bounds.setX(label.bounds.getX() - label.bounds.getWidth() / 2.0F);
				}
				else
				{
					label.bounds.setX(chartArea.getX() + label.bounds.getWidth());
				}
			}
			for (int j = middle - 1; j >= 0; j--)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(label.bounds.getBottom() - other.bounds.getY());
				other.bounds.setY(other.bounds.getY() + (gap + spacing));
				label = other;
				if (label.bounds.getX() > chartArea.getX())
				{
					if (label.bounds.getX() + label.bounds.getWidth() > chartArea.getX())
					{
						label.bounds.setX(label.bounds.getX() - label.bounds.getWidth());
					}
					else
					{
						label.bounds.setX(chartArea.getX() + label.bounds.getWidth());
					}
				}
			}
			DataLabel next = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = middle + 1; j < ordered.size(); j++)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(next.bounds.getRight() - other.bounds.getX());
				other.bounds.setX(other.bounds.getX() + (gap + spacing));
				next = other;
				if (next.bounds.getY() > chartArea.getY())
				{
					if (next.bounds.getY() - next.bounds.getHeight() > chartArea.getY())
					{
						next.bounds.setY(next.bounds.getY() - next.bounds.getHeight());
					}
					else
					{
						next.bounds.setY(chartArea.getY());
					}
				}
			}
			break;
		}
		// Region 8 mirrors region 4 upward: the middle may move right by half its width and rises
		// by its height, members before it are pushed left, after it pushed right, and each side
		// is spread toward the chart top.
		case 8:
		{
			DataLabel label = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			if (label.angle < 0.0 && label.angle > -4.71238898038469 && ordered.size() > 2)
			{
				label.bounds.setX(label.bounds.getX() + label.bounds.getWidth() / 2.0F);
			}
			if (label.bounds.getY() > chartArea.getY())
			{
				if (label.bounds.getY() - label.bounds.getHeight() > chartArea.getY())
				{
					label.bounds.setY(label.bounds.getY() - label.bounds.getHeight());
				}
				else
				{
					label.bounds.setY(chartArea.getY());
				}
			}
			for (int j = middle - 1; j >= 0; j--)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(label.bounds.getX() - other.bounds.getRight());
				other.bounds.setX(other.bounds.getX() - (gap + spacing));
				label = other;
			}
			if (middle >= 2)
			{
				chartContext.getPoints().getPoint(((Integer) ordered.get(ordered.size() - 1)).intValue()).getDataLabels();
				float unusedStep = 0.0F;
				float step = (chartContext.getPoints().getPoint(((Integer) ordered.get(middle - 1)).intValue()).getDataLabels().bounds.getY() - chartArea.getY()) / (middle - 1);
				DataLabel previous = chartContext.getPoints().getPoint(((Integer) ordered.get(0)).intValue()).getDataLabels();
				for (int j = 1; j < middle; j++)
				{
					DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
					float gap = Math.abs(previous.bounds.getY() - other.bounds.getBottom());
					if (gap < step)
					{
						other.bounds.setY(other.bounds.getY() - (gap + spacing));
					}
					else if (step > 0.0F)
					{
						other.bounds.setY(other.bounds.getY() - step);
					}
					previous = other;
				}
			}
			DataLabel next = chartContext.getPoints().getPoint(((Integer) ordered.get(middle)).intValue()).getDataLabels();
			for (int j = middle + 1; j < ordered.size(); j++)
			{
				DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
				float gap = Math.abs(next.bounds.getRight() - other.bounds.getX());
				other.bounds.setX(other.bounds.getX() + (gap + spacing));
				next = other;
			}
			if (ordered.size() - (middle + 1) >= 2)
			{
				DataLabel previous = chartContext.getPoints().getPoint(((Integer) ordered.get(ordered.size() - 1)).intValue()).getDataLabels();
				float unusedStep = 0.0F;
				float step = (chartContext.getPoints().getPoint(((Integer) ordered.get(middle + 1)).intValue()).getDataLabels().bounds.getY() - chartArea.getY()) / (middle - 1);
				for (int j = ordered.size() - 2; j > middle; j--)
				{
					DataLabel other = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
					float gap = Math.abs(previous.bounds.getY() - other.bounds.getBottom());
					if (gap < step)
					{
						other.bounds.setY(other.bounds.getY() - (gap + spacing));
					}
					else if (step > 0.0F)
					{
						other.bounds.setY(other.bounds.getY() - step);
					}
					previous = other;
				}
			}
			break;
		}
		default:
			break;
		}

		// keep every label of the group inside the chart area
		for (int j = 0; j < ordered.size(); j++)
		{
			// The final clamp checks left and top before right and bottom, so a label wider than
			// the chart area ends aligned to its right edge: an area 100 wide and a 120-wide label
			// at x -10 end at x -20.
			DataLabel label = chartContext.getPoints().getPoint(((Integer) ordered.get(j)).intValue()).getDataLabels();
			if (label.bounds.getX() < chartArea.getX())
			{
				label.bounds.setX(chartArea.getX());
			}
			if (label.bounds.getY() < chartArea.getY())
			{
				label.bounds.setY(chartArea.getY());
			}
			if (label.bounds.getRight() > chartArea.getRight())
			{
				label.bounds.setX(chartArea.getRight() - label.bounds.getWidth());
			}
			if (label.bounds.getBottom() > chartArea.getBottom())
			{
				label.bounds.setY(chartArea.getBottom() - label.bounds.getHeight());
			}
		}
	}

	// -------------------------------------------------------------------------
	// whether two rectangles, each inflated by half the margin, overlap
	// -------------------------------------------------------------------------
	private static boolean rectanglesOverlap(RectangleF first, RectangleF second, float margin)
	{
		// Copies are inflated so the callers' label bounds stay unchanged.
		RectangleF expanded1 = new RectangleF(first.getX(), first.getY(), first.getWidth(), first.getHeight());
		RectangleF expanded2 = new RectangleF(second.getX(), second.getY(), second.getWidth(), second.getHeight());
		// A first rectangle with zero width or height never counts as overlapping.
		if (expanded1.getWidth() != 0.0F && expanded1.getHeight() != 0.0F && expanded1.getWidth() != 0.0F && expanded1.getHeight() != 0.0F)
		{
			// Each side moves out by half the margin; the margin of -2 used for borderless labels
			// pulls each side in by 1, so labels that only touch do not count, while 0.6 adds 0.3
			// per side.
			expanded1.inflate(margin / 2.0F, margin / 2.0F);
			expanded2.inflate(margin / 2.0F, margin / 2.0F);
			// Overlap is found when one of the second box's vertical edges lies within the first
			// box's horizontal span and one of its horizontal edges within its vertical span.
			if ((expanded2.getLeft() >= expanded1.getLeft() && expanded2.getLeft() <= expanded1.getRight() || expanded2.getRight() >= expanded1.getLeft() && expanded2.getRight() <= expanded1.getRight())
					&& (expanded2.getBottom() >= expanded1.getTop() && expanded2.getBottom() <= expanded1.getBottom() || expanded2.getTop() >= expanded1.getTop() && expanded2.getTop() <= expanded1.getBottom()))
			{
				return true;
			}
			// The test is repeated with the roles swapped, which catches a second box that fully
			// contains the first.
			if ((expanded1.getLeft() >= expanded2.getLeft() && expanded1.getLeft() <= expanded2.getRight() || expanded1.getRight() >= expanded2.getLeft() && expanded1.getRight() <= expanded2.getRight())
					&& (expanded1.getBottom() >= expanded2.getTop() && expanded1.getBottom() <= expanded2.getBottom() || expanded1.getTop() >= expanded2.getTop() && expanded1.getTop() <= expanded2.getBottom()))
			{
				return true;
			}
			return false;
		}
		return false;
	}

	// -------------------------------------------------------------------------
	// findOverlapGroups  (groups of point indexes whose labels overlap)
	// -------------------------------------------------------------------------
	private static ArrayList findOverlapGroups(ChartLayoutContext chartContext, Rectangle plotRect)
	{
		return findOverlapGroupsIn(chartContext, new RectangleF(plotRect.getX(), plotRect.getY(), plotRect.getWidth(), plotRect.getHeight()));
	}

	private static ArrayList findOverlapGroupsIn(ChartLayoutContext chartContext, RectangleF plotRect)
	{
		float padding = PieLayoutBuilder.overlapPadding;
		DataPointList points = chartContext.getPoints();
		ArrayList groups = new ArrayList<>();
		for (int i = 0; i < points.getCount(); i++)
		{
			DataLabel label = points.getPoint(i).getDataLabels();
			// Only labels with position code 0 or best fit and non-empty bounds take part in
			// grouping.
			if ((label.getPosition() == 0 || label.isBestFit()) && label.bounds.getWidth() != 0.0F && label.bounds.getHeight() != 0.0F)
			{
				ArrayList group = new ArrayList<>();
				boolean overlaps = false;
				for (int j = 0; j < points.getCount(); j++)
				{
					DataLabel other = points.getPoint(j).getDataLabels();
					if ((other.getPosition() == 0 || other.isBestFit()) && other.bounds.getWidth() != 0.0F && other.bounds.getHeight() != 0.0F && i != j)
					{
						float margin;
						// The margin follows the outer loop's label: 0.6 when its border is
						// visible, -2 otherwise.
						if (label.getFrame().getBorder().isVisible())
						{
							margin = PieLayoutBuilder.overlapPadding;
						}
						else
						{
							margin = -2.0F;
						}
						if (rectanglesOverlap(label.bounds, other.bounds, margin))
						{
							overlaps = true;
							CollectionUtil.add(group, Integer.valueOf(j));
						}
					}
				}
				// A group holds the label and every label overlapping it, sorted by point index,
				// so labels 1, 2 and 3 all overlapping one another produce {1, 2, 3} three times
				// before pruning.
				if (overlaps)
				{
					CollectionUtil.add(group, Integer.valueOf(i));
					Collections.sort(group);
					CollectionUtil.add(groups, (Object) group);
				}
			}
		}

		// drop groups that are contained in another group
		for (int i = 0; i < groups.size(); i++)
		{
			// Groups contained in another group are dropped: {1, 2} goes when {1, 2, 3} is
			// present, and of two equal groups the earlier is removed. Removing group i steps i
			// back and restarts the comparisons from the group that took its place.
			ArrayList group = (ArrayList) groups.get(i);
			for (int j = i + 1; j < groups.size(); j++)
			{
				ArrayList other = (ArrayList) groups.get(j);
				if (group.size() <= other.size())
				{
					if (containsAll(group, other))
					{
						groups.remove(i);
						i--;
						break;
					}
				}
				else if (containsAll(other, group))
				{
					groups.remove(j);
					j--;
				}
			}
		}
		return groups;
	}

	private static boolean containsAll(ArrayList items, ArrayList container)
	{
		// True when every element of items is in container, compared with equals; an empty items
		// list gives true.
		for (int i = 0; i < items.size(); i++)
		{
			if (!container.contains(items.get(i)))
			{
				return false;
			}
		}
		return true;
	}

	// -------------------------------------------------------------------------
	// raise overflow[0] to how far the label sticks out of the plot rectangle
	// -------------------------------------------------------------------------
	private static void updateOverflow(Rectangle plotRect, RectangleF labelRect, float[] overflow)
	{
		updateOverflowIn(new RectangleF(plotRect.getX(), plotRect.getY(), plotRect.getWidth(), plotRect.getHeight()), labelRect, overflow);
	}

	private static void updateOverflowIn(RectangleF plotRect, RectangleF labelRect, float[] overflow)
	{
		// Raises overflow[0] to the largest distance by which the label crosses any edge, never
		// lowering it: a plot starting at x 0 and a label at x -12 give 12.
		if (labelRect.getLeft() < plotRect.getLeft())
		{
			float distance = plotRect.getLeft() - labelRect.getLeft();
			if (distance > overflow[0])
			{
				overflow[0] = distance;
			}
		}
		if (labelRect.getTop() < plotRect.getTop())
		{
			float distance = plotRect.getTop() - labelRect.getTop();
			if (distance > overflow[0])
			{
				overflow[0] = distance;
			}
		}
		if (labelRect.getRight() > plotRect.getRight())
		{
			float distance = labelRect.getRight() - plotRect.getRight();
			if (distance > overflow[0])
			{
				overflow[0] = distance;
			}
		}
		if (labelRect.getBottom() > plotRect.getBottom())
		{
			float distance = labelRect.getBottom() - plotRect.getBottom();
			if (distance > overflow[0])
			{
				overflow[0] = distance;
			}
		}
	}

	// -------------------------------------------------------------------------
	// sweep angle in degrees of a value within the total
	// -------------------------------------------------------------------------
	private static double getSweepAngle(double value, double total)
	{
		// A zero total gives 0 instead of dividing by zero.
		if (total == 0.0)
		{
			return 0.0;
		}
		// The magnitude's share of 360 degrees: 25 out of a total of 200 gives 45.
		return Math.abs(value) / total * 360.0;
	}

	// -------------------------------------------------------------------------
	// bounds of a pie slice outlined with a one-pixel pen
	// -------------------------------------------------------------------------
	static RectangleF getPieBounds(RectangleF pieRect, double startAngle, double sweepAngle)
	{
		// The slice path is widened with a one-pixel pen so its bounds include the outline; the
		// pen is disposed in the finally block.
		Pen outlinePen = new Pen(Color.getBlack(), 1.0F);
		try
		{
			GraphicsPath slicePath = new GraphicsPath();
			slicePath.addPie(pieRect.getX(), pieRect.getY(), pieRect.getWidth(), pieRect.getHeight(), (float) startAngle, (float) sweepAngle);
			slicePath.widen(outlinePen.getStroke());
			return PathBounds.getBounds(slicePath);
		}
		finally
		{
			if (outlinePen != null)
			{
				outlinePen.dispose();
			}
		}
	}

	// -------------------------------------------------------------------------
	// measureLabel  (measure dimensions of the label text for a data point)
	// -------------------------------------------------------------------------
	static SizeF measureLabel(Canvas canvas, ChartSet charts, int seriesIdx, int pointIdx, double ratio, float maxWidth, float maxHeight, double otherValue) throws Exception
	{
		// Computes the size a label needs without drawing it, building the same text that
		// drawLabel builds; the layout and split drawers call it before they place label boxes.
		ChartLayoutContext series = charts.getSeries(seriesIdx);
		ClassicChartModel model = series.getChart();
		DataPoint point = series.getPoints().getPoint(pointIdx);

		// When no point is returned for the index, the series' other point supplies the label
		// settings.
		if (point == null)
		{
			point = series.getOtherPoint();
		}
		else if (point.getValueKind() == 3 && point.isHidden())
		{
			return new SizeF(0.0F, 0.0F);
		}

		Axis axis;
		ArrayList categories;

		// Axis group 1 reads the primary category axis and categories, any other group the
		// secondary ones.
		if (series.getAxisGroup() == 1)
		{
			axis = model.getCategoryAxis();
			categories = model.getChartSet().getCategories();
		}
		else
		{
			axis = model.getSecondCategoryAxis();
			categories = model.getChartSet().getSecondCategories();
		}

		DataLabel label = point.getDataLabels();
		// showPercent carries the label's linked-number-format flag into every format call;
		// showCategory switches to the category's own format and the point's own number format.
		boolean showPercent = label.isNumberFormatLinked();
		boolean showCategory = label.useSourceFormats();

		String fmt1 = label.showPercentage() ? "" : label.getNumberFormat();
		// fmt2, the percentage format, falls back to "0%" when the label has no number format.
		String fmt2 = "".equals(label.getNumberFormat()) ? "0%" : label.getNumberFormat();
		String sname = series.getName();
		String xname = "";

		// Index -1 takes the model's other label as the category text; an index past the axis
		// values leaves it empty.
		if (pointIdx == -1)
		{
			xname = model.getOtherLabel();
		}
		else if (pointIdx < axis.values.size())
		{
			xname = ChartNumberFormatter.format(model.getFormatContext(), axis.values.get(pointIdx), fmt1, showPercent, model.isDate1904());
		}

		if (showCategory)
		{
			// With source formats the category's format and linked flag replace fmt1 and
			// showPercent for the category text.
			String yname = pointIdx >= 0 && pointIdx < categories.size() ? ((CategoryEntry) categories.get(pointIdx)).getFormat() : "";
			boolean isDate = pointIdx >= 0 && pointIdx < categories.size() ? ((CategoryEntry) categories.get(pointIdx)).isLinked() : false;

			if (pointIdx == -1)
			{
				xname = model.getOtherLabel();
			}
			else if (pointIdx < axis.values.size())
			{
				xname = ChartNumberFormatter.format(model.getFormatContext(), axis.values.get(pointIdx), yname, isDate, model.isDate1904());
			}
		}

		// For index -1 the value text formats otherValue, the aggregate value passed by the split
		// drawers; with source formats real points use their own number format and source-linked
		// flag.
		String value2 = pointIdx == -1 ? ChartNumberFormatter.format(model.getFormatContext(), Double.valueOf(otherValue), fmt1, showPercent, model.isDate1904())
				: ChartNumberFormatter.format(model.getFormatContext(), Double.valueOf(point.getValue()), fmt1, showPercent, model.isDate1904());

		if (showCategory)
		{
			value2 = pointIdx == -1 ? ChartNumberFormatter.format(model.getFormatContext(), Double.valueOf(otherValue), fmt1, showPercent, model.isDate1904())
					: ChartNumberFormatter.format(model.getFormatContext(), Double.valueOf(point.getValue()), point.getNumberFormat(), point.isSourceLinked(), model.isDate1904());
		}

		String percentname = ChartNumberFormatter.format(model.getFormatContext(), Double.valueOf(ratio), fmt2, showPercent, model.isDate1904());

		String a61 = label.getSeparator();
		TextFont a62 = label.getFrame().getFont();
		int a63 = label.getRotation();
		int a64 = label.getHorizontalAlignment();
		int a67 = label.getVerticalAlignment();
		SizeF legendKeySize = new SizeF(label.getLegendKeyWidth(), label.getLegendKeyHeight());

		String text = "";
		// Without explicit label text the parts are joined in fixed order with the separator,
		// which is skipped before the first part: category East, value 40 and percentage 20% with
		// separator ", " give "East, 40, 20%".
		if (label.getText() == null)
		{
			if (label.showSeriesName())
			{
				text = text + sname;
			}
			if (label.showCategoryName())
			{
				if (!"".equals(text))
				{
					text = text + a61;
				}
				text = text + xname;
			}
			if (label.showValue())
			{
				if (!"".equals(text))
				{
					text = text + a61;
				}
				text = text + value2;
			}
			if (label.showPercentage())
			{
				if (!"".equals(text))
				{
					text = text + a61;
				}
				text = text + percentname;
			}
		}
		else
		{
			text = label.getText();
		}

		// The text is measured within the width and height limits, using the label's rotation,
		// font and alignments.
		SizeF xf = PathBounds.toSizeF(TextMeasurer.measure(canvas, text, a63, a62, new SizeF(maxWidth, maxHeight), a64, a67, model.getTextOptions()));

		// Empty text yields zero size, so no room is reserved for the label.
		if ("".equals(text))
		{
			return new SizeF(0.0F, 0.0F);
		}

		SizeF xe;
		// A legend key adds its width and then padding on both sides; padding above and below is
		// always added: text 50 by 12 with padding p measures 12 + 2p high.
		if (label.showLegendKey())
		{
			xe = new SizeF(xf.getWidth() + legendKeySize.getWidth(), xf.getHeight());
		}
		else
		{
			xe = new SizeF(xf.getWidth(), xf.getHeight());
		}

		if (label.showLegendKey())
		{
			xe.setWidth(xe.getWidth() + 2 * ChartNumberFormatter.padding);
		}
		xe.setHeight(xe.getHeight() + 2 * ChartNumberFormatter.padding);

		return xe;
	}

	// -------------------------------------------------------------------------
	// drawLabel  (draw a data label at the specified bounding rect)
	// -------------------------------------------------------------------------
	static void drawLabel(Canvas canvas, ClassicChartModel model, int seriesIdx, int pointIdx, double ratio, RectangleF labelRect, double otherValue) throws Exception
	{
		// The model may adjust the label rectangle through the one-element array; the adjusted
		// copy a84 is used for all drawing.
		RectangleF[] a48 = new RectangleF[] { labelRect };
		model.adjustRectangle(a48);
		RectangleF a84 = a48[0];
		ChartLayoutContext series = model.getChartSet().getSeries(seriesIdx);
		// Point lookup, the other-point fallback and the hidden-point check match measureLabel.
		DataPoint point = series.getPoints().getPoint(pointIdx);
		if (point == null)
		{
			point = series.getOtherPoint();
		}
		else if (point.getValueKind() == 3 && point.isHidden())
		{
			return;
		}

		Axis axis;
		ArrayList categories;

		if (series.getAxisGroup() == 1)
		{
			axis = model.getCategoryAxis();
			categories = model.getChartSet().getCategories();
		}
		else
		{
			axis = model.getSecondCategoryAxis();
			categories = model.getChartSet().getSecondCategories();
		}

		DataLabel label = point.getDataLabels();
		boolean showPercent = label.isNumberFormatLinked();
		boolean showCategory = label.useSourceFormats();

		String fmt1 = label.showPercentage() ? "" : label.getNumberFormat();
		String fmt2 = "".equals(label.getNumberFormat()) ? "0%" : label.getNumberFormat();
		String sname = series.getName();
		String xname = "";

		if (pointIdx == -1)
		{
			xname = model.getOtherLabel();
		}
		else if (pointIdx < axis.values.size())
		{
			xname = ChartNumberFormatter.format(model.getFormatContext(), axis.values.get(pointIdx), fmt1, showPercent, model.isDate1904());
		}

		boolean isDate = false;
		if (showCategory)
		{
			String yname = pointIdx >= 0 && pointIdx < categories.size() ? ((CategoryEntry) categories.get(pointIdx)).getFormat() : "";
			boolean isDate2 = pointIdx >= 0 && pointIdx < categories.size() ? ((CategoryEntry) categories.get(pointIdx)).isLinked() : false;

			if (pointIdx == -1)
			{
				xname = model.getOtherLabel();
			}
			else if (pointIdx < axis.values.size())
			{
				xname = ChartNumberFormatter.format(model.getFormatContext(), axis.values.get(pointIdx), yname, isDate2, model.isDate1904());
			}

			// isDate holds the isRedFormat result for the category text under its category format.
			if (pointIdx >= 0 && pointIdx < axis.values.size())
			{
				isDate = ChartNumberFormatter.isRedFormat(axis.values.get(pointIdx), yname);
			}
		}

		String value2 = pointIdx == -1 ? ChartNumberFormatter.format(model.getFormatContext(), Double.valueOf(otherValue), fmt1, showPercent, model.isDate1904())
				: ChartNumberFormatter.format(model.getFormatContext(), Double.valueOf(point.getValue()), fmt1, showPercent, model.isDate1904());

		boolean v98 = false;
		if (showCategory)
		{
			value2 = pointIdx == -1 ? ChartNumberFormatter.format(model.getFormatContext(), Double.valueOf(otherValue), fmt1, showPercent, model.isDate1904())
					: ChartNumberFormatter.format(model.getFormatContext(), Double.valueOf(point.getValue()), point.getNumberFormat(), point.isSourceLinked(), model.isDate1904());
			if (pointIdx != -1)
			{
				// v98 holds the same check for the value text; either flag turns the text red
				// below.
				v98 = ChartNumberFormatter.isRedFormat(Double.valueOf(point.getValue()), point.getNumberFormat());
			}
		}

		// The correction from adjustPercentRounding is added here, so a ratio of 0.3333 with a
		// correction of 0.00667 shows as 34%.
		double correctedRatio = ratio + label.percentCorrection;
		String percentname = ChartNumberFormatter.format(model.getFormatContext(), Double.valueOf(correctedRatio), fmt2, showPercent, model.isDate1904());

		String a61 = label.getSeparator();
		TextFont a62 = label.getFrame().getFont();
		Color a78 = label.getFrame().getFontColor();
		int a63 = label.getRotation();
		int a64 = label.getHorizontalAlignment();
		int a67 = label.getVerticalAlignment();
		SizeF legendKeySize = new SizeF(label.getLegendKeyWidth(), label.getLegendKeyHeight());

		// The frame gets integer bounds truncated from the float rectangle and is drawn before the
		// legend key and text.
		label.getFrame().bounds = new Rectangle((int) a84.getX(), (int) a84.getY(), (int) a84.getWidth(), (int) a84.getHeight());
		label.getFrame().innerBounds = label.getFrame().bounds;
		ChartRenderer.drawFrame(canvas, label.getFrame());

		// The text box sits inside the padding; horizontal padding applies only with a legend key,
		// matching measureLabel.
		int x79 = label.showLegendKey() ? (int) (a84.getX() + ChartNumberFormatter.padding) : (int) a84.getX();
		int y79 = (int) a84.getY() + ChartNumberFormatter.padding;
		int b79 = label.showLegendKey() ? (int) (a84.getWidth() - 2 * ChartNumberFormatter.padding) : (int) a84.getWidth();
		int h79 = (int) a84.getHeight() - 2 * ChartNumberFormatter.padding;

		if (label.showLegendKey())
		{
			// The legend key is drawn at the top-left inside the padding, and the text box starts
			// after it.
			GridLegendRenderer.drawItemEntry(canvas, new RectangleF(a84.getX() + ChartNumberFormatter.padding, a84.getY() + ChartNumberFormatter.padding, legendKeySize.getWidth(), legendKeySize.getHeight()), series, pointIdx);
			x79 += (int) legendKeySize.getWidth();
			b79 -= (int) legendKeySize.getWidth();
		}

		String text = "";
		if (label.getText() == null)
		{
			if (label.showSeriesName())
			{
				text = text + sname;
			}
			if (label.showCategoryName())
			{
				if (!"".equals(text))
				{
					text = text + a61;
				}
				text = text + xname;
			}
			if (label.showValue())
			{
				if (!"".equals(text))
				{
					text = text + a61;
				}
				text = text + value2;
			}
			if (label.showPercentage())
			{
				if (!"".equals(text))
				{
					text = text + a61;
				}
				text = text + percentname;
			}
		}
		else
		{
			text = label.getText();
		}

		// Empty text leaves only the frame drawn.
		if (!"".equals(text))
		{
			Rectangle textRect = new Rectangle(x79, y79, b79, h79);
			if (isDate || v98)
			{
				a78 = Color.getRed();
			}
			ChartNumberFormatter.drawText(canvas, label, textRect, text, a63, a62, a78, a64, a67);
		}
	}

	/**
	 * Adjusts the percentage labels of up to two points so that the rounded
	 * percentages add up to 100.
	 *
	 * @param points The data points of the pie.
	 */
	public static void adjustPercentRounding(DataPointList points)
	{
		double divVal = 0.0;
		for (int i = 0; i < points.getCount(); i++)
		{
			divVal += Math.abs(points.get(i).getValue());
		}

		// With a zero total there are no percentages to correct.
		if (divVal == 0.0)
		{
			return;
		}

		double val1 = 0.0;
		// val1 tracks the largest fraction below .5 and val2 the smallest above .5, starting from
		// 0 and 1; modMax and modMin are their indexes, -1 when none is found.
		double val2 = 1.0;
		int modMax = -1;
		int modMin = -1;
		int remVal = 0;

		for (int i = 0; i < points.getCount(); i++)
		{
			points.getPoint(i);
			double pointVal = Math.abs(points.get(i).getValue()) / divVal * 100.0;
			// remVal is the sum of the percentages rounded half up: three equal points of 33.33
			// give 33 each, 99 in all.
			remVal += (int) (pointVal + 0.5);
			double fraction = pointVal - (int) pointVal;

			// In that example each fraction is .333, and the strict comparison keeps the first
			// one, so modMax is 0.
			if (fraction < 0.5 && fraction > val1)
			{
				val1 = fraction;
				modMax = i;
			}
			if (fraction > 0.5 && fraction < val2)
			{
				val2 = fraction;
				modMin = i;
			}
		}

		double val3 = 0.0;
		double val4 = 1.0;
		int mMax = -1;
		int mMin = -1;

		// A second candidate is chosen only when the sum is off by more than 1; it skips the first
		// candidate and takes the next-best fraction no better than it.
		if (remVal < 99 || remVal > 101)
		{
			for (int i = 0; i < points.getCount(); i++)
			{
				points.getPoint(i);
				double pointVal = Math.abs(points.get(i).getValue()) / divVal * 100.0;
				double fraction = pointVal - (int) pointVal;

				if (i != modMax && fraction <= val1 && fraction > val3)
				{
					val3 = fraction;
					mMax = i;
				}
				if (i != modMin && fraction >= val2 && fraction < val4)
				{
					val4 = fraction;
					mMin = i;
				}
			}
		}

		// A sum below 100 raises the best candidate by 1 - val1 points: (1 - .333) / 100 = .00667
		// lifts 33.33 percent to 34, and 34 + 33 + 33 = 100.
		if (modMax != -1 && remVal < 100)
		{
			DataLabel label = points.getPoint(modMax).getDataLabels();
			String defaultFormat = "";
			// A correction applies only when the effective format is "0%": source formats count as
			// "0%", and otherwise the label's format is used with "0%" as its default.
			if (label.useSourceFormats())
			{
				defaultFormat = "0%";
			}
			else
			{
				defaultFormat = "".equals(label.getNumberFormat()) ? "0%" : label.getNumberFormat();
			}

			if ("0%".equals(defaultFormat))
			{
				label.percentCorrection = (1.0 - val1) / 100.0;
			}
		}

		// A sum below 99 also raises the second candidate.
		if (mMax != -1 && remVal < 99)
		{
			DataLabel label = points.getPoint(mMax).getDataLabels();
			String defaultFormat = "";
			if (label.useSourceFormats())
			{
				defaultFormat = "0%";
			}
			else
			{
				defaultFormat = "".equals(label.getNumberFormat()) ? "0%" : label.getNumberFormat();
			}

			if ("0%".equals(defaultFormat))
			{
				label.percentCorrection = (1.0 - val3) / 100.0;
			}
		}

		// A sum above 100 lowers modMin by 1 - val2 points: a fraction of .6 gives -.004, so 20.6
		// percent becomes 20.2 and rounds to 20.
		if (modMin != -1 && remVal > 100)
		{
			DataLabel label = points.getPoint(modMin).getDataLabels();
			String defaultFormat = "";
			if (label.useSourceFormats())
			{
				defaultFormat = "0%";
			}
			else
			{
				defaultFormat = "".equals(label.getNumberFormat()) ? "0%" : label.getNumberFormat();
			}

			if ("0%".equals(defaultFormat))
			{
				label.percentCorrection = (val2 - 1.0) / 100.0;
			}
		}

		// Above 101 the second candidate is lowered as well.
		if (mMin != -1 && remVal > 101)
		{
			DataLabel label = points.getPoint(mMin).getDataLabels();
			String defaultFormat = "";
			if (label.useSourceFormats())
			{
				defaultFormat = "0%";
			}
			else
			{
				defaultFormat = "".equals(label.getNumberFormat()) ? "0%" : label.getNumberFormat();
			}

			if ("0%".equals(defaultFormat))
			{
				label.percentCorrection = (val4 - 1.0) / 100.0;
			}
		}
	}
}
