/*
 * Builds the render layout for one sheet cell, or for the first cell of a merged range, during
 * HTML page layout. The constructor records position, style, note and annotation. layout() then
 * runs a fixed chain: load style, apply conditional formats, attach merge range, compute value,
 * parse a hyperlink formula, add data bars or icons, measure text, attach hyperlinks and drawings.
 * After that, canExpand computes visible spans and overflow, and canJoinWith with the border
 * helpers decides whether neighbouring cells can be rendered together. Much of this reads and
 * changes state shared through PageContext: the pageCells list, image and drawing lists, and the
 * border, image and stream caches.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.system.base.io.MemoryStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * CellLayout represents a cell in the page layout.
 * <p>
 * CellLayout wraps a specific RowCell to be rendered along with the
 * information required to render the cell.
 */
class CellLayout
{
	/**
	 * Source cell; null for a position with no stored cell, in which case value, text measurement
	 * and border padding are skipped.
	 */
	RowCell cell;	
	int row;
	/**
	 * Column index within the sheet; 0 makes isRenderable return true.
	 */
	int col = 0;
	/**
	 * Used as a count of columns: it is added to col for column widths, drawings and the merge end
	 * column.
	 */
	int rowSpan = 1;
	/**
	 * Used as a count of rows: it is added to row for row heights and the merge end row.
	 */
	int colSpan = 1;	
	/**
	 * Both visible spans are reset to the full spans on each canExpand call, then reduced by
	 * hidden columns or rows.
	 */
	int visibleColSpan = 1;
	int visibleRowSpan = 1;
	/**
	 * Number of zero-width columns inside the column span, as counted by canExpand.
	 */
	int emptyRows;

	/**
	 * Cell style index.
	 */
	int styleIndex = -1;

	/**
	 * Cell style.
	 */
	XfStyle style = null;

	/**
	 * Cell drawings.
	 */
	ArrayList drawings = null;

	/**
	 * Cell hyperlink.
	 */
	CellReference hyperlink = null;

	/**
	 * Cell in merge.
	 */
	PageRange merge;
	
	/**
	 * True when collectConditionals found no applied conditional format; border matching then
	 * ignores colour and bypasses the border cache.
	 */
	boolean styleOnly = false;	
	
	/**
	 * Border side picked by border matching, or by the merge edge check in
	 * applyConditionalFormats.
	 */
	BorderSide borderCell = null;
	
	BorderSide bottomBorderCell = null;
	
	/**
	 * Shared page state: sheet, options, caches and the list of page cells this cell walks.
	 */
	private PageContext context = null;

	/**
	 * Cell note.
	 */
	String note = null;
	
	/**
	 * A value of -1 means not measured yet; the first getter call computes and keeps the value, so
	 * it must come after colSpan is final.
	 */
	private double cachedWidth = -1;
	private double cachedInnerWidth = -1;
	/**
	 * Cell the value was read from: the merge's first cell when merged, otherwise cell.
	 * buildHashFill formats from it.
	 */
	private RowCell valueCell;
	/**
	 * Value kind set by computeValue: 0 boolean, 2 error, 3 empty (the default), 4 number, 5 text.
	 */
	int valueType = 3;
		
	ArrayList richFragments;
	/**
	 * Fragments split off past spanWidth by splitFragments, in their original order.
	 */
	ArrayList remainingFragments;
	
	boolean isInMerge()
	{
		// True only for the top-left cell of an attached merge range.
		return merge != null && merge.isFirstCell(row, col);
	}
	
	boolean hasMerge()
	{
		return merge != null;
	}
	
	boolean isMergeHidden()
	{
		// A cell outside any merge, or the first cell of a merge, is hidden only when zero-width
		// columns are hidden and its span is zero wide. Every other merge cell is hidden.
		if(merge == null || merge.isFirstCell(row, col) == true) //merges - first positions
		{
			if(context.sheetState.context.options.getHideColumnsMode() == 1 && spanWidth == 0)
				return true;
			else
				return false;
		}		
		return true;
	}		
	
	/**
	 * Must run after layout(), because applyOverflow needs textWidth and spanWidth. Returns false
	 * when the cell is a non-first merge cell, or when hiding leaves no visible column or row.
	 */
	boolean canExpand(int index) throws Exception
	{
		visibleColSpan = colSpan;		
		visibleRowSpan = rowSpan;		
				
		if (merge != null && merge.isFirstCell(row, col) == false)
		{
			return false;
		}
		
		SheetState sheetState = context.sheetState;
		
		// count the columns of the span that have zero width
		emptyRows = 0;		
		for (int k = 0; k < rowSpan; k++)
		{
			// Example: rowSpan 3 with one zero-width column gives emptyRows 1. With hide-columns
			// mode 1 the visible span becomes 2.
			if (sheetState.getSheet().getCells().columns.getWidth(col + k) == 0)
			    emptyRows++;	
		}				
			
		if (sheetState.context.options.getHideColumnsMode() == 1)		
		{
			visibleRowSpan -= emptyRows;
			
			if (visibleRowSpan <= 0)
			{
				return false;
			}			
		}
		
		if (sheetState.context.options.getHideRowsMode() == 1)
		{
			int width = 0;
			
			// A collapsed row segment counts as one hidden row before the rest of the span is
			// checked.
			if (context.rowSegment != null && context.rowSegment.isCollapsed())
				width = 1;

			if (colSpan - width > 0)
			{							
				// Starts at n = 1, so only rows below the first are tested for zero height.
				for (int n = 1; n < colSpan; n++)
					if (sheetState.getSheet().getCells().getCellCollection().layout.getHeight(row + n) == 0)
					    width++;								
			}			
			
			visibleColSpan -= width;			
			if (visibleColSpan <= 0)
			{
				return false;
			}			
		}	
		
		// A cell taken over by an earlier cell's overflow stays renderable but does not overflow
		// itself.
		if (skipped)
			return true;
		
		applyOverflow(index);
		
		return true;				
	}

