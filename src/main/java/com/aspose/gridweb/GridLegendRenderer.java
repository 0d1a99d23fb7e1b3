/*
 * Measures, places and paints a chart legend made of a symbol followed by a text label for each
 * entry. The sizing methods computeLegendSize and computeLegendDimensions call measureTextBlock,
 * which gives the widest single label, and measureLabelsWithin, which gives the summed width of
 * all labels. From these they decide between a stacked column and rows of entries. The two
 * layoutLegendPosition methods call a sizing method, write the resulting origin and size into
 * legend.plot().origin, and shrink the caller's plot rectangle and chart.plotArea to leave room.
 * drawLegend and layoutLegend then walk the entries row by row inside a clip, using
 * drawLegendEntry, drawItemEntry and drawItemSymbol for the symbol, which delegate marker shapes
 * to drawMarker.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.util.PathBounds;
import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PathPoint;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import java.awt.FontMetrics;
import java.util.ArrayList;

/**
 * Holds only static helpers and keeps no per-call state; every method reads from or writes to the
 * LegendContext, ChartLayoutContext and Canvas objects it is passed.
 */
final class GridLegendRenderer
{
	static int gapUnits = 4;
	/**
	 * Fraction of a row's height used as the default marker size, and as the symbol width in
	 * measureLegend; a 20 pixel row gives an 8 pixel marker.
	 */
	static float markerRatio = 0.4f;
	static float markerSize = 5f;

	/**
	 * Returns the largest width and the largest height found over all series texts, each measured
	 * with the plot font, so the two maxima may come from different series; with no series the
	 * result stays (0, 0).
	 */
	private static SizeF measureLabels(Canvas canvas, LegendContext legend)
	{
		ChartSet ss = legend.plot().chart().series();

		SizeF lbl = new SizeF(0, 0);

		for(int i = 0; i < ss.size(); i++)
		{
			ChartLayoutContext ser = ss.get(i);
			SizeF d = canvas.measureText(ser.text(), legend.plot().font());
			if(lbl.width() < d.width())
			{
				lbl.setWidth(d.width());
			}
			if(lbl.height() < d.height())
			{
				lbl.setHeight(d.height());
			}
		}

		return lbl;
	}

	/**
	 * Returns true for an empty series set, and otherwise only when at least one series has a
	 * visible line, is not a block type and carries no image; the loop stops at the first such
	 * series.
	 */
	private static boolean needsCustomLayout(ChartSet ss)
	{
		if(ss.isEmpty())
		{
			return true;
		}

		boolean b = false;
		for(int i = 0; i < ss.size(); i++)
		{
			ChartLayoutContext ser = ss.get(i);

			if(ser.line().isVisible() && !isBlockType(ser.type()) && !ser.hasImage())
			{
				b = true;
				break;
			}
		}

		return b;
	}

	/**
	 * Derives the symbol cell size from the tallest series label. With no label width it falls
	 * back to a fixed 28 wide cell, or to the legend symbol size, at the legend row height.
	 */
	static SizeF measureLegend(Canvas canvas, LegendContext legend)
	{
		SizeF lbl = measureLabels(canvas, legend);
		boolean b = needsCustomLayout(legend.plot().chart().series());

		if(lbl.width() == 0)
		{
			if(b)
			{
				return (new SizeF(28f, legend.rowHeight()));
			}

			return (new SizeF(legend.symbolSize(), legend.rowHeight()));
		}

		// Width is 0.4 times the label height, or 1.5 times it when a series needs the line-style
		// layout; a 12 pixel label gives a width of 4.8 or 18.
		if(lbl.width() != 0)
		{
			float w = lbl.height() * markerRatio;
			float h = lbl.height();

			if(b)
			{
				w = (3f * h) / 2;
			}

			return (new SizeF(w, h));
		}
		else
		{
			Size ls = TextMeasurer.measure(canvas, "This is a girl", legend.plot().font());

			float w = ls.height() * markerRatio;
			float h = ls.height();

			if(b)
			{
				w = (3f * h) / 2;
			}

			return (new SizeF(w, h));
		}
	}

