/*
 * Builds a chart model from an EmbeddedContent object part and renders it to a stream, to a
 * sub-area of a canvas, or to an image. Each entry point except applyRenderSettings first rejects
 * parts with a zero dimension or an excluded type. All of them then call buildChart, which picks
 * the new-style ChartModel or the ClassicChartModel and fills it in a fixed order: chart options,
 * categories and series, axes, drawing shapes, then embedded sub charts. The fields source,
 * styleSheet, chart, useNewStyle, hasTitle, autoRanges and the per-axis value counts are set
 * during buildChart and read by the helpers, so the helpers only give meaningful results inside a
 * build. The rendering paths scale the part's size to the surface resolution for the build and set
 * it back afterwards, and dispose releases whichever models were created.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.ConvertHelper;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Holds the state of one build at a time in its fields. addSubCharts gives each embedded chart its
 * own builder that shares the same ImageStream, so a sub chart's build does not overwrite the
 * parent's source, chart or counters.
 */
class ChartLayoutBuilder implements com.aspose.gridweb.common.utils.Disposable
{
	/** The original object part. */
	private EmbeddedContent source;

	/** Graphics surface that contains chart fonts. */
	private ImageStream context;

	/** Spreadsheet document that contains the style objects. */
	private SpreadsheetDocument styleSheet;

	/** Indicates whether the object part has a title. */
	private boolean hasTitle = false;

	/** Indicates whether the object part uses the new style. */
	private boolean useNewStyle = true;

	/** Indicates that the object part has auto ranges. */
	private boolean autoRanges = false;

	/** Total values of primary series. */
	private int primaryCount = 0;

	/** Total values of secondary series. */
	private int secondaryCount = 0;

	/**
	 * Read once from the context in the constructor. When true, fill colors are also resolved per
	 * series and per point index, and the flag is handed to the chart at the end of buildChart.
	 */
	private boolean showValues = false;

	boolean locked = false;

	/** The chart built from the object part. */
	private ChartBase chart;
	/**
	 * Set only when buildChart takes the classic branch. buildChartModel returns it after a
	 * preview render, and dispose releases it.
	 */
	private ClassicChartModel barChart;
	/**
	 * Set only when buildChart takes the new-style branch. buildPieModel returns it and dispose
	 * releases it; chart always points to the model made by the most recent build.
	 */
	private ChartModel pieChart;

	/**
	 * Makes dispose(boolean) run its release steps at most once, whether it is reached from
	 * dispose or from the finalizer.
	 */
	private boolean disposed = false;

	/**
	 * Constructor of ChartLayoutBuilder.
	 * 
	 * @param context Graphics surface that contains chart fonts.
	 */
	ChartLayoutBuilder(ImageStream context)
	{
		// A null context is replaced by a fresh ImageStream, so the fonts, color space and
		// showValues flag read later never come from a null surface.
		this.context = context;
		if (this.context == null)
			this.context = new ImageStream();
		showValues = this.context.I();
	}

	/**
	 * Accepts a part only when its height bk() and width bg() are both non-zero and its type code
	 * F() is not 69 to 72. For example a 0 by 300 part, or any part of type 70, is skipped by
	 * every rendering and model entry point.
	 */
	private boolean isRenderable(EmbeddedContent source)
	{
		if (source.c().bk() != 0 && source.c().bg() != 0)
		{
			switch (source.F())
			{
				case 69:
				case 70:
				case 71:
				case 72:
					return false;
				default:
					return true;
			}
		}
		return false;
	}

	/**
	 * Render the graphics of object part into the graphics surface with specific color space.
	 * 
	 * @param source Object part that provides the render source.
	 * @param surface The graphics surface that is used to draw graphs.
	 * @param colorSpace The exact color space of the object part.
	 * @throws Exception
	 */
	private Canvas renderPreview(EmbeddedContent source, com.aspose.gridweb.system.base.io.Stream surface, ColorSpace colorSpace) throws Exception
	{
		// Obtain the dpi of surface
		com.aspose.gridweb.system.util.drawing.PixelGrid surfaceDpi = new com.aspose.gridweb.system.util.drawing.PixelGrid(1, 1);
		// The part's size is scaled to the surface resolution only when DateConverter.a rejects
		// the grid and its k() value differs from the default; changed records this so the
		// original size can be written back.
		boolean changed = false;
		int defaultDpi = ScreenMetrics.a();
		int origWidth = source.c().bg();
		int origHeight = source.c().bk();
		if (!DateConverter.a(surfaceDpi) && surfaceDpi.k() != defaultDpi)
		{
			changed = true;
			// For example a 400 by 300 part with k() and l() of 144 against a default of 96
			// becomes 600 by 450 while the chart is built.
			int width = (int) (origWidth * surfaceDpi.k() / defaultDpi + 0.5F);
			int height = (int) (origHeight * surfaceDpi.l() / defaultDpi + 0.5F);
			source.c().y(width);
			source.c().z(height);
		}

		// e() is called on the grid on both paths, after its values have been read and before the
		// chart is built.
		surfaceDpi.e();

		// Passing true makes buildChart call o() on the source once the chart and its sub charts
		// are complete.
		buildChart(source, true);
		chart.a(this.context);
		int format = 2;
		com.aspose.gridweb.internal.system.drawing.Size size = chart.W();
		// The canvas is created from the chart's size W() at the scaled dimensions, before the
		// part's size is restored below.
		Canvas canvas = BitmapFactory.a(format, size.b(), size.c(), colorSpace, this.context, surface, chart, new RenderHints());

		// Writing the original width and height back leaves the part unchanged for later calls.
		// The restore is not in a finally block, so it runs only when the build and canvas
		// creation complete without throwing.
		if (changed)
		{
			source.c().y(origWidth);
			source.c().z(origHeight);
		}
		return canvas;
	}

	/**
	 * Render the graphics of object part into a sub area of the graphics surface.
	 * 
	 * @param source Object part that provides the render source.
	 * @param canvas The graphics surface that is used to draw graphs.
	 * @param bounds The sub area of the graphics surface to draw object part.
	 * @throws Exception
	 */
	void paintInto(EmbeddedContent source, Canvas canvas, com.aspose.gridweb.internal.system.drawing.RectangleF bounds) throws Exception
	{
		// Nothing is drawn for parts that isRenderable rejects, and the canvas is left untouched.
		if (!isRenderable(source))
			return;

		// Obtain the dpi of surface
		com.aspose.gridweb.system.util.drawing.PixelGrid surfaceDpi = new com.aspose.gridweb.system.util.drawing.PixelGrid(1, 1);
		boolean changed = false;
		int defaultDpi = ScreenMetrics.a();
		int origWidth = source.c().bg();
		int origHeight = source.c().bk();
		if (!DateConverter.a(surfaceDpi) && surfaceDpi.k() != defaultDpi)
		{
			changed = true;
			int width = (int) (origWidth * surfaceDpi.k() / defaultDpi + 0.5F);
			int height = (int) (origHeight * surfaceDpi.l() / defaultDpi + 0.5F);
			source.c().y(width);
			source.c().z(height);
		}

		surfaceDpi.e();

		// The chart is laid out against the scaled size, and the size is put back before any
		// drawing happens on the canvas.
		buildChart(source, true);
		chart.a(this.context);

		if (changed)
		{
			source.c().y(origWidth);
			source.c().z(origHeight);
		}

		// The chart is bound to the target canvas before the transform below is applied to that
		// canvas.
		chart.a(canvas);

		// calculate canvas's render area, which is bigger than chart's bound exactly
		com.aspose.gridweb.internal.system.drawing.RectangleF canvasRect = new com.aspose.gridweb.internal.system.drawing.RectangleF(-1.0F, -1.0F, chart.W().b() + 2, chart.W().c() + 2);
		// set minimal render area
		if (bounds.f() <= 2.0F)
			bounds.a(2.0F);
		// Both f() and g() of bounds are raised to 2 when at or below 2; the caller's rectangle
		// object is itself changed.
		if (bounds.g() <= 2.0F)
			bounds.b(2.0F);

		// canvasRect is the chart's own size widened by one unit on each side: a 400 by 300 chart
		// gives a rectangle at -1,-1 sized 402 by 302.
		com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix matrix = new com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix();
		// The offset is bounds.f() and bounds.g() each plus 1, because canvasRect starts at -1.
		matrix.b(bounds.f() - canvasRect.f(), bounds.g() - canvasRect.g());
		// scale image for fitting render area
		matrix.a(bounds.h() / canvasRect.h(), bounds.i() / canvasRect.i());
		canvas.a(matrix);

		// ar() runs last, after the transform is in place on the canvas.
		chart.ar();
	}

	/**
	 * Render the graphics of object part into the graphics surface.
	 * 
	 * @param surface The graphics surface that is used to draw graphs.
	 * @param source Object part that provides the render source.
	 * @throws Exception
	 */
	void renderTo(com.aspose.gridweb.system.base.io.Stream surface, EmbeddedContent source) throws Exception
	{
		// Parts rejected by isRenderable produce no output on the stream.
		if (!isRenderable(source))
			return;

		// The preview is rendered with the context's color space i(), and o() is called on the
		// returned canvas when one was made.
		Canvas canvas = renderPreview(source, surface, context.i());
		if (canvas != null)
			canvas.o();
	}

	/**
	 * Render the graphics of object part into an image.
	 * 
	 * @param source The object part that provides the render source.
	 * @return
	 * @throws Exception
	 */
	com.aspose.gridweb.emfplus.ImageResult createImage(EmbeddedContent source) throws Exception
	{
		// A rejected part yields an empty ImageResult rather than null, so callers can read the
		// result without a null check.
		if (!isRenderable(source))
			return new com.aspose.gridweb.emfplus.ImageResult();

		// Obtain the dpi of surface
		com.aspose.gridweb.system.util.drawing.PixelGrid surfaceDpi = new com.aspose.gridweb.system.util.drawing.PixelGrid(1, 1);
		boolean changed = false;
		int defaultDpi = ScreenMetrics.a();
		int origWidth = source.c().bg();
		int origHeight = source.c().bk();
		if (!DateConverter.a(surfaceDpi) && surfaceDpi.k() != defaultDpi)
		{
			changed = true;
			int width = (int) (origWidth * surfaceDpi.k() / defaultDpi + 0.5F);
			int height = (int) (origHeight * surfaceDpi.l() / defaultDpi + 0.5F);
			source.c().y(width);
			source.c().z(height);
		}

		surfaceDpi.e();

		// buildChart returns the same object it stores in chart, so imageChart and chart refer to
		// one model here.
		ChartBase imageChart = buildChart(source, true);
		chart.a(this.context);
		// With a null stream the factory result is cast to Graphics2DCanvas, and any other canvas
		// type would raise ClassCastException. The bitmap is sized from W() while the part is
		// still scaled.
		Graphics2DCanvas bitmap = (Graphics2DCanvas) BitmapFactory.a(2, chart.W().b(), chart.W().c(), ColorSpace.a(), this.context, null, imageChart, new RenderHints());

		if (changed)
		{
			source.c().y(origWidth);
			source.c().z(origHeight);
		}

		return bitmap.q();
	}

	/**
	 * Build the bar chart model from object part.
	 * 
	 * @param source
	 * @return
	 * @throws Exception
	 */
	ClassicChartModel buildChartModel(EmbeddedContent source) throws Exception
	{
		// Returns null for rejected parts; otherwise it renders a preview to a null stream only to
		// build and lay out the chart, then calls ap() on the classic model.
		if (!isRenderable(source))
			return null;

		renderPreview(source, null, ColorSpace.a());
		// barChart is assigned only when buildChart took the classic branch, that is when aE() is
		// 2, or when aE() is neither 1 nor 2 and the document's file format is 5.
		barChart.ap();
		return barChart;
	}

	/**
	 * Build the chart model for the new style from object part.
	 * 
	 * @param source
	 * @return
	 * @throws Exception
	 */
	ChartModel buildPieModel(EmbeddedContent source) throws Exception
	{
		// Same sequence as buildChartModel but for the new-style model, which buildChart assigns
		// when aE() is 1, or when aE() is neither 1 nor 2 and the file format is not 5.
		if (!isRenderable(source))
			return null;

		renderPreview(source, null, ColorSpace.a());
		pieChart.aq();
		return pieChart;
	}

	/**
	 * Apply object part info to chart.
	 * 
	 * @param source
	 * @throws Exception
	 */
	void applyRenderSettings(EmbeddedContent source) throws Exception
	{
		// Builds the chart without rendering and with nested false, so o() is not called on the
		// source and sub charts are built the same way; no isRenderable check is made here.
		buildChart(source, false);
	}

	/**
	 * Build the chart.
	 * 
	 * @param source
	 * @param nested True to call o() on the source after building.
	 * @return
	 * @throws Exception
	 */
	private ChartBase buildChart(EmbeddedContent source, boolean nested) throws Exception
	{
		// The document's style sheet is stored first because the number-format lookups in every
		// later step read it through this field.
		styleSheet = source.z().v();
		// aE() forces the style: 2 selects the classic model and 1 the new-style model, while any
		// other value falls back to the file format, where only format 5 gives classic.
		if (source.aE() == 2)
		{
			this.useNewStyle = false;
		}
		else if (source.aE() == 1)
		{
			this.useNewStyle = true;
		}
		else
		{
			this.useNewStyle = styleSheet.getFileFormat() != 5;
		}

		this.source = source;
		// hasTitle is true only for a non-null, non-empty l(); combined with autoRanges it is
		// passed to every range read in this class.
		hasTitle = source.l() != null && source.l().length() > 0;
		// A titled part with no series gets q() called on it before anything else is read.
		if (hasTitle && source.H().k() == 0)
		{
			source.q();
		}

		autoRanges = source.aH();

		Color chartColor = Color.getEmpty();
		com.aspose.gridweb.internal.system.drawing.TextFont font = MathUtil.a("", source.M().e(), context.u());

		// Set the chart background color
		if (!source.M().e().z() && !source.M().e().x().isEmpty())
		{
			// An explicit color x() from M().e() that is not flagged by z() and not empty takes
			// priority. A color with alpha 0 is made opaque by OR-ing 0xff000000, so 0x00336699
			// becomes 0xFF336699.
			if (source.M().e().x().getA() == 0)
				chartColor = Color.fromArgb(source.M().e().x().toArgb() | 0xff000000);
			else
				chartColor = source.M().e().x();
		}
		else if (this.useNewStyle && source.ax() && source.aK().b().g() != null)
		{
			// Otherwise, in the new style with ax() set and a theme color g() present, the color
			// is resolved against the style sheet and this part; in every other case it stays
			// empty.
			chartColor = source.aK().b().g().b.b.a(styleSheet, source);
		}

		// Only one of the two models is created per build; the other field keeps whatever an
		// earlier build left in it.
		if (this.useNewStyle)
		{
			pieChart = new ChartModel(font, chartColor);
			chart = pieChart;
		}
		else
		{
			barChart = new ClassicChartModel(font, chartColor);
			chart = barChart;
		}

		chart.b(source.A().d().G());
		chart.h(this.source.B().a().d.v().getSettings().isDate1904());

		// The order matters: buildSeries fills the category lists and chart items that
		// applyAxisLayout reads through hasCategoryLabels and shouldShowLabels, so axes must come
		// after series.
		applyChartOptions();
		buildSeries();
		applyAxisLayout();

		// Drawing shapes are laid out by the style-specific helper; both helpers skip embedded
		// charts, which addSubCharts handles.
		if (this.useNewStyle)
		{
			applySeriesStyles(source, pieChart);
		}
		else
		{
			applySeriesFormats(source, barChart);
		}

		// Sub charts are built before q and r are cleared below, so each inherits the flag values
		// the parent received.
		addSubCharts(nested);

		// The source's q and r are consumed here: the chart gets their values and the source is
		// reset to false, so a second build of the same part sees them cleared.
		chart.j(this.source.q);
		this.source.q = false;

		chart.k(this.source.r);
		this.source.r = false;

		// o() runs only for rendering builds, after the whole chart, sub charts included, is
		// complete.
		if (nested)
		{
			this.source.o();
		}

		chart.n(showValues);

		// If any chart item has type code 74, the axes G() and I() are hidden, the c() flag of g()
		// is set to the opposite of its r() value and J().a(90) is applied; the loop stops at the
		// first match.
		for (int i = 0; i < chart.B().k(); i++)
		{
			if (chart.B().a(i).n() == 74)
			{
				chart.G().d(false);
				chart.I().d(false);
				chart.g().c(!chart.g().r());
				chart.g().J().a(90);
				break;
			}
		}

		return chart;
	}