	boolean hasValue()
	{
		return !StringHelper.isNullOrEmpty(formattedValue);
	}
	
	//checks whether there is nothing in the source cell
	boolean isEmpty()
	{
		return StringHelper.isNullOrEmpty(formattedValue) &&
			StringHelper.isNullOrEmpty(formula) &&
			merge == null &&
			drawings == null &&
			note == null &&
			hyperlink == null;
	}
	
	String formula;	
	String formattedValue;
	String displayText;
	String overflowText;
	int textWidth;	
	
	String annotation;
	
	int spanWidth;	
	int indent;	
	String address;
	boolean hyperlinked;
	boolean plain;
	boolean conditionalApplied;
	
	int alignOffset;
	
	boolean skipped;
	
	boolean overflows;
	
	/**
	 * Despite the name, measureWidth sums row heights over the row span; one unit is added when
	 * the left or right border has width.
	 */
	double getPaddedWidth()
	{
		if (cachedWidth < 0)
		{			
			cachedWidth = measureWidth();			
			if (cell != null && borderWidth() > 0)
				cachedWidth += 1;
		}
		
		return cachedWidth;
	}
	
	/**
	 * Subtracts the border line widths, converted at 96 via LayoutUtil, from the measured extent.
	 */
	double getInnerWidth()
	{
		if (cachedInnerWidth < 0)
		{
			cachedInnerWidth = measureWidth();			
			if (cell != null)
			{
				int borderWidth = borderWidth();			
				cachedInnerWidth -= LayoutUtil.convertWidth(96, borderWidth);			
			}
		}

		return cachedInnerWidth;
	}

	int getHeight()
	{
		// Covers colSpan rows starting at the page context's first row, not at this cell's row.
		int last = context.firstRow + colSpan -1;		
		return context.sheetState.getSheet().getCells().getCellCollection().layout.getPixelHeight(context.firstRow, last);
	}
	
	boolean hasDrawings()
	{
		return (drawings != null && drawings.size() > 0);
	}
	
	String getRangeAddress()
	{
		if (hasMerge())
		{
			// Example: row 1, col 1, colSpan 2, rowSpan 3 gives an end cell at row 2, column 3.
			String end = DateConverter.getCellName(row + colSpan - 1, col + rowSpan - 1);
			return address + ":" + end;
		}
		
		return address;
	}

	boolean hasMixedFragments()
	{
		// Rich text counts as mixed only when the base font is plain and at least one fragment
		// font is not.
		if (richFragments == null || !style.getFont().isPlain())
			return false;
			
		for (int i = 0; i < richFragments.size(); i++)
		{
			LineText f = (LineText)richFragments.get(i);
			
			if (!f.font.isPlain())
				return true;
		}
		
		return false;
	}
	
	private double measureWidth()
	{			
		int last = context.firstRow + colSpan - 1;			
		return context.sheetState.getSheet().getCells().getCellCollection().layout.getTotalHeight(context.firstRow, last);
	}
	
	private int borderWidth()
	{
		BorderSet borders = style.getBorders();			

		// Border sides 4 and 8 are summed as the cell's horizontal border width.
		int borderLeft = borders.getBorder(4).getLineStyle();			
		int borderRight = borders.getBorder(8).getLineStyle();			

		return LayoutUtil.getLineWidth(borderLeft) + LayoutUtil.getLineWidth(borderRight);
	}
		
	boolean isRenderable()
	{
		// Column 0 and cells with drawings always render; other cells only when colSpan exceeds 1.
		if (col == 0 || drawings != null)
			return true;
		
		if (colSpan <= 1)
			return false;
		
		return true;
	}
	
	boolean hasDecorations()
	{
		if (hyperlink == null &&
			note == null &&
			annotation == null)
			return false;
		
		return true;
	}
	
	boolean isTinyRow()
	{
		// True for a visible row segment whose height is positive and below 10.
		return context.rowSegment != null && 
			context.rowSegment.getHeight() > 0 && 
			!context.rowSegment.isHidden() &&
			context.rowSegment.getHeight() < 10;
	}

	boolean isFillAlignedText()
	{
		// Alignment 8 applies to text values only (valueType 5) that have a source cell.
		return style != null && style.getHorizontalAlignment() == 8 && cell != null && valueType == 5;
	}

	// cached marker for a match that has no border to apply
	private static BorderSide NO_COLOR = new BorderSide(null);
	
	private boolean sameBorderColor(CellLayout next, boolean full)
	{					
		if (styleOnly)
			return isBorderCandidate(next.style, full);
		
		// Identical style indexes always match in the partial check.
		if (styleIndex == next.styleIndex && !full)
			return true;
		
		// Key example: styles 12 and 14 with a full check give "12_14_true". Only successful
		// matches are cached; a failed pair is checked again on every call.
		String key = styleIndex + "_" + next.styleIndex + "_" + full;
		
		HashMap cmap = context.sheetState.context.borderCache;
		BorderSide color = ObjectCast.as(cmap.get(key), BorderSide.class);
		if (color != null)
		{
			if (color != NO_COLOR)
				borderCell = color;

			return true;
		}
		else			
			if (isBorderCandidate(next.style, full))
			{		
				cmap.put(key, (borderCell != null ? borderCell : NO_COLOR));
				return true;
			}
			
		return false;		
	}
	
