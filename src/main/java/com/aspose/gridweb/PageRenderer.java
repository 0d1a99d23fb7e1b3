/*
 * Lays out the pages of a workbook's worksheets and writes them out as images, metafiles or a
 * streamed document. Before layout or output, prepareSheets, prepareSheet and restoreSheets
 * install per-sheet row caches, layouts, column and style snapshots, narrowed column widths and
 * fixed shape resize modes, and suspend sheet and document events. finishOutput undoes all of
 * these and runs in a finally block or at the end of every entry point. render and renderSheet
 * build the pages list of LineUtils objects from PlanLayout's page plans, and the index-based
 * methods then read from that list. renderDocument instead renders each planned page straight
 * through a DocumentRecorder into the target stream, then resolves hyperlink destinations and
 * writes the bookmark outline.
 */
package com.aspose.gridweb;

/**
 * Lays out worksheet pages and renders them to images, metafiles and exported documents.
 */
class PageRenderer
{
	/**
	 * Output renderer given to PlanLayout and the page renderers; renderDocument sets it to a
	 * DocumentRecorder and clears it when done, and renderBitmap requires it to be a
	 * GraphicsRenderer.
	 */
	com.aspose.gridweb.render.emfplus.PageWriter writer = null;
	/**
	 * Export settings taken from the save options in renderDocument; they receive the document
	 * properties, default font, font map and bookmarks.
	 */
	com.aspose.gridweb.render.emfplus.ExportSettings exporter = null;
	/**
	 * Target stream set by renderWithTarget; renderDocument copies the page buffer into it after
	 * every page and once more at the end.
	 */
	private com.aspose.gridweb.system.base.io.Stream outputStream = null;
	/**
	 * Buffer created for each renderDocument call, written to outputStream after each page and
	 * closed and cleared when the document is finished.
	 */
	private PageBuffer pageSink;
	SpreadsheetDocument context;
	boolean outputRequested = false;
	private XfStyle pageLayout;
	private java.util.HashMap sheetLinks;
	/**
	 * Maps each CellReference to the RowCell it points at; collectLinks rebuilds it, and
	 * renderDocument hands it to every page.
	 */
	private java.util.HashMap resolvedLinks;
	/**
	 * Link styles keyed like hyperlinkCells; applyHyperlinks matches their style names against the
	 * recorded link regions.
	 */
	private java.util.HashMap styleMap;
	/**
	 * Maps a target RowCell to a reference string of the form page_x_y that applyHyperlinks turns
	 * into a destination.
	 */
	private java.util.HashMap cellRefs;
	/**
	 * Maps a key to the RowCell a hyperlink jumps to; it is shared with every page in
	 * renderDocument and read back by applyHyperlinks after the page loop.
	 */
	private java.util.HashMap hyperlinkCells;
	/**
	 * Holds every bookmark entry as a key with a null value (see registerBookmarks) and is shared
	 * with each page in renderDocument.
	 */
	private java.util.HashMap hiddenItems;
	private FontTable document;
	private Worksheet currentSheet;
	/**
	 * Update-enabled state of the context at construction; every method that turns updates off
	 * hands it back through finishOutput.
	 */
	private boolean restoreFlag;
	private double[] scale;
	private java.util.ArrayList pending;
	/**
	 Pages for rendering later.
	 
	*/
	java.util.ArrayList pages;
	final java.util.HashMap dataCache = new java.util.HashMap();
	/**
	 * The next four arrays are indexed by sheet index; a null entry in sheetSettings marks a sheet
	 * that got only a row cache, so no column or style snapshot is reinstalled or restored for it.
	 */
	private PageFactory[] sheetBodies;
	private StyleSource[] sheetHeaders;
	private ColumnSource[] sheetStates;
	private RowLayout[] sheetSettings;
	/**
	 * One slot per sheet for that sheet's event flags, plus a last slot for the document-level
	 * event hub; finishOutput resumes each with the complement of the saved flags.
	 */
	private int[] savedCounts;
	/**
	 * An entry is created only for a sheet that has comments when it is prepared.
	 */
	java.util.HashMap[] sheetAnnotations;
	/**
	 * Memory baseline: every 200 pages the current total is read, and when it exceeds this value
	 * by more than 100000000 bytes a collection is forced and the baseline becomes the current
	 * total.
	 */
	private long memoryLimit = 100000000;
	/**
	 * Read by renderPageWithLayout, which expects a SheetPrintOptions stored under each page's
	 * sheet index.
	 */
	java.util.HashMap shapeMap;
	/**
	 * Original resize modes of each sheet's shapes, keyed by sheet index and stored in shape
	 * order.
	 */
	private java.util.HashMap savedRowStates = new java.util.HashMap();
	/**
	 * For each sheet index, a map from column index to the column's original width in inches; the
	 * presence of a map, even an empty one, tells applyScale that the sheet was already measured.
	 */
	private java.util.HashMap savedScales = new java.util.HashMap();
	/**
	 * The fitted column width in inches per sheet index, reapplied by applyScale on later calls.
	 */
	private java.util.HashMap savedScaleValues = new java.util.HashMap();
	/**
	 * One list per sheet index of links produced by HYPERLINK formulas during calculation; it
	 * stays null unless renderDocument is asked to calculate hyperlinks.
	 */
	CellReferenceList[] linkGroups = null;
	String sourceName = null;
	/**
	 * Created on the first call with save format 28 and reused by later calls, so its renderer
	 * options come from that first call.
	 */
	private com.aspose.gridweb.render.emfplus.PartRenderer sheetRenderer = null;
	/**
	 * All per-sheet arrays are sized to the sheet count at this moment, and savedCounts has one
	 * extra slot for the document-level flags.
	 */
	PageRenderer(SpreadsheetDocument context)
	{
		this.context = context;
		restoreFlag = context.getContext().isUpdateEnabled();
		document = context.getSheets();
		scale = new double[] { 1.0, 1.0 };
		pageLayout = context.getSheets().getDefaultStyle();
		sheetLinks = new java.util.HashMap();
		pending = new java.util.ArrayList();
		pages = new java.util.ArrayList();
		hyperlinkCells = new java.util.HashMap();
		cellRefs = new java.util.HashMap();
		hiddenItems = new java.util.HashMap();
		styleMap = new java.util.HashMap();
		sheetBodies = new PageFactory[context.getSheets().getCount()];
		sheetHeaders = new StyleSource[sheetBodies.length];
		sheetStates = new ColumnSource[sheetBodies.length];
		sheetSettings = new RowLayout[sheetBodies.length];
		savedCounts = new int[sheetBodies.length + 1];
		sheetAnnotations = new java.util.HashMap[sheetBodies.length];
		shapeMap = new java.util.HashMap();
	}
	/**
	 Renders a page to a canvas.
	 
	@param index
	 Index of the page to render.
	 @param canvas
	 Canvas to render to.
	 @return The image size filled in by the renderer, or null when the index is out of range.
	 
	*/
	int[] renderPage(int index, com.aspose.gridweb.system.base.io.Stream canvas, PageChecksum checksum, ImageStream imgOpts) throws Exception
	{
		// Default size, overwritten by the renderer with the image's real width and height.
		int[] imgSize = new int[] { 1, 1 };
		try
		{
			// Only an index past the end is rejected; the finally block still runs on this early
			// return.
			if (index >= pages.size())
			{
				return null;
			}
			imgOpts.setPageMode(true);
			// Reinstalls the caches, narrowed widths and suspended events that finishOutput
			// removed after layout, so the page is drawn with the same state it was laid out with.
			restoreSheets(imgOpts);
			LineUtils layer = (LineUtils)pages.get(index);
			// The checksum is attached to the page object itself, so it stays there for later
			// renders of the same page.
			layer.checksum = checksum;
			PageImageRenderer.render(layer, canvas, writer, imgOpts, imgSize);
			// Rewinds the canvas so the caller reads the image from its start.
			canvas.seek(0, 0);
			return imgSize;
		}
		catch (CellOperationException ex)
		{
			com.aspose.gridweb.internal.common.DebugLog.log(ex);
			throw ex;
		}
		catch (Exception ex)
		{
			com.aspose.gridweb.internal.common.DebugLog.log(ex);
			// Other failures are logged and rethrown as a CellOperationException with code 4 and
			// the original message.
			throw new CellOperationException(4, ex.getMessage());
		}
		finally
		{
			// Always undoes restoreSheets; the false flag is passed on to the document event hub's
			// resume.
			finishOutput(false);
		}
	}
	/**
	 Renders a page to a canvas.
	 
	@param index
	 Index of the page to render.
	 @param canvas
	 Canvas to render to.
	 
	*/
	void writePage(int index, com.aspose.gridweb.system.base.io.Stream canvas, ImageStream imgOpts) throws Exception
	{
		try
		{
			if (index >= pages.size())
			{
				return;
			}
			imgOpts.setPageMode(true);
			restoreSheets(imgOpts);
			PageMetafileRenderer.render((LineUtils)pages.get(index), canvas, writer, imgOpts);
		}
		catch (CellOperationException ex)
		{
			com.aspose.gridweb.internal.common.DebugLog.log(ex);
			throw ex;
		}
		catch (Exception ex)
		{
			com.aspose.gridweb.internal.common.DebugLog.log(ex);
			throw new CellOperationException(4, ex.getMessage());
		}
		finally
		{
			finishOutput(false);
		}
	}
	/**
	 * Chooses the output by save format: format 0 picks a writer by image type, while formats 20,
	 * 28 and 21 pick a document renderer; any other combination writes nothing.
	 */
	void writeSheetPart(int index, ImageStream imgOpts, com.aspose.gridweb.system.base.io.Stream surface) throws Exception
	{
		if (imgOpts.getSaveFormat() == 0)
		{
			ColorSpace imageType = imgOpts.getImageType();
			if (imageType == ColorSpace.emf() || imageType == ColorSpace.metafile())
			{
				writePage(index, surface, imgOpts);
				// Rewinds the surface so the metafile can be read from its start.
				surface.setPosition(0);
			}
			else if (imageType == ColorSpace.jpeg())
			{
				// renderBitmap returns null for an index past the end, in which case nothing is
				// written.
				com.aspose.gridweb.system.util.drawing.PixelGrid bitmap = renderBitmap(index, imgOpts);
				if (bitmap == null)
				{
					return;
				}
				com.aspose.gridweb.render.emfplus.BitmapHelper.saveJpeg(bitmap, surface, imgOpts.getQuality());
				bitmap.dispose();
				bitmap = null;
			}
			else if (imageType == ColorSpace.bmp() || imageType == ColorSpace.png() || imageType == ColorSpace.gif())
			{
				com.aspose.gridweb.system.util.drawing.PixelGrid bitmap = renderBitmap(index, imgOpts);
				if (bitmap == null)
				{
					return;
				}
				// BMP, PNG and GIF all go through the bitmap's own save with the requested type.
				bitmap.save(surface, imageType);
				surface.setPosition(0);
				bitmap.dispose();
				bitmap = null;
			}
			else if (imageType == ColorSpace.tiff())
			{
				// TIFF output is handed to MultiPageWriter, which calls back into this renderer.
				writeSpecial(index, imgOpts, surface);
			}
		}
		else
		{
			// Uses the standard style's font name only when the options ask for the standard font,
			// otherwise null.
			DefaultHints renderOptions = new DefaultHints(imgOpts.isStandardFontUsed() ? context.getSheets().getStandardStyle().getFontName() : null, imgOpts.getSourceName());
			if (imgOpts.getSaveFormat() == 20)
			{
				com.aspose.gridweb.render.emfplus.EmfRenderer emfRender = new com.aspose.gridweb.render.emfplus.EmfRenderer(renderOptions, surface);
				emfRender.setDrawOptions(imgOpts.getDrawOptions());
				emfRender.renderPage((LineUtils)pages.get(index));
				emfRender.finish();
				surface.setPosition(0);
			}
			else if (imgOpts.getSaveFormat() == 28)
			{
				// The part renderer is built once with the options of the first call and then
				// reused.
				if (sheetRenderer == null)
				{
					sheetRenderer = new com.aspose.gridweb.render.emfplus.PartRenderer(renderOptions, imgOpts.getOutputOptions());
					sheetRenderer.setDrawOptions(imgOpts.getDrawOptions());
				}
				// This path reads the page without a range check.
				LineUtils piece = (LineUtils)pages.get(index);
				sheetRenderer.render(piece, surface, imgOpts.getPartOptions());
				sheetRenderer.finish();
				surface.setPosition(0);
			}
			else if (imgOpts.getSaveFormat() == 21)
			{
				writeSpecial(index, imgOpts, surface);
			}
		}
	}
	/**
	 Renders a page to a canvas according to a LayoutInfo.
	 
	@param index
	 Index of the page to render.
	 @param canvas
	 Canvas to render to.
	 @param info
	 LayoutInfo that receives the margins, paper size and scale of the page.
	 @return int[]
	 
	*/
	int[] renderPageWithLayout(int index, com.aspose.gridweb.system.base.io.Stream canvas, LayoutInfo info, ImageStream imgOpts) throws Exception
	{
		int[] imgSize = new int[] { 1, 1 };
		try
		{
			if (index >= pages.size())
			{
				return null;
			}
			imgOpts.setPageMode(true);
			restoreSheets(imgOpts);
			LineUtils insideCopy = (LineUtils)pages.get(index);
			{
				// Copies the page's margins and paper size into the caller's LayoutInfo before
				// rendering.
				info.topMargin = insideCopy.pageSetup.margins.top;
				info.bottomMargin = insideCopy.pageSetup.margins.bottom;
				info.leftMargin = insideCopy.pageSetup.margins.left;
				info.rightMargin = insideCopy.pageSetup.margins.right;
				info.paperWidth = insideCopy.pageSetup.paperWidth;
				info.paperHeight = insideCopy.pageSetup.paperHeight;
				// The scale pair comes from the SheetPrintOptions stored for the page's sheet
				// index.
				SheetPrintOptions sheetPrintOpt = (SheetPrintOptions)shapeMap.get(insideCopy.sheet.getIndex());
				info.scale[0] = sheetPrintOpt.scale[0];
				info.scale[1] = sheetPrintOpt.scale[1];
			}
			// The page keeps a reference to this LayoutInfo for the renderer.
			insideCopy.layoutInfo = info;
			PageImageRenderer.render(insideCopy, canvas, writer, imgOpts, imgSize);
			canvas.seek(0, 0);
			return imgSize;
		}
		catch (CellOperationException ex)
		{
			com.aspose.gridweb.internal.common.DebugLog.log(ex);
			throw ex;
		}
		catch (Exception ex)
		{
			com.aspose.gridweb.internal.common.DebugLog.log(ex);
			throw new CellOperationException(4, ex.getMessage());
		}
		finally
		{
			finishOutput(false);
		}
	}
	private void writeSpecial(int index, ImageStream imgOpts, com.aspose.gridweb.system.base.io.Stream surface) throws Exception
	{
		MultiPageWriter sheetParts = new MultiPageWriter();
		sheetParts.writePage(surface, imgOpts, index, this);
	}
	/**
	 Renders a page into a bitmap.
	 
	@param index
	 Index of page to render.
	 @return The rendered bitmap, or null when the index is out of range.
	 
	*/
	com.aspose.gridweb.system.util.drawing.PixelGrid renderBitmap(int index, ImageStream imgOpts) throws Exception
	{
		com.aspose.gridweb.system.util.drawing.PixelGrid bitmap;
		float scaleFactorX;
		float scaleFactorY;
		int[] imgSize = new int[] { 1, 1 };
		bitmap = null;
		LineUtils insideCopy;
		try
		{
			if (index >= pages.size())
			{
				return null;
			}
			imgOpts.setPageMode(true);
			restoreSheets(imgOpts);
			insideCopy = (LineUtils)pages.get(index);
			// Pages whose width times height falls below 0.001 are refused with code 6; for
			// example 0.02 by 0.04 gives 0.0008 and throws.
			if (insideCopy.width * insideCopy.height < 0.001)
			{
				throw new CellOperationException(6, "The width or height of the output image is zero.");
			}
			// An explicit pixel size wins: the bitmap has exactly that size and the scale maps the
			// page's width at the system dpi onto it, so an 8.5 inch page at 96 dpi (816) drawn
			// into 408 pixels gets a scale of 0.5.
			if (imgOpts.width > 0 && imgOpts.height > 0)
			{
				bitmap = com.aspose.gridweb.render.emfplus.BitmapHelper.create(imgOpts.width, imgOpts.height, imgOpts.getPixelFormat());
				scaleFactorX = (float)(imgOpts.width / (insideCopy.width * DateUtil.getDpi()));
				scaleFactorY = (float)(imgOpts.height / (insideCopy.height * DateUtil.getDpi()));
			}
			else
			{
				// Otherwise the size is the page size in inches times the requested resolution,
				// rounded up, so 8.5 inches at 150 dpi gives 1275 pixels.
				bitmap = com.aspose.gridweb.render.emfplus.BitmapHelper.create((int)Math.ceil(insideCopy.width * imgOpts.getHorizontalResolution()), (int)Math.ceil(insideCopy.height * imgOpts.getVerticalResolution()), imgOpts.getPixelFormat());
				// When the new bitmap reports a non-default resolution, scaling is relative to the
				// bitmap's own resolution; otherwise it is relative to the system dpi.
				if (!DateConverter.hasDefaultResolution(bitmap))
				{
					scaleFactorX = imgOpts.getHorizontalResolution() / bitmap.getHorizontalResolution();
					scaleFactorY = imgOpts.getVerticalResolution() / bitmap.getVerticalResolution();
				}
				else
				{
					scaleFactorX = imgOpts.getHorizontalResolution() / DateUtil.getDpi();
					scaleFactorY = imgOpts.getVerticalResolution() / DateUtil.getDpi();
				}
			}
			imgSize[0] = bitmap.getSize().getWidth();
			imgSize[1] = bitmap.getSize().getHeight();
			com.aspose.gridweb.system.core.drawing.RasterGraphics tyRenderer = com.aspose.gridweb.system.core.drawing.RasterGraphics.fromImage(bitmap);
			tyRenderer.setSmoothingMode(2);
			tyRenderer.setTextRenderingHint(imgOpts.textRenderingHint);
			if (imgOpts.isTransparent())
			{
				// Transparent output starts from an empty color, opaque output from white.
				tyRenderer.clear(Color.getEmpty());
			}
			else
			{
				tyRenderer.clear(Color.getWhite());
			}
			// The scale must be set before rendering so page coordinates land on bitmap pixels.
			tyRenderer.scaleTransform(scaleFactorX, scaleFactorY);
			// This path needs writer to be a GraphicsRenderer; any other writer fails the cast.
			com.aspose.gridweb.render.emfplus.GraphicsRenderer emfRender = (com.aspose.gridweb.render.emfplus.GraphicsRenderer)writer;
			emfRender.setDrawOptions(imgOpts.getDrawOptions());
			emfRender.render(insideCopy, tyRenderer);
			// The requested resolution is stamped on the bitmap so a saved file reports it.
			bitmap.setResolution(imgOpts.getHorizontalResolution(), imgOpts.getVerticalResolution());
			emfRender.finish();
			tyRenderer.dispose();
		}
		finally
		{
			// Unlike renderPage, exceptions here are not logged or wrapped, but sheet state is
			// still restored.
			finishOutput(false);
		}
		// A sheet set to print in black and white gets a filtered copy unless monochrome output
		// was already requested or the page keeps its colors; the colored original is disposed.
		if (!(imgOpts.monochrome) && !(insideCopy.keepColor) && insideCopy.sheet.getPageSetup().isBlackAndWhite())
		{
			com.aspose.gridweb.system.util.drawing.PixelGrid bufferedImage = MonochromeFilter.apply(bitmap);
			bitmap.dispose();
			return bufferedImage;
		}
		return bitmap;
	}
	/**
	 Renders all pages to a stream.
	 
	@param canvas
	 Canvas to render pages to.
	 @return Returns true if rendering completed, otherwise false.
	 
	*/
	boolean renderAll(com.aspose.gridweb.system.base.io.Stream canvas, ImageStream imgOpts) throws Exception
	{
		// Whole-document output, so page mode is off, unlike the single-page methods.
		imgOpts.setPageMode(false);
		// With a null format name this is simply the image type from the options.
		ColorSpace imgType = resolveFormat((String)null, imgOpts);
		try
		{
			restoreSheets(imgOpts);
			// TIFF images and save format 21 are written by MultiPageWriter over the whole pages
			// list.
			if (imgType == ColorSpace.tiff() || imgOpts.getSaveFormat() == 21)
			{
				MultiPageWriter sheetParts = new MultiPageWriter();
				sheetParts.writePages(canvas, imgOpts, pages, this);
				return true;
			}
			else if (imgOpts.getSaveFormat() == 20)
			{
				DefaultHints renderOptions = new DefaultHints(imgOpts.isStandardFontUsed() ? context.getSheets().getStandardStyle().getFontName() : null, imgOpts.getSourceName());
				// The renderer receives the first page index in its constructor.
				com.aspose.gridweb.render.emfplus.EmfRenderer emfRender = new com.aspose.gridweb.render.emfplus.EmfRenderer(renderOptions, canvas, imgOpts.getPageIndex());
				emfRender.setDrawOptions(imgOpts.getDrawOptions());
				int lastSheet = -1;
				// The loop starts at page 0 and stops after the end or once i minus the page index
				// reaches the page count, so page index 2 with page count 3 visits pages 0 to 4.
				for (int i = 0; i<pages.size() && (i - imgOpts.getPageIndex())<imgOpts.getPageCount(); i++)
				{
					LineUtils piece = (LineUtils)pages.get(i);
					// A new section starts each time the sheet changes, but not before the first
					// page.
					if (piece.sheet.getIndex() != lastSheet && lastSheet != -1)
					{
						emfRender.newSection();
					}
					if (i % 200 == 0 && i != 0)
					{
						long memory = com.aspose.gridweb.internal.system.GC.getTotalMemory(false);
						// collect garbage once memory has grown by more than 100000000 bytes
						if (memory - memoryLimit > 100000000)
						{
							memoryLimit = memory;
							com.aspose.gridweb.internal.system.GC.collect();
							com.aspose.gridweb.internal.system.GC.waitForPendingFinalizers();
						}
					}
					try
					{
						// A failing page is logged and skipped, and the rest of the document is
						// still rendered.
						emfRender.renderPage(piece);
					}
					catch (Exception ex)
					{
						com.aspose.gridweb.internal.common.DebugLog.log(ex);
					}
					lastSheet = piece.sheet.getIndex();
					// On cancellation it returns false without calling finish on the renderer.
					if (context.renderer.isCanceled())
					{
						return false;
					}
				}
				if (pages.size() == 0)
				{
					// A4 size in points, replaced by the paper size of the first sheet
					double width = 595.2755905511812;
					double height = 841.8897637795276;
					if (context != null && context.getSheets().getCount() > 0)
					{
						PrintSettings ps = context.getSheets().get(0).getPageSetup();
						double[] widthRef = new double[] { width };
						double[] heightRef = new double[] { height };
						// Overwrites the A4 defaults with the first sheet's paper size in inches.
						ZoomHelper.getPaperSizeInches(ps, widthRef, heightRef);
						width = widthRef[0];
						height = heightRef[0];
						// Converts inches to points, 72 per inch.
						width = width * 72;
						height = height * 72;
					}
					emfRender.writeRecord(new com.aspose.gridweb.render.emfplus.BlankPage((float)width,(float)height));
				}
				emfRender.finish();
				canvas.setPosition(0);
				return true;
			}
			else
			{
				// Any other format produces no output and returns false, whether or not a canvas
				// was given.
				if (canvas != null)
				{
					return false;
				}
				return false;
			}
		}
		finally
		{
			finishOutput(false);
		}
	}
	/**
	 * Visible sheets get the full preparation; hidden sheets only get a row cache, so their
	 * sheetSettings entry stays null.
	 */
	private void prepareSheets(ImageStream imageOpts) throws Exception
	{
		context.getContext().setUpdateEnabled(false);
		for (int i = 0; i < sheetBodies.length; i++)
		{
			Worksheet sheet = context.getSheets().get(i);
			if (sheet.isVisible())
			{
				prepareSheet(sheet, imageOpts, false);
			}
			else
			{
				SheetCellData sheetData = sheet.getCells();
				sheetData.getRowManager().createRowCache(0x10);
				sheetBodies[i] = sheetData.getRowManager().rowCache;
			}
		}
		// The document-level flags are saved before the events are suspended, so finishOutput can
		// resume exactly what was suspended here.
		savedCounts[sheetBodies.length] = context.eventHub.getFlags();
		context.eventHub.suspend(EventMask.of(0x1800001, 0), 2);
	}
	/**
	 * Narrows columns and fixes shape resize modes before the row cache, layout and snapshots
	 * below are built and stored in the per-sheet arrays.
	 */
	private void prepareSheet(Worksheet sheet, ImageStream imageOpts, boolean changeOthers) throws Exception
	{
		context.getContext().setUpdateEnabled(false);
		applyScale(sheet, imageOpts);
		saveRowStates(sheet);
		SheetCellData sheetData = sheet.getCells();
		int index = sheet.getIndex();
		// The row cache is kept in sheetBodies so restoreSheets can put it back after finishOutput
		// resets it.
		sheetData.getRowManager().createRowCache(0x11);
		sheetBodies[index] = sheetData.getRowManager().rowCache;
		sheetData.getRowManager().buildLayout(2, true);
		sheetSettings[index] = sheetData.getRowManager().layout;
		// The column snapshot and default-style buffer replace the sheet's own objects;
		// finishOutput's restoreColumns and restoreDefaultStyles put the originals back.
		sheetStates[index] = new ColumnSnapshot(sheetData, 0x3FFF);
		sheetData.columns = sheetStates[index];
		sheetHeaders[index] = new RecordBuffer(sheetData, -1, -1);
		sheetData.defaultStyles = sheetHeaders[index];
		savedCounts[sheetBodies.length] = context.eventHub.getFlags();
		SheetEvents eventHub = sheet.events;
		// The sheet's flags are saved before suspension so the later resume with their complement
		// restores the prior state.
		savedCounts[index] = eventHub.getFlags();
		eventHub.suspend(EventMask.of(0x1000000, 0));
		CellReferenceList notes = sheet.getComments();
		// Comment state is saved only for sheets that have comments; restoreSheets applies it
		// again before output.
		if (notes != null && notes.getCount() > 0)
		{
			sheetAnnotations[index] = new java.util.HashMap();
			notes.saveState();
		}
		// Used by renderSheet: every other sheet has its flags saved and, unless its events are
		// already suspended with 9, gets a row cache only.
		if (changeOthers)
		{
			for (int i = 0; i < sheetBodies.length; i++)
			{
				if (i != index)
				{
					Worksheet tmp = context.getSheets().get(i);
					savedCounts[i] = tmp.events.getFlags();
					if (!tmp.events.isSuspended(9))
					{
						SheetCellData data = context.getSheets().get(i).getCells();
						data.getRowManager().createRowCache(0x10);
						sheetBodies[i] = data.getRowManager().rowCache;
					}
				}
			}
			savedCounts[sheetBodies.length] = context.eventHub.getFlags();
			context.eventHub.suspend(EventMask.of(0x1800001, 0), 2);
		}
	}
	/**
	 * Reinstalls the state that prepareSheets built and finishOutput removed, so pages laid out
	 * earlier can be drawn; each output method pairs it with finishOutput.
	 */
	private void restoreSheets(ImageStream imgOpts) throws Exception
	{
		context.getContext().setUpdateEnabled(false);
		// Scaling and shape modes are reapplied once for each run of consecutive pages from the
		// same sheet.
		if (pages != null && pages.size() > 0)
		{
			int lastIndex = -1;
			for (Object item : pages)
			{
				LineUtils page = (LineUtils)item;
				{
					if (page.sheet != null && page.sheet.getIndex() != lastIndex)
					{
						lastIndex = page.sheet.getIndex();
						applyScale(page.sheet, imgOpts);
						saveRowStates(page.sheet);
					}
				}
			}
		}
		// Row caches go back on every sheet, while layouts, column and style snapshots go back
		// only on sheets that were fully prepared.
		for (int i = 0; i < sheetBodies.length; i++)
		{
			Worksheet sheet = context.getSheets().get(i);
			SheetCellData sheetData = sheet.getCells();
			sheetData.getRowManager().rowCache = sheetBodies[i];
			if (sheetSettings[i] != null)
			{
				sheetData.getRowManager().layout = sheetSettings[i];
				sheetData.columns = sheetStates[i];
				sheetData.defaultStyles = sheetHeaders[i];
			}
			SheetEvents eventHub = sheet.events;
			// Flags are saved again before suspending, overwriting those from preparation.
			savedCounts[i] = eventHub.getFlags();
			eventHub.suspend(EventMask.of(0x1000000, 0));
			CellReferenceList notes = sheet.getComments();
			if (notes != null && notes.getCount() > 0)
			{
				notes.applyState();
			}
		}
		savedCounts[sheetBodies.length] = context.eventHub.getFlags();
		context.eventHub.suspend(EventMask.of(0x1800001, 0), 2);
	}
	/**
	 * Undoes every preparation step: row caches and default layouts are reset, events resumed with
	 * the complement of the saved flags, column widths and shape resize modes restored, and the
	 * update flag handed back.
	 */
	void finishOutput(boolean render)
	{
		for (int i = 0; i < sheetBodies.length; i++)
		{
			Worksheet sheet = context.getSheets().get(i);
			SheetCellData sheetData = sheet.getCells();
			sheetData.getRowManager().initRowCache();
			if (sheetSettings[i] != null)
			{
				sheetData.getRowManager().initDefaultLayout();
				sheetData.restoreColumns();
				sheetData.restoreDefaultStyles();
			}
			sheet.events.resume(~savedCounts[i]);
		}
		// The render flag is true after layout or document output and false after single-page
		// output.
		context.eventHub.resume(~savedCounts[sheetBodies.length], render);

		// Runs over every sheet; restoreScale does nothing for a sheet without recorded widths,
		// and restoreRowStates does nothing for one without recorded modes.
		for (Object item : context.getSheets())
		{
			Worksheet sheet = (Worksheet)item;
			{
				restoreScale(sheet);
				restoreRowStates(sheet);
			}
		}
		context.getContext().setUpdateEnabled(restoreFlag);
	}
	/**
	 * Records each shape's resize mode by position under the sheet index, then sets every shape to
	 * mode 2; with no shapes nothing is recorded.
	 */
	private void saveRowStates(Worksheet sheet)
	{
		ShapeCollection drawings = sheet.getExistingShapes();
		if (drawings != null)
		{
			int[] values = new int[drawings.getCount()];
			savedRowStates.put(sheet.getIndex(), values);
			for (int i = 0; i<drawings.getCount(); i++)
			{
				DrawingShape obj = drawings.getShape(i);
				values[i] = obj.getResizeMode();
				obj.applyResizeMode(2);
			}
		}
	}
	/**
	 * Restores the modes by position, so the shapes must still be in the order they had when
	 * saved; the entry is cleared so a second call does nothing.
	 */
	private void restoreRowStates(Worksheet sheet)
	{
		int[] values = (int[])savedRowStates.get(sheet.getIndex());
		if (values != null)
		{
			for (int i = 0; i<values.length; i++)
			{
				DrawingShape obj = sheet.getShapes().getShape(i);
				obj.applyResizeMode(values[i]);
			}
		}
		savedRowStates.put(sheet.getIndex(), null);
	}
	/**
	 * Column fitting applies only when the page setup fits to width; with options present, none of
	 * the one-page-per-sheet, all-columns-in-one-page or fit-to-desired-size modes may be on, and
	 * null options leave fit-to-width alone to decide.
	 */
	private static boolean canFitPage(PrintSettings ps, ImageStream opts)
	{
		if (!ps.isFitToWidth())
		{
			return false;
		}
		if (opts == null)
		{
			return true;
		}
		return !(opts.isOnePagePerSheet()) && !(opts.isAllColumnsInOnePage()) && !(opts.isFitToDesiredSize());
	}
	private static double computeFitScale(Worksheet sheet, CellArea range) throws Exception
	{
		PrintSettings pageSeting = sheet.getPageSetup();
		double[] defaultSize = ZoomHelper.getDefaultPageSize(sheet);
		// The default page width is scaled by the zoom percentage, so 600 points at zoom 80
		// becomes 480.
		double defWidthInPoint = defaultSize[0] * pageSeting.getZoom() / 100.0d;
		double pageHeaderWidth = 0.0d;
		if (pageSeting.isPrintHeadings())
		{
			// When headings are printed, the header width is measured for the widest row number
			// the range needs (last row plus one).
			pageHeaderWidth = GridRenderHelper.measureRowHeader(range.lastRow + 1, sheet.owner.getDefaultFont()).getWidth();
		}
		double widthInInches = 0.0d;
		double heightInInches = 0.0d;
		double leftMargin = 0.0d;
		double topMargin = 0.0d;
		double[] widthRef = new double[] { widthInInches };
		double[] heightRef = new double[] { heightInInches };
		ZoomHelper.getPaperSizeInches(pageSeting, widthRef, heightRef);
		widthInInches = widthRef[0];
		heightInInches = heightRef[0];
		double[] leftRef = new double[] { leftMargin };
		double[] topRef = new double[] { topMargin };
		// The values returned through the left and top references replace the width and height
		// below.
		ZoomHelper.getPrintableSize(sheet, leftRef, topRef, widthInInches, heightInInches);
		leftMargin = leftRef[0];
		topMargin = topRef[0];
		widthInInches = leftMargin;
		heightInInches = topMargin;
		// Negative values raise code 11 with the sheet's margins in the message.
		if (widthInInches < 0.0d)
		{
			throw new CellOperationException(11, "Invalid left or right margin, Left margin in inch: " + pageSeting.getLeftMarginInch() + ", Right margin in inch: " + pageSeting.getRightMarginInch());
		}
		if (heightInInches < 0.0d)
		{
			throw new CellOperationException(11, "Invalid top or bottom margin, Top margin in inch: " + pageSeting.getTopMarginInch() + ", Bottom margin in inch: " + pageSeting.getBottomMarginInch());
		}
		return (widthInInches / defWidthInPoint - pageHeaderWidth);
	}
	/**
	 * On the first call for a sheet it measures, records and narrows columns; on later calls it
	 * reapplies the saved width to the recorded columns.
	 */
	private void applyScale(Worksheet sheet, ImageStream imgOpts) throws Exception
	{
		SheetCellData sheetData = sheet.getCells();
		java.util.HashMap values = (java.util.HashMap)savedScales.get(sheet.getIndex());
		if (values != null)
		{
			double scaleValue = 0;
			for (Object item : values.keySet())
			{
				Object k = item;
				{
					// Every recorded column gets the same saved width in inches.
					scaleValue = (Double)savedScaleValues.get(sheet.getIndex());
					sheetData.setColumnWidthInchesAt((Integer)k, scaleValue);
				}
			}
		}
		else
		{
			// The map is stored before any early return, so a sheet that is not fitted is not
			// measured again.
			values = new java.util.HashMap();
			savedScales.put(sheet.getIndex(), values);
			if (!canFitPage(sheet.getPageSetup(), imgOpts))
			{
				return;
			}
			ExternalBook readerInfo = sheetData.calculateUsedRange();
			if (readerInfo == null)
			{
				return;
			}
			CellArea range = readerInfo.getRange();
			double scale = PageRenderer.computeFitScale(sheet, range);
			// The fit value is divided by 72 to get inches, so 144 becomes 2 inches.
			scale = scale / 72;
			savedScaleValues.put(sheet.getIndex(), scale);
			for (int i = range.firstColumn; i <= range.lastColumn; i++)
			{
				// Pixel width divided by the system dpi gives inches; at 96 dpi a 288 pixel column
				// is 3 inches, wider than 2, so its 3 is recorded and it is narrowed to 2.
				double width = sheetData.getColumnWidthPixelsAt(i) / (double) DateUtil.getDpi();
				if (width > scale)
				{
					values.put(i, width);
					sheetData.setColumnWidthInchesAt(i, scale);
				}
			}
		}
	}
	/**
	 * Writes the recorded original widths back; the map is kept, so the next applyScale takes the
	 * reapply path.
	 */
	private void restoreScale(Worksheet sheet)
	{
		SheetCellData sheetData = sheet.getCells();
		java.util.HashMap values = (java.util.HashMap)savedScales.get(sheet.getIndex());
		if (values != null && values.size() > 0)
		{
			for (Object item : values.keySet())
			{
				Object k = item;
				{
					sheetData.setColumnWidthInchesAt((Integer)k, (Double)values.get(k));
				}
			}
		}
	}
	/**
	 Lays out the pages of all sheets.
	 
	 @param imageOpts Image render options.
	 */
	void render(ImageStream imageOpts) throws Exception
	{
		// Page numbers start at 1 and run on across sheets, except that a sheet without an
		// automatic first page number restarts at its own first page number.
		sourceName = imageOpts.getSourceName();
		collectLinks();
		new java.util.HashMap();
		pageLayout = context.getDisplayOptions();
		prepareSheets(imageOpts);
		PlanLayout layoutManager = new PlanLayout(context, this, imageOpts);
		layoutManager.writer = writer;
		layoutManager.planAll();
		// One rule table with the workbook's format rules and the format rule provider is shared
		// by all pages.
		PaintList ruleTable = new PaintList();
		ruleTable.addRules(context.getContext().getFormatRules());
		ruleTable.addProvider(new FormatRuleSource(context, true, true, true));
		// The new list replaces any pages from an earlier layout.
		pages = new java.util.ArrayList();
		int prevSheet = -1;
		int pageNo = 1;
		for (int i = 0; i < layoutManager.pagePlans.size(); i++)
		{
			PagePlan rowSet = layoutManager.pagePlans.get(i);
			Worksheet sheet = context.getSheets().get(rowSet.sheetIndex);
			if (sheet.getIndex() != prevSheet && !(sheet.getPageSetup().isAutoFirstPageNumber()))
			{
				pageNo = sheet.getPageSetup().getFirstPageNumber();
			}
			LineUtils renderCmd = new LineUtils(sheet, rowSet, pageNo, layoutManager.pagePlans.size(), layoutManager.pagePlans, imageOpts, this, i, ruleTable);
			pageNo++;
			prevSheet = sheet.getIndex();
			com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pages, renderCmd);
		}
		// Layout state is undone right away; the per-page methods reinstall it through
		// restoreSheets.
		finishOutput(true);
	}
	/**
	 * Same as render but plans only this sheet, while prepareSheet also sets up the other sheets
	 * because changeOthers is true.
	 */
	void renderSheet(Worksheet sheet, ImageStream imageOpts) throws Exception
	{
		sourceName = imageOpts.getSourceName();
		collectLinks();
		new java.util.HashMap();
		pageLayout = context.getDisplayOptions();
		currentSheet = sheet;
		prepareSheet(sheet, imageOpts, true);
		PlanLayout layoutManager = new PlanLayout(context, this, imageOpts);
		layoutManager.writer = writer;
		layoutManager.plan(sheet);
		PaintList ruleTable = new PaintList();
		ruleTable.addRules(context.getContext().getFormatRules());
		ruleTable.addProvider(new FormatRuleSource(context, true, true, true));
		pages = new java.util.ArrayList();
		int prevSheet = -1;
		int pageNo = 1;
		for (int i = 0; i < layoutManager.pagePlans.size(); i++)
		{
			PagePlan rowSet = layoutManager.pagePlans.get(i);
			Worksheet tmp = context.getSheets().get(rowSet.sheetIndex);
			if (tmp.getIndex() != prevSheet && !(tmp.getPageSetup().isAutoFirstPageNumber()))
			{
				pageNo = tmp.getPageSetup().getFirstPageNumber();
			}
			LineUtils renderCmd = new LineUtils(tmp, rowSet, pageNo, layoutManager.pagePlans.size(), layoutManager.pagePlans, imageOpts, this, i, ruleTable);
			pageNo++;
			prevSheet = tmp.getIndex();
			com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pages, renderCmd);
		}
		// With no planned pages, a blank page is added only when blank page output is requested.
		if (layoutManager.pagePlans.size() == 0 && imageOpts.isBlankPageOutput())
		{
			LineUtils page = createEmptyPage();
			com.aspose.gridweb.internal.system.collections.CollectionUtil.add(pages, page);
		}
		finishOutput(true);
	}
	/**
	 * Plain save options are wrapped into RenderSaveOptions before rendering.
	 */
	void renderTo(com.aspose.gridweb.system.base.io.Stream c, SaveOptions overrides) throws Exception
	{
		RenderSaveOptions options = null;
		if (overrides instanceof RenderSaveOptions)
		{
			options = (RenderSaveOptions)overrides;
		}
		else
		{
			options = new RenderSaveOptions(overrides);
		}
		renderWithTarget(c, options);
	}
	void renderWithTarget(com.aspose.gridweb.system.base.io.Stream canvas, RenderSaveOptions options) throws Exception
	{
		try
		{
			outputStream = canvas;
			renderDocument(options);
			// The stream is rewound only when it supports seeking.
			if (outputStream.canSeek())
			{
				outputStream.seek(0, 0);
			}
			pages = null;
		}
		catch (CellOperationException ex2)
		{
			com.aspose.gridweb.internal.common.DebugLog.log(ex2);
			throw ex2;
		}
		catch (Exception ex)
		{
			com.aspose.gridweb.internal.common.DebugLog.log(ex);
			throw new CellOperationException(4, ex.getMessage());
		}
		finally
		{
			// Sheet state is restored even when rendering fails or is cancelled.
			finishOutput(true);
		}
	}
	/**
	 * Rebuilds resolvedLinks from the hyperlinks of visible sheets of type 1, their formula links
	 * in linkGroups and the hyperlinks of their shapes.
	 */
	private void collectLinks()
	{
		// Defined names keyed by full name, handed to resolveLink.
		java.util.HashMap localNames = new java.util.HashMap();
		for (Object item : context.getSheets().getNames())
		{
			DefinedName dn = (DefinedName)item;
			localNames.put(dn.getFullName(), dn);
		}
		resolvedLinks = new java.util.HashMap();
		for (int i = 0; i<context.getSheets().getCount(); i++)
		{
			Worksheet sheet = context.getSheets().get(i);
			if (sheet.getType() == 1 && sheet.isVisible())
			{
				for (int j = 0; j<sheet.getHyperlinks().getCount(); j++)
				{
					resolveLink(localNames, sheet.getHyperlinks().get(j), sheet, false);
				}
				if (linkGroups != null)
				{
					CellReferenceList links = linkGroups[i];
					if (links != null)
					{
						for (int j = 0; j<links.getCount(); j++)
						{
							// Formula links are resolved with mark set, so the cells they cover
							// are added to them.
							resolveLink(localNames, links.get(j), sheet, true);
						}
					}
				}
				if (sheet.getExistingShapes() != null)
				{

					for (Object item : sheet.getShapes())
					{
						DrawingShape dro = (DrawingShape)item;
						{
							CellReference link = dro.getHyperlink();
							if (link != null)
							{
								// Shape hyperlinks pass no sheet, so no cells are walked or added
								// for them.
								resolveLink(localNames, link, null, false);
							}
						}
					}
				}
			}
		}
	}
	private void resolveLink(java.util.HashMap localNames, CellReference link, Worksheet sheet, boolean mark)
	{
		// A link already resolved is skipped, so repeated calls keep the first target.
		if (resolvedLinks.get(link) != null)
		{
			return;
		}
		if (link.getAddress() == null)
		{
			return;
		}
		// Addresses are lowercased, so sheet names and defined names below are matched in lower
		// case.
		String name = link.getAddress().toLowerCase();
		int sheetRef = -1;
		String defname = name;
		int pos = name.indexOf("!");
		// An address of the form sheet!cell first tries a direct cell lookup on the named sheet.
		if (pos > 0)
		{
			String[] pair = com.aspose.gridweb.internal.system.StringHelper.split(name, '!');
			defname = defname.substring(pos + 1);
			String sheetName = pair[0];
			// A quoted sheet name loses its first and last characters, so 'my sheet' becomes my
			// sheet.
			if (sheetName.charAt(0) == '\'')
			{
				sheetName = sheetName.substring(1, 1 + (sheetName.length() - 2));
			}

			Worksheet refSheet = context.getSheets().getByName(sheetName);
			if (refSheet != null)
			{
				sheetRef = refSheet.getIndex();
			}
			// An empty part after the mark or a range containing a colon skips the cell lookup and
			// falls through to the defined-name search.
			if (com.aspose.gridweb.internal.system.StringHelper.isNullOrEmpty(pair[1]) || pair[1].indexOf(":") != -1)
			{
			}

			else
			{
				int row = 0;
				int col = 0;
				if (refSheet != null && RangeChecker.isCellName(pair[1]) && refSheet != null)
				{
					try
					{
						// Dollar signs are removed before parsing, so $b$2 is parsed as b2.
						pair[1] = com.aspose.gridweb.internal.system.StringHelper.replace(pair[1], "$", "");
						int[] tempRef_row = new int[] { row };
						int[] tempRef_col = new int[] { col };
						DateConverter.parseCellName(pair[1], tempRef_row, tempRef_col);
						row = tempRef_row[0];
						col = tempRef_col[0];
						RowCell range = refSheet.getCells().getCell(row, col, false);
						resolvedLinks.put(link, range);
						// With a source sheet, every cell of the link's own area is fetched; with
						// mark set, each one is added to the link.
						if (sheet != null)
						{
							WorksheetCells ctrl = sheet.getCells().getRowManager();
							CellArea area = link.getArea();
							int maxRow = area.lastRow;
							int minCol = area.firstColumn;
							int maxCol = area.lastColumn;
							for (int row2 = area.firstRow; row2 <= maxRow; row2++)
							{
								Row realRw = ctrl.fetchRowWith(row2, false, true, false);
								for (int col2 = minCol; col2 <= maxCol; col2++)
								{
									RowCell cell = realRw.getCell(col2);
									if (mark)
									{
										link.addCell(cell);
									}
								}
							}
						}
						// A resolved cell ends the search; a failure while parsing or fetching is
						// ignored and falls through to the defined-name search.
						return;
					}
					catch (Exception e)
					{
					}
				}
			}
		}
		// Looks up the name part with the sheet index found above, or -1 when there was no sheet
		// part or no such sheet.
		int idx = context.getSheets().getNames().indexOf(defname, sheetRef, true);
		if (idx != -1)
		{
			ExternalBook[] ranges = context.getSheets().getNames().get(idx).getRanges();
			if (ranges == null || ranges.length == 0)
			{
				return;
			}
			// Only the top-left cell of the name's first range becomes the target.
			ExternalBook local = ranges[0];
			int sheetId = local.getWorksheet().getIndex();
			RowCell cell = context.getSheets().get(sheetId).getCells().getCell(local.getRow(), local.getColumn(), false);
			if (resolvedLinks.get(link) == null)
			{
				resolvedLinks.put(link, cell);
			}
		}
	}
	private void renderDocument(RenderSaveOptions opts) throws Exception
	{
		sourceName = opts.getSourceName();
		// When requested, the workbook is recalculated with a callback that collects HYPERLINK
		// results into linkGroups; the calculation flag is turned off for this and set back
		// afterwards.
		if (opts.shouldCalculateHyperlinks())
		{
			linkGroups = new CellReferenceList[sheetBodies.length];
			boolean saveCFlags = context.getContext().calculation.getCalcFlag();
			context.getContext().calculation.setCalcFlag(false);
			StyleOptions ctx = new StyleOptions();
			ctx.enabled = true;
			ctx.handler = new HyperlinkCommandHandler(linkGroups);
			context.calculateWithCallback(ctx);
			context.getContext().calculation.setCalcFlag(saveCFlags);
		}
		exporter = opts.exportSettings;
		DocumentProperties tempVar = context.getPrintSettings();
		exporter.setTitle(tempVar.getTitle());
		exporter.setAuthor(tempVar.getAuthor());
		exporter.setSubject(tempVar.getSubject());
		exporter.setKeywords(tempVar.getKeywords());
		exporter.setCreator(tempVar.getCreator());
		// The option's default font is used only when the context allows overriding it; otherwise
		// the library default is used.
		if (opts.getDefaultFontName() != null && context.canOverrideDefaultFont())
		{
			exporter.setDefaultFontName(opts.getDefaultFontName());
		}
		else
		{
			exporter.setDefaultFontName(com.aspose.gridweb.util.common.FontDefaults.getDefaultFontName());
		}
		// The font map is rebuilt from the workbook's font mappings only when a substitution mode
		// is set.
		if (exporter.getFontSubstitutionMode() != 0 && context.getSheets().getFontMappings() != null)
		{
			exporter.setFontMap(new java.util.HashMap());
			for (Object item : context.getSheets().getFontMappings())
			{
				FontMapping definedStyle = (FontMapping)item;
				{
					exporter.getFontMap().put(definedStyle.getName(), definedStyle.getReplacement());
				}
			}
		}
		pageSink = new PageBuffer();
		ImageStream tempVar2 = opts.imageOptions;
		// The page mode is set on the options' own image options object, which is used below.
		tempVar2.setPageMode(opts.getPageMode());
		ImageStream imageOpts = tempVar2;
		DefaultHints recorderSettings = new DefaultHints(imageOpts.isStandardFontUsed() ? context.getSheets().getStandardStyle().getFontName() : null, imageOpts.getSourceName());
		// The recorder writes into pageSink and starts at the requested page index.
		this.writer = new com.aspose.gridweb.render.emfplus.DocumentRecorder(recorderSettings, this.pageSink, this.exporter, imageOpts.getPageIndex());
		com.aspose.gridweb.render.emfplus.DocumentRecorder recorder = (com.aspose.gridweb.render.emfplus.DocumentRecorder)this.writer;
		this.writer.setDrawOptions(opts.getDrawOptions());
		// Links are collected after the hyperlink calculation so formula links are included.
		collectLinks();
		// calculate the charts of visible sheets before rendering
		for (int i = 0; i < sheetBodies.length; i++)
		{
			Worksheet sheet = context.getSheets().get(i);
			if (sheet.isVisible() && sheet.getCharts() != null && sheet.getCharts().getCount() > 0)
			{
				for (int j = 0; j < sheet.getCharts().getCount(); j++)
				{
					// Only charts not yet calculated are calculated.
					if (sheet.isVisible() && !sheet.getCharts().get(j).calculated)
					{
						sheet.getCharts().get(j).calculate();
					}
				}
			}
		}
		// Sheets are prepared after the charts are calculated and before layout.
		prepareSheets(imageOpts);
		new java.util.HashMap();
		// Registers every bookmark entry in hiddenItems before any page is rendered.
		registerBookmarks(exporter.getBookmark());
		pageLayout = context.getDisplayOptions();
		if (exporter.getStructure() != null)
		{
			exporter.setStructureBuilder(new com.aspose.gridweb.render.emfplus.StructureBuilder(recorder.getPlus(), exporter.getStructure()));
			exporter.getStructureBuilder().build();
		}
		PlanLayout layoutManager = new PlanLayout(context, this, imageOpts);
		layoutManager.writer = writer;
		layoutManager.planAll();
		PaintList ruleTable = new PaintList();
		ruleTable.addRules(context.getContext().getFormatRules());
		ruleTable.addProvider(new FormatRuleSource(context, true, true, true));
		int prevSheet = -1;
		int prevPart = -1;
		int pageNo = 1;
		int count = layoutManager.pagePlans.size();
		PagePlan startRow = null;
		// A start plan is chosen only for a page index between 1 and the plan count minus one.
		if (imageOpts.getPageIndex() > 0 && imageOpts.getPageIndex() < count)
		{
			startRow = layoutManager.pagePlans.get(imageOpts.getPageIndex());
		}
		// The same bound as renderAll: i minus the page index must stay below the page count.
		for (int i = 0; i < count && (i - imageOpts.getPageIndex()) < imageOpts.getPageCount(); i++)
		{
			PagePlan rowSet = layoutManager.pagePlans.get(i);
			// skip pages of sheets before the first requested page unless the plan is unordered
			if (startRow != null)
			{
				if (rowSet.sheetIndex < startRow.sheetIndex && !(layoutManager.unordered))
				{
					continue;
				}
			}
			// The page callback hears only about pages at or after the page index; declining
			// output moves the recorder's start page past this one.
			if (imageOpts.getPageCallback() != null && i >= imageOpts.getPageIndex())
			{
				PageStartArgs args = new PageStartArgs(i, count);
				imageOpts.getPageCallback().onPageStart(args);
				if (!(args.isToOutput()))
				{
					recorder.setStartPage(i + 1);
				}
			}
			// A new section starts when the sheet changes, or within a sheet when both part
			// indexes are known and differ.
			if (rowSet.sheetIndex != prevSheet && prevSheet != -1)
			{
				writer.newSection();
			}
			if (rowSet.sheetIndex == prevSheet && prevPart != -1 && rowSet.partIndex != -1 && rowSet.partIndex != prevPart)
			{
				writer.newSection();
			}
			if (i % 200 == 0 && i != 0)
			{
				long memory = com.aspose.gridweb.internal.system.GC.getTotalMemory(false);
				// collect garbage once memory has grown by more than 100000000 bytes
				if (memory - memoryLimit > 100000000)
				{
					memoryLimit = memory;
					com.aspose.gridweb.internal.system.GC.collect();
					com.aspose.gridweb.internal.system.GC.waitForPendingFinalizers();
				}
			}
			Worksheet sheet = context.getSheets().get(rowSet.sheetIndex);
			if (rowSet.sheetIndex != prevSheet && !(sheet.getPageSetup().isAutoFirstPageNumber()))
			{
				pageNo = sheet.getPageSetup().getFirstPageNumber();
			}
			LineUtils renderCmd = new LineUtils(sheet, rowSet, pageNo, layoutManager.pagePlans.size(), layoutManager.pagePlans, imageOpts, this, i, ruleTable);
			pageNo++;
			// All pages share the same maps, so what they hold is visible to applyHyperlinks after
			// the loop.
			renderCmd.resolvedLinks = resolvedLinks;
			renderCmd.hiddenItems = hiddenItems;
			renderCmd.hyperlinkCells = hyperlinkCells;
			renderCmd.cellRefs = cellRefs;
			renderCmd.styleMap = styleMap;
			// A page is monochrome when its sheet prints in black and white or the options ask for
			// monochrome.
			writer.setMonochrome(sheet.getPageSetup().isBlackAndWhite() || (imageOpts != null && imageOpts.monochrome));
			writer.renderPage(renderCmd);
			prevSheet = rowSet.sheetIndex;
			prevPart = rowSet.partIndex;
			// Each page's buffered output goes to the target right after it is rendered, and the
			// buffer is then flushed.
			pageSink.writeTo(outputStream);
			pageSink.flush();
			// On cancellation the method returns without finishing the writer; renderWithTarget's
			// finally still restores the sheets.
			if (context.renderer.isCanceled())
			{
				return;
			}
			if (imageOpts.getPageCallback() != null && i >= imageOpts.getPageIndex())
			{
				// If the start page is past the page index, it is set back to the page index
				// before the page-end callback.
				if (recorder.getStartPage() > imageOpts.getPageIndex())
				{
					recorder.setStartPage(imageOpts.getPageIndex());
				}
				PageEndArgs args = new PageEndArgs(i, count);
				imageOpts.getPageCallback().onPageEnd(args);
				// The callback can end output early by reporting no more pages.
				if (!(args.hasMorePages()))
				{
					break;
				}
			}
		}
		// An empty layout is an error with code 6 unless blank page output is requested, in which
		// case one blank page is written.
		if (layoutManager.pagePlans.size() == 0)
		{
			if (!imageOpts.isBlankPageOutput())
			{
				throw new CellOperationException(6, "There is nothing to output/print.");
			}
			LineUtils page = createEmptyPage();
			writer.renderPage(page);
		}
		// Links and bookmarks are written only after every page, because their destinations name
		// pages that must already exist.
		applyHyperlinks();
		writeBookmarks();
		writer.finish();
		pageSink.writeTo(outputStream);
		pageSink.close();
		pageSink = null;
		writer = null;
	}
	/**
	 Creates an empty page sized like the paper of the first sheet, or A4 without sheets.
	 
	*/
	private LineUtils createEmptyPage()
	{
		double width = 8.267716535433072;
		double height = 11.692913385826772;
		if (context != null && context.getSheets().getCount() > 0)
		{
			PrintSettings ps = context.getSheets().get(0).getPageSetup();
			double[] widthRef = new double[] { width };
			double[] heightRef = new double[] { height };
			// Replaces the A4 default with the first sheet's paper size in inches.
			ZoomHelper.getPaperSizeInches(ps, widthRef, heightRef);
			width = widthRef[0];
			height = heightRef[0];
		}
		return LineUtils.createEmpty(width, height);
	}
	/**
	 * Works only with a DocumentRecorder writer and at least one recorded hyperlink; each one
	 * becomes a named destination at a point on a page.
	 */
	private void applyHyperlinks()
	{
		if (writer instanceof com.aspose.gridweb.render.emfplus.DocumentRecorder && hyperlinkCells != null && hyperlinkCells.size() > 0)
		{
			com.aspose.gridweb.render.emfplus.EmfPlusRecord emfrd = ((com.aspose.gridweb.render.emfplus.DocumentRecorder)writer).getPlus();
			for (Object item : hyperlinkCells.keySet())
			{
				Object rd = item;
				{

					RowCell cell = (RowCell)hyperlinkCells.get(rd);
					String baseRect = (String)cellRefs.get(cell);
					if (baseRect != null && baseRect.length() > 0)
					{
						// the reference has the form page_x_y
						String[] rectInfo = com.aspose.gridweb.internal.system.StringHelper.split(baseRect, '_');
						// For example 3_72.5_144 gives page 3 and the point (72.5, 144).
						int pageNo = com.aspose.gridweb.internal.util.IntParser.parse(rectInfo[0]);
						float cellX = Float.parseFloat(rectInfo[1]);
						float cellY = Float.parseFloat(rectInfo[2]);
						com.aspose.gridweb.render.emfplus.LinkStyle fontData = (com.aspose.gridweb.render.emfplus.LinkStyle)styleMap.get(rd);
						// Every recorded link region with the same style name as this hyperlink
						// gets the reference string as its target.
						for (Object regionItem : ((com.aspose.gridweb.render.emfplus.DocumentRecorder)writer).getPlus().getLinks().regions)
						{
							com.aspose.gridweb.render.emfplus.StyleRegion region = (com.aspose.gridweb.render.emfplus.StyleRegion)regionItem;
							{
								if (com.aspose.gridweb.internal.system.StringHelper.areEqual(region.getStyleName(), fontData.getStyleName()))
								{
									region.setTarget((String)cellRefs.get(cell));
								}
							}
						}
						fontData.setTarget((String)cellRefs.get(cell));
						// A destination is registered once per style name; a later hyperlink with
						// the same name keeps the first destination.
						if (emfrd.getLinks().destinations.get(fontData.getStyleName()) == null)
						{
							emfrd.getLinks().destinations.put(fontData.getStyleName(), new com.aspose.gridweb.render.emfplus.Destination(pageNo, new com.aspose.gridweb.internal.system.drawing.PointF(cellX, cellY), emfrd.getDocument()));
						}
					}
				}
			}
		}
	}
	private void writeBookmarks()
	{
		if (exporter.getBookmark() == null)
		{
			return;
		}
		// The root entry starts at outline level 0.
		writeBookmarkTree(exporter.getBookmark(), 0);
	}
	/**
	 * Walks the bookmark tree depth-first and adds each entry to hiddenItems; the loop body runs
	 * exactly once.
	 */
	private void registerBookmarks(BookmarkEntry bookmark)
	{
		if (bookmark == null)
		{
			return;
		}
		hiddenItems.put(bookmark, null);
		for (;;)
		{
			if (bookmark != null && bookmark.getChildren() != null && bookmark.getChildren().size() > 0)
			{
				for (Object item : bookmark.getChildren())
				{
					BookmarkEntry chb = (BookmarkEntry)item;
					{
						registerBookmarks(chb);
					}
				}
			}
			break;
		}
	}
	/**
	 * Entries with empty text are not written, and their children go at the entry's own level, so
	 * children of an untitled root at level 0 are written at level 0.
	 */
	private void writeBookmarkTree(BookmarkEntry bookmark, int level)
	{
		if (bookmark != null)
		{
			com.aspose.gridweb.render.emfplus.EmfPlusRecord emfrd;
			com.aspose.gridweb.render.emfplus.Destination destination;
			if (com.aspose.gridweb.internal.system.StringHelper.isNullOrEmpty(bookmark.getText()))
			{
				level--;
			}
			else if (!bookmark.hasDestination())
			{
				// An entry with text but no destination is skipped together with all its children.
				return;
			}
			else
			{
				emfrd = ((com.aspose.gridweb.render.emfplus.DocumentRecorder)writer).getPlus();
				destination = new com.aspose.gridweb.render.emfplus.Destination(bookmark.pageIndex, bookmark.position, emfrd.getDocument());
				if (com.aspose.gridweb.internal.system.StringHelper.isNullOrEmpty(bookmark.getLink()))
				{
					// Without a link the entry points straight at its page and position.
					emfrd.getOutline().addEntry(bookmark.getText(), level, destination, bookmark.isOpen());
				}
				else if (bookmark.hasDestination())
				{
					// With a link the entry uses a link action, and the destination is registered
					// under the link name.
					com.aspose.gridweb.render.emfplus.LinkAction actineForBookmarks = new com.aspose.gridweb.render.emfplus.LinkAction(emfrd.getDocument(), bookmark.getLink());
					emfrd.getOutline().addLinkEntry(bookmark.getText(), level, actineForBookmarks, bookmark.isOpen());
					emfrd.getLinkTable().getDestinations().add(bookmark.getLink(), destination);
				}
			}
			if (bookmark.getChildren() != null && bookmark.getChildren().size() > 0)
			{
				level++;
				for (Object item : bookmark.getChildren())
				{
					BookmarkEntry chb = (BookmarkEntry)item;
					{
						writeBookmarkTree(chb, level);
					}
				}
			}
		}
	}
	/**
	 * The position of each extension is the index switched on in resolveFormat, so the order must
	 * match its cases.
	 */
	private static final com.aspose.gridweb.internal.util.lookup.StringSwitchMap IMAGE_EXTENSIONS = new com.aspose.gridweb.internal.util.lookup.StringSwitchMap(".bmp", ".emf", ".jpg", ".jpeg", ".png", ".gif", ".tif", ".tiff");
	/**
	 * Maps a file name's extension to an image type, for example out.JPEG becomes .jpeg, index 3,
	 * JPEG; a null name or an unknown extension yields the options' image type.
	 */
	private ColorSpace resolveFormat(String format, ImageStream imgOpts) throws Exception
	{
		if (format == null)
		{
			return imgOpts.getImageType();
		}
		format = com.aspose.gridweb.system.base.io.Path.getExtension(format);
		int fmat = IMAGE_EXTENSIONS.indexOf(format.toLowerCase());
		switch (fmat)
		{
			case 0: // Bmp
				return ColorSpace.bmp();
			case 1: // Emf
				return ColorSpace.emf();
			case 2: // Jpg
			case 3: // Jpeg
				return ColorSpace.jpeg();
			case 4: // Png
				return ColorSpace.png();
			case 5: // Gif
				return ColorSpace.gif();
			case 6: // Tif
			case 7: // Tiff
				return ColorSpace.tiff();
			default:
				return imgOpts.getImageType();
		}
	}
	/**
	 Collects the hyperlinks created by HYPERLINK formulas during calculation.
	*/
	private class HyperlinkCommandHandler extends CalculationCallback
	{
		/**
		 * The same array as renderDocument's linkGroups; lists are created here per sheet index
		 * when first needed.
		 */
		private final CellReferenceList[] linkRows;
		HyperlinkCommandHandler(CellReferenceList[] linkRows)
		{
			this.linkRows = linkRows;
		}
		@Override
		public void handle(CalculationData args)
		{
			// only calls of the HYPERLINK function (id 359) are handled
			if (args.getFunction().getId() != 359)
			{
				return;
			}
			// The list for the formula's sheet is created on the first link found there.
			CellReferenceList links = linkRows[args.getWorksheet().getIndex()];
			if (links == null)
			{
				links = new CellReferenceList(args.getWorksheet());
				linkRows[args.getWorksheet().getIndex()] = links;
			}
			String linkRef = null;
			String address = null;
			Object linkObj;
			// The first argument is the link target; reference arguments are replaced by their
			// values, and null becomes an empty string.
			linkObj = args.getParamValue(0);
			if (linkObj instanceof ReferenceValue)
			{
				linkObj = ((ReferenceValue)linkObj).getValue();
			}
			if (linkObj == null)
			{
				linkRef = "";
			}
			else
			{
				linkRef = com.aspose.gridweb.runtime.system.StringConverter.toText(linkObj);
				// An error value in the link is returned as the cell's value and no link is
				// recorded.
				if (ArrayErrorItem.fromText(linkRef) != null)
				{
					args.setCalculatedValue(linkRef);
					return;
				}
			}
			Object addressObj;
			// The second argument, when given, is the display text; otherwise the link target is
			// shown, so with only a first argument of x.htm the cell shows x.htm.
			if (args.getParamCount() > 1)
			{
				addressObj = args.getParamValue(1);
				if (addressObj instanceof ReferenceValue)
				{
					addressObj = ((ReferenceValue)addressObj).getValue();
				}
				if (addressObj == null)
				{
					address = "";
				}
				else
				{
					address = com.aspose.gridweb.runtime.system.StringConverter.toText(addressObj);
					if (ArrayErrorItem.fromText(address) != null)
					{
						args.setCalculatedValue(address);
						return;
					}
				}
			}
			else
			{
				address = linkRef;
			}
			RowCell cell = args.getCell();
			int row = cell.getRow();
			int col = cell.getColumn();
			// The recorded link covers just the formula's own cell.
			CellReference link = new CellReference(links, CellArea.create(row, col, row, col));
			links.add(link);
			link.setAddress(linkRef, true);
			link.setDisplayText(address);
			// The cell's calculated value is the display text.
			args.setCalculatedValue(address);
		}
	}
}