	/**
	 * Centres the already sized legend inside rect along one axis only, picked by position:
	 * positions 0 and 5 move X and positions 2 and 4 move Y. Nothing moves when the legend is not
	 * smaller than the rectangle. For rect.x 10, width 200 and a legend width of 120, X becomes 10
	 * + 40 = 50, using integer division.
	 */
	static void centerLegend(LegendContext legend, Rectangle rect)
	{
		Size size = legend.plot().origin.size();

		int h = rect.height();
		int w = rect.width();

		switch(legend.position())
		{
			case 0:
			case 5:
				if(w > size.width())
				{
					legend.plot().origin.setX(rect.x() + (w - size.width()) / 2);
				}
				break;
			case 2:
			case 4:
				if(h > size.height())
				{
					legend.plot().origin.setY(rect.y() + (h - size.height()) / 2);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns true for every type code outside the listed set, so an unknown code counts as a
	 * block type and gets a filled square symbol.
	 */
	private static boolean isBlockType(int type)
	{
		return !(type == 37 ||
				 type == 40 ||
				 type == 41 ||
				 type == 42 ||
				 type == 38 ||
				 type == 39 ||
				 type == 60 ||
				 type == 63 ||
				 type == 64 ||
				 type == 61 ||
				 type == 62 ||
				 type == 57 ||
				 type == 12);
	}

	/**
	 * Returns true only for the listed type codes; these are the types that get a marker drawn on
	 * top of their line symbol.
	 */
	static boolean isLineType(int type)
	{
		return (type == 40 ||
				type == 41 ||
				type == 42 ||
				type == 60 ||
				type == 63 ||
				type == 61 ||
				type == 58 ||
				type == 12);
	}

	// Draws the legend symbol for a series
	static void drawItemSymbol(Canvas canvas, RectangleF r, ChartLayoutContext ser) throws Exception
	{
		// Block types get a filled and outlined square, and the others get a horizontal line
		// through the vertical middle plus, for line types, a centred marker.
		int type = ser.type();

		if(isBlockType(type))
		{
			// The square's side is the cell width and it is centred vertically on the cell, so a
			// cell taller than it is wide leaves space above and below. snapRectangle aligns it
			// before the fill and outline are drawn.
			float side = r.width();
			RectangleF bb = MathUtil.snapRectangle(new RectangleF(r.x(),
										   			r.y() + r.height() / 2f - side / 2f, side, side));
			FillFactory.fillSymbol(canvas, bb, ser.fill());
			LineDrawer.drawOutline(canvas, bb, ser.line());
		}
		else
		{
			if(ser.line().isVisible())
			{
				LineDrawer.drawLine(canvas, r.x(), r.y() + r.height() / 2f, r.x() + r.width(), r.y() + r.height() / 2f, ser.line());
			}

			if(isLineType(type))
			{
				float cx = r.x() + r.width() / 2f;
				float cy = r.y() + r.height() / 2f;
				float size;

				// A marker size of zero means automatic: 0.4 of the cell height.
				if(ser.marker().size() == 0)
				{
					size = r.height() * markerRatio;
				}
				else
				{
					int fontSize;
					float f;

					// Converts the label font's pixel size to points at the canvas DPI, truncated
					// to an int; 16 pixels at 96 DPI gives 12.
					fontSize = (int)(ser.labelFont().pixelSize() * 72 / canvas.getDpi());
					// If the label font is no larger than the automatic size, the marker's own
					// size is used. Otherwise the size grows with the ratio of font size to plot
					// height, capped at 1. For a 20 pixel cell, a ratio of 0.5 and 96 DPI this
					// gives (int)(8 * 1.5 * 96 / 72 + 0.5) = 16.
					if(fontSize <= (r.height() * markerRatio))
					{
						size = ser.marker().size();
					}
					else
					{
						f = fontSize / ser.owner().plot().height();
						if(f > 1)
						{
							f = 1;
						}
						size = (int)(r.height() * markerRatio * (1 + f) * canvas.getDpi() / 72f + 0.5);
					}
				}

				// The size is truncated to an int before the marker is drawn, unlike the float
				// passed by drawItemEntry.
				drawMarker(canvas, cx, cy, ser.marker(), (int)size, true);
			}
		}
	}

	/**
	 * Maps an entry index to a marker symbol code. An index of -1 gives 3, and type 12 always
	 * gives 7. Any other index cycles through the codes 2 to 10, so index 0 gives 2 and index 10
	 * gives 10 % 9 + 2 = 3.
	 */
	static int symbolForIndex(ChartLayoutContext ser, int index)
	{
		int symbol;

		if(index == -1)
		{
			return 3;
		}
		else
		{
			if(ser.type() == 12)
			{
				return 7;
			}

			// A negative index other than -1 makes the Java remainder negative; -2 yields 0,
			// matches no case and falls through to 1.
			symbol = (index % 9) + 2;
			switch(symbol)
			{
				case 2:
					return 2;
				case 3:
					return 3;
				case 4:
					return 4;
				case 5:
					return 5;
				case 6:
					return 6;
				case 7:
					return 7;
				case 8:
					return 8;
				case 9:
					return 9;
				case 10:
					return 10;
			}

			return 1;
		}
	}

	/**
	 * Draws one marker of the given symbol code centred at (cx, cy). Code 1 draws nothing and
	 * returns before any brush or pen is made.
	 */
	static void drawMarker(Canvas canvas, float cx, float cy, MarkerStyle ds, float size, boolean smart) throws Exception
	{
		if(ds.symbol() == 1)
		{
			return;
		}

		// Three resources are created in nested try blocks, so each one is disposed in its own
		// finally block in reverse order even when drawing throws.
		Brush fillBrush = new SolidBrush(ds.fill().color());
		try
		{
			Pen pen = new Pen(ds.line().color());
			try
			{
				Brush lineBrush = new SolidBrush(ds.line().color());
				try
				{
					float x, y, w, h;
					PointF[] points;

					switch(ds.symbol())
					{
						// The diamond's corners sit half of size - 1 from the centre on each axis;
						// size 7 puts them 3 pixels out.
						case 2:
						{
							// Diamond
							float sz = size - 1;
							points = new PointF[4];
							MathUtil.initPoints(points);
							points[0].setX(cx - sz / 2);
							points[0].setY(cy);
							points[1].setX(cx);
							points[1].setY(cy - sz / 2);
							points[2].setX(cx + sz / 2);
							points[2].setY(cy);
							points[3].setX(cx);
							points[3].setY(cy + sz / 2);
							canvas.fillPolygon(fillBrush, points);
							canvas.drawPolygon(pen, points);
							break;
						}
						// Filled and outlined square two pixels smaller than size, so the outline
						// stays within the nominal size.
						case 3:
							w = size - 2;
							h = size - 2;
							x = cx - (w / 2);
							y = cy - (h / 2);
							canvas.fillRectangle(fillBrush, x, y, w, h);
							canvas.drawRectangle(pen, x, y, w, h);
							break;
						case 4:
						{
							// Triangle
							float sz = size - 1;
							points = new PointF[3];
							MathUtil.initPoints(points);
							points[0].setX(cx - sz / 2);
							points[0].setY(cy + sz / 2);
							points[1].setX(cx);
							points[1].setY(cy - sz / 2);
							points[2].setX(cx + sz / 2);
							points[2].setY(cy + sz / 2);
							canvas.fillPolygon(fillBrush, points);
							canvas.drawPolygon(pen, points);
							break;
						}
						// Full-size filled square with an X drawn inset by 2 pixels from each
						// corner.
						case 5:
							w = size;
							h = size;
							x = cx - (w / 2);
							y = cy - (h / 2);
							canvas.fillRectangle(fillBrush, x, y, w, h);
							canvas.drawLine(pen, x + 2, y + 2, x + size - 2, y + size - 2);
							canvas.drawLine(pen, x + 2, y + size - 2, x + size - 2, y + 2);
							break;
						// Square two pixels smaller than size, with both diagonals and a vertical
						// centre line drawn over the fill.
						case 6:
							w = size - 2;
							h = size - 2;
							x = cx - (w / 2);
							y = cy - (h / 2);
							canvas.fillRectangle(fillBrush, x, y, w, h);
							canvas.drawLine(pen, x, y, x + w, y + h);
							canvas.drawLine(pen, x, y + h, x + w, y);
							canvas.drawLine(pen, x + w / 2, y, x + w / 2, y + h);
							break;
						// The circle's diameter is size - 1, except when smart is set and size is
						// above 4, where it is size - 2; a size of 4 keeps a diameter of 3.
						case 7:
						{
							float sz;

							if(smart)
							{
								if(size <= 4)
								{
									sz = size - 1;
								}
								else
								{
									sz = size - 2;
								}
							}
							else
							{
								sz = size - 1;
							}

							w = sz;
							h = sz;
							x = cx - (w / 2);
							y = cy - (h / 2);
							canvas.fillEllipse(fillBrush, x, y, w, h);
							canvas.drawEllipse(pen, x, y, w, h);
							break;
						}
						// Square two pixels smaller than size with a plus sign drawn through its
						// centre.
						case 8:
							w = size - 2;
							h = size - 2;
							x = cx - (w / 2);
							y = cy - (h / 2);
							canvas.fillRectangle(fillBrush, x, y, w, h);
							canvas.drawLine(pen, x, y + h / 2, x + w, y + h / 2);
							canvas.drawLine(pen, x + w / 2, y, x + w / 2, y + h);
							break;
						case 9:
						{
							// A bar starting at the centre and extending right, filled with the
							// line colour. For size 7, w is (int)(7 / 2 + 1) = 4, and h is
							// ((int)(7 / 5) / 2) * 2 = 0, raised to the minimum of 2. The integer
							// steps keep h even.
							w = (int)(Math.ceil(size) / 2 + 1);
							h = ((int)(size / 5) / 2) * 2;
							if(h < 2)
							{
								h = 2;
							}

							canvas.fillRectangle(lineBrush, cx, cy - h / 2, w, h);
							break;
						}
						case 10:
						{
							// Same thickness rule as code 9, but the width is doubled and the bar
							// is centred on cx; size 7 gives a bar 8 wide and 2 high.
							w = (int)(Math.ceil(size) / 2 + 1) * 2f;
							h = ((int)(size / 5) / 2) * 2;
							if(h < 2)
							{
							   h = 2;
							}

							canvas.fillRectangle(lineBrush, cx - w / 2, cy - h / 2, w, h);
							break;
						}
						// Draws only when the marker fill is an image whose brush and source are
						// both present. It uses the image frame's own pixel size, not size, for
						// the rectangle centred on the point.
						case 11:
							if(ds.fill().isImage() && ds.fill().image().brush() != null && ds.fill().image().brush().source() != null)
							{
								RectangleF bb;

								Size bounds = ds.fill().image().frame().size();

								x = cx - (bounds.width() / 2f);
								y = cy - (bounds.height() / 2f);

								bb = new RectangleF(x, y, bounds.width(), bounds.height());
								FillFactory.fillSymbol(canvas, bb, ds.fill());
								LineDrawer.drawOutline(canvas, bb, ds.line());
							}

							break;
						default:
							break;
					}
				}
				finally
				{
					if(lineBrush != null)
					{
						lineBrush.dispose();
					}
				}
			}
			finally
			{
				if(pen != null)
				{
					pen.dispose();
				}
			}
		}
		finally
		{
			if(fillBrush != null)
			{
				fillBrush.dispose();
			}
		}
	}

	/**
	 * Decides whether a chart's only series should be treated item by item. It needs exactly one
	 * series whose type is in the list, and then either a fixed flag or points whose styles are
	 * not all alike.
	 */
	static boolean isSingleItemSeries(ClassicChartModel m)
	{
		ChartLayoutContext ser;
		int i;
		DataPointList ps;

		if(m.series().size() != 1)
		{
			return false;
		}

		ser = m.series().get(0);

		int[] arr = {14, 16, 17, 20, 18, 19, 15, 6, 8, 11, 9, 7, 37, 39, 42, 43, 38, 41, 40, 60, 61, 62, 63, 64, 57, 59,
			  58, 12, 13, 28, 30, 31, 33, 32, 34, 29, 21, 23, 22, 24, 26, 25, 27, 50, 52, 53, 55, 54, 56, 51};
		// Linear search; if the loop runs off the end, i equals the array length and the type is
		// not in the list.
		for(i = 0; i < arr.length; i++)
		{
			if(ser.type() == arr[i])
			{
				break;
			}
		}

		if(i == arr.length)
		{
			return false;
		}

		ps = ser.points();

		ser.type();

		if(ser.isFixed())
		{
			return true;
		}

		// A series with no points and no fixed flag returns false.
		if(ps.size() > 0)
		{
			if(!allSeriesEqual(ps))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Compares every point with the first on fill, line and marker, and returns false at the first
	 * difference. An empty or one-point list returns true.
	 */
	private static boolean allSeriesEqual(DataPointList ps)
	{
		for(int i = 1; i < ps.size(); i++)
		{
			if(!ps.get(0).fill().isSameAs(ps.get(i).fill()) ||
			   !ps.get(0).line().isSameAs(ps.get(i).line()) ||
			   !ps.get(0).marker().isSameAs(ps.get(i).marker()))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Lays out and draws the entries of a single series at the plot bounds. Each entry's symbol
	 * comes from drawItemEntry using the entry's index into the series points.
	 */
	static void layoutLegend(Canvas canvas, LegendContext legend, ChartLayoutContext ser) throws Exception
	{
		legend.plot().clearCache();
		EntryList entries = legend.entries();
		int entryCount = legend.entries().columnCount();
		ClassicChartModel chart = legend.chart();

		ChartRenderer.prepare(canvas, legend.plot());

		// Maximum label height when the entries wrap onto several rows
		float maxLabelHt = chart.height() / 3.0f;
		SizeF dimension = getDefaultSize(canvas, legend);

		int paddingX = legend.margin();
		int padding = legend.padding();
		float minItemHeight = legend.minItemHeight();
		float minGroupHeight = legend.minGroupHeight();
		int grpCount = 1;
		int winwidth = legend.plot().bounds.width();
		int legendHeight = legend.plot().bounds.height();
		float dotHt = 0;
		float testHt = 0;
		SizeF maxLegendText = SizeF.empty();
		int textWidth = 0;
		SizeF maxLabel = SizeF.empty();

		// The sum of all padded label widths, measured against the whole chart size. With the
		// symbol width times the entry count it gives the width one row would need.
		SizeF allLabels = measureLabelsWithin(canvas, legend, new SizeF(chart.width(), chart.height()));
		int requiredwidth = (int)(dimension.width() * entryCount + allLabels.width());

		int allInOneLine = 0;
		int colsPerGroup;
		float gapX;
		float itemHeight;
		// Single-row test. For a width of 400, a margin of 5 and a required width of 300 with 4
		// entries, each entry gets a spare gap of (400 - 5 - 300) / 4 = 23.75.
		if(requiredwidth <= winwidth - paddingX)
		{
			// All entries fit on one line. Divide the remaining space equally amongst them.
			colsPerGroup = entryCount;
			int rows = 1;
			gapX = (float)(winwidth - paddingX - requiredwidth) / colsPerGroup;
			// Vertical space is the legend height minus one row height; it is later split in half
			// above the row.
			itemHeight = (legendHeight - legend.rowHeight() * rows) / rows;

			allInOneLine = 1;
		}
		else
		{
			// The entries are laid out on several rows.
			int availWidth = legend.plot().bounds.width() - paddingX;
			int labelWidth = availWidth - (int)dimension.width();
			maxLabel = new SizeF(labelWidth, maxLabelHt);
			maxLegendText = measureTextBlock(canvas, legend, maxLabel);

			textWidth = (int)(dimension.width() + maxLegendText.width());
			// Column count is how many widest-label cells fit the available width, at least 1. A
			// zero cell width also gives 1, which avoids dividing by zero.
			colsPerGroup = textWidth == 0 ? 1 : MathUtil.floorToInt((float)availWidth / textWidth);
			if(colsPerGroup < 1)
			{
				colsPerGroup = 1;
			}

			// Reduce the number of columns if fewer are enough for the rows needed
			int groups = MathUtil.ceilToInt((float)entryCount / colsPerGroup);
			// Balances the rows. For 7 entries and 6 columns there are 2 rows, and ceil(7 / 2) = 4
			// columns gives rows of 4 and 3 instead of 6 and 1.
			if(groups > 1 && colsPerGroup > groups)
			{
				int t = (int)Math.ceil((float)entryCount / groups);
				if(t < colsPerGroup)
				{
					colsPerGroup = t;
				}
			}

			gapX = (float)(availWidth - textWidth * colsPerGroup) / colsPerGroup;
			// Space left per row after the row text heights, used later as the gap between rows.
			itemHeight = (legendHeight - maxLegendText.height() * groups) / groups;
			// A label taller than one plot minimum height counts as a multi-line group and gets
			// the larger minimum height below.
			grpCount = MathUtil.ceilToInt(maxLegendText.height() / legend.plot().minHeight());
		}

		// Overflowing labels would give a negative gap, and clamping it keeps entries from
		// overlapping backwards.
		if(gapX < 0)
		{
			gapX = 0;
		}

		if(grpCount > 1)
		{
			if(itemHeight < minGroupHeight)
			{
				itemHeight = minGroupHeight;
			}
		}
		else if(itemHeight < minItemHeight)
		{
			itemHeight = minItemHeight;
		}

		float startX = legend.plot().bounds.x();
		float startY = legend.plot().bounds.y();

		// The first entry starts after the margin plus half a gap, so the spare gap is centred
		// around each entry; y starts half the row spacing below the top.
		float x = startX + paddingX + (gapX / 2.0f);
		float y = startY + (Math.abs(itemHeight) / 2.0f);

		// The clip is replaced by the plot bounds for drawing and the saved graphics state is
		// restored after the loop, so later drawing is not clipped to the legend.
		GraphicsState save = canvas.saveState();
		canvas.resetClip();
		canvas.setClip(legend.plot().bounds);

		StringFormat format = new StringFormat(StringFormat.defaultFormat());

		for(int i = 0; i < entries.size(); i++)
		{
			LegendEntry entry = entries.get(i);

			// Entries whose row would start below the bounds are not drawn, and neither are any
			// after them.
			if(y > legend.plot().bounds.bottom())
			{
				break;
			}

			drawItemEntry(canvas, new RectangleF(x, y, dimension.width(), dimension.height()),
						  ser, i);

			String s1 = entry.text();
			// Text starts one padding to the right of the symbol cell, at the same top y.
			PointF ptLegend = new PointF(x + dimension.width() + padding, y);

			if(allInOneLine != 0)
			{
				canvas.drawString(s1, entry.font(), new SolidBrush(entry.color()), ptLegend.x(), ptLegend.y(), format);

				// Advance to the position of the next entry
				Size bounds = legend.plot().bounds.size();
				// The measuring box is at least one pixel taller than the plot minimum height, so
				// a very short legend area does not squeeze the text measurement.
				if(bounds.height() < legend.plot().minHeight())
				{
					bounds.setHeight(MathUtil.roundToInt(legend.plot().minHeight() + 1.0f));
				}
				SizeF textSize = MathUtil.measureText(canvas, chart.measureContext(), s1, legend.plot().font(), PathBounds.ofSize(bounds));
				// Advances by the symbol width, the measured text and two paddings, matching how
				// measureLabelsWithin padded each label.
				x += dimension.width() + textSize.width() + (2 * padding);
				// Under the default colour space, fonts up to 8 get extra width in proportion to
				// text length: a 20 character label at size 7 with padding 4 gains 20 / 10 * 4 =
				// 8.
				if(chart.colorSpace().type() == ColorSpace.defaultType() && entry.font().size() <= 8)
				{
					// Extra room for very small fonts
					if(entry.font().size() <= 6)
					{
						x += ((s1.length() / 5f) * padding);
					}
					else if(entry.font().size() <= 8)
					{
						x += ((s1.length() / 10f) * padding);
					}
				}
				x += gapX;
			}
			else
			{
				// Wrapped text is drawn into a box of the capped label size, rounded up, so long
				// labels wrap inside their cell.
				float maxla = MathUtil.ceilToInt(maxLabel.width());
				float maxlb = MathUtil.ceilToInt(maxLabel.height());
				RectangleF rec = new RectangleF(ptLegend.x(), ptLegend.y(), maxla, maxlb);
				canvas.drawString(s1, entry.font(), new SolidBrush(entry.color()), rec, format);

				x += textWidth + gapX;
				// After every colsPerGroup entries x returns to the left start and y moves down by
				// one text height plus the row gap.
				if(((i + 1) % colsPerGroup == 0))
				{
					// Time to move to the next row
					x = (legend.plot().bounds.x() + paddingX) + (gapX / 2f);
					y += maxLegendText.height() + itemHeight;
				}
			}
		}

		canvas.restoreState(save);
	}

	/**
	 * Draws the symbol for point i of the series. It first applies the series value to the owner's
	 * selection at the series index, then falls back to the series default point when the point is
	 * null.
	 */
	static void drawItemEntry(Canvas canvas, RectangleF r, ChartLayoutContext ser, int i) throws Exception
	{
		int type = ser.type();
		ser.owner().select(ser.index()).apply(ser.value());
		DataPoint ds = ser.points().get(i);
		if(ds == null)
		{
			ds = ser.defaultPoint();
		}

		// Image series get a square of the legend format's symbol size, centred vertically, filled
		// with the point fill's brush and outlined with its pen, and nothing else is drawn.
		if(ser.hasImage())
		{
			float ht = ser.owner().legendFormat().symbolSize();
			RectangleF r2 = new RectangleF(r.x(), r.y() + (r.height() - ht) / 2f, ht, ht);

			Brush brush = FillFactory.createBrush(ds.fill(), r2);
			try
			{
				canvas.fillRectangle(brush, r2);
			}
			finally
			{
				if(brush != null)
				{
					brush.dispose();
				}
			}

			Pen pen = LineDrawer.createPen(ds.line());
			try
			{
				canvas.drawRectangle(pen, r2);
			}
			finally
			{
				if(pen != null)
				{
					pen.dispose();
				}
			}

			return;
		}

		if(isBlockType(type))
		{
			float side = r.width();
			RectangleF rect = MathUtil.snapRectangle(
								new RectangleF(r.x(),
									   r.y() + r.height() / 2f - side / 2f, side, side));
			FillFactory.fillSymbol(canvas, rect, ds.fill());
			LineDrawer.drawOutline(canvas, rect, ds.line());
			return;
		}

		// The connecting line is skipped for types 12 and 13 even when visible, and uses the
		// point's line style.
		if(ser.line().isVisible() && ser.type() != 12 && ser.type() != 13)
		{
			LineDrawer.drawLine(canvas, r.x(), r.y() + r.height() / 2f, r.x() + r.width(), r.y() + r.height() / 2f, ds.line());
		}

		// Same marker sizing as drawItemSymbol, but the size stays a float and the point's marker
		// style is drawn.
		if(isLineType(type))
		{
			float cx = r.x() + r.width() / 2f;
			float cy = r.y() + r.height() / 2f;
			float size;

			if(ser.marker().size() == 0)
			{
				size = r.height() * markerRatio;
			}
			else
			{
				int fontSize;
				float f;

				fontSize = (int)(ser.labelFont().pixelSize() * 72 / canvas.getDpi());
				if(fontSize <= r.height() * markerRatio)
				{
					size = ser.marker().size();
				}
				else
				{
					f = fontSize / ser.owner().plot().height();
					if(f > 1)
					{
						f = 1;
					}
					size = (int)(r.height() * markerRatio * (1 + f) * canvas.getDpi() / 72f + 0.5);
				}
			}

			drawMarker(canvas, cx, cy, ds.marker(), size, true);
		}
	}

	/**
	 * Formats a category value with the entry's format string and the chart locale. Date entries
	 * are first turned into a date from the numeric value, honouring the isOSX flag.
	 */
	static String formatValue(ClassicChartModel chart, CategoryEntry entry, boolean isOSX)
	{
		String format = entry.format();

		if(entry.isDate())
		{
			DateTime dt = MathUtil.toDateTime(FloatConverter.toDate(entry.value()), isOSX);
			return DateFormatter.format(chart.locale(), dt, format, isOSX);
		}

		return DateFormatter.format(chart.locale(), entry.value(), format);
	}

	// Compute the dimensions for the legend
	static Size computeLegendSize(Canvas canvas, LegendContext legend, ChartLayoutContext ser) throws Exception
	{
		// A legend that is not auto-sized keeps its default size and skips all measuring.
		if(!legend.plot().isAutoSized())
		{
			return legend.plot().defaultSize();
		}

		int n = legend.entries().columnCount();
		int margin = legend.margin();
		int legendWidth;
		int legendHeight;

		// Positions 0 and 5 always use the row layout below. Position 3 also uses it unless the
		// legend is multi-column. All other positions stack entries in one column.
		if(legend.position() != 5 && legend.position() != 0 && (legend.position() != 3 || legend.isMultiColumn()))
		{
			// Entries are stacked in a single column
			int height = legend.chart().layoutSize().height() - 20;
			// A stacked legend may use at most one third of the chart width and the layout height
			// minus 20.
			int maxAvailSpace = legend.chart().width() / 3;

			SizeF fsz = new SizeF(maxAvailSpace, height);
			SizeF dotSize = getDefaultSize(canvas, legend);
			SizeF ps = measureTextBlock(canvas, legend, fsz);

			legendWidth = (int)(margin + dotSize.width() + ps.width()) + 1;
			// Equivalent to n times the tallest label plus a margin above and below; 4 entries of
			// height 15 with margin 5 give 70.
			legendHeight = (int)(ps.height() + 2 * margin + (n - 1) * ps.height());

			if(legendWidth > maxAvailSpace)
			{
				legendWidth = maxAvailSpace;
			}

			if(legendHeight > height)
			{
				legendHeight = height;
			}
		}
		else
		{
			// The row layout may use the chart width minus 20 and up to half the layout height
			// minus 10.
			SizeF sz = new SizeF(legend.chart().width() - 20, legend.chart().layoutSize().height() / 2 - 10);

			SizeF dotSize = getDefaultSize(canvas, legend);
			SizeF textSize = measureTextBlock(canvas, legend, sz);

			int colWidth = (int)(dotSize.width() + textSize.width()) + 1;

			int width = legend.chart().layoutSize().width() - 20 - margin;

			// Columns that fit using the widest label cell, with at least one column so later
			// divisions stay defined.
			int maxColsPerRow = (width / colWidth);
			if(maxColsPerRow == 0)
			{
				maxColsPerRow = 1;
			}

			// totalTextSize
			SizeF ttz = measureLabelsWithin(canvas, legend, sz);

			// totalEntriesWidth
			int tew = (int)(dotSize.width() * n + ttz.width()) + 1;

			// If every entry fits on one row, the width is the actual total and the height is a
			// single label row plus margins.
			if(tew <= width)
			{
				legendWidth = margin + tew;
				legendHeight = (int)ttz.height() + (2 * margin);
			}
			else
			{
				// Otherwise a grid of maxColsPerRow columns, with enough rows for all n entries.
				legendWidth = margin + (maxColsPerRow * colWidth);
				legendHeight = MathUtil.ceilToInt((float)n / maxColsPerRow) * (int)ttz.height() + (2 * margin);

				int height = legend.chart().layoutSize().height() / 2 - 10;
				if(legendHeight > height)
				{
					int s = 0;
					int ncurr = 0;

					// Grows the row count one row at a time until the height s passes the limit or
					// all entries are covered. For a limit of 100, 3 columns, row height 20,
					// margin 5 and 20 entries, s runs 10, 30, 50, 70, 90, 110 and stops with ncurr
					// at 18.
					while((s <= height) && (ncurr <= n))
					{
						s = MathUtil.ceilToInt((float)ncurr / maxColsPerRow) * (int)ttz.height() + (2 * margin);
						ncurr += maxColsPerRow;
					}

					// When the loop stopped with entries left and overshot, the last row is
					// dropped: 110 - 20 = 90 in the example. Otherwise the final s is used.
					if(ncurr < n && s != height)
					{
						if(s > height)
						{
							legendHeight = s - (int)ttz.height();
						}
					}
					else
					{
						legendHeight = s;
					}
				}
			}

			// Height never exceeds the layout height minus 20.
			if(legendHeight > (legend.chart().layoutSize().height() - 20))
			{
				legendHeight = legend.chart().layoutSize().height() - 20;
			}
		}

		return (new Size(legendWidth, legendHeight));
	}

	/**
	 * Sizes the legend with computeLegendSize, places it against the chart edges for its position,
	 * and shrinks the caller's plot rectangle, boundsArray[0], in place by the legend size plus 8
	 * pixels of spacing. It returns the new origin.
	 */
	static PathPoint layoutLegendPositionAuto(Canvas canvas, LegendContext legend, ChartLayoutContext ser, Rectangle[] boundsArray) throws Exception
	{
		float posX = 0;
		float posY = 0;
		Size legendSize = computeLegendSize(canvas, legend, ser);
		int h = legend.chart().height();
		int w = legend.chart().width();
		int margin = 10;
		int spacing = 8;

		ClassicChartModel chart = legend.chart();

		legend.plot().origin.setSize(legendSize);

		switch(legend.position())
		{
		   // Centred horizontally and placed 10 pixels above the chart's lower edge; the plot
		   // loses that height and plotArea's bottom is pulled up to match.
		   case 0:
			   posX = (w - legendSize.width()) / 2f;
			   posY = h - margin - legendSize.height();
			   // Plot shrinks in y direction.
			   boundsArray[0].setHeight(boundsArray[0].height() - (legendSize.height() + spacing));
			   chart.plotArea.setHeight(boundsArray[0].bottom() - chart.plotArea.y());
			   break;
		   case 1:
			   posX = w - margin - legendSize.width();
			   // Against the right edge, below the chart legend's title block when that is
			   // visible; the plot height is only reduced when the plot is more than twice as tall
			   // as the legend.
			   if(legend.chart().legend().isVisible())
			   {
				   posY = margin + legend.chart().legend().titleBlock().origin.height() + spacing;
			   }
			   else
			   {
				   posY = margin;
			   }
			   // Plot shrinks in x direction, and in y direction only if it is tall enough.
			   boundsArray[0].setWidth(boundsArray[0].width() - (legendSize.width() + spacing));
			   if(legendSize.height() * 2 < boundsArray[0].height())
			   {
				   boundsArray[0].setHeight(boundsArray[0].height() - (legendSize.height() + spacing));
			   }
			   break;
		   // Against the left edge and centred vertically. The plot moves right, and plotArea is
		   // narrowed only when its left edge lies left of the new plot start minus spacing.
		   case 2:
			   posX = margin;
			   posY = (h - legendSize.height()) / 2f;
			   boundsArray[0].setX(boundsArray[0].x() + legendSize.width() + spacing);
			   boundsArray[0].setWidth(boundsArray[0].width() - (legendSize.width() + spacing));
			   if((boundsArray[0].x() - spacing - chart.plotArea.x()) > 0)
			   {
				   chart.plotArea.setWidth(chart.plotArea.width() - ((boundsArray[0].x() - spacing) - chart.plotArea.x()));
				   chart.plotArea.setX(boundsArray[0].x() - spacing);
			   }
			   break;
		   // Free placement from stored offsets in 1/4000 units of the chart size: offsetX 1000 on
		   // an 800 wide chart puts X at 200. The plot is not shrunk and the method returns here.
		   case 3:
		   {
			   float lx, ly;

			   lx = ((float)legend.plot().offsetX()) * legend.chart().width() / 4000;
			   ly = ((float)legend.plot().offsetY()) * legend.chart().height() / 4000;

			   legend.plot().origin.setX((int)lx);
			   legend.plot().origin.setY((int)ly);

			   legend.plot().origin.setSize(legendSize);

			   return new PathPoint(legend.plot().origin.x(), legend.plot().origin.y());
		   }
		   // Against the right edge and centred vertically; plotArea's right edge follows the
		   // shrunken plot.
		   case 4:
			   posX = w - margin - legendSize.width();
			   posY = (h - legendSize.height()) / 2f;
			   boundsArray[0].setWidth(boundsArray[0].width() - (legendSize.width() + spacing));
			   chart.plotArea.setWidth(boundsArray[0].right() - chart.plotArea.x());
			   break;
		   // Centred horizontally below the title block. The plot moves down, and plotArea's top
		   // moves only when it lies above the new plot top minus spacing.
		   case 5:
			   posX = (w - legendSize.width()) / 2f;
			   posY = margin + legend.chart().legend().titleBlock().origin.height() + spacing;
			   boundsArray[0].setY(boundsArray[0].y() + legendSize.height() + spacing);
			   boundsArray[0].setHeight(boundsArray[0].height() - (legendSize.height() + spacing));
			   if((boundsArray[0].y() - spacing - chart.plotArea.y()) > 0)
			   {
				   chart.plotArea.setHeight(chart.plotArea.height() - ((boundsArray[0].y() - spacing) - chart.plotArea.y()));
				   chart.plotArea.setY(boundsArray[0].y() - spacing);
			   }
			   break;
		   default:
			   break;
		}

		legend.plot().origin.setX((int)posX);
		legend.plot().origin.setY((int)posY);

		legend.plot().origin.setSize(legendSize);

		return new PathPoint(legend.plot().origin.x(), legend.plot().origin.y());
	}

	/**
	 * Same edge placement as layoutLegendPositionAuto, but sized by computeLegendDimensions, which
	 * can also change the multi-column and compact flags. Its position 3 handling clamps offsets
	 * and uses the scroll position.
	 */
	static PathPoint layoutLegendPosition(Canvas canvas, LegendContext legend, Rectangle[] boundsArray) throws Exception
	{
		float posX = 0;
		float posY = 0;
		Size legendSize = computeLegendDimensions(canvas, legend, false);
		int h = legend.plot().chart().height();
		int w = legend.plot().chart().width();
		int margin = 10;
		int spacing = 8;

		ClassicChartModel chart = legend.chart();

		switch(legend.position())
		{
			case 0:
				posX = (w - legendSize.width()) / 2f;
				posY = h - margin - legendSize.height();
				// Plot shrinks in y direction.
				boundsArray[0].setHeight(boundsArray[0].height() - (legendSize.height() + spacing));
				chart.plotArea.setHeight(boundsArray[0].bottom() - chart.plotArea.y());
				break;
			case 1:
				posX = w - margin - legendSize.width();
				if(legend.plot().chart().legend().isVisible())
				{
					posY = margin + legend.plot().chart().legend().titleBlock().origin.height() + spacing;
				}
				else
				{
					posY = margin;
				}
				// Plot shrinks in x direction, and in y direction only if it is tall enough.
				boundsArray[0].setWidth(boundsArray[0].width() - (legendSize.width() + spacing));
				// Unlike the auto variant, a tall enough plot is also moved down by the legend
				// height plus spacing, not only shortened.
				if(boundsArray[0].height() > legendSize.height() * 2)
				{
					boundsArray[0].setY(boundsArray[0].y() + legendSize.height() + spacing);
					boundsArray[0].setHeight(boundsArray[0].height() - (legendSize.height() + spacing));
				}
				break;
			case 2:
				posX = margin;
				posY = (h - legendSize.height()) / 2f;
				boundsArray[0].setX(boundsArray[0].x() + legendSize.width() + spacing);
				boundsArray[0].setWidth(boundsArray[0].width() - (legendSize.width() + spacing));
				if((boundsArray[0].x() - spacing - chart.plotArea.x()) > 0)
				{
					chart.plotArea.setWidth(chart.plotArea.width() - ((boundsArray[0].x() - spacing) - chart.plotArea.x()));
					chart.plotArea.setX(boundsArray[0].x() - spacing);
				}
				break;
			case 3:
			{
				int currentwidth, currentheight;
				float scrollx, scrolly;
				int zoomedwidth, zoomedheight, extent;

				// Offsets are stored in 1/4000 units of the chart size
				currentwidth = 4000 * legendSize.width() / (legend.chart().width() - margin);
				currentheight = 4000 * legendSize.height() / (legend.chart().height() - margin);

				// Only when the legend would run past the right side is it re-measured with
				// checkWidth set. Both offsets are then clamped to the range 0 to 4000 minus the
				// re-measured size.
				if(legend.plot().offsetX() + currentwidth > 4000)
				{
					legendSize = computeLegendDimensions(canvas, legend, true);
					zoomedwidth = 4000 * legendSize.width() / (legend.chart().width() - margin);
					zoomedheight = 4000 * legendSize.height() / (legend.chart().height() - margin);

					if(legend.plot().offsetX() + zoomedwidth > 4000)
					{
						legend.plot().setOffsetX(4000 - zoomedwidth);
					}

					if(legend.plot().offsetX() < 0)
					{
						legend.plot().setOffsetX(0);
					}

					if(legend.plot().offsetY() + zoomedheight > 4000)
					{
						legend.plot().setOffsetY(4000 - zoomedheight);
					}

					if(legend.plot().offsetY() < 0)
					{
						legend.plot().setOffsetY(0);
					}
				}

				scrollx = legend.plot().scrollX();
				scrolly = legend.plot().scrollY();

				// The origin comes from the scroll position, moved right by half the slack when
				// the reserved content width is wider than the legend.
				extent = legend.plot().contentWidth();
				if(extent > legendSize.width())
				{
					scrollx += ((extent - legendSize.width()) / 2f);
				}

				legend.plot().origin.setX((int)scrollx);
				legend.plot().origin.setY((int)scrolly);
				legend.plot().origin.setSize(legendSize);

				return new PathPoint(legend.plot().origin.x(), legend.plot().origin.y());
			}
			case 4:
				posX = w - margin - legendSize.width();
				posY = (h - legendSize.height()) / 2f;
				boundsArray[0].setWidth(boundsArray[0].width() - (legendSize.width() + spacing));
				chart.plotArea.setWidth(boundsArray[0].right() - chart.plotArea.x());
				break;
			case 5:
				posX = (w - legendSize.width()) / 2f;
				posY = margin + legend.plot().chart().legend().titleBlock().origin.height() + spacing;
				boundsArray[0].setY(boundsArray[0].y() + legendSize.height() + spacing);
				boundsArray[0].setHeight(boundsArray[0].height() - (legendSize.height() + spacing));
				if((boundsArray[0].y() - spacing - chart.plotArea.y()) > 0)
				{
					chart.plotArea.setHeight(chart.plotArea.height() - ((boundsArray[0].y() - spacing) - chart.plotArea.y()));
					chart.plotArea.setY(boundsArray[0].y() - spacing);
				}
				break;
			default:
				break;
		}

		legend.plot().origin.setX((int)posX);
		legend.plot().origin.setY((int)posY);
		legend.plot().origin.setSize(legendSize);

		return new PathPoint(legend.plot().origin.x(), legend.plot().origin.y());
	}

	/**
	 * Computes the legend size and, as a side effect, sets the multi-column flag and, for position
	 * 3 with checkWidth, the compact flag.
	 */
	static Size computeLegendDimensions(Canvas canvas, LegendContext legend, boolean checkWidth) throws Exception
	{
		SizeF dotSize = getDefaultSize(canvas, legend);

		if(!legend.plot().isAutoSized())
		{
			Size userSize = legend.plot().defaultSize();

			// total_text_size
			SizeF ttz = measureTextBlock(canvas, legend, new SizeF(legend.plot().chart().width(), legend.plot().chart().height()));

			int colWidth = MathUtil.ceilToInt(dotSize.width() + ttz.width());

			// For a fixed user size, at least two cells of symbol plus widest label clear the
			// multi-column flag and fewer set it; a 300 wide box with 100 wide cells gives 3 and
			// clears it.
			if(MathUtil.floorToInt((float)userSize.width() / colWidth) >= 2)
			{
				legend.setMultiColumn(false);
			}
			else
			{
				legend.setMultiColumn(true);
			}

			return userSize;
		}

		if(legend.position() == 3)
		{
			int height = legend.plot().chart().layoutSize().height() - 20;
			int labelWidth = MathUtil.floorToInt(legend.plot().chart().width() / 3 - legend.margin() - dotSize.width());

			SizeF d = new SizeF(labelWidth, height);
			SizeF lbl = measureTextBlock(canvas, legend, d);
			int legendwidth = MathUtil.ceilToInt(legend.margin() + dotSize.width() + lbl.width());

			// Width reserved by the user
			int userWidth = legend.plot().contentWidth();

			SizeF measuredWidth = measureLabelsWithin(canvas, legend, d);
			int singleRowWidth = MathUtil.ceilToInt(dotSize.width() * legend.entries().columnCount() + measuredWidth.width());

			// Compact mode is turned on only when checkWidth is set, a single row would not fit
			// the reserved width, and that width is under 1.5 times the one-column legend width.
			if(checkWidth && singleRowWidth > userWidth && userWidth < (3 * legendwidth) / 2)
			{
				legend.setCompact(true);
			}
		}

		int marginX = legend.margin();
		int padding = legend.padding();
		// The returned series set is not used.
		legend.plot().chart().series();
		int n2 = legend.entries().columnCount();
		int numWidth;
		int numHeight;

		if(legend.position() != 5 && legend.position() != 0 && (legend.position() != 3 || legend.isMultiColumn()))
		{
			legend.setMultiColumn(true);
			int height = legend.plot().chart().layoutSize().height() - 20;
			int maxAvailSpace = legend.plot().chart().width() / 3;

			int n1 = MathUtil.floorToInt(maxAvailSpace - marginX - dotSize.width());
			SizeF ps1 = measureTextBlock(canvas, legend, new SizeF(n1, height));

			numWidth = MathUtil.ceilToInt(marginX + dotSize.width() + ps1.width());
			// Stacked height is the margin plus, for each entry, the tallest label height plus
			// padding.
			numHeight = MathUtil.ceilToInt(marginX + (n2 * (ps1.height() + padding)));

			// Don't exceed one third of the chart width
			if(numWidth > maxAvailSpace)
			{
				numWidth = maxAvailSpace;
			}

			// Don't exceed the available height
			if(numHeight > height)
			{
				numHeight = height;
			}
		}
		else
		{
			// Row layout box: the chart width minus 20 across and half the layout height minus 10
			// down.
			SizeF hochWid1 = new SizeF(legend.plot().chart().width() - 20, legend.plot().chart().layoutSize().height() / 2 - 10);

			SizeF textsize = measureTextBlock(canvas, legend, hochWid1);

			int colWidth = MathUtil.ceilToInt(dotSize.width() + textsize.width());

			int maxAvailSpace = MathUtil.roundToInt(hochWid1.width()) - marginX;

			int colsPerGroupMax = (maxAvailSpace / colWidth);
			if(colsPerGroupMax == 0)
			{
				colsPerGroupMax = 1;
			}

			// Space required to display all the entries in a single row
			SizeF tsrs = measureLabelsWithin(canvas, legend, hochWid1);

			int singleRowWidth = MathUtil.ceilToInt(dotSize.width() * n2 + tsrs.width());

			// Fits in one row: width is the measured total plus margin and padding, and height is
			// one label row plus two margins.
			if(singleRowWidth <= maxAvailSpace)
			{
				legend.setMultiColumn(false);
				numWidth = marginX + singleRowWidth + padding;
				numHeight = MathUtil.ceilToInt(tsrs.height() + 2 * marginX);
			}
			else
			{
				// The multi-column flag is only cleared here when at least two columns fit; a
				// single-column result keeps the previous flag.
				if(colsPerGroupMax > 1)
				{
					legend.setMultiColumn(false);
				}

				numWidth = marginX + colsPerGroupMax * colWidth + padding;

				// Row height here is the label height rounded up plus padding, so the trimming
				// loop below uses the same per-row step.
				numHeight = MathUtil.ceilToInt((float)n2 / colsPerGroupMax) * (MathUtil.ceilToInt(textsize.height()) + padding) + (2 * marginX);

				int height = legend.plot().chart().layoutSize().height() / 2 - 10;
				if(numHeight > height)
				{
					int s = 0;
					int ncurr = 0;

					// Same row-by-row trimming as computeLegendSize, with padding added to each
					// row.
					while((s <= height) && (ncurr <= n2))
					{
						s = MathUtil.ceilToInt((float)ncurr / colsPerGroupMax) * (MathUtil.ceilToInt(textsize.height()) + padding) + (2 * marginX);
						ncurr += colsPerGroupMax;
					}

					if((ncurr < n2) && (s != height))
					{
						if(s > height)
						{
							numHeight = s - (MathUtil.ceilToInt(textsize.height()) + padding);
						}
					}
					else
					{
						numHeight = s;
					}
				}
			}

			// Height never exceeds the layout height minus 20.
			if(numHeight > (legend.plot().chart().layoutSize().height() - 20))
			{
				numHeight = legend.plot().chart().layoutSize().height() - 20;
			}
		}

		return (new Size(numWidth, numHeight));
	}

	/**
	 * Returns the summed width and maximum height of every visible entry label, measured within d;
	 * hidden entries add nothing, so all hidden gives (0, 0).
	 */
	static SizeF measureLabelsWithin(Canvas canvas, LegendContext legend, SizeF d) throws Exception
	{
		ClassicChartModel chart = legend.plot().chart();
		EntryList entries = legend.entries();
		SizeF ret = new SizeF(0, 0);

		int p = legend.padding();

		for(int i = 0; i < entries.size(); i++)
		{
			String s = entries.get(i).text();
			if(!entries.get(i).isHidden())
			{
				SizeF sz = MathUtil.measureText(canvas, chart.measureContext(), s, entries.get(i).font(), d);
				// Each label gets two paddings of width, one on each side.
				sz.setWidth(sz.width() + 2 * p);

				// Under the default colour space, fonts up to 10 get extra width of the text
				// length times padding divided by 5, 10 or 25 for sizes up to 6, 8 or 10. A 25
				// character label at size 9 with padding 4 gains 4.
				if(chart.colorSpace().type() == ColorSpace.defaultType())
				{
					// Extra room for very small fonts
					if(entries.get(i).font().size() <= 10)
					{
						if(entries.get(i).font().size() <= 6)
						{
							sz.setWidth(sz.width() + (s.length() / 5f) * p);
						}
						else if(entries.get(i).font().size() <= 8)
						{
							sz.setWidth(sz.width() + (s.length() / 10f) * p);
						}
						else if(entries.get(i).font().size() <= 10)
						{
							sz.setWidth(sz.width() + (s.length() / 25f) * p);
						}
					}
				}

				// Remove the font leading from the measured height
				FontMetrics metrics = MathUtil.graphics().getFontMetrics(entries.get(i).font().font());

				// Height is reduced by the font leading reported by the shared graphics context's
				// font metrics, so rows are spaced by text height without the inter-line gap.
				float ht = sz.height() - metrics.getLeading();

				sz.setHeight(ht);

				ret.setWidth(ret.width() + sz.width());
				if(ret.height() < sz.height())
				{
					ret.setHeight(sz.height());
				}
			}
		}
		return ret;
	}

	/**
	 * Symbol cell size: the legend's custom size when the entries have one, else the symbol size
	 * wide by the plot minimum height.
	 */
	static SizeF getDefaultSize(Canvas canvas, LegendContext legend)
	{
		if(legend.entries().hasCustomSize())
		{
			return legend.customSize();
		}
		return new SizeF(legend.symbolSize(), legend.plot().minHeight());
	}

	/**
	 * Same per-label measurement and padding as measureLabelsWithin, but returns the widest and
	 * tallest single label instead of a sum, as the size of one layout cell.
	 */
	static SizeF measureTextBlock(Canvas canvas, LegendContext legend, SizeF d) throws Exception
	{
		ClassicChartModel chart = legend.chart();
		EntryList entries = legend.entries();
		SizeF ret = new SizeF(0, 0);

		int p = legend.padding();

		for(int i = 0; i < entries.size(); i++)
		{
			LegendEntry entry = entries.get(i);
			if(!entry.isHidden())
			{
				String s = entry.text();
				SizeF sz = MathUtil.measureText(canvas, chart.measureContext(), entry.text(), entries.get(i).font(), d);
				sz.setWidth(sz.width() + 2 * p);

				if(chart.colorSpace().type() == ColorSpace.defaultType())
				{
					// Extra room for very small fonts
					if(entries.get(i).font().size() <= 10)
					{
						if(entries.get(i).font().size() <= 6)
						{
							sz.setWidth(sz.width() + ((s.length() / 5f) * p));
						}
						else if(entries.get(i).font().size() <= 8)
						{
							sz.setWidth(sz.width() + ((s.length() / 10f) * p));
						}
						else if(entries.get(i).font().size() <= 10)
						{
							sz.setWidth(sz.width() + ((s.length() / 25f) * p));
						}
					}
				}

				// Remove the font leading from the measured height
				FontMetrics metrics = MathUtil.graphics().getFontMetrics(entries.get(i).font().font());

				float ht = sz.height() - metrics.getLeading();

				sz.setHeight(ht);

				if(ret.width() < sz.width())
				{
					ret.setWidth(sz.width());
				}
				if(ret.height() < sz.height())
				{
					ret.setHeight(sz.height());
				}
			}
		}

		return ret;
	}

	/**
	 * Paints the legend background and border, then lays out and draws the entries returned by
	 * collect, using the same row and column arithmetic as layoutLegend.
	 */
	static void drawLegend(Canvas canvas, LegendContext legend, boolean checkWidth, boolean isOSX, ChartLayoutContext ser) throws Exception
	{
		legend.plot().clearCache();
		Rectangle plotRect = new Rectangle(legend.plot().bounds.x(), legend.plot().bounds.y(), legend.plot().bounds.width(), legend.plot().bounds.height());
		int extent;

		// Only a legend with neither fixed width nor fixed height, and auto-sized, is offset by
		// half of any extra reserved content width and height. The offset goes on a copy of the
		// bounds, so the plot bounds themselves are left unchanged.
		if(!legend.plot().hasFixedWidth() && !legend.plot().hasFixedHeight())
		{
			if(legend.plot().isAutoSized())
			{
				// Center the legend inside the reserved area
				extent = legend.plot().contentWidth();
				if(extent > legend.plot().bounds.width())
				{
					plotRect.setX(plotRect.x() + ((extent - legend.plot().bounds.width()) / 2));
				}

				extent = legend.plot().contentHeight();
				if(extent > legend.plot().bounds.height())
				{
					plotRect.setY(plotRect.y() + ((extent - legend.plot().bounds.height()) / 2));
				}
			}
		}

		// The entry list depends on the series index and the checkWidth and isOSX flags, and its
		// size drives the entry count, not columnCount as in layoutLegend.
		ArrayList result = legend.entries().collect(legend.seriesIndex(), checkWidth, isOSX);

		int entryCount = result.size();
		ClassicChartModel chart = legend.chart();

		// A transparent legend gets neither background nor border; the border is drawn only when a
		// background is painted.
		if(!legend.plot().isTransparent())
		{
			Brush brush = FillFactory.createBrush(legend.plot().backgroundFill(), PathBounds.ofRect(plotRect));

			try
			{
				canvas.fillRectangle(brush, plotRect);
			}
			finally
			{
				if(brush != null)
				{
					brush.dispose();
				}
			}

			if(legend.plot().border().isDrawn())
			{
				LineDrawer.drawOutline(canvas, plotRect, legend.plot().border());
			}
		}

		// Maximum label height when the entries wrap onto several rows
		float maxLabelHt = chart.height() / 3.0f;

		SizeF dimension = getDefaultSize(canvas, legend);

		int paddingX = legend.margin();
		int padding = legend.padding();
		float minItemHeight = legend.minItemHeight();
		float minGroupHeight = legend.minGroupHeight();
		int grpCount = 1;
		int winwidth = plotRect.width();
		int legendHeight = plotRect.height();
		float dotHt = 0;
		float testHt = 0;
		SizeF maxLegendText = SizeF.empty();
		int textWidth = 0;
		SizeF maxLabel = SizeF.empty();

		SizeF allLabels = measureLabelsWithin(canvas, legend, new SizeF(chart.width(), chart.height()));
		int requiredwidth = (int)(dimension.width() * entryCount + allLabels.width());

		int allInOneLine = 0;
		int colsPerGroup;
		float gapX;
		float spaceY;
		if(requiredwidth <= (winwidth - paddingX))
		{
			// All entries fit on one line. Divide the remaining space equally amongst them.
			colsPerGroup = entryCount;
			int rows = 1;
			gapX = (float)(winwidth - paddingX - requiredwidth) / colsPerGroup;
			spaceY = (legendHeight - legend.rowHeight() * rows) / rows;

			allInOneLine = 1;
		}
		else
		{
			// The entries are laid out on several rows.
			int availWidth = plotRect.width() - paddingX;
			int labelWidth = availWidth - (int)dimension.width();
			maxLabel = new SizeF(labelWidth, maxLabelHt);
			maxLegendText = measureTextBlock(canvas, legend, maxLabel);

			textWidth = (int)(dimension.width() + maxLegendText.width());
			colsPerGroup = textWidth == 0 ? 1 : MathUtil.floorToInt((float)availWidth / textWidth);
			if(colsPerGroup < 1)
			{
				colsPerGroup = 1;
			}

			// Reduce the number of columns if fewer are enough for the rows needed
			int groups = MathUtil.ceilToInt((float)entryCount / colsPerGroup);
			if(groups > 1 && colsPerGroup > groups)
			{
				int t = (int)Math.ceil((float)entryCount / groups);
				if(t < colsPerGroup)
				{
					colsPerGroup = t;
				}
			}

			gapX = (float)(availWidth - textWidth * colsPerGroup) / colsPerGroup;
			spaceY = (legendHeight - maxLegendText.height() * groups) / groups;
			grpCount = MathUtil.ceilToInt(maxLegendText.height() / legend.plot().minHeight());
		}

		if(gapX < 0)
		{
		   gapX = 0;
		}

		if(grpCount > 1)
		{
			if(spaceY < minGroupHeight)
			{
				spaceY = minGroupHeight;
			}
		}
		else if(spaceY < minItemHeight)
		{
			spaceY = minItemHeight;
		}

		float startX = plotRect.x();
		float startY = plotRect.y();

		float x, y;

		x = startX + paddingX + (gapX / 2.0f);
		y = startY + (Math.abs(spaceY) / 2.0f);

		GraphicsState save = canvas.saveState();
		canvas.resetClip();
		canvas.setClip(plotRect);

		StringFormat format = new StringFormat(StringFormat.defaultFormat());

		for(int i = 0; i < result.size(); i++)
		{
			LegendEntry entry = (LegendEntry)result.get(i);

			if(y > plotRect.bottom())
			{
				break;
			}

			drawLegendEntry(canvas, legend, new RectangleF(x, y, dimension.width(), dimension.height()), entry);

			String s1 = entry.text();
			PointF ptLegend = new PointF(x + dimension.width() + padding, y);

			// Bold or italic entries are moved vertically so their text lines up with the mark
			// font. The mark font's ascent, descent and line spacing are scaled from em units to
			// its measured height, and textOffset is its baseline.
			if(entry.style().isBold() || entry.style().isItalic())
			{
				// Align the baseline of the entry font with the baseline of the mark font
				TextFont mf = entry.markFont();
				float markHeight = (float)Math.ceil(canvas.getTextMeasurer().measureHeight(mf));

				float aa = markHeight * mf.metrics().ascent(mf.fontStyle()) / mf.metrics().emHeight(mf.fontStyle());
				float dd = markHeight * mf.metrics().descent(mf.fontStyle()) / mf.metrics().emHeight(mf.fontStyle());
				float rows = markHeight * mf.metrics().lineGap(mf.fontStyle()) / mf.metrics().emHeight(mf.fontStyle());

				float textHeight = rows - aa - dd;
				float textOffset = ptLegend.y() - (rows - markHeight) / 2f + aa;

				TextFont font = entry.font();
				float fontHeight = (float)Math.ceil(canvas.getTextMeasurer().measureHeight(font));

				float descent = fontHeight * font.metrics().descent(font.fontStyle()) / font.metrics().emHeight(font.fontStyle());
				float ascent = fontHeight * font.metrics().ascent(font.fontStyle()) / font.metrics().emHeight(font.fontStyle());
				float fontTextHeight = fontHeight * font.metrics().lineGap(font.fontStyle()) / font.metrics().emHeight(font.fontStyle()) - ascent - descent;

				// The new top is the mark baseline less this font's ascent and one pixel, less the
				// style offset as a percentage of the mark height; an offset of 10 with a 20 pixel
				// mark lifts it 2 more pixels.
				ptLegend.setY(textOffset - ascent - 1.0f - (float)((entry.style().offset() / 100.0d) * markHeight));
			}

			if(allInOneLine != 0)
			{
				canvas.drawString(s1, entry.font(), new SolidBrush(entry.color()), ptLegend.x(), ptLegend.y(), format);

				// Advance to the position of the next entry
				Size bounds = plotRect.size();
				if(bounds.height() < legend.plot().minHeight())
				{
					bounds.setHeight(MathUtil.roundToInt(legend.plot().minHeight() + 1.0f));
				}
				SizeF sz = MathUtil.measureText(canvas, chart.measureContext(), s1, legend.plot().font(), PathBounds.ofSize(bounds));
				x += dimension.width() + sz.width() + (2 * padding);
				if(chart.colorSpace().type() == ColorSpace.defaultType() && entry.font().size() <= 8)
				{
					// Extra room for very small fonts
					if(entry.font().size() <= 6)
					{
						x += ((s1.length() / 5f) * padding);
					}
					else if(entry.font().size() <= 8)
					{
						x += ((s1.length() / 10f) * padding);
					}
				}
				x += gapX;
			}
			else
			{
				float maxla = MathUtil.ceilToInt(maxLabel.width());
				// Unlike layoutLegend, the text box height is not rounded up here.
				float maxlb = maxLabel.height();
				RectangleF rec = new RectangleF(ptLegend.x(), ptLegend.y(), maxla, maxlb);
				canvas.drawString(s1, entry.font(), new SolidBrush(entry.color()), rec, format);

				x += textWidth + gapX;
				if(((i + 1) % colsPerGroup == 0))
				{
					// Time to move to the next row
					x = (plotRect.x() + paddingX) + (gapX / 2f);
					y += maxLegendText.height() + spaceY;
				}
			}
		}

		canvas.restoreState(save);
	}

	/**
	 * Draws one entry's symbol by kind: kind 2 is a horizontal line through the middle in the
	 * entry's line colour, kind 1 is drawn from the entry's series, and any other kind draws
	 * nothing.
	 */
	static void drawLegendEntry(Canvas canvas, LegendContext legend, RectangleF r, LegendEntry entry) throws Exception
	{
		if(entry.kind() == 2)
		{
			LineDrawer.drawLine(canvas, new PointF(r.x(), r.y() + r.height() / 2), new PointF(r.right(), r.y() + r.height() / 2), entry.line().color());
		}
		else if(entry.kind() == 1)
		{
			ChartLayoutContext ser = entry.series();

			// Image series get a square of the legend symbol size centred vertically, filled and
			// outlined with the series styles.
			if(ser.hasImage())
			{
				float ht = legend.symbolSize();
				RectangleF r2 = new RectangleF(r.x(), r.y() + (r.height() - ht) / 2, ht, ht);

				Brush brush = FillFactory.createBrush(ser.fill(), r2);
				try
				{
					canvas.fillRectangle(brush, r2);
				}
				finally
				{
					if(brush != null)
					{
						brush.dispose();
					}
				}

				Pen pen = LineDrawer.createPen(ser.line());
				try
				{
					canvas.drawRectangle(pen, r2);
				}
				finally
				{
					if(pen != null)
					{
						pen.dispose();
					}
				}
			}
			else
			{
				// Series with markers get an optional middle line plus, unless the symbol code is
				// 1, a centred marker sized as in drawItemSymbol.
				if(ser.hasMarkers())
				{
					if(ser.line().isVisible())
					{
						LineDrawer.drawLine(canvas, r.x(), r.y() + r.height() / 2f, r.x() + r.width(), r.y() + r.height() / 2f, ser.line());
					}

					if(ser.marker().symbol() != 1)
					{
						float cx = r.x() + r.width() / 2f;
						float cy = r.y() + r.height() / 2f;
						float size;

						if(ser.marker().size() == 0)
						{
							size = r.height() * markerRatio;
						}
						else
						{
							int fontSize;
							float f;

							fontSize = (int)(ser.labelFont().pixelSize() * 72 / canvas.getDpi());
							if(fontSize <= r.height() * markerRatio)
							{
								size = ser.marker().size();
							}
							else
							{
								f = fontSize / ser.owner().plot().height();
								if(f > 1)
								{
									f = 1;
								}
								size = (int)(r.height() * markerRatio * (1 + f) * canvas.getDpi() / 72f + 0.5);
							}
						}

						drawMarker(canvas, cx, cy, ser.marker(), size, true);
					}
				}
				else
				{
					// Series without markers get a rectangle the full cell width and the legend
					// symbol size high, centred vertically and snapped before it is filled and
					// outlined.
					float w = r.width();
					float h = legend.symbolSize();

					RectangleF rect = MathUtil.snapRectangle(new RectangleF(r.x(), r.y() + r.height() / 2f - h / 2f, w, h));

					FillFactory.fillSymbol(canvas, rect, ser.fill());
					LineDrawer.drawOutline(canvas, rect, ser.line());
				}
			}
		}
	}
}