	private boolean isBorderCandidate(XfStyle next, boolean fullCheck)
	{
		// The partial check first rejects shrink-to-fit, alignment 6, wrapped text unless
		// alignment is 2, and any rotation.
		if (fullCheck == false)
		{
			if (style.isShrinkToFit())
				return false;						

			if (style.getHorizontalAlignment() == 6)
				return false;

			if (style.isWrapText() && style.getHorizontalAlignment() != 2)
				return false;		

			if (style.getRotation() != 0)
				return false;			
		}
		
		BorderComparer b = new BorderComparer(context.sheetState.context.getBorderContext(), style, next);
		
		if (fullCheck && b.matchesFully() == false)
			return false;					
				
		if (b.matchesWidth() == false)
			return false;
		
		// Colour must match only when a conditional format was applied to this cell.
		if (styleOnly == false && b.matchesColor() == false)
			return false;
		
		borderCell = b.getBorder();
		
		return true;
	}

	boolean canJoinWith(CellLayout o)
	{						
		// Booleans (0) and numbers (4) never join, and neither does kind 1.
		switch (valueType)
		{
			case 0:
			case 1:
			case 4:
				return false;
		}				
		
		// Hidden merge cells join only with other hidden merge cells; any other merge blocks
		// joining.
		if (isMergeHidden())
			return o.isMergeHidden();
		else if (o.isMergeHidden())
			return false;
		
		if (hasMerge() || o.hasMerge())
			return false;
		
		// Two empty cells join when empty cells are not kept, both or neither are zero width, and
		// their borders fully match.
		if (isEmpty())
		{
			//blank
			if (!o.isEmpty())
				return false;

			if (context.sheetState.context.options.isKeepEmptyCells())
				return false;
			
			//only one empty
			if ((spanWidth == 0) ^ (o.spanWidth == 0))
				return false;
			
			if (sameBorderColor(o, true))
				return true;					

			return false;
		}

		// A text cell joins only an empty neighbour, and only when its text is at least as wide as
		// its span, overflow mode is not 4, and the partial border check passes.
		if (!o.isEmpty())
			return false;

		if ((spanWidth == 0) && (o.spanWidth != 0))
			return false;
		
		switch (context.sheetState.context.options.getOverflowMode())
		{
			case 4:
				return false;
		}				
					
		if (spanWidth > textWidth)
			return false;
				
		if (valueType != 5)
			return false;						
		
		if (!sameBorderColor(o, false))
			return false;						
			
		return true;
	}	
	
	CellLayout(PageContext pageContext, RowCell cell, int row, int col, int styleIndex, int endCol)
	{
		this.context = pageContext;

		this.cell = cell;
		this.row = row;
		this.col = col;				
		
		Worksheet worksheet = pageContext.sheetState.getSheet();		
		this.style = worksheet.getStyleList().get(styleIndex);
		this.styleIndex = styleIndex;

		// Each note is looked up under "sheetIndex#col#row" and removed from the shared map, so it
		// attaches to one layout only.
		if (pageContext.sheetState.context.notes.size() > 0)
		{			
			String key = worksheet.getIndex() + "#" + col + "#" + row;
			note = (String)pageContext.sheetState.context.notes.get(key);
			
			pageContext.sheetState.context.notes.remove(key);						
		}

		this.address = DateConverter.getCellName(this.row, this.col);
		if (pageContext.sheetState.sheetNameMap != null)
			annotation = (String)pageContext.sheetState.sheetNameMap.get(address);

		// Example: col 2 and endCol 4 give a span of 3 columns; -1 keeps the default of 1.
		if (endCol != -1)
			this.rowSpan = endCol - col + 1;
		
		valueType = 3;
	}

	void layout() throws Exception
	{		
		// Order matters here. Merge spans must be set before computeValue reads spanWidth, formula
		// must exist before parseHyperlink, and spanWidth and inner width must exist before bar or
		// icon images are placed.
		if (styleIndex == -1)
			loadStyle();
		
		HashMap conditionals = collectConditionals();	
		
		if (context.imageList != null)
			applyConditionalFormats();
		
		computeValue();

		if (formula != null)
			parseHyperlink();
		
		if (conditionals != null)
			applyConditionalStyles(conditionals);

		measureText();
		
		if (context.chartList != null)
			findHyperlink();
				
		if (context.drawingList != null)
			addDrawings();
	}

	private void loadStyle()
	{			
		// we check for row properties first and then column properties		
		Row rowProperties = context.rowSegment;		
		// A row style wins over a column default style; a column style of -1 or 15 is ignored.
		if (rowProperties != null && rowProperties.getStyleIndex() != -1)
		{
			styleIndex = rowProperties.getStyleIndex();
			style = rowProperties.getStyle();			
			return;
		}
		
		//check if we have explicit style for column
		SheetState sheetState = context.sheetState;
		Worksheet worksheet = sheetState.getSheet();
		WorksheetState worksheetState = worksheet.getCells();
		
		int colStyle = worksheetState.defaultStyles.getStyleIndex(col);
		if (colStyle != -1 && colStyle != 15)
		{			
			styleIndex = colStyle;			
			style = sheetState.getSheet().fontTable.getStyles().get(styleIndex);				
		}
	}
	