	/**
	 * Apply object part chart option to chart.
	 * 
	 * @throws Exception
	 */
	private void applyChartOptions() throws Exception
	{
		// Chart-wide options are copied first; the number formats come from the part's own
		// document because series values and labels are formatted with them.
		chart.m(source.c().aG());

		chart.a(source.z().v().getSettings().getNumberFormats());
		chart.j(source.a());
		chart.q(source.s());
		chart.l(source.u());
		// If S() still reports -1 after the option setters above, j(2) is applied as a fallback.
		if (chart.S() == -1)
		{
			chart.j(2);
		}

		chart.a(source.A().e().b().v().getSettings().isDate1904());
		applyPalette(source.z().v());

		chart.i(ValueConverter.i(source.F()));

		chart.e(source.Y());
		chart.i(source.v());

		chart.a(source);

		applyChartArea();
		applyPlotArea();

		applyTitle();

		applyLegend();

		// Title
		if (useNewStyle)
		{
			// In the new style the title format is applied when J() is present and either as() is
			// false or the title text ae() is non-empty.
			if (source.J() != null && (!source.I().as() || !StringHelper.b(source.I().ae())))
			{
				applyFormat(source.I(), chart.M(), true);
			}
		}
		else if (source.J() == null)
		{
			// If no explicit title, then use series title if available
			if (source.H().k() == 1 && source.H().a(0).o())
			{
				// Classic charts without J() take the title from the only series when exactly one
				// exists and it passes o(); a null name leaves the title unchanged.
				String seriesName = getSeriesName(source.H().a(0), true);
				if (seriesName != null)
				{
					chart.M().a(seriesName);
				}
			}
		}
		else if (source.I().ae() == null)
		{
			// No explicit title, use the name of the series as title
			if (source.I().f() && (source.H().k() == 1 || CellTypes.c(source.F())) && source.H().k() > 0 && source.H().a(0).o())
			{
				// With J() present but no text, the series name is used only when f() is set,
				// there is one series or the type passes CellTypes.c, at least one series exists
				// and the first passes o(); the format is applied only if a name was found.
				String seriesName = getSeriesName(source.H().a(0), true);
				if (seriesName != null)
				{
					chart.M().a(seriesName);
					applyFormat(source.I(), chart.M(), true);
				}
			}
		}
		else if (!"".equals(source.I().ae()))
		{
			// Explicit non-empty text gets the title format; an empty string gets none, so the
			// chart keeps its defaults.
			applyFormat(source.I(), chart.M(), true);
		}

		// Legend.
		if (CellTypes.b(source.F()))
		{
			// These options and the four formats below apply only to types that pass CellTypes.b.
			chart.d(source.ab());
			chart.e(source.aa());
			chart.f(source.ar());
			chart.h(source.aq());
			chart.a(source.at());
			chart.b(source.as());
			chart.c(source.ay());
			chart.g(source.au());

			// Apply style.
			if (source.af() != null)
			{
				applyFormat(source.ad(), chart.u());
			}

			if (source.aj() != null)
			{
				applyFormat(source.ag(), chart.P());
			}

			// When ak() is absent but aj() is present, the ag() format is reused for Q(), and the
			// same fallback applies to R() below.
			if (source.ak() != null)
			{
				applyFormat(source.ah(), chart.Q());
			}
			else if (source.aj() != null)
			{
				applyFormat(source.ag(), chart.Q());
			}

			if (source.am() != null)
			{
				applyFormat(source.ai(), chart.R());
			}
			else if (source.aj() != null)
			{
				applyFormat(source.ag(), chart.R());
			}
		}
	}

	/**
	 * Walks the part's drawings and builds each one whose aO() is 5 as a separate chart placed
	 * inside this one.
	 */
	private void addSubCharts(boolean nested) throws Exception
	{
		for (DrawingObject drawing : (Iterable<DrawingObject>) source.C())
		{
			if (drawing.aO() == 5)
			{
				EmbeddedContent objectPart = ((EmbeddedNodeHolder) drawing).a();

				// The parent's q and r values are copied before buildChart clears them on the
				// parent.
				objectPart.q = source.q;
				objectPart.r = source.r;

				// A fresh builder is used so the sub chart's build does not overwrite this
				// builder's source, chart, styleSheet or counters; nested is passed on unchanged.
				ChartBase subChart = new ChartLayoutBuilder(this.context).buildChart(objectPart, nested);
				// The sub chart is given null through b(), then positioned from the drawing's bo()
				// and br() values and added to the parent chart's Z() list.
				subChart.b(null);

				subChart.a(drawing.bo());
				subChart.b(drawing.br());

				chart.Z().a(subChart);
			}
		}
	}

	/**
	 * Build the data series and its points for object part.
	 * 
	 * @throws Exception
	 */
	private void buildSeries() throws Exception
	{
		// The category node lists of both axes are filled first, because populateSeries and the
		// reordering below read them.
		buildSeriesOrder();

		int seriesIndex = 0;
		ArrayList sortedSeries = new ArrayList<>();
		// When ax() is set, only the first series with J() true is used, with index 0. Otherwise
		// included series are collected group by group in the order of G() and numbered across
		// groups, so a series whose H() is not among G() is never plotted.
		if (source.ax())
		{
			for (HyperlinkTarget seriesTarget : (Iterable<HyperlinkTarget>) source.H())
			{
				if (!seriesTarget.J())
					continue;

				SortEntry sortEntry = new SortEntry(seriesTarget);
				sortEntry.a(seriesIndex);
				CollectionUtil.a(sortedSeries, sortEntry);
				break;
			}
		}
		else
		{
			for (ChartGroup group : (Iterable<ChartGroup>) source.G())
			{
				for (HyperlinkTarget seriesTarget : (Iterable<HyperlinkTarget>) source.H())
				{
					if (!seriesTarget.J() || seriesTarget.H() != group)
						continue;

					SortEntry sortEntry = new SortEntry(seriesTarget);
					sortEntry.a(seriesIndex);
					seriesIndex++;
					CollectionUtil.a(sortedSeries, sortEntry);
				}
			}
		}

		// The entries are ordered by SortEntry's own comparison.
		Collections.sort(sortedSeries);

		ArrayList primarySeries = new ArrayList<>();
		ArrayList secondarySeries = new ArrayList<>();

		HyperlinkTarget primaryTarget = null;
		HyperlinkTarget y2Target = null;

		// Series are split by N(): false goes to the primary list and true to the secondary list,
		// and the first series of each side is kept for the type checks below.
		for (int i = 0; i < sortedSeries.size(); i++)
		{
			SortEntry entry = (SortEntry) sortedSeries.get(i);

			if (!entry.b().N())
			{
				CollectionUtil.a(primarySeries, entry.b());
				if (primaryTarget == null)
					primaryTarget = entry.b();
			}
			else
			{
				CollectionUtil.a(secondarySeries, entry.b());
				if (y2Target == null)
					y2Target = entry.b();
			}
		}

		// check for mixed series on primary axis only
		boolean useCustomColPos = false;
		// Custom column positions are considered only when some series is on the secondary axis.
		// They need canAutoLayout to pass and the first primary and first secondary series to
		// agree under isPlottableType: types 6 and 7 agree, 6 and 12 do not.
		if (secondarySeries.size() > 0)
		{
			boolean containsValueSeries = primaryTarget == null ? false : isPlottableType(primaryTarget.F());
			boolean containsDateSeries = y2Target == null ? false : isPlottableType(y2Target.F());
			boolean primaryOnly = isSecondaryOnly(primarySeries);
			boolean secondaryOnly = isSecondaryOnly(secondarySeries);

			if (canAutoLayout(source.Q(), primaryOnly, secondaryOnly, y2Target) && containsValueSeries == containsDateSeries)
				useCustomColPos = true;
		}

		for (int i = 0; i < sortedSeries.size(); i++)
		{
			SortEntry entry = (SortEntry) sortedSeries.get(i);

			int type = ValueConverter.i(entry.b().F());
			// d(type) adds a chart item for the series' type; the removal below relies on it being
			// appended at the end of B().
			ChartItem chartItem = chart.B().d(type);
			chartItem.l(entry.a());

			populateSeries(entry.b(), chartItem, useCustomColPos);

			// A series that produced no points has its item removed again, so empty series leave
			// nothing in the chart.
			if (chartItem.l().k() == 0)
			{
				chart.B().d_(chart.B().k() - 1);
			}
			else if (entry.b().w() != null && entry.b().w().k() > 0)
			{
				applyPointFormats(chartItem, entry.b());
			}
		}

		// The primary category list is always reordered. The secondary list is reordered only when
		// custom positions are off, because with them on, secondary series are reordered and
		// counted against the primary list.
		reorderDataPoints(source.N(), chart.B().a(), useCustomColPos);

		if (!useCustomColPos)
			reorderDataPoints(source.Q(), chart.B().b(), useCustomColPos);
	}