	private HashMap collectConditionals()
	{
		Worksheet worksheet =  context.sheetState.getSheet();
			
		// Without a source cell, the row comes from the row segment when present, and the column
		// from this layout.
		ConditionalFormatData data = new ConditionalFormatData(worksheet.getCells());			
		if (cell != null)			
			data.setCell(cell);			
		else
		{
			if (context.rowSegment != null)
				data.setRow(context.rowSegment.index);
			else
				data.setRow(row);
			
			data.setColumn(col);
		}				

		RowCell.applyConditionalFormatting(data, true);
		
		// The style is replaced by the conditionally formatted style. The returned map holds the
		// bar and icon renderers under "DataBarStyle" and "IconSetStyle".
		style = data.style;
		
		if (!data.applied)
			styleOnly = true;
		
		return data.renderers;
	}
	
	private void applyConditionalStyles(HashMap conditionals) throws Exception
	{
		conditionalApplied = true;
		
		// The rectangle spans spanWidth, with height derived from the inner width; for example, an
		// inner width of 15 gives 15 * 4 / 3 - 2 = 18.
		RectangleF rect = new RectangleF(0f, 1f, spanWidth, (float)(getInnerWidth() * 4 / 3.0 - 2));	
		boolean conditionalPlain = false;		
	
		ChartElementRenderer r = (ChartElementRenderer)conditionals.get("DataBarStyle");
		if (r != null)
		{
			conditionalPlain |= r.isValueHidden();
			addBarOrIcon(rect, r, -2);
		}
		
		r = (ChartElementRenderer)conditionals.get("IconSetStyle");
		if (r != null)
		{
			conditionalPlain |= r.isValueHidden();
			addBarOrIcon(rect, r, -1);
		}
		
		// plain ends false when either renderer hides the cell value.
		plain = !conditionalPlain;
	}
	
	private void addBarOrIcon(RectangleF rect, ChartElementRenderer r, int id) throws Exception
	{
		HtmlSaveContext workbook = context.sheetState.context;
		int alignX = 0;
		int alignY = 0;

		IconSetStyle ics = ObjectCast.as(r, IconSetStyle.class);		
		DataBarRenderer dbs = ObjectCast.as(r, DataBarRenderer.class);						
		String key = null;
		// The default 21 x 21 size is overwritten by renderImage with the rendered size.
		int[] size = new int[] { 21, 21 };	

		if (ics != null)
		{						
			String name = LayoutUtil.getIconName(ics) + ".png";			
			// Icon images are cached by file name in the shared image cache, so each icon is
			// rendered once per save. Data bars are named per cell and rendered every time.
			key = (String)workbook.imageCache.get(name);									
			if (key == null)
			{								
				key = renderImage(ics, rect, name, size);
				if (key != null)
					workbook.imageCache.put(name, key);
			}			
			
			double fontSize = style.getFont().getSize();
			// Icon size follows the font size, with 8 as the minimum, converted to pixels.
			if (fontSize < 8)
				fontSize = 8;
						
			int sizeValue = Units.toPixels(fontSize, Units.getDpi());
			size[0] = size[1] = sizeValue;
		}
		else if (dbs != null)
		{					
			String name = "DataBar_" + RowCell.getCellKey(context.sheetState.getSheet().getSheetId(), row, col) + ".png";					
			key = renderImage(dbs, rect, name, size);
		}		
		
		// Nothing is added when rendering produced no key.
		if (StringHelper.isNullOrEmpty(key))
			return;
		
		int width = size[0];
		int height = size[1];
		
		if (ics != null)
		{
			// Icons are centred vertically; horizontal offset depends on alignment 1 or 8 when
			// plain is set.
			alignY = (int)((getInnerWidth() * 4 / 3.0 - height) / 2);
			if (plain)
			{				
				if (style.getHorizontalAlignment() == 1)
					alignX += (int)((rect.getWidth() - width) / 2.0f);					
				else if (style.getHorizontalAlignment() == 8)
					alignX += (int)(rect.getWidth() - width) - 3;					
			}								
		}
		else
		{
			ArrayList range = computeBarRange(dbs);
			
			if (range != null)
			{
				// With negative values the bar starts at the zero point. Example: max 30, min -10,
				// width 80 gives totalRange 40, negative 10, and alignX 20.
				int totalRange = (Integer)range.get(0) - (Integer)range.get(1);				
				int negative = Math.abs((Integer)range.get(1));
						
				alignX = (int)(negative * rect.getWidth() / totalRange);
			}
			
			// Direction 2 right-aligns the bar within the span.
			if (dbs.settings.getDirection() == 2)
				alignX = spanWidth - width;
		}			 							
		
		ShapeWrapper st = new ShapeWrapper(id, key);		
		st.setRow(row);
		st.setColumn(col);

		st.setLeft(alignX);
		st.setTop(alignY);

		st.setHeight(height);	
		st.setWidth(width);
		// Drawings get id -2 for data bars and -1 for icons.
		st.autoGenerated = true;
				
		if (drawings == null)
			drawings = new ArrayList();
		
		CollectionUtil.add(drawings, st);
	}

	private ArrayList computeBarRange(DataBarRenderer r)
	{
		CellAreaCollection values = r.settings.rule.format.areas;

		int valuesCount = values.getCount();

		WorksheetState worksheet =  r.settings.rule.format.worksheet.getCells();
		ValueBounds bounds = new ValueBounds();
		// Scans every area of the rule to find the value bounds; a range is returned only when
		// some value is negative.
		for (int i = 0 ; i < valuesCount; i++)				
			worksheet.findCell(values.get(i), bounds, false, false);			
		
		if (bounds.minValue < 0)
		{
			ArrayList range = new ArrayList();
			CollectionUtil.add(range, bounds.maxValue);
			CollectionUtil.add(range, bounds.minValue);
			return range;			
		}			
		
		return null;
	}

	private class ValueBounds implements CellVisitor
	{	
	    private final ValueBuffer buffer = new ValueBuffer();
		/**
		 * Both bounds start at 0, so the range always includes zero; values are truncated to int.
		 */
		int maxValue = 0;
		int minValue = 0;

		@Override
		public boolean visit(CellBlock t, int index)
		{
			int value = (int)t.getValue(index, this.buffer, 5).getNumber();

			if (value > maxValue)
				maxValue = value;
			else if (value < minValue)
				minValue = value;

			return false;
		}
	}
	
	private String renderImage(ChartElementRenderer r, RectangleF rect, String name, int[] size) throws Exception
	{
		// The renderer returns a list of stream, width and height; the size array is used as an
		// output parameter.
		ArrayList params = r.render(rect);
		if (params == null)
			return null;
		
		MemoryStream data = (MemoryStream)params.get(0);
		if (data == null)
			return null;
		
		size[0] = (Integer)params.get(1);
		size[1] = (Integer)params.get(2);
		
		// Rewinds the stream before its buffer is used.
		data.seek(0L, 0);
										
		HtmlSaveContext workbook = context.sheetState.context;			
		
		String key;
		
		// When images are embedded, the key is the encoded image bytes; otherwise the bytes are
		// written to a temporary named output stream and the key is its output name.
		if (workbook.options.isEmbedImages())
			key = FloatConverter.encode(data.getBuffer(), 0, (int)data.getLength());		
		else		
		{				
			StreamRef sr = new StreamRef();
			sr.temporary = true;
			sr.name = workbook.resolveName(name); 
			
			workbook.streams.open(sr);
			key = workbook.getOutputName(sr);						
			
			sr.stream.write(data.getBuffer(), 0, (int)data.getLength());
			workbook.streams.close(sr);						
		}
		
		return key;
	}
	
	private void computeValue() throws Exception
	{
		// spanWidth sums column widths across the column span.
		spanWidth = context.sheetState.getColumnsWidth(col, col + rowSpan - 1);
		
		indent = 
			context.unitConverter.getIndent(style);		
		
		// a merged range takes its value from its source cell
		RowCell effectiveCell = cell;
		if(merge != null && merge.first != null)
		{
			effectiveCell = context.sheetState.getSheet().getCells().getCellOrCreate(merge.first.range.firstRow, merge.first.range.firstColumn);
		}
		
		if (effectiveCell == null)
			return;
		
		valueCell = effectiveCell;
		
		// The local valueType is the stored type. Type 5 reads the formula and then uses the inner
		// result type. The field this.valueType holds the layout kind.
		int valueType = effectiveCell.value.type;			
		if (valueType == 5)
		{			
			HtmlSaveContext workbook = context.sheetState.context;
			// The formula is exported only when the option is on, the sheet is not read-only, and
			// it is not hidden by protection flags.
			if (workbook.options.isExportFormulas() && context.sheetState.isReadOnly() == false && !(workbook.options.isHideProtectedFormulas() && effectiveCell.getParent().protection.getFlags() != 0))									
				formula = effectiveCell.getFormula();			
			valueType = ((BinaryValue)effectiveCell.value.data).type;
		}
		
		if (valueType == 0)
		{
			this.valueType = 3;
			return;
		}
		
		// we check for cell type and fill it with #			
		switch (valueType)
		{
			case 1:
			case 6:
				
				this.valueType = 4;
				this.formattedValue = 
					effectiveCell.value.format(true, effectiveCell.owner.getSettings().getCulture().getLocale());

				// Numbers get display text that fits the width, or '#' characters when it does not
				// fit.
				displayText = buildHashFill();
				break;

			case 2:
				this.valueType = 0;
				this.formattedValue = (effectiveCell.getBooleanValue() ? "TRUE" : "FALSE");		
				displayText = this.formattedValue;
				break;						
			
			case 3:
			
				this.valueType = 2;
				this.formattedValue = "#VALUE!";			
				this.displayText = this.formattedValue;
				
				// An actual error on the cell replaces the default "#VALUE!" text with the cell's
				// error text.
				if (effectiveCell.getError() != null)
				{
					this.formattedValue = effectiveCell.value.getErrorText();
					this.displayText = this.formattedValue;
				}
				break;

			default:
			
				this.valueType = 5;				
				this.formattedValue = effectiveCell.getDisplayString();									
				displayText = this.formattedValue;
					
				if (effectiveCell.isRichText())
					richFragments = effectiveCell.getCharacters();				
				
				break;
		}		
	}