	/**
	 * Returns true for the type codes listed below and false for all others; buildSeries only
	 * compares its results for the first primary and first secondary series.
	 */
	private boolean isPlottableType(int type)
	{
		switch (type)
		{
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 24:
			case 25:
			case 26:
			case 31:
			case 32:
			case 33:
			case 53:
			case 54:
			case 55:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Returns true when the list has at least one series whose type passes CellTypes.l and none
	 * that fails it; an empty list gives false. Two passing series give true, one passing and one
	 * failing give false.
	 */
	private boolean isSecondaryOnly(ArrayList series)
	{
		boolean yCount = false;
		boolean y2Count = false;
		Iterator iterator = series.iterator();
		while (iterator.hasNext())
		{
			if (CellTypes.l(((HyperlinkTarget) iterator.next()).F()))
			{
				yCount = true;
				continue;
			}
			y2Count = true;
		}

		if (yCount && !y2Count)
			return true;

		return false;
	}

	/**
	 * Decides whether custom column positions can be used. y2 is non-null here because the caller
	 * invokes this only when the secondary list, which sets y2Target, is non-empty.
	 */
	private boolean canAutoLayout(AxisSpec axisSpec, boolean primaryOnly, boolean secondaryOnly, HyperlinkTarget y2)
	{
		if (axisSpec.V())
			return false;

		if (!hasVisibleSeries())
			return false;

		// A primary side made only of CellTypes.l series blocks the layout unless the secondary
		// side is the same.
		if (primaryOnly && !secondaryOnly)
			return false;

		if (CellTypes.c(y2.F()))
			return false;

		return true;
	}

	/**
	 * A series of type 57, 58 or 59 in any group makes the result false. Otherwise it is true when
	 * some included series that belongs to a group has N() set.
	 */
	private boolean hasVisibleSeries()
	{
		for (ChartGroup group : (Iterable<ChartGroup>) source.G())
		{
			for (HyperlinkTarget seriesTarget : (Iterable<HyperlinkTarget>) source.H())
			{
				if (seriesTarget.J() && seriesTarget.H() == group
						&& (seriesTarget.F() == 57 || seriesTarget.F() == 59 || seriesTarget.F() == 58))
					return false;
			}
		}

		for (ChartGroup group : (Iterable<ChartGroup>) source.G())
		{
			for (HyperlinkTarget seriesTarget : (Iterable<HyperlinkTarget>) source.H())
			{
				if (seriesTarget.J() && seriesTarget.H() == group && seriesTarget.N())
					return true;
			}
		}

		return false;
	}

	/**
	 * Reorders a series' value spans so they line up with the category nodes that
	 * reorderDataPoints later rearranges; dataList itself is only read here.
	 */
	private void reorderSeries(boolean useSecondaryAxis, ArrayList labelList, boolean useCustomColPos) throws Exception
	{
		// Data points that are not edited are moved to the head of the data point list. This is only
		// applied to the axis where labels cannot be created automatically.
		AxisSpec axisSpec = useSecondaryAxis ? source.Q() : source.N();
		// With custom positions, a secondary series is still matched against the primary category
		// list.
		NodeList dataList = useSecondaryAxis && !useCustomColPos ? chart.B().b() : chart.B().a();
		if (dataList.k() == 0)
			return;

		if (labelList.size() == 0)
			return;

		if (!shouldShowLabels(axisSpec, dataList))
			return;

		// New-style flat categories are sorted by the value tryGetAxisValue gives each node, in
		// IndexedValue's ordering, and the same permutation is applied to the first length spans.
		boolean hasCategoryData = hasNoChildren(dataList);
		if (useNewStyle && hasCategoryData)
		{
			ArrayList sortArray = new ArrayList<>();
			// length is the smaller of the two counts, so spans beyond the category count keep
			// their place: 5 categories and 7 spans sort the first 5 spans and leave the last 2.
			int length = dataList.k() > labelList.size() ? labelList.size() : dataList.k();
			for (int i = 0; i < length; i++)
			{
				int[] categoryValue = new int[]{0};
				AxisLabelLayout.tryGetAxisValue(dataList.a(i).a(), chart.V(), categoryValue);
				CollectionUtil.a(sortArray, new IndexedValue(i, categoryValue[0]));
			}

			Collections.sort(sortArray);
			// Copy labelList items after sorting
			ArrayList newLabelList = new ArrayList<>();
			for (int i = 0; i < sortArray.size(); i++)
			{
				CollectionUtil.a(newLabelList, (FormattedSpan) labelList.get(((IndexedValue) sortArray.get(i)).a()));
			}
			// remove the old items
			CollectionUtil.a(labelList, 0, length);
			// Add the new items
			labelList.addAll(0, newLabelList);
			return;
		}

		// Otherwise, from the first node with e() true, every later node with e() false has its
		// span pulled forward one slot at a time. With flags F,T,F,T,F and spans a,b,c,d,e the
		// spans become a,c,e,b,d; only this first pass is made.
		for (int i = 0; i < dataList.k(); i++)
		{
			if (dataList.a(i).e())
			{
				for (int j = i + 1; j < dataList.k(); j++)
				{
					// A node with no span at its index is skipped instead of failing.
					if (!dataList.a(j).e() && labelList.size() > j)
					{
						FormattedSpan span = (FormattedSpan) labelList.get(j);
						labelList.remove(j);
						labelList.add(i, span);
						i++;
					}
				}
				break;
			}
		}
	}

	/**
	 * Applies the same reordering to the category nodes themselves. It runs after every series is
	 * populated because the value counts it reads are collected there.
	 */
	private void reorderDataPoints(AxisSpec axisSpec, NodeList dataList, boolean useCustomColPos) throws Exception
	{
		if (dataList.k() == 0)
			return;

		if (!shouldShowLabels(axisSpec, dataList))
			return;

		// Get the total number of the data labels
		int valueCount = primaryCount;
		// valueCount is the largest span count seen on the primary axis, or on the secondary axis
		// when this axis spec's aa() is false and custom positions are off.
		if (!axisSpec.aa() && !useCustomColPos)
			valueCount = secondaryCount;

		boolean hasCategoryData = hasNoChildren(dataList);
		if (useNewStyle && hasCategoryData)
		{
			ArrayList sortArray = new ArrayList<>();
			// Only the first min(k(), valueCount) nodes are sorted, so a valueCount of 0 sorts
			// nothing and leaves the list unchanged.
			int length = dataList.k() > valueCount ? valueCount : dataList.k();
			for (int i = 0; i < length; i++)
			{
				int[] categoryValue = new int[]{0};
				AxisLabelLayout.tryGetAxisValue(dataList.a(i).a(), chart.V(), categoryValue);
				CollectionUtil.a(sortArray, new IndexedValue(i, categoryValue[0]));
			}

			Collections.sort(sortArray);
			// Copy dataList items after sorting
			ArrayList newDataList = new ArrayList<>();
			for (int i = 0; i < sortArray.size(); i++)
			{
				CollectionUtil.a(newDataList, dataList.a(((IndexedValue) sortArray.get(i)).a()));
			}

			// remove the old items
			dataList.a(0, length);
			// Add the new items
			dataList.a(0, newDataList);
			return;
		}

		for (int i = 0; i < dataList.k(); i++)
		{
			if (dataList.a(i).e())
			{
				for (int j = i + 1; j < dataList.k(); j++)
				{
					SeriesHolder item = dataList.a(j);
					// The same forward pull as in reorderSeries, limited to nodes whose index is
					// below valueCount; b_ removes the node and a(i, item) reinserts it.
					if (!item.e() && j < valueCount)
					{
						dataList.b_(j);
						dataList.a(i, item);
						i++;
					}
				}
				break;
			}
		}
	}

	/**
	 * Counts leaf nodes. As soon as a non-null node at a level has no children, the whole level's
	 * size is returned; otherwise children are counted recursively. Two parents with 3 and 2
	 * leaves give 5, a flat list of 4 gives 4, and null entries are skipped.
	 */
	private int countPoints(NodeList list)
	{
		int count = 0;
		// A node without children counts all nodes of its level as points.
		for (int i = 0; i < list.k(); i++)
		{
			SeriesHolder owner = list.a(i);
			if (owner != null)
			{
				if (owner.f().k() == 0)
					return list.k();
				count += countPoints(owner.f());
			}
		}

		return count;
	}

	/**
	 * True when no non-null node has children, including for an empty list.
	 */
	private boolean hasNoChildren(NodeList list)
	{
		for (int i = 0; i < list.k(); i++)
		{
			SeriesHolder item = list.a(i);
			if (item != null && item.f().k() > 0)
				return false;
		}

		return true;
	}

	/**
	 * True when every non-null node reports e() true; an empty list also gives true.
	 */
	private boolean areAllVisible(NodeList list)
	{
		for (int i = 0; i < list.k(); i++)
		{
			SeriesHolder item = list.a(i);
			if (item != null && !item.e())
				return false;
		}

		return true;
	}

	/**
	 * Classic charts never use the category-label logic. An axis whose P() is 1 never does, one
	 * with P() of 0 does only when hasTextLabels passes, and any other setting does unless the
	 * list is non-empty and hasTextLabels fails, so an empty list gives true.
	 */
	private boolean shouldShowLabels(AxisSpec axisSpec, NodeList dataList)
	{
		if (!useNewStyle)
			return false;

		if (axisSpec.P() == 1)
			return false;
		boolean hasTextLabels = hasTextLabels(dataList, axisSpec.P());

		if (axisSpec.P() == 0)
		{
			if (hasTextLabels)
				return true;
			return false;
		}

		if (!hasTextLabels && dataList.k() > 0)
			return false;

		return true;
	}

	/**
	 * The first node with e() false serves as the sample, falling back to node 0. If it is not a
	 * default value and the setting is not 2, the answer is false at once.
	 */
	private boolean hasTextLabels(NodeList dataList, int labelSetting)
	{
		if (dataList.k() > 0)
		{
			SeriesHolder first = dataList.a(0);
			for (int i = 0; i < dataList.k(); i++)
			{
				SeriesHolder n = dataList.a(i);
				if (!n.e())
				{
					first = n;
					break;
				}
			}
			if (!isDefaultValue(first) && labelSetting != 2)
				return false;

			boolean foundTextLabel = true;
			boolean allEmpty = true;
			for (int i = 0; i < dataList.k(); i++)
			{
				// Each node is cast to CategoryItem. Nodes with e() or i() set, or with h() of 2,
				// are ignored, and at least one node must remain for a true result.
				CategoryItem item = (CategoryItem) dataList.a(i);
				if (!item.e() && !item.i() && item.h() != 2)
				{
					allEmpty = false;

					boolean isEmpty = false;
					if (item.a() == null)
						isEmpty = true;
					else if (item.a().equals(""))
						isEmpty = true;

					if (!isEmpty)
					{
						boolean isNumber = false;
						// A non-empty value must have one of the type codes 3, 9, 14 or 16 that
						// set isNumber; with setting 0 it also needs d() set or a date format. The
						// first failure ends the scan.
						switch (TypeCodes.a(item.a().getClass()))
						{
							case 3:
							case 9:
							case 14:
							case 16:
								isNumber = true;
								break;
							default:
								break;
						}

						if (!isNumber)
						{
							foundTextLabel = false;
							break;
						}
						if (labelSetting == 0 && !item.d() && !DateFormatter.isDateFormat(styleSheet.getSettings().getNumberFormats(), item.c(), item.a()))
						{
							foundTextLabel = false;
							break;
						}
					}
					else if (!item.d())
					{
						// An empty value is accepted only when d() is set.
						foundTextLabel = false;
						break;
					}
				}
			}

			if (foundTextLabel && !allEmpty)
				return true;
			return false;
		}
		return false;
	}

	/**
	 * Because && binds tighter than ||, the result is true only when the value has a date format
	 * and at least one of e(), d(), h() of 2 or h() of 4 holds.
	 */
	private boolean isDefaultValue(SeriesHolder item)
	{
		if (!item.e() && !item.d() && item.h() != 2 && item.h() != 4
				|| !DateFormatter.isDateFormat(styleSheet.getSettings().getNumberFormats(), item.c(), item.a()))
			return false;
		return true;
	}

	/**
	 * Fills one chart item from a series: name, values with their number formats, x values and
	 * bubble sizes for the types that use them, then line, fill, label, error-bar and option
	 * settings. It also raises primaryCount or secondaryCount to the series' span count.
	 */
	private void populateSeries(HyperlinkTarget target, ChartItem chartItem, boolean useCustomColPos) throws Exception
	{
		// Set series type and chart type.
		chartItem.d(ValueConverter.C(target.B()));

		// lineChart is never changed in this method, so the g, f and h point setters below always
		// receive false.
		boolean lineChart = false;

		// Set series title.
		String seriesName = getSeriesName(target, false);
		if (seriesName != null)
			chartItem.a(seriesName);

		// Set series values.
		if (target.s() == null)
			return;

		// Single-element arrays act as out parameters: a() writes whether duplicate rows exist
		// into hasDup, which becomes multiRows.
		boolean[] hasDup = new boolean[]{false};
		ArrayList spanValues = target.s().a(true, hasTitle || autoRanges, hasDup, false);
		boolean multiRows = hasDup[0];
		// The spans are stored back on the range with b() before reordering; a null or empty
		// result ends the method with the name as the only setting.
		target.s().b(spanValues);

		if (spanValues == null || spanValues.size() == 0)
			return;

		// Spans are reordered to match the category order before any point is created, so point i
		// lines up with category i.
		reorderSeries(target.N(), spanValues, useCustomColPos);

		// Track how many fields in each axis
		if (target.N() && !useCustomColPos)
		{
			// The counts keep the largest span count per axis: series of 5 and then 7 spans leave
			// the count at 7.
			if (spanValues.size() > secondaryCount)
				secondaryCount = spanValues.size();
		}
		else if (spanValues.size() > primaryCount)
		{
			primaryCount = spanValues.size();
		}

		int items = spanValues.size();

		// Category values of scatter and bubble series limit the number of points.
		ArrayList catSpanValues = null;
		int rowCount = 1;
		// For types passing CellTypes.l or CellTypes.q the category range can cap the point count.
		// One row caps it at a smaller non-empty category count, several rows at the first row's
		// size, so 10 values over 8 categories give 8 points.
		if ((CellTypes.l(target.F()) || CellTypes.q(target.F())) && target.u() != null)
		{
			int[] rows = new int[]{rowCount};
			boolean[] catDup = new boolean[]{false};
			catSpanValues = target.u().a(spanValues, target.s().t(), hasTitle || autoRanges, rows, catDup);
			rowCount = rows[0];
			if (rowCount == 1)
			{
				if (catSpanValues.size() < items && catSpanValues.size() > 0)
					items = catSpanValues.size();
			}
			else if (catSpanValues.size() > 0)
			{
				int totalCats = ((ArrayList) catSpanValues.get(0)).size();
				if (totalCats < items)
					items = totalCats;
			}
		}

		AxisSpec axisSpec = target.N() ? source.Q() : source.N();
		NodeList dataList = target.N() ? chart.B().b() : chart.B().a();

		// When category labels are shown and the list is non-empty but shorter than items, items
		// becomes its leaf count from countPoints; with custom positions the primary list is used.
		boolean shouldShowLabels = shouldShowLabels(axisSpec, dataList);
		if (shouldShowLabels)
		{
			if (useCustomColPos)
			{
				if (chart.B().a().k() < items && chart.B().a().k() > 0)
					items = countPoints(chart.B().a());
			}
			else if (dataList.k() < items && dataList.k() > 0)
			{
				items = countPoints(dataList);
			}
		}

		int count = 0;
		// These are computed once from the category list before the loop because the stop
		// condition below needs them on every pass.
		boolean noChildren = hasNoChildren(dataList);
		boolean allVisible = areAllVisible(dataList);
		for (int i = 0; i < spanValues.size(); i++)
		{
			FormattedSpan span = (FormattedSpan) spanValues.get(i);
			// Hidden cells are skipped when only visible cells are plotted.
			if (source.t() && !span.c())
				continue;

			// The loop ends after items points. In the new style without labels it also ends once
			// as many points as categories exist, when there is more than one flat category and
			// all report e(), unless the type passes CellTypes.c or CellTypes.a. Hidden spans
			// skipped above do not count, so 3 categories and 5 values stop after 3 points.
			if (count == items || useNewStyle && !shouldShowLabels && noChildren && dataList != null && dataList.k() > 1
					&& count >= dataList.k() && allVisible && !CellTypes.c(target.F()) && !CellTypes.a(target.F()))
				break;

			count++;
			double[] value = new double[]{0.0};
			toDouble(span, value);

			// a(value) appends a point to the item, so point indexes follow the order of the
			// visible spans.
			SeriesPoint point = chartItem.l().a(value[0]);

			point.b(span.a);
			point.b(ValueConverter.J(span.g));

			// Set Number Format.
			String numberFormatValue = span.c;
			// An empty format code falls back to the document's format string for id b; id 0 keeps
			// the empty or null code.
			if ((numberFormatValue == null || "".equals(numberFormatValue)) && span.b != 0)
			{
				numberFormatValue = styleSheet.getSettings().getNumberFormats().getFormatString(span.b);
			}
			point.b(numberFormatValue);
			point.g(lineChart);

			// Spans with e set, except for types 39 and 42, get a() when the part's s() is 0 and
			// both c() and a() when it is 2; any other s() leaves them unchanged.
			if (span.e && !isDateFormat(target.F()))
			{
				if (source.s() == 0)
					point.a(true);
				else if (source.s() == 2)
				{
					point.c(true);
					point.a(true);
				}
			}
			if (span.g == 2)
			{
				point.e(true);
			}
			// In the new style with a theme line b() whose w() is false, each point's h() gets the
			// theme line format.
			if (useNewStyle && source.ax() && source.aK().a().b() != null && !source.aK().a().b().w())
				applyFormat(source.aK().a().a(), point.h(), false);
		}

		// Set category values.
		if (CellTypes.l(target.F()) || CellTypes.q(target.F()))
		{
			boolean hasTextValue = false;
			if (target.u() != null)
			{
				ArrayList xValues;
				// With several category rows, the first row's spans are overwritten in place: each
				// gets the texts of all rows joined with no separator and type 5, so East and Q1
				// give EastQ1. Every row must be at least as long as the first.
				if (rowCount > 1 && catSpanValues.size() > 1)
				{
					// merge multiple rows
					xValues = (ArrayList) catSpanValues.get(0);
					for (int rowIndex = 1; rowIndex < catSpanValues.size(); rowIndex++)
					{
						ArrayList row = (ArrayList) catSpanValues.get(rowIndex);
						for (int r = 0; r < xValues.size(); r++)
						{
							FormattedSpan span = (FormattedSpan) xValues.get(r);
							FormattedSpan extraSpan = (FormattedSpan) row.get(r);
							span.a = span.d() + extraSpan.d();
							span.g = 5;
						}
					}
				}
				else
				{
					// With a single row the x range is read again, its duplicate-row flag updating
					// multiRows.
					boolean[] xDup = new boolean[]{multiRows};
					xValues = target.u().a(false, hasTitle || autoRanges, xDup, false);
					multiRows = xDup[0];
				}
				target.u().b(xValues);

				int j = 0;
				// j counts points that received an x value; hidden spans are skipped and the loop
				// stops once every point has one.
				for (int i = 0; i < xValues.size() && j < chartItem.l().k(); i++)
				{
					FormattedSpan span = (FormattedSpan) xValues.get(i);
					if (source.t() && !span.c())
						continue;

					double[] xValue = new double[]{0.0};
					toDouble(span, xValue);

					SeriesPoint point = chartItem.l().a(j);
					j++;
					point.a(xValue[0]);
					point.a(span.a);
					point.a(ValueConverter.J(span.g));

					// Set Number Format.
					String numberFormatValue = span.c;
					if ((numberFormatValue == null || "".equals(numberFormatValue)) && span.b != 0)
					{
						numberFormatValue = styleSheet.getSettings().getNumberFormats().getFormatString(span.b);
					}
					point.a(numberFormatValue);
					point.f(lineChart);
					if (span.g == 2)
					{
						point.d(true);
					}
					// A span with e set while s() is 0 gets b(); otherwise type 2 gets b(), and
					// types 5 or 6 mark the series as having text x values.
					if (span.e && source.s() == 0)
						point.b(true);
					else
					{
						switch (span.g)
						{
							case 2:
								point.b(true);
								break;
							case 5:
							case 6:
								hasTextValue = true;
								break;
							default:
								break;
						}
					}
				}
			}
			else
			{
				// A series with no x range is treated as text valued, so its points get index x
				// values below.
				hasTextValue = true;
			}

			if (hasTextValue) // No category values, add dummy category ranging from 1.
			{
				// Each point's x becomes its 1-based position. If the last point has m() of 3, the
				// trailing run of such points keeps its x and the first point before that run ends
				// the trim: with four points whose last two have m() 3, points 0 and 1 get 1 and
				// 2.
				boolean shouldTrimZero = chartItem.l().k() > 0 && chartItem.l().a(chartItem.l().k() - 1).m() == 3;
				for (int i = chartItem.l().k() - 1; i >= 0; i--)
				{
					SeriesPoint point = chartItem.l().a(i);
					if (!shouldTrimZero || point.m() != 3)
					{
						shouldTrimZero = false;
						point.b(false);
						point.d(false);
						point.a((double) (i + 1));
					}
				}

				// Types passing CellTypes.q also set c(1.0) on the chart's g() axis when x values
				// are replaced.
				if (CellTypes.q(target.F()))
					chart.g().c(1.0);
			}
		}

		// Set bubble size values.
		if (CellTypes.q(target.F()) && target.v() != null)
		{
			// Bubble sizes need both a CellTypes.q type and a size range; they are matched to
			// points the same way as x values, skipping hidden spans and ignoring sizes beyond the
			// point count.
			chartItem.j(target.ak());
			chartItem.i(target.am());
			chartItem.k(ValueConverter.e(target.al()));

			boolean[] sizeDup = new boolean[]{multiRows};
			ArrayList sizeValues = target.v().a(true, hasTitle || autoRanges, sizeDup, false);
			target.v().b(sizeValues);

			int j = 0;
			for (int i = 0; i < sizeValues.size() && j < chartItem.l().k(); i++)
			{
				FormattedSpan span = (FormattedSpan) sizeValues.get(i);
				if (source.t() && !span.c())
					continue;

				double[] bubbleSize = new double[]{0.0};
				toDouble(span, bubbleSize);
				SeriesPoint point = chartItem.l().a(j);
				j++;
				point.c(bubbleSize[0]);
				String numberFormatValue = span.c;
				if ((numberFormatValue == null || "".equals(numberFormatValue)) && span.b != 0)
				{
					numberFormatValue = styleSheet.getSettings().getNumberFormats().getFormatString(span.b);
				}
				point.c(numberFormatValue);
				point.h(lineChart);
			}
		}

		// Types listed in isErrorBarType take the format of K() for the item's i() target.
		if (isErrorBarType(target.F()))
			applyFormat(target.K(), chartItem.i());

		// Fill resolves from the series' own h(), then the group's h(), then, in the new style
		// with ax() set, the theme fill, which is also copied onto every point.
		if (target.h() != null)
		{
			applyFormat(target.g(), chartItem.h());
			if (showValues)
			{
				// With showValues set, the series fill also resolves a color from g().b using
				// target.c().
				chartItem.h().c(target.g().b(target.c()));
			}
		}
		else if (target.H().h() != null)
		{
			applyFormat(target.H().h(), chartItem.h());
		}
		else if (useNewStyle && source.ax())
		{
			applyFormat(source.aK().a().d(), chartItem.h());

			for (int pt = 0; pt < chartItem.l().k(); pt++)
			{
				applyFormat(source.aK().a().d(), chartItem.l().a(pt).g());
			}
		}

		// Lines resolve in the same order as fills. For part types 79 and 75, a line whose F() is
		// false gets 3.0 through a().a(), the setter the BorderStyle overload fills from C() when
		// F() is true.
		if (target.j() != null)
		{
			applyFormat(target.i(), chartItem.g(), false);
			if ((source.F() == 79 || source.F() == 75) && !target.i().F())
				chartItem.g().a().a(3.0);
		}
		else if (target.H().g() != null)
		{
			applyFormat(target.H().g(), chartItem.g(), false);
			if ((source.F() == 79 || source.F() == 75) && !target.H().g().F())
				chartItem.g().a().a(3.0);
		}
		else if (useNewStyle && source.ax() && source.aK().a().b() != null && !source.aK().a().b().w())
		{
			applyFormat(source.aK().a().b(), chartItem.g(), false);

			for (int pt = 0; pt < chartItem.l().k(); pt++)
			{
				applyFormat(source.aK().a().b(), chartItem.l().a(pt).h(), false);
			}
		}

		// Set per point data label format
		boolean drawDataLabel = false;
		// Per-point label formats come from e() when present; otherwise they are built only if one
		// of the series line, fill or text settings checked below is non-default. Types 49 and 46
		// also format c(), the slot after the last point.
		if (target.e() != null)
		{
			drawDataLabel = true;
			for (int i = 0; i < chartItem.l().k(); i++)
				applyPointFormat(target, chartItem.l().a(i), i);

			if (target.F() == 49 || target.F() == 46)
				applyPointFormat(target, chartItem.c(), chartItem.l().k());
		}
		else if (target.j() != null && !target.i().H()
				|| target.h() != null && target.g().i() != 0
				|| target.L() != null && target.K().d() != 0
				|| target.L() != null && target.K().b().E() != 0
				|| target.L() != null && target.K().c().i() != 0)
		{
			drawDataLabel = true;
			for (int i = 0; i < chartItem.l().k(); i++)
				populateDataLabel(target, chartItem.l().a(i), i);

			if (target.F() == 49 || target.F() == 46)
				populateDataLabel(target, chartItem.c(), chartItem.l().k());
		}

		if (!drawDataLabel && (target.F() == 49 || target.F() == 46))
			populateDataLabel(target, chartItem.c(), chartItem.l().k());

		// Unless the item's i() target reports e() of 1, type 62 becomes 61 and type 64 becomes
		// 63.
		if (chartItem.i().e() != 1)
		{
			switch (chartItem.n())
			{
				case 62:
					chartItem.c(61);
					break;
				case 64:
					chartItem.c(63);
					break;
				default:
					break;
			}
		}

		// Set y2 axis.
		chartItem.a(target.N());

		// Set data label options.
		chartItem.c(target.ab());
		// The series label style D() is applied to the item at index 0, and to each point only
		// when no per-point format was applied above.
		if (target.D() != null)
		{
			applyDataLabelFormat(target.D(), chartItem.d(), target.F(), 0);

			if (!drawDataLabel)
			{
				for (int i = 0; i < chartItem.l().k(); i++)
					applyDataLabelFormat(target.D(), chartItem.l().a(i).k(), target.F(), i);
			}
		}

		if (target.P() != null)
		{
			applyFormat(target.O(), chartItem.f());
		}

		if (target.R() != null)
		{
			applyFormat(target.Q(), chartItem.e());
		}

		// Set series options.
		chartItem.b(target.y());
		chartItem.d(target.W());
		if (target.W())
		{
			applyFormat(target.X(), chartItem.o(), false);
		}

		chartItem.e(target.S());
		if (target.S())
		{
			applyFormat(target.T(), chartItem.p(), false);
		}

		chartItem.g(target.aq());
		if (target.aq())
		{
			applyFormat(target.as(), chartItem.q(), false);
		}

		chartItem.f(target.Y());
		if (target.Y())
		{
			applyFormat(target.Z(), chartItem.r());
			applyFormat(target.aa(), chartItem.s());
		}

		// Set other series options.
		chartItem.e(target.ac());
		chartItem.f(target.ae());
		chartItem.g(target.ad());
		chartItem.h(target.an());
		chartItem.i(target.af());

		// The a(float) value from ao() is set only when ap() is false.
		if (!target.ap())
		{
			chartItem.a((float) target.ao());
		}

		// When aj() is false, m(), a() and, for ag() of 3, a second a() value come from the
		// series; otherwise m(0) is set.
		if (!target.aj())
		{
			chartItem.m(ValueConverter.I(target.ag()));
			chartItem.a(target.ah());

			if (target.ag() == 3)
			{
				chartItem.a(target.ai());
			}
		}
		else
		{
			chartItem.m(0);
		}

		chartItem.h(target.U());
		if (target.U())
		{
			applyFormat(target.V(), chartItem.t(), false);
		}

		chartItem.a(target.c());

		chartItem.b(target.au());
		// Only classic charts take j(aw()); new-style items keep their default.
		if (!useNewStyle)
			chartItem.j(target.aw());

		chartItem.k(target.z());

		MathUtil.a(MathUtil.a(chartItem.j(), 1, source.M().e(), false), chartItem.v(), chart.k().e(), chart.k().g(), chart.k().u());

		// Set the invert if negative attribute.
		if (target.F() == 78 && target.b().f().length > 0)
		{
			// Indexes from b().f() at or beyond the point count are ignored.
			for (int i = 0; i < target.b().f().length; i++)
			{
				int index = target.b().f()[i];
				if (index < chartItem.l().k())
					chartItem.l().a(index).j(true);
			}
		}
		chartItem.a(target.b());

		chartItem.l(target.az());
		// Negative h and j are treated as unset: h is skipped, and j falls back to 1 when az() is
		// true.
		if (target.h >= 0)
			chartItem.a(target.h);

		if (target.az())
		{
			if (target.j >= 0)
				chartItem.n(target.j);
			else
				chartItem.n(1);
		}

		if (target.aB() != null)
			applyFormat(target.aA(), chartItem.w(), false);
	}

	/**
	 * True only for type codes 39 and 42; those series skip the span-based a() and c() point
	 * flags.
	 */
	private boolean isDateFormat(int type)
	{
		switch (type)
		{
			case 39:
			case 42:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Formats one point from the series settings, each falling back to the group's when the series
	 * has none; the 75 and 79 line rule matches populateSeries.
	 */
	private void populateDataLabel(HyperlinkTarget target, SeriesPoint point, int index) throws Exception
	{
		BorderStyle lineStyle = target.j() == null ? target.H().g() : target.j();
		if (lineStyle != null)
		{
			applyFormat(lineStyle, point.h(), false);

			if ((source.F() == 79 || source.F() == 75) && !lineStyle.F())
				point.h().a().a(3.0);
		}

		FillStyle fillStyle = target.h() == null ? target.H().h() : target.h();
		if (fillStyle != null)
			applyFormat(fillStyle, point.g());

		TextStyleInfo textStyleInfo = target.L() == null ? target.H().f() : target.L();
		if (textStyleInfo != null)
			applyFormat(textStyleInfo, point.i());

		CellStyle style = target.D();
		if (style != null)
		{
			applyDataLabelFormat(style, point.k(), target.F(), index);
		}

		point.i(target.z());
	}

	/**
	 * Looks up the point's own format cell by index in d(). Inside the cell branch each setting
	 * resolves cell first, then series, then group.
	 */
	void applyPointFormat(HyperlinkTarget target, SeriesPoint point, int index) throws Exception
	{
		ChartPointFormat cell = target.d().c(index);
		// Without a cell the formats of the series are applied; otherwise the cell formats take priority.
		if (cell == null)
		{
			point.i(target.z());

			BorderStyle lineProperties = target.j();
			if (lineProperties == null)
				lineProperties = target.H().g();

			if (lineProperties != null)
			{
				applyFormat(lineProperties, point.h(), false);

				if ((source.F() == 79 || source.F() == 75) && !lineProperties.F())
					point.h().a().a(3.0);
			}

			FillStyle fillStyle = target.h();
			if (fillStyle == null)
				fillStyle = target.H().h();
			if (fillStyle != null)
			{
				applyFormat(fillStyle, point.g());
			}

			TextStyleInfo textStyleInfo = target.L();
			if (textStyleInfo == null)
				textStyleInfo = target.H().f();
			if (textStyleInfo != null)
			{
				applyFormat(textStyleInfo, point.i());
			}

			CellStyle style = target.D();
			if (style != null)
			{
				applyDataLabelFormat(style, point.k(), target.F(), index);
			}
		}
		else
		{
			// i() is taken from the cell, and the a(float) value only when the cell's f() is
			// false.
			point.i(cell.g());

			if (!cell.f())
			{
				point.a((float) cell.e());
			}

			BorderStyle lineProperties = cell.j() == null ? target.j() : cell.j();
			if (lineProperties == null)
				lineProperties = target.H().g();

			if (lineProperties != null)
			{
				applyFormat(lineProperties, point.h(), false);

				if ((source.F() == 79 || source.F() == 75) && !lineProperties.F())
					point.h().a().a(3.0);
			}

			FillStyle fillStyle = cell.l() == null ? target.h() : cell.l();
			if (fillStyle == null)
				fillStyle = target.H().h();

			if (fillStyle != null)
			{
				applyFormat(fillStyle, point.g());

				// With showValues the fill also resolves a color for this point index.
				if (showValues)
				{
					point.g().c(fillStyle.b(index));
				}
			}

			TextStyleInfo textStyleInfo = cell.n() == null ? target.L() : cell.n();
			if (textStyleInfo == null)
				textStyleInfo = target.H().f();

			if (textStyleInfo != null)
			{
				applyFormat(textStyleInfo, point.i());
			}

			// Apply label format
			CellStyle style = cell.q() == null ? target.D() : cell.q();
			if (style != null)
			{
				// A style with t() false first copies settings from the series through
				// copyFromWorksheet, which changes that style object for later users too.
				if (!style.t())
					style.copyFromWorksheet(target);
				// The label is formatted unless the point is a DataPoint with K() true and the
				// style is not merged.
				if (style.isMerged() || !(point instanceof DataPoint) || !((DataPoint) point).K())
					applyDataLabelFormat(style, point.k(), target.F(), index);
			}
		}
	}

	/**
	 * In the new style with ax() set, the theme fill goes first so the explicit M() format applied
	 * next can override it.
	 */
	private void applyChartArea() throws Exception
	{
		if (useNewStyle && source.ax())
			applyFormat(source.aK().b().d(), chart.k().c());

		applyFormat(source.M(), chart.k());

		// The chart area takes the part's width bg() and height bk() as its size.
		chart.k().c(source.c().bg());
		chart.k().d(source.c().bk());

		// The values d() and e() are applied only when the part's g flag is set.
		if (source.g)
			chart.o(source.d());

		if (source.g)
			chart.p(source.e());
	}

	private void applyPlotArea() throws Exception
	{
		if (useNewStyle && source.ax())
			applyFormat(source.aK().b().d(), chart.D().c());

		// The plot area is layered the same way: theme fill first, then the explicit L() format.
		applyFormat(source.L(), chart.D());

		// The mask needs both bits 0x08 and 0x10 of r(): 0x1A passes since 0x1A & 0x18 is 0x18,
		// while 0x10 fails. With x() also true, the plot area takes the E(), F(), d() and c()
		// values.
		if ((source.r() & 0xff & 0x18) == 24 && source.x())
		{
			chart.D().a(source.L().E());
			chart.D().b(source.L().F());
			chart.D().c(source.L().d());
			chart.D().d(source.L().c());
		}

		chart.f(source.L().i());
		// When i() is set and A() or D() is false, the plot area sets d(false) and takes the X(),
		// Y(), aa() and Z() values.
		if (source.L().i() && (!source.L().A() || !source.L().D()))
		{
			chart.D().d(false);
			chart.D().a(source.L().X());
			chart.D().b(source.L().Y());
			chart.D().c(source.L().aa());
			chart.D().d(source.L().Z());
		}
	}

	/**
	 * Axes are mapped N to g(), O to G(), Q to i() and P to I(). N and Q both receive the primary
	 * category list, so shouldShowLabels for either axis looks at primary categories.
	 */
	private void applyAxisLayout() throws Exception
	{
		applyAxis(source.N(), chart.g(), chart.B().a());
		applyAxis(source.O(), chart.G(), null);

		applyAxis(source.Q(), chart.i(), chart.B().a());
		applyAxis(source.P(), chart.I(), null);

		for (int groupIndex = 0; groupIndex < source.k.k(); groupIndex++)
		{
			ChartGroup group = source.k.a(groupIndex);
			// For groups whose type passes CellTypes.o and whose M() is false, k(3) is set on i()
			// when m() is true and on g() otherwise.
			if (CellTypes.o(group.j()))
			{
				if (group.m())
				{
					if (!group.M())
						chart.i().k(3);
				}
				else if (!group.M())
				{
					chart.g().k(3);
				}
			}
		}

		// Third axis
		if (hasSeriesAxis(source))
			applyAxis(source.R(), chart.K(), null);
	}

	/**
	 * Copies one axis spec onto its chart axis. catGroups is non-null only for N and Q, and only
	 * then can the date-axis bounds at the end be set.
	 */
	private void applyAxis(AxisSpec axisSpec, SeriesOptions seriesOptions, NodeList catGroups) throws Exception
	{
		seriesOptions.d(axisSpec.V());
		seriesOptions.a(axisSpec.d);
		seriesOptions.a(axisSpec.C());
		// Classic charts turn a() on for specs whose b() is 2.
		if (!useNewStyle && axisSpec.b() == 2)
		{
			seriesOptions.a(true);
		}

		// Apply style.
		if (axisSpec.s() != null)
		{
			applyFormat(axisSpec.r(), seriesOptions.g(), false);
		}

		seriesOptions.d(ValueConverter.h(axisSpec.P()));

		// The R(), Q(), T() and U() settings are copied only when P() is not 1, and Q() only when
		// R() is false.
		if (axisSpec.P() != 1)
		{
			seriesOptions.e(axisSpec.R());

			if (!axisSpec.R())
				seriesOptions.c(ValueConverter.f(axisSpec.Q()));

			seriesOptions.h(ValueConverter.f(axisSpec.T()));
			seriesOptions.j(ValueConverter.f(axisSpec.U()));
		}

		// When the axis has category labels in the new style, the tick label spacing, minimum,
		// maximum and units below are multiplied by 0.01: a maximum of 50 becomes 0.5.
		boolean categoryLabels = hasCategoryLabels(axisSpec);
		seriesOptions.k(categoryLabels);

		// Set tick mark spacing.
		seriesOptions.e(ValueConverter.g(axisSpec.x()));

		// Set label offset with tick mark spacing as default value.
		seriesOptions.f(seriesOptions.n());

		// Set tick label spacing.
		if (axisSpec.x() == 3)
		{
			seriesOptions.a(axisSpec.w());
			if (categoryLabels && useNewStyle)
				seriesOptions.a(seriesOptions.m() * 0.01);
		}
		else if (axisSpec.x() == 0 && axisSpec.A())
		{
			// An x() of 0 with A() set uses a fixed tick label spacing of 1.0.
			seriesOptions.a(1.0);
		}

		seriesOptions.b(axisSpec.A());
		seriesOptions.b(axisSpec.z());
		seriesOptions.c(axisSpec.B());

		// Set minimum value if not auto.
		seriesOptions.i(axisSpec.m());
		// Manual bounds and numeric units pass through normalizeValue before the 0.01 scaling.
		if (!axisSpec.m())
		{
			seriesOptions.c(normalizeValue(axisSpec.n()));
			if (categoryLabels && useNewStyle)
				seriesOptions.c(seriesOptions.x() * 0.01);
		}

		// Set maximum value if not auto.
		seriesOptions.j(axisSpec.p());
		if (!axisSpec.p())
		{
			seriesOptions.e(normalizeValue(axisSpec.q()));
			if (categoryLabels && useNewStyle)
				seriesOptions.e(seriesOptions.B() * 0.01);
		}

		// Set major and minor unit.
		seriesOptions.g(axisSpec.j());
		if (!axisSpec.j())
		{
			// Units may be DateTime, converted to a serial number under the workbook's 1904
			// setting, or Double; any other type fails the cast.
			if (axisSpec.k() instanceof DateTime)
			{
				seriesOptions.d(DateConverter.a((DateTime) axisSpec.k(), source.B().a().d.v().getSettings().isDate1904()));
			}
			else
			{
				seriesOptions.d(normalizeValue(((Double) axisSpec.k()).doubleValue()));
			}
			if (categoryLabels && useNewStyle)
				seriesOptions.d(seriesOptions.z() * 0.01);
		}

		seriesOptions.h(axisSpec.f());
		if (!axisSpec.f())
		{
			if (axisSpec.h() instanceof DateTime)
			{
				seriesOptions.f(DateConverter.a((DateTime) axisSpec.h(), source.B().a().d.v().getSettings().isDate1904()));
			}
			else
			{
				seriesOptions.f(normalizeValue(((Double) axisSpec.h()).doubleValue()));
			}
			if (categoryLabels && useNewStyle)
				seriesOptions.f(seriesOptions.D() * 0.01);
		}

		// Without W() or Y() formats, u() and v() are set to 0.
		if (axisSpec.W() != null)
			applyFormat(axisSpec.X(), seriesOptions.u(), false);
		else
			seriesOptions.u().a(0);

		if (axisSpec.Y() != null)
			applyFormat(axisSpec.Z(), seriesOptions.v(), false);
		else
			seriesOptions.v().a(0);

		if (axisSpec.N() != null && (!StringHelper.b(axisSpec.O().ae()) || axisSpec.O().f()))
			applyFormat(axisSpec.O(), seriesOptions.J(), false);

		// Set axis type and apply label style.
		if (axisSpec.y())
		{
			seriesOptions.g(ValueConverter.q(axisSpec.t()));
			seriesOptions.i(ValueConverter.q(axisSpec.u()));
			seriesOptions.k(ValueConverter.p(axisSpec.v()));
			seriesOptions.f(axisSpec.G());
			// With G() false, F() is used. With G() true on a new-style dateAx whose M() is false,
			// the current minimum x() goes through ConvertHelper.f to l(), and f(false) clears the
			// G() setting.
			if (!axisSpec.G())
				seriesOptions.l(axisSpec.F());
			else if (useNewStyle && !seriesOptions.M() && "dateAx".equals(axisSpec.d))
			{
				seriesOptions.l(ConvertHelper.f(Double.valueOf(seriesOptions.x())));
				seriesOptions.f(false);
			}

			seriesOptions.m(axisSpec.H());

			// Apply axis label format.
			if (axisSpec.E() != null)
			{
				applyLabelFormat(axisSpec, axisSpec.D(), seriesOptions.F());
			}
		}

		if (axisSpec.I() != 0)
		{
			seriesOptions.O().a(ValueConverter.a(axisSpec.I()));

			// When the mapped I() value reports e() of -11, b(J()) is also applied.
			if (seriesOptions.O().e() == -11)
				seriesOptions.O().b(axisSpec.J());

			if (axisSpec.M())
			{
				seriesOptions.O().d(true);
				applyFormat(axisSpec.K(), seriesOptions.O());
			}
			else
			{
				seriesOptions.O().d(false);
			}
		}

		// Apply formatting.
		if (axisSpec.e() != null)
		{
			applyFormat(axisSpec.d(), seriesOptions.h());
		}

		// For new-style dateAx specs with b() of 0 that do not show category labels, manual
		// minimum and maximum also go through ConvertHelper.f to l() and m().
		if (useNewStyle && axisSpec.b() == 0 && catGroups != null && "dateAx".equals(axisSpec.d) && !shouldShowLabels(axisSpec, catGroups))
		{
			if (!axisSpec.m())
				seriesOptions.l(ConvertHelper.f(Double.valueOf(axisSpec.n())));

			if (!axisSpec.p())
				seriesOptions.m(ConvertHelper.f(Double.valueOf(axisSpec.q())));
		}
	}

	/**
	 * True only for specs with b() of 1 when some item on the matching side, k() false with aa()
	 * true or k() true with aa() false, has a type passing BarSpacing.c. It reads chart.B(), so
	 * series must already be built.
	 */
	private boolean hasCategoryLabels(AxisSpec axisSpec)
	{
		if (axisSpec.b() == 1)
		{
			for (int k = 0; k < chart.B().k(); k++)
			{
				ChartItem item = chart.B().a(k);
				if (!item.k() && axisSpec.aa())
				{
					if (BarSpacing.c(item.n()))
						return true;
				}
				else if (item.k() && !axisSpec.aa() && BarSpacing.c(item.n()))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * A part with X() false hides the title; with X() true but no U(), the title is shown with its
	 * defaults.
	 */
	private void applyTitle() throws Exception
	{
		if (!source.X())
		{
			chart.d(false);
			return;
		}
		chart.d(true);

		if (source.U() == null)
			return;

		DocumentPart chartTitle = source.T();
		ChartTitleLayout titleLayout = chart.z();

		titleLayout.a(chartTitle.aw());
		titleLayout.a(chartTitle.aa());

		applyFormat(chartTitle, titleLayout.b());

		titleLayout.b(ValueConverter.n(chartTitle.ao()));
		titleLayout.b(chartTitle.ay());
		titleLayout.c(chartTitle.al());

		titleLayout.b().c(chartTitle.D());
		titleLayout.b().a(chartTitle.B());
		titleLayout.b().b(chartTitle.C());

		// Classic charts with ao() of 3, a title frame whose p() is false and a plot area where
		// both D() and A() hold set a(true) on the title frame.
		if (!useNewStyle && chartTitle.ao() == 3 && !titleLayout.b().p() && source.L().D() && source.L().A())
		{
			titleLayout.b().a(true);
		}

		if (!chartTitle.D())
		{
			titleLayout.b().c(chartTitle.d());
			titleLayout.b().d(chartTitle.c());
		}

		// Ensure the layout will not overflow outside the edges of the chart frame
		if (!chartTitle.B() && !chartTitle.D() && chartTitle.a() + chartTitle.d() > 4000)
		{
			// Positions live in a 4000-unit frame: an a() of 3500 with d() of 800 sums to 4300 and
			// is set to 3200; the same check runs on b() and c() below.
			titleLayout.b().a(4000 - chartTitle.d());
		}
		if (!chartTitle.C() && !chartTitle.D() && chartTitle.b() + chartTitle.c() > 4000)
		{
			titleLayout.b().b(4000 - chartTitle.c());
		}

		// Rich runs are applied only when av() is present.
		if (chartTitle.av() != null)
		{
			applyTitleRuns();
		}
	}

	/**
	 * Builds one text-properties entry per title run, keyed by e(), with number format, font,
	 * effects, color and text.
	 */
	private void applyTitleRuns() throws Exception
	{
		DocumentPart titlePart = source.T();
		ChartTitleLayout titleLayout = chart.z();

		for (int i = 0; i < titlePart.ap().k(); i++)
		{
			TitleTextRun textData = titlePart.ap().e(i);

			TextRunProperties textProperties = titleLayout.h().a(textData.e());

			// set default number format
			LinkedNumberFormat nf = new LinkedNumberFormat(source.z(), source);
			nf.a(textData.b(), new CopyOptions());
			applyDefaultFormat(nf);
			textProperties.a(nf);

			textProperties.a(MathUtil.a("", textData.b(), context.u()));
			if (isBold(textData.b()))
			{
				applyFormat(textData.b(), textProperties.f());
			}

			// A c().a() flag clears the color; otherwise a color with alpha 0 is made opaque and
			// any other non-empty color is used as is.
			if (textData.b().c().a())
			{
				textProperties.a(Color.getEmpty());
			}
			else if (!textData.b().x().isEmpty())
			{
				if (textData.b().x().getA() == 0)
					textProperties.a(Color.fromArgb(textData.b().x().toArgb() | 0xff000000));
				else
					textProperties.a(textData.b().x());
			}
			textProperties.a(textData.a());
		}
	}

	/**
	 * The legend is switched on from Z(), then e(false) is set on the chart as soon as one series
	 * has a type passing CellTypes q, l, o, c or a.
	 */
	private void applyLegend() throws Exception
	{
		chart.c(source.Z());
		for (HyperlinkTarget target : (Iterable<HyperlinkTarget>) source.H())
		{
			if (CellTypes.q(target.F())
					|| CellTypes.l(target.F())
					|| CellTypes.o(target.F())
					|| CellTypes.c(target.F())
					|| CellTypes.a(target.F()))
			{
				chart.e(false);
				break;
			}
		}

		if (!source.Z())
			return;

		LegendSpec legendPart = source.V();
		LegendLayout legendLayout = chart.m();
		applyFormat(legendPart.j(), legendLayout.f(), false);

		// A font and color are applied only when b() exists or c() is not -1; toOpaque drops any
		// alpha from the color.
		if (legendPart.b() != null || legendPart.c() != -1)
		{
			legendLayout.a(MathUtil.a("", legendPart.a(), context.u()));

			if (legendPart.a().c().a())
				legendLayout.a(Color.getEmpty());
			else if (!legendPart.a().x().isEmpty())
				legendLayout.a(toOpaque(legendPart.a().x()));
		}

		legendLayout.c(legendPart.f());
		legendLayout.a(legendPart.i());
		legendLayout.d(legendPart.h());
		legendLayout.b(legendPart.g());
	}

	/**
	 * Lays out the part's shapes in the new-style model. Shapes with ai() set and aO() 5 embedded
	 * charts are skipped; the latter are built by addSubCharts.
	 */
	private void applySeriesStyles(EmbeddedContent source, ChartModel model) throws Exception
	{
		if (source.D() != null && source.D().k() != 0)
		{
			for (DrawingObject drawing : (Iterable<DrawingObject>) source.C())
			{
				if (drawing.ai() || drawing.aO() == 5)
					continue;

				LayoutElement layout = model.af().d(LayoutNodeRenderer.mapNodeType(drawing.aO()));

				// Each shape receives the source's q and r here, before buildChart clears them.
				drawing.C = source.q;
				drawing.D = source.r;

				LayoutNodeRenderer.layoutNodeInto(drawing, layout, false, context.u());
			}
		}
	}

	/**
	 * Places shapes in the classic model inside a 5-unit border: coordinates are scaled by (size -
	 * 10) / size and offset by 5, and every result is truncated to a whole number.
	 */
	private void applySeriesFormats(EmbeddedContent source, ClassicChartModel model) throws Exception
	{
		if (source.D() != null && source.D().k() != 0)
		{
			int border = 5;
			for (DrawingObject drawing : (Iterable<DrawingObject>) source.C())
			{
				if (drawing.ai() || drawing.aO() == 5)
					continue;

				PageElement rcLayout = model.Y().d(NodeRenderer.mapNodeType(drawing.aO()));
				NodeRenderer.applyStyle(drawing, rcLayout);

				// For a model width of 410, scaleX is 400 / 410, about 0.9756, so a shape at x 100
				// moves to (int)(97.56 + 5), which is 102.
				float scaleX = (float) (model.b() - 2 * border) / model.b();
				float scaleY = (float) (model.c() - 2 * border) / model.c();
				if (!rcLayout.k())
				{
					rcLayout.c((float) (int) (rcLayout.h() * scaleX + border));
					rcLayout.d((float) (int) (rcLayout.i() * scaleY + border));
					rcLayout.a((float) (int) (rcLayout.f() * scaleX));
					rcLayout.b((float) (int) (rcLayout.g() * scaleY));
					continue;
				}
				// Shapes whose k() is true swap the scales: their first coordinate and extent use
				// scaleY and the second use scaleX.
				rcLayout.c((float) (int) (rcLayout.h() * scaleY + border));
				rcLayout.d((float) (int) (rcLayout.i() * scaleX + border));
				rcLayout.a((float) (int) (rcLayout.f() * scaleY));
				rcLayout.b((float) (int) (rcLayout.g() * scaleX));
			}
		}
	}

	/**
	 * Populate the category nodes of an axis from the category values.
	 * 
	 * @param useSecondary whether the secondary axis is populated.
	 * @param values category values.
	 * @param labels series values.
	 * @param dataList category nodes to populate.
	 * @return
	 */
	private ArrayList[] buildSeriesLists(boolean useSecondary, SharedFormula values, ArrayList labels, NodeList dataList)
	{
		// includeBlank, from ab() of the axis spec, chooses the tree-building path for multi-row
		// categories.
		boolean includeBlank;
		if (useSecondary)
		{
			includeBlank = source.Q().ab();
		}
		else
		{
			includeBlank = source.N().ab();
		}

		// Multiple rows are used if any series of this axis has them.
		boolean multiRows = false;
		// Multiple rows are requested if any series on this axis side has values whose t() is
		// true; the first one found ends the search.
		for (int iCat = 0; iCat < source.H().k(); iCat++)
		{
			HyperlinkTarget tmpTarget = source.H().a(iCat);
			SharedFormula tmpValues = source.H().a(iCat).s();
			if (tmpTarget.N() == useSecondary && tmpValues != null && tmpValues.t())
			{
				multiRows = true;
				break;
			}
		}

		int[] rows = new int[]{1};
		boolean[] hasDup = new boolean[]{false};
		// The category spans are read with the series values as input, and rowCount comes back
		// through rows.
		ArrayList labelSpans = values.a(labels, multiRows, hasTitle || autoRanges, rows, hasDup);
		int rowCount = rows[0];
		values.b(labelSpans);

		if (labelSpans != null && labelSpans.size() != 0)
		{
			// Only one row or one column
			if (rowCount == 1)
			{
				// One row: each visible span becomes a top-level node. If any span is named text,
				// every non-null value is shown as its formatted text instead of the raw value.
				boolean namedValues = hasNamedValues(labelSpans);
				for (int i = 0; i < labelSpans.size(); i++)
				{
					FormattedSpan span = (FormattedSpan) labelSpans.get(i);
					if (!source.t() || span.c())
					{
						Object value = span.a;
						if (namedValues && span.a != null)
						{
							String format = span.c;
							if (format != null && "".equals(format))
							{
								format = null;
							}
							value = styleSheet.getSettings().getNumberFormats().format(format, span.a, false).getText();
						}
						SeriesHolder s = dataList.a(value);
						s.c(span.e);
						s.a(span.c);
						s.a(ValueConverter.J(span.g));
						// Type 1 spans copy f onto the node; type 5 spans with f set and empty
						// text also get c(true).
						if (span.g == 1)
						{
							s.b(span.f);
						}
						else if (span.g == 5 && span.f && StringHelper.b(span.d()))
						{
							s.c(true);
							s.b(span.f);
						}
						// A non-zero format id b overrides the code c set just above.
						if (span.b != 0)
						{
							s.a(styleSheet.getSettings().getNumberFormats().getFormatString(span.b));
						}
					}
				}
				// An axis with no visible categories still gets one empty node marked c(true).
				if (dataList.k() == 0)
				{
					dataList.a("").c(true);
				}
				return null;
			}

			if (includeBlank)
			{
				boolean hiddenFound = false;
				// Scanning rows from the last, a hidden row that is not the last marks
				// hiddenFound, and the next visible row above it then replaces the whole row list:
				// rows A, B, C with only B hidden keep just A.
				for (int idx = labelSpans.size() - 1; idx >= 0; idx--)
				{
					ArrayList labelsList = (ArrayList) labelSpans.get(idx);
					FormattedSpan span = (FormattedSpan) labelsList.get(0);
					if (source.t() && !span.c())
					{
						if (idx != labelSpans.size() - 1)
						{
							hiddenFound = true;
						}
					}
					else if (hiddenFound)
					{
						labelSpans.clear();
						CollectionUtil.a(labelSpans, (Object) labelsList);
						break;
					}
				}

				// With no rows left an empty array is returned.
				int size = labelSpans.size();
				ArrayList[] seriesLists = new ArrayList[size];
				if (size == 0)
					return seriesLists;

				ArrayList[] mrLabels = new ArrayList[size];
				for (int r = 0; r < seriesLists.length; r++)
				{
					mrLabels[r] = (ArrayList) labelSpans.get(r);
					seriesLists[r] = new ArrayList<>();
				}

				mrLabels[size - 1] = (ArrayList) labelSpans.get(size - 1);

				// For X and all Y values
				int xValueCount = mrLabels[0].size();
				int previousRealCount = -1;
				// Each column is walked top row first: row 0 spans become top-level nodes, and
				// each lower row's span becomes a child of the last node created for the row
				// above.
				for (int c = 0; c < xValueCount; c++)
				{
					boolean hasPoint = false;
					for (int r = 0; r < mrLabels.length; r++)
					{
						FormattedSpan span = (FormattedSpan) mrLabels[r].get(c);
						if (!source.t() || span.c())
						{
							// Blank labels are only added when all following values are blank too.
							if (c != 0 && !hasPoint && r != mrLabels.length - 1 && isBlank(span))
							{
								// From the second column on, a blank span met before any point in
								// this column and not in the last row is skipped unless every
								// later value from this row down is blank too.
								boolean hasNoValue = allValuesBlank(mrLabels, r, c + 1);
								boolean lastCol = true;
								if (c == xValueCount - 1)
								{
									lastCol = allValuesBlank(mrLabels, r, xValueCount - 1);
								}
								if (!hasNoValue || !lastCol)
								{
									continue;
								}
							}

							hasPoint = true;
							SeriesHolder s;
							if (r == 0)
							{
								s = dataList.a(span.a);
							}
							else
							{
								ArrayList seriesList = seriesLists[r - 1];
								if (seriesList.size() > 0)
								{
									SeriesHolder parent = (SeriesHolder) seriesList.get(seriesList.size() - 1);
									// If a lower row's span had to go to the top level, its index
									// is held in previousRealCount; once a parent exists for that
									// row, the stray node is moved to the front of the parent's
									// children.
									if (previousRealCount != -1)
									{
										if (parent != dataList.a(previousRealCount))
										{
											parent.f().a(0, dataList.a(previousRealCount));
											dataList.b_(previousRealCount);
										}
										previousRealCount = -1;
									}
									s = parent.f().a(span.a);
								}
								else
								{
									s = dataList.a(span.a);
									previousRealCount = dataList.k() - 1;
								}
							}

							// g is set on a node when its span is visible and its d flag is false;
							// nodes without g are candidates for pruning below.
							s.g = span.c() && !span.d;
							s.c(span.e);
							s.a(span.c);
							s.a(ValueConverter.J(span.g));
							if (span.g == 1)
							{
								s.b(span.f);
							}
							if (span.b != 0)
							{
								s.a(styleSheet.getSettings().getNumberFormats().getFormatString(span.b));
							}
							CollectionUtil.a(seriesLists[r], s);
						}
					}
				}

				// Child items may be added earlier than their parents, remove the empty ones.
				for (int r3 = dataList.k() - 1; r3 >= 0; r3--)
				{
					// Walking backwards lets b_ remove nodes without shifting the ones still to be
					// checked.
					SeriesHolder item = dataList.a(r3);
					boolean hasChildren = hasVisibleChildren(item);
					if (!item.g && !hasChildren)
					{
						dataList.b_(r3);
					}
				}

				// The per-row lists drop the same nodes so they match the pruned tree.
				for (int i = 0; i < seriesLists.length; i++)
				{
					ArrayList current = seriesLists[i];
					for (int ind = current.size() - 1; ind >= 0; ind--)
					{
						SeriesHolder item = (SeriesHolder) current.get(ind);
						boolean hasChildren = hasVisibleChildren(item);
						if (!item.g && !hasChildren)
						{
							current.remove(ind);
						}
					}
				}
				return seriesLists;
			}

			// Without includeBlank, each column becomes one flat node whose name joins the
			// non-empty row texts from the last row up to the first with newlines: 2023 above Q1
			// gives Q1, a newline, then 2023.
			int size = labelSpans.size();
			ArrayList[] mrLabels = new ArrayList[size];
			ArrayList[] seriesLists = new ArrayList[size];
			for (int r = 0; r < seriesLists.length; r++)
			{
				mrLabels[r] = (ArrayList) labelSpans.get(r);
				seriesLists[r] = new ArrayList<>();
			}

			mrLabels[size - 1] = (ArrayList) labelSpans.get(size - 1);

			// For X and all Y values
			int xValueCount = mrLabels[0].size();
			for (int c = 0; c < xValueCount; c++)
			{
				// Obtain composite name
				String compositeName = null;
				for (int r = mrLabels.length - 1; r >= 0; r--)
				{
					FormattedSpan span = (FormattedSpan) mrLabels[r].get(c);
					if (span != null)
					{
						if (StringHelper.b(compositeName))
						{
							compositeName = span.d();
						}
						else if (!StringHelper.b(span.d()))
						{
							compositeName = compositeName + "\n" + span.d();
						}
					}
				}
				dataList.a(compositeName);
			}
			return null;
		}
		return null;
	}

	/**
	 * Removes, recursively and in place, children that lack g and have no surviving descendants,
	 * and returns whether any child survives; a node with no children gives false.
	 */
	private boolean hasVisibleChildren(SeriesHolder item)
	{
		boolean keepSeries = false;
		if (item.f() != null && item.f().k() != 0)
		{
			for (int r3 = item.f().k() - 1; r3 >= 0; r3--)
			{
				SeriesHolder itemInner = item.f().a(r3);
				boolean hasChildren = false;

				if (itemInner.g)
					hasChildren = true;
				// Recursive call
				if (hasVisibleChildren(itemInner))
					hasChildren = true;

				if (hasChildren)
					keepSeries = true;
				else
					item.f().b_(r3);
			}
			return keepSeries;
		}
		return keepSeries;
	}

	/**
	 * Checks rows from start to the last, each from column startFrom on; true when every span
	 * there is blank, including when the range is empty.
	 */
	private boolean allValuesBlank(ArrayList[] mrLabels, int start, int startFrom)
	{
		for (int r = start; r >= start && r < mrLabels.length; r++)
		{
			ArrayList series = mrLabels[r];
			for (int c = startFrom; c < series.size(); c++)
			{
				if (!isBlank((FormattedSpan) series.get(c)))
					return false;
			}
		}
		return true;
	}

	/**
	 * Only null values and empty strings count as blank; numbers, 0 included, never do.
	 */
	private boolean isBlank(FormattedSpan span)
	{
		if (span.a == null)
			return true;
		if (span.a instanceof String && "".equals((String) span.a))
			return true;

		return false;
	}

	/**
	 * True when some visible span without e set has type 5 and non-empty text.
	 */
	private boolean hasNamedValues(ArrayList categoryValues)
	{
		for (int i = 0; i < categoryValues.size(); i++)
		{
			FormattedSpan catSpan = (FormattedSpan) categoryValues.get(i);
			if ((!source.t() || catSpan.c()) && !catSpan.e && catSpan.g == 5 && !catSpan.d().equals(""))
				return true;
		}

		return false;
	}

	/**
	 * Creates series order list and populates the category nodes of both axes.
	 */
	private void buildSeriesOrder()
	{
		// With no series, both category lists stay empty.
		if (source.H().k() == 0)
		{
			return;
		}

		ArrayList seriesList = new ArrayList<>();
		if (useNewStyle)
		{
			for (ChartGroup group : (Iterable<ChartGroup>) source.G())
			{
				for (HyperlinkTarget series : (Iterable<HyperlinkTarget>) source.H())
				{
					if (!series.J() || series.H() != group)
						continue;

					boolean added = false;
					// New-style series are inserted before the first listed series with a larger
					// ar(), and negative ar() values are appended: arrivals with ar() 2, 0 and 1
					// end up ordered 0, 1, 2.
					if (series.ar() >= 0)
					{
						for (int idx = 0; idx < seriesList.size(); idx++)
						{
							HyperlinkTarget other = (HyperlinkTarget) seriesList.get(idx);
							if (series.ar() < other.ar())
							{
								seriesList.add(idx, series);
								added = true;
								break;
							}
						}
					}
					if (!added)
						CollectionUtil.a(seriesList, series);
				}
			}
		}
		else
		{
			// Classic charts keep the order of H(), filtered by J().
			for (HyperlinkTarget series : (Iterable<HyperlinkTarget>) source.H())
			{
				if (!series.J())
					continue;

				CollectionUtil.a(seriesList, series);
			}
		}

		// Populate primary axis categories.
		for (HyperlinkTarget seriesTarget : (ArrayList<HyperlinkTarget>) seriesList)
		{
			// Only the first suitable series per axis side supplies categories; one on the other
			// side, with a type passing CellTypes.m, or without a category range u() is skipped.
			if (seriesTarget.N() || CellTypes.m(seriesTarget.F()) || seriesTarget.u() == null)
				continue;

			ArrayList labelList = null;
			// Series values are read as labels only when x() is false.
			if (!source.x() && seriesTarget.s() != null)
			{
				boolean[] hasDup = new boolean[]{false};
				labelList = seriesTarget.s().a(true, hasTitle || autoRanges, hasDup, false);
			}

			buildSeriesLists(false, seriesTarget.u(), labelList, chart.B().a());
			break;
		}

		// Populate secondary axis categories.
		for (HyperlinkTarget seriesTarget : (ArrayList<HyperlinkTarget>) seriesList)
		{
			if (!seriesTarget.N() || CellTypes.m(seriesTarget.F()) || seriesTarget.u() == null)
				continue;

			ArrayList labelList = null;
			if (!source.x() && seriesTarget.s() != null)
			{
				boolean[] hasDup = new boolean[]{false};
				labelList = seriesTarget.s().a(true, hasTitle || autoRanges, hasDup, false);
			}

			buildSeriesLists(true, seriesTarget.u(), labelList, chart.B().b());
			break;
		}
	}

	/**
	 * Get series name
	 */
	private String getSeriesName(HyperlinkTarget seriesTarget, boolean forChartTitle)
	{
		// A series without a name range gets null.
		if (seriesTarget.e == null)
		{
			return null;
		}

		String seriesName = seriesTarget.e.c();
		// A cached name c() is used directly when f() is false, or whenever titles or auto ranges
		// are in effect.
		if (!seriesTarget.e.f() && seriesName != null)
		{
			return seriesName;
		}

		boolean autoTitle = hasTitle || autoRanges;
		if (autoTitle && seriesName != null)
		{
			return seriesName;
		}

		SharedFormula values = seriesTarget.e;
		boolean[] hasDup = new boolean[]{false};
		ArrayList seriesValues = values.a(false, autoTitle, hasDup, true);
		boolean multiRows = hasDup[0];
		// When the name range has duplicate rows and q() exists, earlier series from au() - 1 down
		// are tried, and the first read without duplicate rows ends the search.
		if (multiRows && values.q() != null)
		{
			for (int idx = seriesTarget.au() - 1; idx >= 0; idx--)
			{
				SharedFormula other = seriesTarget.m().a(idx).e;
				if (other != null && (!autoTitle || other.m() == null || other.m().size() <= 0) && other.b != null && other.q() != null)
				{
					boolean[] otherDup = new boolean[]{multiRows};
					seriesValues = other.a(false, autoTitle, otherDup, true);
					multiRows = otherDup[0];
					if (!multiRows)
						break;
				}
			}
		}

		// Joins the formatted texts with single spaces and no doubled spaces: North, an empty
		// value and 2024 give North 2024. An empty list skips this and returns the range's b()
		// below, while a null list returns null.
		if (!multiRows && (seriesValues == null || seriesValues.size() != 0))
		{
			if (seriesValues != null && seriesValues.size() != 0)
			{
				String name = "";
				for (int r = 0; r < seriesValues.size(); r++)
				{
					String text = formatValue((FormattedSpan) seriesValues.get(r), styleSheet);
					if (StringHelper.b(text, ""))
					{
						if (name.length() > 0 && name.charAt(name.length() - 1) != ' ')
						{
							name = name + " ";
						}
					}
					else
					{
						name = name + text;
					}

					if (r != seriesValues.size() - 1 && name.length() > 0 && name.charAt(name.length() - 1) != ' ')
					{
						name = name + " ";
					}
				}

				// New-style chart titles replace an empty name with a single space.
				if (useNewStyle && forChartTitle)
				{
					return StringHelper.b(name, "") ? " " : name;
				}
				// Otherwise an empty name falls back to the range's b() text when it exists and
				// d() is non-empty.
				if (StringHelper.b(name, "") && values.b() != null && !StringHelper.b(values.d()))
				{
					return values.b();
				}
				return name;
			}
			return null;
		}

		return seriesTarget.e.b();
	}

	/**
	 * Turns one span into display text with the document's number formats.
	 */
	static String formatValue(FormattedSpan span, SpreadsheetDocument styleSheet)
	{
		// Check the datatype
		switch (span.g)
		{
			case 1:
				if (span.a != null && !"".equals(span.d()))
				{
					double numericValue;
					// Type 1 values must be Double; any other value makes the cast throw, and the
					// raw text d() is returned.
					try
					{
						numericValue = (Double) span.a;
					}
					catch (Exception ex)
					{
						return span.d();
					}

					String numberFormatValue = span.c;
					if ((numberFormatValue == null || "".equals(numberFormatValue)) && span.b != 0)
					{
						numberFormatValue = styleSheet.getSettings().getNumberFormats().getFormatString(span.b);
					}

					// The number is converted to a date under the document's 1904 setting before
					// formatting.
					DateTime date = DateConverter.a(numericValue, styleSheet.getSettings().isDate1904());

					// An empty format code is passed on as null.
					if (numberFormatValue != null && "".equals(numberFormatValue))
						numberFormatValue = null;
					return styleSheet.getSettings().getNumberFormats().format(numberFormatValue, date, false).getText();
				}
				return span.d();
			default:
				if (span.a != null && !"".equals(span.d()))
				{
					String numberFormatValue = span.c;
					if ((numberFormatValue == null || "".equals(numberFormatValue)) && span.b != 0)
					{
						numberFormatValue = styleSheet.getSettings().getNumberFormats().getFormatString(span.b);
					}

					if (numberFormatValue != null && "".equals(numberFormatValue))
						numberFormatValue = null;
					return styleSheet.getSettings().getNumberFormats().format(numberFormatValue, span.a, false).getText();
				}
				return span.d();
		}
	}

	/**
	 * Writes the span's number into result[0], 0.0 where no number applies. The returned flag
	 * depends only on the type, except that types 1 and 4 return false for empty text; callers in
	 * this class ignore it.
	 */
	static boolean toDouble(FormattedSpan span, double[] result)
	{
		switch (span.g)
		{
			// Type 0 converts the value and uses 0 when conversion throws, still returning true.
			case 0:
				try
				{
					result[0] = ConvertHelper.g(span.a);
				}
				catch (Exception ex)
				{
					result[0] = 0.0;
				}
				return true;
			case 1:
			case 4:
				if (!"".equals(span.d()))
				{
					result[0] = ConvertHelper.g(span.a);
					return true;
				}
				result[0] = 0.0;
				return false;
			// Types 2, 5 and 6 always plot as 0.
			case 2:
			case 5:
			case 6:
				result[0] = 0.0;
				return true;
			case 3:
				result[0] = 0.0;
				return false;
			default:
				result[0] = 0.0;
				return true;
		}
	}

	/**
	 * Apply palette color set of the worksheet to chart.
	 * 
	 * @param styleDoc
	 */
	private void applyPalette(SpreadsheetDocument styleDoc)
	{
		if (useNewStyle)
		{
			Palette palette;
			// New-style charts use the part's own palette when it is complete and the document's
			// palette otherwise.
			if (!isPaletteEmpty(source.aI()))
			{
				palette = source.aI();
			}
			else
			{
				palette = styleDoc.getContext().getPalette();
			}
			PaletteEntry[] entryArray = palette.f;

			// The chart gets 12 color slots; slots past the palette's length stay null.
			Color[] colorList = new Color[12];
			for (int idx = 0; idx < colorList.length && idx < entryArray.length; idx++)
			{
				colorList[idx] = entryArray[idx].a();
			}

			// autoShowColors is 6 unless the color name list from aJ() has entries, in which case
			// it is that list's length.
			int autoShowColors = 6;
			if (source.ax())
			{
				if (source.aJ().a().size() > 0)
					autoShowColors = source.aJ().a().size();
				for (int idx = 0; idx < source.aJ().a().size(); idx++)
				{
					String colorName = source.aJ().a().get(idx);
					int col = -1;
					try
					{
						// The characters from index 6 of each name are parsed as a number, and
						// names that fail keep col at -1. A value from 1 to 6 fills slot 4 + idx
						// from palette entry 3 + col, so col 3 at idx 0 puts entry 6 into slot 4.
						col = com.aspose.gridweb.internal.system.IntegerHelper.a(colorName.substring(6));
					}
					catch (Exception ee)
					{
						// Names without a numeric suffix keep the default color.
					}
					if (col > 0 && col < 7)
					{
						colorList[4 + idx] = entryArray[4 + col - 1].a();
					}
				}
			}

			chart.a(colorList, source.aJ().c(), autoShowColors, source.aJ().b());
		}
		else
		{
			com.aspose.gridweb.internal.system.collections.Hashtable extraColors = styleDoc.getContext().getPalette().getColorTable();
			// The array holds b() - 8 slots, matching the keys 8 through b() - 1 read below.
			Color[] colorList = new Color[extraColors.b() - 8];
			int colIndex = 0;

			// Entries from key 24 upward come first, then keys 8 to 23.
			for (int i = 24; i < extraColors.b(); i++)
			{
				int rgb = (Integer) extraColors.d(Integer.valueOf(i));
				// Stored values hold red in the low byte: 0x336699 gives red 0x99, green 0x66 and
				// blue 0x33.
				colorList[colIndex++] = Color.fromArgb(rgb & 0xff, (rgb & 0xff00) >> 8, (rgb & 0xff0000) >> 16);
			}

			for (int i = 8; i < 24; i++)
			{
				int rgb = (Integer) extraColors.d(Integer.valueOf(i));
				colorList[colIndex++] = Color.fromArgb(rgb & 0xff, (rgb & 0xff00) >> 8, (rgb & 0xff0000) >> 16);
			}

			// Classic charts pass 0, 6 and null where the new style passes values from aJ().
			chart.a(colorList, 0, 6, null);
		}
	}

	/**
	 * True when the palette is null, has no entries, or has any null entry, so a partly filled
	 * palette counts as empty.
	 */
	private boolean isPaletteEmpty(Palette readPalette)
	{
		if (readPalette != null && readPalette.f != null && readPalette.f.length != 0)
		{
			for (int i = 0; i < readPalette.f.length; i++)
			{
				if (readPalette.f[i] == null)
				{
					return true;
				}
			}
			return false;
		}

		return true;
	}

	private void applyFormat(TextStyleInfo textStyle, TextStyleTarget target)
	{
		if (!textStyle.a)
		{
			// When a is false, the size is converted from points to pixels: 12 points at 96 dpi
			// gives 16.
			target.a((int) (textStyle.e() * ScreenMetrics.a() / 72.0F + 0.5F));
		}

		target.b(ValueConverter.c(textStyle.d()));

		BorderStyle line = textStyle.g();
		if (line != null)
		{
			applyFormat(line, target.c(), false);
		}

		FillStyle fill = textStyle.f();
		if (fill != null)
		{
			applyFormat(fill, target.b());
		}
	}

	/**
	 * Applies the d() fill and the a() line only when their c() and b() markers are present.
	 */
	private void applyFormat(DecorationSpec decoration, TextFrame target)
	{
		if (decoration.c() != null)
		{
			applyFormat(decoration.d(), target.c());
		}
		if (decoration.b() != null)
		{
			applyFormat(decoration.a(), target.d(), false);
		}
	}

	/**
	 * A single span is repeated target.d().a() times, so one value 5 with 4 points gives 5, 5, 5,
	 * 5; several spans are copied one to one.
	 */
	private ArrayList collectValues(HyperlinkTarget target, SharedFormula values)
	{
		boolean[] hasDup = new boolean[]{false};
		ArrayList list = values.a(true, hasTitle || autoRanges, hasDup, false);
		ArrayList result = new ArrayList<>();
		if (list.size() == 1)
		{
			int totalValues = target.d().a();
			Object value = ((FormattedSpan) list.get(0)).a;
			for (int i = 0; i < totalValues; i++)
			{
				CollectionUtil.a(result, value);
			}
		}
		else
		{
			for (int i = 0; i < list.size(); i++)
			{
				CollectionUtil.a(result, ((FormattedSpan) list.get(i)).a);
			}
		}
		return result;
	}

	private void applyFormat(FilterSpec filter, FilterTarget target)
	{
		target.b(ValueConverter.k(filter.a()));
		target.a(filter.c());
		target.a(ValueConverter.j(filter.b()));

		// Value ranges are read only for a() of 0: top for b() 0 or 1, bottom for b() 0 or 3. A
		// range whose u() is true sets b(1) instead of values.
		if (filter.a() == 0)
		{
			if ((filter.b() == 0 || filter.b() == 1) && filter.g() != null)
			{
				SharedFormula top = filter.g();
				if (top.u())
				{
					target.b(1);
				}
				else
				{
					ArrayList dataList = collectValues(filter.h(), top);
					if (dataList != null)
					{
						target.a(dataList);
					}
				}
			}

			if ((filter.b() == 0 || filter.b() == 3) && filter.f() != null)
			{
				SharedFormula bottom = filter.f();
				if (bottom.u())
				{
					target.b(1);
				}
				else
				{
					ArrayList dataList = collectValues(filter.h(), bottom);
					if (dataList != null)
					{
						target.b(dataList);
					}
				}
			}
		}

		target.a(filter.d());
		target.b(filter.e());

		applyFormat(filter, target.b(), false);
	}

	/**
	 * Copies a label style onto a label target. The owner of the style picks the path: a series
	 * owner supplies the series-level and point styles, a point owner supplies the category values
	 * of its series label.
	 */
	private void applyDataLabelFormat(CellStyle style, FormatTarget target, int type, int index) throws Exception
	{
		target.a(style);

		// If the "hidden value" option is checked, the label text is empty.
		if (style.isTextHidden())
		{
			// Hidden text clears the label and returns before any number format, position, font or
			// format list is applied.
			target.c("");
			return;
		}

		target.a(style.isWrapText());
		target.b(style.isRotated());
		target.c(style.isLocked());
		target.e(style.isJustified());
		target.d(style.isMerged());
		target.f(style.isHidden());
		target.a(style.getIndentText());
		target.k(style.f());

		HyperlinkTarget seriesTarget = com.aspose.gridweb.internal.system.ObjectCast.as(style.getOwner(), HyperlinkTarget.class);
		CellStyle cellTargetStyle = null;
		ArrayList categoryValues = null;
		int dataPointIndex = -1;

		// For a point owner, categoryValues are read from the x range of the style returned by the
		// cell's a().D(), and dataPointIndex is the cell's a.
		if (seriesTarget == null)
		{
			ChartPointFormat cell = com.aspose.gridweb.internal.system.ObjectCast.as(style.getOwner(), ChartPointFormat.class);
			if (cell != null)
			{
				dataPointIndex = cell.a;
				cellTargetStyle = cell.a().D();
				if (categoryValues == null && cellTargetStyle != null && cellTargetStyle.x != null)
				{
					boolean[] hasDup = new boolean[]{false};
					categoryValues = cellTargetStyle.x.a(false, false, hasDup, true);
				}
			}

			// A point label with no runs, a category value at its index, u() set on the target,
			// and empty w text or P already set gets a rich label of the form [CELLRANGE],[VALUE].
			if (cellTargetStyle != null && target.u() && style.ac() == null && categoryValues != null && dataPointIndex < categoryValues.size()
					&& (StringHelper.b(style.w) || style.P))
			{
				TextFormat topLayerStyle = new TextFormat();
				if (style.t())
				{
					topLayerStyle.a(style.e());
				}
				int start = 0;
				// The three runs cover characters 0 to 10, 11, and 12 to 18, matching lengths 11,
				// 1 and 7 of the 19-character text.
				String text = "[CELLRANGE],[VALUE]";
				ArrayList runs = new ArrayList<>();
				String[] parts = {"[CELLRANGE]", ",", "[VALUE]"};
				for (int i = 0; i < parts.length; i++)
				{
					int length = parts[i].length();
					TextRunSpec span = new TextRunSpec(start, length, style.l().z(), style);
					topLayerStyle.a(span.k());
					start += length;
					CollectionUtil.a(runs, span);
				}
				// Setting F and P changes the style object itself, so later calls with the same
				// style see P as true.
				style.F = text;
				style.P = true;
				appendRichText(runs, text, style.al(), target.v());
				applyCellRanges(categoryValues, dataPointIndex, target.v());
			}
		}

		// The series-level style is the series' own i, or the group's b when i is null.
		CellStyle seriesStyle = null;
		if (seriesTarget != null)
		{
			seriesStyle = seriesTarget.i;
			if (seriesStyle == null)
				seriesStyle = seriesTarget.H().b;
		}

		if (!style.f())
		{
			if (style.ae() == null)
			{
				target.c("");
			}
			else
			{
				if (style.ac() != null)
				{
					boolean requireDefaultFont = false;
					// With several runs the text is built run by run; category ranges use the
					// index passed in, and cell references are filled only when dataPointIndex is
					// above 0.
					if (style.ac().size() > 1)
					{
						requireDefaultFont = appendRichText(style.ac(), style.ae(), style.al(), target.v());

						if (categoryValues != null && dataPointIndex >= 0)
						{
							applyCellRanges(categoryValues, index, target.v());
						}

						if (style.getAttributeList().size() > 0 && dataPointIndex > 0)
						{
							applyCellRefs(style.getAttributeList(), index, target.v());
						}
					}

					// A single run, or several runs sharing one font and color, also set the
					// target's font and color from the first run.
					if (requireDefaultFont || style.ac().size() == 1)
					{
						TextRunSpec span = (TextRunSpec) style.ac().get(0);

						target.c().a(MathUtil.a("", span.k(), context.u()));
						if (span.k().c().a())
						{
							target.c().a(Color.getEmpty());
						}
						else if (!span.k().x().isEmpty())
						{
							if (span.k().x().getA() == 0)
								target.c().a(Color.fromArgb(span.k().x().toArgb() | 0xff000000));
							else
								target.c().a(span.k().x());
						}
					}
				}
				else if ("CELLRANGE".equals(style.O) && style.getText().startsWith("[CELLRANGE]"))
				{
					// Otherwise a text starting with [CELLRANGE] has that token replaced in the
					// style text by the point's formatted category value.
					if (categoryValues != null && dataPointIndex >= 0 && dataPointIndex < categoryValues.size())
					{
						FormattedSpan span = (FormattedSpan) categoryValues.get(dataPointIndex);
						String text = LabelFormatter.a(chart.ao(), span.a, span.c, false, chart.V());
						style.setText(StringHelper.a(style.getText(), "[CELLRANGE]", text));
					}
				}
				else if ("CELLREF".equals(style.O) && "[CELLREF]".equals(style.w) && style.getOwner() instanceof ChartPointFormat
						&& style.getAttributeList().size() > 0)
				{
					style.setText(style.getAttributeList().a(0).b().d());
				}

				// Only point-owned styles push their text into the target.
				if (style.getOwner() instanceof ChartPointFormat)
				{
					target.c(style.ae());
				}
			}
		}
		else if (seriesStyle != null && seriesStyle.isShrinkToFit())
		{
			// With f() set and a series style whose isShrinkToFit() is true, the label text
			// becomes the formatted category value at this index when one exists.
			int seriesPtIndex = index;
			if (seriesStyle != null && seriesStyle.x != null)
			{
				boolean[] hasDup = new boolean[]{false};
				categoryValues = seriesStyle.x.a(false, false, hasDup, true);
			}
			if (categoryValues != null && seriesPtIndex >= 0 && seriesPtIndex < categoryValues.size())
			{
				FormattedSpan span = (FormattedSpan) categoryValues.get(seriesPtIndex);
				target.c(LabelFormatter.a(chart.ao(), span.a, span.c, false, chart.V()));
			}
		}

		// Get source style for source linked.
		CellStyle srcStyle = null;
		Object gridItem = style.getOwner();
		if (gridItem instanceof ChartPointFormat)
		{
			srcStyle = ((ChartPointFormat) gridItem).a().D();
		}

		// Use Source Linked Number Format.
		if (style.isFormatDefault())
		{
			// A default format takes the series label's format when that is not default, otherwise
			// the id for the chart type from getDefaultNumberFormat.
			if (srcStyle != null && !srcStyle.isFormatDefault())
			{
				target.a(ValueConverter.m(srcStyle.getNumberFormatCode()));
			}
			else
			{
				target.a(getDefaultNumberFormat(type));
			}
		}
		else
		{
			target.a(ValueConverter.m(style.getNumberFormatCode()));
		}

		if (!style.T)
		{
			target.b(ValueConverter.m(style.aV()));
		}

		applyFormat(style, target.c());

		target.i(style.isFormatDefault());

		// Text Format.
		if (!style.isFormatDefault())
		{
			// A non-zero code gives its format string; otherwise the display text is used, and if
			// target.q() then reads m/d/yyyy in any letter case, id 14's string replaces it.
			if (style.getNumberFormatCode() != 0)
			{
				target.b(styleSheet.getSettings().getNumberFormats().getFormatString(style.getNumberFormatCode()));
			}
			else if (style.getDisplayText() != null && !"".equals(style.getDisplayText()))
			{
				target.b(style.getDisplayText());

				int id = getNumberFormatId(target.q());
				if (id != 0)
				{
					target.b(styleSheet.getSettings().getNumberFormats().getFormatString(id));
				}
			}
		}

		target.d(style.aa());
		target.e(ValueConverter.o(style.Y()));
		target.f(ValueConverter.o(style.Z()));

		target.g(style.ai());
		target.g(style.al());
		target.h(style.aj());

		// aj() overrides the two values just set with d(0) and g(2); the other text overloads use
		// the same override.
		if (style.aj())
		{
			target.d(0);
			target.g(2);
		}

		// N() takes position from a() and b(), otherwise R() takes S() and T(); D() false adds the
		// d() and c() values.
		if (style.N())
		{
			target.c().e(true);
			target.c().a(style.a());
			target.c().b(style.b());
		}
		else if (style.R())
		{
			target.c().e(false);
			target.c().a(style.S());
			target.c().b(style.T());
		}

		if (!style.D())
		{
			target.c().c(style.d());
			target.c().d(style.c());
		}

		target.j(style.am());
		target.h(style.aX());
		// Each format list entry is copied into a new KeyValueItem so the target does not hold the
		// style's own entries.
		if (style.getFormatListNullable() != null)
		{
			for (int idx = 0; idx < style.getFormatList().size(); idx++)
			{
				KeyValueItem item = style.getFormatList().get(idx);
				KeyValueItem copy = new KeyValueItem(item.a(), item.b());
				target.B().a(copy);
			}
		}

		// For series owners with point formats, the point's style from e().b(index) receives this
		// style when target.u() is set, and is then attached to the target.
		if (seriesTarget != null && seriesTarget.e() != null)
		{
			CellStyle pointStyle = seriesTarget.e().b(index).p();
			if (target.u())
				pointStyle.b((TextStyleBase) style, new CopyOptions(0));
			target.a(pointStyle);
		}
	}

	/**
	 * Replaces [CELLREF] in each part that holds it with consecutive references, and stops at the
	 * first missing reference, leaving later parts unchanged.
	 */
	void applyCellRefs(AttributeList items, int index, FormulaList formulaList)
	{
		int refCount = 0;
		for (int i = 0; i < formulaList.k(); i++)
		{
			FormulaPart part = formulaList.a(i);
			if (part.c().indexOf("[CELLREF]") >= 0)
			{
				if (items.a(refCount) == null || items.a(refCount).b() == null)
				{
					return;
				}
				String reference = items.a(refCount).b().d();
				part.a(StringHelper.a(part.c(), "[CELLREF]", reference));
				refCount++;
			}
		}
	}

	/**
	 * Replaces [CELLRANGE] in parts that hold it with the formatted category value at index; an
	 * index past the values clears the whole part.
	 */
	void applyCellRanges(ArrayList categoryValues, int index, FormulaList formulaList)
	{
		if (categoryValues != null && index >= 0)
		{
			for (int i = 0; i < formulaList.k(); i++)
			{
				FormulaPart part = formulaList.a(i);
				if (part.c().indexOf("[CELLRANGE]") >= 0)
				{
					if (index < categoryValues.size())
					{
						FormattedSpan span = (FormattedSpan) categoryValues.get(index);
						String text = LabelFormatter.a(chart.ao(), span.a, span.c, false, chart.V());
						part.a(StringHelper.a(part.c(), "[CELLRANGE]", text));
					}
					else
					{
						part.a("");
					}
				}
			}
		}
	}

	/**
	 * Splits the label text by run and appends each piece with its font, color and effects.
	 * Returns true, and calls c() on the list, when every run shares the first run's font and RGB
	 * color and no later run passes isBold or holds a placeholder.
	 */
	boolean appendRichText(ArrayList runs, String text, int autoSeriesIndex, FormulaList formulaList) throws Exception
	{
		boolean allSameFont = true;
		Color tempColor = Color.getEmpty();
		com.aspose.gridweb.internal.system.drawing.TextFont tempFont = null;
		for (int i = 0; i < runs.size(); i++)
		{
			TextRunSpec span = (TextRunSpec) runs.get(i);
			// Runs starting at or past the end of the text are skipped; a run that starts inside
			// but extends past the end makes substring throw.
			if (span.i() < text.length())
			{
				String part = text.substring(span.i(), span.i() + span.j());

				com.aspose.gridweb.internal.system.drawing.TextFont font = MathUtil.a("", span.k(), context.u());
				TextFontStyleInfo lineFormat = toLineFormat(span.k());

				if (i == 0)
				{
					tempFont = font;
					tempColor = span.k().x();
				}
				else if (allSameFont)
				{
					if (!sameFont(tempFont, font) || !sameColor(tempColor, span.k().x()))
						allSameFont = false;

					if (isBold(span.k()) || containsPlaceholder(part))
						allSameFont = false;
				}

				// The run color is forced opaque before the piece is added.
				Color color = Color.fromArgb(255, span.k().x());
				ArrayList segments = MathUtil.a(part, autoSeriesIndex, span.k(), false);
				DefaultHints hints = new DefaultHints();

				MathUtil.a(segments, hints, font, color, lineFormat);

				// When MathUtil splits the piece into segments, each hinted segment is added;
				// otherwise the whole piece is added once.
				if (segments.size() > 0)
				{
					for (int j = 0; j < segments.size(); j++)
					{
						formulaList.a(hints.a(j).c(), hints.a(j).d(), hints.a(j).e(), hints.a(j).f(), 2);
					}
				}
				else
				{
					formulaList.a(part, font, color, lineFormat, 2);
				}
			}
		}

		if (allSameFont)
		{
			formulaList.c();
		}

		return allSameFont;
	}

	/**
	 * Compares red, green and blue only, so colors differing just in alpha count as equal.
	 */
	private boolean sameColor(Color c1, Color c2)
	{
		if (c1.getR() != c2.getR())
			return false;
		if (c1.getG() != c2.getG())
			return false;
		if (c1.getB() != c2.getB())
			return false;
		return true;
	}

	/**
	 * Case-sensitive test for any of the seven label tokens.
	 */
	private boolean containsPlaceholder(String label)
	{
		if (label.indexOf("[SERIES NAME]") >= 0)
			return true;
		if (label.indexOf("[CATEGORY NAME]") >= 0)
			return true;
		if (label.indexOf("[VALUE]") >= 0)
			return true;
		if (label.indexOf("[XVALUE]") >= 0)
			return true;
		if (label.indexOf("[YVALUE]") >= 0)
			return true;
		if (label.indexOf("[CELLRANGE]") >= 0)
			return true;
		if (label.indexOf("[PERCENTAGE]") >= 0)
			return true;
		return false;
	}

	/**
	 * Get the default number format ID of source linked labels for the chart type.
	 * 
	 * @param type Chart's type.
	 * @return
	 */
	private int getDefaultNumberFormat(int type)
	{
		// Maps the chart type code to a default number format id; codes not listed get 1.
		switch (type)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 7:
			case 8:
			case 10:
			case 11:
			case 15:
			case 16:
			case 19:
			case 20:
			case 22:
			case 23:
			case 25:
			case 26:
			case 29:
			case 30:
			case 32:
			case 33:
			case 35:
			case 36:
			case 51:
			case 52:
			case 54:
			case 55:
				return 1;
			case 6:
			case 9:
			case 14:
			case 17:
			case 18:
			case 21:
			case 24:
			case 27:
			case 28:
			case 31:
			case 34:
			case 50:
			case 53:
			case 56:
			case 75:
			case 79:
				return 4;
			case 12:
			case 13:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
				return 8;
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
				return 0;
			case 78:
				return 4;
			default:
				return 1;
		}
	}

	/**
	 * True only for the six type codes listed, the ones that get a third axis from R().
	 */
	private boolean hasSeriesAxis(EmbeddedContent source)
	{
		switch (source.F())
		{
			case 3:
			case 17:
			case 27:
			case 34:
			case 43:
			case 56:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Values above 1 are returned unchanged. Values at or below 1, negatives included, are
	 * rescaled and rounded by MathHelper.b only when countDecimals reports more than 15.
	 */
	private double normalizeValue(double v)
	{
		// Values above 1 are kept as they are.
		if (v > 1.0)
		{
			return v;
		}
		int decimalNumbers = countDecimals(v);
		if (decimalNumbers > 15)
		{
			return com.aspose.gridweb.internal.system.MathHelper.b(v * Math.pow(10.0, decimalNumbers - 15 - 1), 15) * Math.pow(10.0, 16 - decimalNumbers);
		}
		return v;
	}

	/**
	 * Returns one more than the count of digits after the culture's decimal separator, first
	 * expanding exponent notation; with a period separator, a text of 0.1 gives 2.
	 */
	private int countDecimals(double v)
	{
		char decimalSeparator = ConvertHelper.a(com.aspose.gridweb.internal.system.globalization.CultureInfo.a().c());

		int num = 1;
		String text = com.aspose.gridweb.internal.system.DoubleConverter.b(v);

		// Exponent text is split at E or e and the mantissa sign dropped; the digits are then
		// padded with zeros on the left for negative exponents or on the right for positive ones.
		int upperIndex = text.indexOf("E");
		int lowerIndex = text.indexOf("e");
		if (upperIndex > 0 || lowerIndex > 0)
		{
			String[] parts;
			if (upperIndex > 0)
			{
				parts = StringHelper.d(text, 'E');
			}
			else
			{
				parts = StringHelper.d(text, 'e');
			}
			if (parts[0].charAt(0) == '-')
				parts[0] = parts[0].substring(1);
			int separatorIndex = parts[0].indexOf(decimalSeparator);
			int exponent = Math.abs(ConvertHelper.f(parts[1]));

			String formatted;
			if (separatorIndex > 0)
			{
				formatted = parts[0].substring(0, 0 + separatorIndex) + parts[0].substring(separatorIndex + 1);

				if (parts[1].charAt(0) == '-')
				{
					// insertNum is how many zeros must precede the digits: for 1.5E-20 it is 20,
					// so 15 becomes twenty zeros then 15, the separator goes after the first
					// character, and 21 decimals remain, giving 22.
					int insertNum = exponent - (separatorIndex - 1);
					if (insertNum > 0)
					{
						for (; insertNum > 0; insertNum--)
						{
							formatted = "0" + formatted;
						}
						formatted = Character.toString(formatted.charAt(0)) + decimalSeparator + formatted.substring(1);
					}
					else if (insertNum < 0)
					{
						formatted = formatted.substring(0, 0 + (separatorIndex + insertNum)) + decimalSeparator + formatted.substring(separatorIndex + insertNum);
					}
				}
				else
				{
					// A positive exponent only appends zeros and leaves no separator, so 1.5E+20
					// counts as 1.
					for (; exponent > 0; exponent--)
					{
						formatted = formatted + "0";
					}
				}
			}
			else
			{
				formatted = parts[0];
				if (parts[1].charAt(0) == '-')
				{
					int insertNum = exponent - (formatted.length() - 1);
					if (insertNum > 0)
					{
						for (; insertNum > 0; insertNum--)
						{
							formatted = "0" + formatted;
						}
						formatted = Character.toString(formatted.charAt(0)) + decimalSeparator + formatted.substring(1);
					}
					else if (insertNum < 0)
					{
						formatted = formatted.substring(0, 0 + (formatted.length() + insertNum)) + decimalSeparator + formatted.substring(formatted.length() + insertNum);
					}
				}
				else
				{
					for (; exponent > 0; exponent--)
					{
						formatted = formatted + "0";
					}
				}
			}
			text = formatted;
		}

		// Only characters after the first separator are counted; text without one leaves num at 1.
		int index = text.indexOf(decimalSeparator, 0);
		if (index > 0)
		{
			for (int j = index + 1; j < text.length(); j++)
			{
				num++;
			}
		}

		return num;
	}

	/**
	 * Apply style to an axis text element.
	 * 
	 * @param style
	 * @param target
	 * @throws Exception
	 */
	private void applyFormat(TextElement style, TextTarget target) throws Exception
	{
		// Copies an axis text element: base format, two mapped values, text, and either the N() or
		// the R() position.
		applyFormat(style, target.d());

		target.d(ValueConverter.o(style.Y()));
		target.e(ValueConverter.o(style.Z()));
		target.c(style.aa());

		target.b(style.ai());
		target.f(style.al());
		target.c(style.aj());
		if (style.aj())
		{
			target.c(0);
			target.f(2);
		}

		// Text is set only when ae() is non-empty, so an empty value keeps the target's text.
		if (!StringHelper.b(style.ae()))
		{
			target.a(style.ae());
		}

		if (style.N())
		{
			target.d().e(true);
			target.d().a(style.a());
			target.d().b(style.b());
			target.d().c(style.d());
			target.d().d(style.c());
		}
		else if (style.R())
		{
			target.d().e(false);
			target.d().a(style.S());
			target.d().b(style.T());
		}
	}

	/**
	 * Apply label format to an axis label element.
	 * 
	 * @param axisSpec
	 * @param style
	 * @param target
	 * @throws Exception
	 */
	private void applyLabelFormat(AxisSpec axisSpec, LabelSpec style, LabelTarget target) throws Exception
	{
		// Font and color are taken only when b() is set, and format codes only when k() is false.
		if (style.b())
		{
			target.a(MathUtil.a("", style.a(), context.u()));
			if (style.a().c().a())
				target.a(Color.getEmpty());
			else if (!style.a().x().isEmpty())
				target.a(toOpaque(style.a().x()));

			target.d(style.a().l());
		}

		target.a(style.k());
		if (!style.k())
		{
			int formatId = style.j();
			String code = style.b;
			// A zero id with d set uses the custom code b, turning m/d/yyyy into id 14's string;
			// any other id uses the document string for that id.
			if (formatId == 0 && style.d)
			{
				if (!StringHelper.b(code))
				{
					target.a(code);

					int id = getNumberFormatId(target.f());
					if (id != 0)
					{
						target.a(styleSheet.getSettings().getNumberFormats().getFormatString(id));
					}
				}
			}
			else
			{
				target.a(styleSheet.getSettings().getNumberFormats().getFormatString(formatId));
			}
		}
		target.a(style.l());

		if (!style.i())
			target.b(style.h());

		target.b(style.m());

		target.c(style.p());

		// Number format effects are copied from the label font and filled with palette defaults
		// when empty.
		LinkedNumberFormat nf = new LinkedNumberFormat(source.z(), source);
		nf.a(style.a(), new CopyOptions());
		applyDefaultFormat(nf);
		target.a(nf);

		target.c(style.n());
		if (style.n())
		{
			target.b(0);
			target.c(2);
		}
	}

	/**
	 * Apply style to an error bar element.
	 * 
	 * @param style
	 * @param target
	 * @throws Exception
	 */
	private void applyFormat(ErrorBarSpec style, TextFrame target) throws Exception
	{
		// A line style whose m() is 0 is applied as automatic.
		boolean autoLine = style.m() == 0;
		applyFormat(style.n(), target.d(), autoLine);
		applyFormat(style.p(), target.c());

		if (style.t())
		{
			FontStyle font = style.e();
			LinkedNumberFormat nf = new LinkedNumberFormat(source.z(), source);
			nf.a(font, new CopyOptions());
			applyDefaultFormat(nf);
			target.a(nf);

			target.a(MathUtil.a("", font, context.u()));

			if (isBold(font))
			{
				applyFormat(font, target.u());
			}

			if (font.c().a())
			{
				target.a(Color.getEmpty());
			}
			else if (!font.z() && !font.x().isEmpty())
			{
				if (font.x().getA() == 0)
					target.a(Color.fromArgb(font.x().toArgb() | 0xff000000));
				else
					target.a(font.x());
			}
		}

		// Manual position and size apply when m() is not 5 and either A() or D() is false.
		if (style.m() != 5 && (!style.A() || !style.D()))
		{
			target.d(false);
			target.a(style.E());
			target.b(style.F());
			target.c(style.d());
			target.d(style.c());
			target.c(style.D());
			target.a(style.B());
			target.b(style.C());
		}
	}

	/**
	 * Apply style to a title or data label text element.
	 * 
	 * @param style
	 * @param target
	 * @param isChartTitle
	 * @throws Exception
	 */
	private void applyFormat(LabelElement style, DataLabelTarget target, boolean isChartTitle) throws Exception
	{
		// Applies a title or data label. Font and color come from the element only when u() exists
		// or x() is not -1; otherwise new-style elements take the font only when l().M() lacks u()
		// or has x() of -1.
		applyFormat(style.n(), target.b().d(), false);
		applyFormat(style.p(), target.b().c());

		if (style.u() == null && style.x() == -1)
		{
			if (useNewStyle && (style.l().M().u() == null || style.l().M().x() == -1))
			{
				target.b().a(MathUtil.a("", style.e(), context.u()));
			}
		}
		else
		{
			target.b().a(MathUtil.a("", style.e(), context.u()));
			if (isBold(style.e()))
			{
				applyFormat(style.e(), target.b().u());
			}

			if (style.e().c().a())
			{
				target.b().a(Color.getEmpty());
			}
			else if (!style.e().z() && !style.e().x().isEmpty())
			{
				if (style.e().x().getA() == 0)
					target.b().a(Color.fromArgb(style.e().x().toArgb() | 0xff000000));
				else
					target.b().a(style.e().x());
			}
		}

		if (useNewStyle)
		{
			if (!style.A())
			{
				target.b().a(style.E());
				target.b().b(style.F());
			}

			target.b().e(style.j() || style.k());
			target.c(style.ar());
		}
		else if (!style.A())
		{
			if (style.N())
			{
				target.b().e(true);
				target.b().a(style.a());
				target.b().b(style.b());
			}
			else if (style.R())
			{
				target.b().e(false);
				target.b().a(style.S());
				target.b().b(style.T());
			}
		}

		target.b().c(true);

		target.a(style.aa());

		// With f() set the text is automatic: a new-style chart title uses the series name, cut to
		// 255 characters, when one series exists or the type passes CellTypes.c and the first
		// series passes o(); else the settings' chart title name. An axis element with E set gets
		// the axis title name.
		if (style.f())
		{
			if (isChartTitle)
			{
				if (useNewStyle)
				{
					if (source.H().k() != 1 && !CellTypes.c(source.F()) || source.H().k() < 1 || !source.H().a(0).o())
					{
						target.a(source.A().e().b().v().getSettings().getChartTitleName());
					}
					else
					{
						String seriesName = getSeriesName(source.H().a(0), true);
						if (seriesName != null)
						{
							if (seriesName.length() > 255)
							{
								seriesName = seriesName.substring(0, 255);
							}
							// The name is written to the chart's M() element rather than to
							// target.
							chart.M().a(seriesName);
						}
						else
						{
							target.a(source.A().e().b().v().getSettings().getChartTitleName());
						}
					}
				}
			}
			else if (style.E != null)
			{
				target.a(source.A().e().b().v().getSettings().getAxisTitleName());
			}
		}
		else if (target.d() == null)
		{
			// A target whose d() is null gets empty text.
			target.a("");
		}
		else
		{
			target.a(style.ae());

			// Runs are handled as in applyDataLabelFormat: several runs build rich text, and one
			// run or uniform runs also set the font and color from the first run.
			if (style.ac() != null)
			{
				boolean requireDefaultFont = false;
				if (style.ac().size() > 1)
				{
					requireDefaultFont = appendRichText(style.ac(), style.ae(), style.al(), target.k());
				}

				if (requireDefaultFont || style.ac().size() == 1)
				{
					TextRunSpec span = (TextRunSpec) style.ac().get(0);
					target.b().a(MathUtil.a("", span.k(), context.u()));
					if (span.k().c().a())
					{
						target.b().a(Color.getEmpty());
					}
					else if (!span.k().x().isEmpty())
					{
						if (span.k().x().getA() == 0)
							target.b().a(Color.fromArgb(span.k().x().toArgb() | 0xff000000));
						else
							target.b().a(span.k().x());
					}
				}
			}
		}

		target.b(ValueConverter.o(style.Y()));
		target.c(ValueConverter.o(style.Z()));

		target.a(style.ai());
		target.d(style.al());
		target.b(style.aj());
		if (style.aj())
		{
			target.a(0);
			target.d(2);
		}

		// If no runs were added, they are built from the whole text d() with the element's font.
		if (target.k().k() == 0)
		{
			MathUtil.a(MathUtil.a(target.d(), style.al(), style.e(), false), target.k(), target.b().e(), target.b().g(), target.b().u());
		}
	}

	/**
	 * Apply the default format codes of the palette to a number format without entries.
	 */
	private void applyDefaultFormat(LinkedNumberFormat format)
	{
		// Only a format with no entries in J() is filled; if both defaults are null it is left
		// alone, and each missing default keeps the current s() value.
		if (format != null && format.J().k() == 0)
		{
			FormatDefaults defaults = source.aI().g.c;
			if (defaults.a == null && defaults.b == null)
				return;

			String value = format.s();
			format.f(defaults.a != null ? defaults.a : value);
			format.g(defaults.b != null ? defaults.b : value);
		}
	}

	/**
	 * Check whether the two fonts are the same.
	 * 
	 * @param font1
	 * @param font2
	 * @return True if the two fonts are the same
	 */
	private boolean sameFont(com.aspose.gridweb.internal.system.drawing.TextFont font1, com.aspose.gridweb.internal.system.drawing.TextFont font2)
	{
		// Two fonts match when their names compare equal through StringHelper.b and five further
		// properties are identical.
		if (!StringHelper.b(font1.g(), font2.g()))
			return false;
		if (font1.h() != font2.h())
			return false;
		if (font1.c() != font2.c())
			return false;
		if (font1.f() != font2.f())
			return false;
		if (font1.j() != font2.j())
			return false;
		if (font1.l() != font2.l())
			return false;
		return true;
	}

	private boolean isBold(FontStyle style)
	{
		// Since && binds tighter than ||, the result is true when o() or n() is set with a
		// non-zero m(), and otherwise only when h() is non-zero or C() is set; o() with m() 0, h()
		// 0 and C() false gives false.
		if (!style.o() && !style.n() || style.m() == 0.0)
		{
			if (style.h() != 0)
			{
				return true;
			}
			if (style.C())
			{
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Builds run effects with the same mapping as applyFormat for FontEffects: i() of 1 sets b,
	 * h() of 2 sets e and h() of 1 sets f, so the two should be changed together.
	 */
	private TextFontStyleInfo toLineFormat(FontStyle style)
	{
		TextFontStyleInfo format = new TextFontStyleInfo();
		format.a(style.j());
		format.b(style.i() == 1);
		format.c(style.n());
		format.d(style.o());
		format.a(style.m());
		format.e(style.h() == 2);
		format.f(style.h() == 1);
		format.g(style.C());
		return format;
	}

	private void applyFormat(FontStyle style, FontEffects effects)
	{
		effects.a(style.j());
		effects.b(style.i() == 1);
		effects.c(style.n());
		effects.d(style.o());
		effects.a(style.m());
		effects.e(style.h() == 2);
		effects.f(style.h() == 1);
		effects.g(style.C());
		// When A() is true the style is cast to LinkedNumberFormat, which throws
		// ClassCastException for any other type.
		if (style.A())
		{
			effects.a(((LinkedNumberFormat) style).T());
		}
	}

	/**
	 * Maps a line style onto a target: null leaves it alone, G() false sets a(0), H() sets a(1)
	 * plus the DataLabelSet extras, and any other style gets color and the style-specific line
	 * settings.
	 */
	private void applyFormat(BorderStyle style, TextFormatTarget target, boolean autoLine)
	{
		if (style == null)
			return;

		if (!style.G())
		{
			target.a(0);
			return;
		}

		if (style.H())
		{
			target.a(1);
			if (target instanceof DataLabelSet)
			{
				applyFormat(style, (DataLabelSet) target);
			}
			return;
		}

		target.a(ValueConverter.s(style.E()));
		// An empty color sets a(true); otherwise the alpha comes from the x() percentage through
		// withAlpha.
		if (style.v().isEmpty())
		{
			target.a(true);
		}
		else
		{
			target.a(false);
			target.a(withAlpha(style.v(), style.x()));
			if (style.c != null && style.c.i())
				target.a(style.c);
		}

		if (useNewStyle)
		{
			if (style.F())
			{
				// New-style widths are converted from points to pixels, so 0.75 points at 96 dpi
				// gives 1.0; classic styles map A() and B() through ValueConverter instead.
				target.a().a(style.C() * ScreenMetrics.a() / 72.0);
			}

			target.a().a(ValueConverter.w(style.l()));
			target.a().b(ValueConverter.t(style.m()));
			target.a().c(ValueConverter.x(style.n()));
			target.a().d(ValueConverter.y(style.o()));
			target.a().g(ValueConverter.A(style.r()));
			target.a().e(ValueConverter.z(style.p()));
			target.a().f(ValueConverter.B(style.t()));
			target.a().j(ValueConverter.A(style.s()));
			target.a().h(ValueConverter.z(style.q()));
			target.a().i(ValueConverter.B(style.u()));
			if (style.I() != null)
				applyFormat(style.I(), target.c());
		}
		else
		{
			target.a().b(ValueConverter.u(style.A()));
			double width = ValueConverter.v(style.B());
			target.a().a(width);
		}
	}

	private void applyFormat(BorderStyle style, DataLabelSet target)
	{
		switch (target.p())
		{
			case 2:
			case 3:
			case 4:
			case 13:
				// Applies only for p() of 2, 3, 4 or 13 when the part's palette has e(): entries 2
				// and 0 of k() decide whether two line values are copied, and C() is converted as
				// above when F() holds.
				if (source.aI().e() != null)
				{
					if (style.k().a(2) != null)
						target.a().c(ValueConverter.x(style.n()));

					if (style.k().a(0) != null)
						target.a().a(ValueConverter.w(style.l()));
					if (style.F())
						target.a().a(style.C() * ScreenMetrics.a() / 72.0);
				}
				break;
			default:
				break;
		}
	}

	private void applyFormat(FillStyle fill, FillTarget target)
	{
		if (fill == null)
			return;

		// b(true) is set unless the fill's b is an ImageSource. A type i() of 2 adds the e() and
		// g() colors with m() as the alpha percentage.
		if (!(fill.b instanceof ImageSource))
			target.b(true);
		target.a(ValueConverter.l(fill.i()));
		if (fill.i() == 2)
		{
			if (!fill.e().isEmpty())
			{
				target.a(withAlpha(fill.e(), fill.m()));
				if (fill.f() != null && fill.f().i())
					target.a(fill.f());
			}
			if (!fill.g().isEmpty())
			{
				target.b(withAlpha(fill.g(), fill.m()));
				if (fill.h() != null && fill.h().i())
					target.b(fill.h());
			}
		}
		// When b() holds, the shading overload adds its details.
		if (fill.b())
		{
			applyFormat(fill.l(), target);
		}
		target.a(fill.j());
	}

	/**
	 * alpha is a percentage from 0 to 100 scaled to 0 to 255 with integer division: 100 gives 255
	 * and 50 gives 127.
	 */
	private Color withAlpha(Color color, int alpha)
	{
		return Color.fromArgb(alpha * 255 / 100, color);
	}

	/**
	 * Masks each channel to 8 bits and forces full alpha.
	 */
	private Color toOpaque(Color color)
	{
		return Color.fromArgb(255, color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff);
	}

	private void applyFormat(ShadingSpec shading, FillTarget target)
	{
		FillTargetDetails details = target.d();
		switch (shading.d())
		{
			case 3:
				target.a(3);
				applyFormat(shading.g(), details.g());
				break;
			case 4:
				// Texture
				if (shading.h().e() == null)
				{
					// Without image data the texture falls back to a(0), and any exception while
					// applying it does the same.
					target.a(0);
					break;
				}
				try
				{
					target.a(4);
					// The image bytes are read before applyTexture and written back after it.
					byte[] backupImageData = shading.h().e();
					applyTexture(shading, shading.h(), details.h());
					details.h().a(backupImageData);
					break;
				}
				catch (Exception ex)
				{
					target.a(0);
					break;
				}
			case 5:
				// Gradient
				target.a(5);
				// Two-color shading applies only when d() is neither 0 nor 50; otherwise a(0) is
				// set.
				if (shading.j().d() != 0 && shading.j().d() != 50)
				{
					details.a(withAlpha(shading.j().g(), shading.j().h()), withAlpha(shading.j().e(), shading.j().j()), ValueConverter.b(shading.m()));
					if (shading.j().c != null && shading.j().c.i())
						details.b(shading.j().c);
					if (shading.j().f() != null && shading.j().f().i())
						details.a(shading.j().f());
					break;
				}
				target.a(0);
				break;
			default:
				break;
		}
	}

	private void applyFormat(GradientSpec gradient, GradientTarget target)
	{
		target.a(gradient.l());
		target.a(ValueConverter.D(gradient.j()));
		target.b(ValueConverter.E(gradient.k()));

		for (int i = 0; i < gradient.d().k(); i++)
		{
			GradientStop stop = gradient.d().a(i);
			Color color = stop.a.a(styleSheet, source);
			// Each stop's color is resolved against the style sheet and part, and c() is an alpha
			// percentage, so c() of 50 gives alpha 127.
			Color stopColor = Color.fromArgb(stop.c() * 255 / 100, color);
			target.d().a(stopColor, (float) stop.a());

			if (stop.a != null && stop.a.i())
				target.d().a(i).a(stop.a);
		}
	}

	private void applyTexture(ShadingSpec shading, BorderSpec border, BorderTarget target)
	{
		// The shading e() value is applied even when border is null; the remaining settings need a
		// border and split on g().
		target.a(shading.e());

		if (border == null)
			return;

		target.a(border.g());
		if (border.g())
		{
			target.a(border.j().a());
			target.b(border.j().b());
			target.c(border.j().c());
			target.d(border.j().d());
			target.b(ValueConverter.F(border.j().f()));
			target.c(ValueConverter.G(border.j().e()));
		}
		else
		{
			target.d(ValueConverter.H(border.h().b()));
			target.e(border.h().d());
			target.f(border.h().g());
			target.g(border.h().e());
			target.h(border.h().f());
			target.i(border.h().c());
		}
	}

	/**
	 * Maps only m/d/yyyy, in any letter case, to id 14; every other text gives 0.
	 */
	private int getNumberFormatId(String format)
	{
		if ("m/d/yyyy".equals(format.toLowerCase()))
			return 14;

		return 0;
	}

	/**
	 * Copies per-point formats from w() into the item's m() entries, located by the mapped c()
	 * index; index 4 adds e() and index 3 adds f().
	 */
	private void applyPointFormats(ChartItem chartItem, HyperlinkTarget target) throws Exception
	{
		for (Drawing drawing : (Iterable<Drawing>) target.w())
		{
			int index = ValueConverter.r(drawing.c());

			int entryIndex = chartItem.m().b(index);
			SeriesFormatEntry entry = chartItem.m().a(entryIndex);
			entry.c(drawing.b());
			if (!drawing.b())
			{
				entry.a(drawing.d());
			}
			applyFormat(drawing, entry.b(), false);

			if (index == 4)
			{
				entry.a(drawing.e());
			}
			else if (index == 3)
			{
				entry.b(drawing.f());
			}
			entry.b(drawing.g());
			entry.a(drawing.h());
			applyDataLabelFormat(drawing.L(), entry.c(), target.F(), 0);

			if (drawing.N())
			{
				entry.c(drawing.K());
			}

			entry.a(drawing.i());
			entry.b(drawing.J());
			entry.c(drawing.O());
		}
	}

	/**
	 * Formats the target's e() area from the border itself and its line p() as a non-automatic
	 * line.
	 */
	private void applyFormat(SeriesBorderSpec border, SeriesBorderTarget target)
	{
		applyFormat(border, target.e());
		applyFormat(border.p(), target.c(), false);
	}

	/**
	 * Same pattern for outlines: the outline fills c() and its line p() goes to b().
	 */
	private void applyFormat(OutlineSpec outline, OutlineTarget target)
	{
		applyFormat(outline, target.c());
		applyFormat(outline.p(), target.b(), false);
	}

	/**
	 * True for the type codes listed; populateSeries uses it to decide whether K() formats the
	 * item's i() target.
	 */
	private boolean isErrorBarType(int type)
	{
		switch (type)
		{
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 57:
			case 58:
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
				return true;
			default:
				return false;
		}
	}

	/**
	 * The finalizer passes false, so only disposed is set and the models are not released.
	 */
	@Override
	protected void finalize() throws Exception
	{
		dispose(false);
	}

	@Override
	public void dispose()
	{
		dispose(true);
		// Releases the models, then stops the finalizer from running later.
		com.aspose.gridweb.internal.system.GC.suppressFinalize(this);
	}

	/**
	 * Same as dispose.
	 */
	public void close()
	{
		dispose();
	}

	protected void dispose(boolean disposing)
	{
		if (!disposed)
		{
			// Models are released only on an explicit dispose, and each field is cleared so a
			// repeated call finds nothing to release.
			if (disposing)
			{
				if (barChart != null)
				{
					barChart.a();
					barChart = null;
				}
				if (pieChart != null)
				{
					pieChart.a();
					pieChart = null;
				}
			}
			disposed = true;
		}
	}
}