	private String buildHashFill() throws Exception
	{
		// Example: spanWidth 60 and indent 4 give 56 required and 54 available. With '#' measuring
		// 7, max is (int)(54 / 7.5) = 7 characters.
		int requiredWidth = spanWidth - indent;			
		int available = requiredWidth - 2;						
		
		String text;			
		if (available > 0)
		{
			PaintList paints = context.sheetState.context.getPaintList();
			FormatSettings header = paints.getSettings();
			header.setWidth(available);
			header.setStyleIndex(styleIndex);
			
			text = RowCell.formatValue(valueCell.value.getRawValue(), paints, style, valueCell.owner, false);								
			
			// a number that does not fit is shown as a row of '#'
			boolean hasDisplayText = (style.getNumberFormat() != 0 || !StringHelper.isNullOrEmpty(style.getCustomFormat()));
			if (hasDisplayText && !style.isShrinkToFit())
			{
				int colWidth = context.unitConverter.measureText(style, text);
				if (colWidth > requiredWidth)
				{
					int max = (int)(available / (context.unitConverter.measureText(style, "#") + 0.5f));
					StringBuilder tmp = new StringBuilder(max + 1);
					for (int i = 0; i < max; i++)
						tmp.append('#');
					
					text = StringConverter.asString(tmp);
				}
			}
		}			
		else 
			text = valueCell.getDisplayString();			
				
		// Rotation 255 stacks the characters vertically.
		if (style.getRotation() == 255)
			text = stackChars(text);
		
		return text;
	}	

	/**
	 * Joins the characters with '\r' between them: "ABC" becomes "A\rB\rC".
	 */
	String stackChars(String text)
	{
		StringBuilder value = new StringBuilder(50);
		for (int i = 0; i < text.length(); i++)
		{
			if (i == text.length() - 1)
				value.append(text.charAt(i));
			else
			    value.append(text.charAt(i)).append("\r");
		}		
		
		text = StringConverter.asString(value);
		
		return text;
	}
	
	void applyOverflow(int index) throws Exception
	{
		// Only text overflows, and only at rotation 0; rotation 255 stacks characters instead, and
		// other rotations return unchanged.
		if (valueType != 5)
			return;
						
		switch (style.getRotation()) 
		{
			case -90:
			case 90:
				return;

			case 255:
				displayText = stackChars(displayText);
				return;

			case 0:
				break;

			default:
				return;
		}
		
		// Nothing happens when the span is zero wide, the text wraps, or the text is narrower than
		// the span.
		if (spanWidth == 0)
			return;
			
		if (style.isWrapText() == true)
			return;
		
		if (spanWidth > textWidth)
			return;

		switch (style.getHorizontalAlignment()) 
		{
			case 1:	
				if (col != context.sheetState.firstColumn && style.getRotation() == 0)
				{
					CellLayout left = (index > 1) ? (CellLayout)context.pageCells.get(index - 1) : null; 						
					if (left != null && left.hasValue() == false)
					{
						// Example: textWidth 120 and spanWidth 60 give an offset of 20.
						alignOffset = (textWidth - spanWidth) / 2 - 10;															
						return;
					}
				}
				break;
				
			case 8:				
				{
					// With alignment 8, overflow is flagged when there is no previous cell or the
					// previous cell has a value.
					CellLayout first = (index > 0) ? (CellLayout)context.pageCells.get(index - 1) : null;				
										
					if (first == null || first.hasValue() == true)
					{
						overflows = true;
						return;
					}
					
					break;
				}				
		}		

		switch (context.sheetState.context.options.getOverflowMode()) 
		{
			case 2:
				return;
			
			case 3:
				
				// following cells are taken over until the text fits
				int width = spanWidth;
				
				// Mode 3 marks following cells as skipped until the accumulated width reaches
				// textWidth. With hide-columns mode 1, zero-width cells are removed from
				// pageCells; i-- keeps the loop index valid after each removal.
				for (int i = index + 1; i < context.pageCells.size(); i++)
				{
					CellLayout next = (CellLayout)context.pageCells.get(i);									

					if ((next.spanWidth == 0) && (context.sheetState.context.options.getHideColumnsMode() == 1))					
						context.pageCells.remove(i--);
					else
					{
						next.skipped = true;

						width += next.spanWidth;
						if (width >= textWidth)
							return;
					}
				}
				
				return;

			default:									
						
				overflows = true;
				
				if (richFragments != null)
					splitFragments();
				else
				{
					// Other modes split the text at spanWidth into a visible part and the overflow
					// remainder.
					String[] chunks = context.unitConverter.split(style.getFontInfo(), displayText, spanWidth);
					if (chunks != null)
					{
						displayText = chunks[0];
						overflowText = chunks[1];
					}
				}
				return;			
		}				
	}
	
	boolean needsOverflow() throws Exception
	{
		// Also true when the span is narrower than one "1" character.
		return overflows || spanWidth < context.sheetState.context.getMeasurer().measureText(style, "1");
	}
	
	/**
	 * Uses the widths stored on each fragment. Example: widths 30, 40, 20 and span 50. The second
	 * fragment crosses at offset 20; its tail and the third fragment move to remainingFragments.
	 */
	private void splitFragments() throws Exception
	{
		int measuredWidth = 0;
		UnitConverter converter = context.unitConverter;
		
		for (int i = 0; i < richFragments.size(); i++)
		{
			LineText f = (LineText)richFragments.get(i);			
			
			measuredWidth += f.width;			
			if (measuredWidth <= spanWidth)
				continue;
			
			//fragment is overflowing
			int offset = spanWidth - (measuredWidth - f.width); 			
			
			remainingFragments = new ArrayList();
			
			// A zero offset moves the whole crossing fragment. Otherwise the fragment is split,
			// and i++ skips past the kept head before the rest are moved.
			if (offset > 0)
			{										
				String[] chunks = converter.split(style.getFontInfo(), f.text, offset);
				
				String first = f.text;
				String remaining = null;
				if (chunks != null)
				{
					first = chunks[0];
					remaining = chunks[1];
				}
				f.text = first;
				
				LineText copy = new LineText();
				copy.text = remaining;
				copy.font = f.font;
				
				CollectionUtil.add(remainingFragments, copy);

				i++;
			}
			else
			{					
				CollectionUtil.add(remainingFragments, f);									
				richFragments.remove(i);
			}
			
			while (i < richFragments.size())
			{
				CollectionUtil.add(remainingFragments, richFragments.get(i));
				richFragments.remove(i);
			}
			
			return;
		}		
	}

	private void measureText() throws Exception
	{											
		// Only text cells with a source cell and no shrink-to-fit are measured.
		if (cell == null)
			return;
		
		if (valueType != 5)
			return;

		if (style.isShrinkToFit() == true)
			return; 	

		UnitConverter converter = context.unitConverter;

		//formatted text
		if (cell.isRichText())
		{
			// Each run's width is stored on the run and added to textWidth.
			ArrayList runs = cell.getCharacters();						
			for (int i = 0; i < runs.size(); i++)
			{
				LineText text = (LineText)runs.get(i);
				text.width = converter.measureRun(text.font, text.text);
				textWidth += text.width;
			}								
		}
		else if (!StringHelper.isNullOrEmpty(displayText))
		{			
			// For multi-line text, textWidth is the widest line.
			if (displayText.indexOf("\n") != -1)
			{
				String[] lines = StringHelper.split(displayText, '\n');
			
				for (int i = 0; i < lines.length; i++)
				{					
					int lineWidth =	converter.measureText(style, lines[i]);

					if (lineWidth > textWidth)
						textWidth = lineWidth;
				}
			}
			else
			{
				textWidth = converter.measureText(style, displayText);
			}
		}				
	}
	
	private void applyConditionalFormats()
	{
		// The loop stops at the first range starting right of this column and drops ranges that
		// end left of it, so ranges are expected in column order.
		ArrayList overlaps = context.imageList;
		Worksheet worksheet = context.sheetState.getSheet();
						
		for (int i = 0; i < overlaps.size(); i++)
		{
			PageRange r = (PageRange)overlaps.get(i);
			CellArea rr = r.range;
					
			if (col < rr.firstColumn) //cell is before this range
				break;
			
			if (col > rr.lastColumn) //need to remove this overlap
			{
				overlaps.remove(i--);
				continue;
			}
			
			// The first overlapping range becomes this cell's merge and is removed from the list
			// afterwards, so it attaches to one layout only.
			this.merge = r;			
			this.rowSpan = rr.lastColumn - rr.firstColumn + 1;

			boolean enabled = isInMerge();

			if (enabled)
			{						
				this.colSpan = rr.lastRow - rr.firstRow + 1;			
				this.rowSpan = rr.lastColumn - rr.firstColumn + 1;			
				
				WorksheetState worksheetState = worksheet.getCells();
				BorderSide top = null;
				
				int pageRow = context.pageIndex;
				
				// Every row of the range's last column needs a coloured side-2 border for top to
				// be kept; the first row's side is used.
				for (int index = rr.firstRow; index <= rr.lastRow; index++)
				{						
					XfStyle style;
					
					if (index == row && rr.lastColumn == col)
						style = this.style;
					else
					{
						// When the row is not on the current segment, it is looked up from
						// pageRow, which advances as rows are found.
						Row rowProperties = (index == row ) ? context.rowSegment : context.findRow(pageRow, index);
						if (index != row && rowProperties != null && pageRow != -1)
							pageRow++;
						style = worksheetState.getBorderStyleFor(rowProperties, index, rr.lastColumn, false);
					}
										
					if (hasFillColor(style, 2) == false)
					{
						top = null;
						break;
					}
					
					if (top == null)
						top = style.getBorders().getBorder(2);									
				}			
				
				BorderSide bottom = null;							
				Row bottomRow = rr.lastRow == rr.firstRow ? context.rowSegment : context.findRow(pageRow, rr.lastRow);								
				
				Row nextBottomRow = null;
				boolean firstBottom = true;
				// Walks columns right to left along the last row. Side 8 sets bottom; a cell
				// without it ends the walk unless the row below has a coloured side-4 border
				// there.
				for (int index = rr.lastColumn; index >= rr.firstColumn; index--)
				{
					XfStyle style = null;
					if (index == col && rr.lastRow == row)
						style = this.style;
					else
						style = worksheetState.getBorderStyleFor(bottomRow, rr.lastRow, index, false);  
								
					if (hasFillColor(style, 8))
					{
						if (bottom == null)
							bottom = style.getBorders().getBorder(8);											
					}
					else
					{
						if (bottom == null)
							break;		
						
						if (firstBottom)
						{
							nextBottomRow = context.findRow(pageRow, rr.lastRow + 1);
							firstBottom = false;
						}

						style = worksheetState.getBorderStyleFor(nextBottomRow, rr.lastRow + 1, index, false);
						if (hasFillColor(style, 4) == false)
							break;					
					}
				}				
				
				if (top != null && top.getLineStyle() != 0)
				{
					//do we have a border that matches with it?
					BorderSide border = (this.style.getBordersOrNull() == null) ? null : this.style.getBorders().getBorder(2);

					// The merge border is used only when this cell's own side differs from it.
					if (border == null || border != top && !border.equals(top))
					{							
						borderCell = top;
					}					
				}
				
				if (bottom != null && bottom.getLineStyle() != 0)
				{
					//do we have a border that matches with it?
					BorderSide border = (this.style.getBordersOrNull() == null) ? null : this.style.getBorders().getBorder(8);

					if (border == null || border != bottom && !border.equals(bottom))
					{							
						bottomBorderCell = bottom;
					}					
				}
			}		
			
			overlaps.remove(i--);
			break;
		}			
	}
	
	private static boolean hasFillColor(XfStyle st, int border)
	{
		BorderSet set = st.getBordersOrNull();		
		if (set == null)
			return false;
		
		BorderSide line = set.getBorder(border);		
		// True only for a drawn line whose RGB colour, ignoring alpha, is not white.
		if (line.getLineStyle() == 0 || (line.getColor().toArgb() & 0xFFFFFF) == 0xFFFFFF)
			return false;
		
		return true;
	}
			
	int resolveStyleIndex(boolean forceWhite)
	{
		// Style indexes -1 and 15 are returned unchanged.
		if (styleIndex == -1 || styleIndex == 15)
			return styleIndex;
		
		int newIndex = this.styleIndex;
		
		FontTable table = context.sheetState.getSheet().fontTable;
		StyleTable stylesets = table.getStyles();
		XfStyle changedStyle = null;	
		
		// Each change edits a copy of the style; the copy is added to the style table and its
		// index is returned.
		if (forceWhite && style.hasShading())
		{
			if (changedStyle == null)
			{	
				changedStyle = new XfStyle(table);
				changedStyle.copyFrom(style);
			}

			changedStyle.setPattern(0);
			changedStyle.setColor(Color.getWhite());
		}
		
		if (style.getRotation() == 90 && style.isWrapText())
		{
			if (changedStyle == null)
			{	
				changedStyle = new XfStyle(table);
				changedStyle.copyFrom(style);
			}
			
			// For 90 degree wrapped text, vertical alignment 0 becomes 7, 9 becomes 8, and
			// horizontal alignment becomes 0.
			if (style.getVerticalAlignment() == 0)
				changedStyle.setVerticalAlignment(0x7);
			else if (style.getVerticalAlignment() == 0x09)
				changedStyle.setVerticalAlignment(0x8);

			changedStyle.setHorizontalAlignment(0);								
		}								
		
		if (changedStyle != null)
			newIndex = stylesets.add(changedStyle);
		
		return newIndex;
	}
			
	void addDrawings()
	{		
		ArrayList sts = context.drawingList;
		
		for (int i = 0; i < sts.size(); i++)
		{
			ShapeWrapper shape = (ShapeWrapper)sts.get(i);
						
			// Shapes whose column lies in [col, col + rowSpan) move from the shared list to this
			// cell, so each shape attaches once.
			if (shape.getColumn() < col || 
				shape.getColumn() >= col + rowSpan)
				continue;				
			
			if (drawings == null)
				drawings = new ArrayList();

			CollectionUtil.add(drawings, shape);
			sts.remove(i--);
		}				
	}
	
	void parseHyperlink()
	{
		final String HYPERLINK = "=HYPERLINK(";		
				
		String formulaText = this.formula;
		
		if (formulaText.startsWith(HYPERLINK) == false)
			return;
		
		int pos = formulaText.indexOf(')');
		// Takes the text between "=HYPERLINK(" and the first ')', then splits it on commas.
		String chunk = formulaText.substring(HYPERLINK.length(), HYPERLINK.length() + (pos - HYPERLINK.length()));			
				
		String[] tokens = StringHelper.split(chunk, ',');
		
		hyperlink =	new CellReference();			

		// A cell reference is replaced by that cell's string value. A literal has its first and
		// last characters removed, so "page" becomes page.
		if (LayoutUtil.isReference(tokens[0]) == true)
		{
			String resolved = resolveReference(tokens[0]);
			if (resolved == null)
			{
				hyperlink = null;
				return;
			}			
			
			hyperlink.address = resolved.trim();
		}			
		else
			hyperlink.address = tokens[0].substring(1, 1 + (tokens[0].length() - 2));
		
		// A second argument, when present, becomes the display text.
		if (tokens.length > 1)
		{
			if (LayoutUtil.isReference(tokens[1]) == true)
			{
				String resolved = resolveReference(tokens[1]);
				if (resolved == null)
				{
					hyperlink = null;
					return;
				}			
				
				hyperlink.setDisplayText(resolved);
			}				
			else
				hyperlink.setDisplayText(tokens[1].substring(1, 1 + (tokens[1].length() - 2)));
		}				
	}

	private String resolveReference(String reference)
	{
		int[] tmpRow = new int[1];
		int[] tmpCol = new int[1];
		
		// Parses the reference into row and column through the one-element output arrays.
		DateConverter.parseCellName(reference, tmpRow, tmpCol);
		
		int row = tmpRow[0];
		int col = tmpCol[0];
		
		RowCell refCell = context.sheetState.getSheet().getCells().getCellOrCreate(row, col);
		if (refCell == null)
			return null;
		
		return refCell.getStringValue();
	}
	
	void findHyperlink()
	{
		ArrayList links = context.chartList;
		// Ranges ending before this column are dropped; among the remaining ones, the last
		// covering the column becomes the hyperlink.
		for (int i = 0; i < links.size(); i++)
		{
			CellReference r = (CellReference)links.get(i);
			CellArea rr = r.getRange();
					
			if (col < rr.firstColumn) //cell is before this link
				break;
							
			if (col > rr.lastColumn) //need to remove this overlap
			{
				links.remove(i--);
				continue;
			}
			
			this.hyperlink = r;
		}
		
		if (links.size() == 0)
			links = null;
		
		// hyperlinked is set only when the font is not already underlined.
		if (hyperlink != null && style != null && style.getFontInfo() != null && style.getFont().getUnderline() == 0)
			hyperlinked = true;
	}	
}
