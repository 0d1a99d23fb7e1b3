/*
 * Lays out a list of styled text runs inside a target rectangle and draws them through an
 * AxisLabelInfo context. The constructor copies each run into a LayoutItem. layout() splits the
 * items on newlines, whitespace and, when a linked format is set, on CJK runs, then measures each
 * item. It flows the items left to right with wrapping in positionItems, shifts lines for
 * horizontal and vertical alignment, fixes baselines in adjustSpacing, and returns the rectangle
 * enclosing the text and whitespace items. render() lays out first unless laidOut is already set,
 * then draws each text item with case and size changes from its style. The items list is edited in
 * place by every pass, so each pass sees the splits and positions left by the earlier ones.
 */
package com.aspose.gridweb;

import java.util.ArrayList;

class LineLayout
{
	/**
	 * Measuring and drawing surface. layout stores it before any measuring, so splitItems and
	 * positionItems only measure once layout has started; render also stores it.
	 */
	private AxisLabelInfo context;
	private boolean rtl = false;		
	/**
	 * Target rectangle: its top-left corner is where positionItems starts the pen, its width is
	 * the wrap limit, and its size is the reference for alignment.
	 */
	private com.aspose.gridweb.internal.system.drawing.RectangleF bounds;
	private Alignment alignment;
	/**
	 * Multipliers applied to every measured item size in splitItems; heightScale also scales
	 * lineHeight and the baseline shifts in adjustSpacing.
	 */
	private float widthScale;
	private float heightScale;
	// Item kinds: 0 = line break, 1 = whitespace, 2 = text
	private ArrayList items;
	private com.aspose.gridweb.internal.system.drawing.TextFont font;
	/**
	 * Height of "A" in the layout font times heightScale; used as the line advance whenever no
	 * item on the current line has recorded a taller height.
	 */
	private float lineHeight;
	private boolean justified = false;
	/**
	 * Set at the end of layout; when true, render skips re-positioning and draws the items where
	 * they already are.
	 */
	private boolean laidOut;
	/**
	 * Set only by render just before it calls layout, so the positionLines pass in positionItems
	 * runs on the render path and not when layout is called directly.
	 */
	private boolean boundsComputed;
	/**
	 * When non-null, splitItems splits CJK characters into their own items and resolveFont tries
	 * this format's font name first for CJK text.
	 */
	LinkedNumberFormat linkedFormat;
	/**
	 * Gates the baseline adjustment of the last line only; earlier lines are adjusted by
	 * adjustSpacing regardless.
	 */
	boolean balanced = true;
	boolean reversed = false;
	/**
	 * Notified with a ProgressEvent each time resolveFont builds a substitute font.
	 */
	ImageOptions listener;
	
	/**
	 * Converts the integer rectangle to a RectangleF with the same values and delegates.
	 */
	public LineLayout(com.aspose.gridweb.internal.system.drawing.Rectangle bounds, Alignment alignment, TextRuns runs, com.aspose.gridweb.internal.system.drawing.TextFont font, boolean justified)
	{
		this(new com.aspose.gridweb.internal.system.drawing.RectangleF(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()), alignment, runs, font, justified);
	}

	/**
	 * Delegates with both scale factors at 1.0, so measured sizes are used unchanged.
	 */
	public LineLayout(com.aspose.gridweb.internal.system.drawing.RectangleF bounds, Alignment alignment, TextRuns runs, com.aspose.gridweb.internal.system.drawing.TextFont font, boolean justified)
	{
		this(bounds, alignment, runs, font, justified, 1.0f, 1.0f);
	}
	
	/**
	 * Nothing is measured here, and sizes and positions stay unset until layout runs.
	 */
	public LineLayout(com.aspose.gridweb.internal.system.drawing.RectangleF bounds, Alignment alignment, TextRuns runs, com.aspose.gridweb.internal.system.drawing.TextFont font, boolean justified, float widthScale, float heightScale)
	{
		laidOut = false;
		boundsComputed = false;
		this.bounds = bounds;
		this.alignment = alignment;
		items = new ArrayList();

		TextRun run;
		for(int i=0; i< runs.getCount(); i++)
		{
			run = runs.get(i);
			// Each LayoutItem takes the run's text, font, color, style and kind as they are.
			com.aspose.gridweb.internal.system.collections.CollectionUtil.add(items, new LayoutItem(run.getText(), run.getFont(), run.getColor(), run.getStyle(), run.getKind()));
		}
		
		// Used only to measure lineHeight; each item keeps and draws with its own run font.
		this.font = font;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		
		this.justified = justified;
	}
	
	/**
	 * Stores context and rtl, splits and measures items, positions them, applies the alignment
	 * passes chosen by alignment, and returns the union rectangle of the placed text and
	 * whitespace items.
	 */
	public com.aspose.gridweb.internal.system.drawing.RectangleF layout(AxisLabelInfo context, boolean rtl) throws Exception
	{
		this.context = context;
		this.rtl = rtl;
		// A zero or negative width or height returns an empty rectangle before anything is
		// measured.
		if( hasSize() == false )
		{
			return com.aspose.gridweb.internal.system.drawing.RectangleF.getEmpty();
		}
		

		// Computed before the empty-list check so that lineHeight is set even when the method
		// returns early.
		lineHeight = this.context.measure("A", this.font).getHeight() * heightScale;

		if( items == null || items.size() <= 0 )
		{
			return com.aspose.gridweb.internal.system.drawing.RectangleF.getEmpty();
		}
				
		com.aspose.gridweb.internal.system.drawing.StringFormat sf = new com.aspose.gridweb.internal.system.drawing.StringFormat();
		sf.setAlignment(alignment.getHorizontal());
		sf.setLineAlignment(alignment.getVertical());

		// Must run before positioning: it fills in each item's size, which every later pass reads.
		splitItems(items);
		// Vertical 0 applies no vertical shift. Horizontal 0 applies no horizontal shift, 1
		// centers each line, and any other value pushes lines to the right edge. adjustSpacing
		// always runs last, because it moves single items vertically while the other passes find
		// lines by comparing Y values.
		if( alignment.getVertical() == 0)
		{
			if( alignment.getHorizontal() == 0)
			{
				positionItems(items);
				adjustSpacing(items);
			}
			else if( alignment.getHorizontal() == 1 )
			{
				positionItems(items);
				alignHorizontal(items, bounds, true);
				adjustSpacing(items);
			}
			else
			{
				positionItems(items);
				alignHorizontal(items, bounds, false);
				adjustSpacing(items);
			}
		}
		else if( alignment.getVertical() == 2 )
		{
			if( alignment.getHorizontal() == 0 )
			{
				positionItems(items);
				alignVerticalBlock(items, false);
				adjustSpacing(items);
			}
			else if( alignment.getHorizontal() == 1 )
			{
				positionItems(items);
				alignHorizontal(items, bounds, true);
				alignVerticalBlock(items, false);
				adjustSpacing(items);
			}
			else
			{
				positionItems(items);
				alignHorizontal(items, bounds, false);
				alignVerticalBlock(items, false);
				adjustSpacing(items);
			}
		}
		else 
		{
			// For this branch, vertical 2 above moves the block to the bottom; any other nonzero
			// value centers it vertically.
			if( alignment.getHorizontal() == 0 )
			{
				positionItems(items);
				alignVerticalBlock(items, true);
				adjustSpacing(items);
			}
			else if( alignment.getHorizontal() == 1 )
			{
				positionItems(items);
				alignHorizontal(items, bounds, true);
				alignVerticalBlock(items, true);
				adjustSpacing(items);
			}
			else
			{
				positionItems(items);
				alignHorizontal(items, bounds, false);
				alignVerticalBlock(items, true);
				adjustSpacing(items);
			}
		}

		// Builds the union of the bounds of whitespace and text items only; line-break items span
		// the full width and would widen the result. With no such items all four stay 0.
		float top = 0;
		float left = 0;
		float right = 0;
		float bottom = 0;
		boolean first = true;
		for (int i = 0; i < items.size(); i++)
		{
			final LayoutItem item = (LayoutItem)items.get(i);
			if (item.kind() == 2 || item.kind() == 1)
			{
				if( first )
				{
					left = item.bounds.getLeft();
					top = item.bounds.getTop();
					right = item.bounds.getRight();
					bottom = item.bounds.getBottom();
					first = false;
				}
				else
				{
					if( item.bounds.getLeft() < left )
					{
						left = item.bounds.getLeft();
					}
					if( item.bounds.getTop() < top )
					{
						top = item.bounds.getTop();
					}
					if( item.bounds.getRight() > right )
					{
						right = item.bounds.getRight();
					}
					if( item.bounds.getBottom() > bottom )
					{
						bottom = item.bounds.getBottom();
					}
				}
			}
		}
		
		// From here on render reuses the positions instead of laying out again.
		laidOut = true;
		
		// Only width and height are passed through MathUtil.roundUp to whole numbers; left and top
		// keep their fractional values.
		int width = MathUtil.roundUp(right - left);
		int height = MathUtil.roundUp(bottom - top);
		return new com.aspose.gridweb.internal.system.drawing.RectangleF(left, top, width, height);
	}

	/**
	 * Draws only text items (kind 2); whitespace and breaks just occupy space.
	 */
	public void render(AxisLabelInfo context, boolean rtl) throws Exception
	{
		this.rtl = rtl;
		LayoutItem item;
		// Runs only when not yet laid out and resets every item to the target's top-left corner
		// before positionItems places it.
		for (int i = 0; !laidOut && i < items.size(); i++)
		{
			item = (LayoutItem)items.get(i);
			item.bounds.setX(bounds.getX());
			item.bounds.setY(bounds.getY());
		}
		
		// After layout this local holds the union rectangle of the placed items rather than the
		// target rectangle.
		com.aspose.gridweb.internal.system.drawing.RectangleF bounds = this.bounds;
		if (laidOut)
		{
			this.context = context;
		}
		else
		{
			boundsComputed = true;
			bounds = layout(context, rtl);
		}
		
		// For justified left-aligned text, shifts each line by the union width minus that line's
		// width, measured against the union rectangle rather than the target.
		if (justified && this.alignment.getHorizontal() == 0)
		{
			alignHorizontal(items, bounds, false);
		}
	
		for (int i=0; i< items.size(); i++)
		{
			item = (LayoutItem)items.get(i);
			if (item.kind() == 2 )
			{

				// Draws with a font able to show the item's text, which may differ from the item's
				// own font.
				com.aspose.gridweb.internal.system.drawing.TextFont f = resolveItemFont(item);

				// Font metrics are in design units; each is scaled to pixels as fontHeight *
				// metric / emHeight. For example, with fontHeight 16, ascent 1854 and em height
				// 2048, ascent = 16*1854/2048 ≈ 14.48.
				float fontHeight = measureHeight(f);
				float ascent = fontHeight * f.getFamily().getCellAscent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
				float descent = fontHeight * f.getFamily().getCellDescent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
				float lineSpacing = fontHeight * f.getFamily().getLineSpacing(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
				float whitespace = lineSpacing - ascent - descent;
		

				// Baseline position: top, less half of the extra line spacing, plus ascent. For
				// example, top 10, lineSpacing 18, fontHeight 16 and ascent 14.5 give 10 - 1 +
				// 14.5 = 23.5; it is used only for baseline offsets.
				float y = item.bounds.getY() - ((lineSpacing - fontHeight) / 2) + ascent;		

				com.aspose.gridweb.internal.system.drawing.StringFormat sf = new com.aspose.gridweb.internal.system.drawing.StringFormat( com.aspose.gridweb.internal.system.drawing.StringFormat.getGenericDefault());

				LayoutUtil style = item.style();
				// Raw style draws the text unchanged, with the resolved font, at the item's
				// top-left.
				if (style.isRaw())
				{
					this.context.draw(item.text(), f, new com.aspose.gridweb.internal.system.drawing.SolidBrush(item.color()), item.bounds.getLocation(), sf);
				}
				else
				{
					String text = item.text();
					// Small caps are drawn simply as upper case, at the same size.
					if (style.isUpperCase() || style.isSmallCaps())
					{
						text = text.toUpperCase();
					}

					float size = item.font().getSize();
					// Size comes from the item's own font, not the resolved one: superscript
					// scales by 1.2 (10 becomes 12) and subscript or small script by 0.7 (10
					// becomes 7).
					if (style.isSuperscript())
					{
						size = size * 1.2f;
					}
					else if (style.isSubscript() || style.isSmallScript())
					{
						size = size * 0.7f;
					}

					// Keeps the resolved family but takes size and style from the item's own font.
					f = new com.aspose.gridweb.internal.system.drawing.TextFont(f.getFamily(), size, item.font().getStyle() );
					com.aspose.gridweb.internal.system.drawing.PointF offset = new com.aspose.gridweb.internal.system.drawing.PointF(item.bounds.getLocation().getX(), item.bounds.getLocation().getY());

					// A baseline offset is a percentage of the unscaled fontHeight, and a positive
					// value raises the text.
					if(style.getBaselineOffset() != 0)
					{
						float scaledFontHeight = measureHeight(f);
						descent = scaledFontHeight * f.getFamily().getCellDescent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
						ascent = scaledFontHeight * f.getFamily().getCellAscent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
						lineSpacing = scaledFontHeight * f.getFamily().getLineSpacing(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
						whitespace = lineSpacing - ascent - descent;

						// New top = baseline - scaled ascent - offset% * fontHeight. For example,
						// 23.5 - 10 - 0.30*16 = 8.7 for an offset of 30.
						offset.setY(y - ascent - (float) (style.getBaselineOffset() / 100.0 * fontHeight));
					}
					
					this.context.draw(text, f, new com.aspose.gridweb.internal.system.drawing.SolidBrush(item.color()), offset, sf);
				}
			}
		}	
	}

	/**
	 * Resolves a font for the item's current text, which may have been shortened by splitting.
	 */
	private com.aspose.gridweb.internal.system.drawing.TextFont resolveItemFont(LayoutItem item) throws Exception {
		return resolveFont(item.text(), item.font());
	}

	/**
	 * Tries, in order: the linked format's font for CJK text; the given font if the factory
	 * reports it supports the text; a DefaultHints substitute; and a fallback family from the
	 * FontFactory.
	 */
	private com.aspose.gridweb.internal.system.drawing.TextFont resolveFont(String runText, com.aspose.gridweb.internal.system.drawing.TextFont resolvedFont) throws Exception {
		// The linked font is used only when a linked format is set, the text has a CJK character
		// and the factory confirms the font supports the text.
		if(hasCatalog() && containsCjk(runText) && FontFactory.getInstance().supports(linkedFormat.getFontName(), resolvedFont.getStyle(), runText)) {
			return (new com.aspose.gridweb.imaging.emfplus.Font(linkedFormat.getFontName(),
	             resolvedFont.getSize(), resolvedFont.getStyle())).asTextFont(true);
		}
		String resolvedName = resolvedFont.getName();
		// When the font's own name is supported, the original font object is returned unchanged
		// and no event fires.
		if((FontFactory.getInstance()).supports(resolvedName, resolvedFont.getStyle(), runText) != true) {
			resolvedName = (new DefaultHints()).substitute(resolvedName, resolvedFont.getStyle(), runText);
			if(resolvedName == null) {
				// Used only when DefaultHints returns null; if no fallback is found either, the
				// name stays null.
				com.aspose.gridweb.imaging.emfplus.EmfPlusFontFamily substitute = FontFactory.getInstance().findFallback(resolvedFont.getStyle(), runText);
				if(substitute != null) {
					resolvedName = substitute.getName();
				}
			}

			// A new font is built with the chosen name and the original size and style.
			resolvedFont = (new com.aspose.gridweb.imaging.emfplus.Font(resolvedName,
	             resolvedFont.getSize(), resolvedFont.getStyle())).asTextFont(true);
			// The event carries code 0 and a description of the substituted font.
			if (listener != null)
			{
				listener.onProgress(new ProgressEvent(0, com.aspose.gridweb.imaging.emfplus.EmfPlusFontHelper.describe(resolvedFont)));
			}
		}
		return resolvedFont;
	}

	/**
	 * Requires strictly positive width and height.
	 */
	private boolean hasSize() {
		if (bounds.getHeight() <= 0 || bounds.getWidth() <= 0 ) {
			return false;
		}
		return true;
	}

	private boolean hasCatalog() {
		return linkedFormat != null;
	}

	/**
	 * Returns at the first matching character; an empty string yields false.
	 */
	static boolean containsCjk(String value) {
		int j = 0;

		for(int charsLength = value.length(); j < charsLength; ++j) {
			if(isCjk(value.charAt(j))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True when the character code lies in any of three inclusive ranges: 11904–40959, 63744–64255
	 * or 65280–65519.
	 */
	static boolean isCjk(char chCode) {
		return chCode >= 11904 && chCode <= 40959 || chCode >= 63744 && chCode <= 64255 || chCode >= 65280 && chCode <= 65519;
	}
	
	/**
	 * Rewrites the item list in three passes (newline split, whitespace split, optional CJK
	 * split), then measures every resulting item.
	 */
	private void splitItems(ArrayList items) throws Exception
	{
		// Pass 1: an item containing newlines becomes text items joined by break items (kind 0).
		// For example, "ab\ncd" becomes "ab", break, "cd".
		com.aspose.gridweb.internal.system.text.regex.Regex r = new com.aspose.gridweb.internal.system.text.regex.Regex("\\n");
		LayoutItem li = null;
		
		for (int i = 0; i < items.size(); i++)
		{
			li = (LayoutItem)items.get(i);
			
			// Items that yield one part are left untouched, whatever their kind.
			String[] parts =  r.split(li.text());
			if (parts.length > 1)			
			{
				
				for (int j = 0; j < parts.length; j++)
				{
					// Empty parts, as between two adjacent newlines, insert no text, so
					// consecutive breaks remain and produce blank lines.
					if (!"".equals(parts[j]))
					{
						items.add(i, new LayoutItem(parts[j],li.font(),li.color(),li.style(), 2));						
						i++;					
					}
					else if ("".equals(parts[j]) && j == parts.length - 1)
					{
						// We got nothing here, don't insert anything just break out.
						break;
					}
					
					// A break goes after every part but the last. Inserting at i and advancing i
					// keeps the original item just after the new ones, so it can be removed at i.
					if (j != parts.length - 1)
					{
						items.add(i, new LayoutItem("",li.font(),li.color(),li.style(), 0));
						i++;
					}
				}

				// Drops the original; i-- lets the loop's increment land on the next unprocessed
				// item.
				items.remove(i);
				i--;
			}
		}
		
		// Pass 2: each run of one or more whitespace characters becomes a whitespace item (kind
		// 1), and the text between runs becomes text items. For example, "to be" becomes "to", "
		// ", "be".
		r = new com.aspose.gridweb.internal.system.text.regex.Regex("(\\s){1,}");		
		com.aspose.gridweb.internal.system.text.regex.MatchCollection matches;

		for (int i = 0; i < items.size(); i++)
		{
			li = (LayoutItem)items.get(i);

			matches = r.match(li.text());
			if (matches.getCount() > 0)
			{
				int startIndex = 0;
				for (int j = 0; j < matches.getCount(); j++)
				{					
					// Only non-empty text before a match is inserted, so leading whitespace
					// creates no empty text item.
					if (matches.get(j).getIndex() > startIndex)
					{
						String val;						
						val = li.text().substring(startIndex, startIndex + (matches.get(j).getIndex() - startIndex));
						items.add(i, new LayoutItem(val, li.font(), li.color(),li.style(),2));
						i++;
					}
					
					items.add(i, new LayoutItem(matches.get(j).getValue(), li.font(), li.color(),li.style(),1));
					i++;
					// startIndex moves past the match; text after the last match is added only if
					// characters remain.
					startIndex = matches.get(j).getIndex() + matches.get(j).getValue().length();
					if (j == matches.getCount() - 1 && startIndex <= li.text().length() - 1)
					{
						String val = li.text().substring(startIndex, startIndex + (li.text().length() - startIndex));
						items.add(i, new LayoutItem(val, li.font(), li.color(), li.style(),2));
						i++;
					}
				}

				// Removes the original item; items with no whitespace match stay as they are.
				items.remove(i);
				i--;
			}
		}

		// Pass 3 runs only with a linked format.
		if(hasCatalog()) {
			splitCjk(items);
		}

		new com.aspose.gridweb.internal.system.drawing.StringFormat().setFormatFlags(2048);

		for (int i = 0; i < items.size(); i++)
		{
			li = (LayoutItem)items.get(i);
			
			// Break items are measured with "A" in their own font so they carry a line height;
			// other items are measured with their resolved font.
			com.aspose.gridweb.internal.system.drawing.SizeF sz = li.kind() == 0 ? MathUtil.measure(context, rtl, "A", li.font()) : MathUtil.measure(context, rtl, li.text(), this.resolveItemFont(li));
			
			// Scaling here means every later pass already works in scaled units.
			sz.setWidth(sz.getWidth()*widthScale);
			sz.setHeight(sz.getHeight()*heightScale);
			
			li.size = sz;
		}

	}

	/**
	 * Cuts each text item into pieces so that every maximal run of CJK characters becomes its own
	 * text item with a font resolved for it, and the non-CJK text between runs becomes separate
	 * items.
	 */
	private void splitCjk(ArrayList items) throws Exception {
		LayoutItem item;
		for(int i = 0; i < items.size(); ++i) {
			item = (LayoutItem)items.get(i);
			// Only non-empty text items are examined; whitespace and breaks pass through.
			if(item.kind() == 2 && item.text() != null && item.text().length() > 0) {
				String run = null;
				boolean split = false;
				boolean previousCjk = false;
				com.aspose.gridweb.internal.system.drawing.TextFont resolvedFont = item.font();
				run = "";

				// For example, "abXY" with X and Y CJK emits "ab" when X is reached, then collects
				// "XY" as one run and emits it.
				for(int j = 0; j < item.text().length(); ++j) {
					char chCode = item.text().charAt(j);
					boolean splitHere = false;
					boolean cjk = false;
					cjk = isCjk(chCode);
					// Pending non-CJK text is flushed as its own item, with a resolved font,
					// before a CJK run starts.
					if(run.length() > 0 && (cjk || previousCjk)) {
						splitHere = true;
						resolvedFont = this.resolveFont(run, item.font());
						LayoutItem layoutItem = new LayoutItem(run, resolvedFont, item.color(), item.style(), 2);
						items.add(i++, layoutItem);
						run = Character.toString(chCode);
					}

					// Collects consecutive CJK characters. On reaching a non-CJK one, j steps back
					// so the outer ++j lands on it.
					if(cjk) {
						run = Character.toString(chCode);
						++j;

						while(j < item.text().length()) {
							char next = item.text().charAt(j);
							if(!isCjk(next)) {
								--j;
								break;
							}

							run = run + next;
							++j;
						}

						resolvedFont = this.resolveFont(run, item.font());
						LayoutItem cjkItem = new LayoutItem(run, resolvedFont, item.color(), item.style(), 2);
						items.add(i++, cjkItem);
						splitHere = true;
						run = "";
					}

					previousCjk = false;
					if(splitHere) {
						split = true;
					} else {
						run = run + chCode;
					}
				}
				// Leftover non-CJK text becomes a trailing item with the item's own font, but only
				// if the item was actually split; an item with no CJK keeps its full text and
				// stays unchanged.
				if(run.length() > 0 && run.length() < item.text().length()) {
					this.resolveFont(run, item.font());
					LayoutItem trailingItem = new LayoutItem(run, item.font(), item.color(), item.style(), 2);
					items.add(i++, trailingItem);
					split = true;
				}

				// Removes the original item, which the inserts pushed to index i.
				if(split) {
					run = "";
					items.remove(i);
					--i;
				}
			}
		}

	}
	
	/**
	 * Returns {head, tail}, where head is the longest prefix whose measured width does not exceed
	 * width. Cuts are per character, not at word boundaries.
	 */
	private String[] splitToWidth(String text, float width, com.aspose.gridweb.internal.system.drawing.TextFont font) throws Exception
	{
		// Null or empty text gives two empty strings.
		if (text == null || text.length() < 1)
		{
			return new String[] {
				"", ""
			};
		}
		String[] result = new String[] { text, "" };
		// A single character is returned whole without measuring, even if it is wider than width.
		if (text.length() == 1)
		{
			return new String[] {
				text, ""
			};
		}
		// Measures growing prefixes. For example, with prefix widths 5, 11 and 17 and width 12,
		// the result is {"ab","c"}.
		for (int i = 1; i <= text.length(); i++)
		{
			String str = text.substring(0, 0 + i);
			com.aspose.gridweb.internal.system.drawing.SizeF sz = MathUtil.measure(context, rtl, str, font);
			// If the first character is already too wide, head is "" and tail is the whole text;
			// if nothing overflows, the result stays {text, ""}.
			if (sz.getWidth() > width)
			{
				result[0] = text.substring(0, 0 + (i - 1));
				result[1] = text.substring(i - 1);
				break;
			}
		}

		return result;
	}
	
	/**
	 * Flows items into lines. offset is the pen position, and leading tracks the tallest item
	 * height on the current line.
	 */
	private void positionItems(ArrayList items) throws Exception
	{ 
		com.aspose.gridweb.internal.system.drawing.PointF offset = bounds.getLocation();
		// The most negative float is a sentinel meaning no height recorded yet; every line advance
		// then falls back to lineHeight or the break height.
		float leading = -3.4028235E+38F;
		LayoutItem linkCurrent;
		LayoutItem linkBefore;
		LayoutItem linkNext;

		int i=0;
		while( i < items.size())
		{
			LayoutItem current = (LayoutItem)items.get(i);
			// Width remaining between the pen and the right edge.
			float x = (bounds.getRight() - offset.getX());
			// A break item gets a full-width rectangle at the current Y with its own measured
			// height, and the pen returns to the left edge.
			if (current.kind() == 0)
			{	
				current.bounds = new com.aspose.gridweb.internal.system.drawing.RectangleF(bounds.getX(), offset.getY(), bounds.getWidth(), current.size.getHeight());
				offset.setX(bounds.getLocation().getX());
				LayoutItem before = null;
				if (i > 0)
				{
					before = (LayoutItem)items.get(i - 1);
				}
				// When the pen is mid-line and the previous item is whitespace, the line advances
				// only if a text item is found scanning back before an item that sits at the left
				// edge. Otherwise the break always advances Y.
				if( x != bounds.getRight() - bounds.getLeft() && before != null && before.kind() == 1 )
				{
					boolean hasCharacters = false;
					for(int j=i - 1; i > 0; j--)
					{
						linkBefore = (LayoutItem)items.get(j);
						if( linkBefore.kind() == 2)
						{
							hasCharacters = true;
							break;
						}
						else if( linkBefore.bounds.getX() == bounds.getX() )
						{
							break;
						}
					}
					if( hasCharacters )
					{
						offset.setY(offset.getY() + (leading == -3.4028235E+38F ? current.size.getHeight() : leading));		
					}
				}
				else
				{				
					offset.setY(offset.getY() + (leading == -3.4028235E+38F ? current.size.getHeight() : leading));
				}
				leading = -3.4028235E+38F;
			}
			else if (current.kind() == 1)
			{				
				// Whitespace that fits is placed and advances the pen horizontally.
				if (current.size.getWidth() <= x)
				{					
					current.bounds.setLocation(offset);
					current.bounds.setSize(current.size);

					offset.setX(offset.getX() + current.size.getWidth());
				}
				else if (x != 0)
				{
					// Whitespace that does not fit is shrunk to the remaining width and ends the
					// line.
					current.size.setWidth(x);
					
					current.bounds.setLocation(offset);
					current.bounds.setSize(current.size);
					
					offset.setX(bounds.getX());
					offset.setY(offset.getY() + (leading == -3.4028235E+38F ? lineHeight : leading));
					leading = -3.4028235E+38F;
				}
				else
				{				
					// With no width left, the whitespace gets zero width and the pen returns to
					// the left edge without advancing Y.
					current.size.setWidth(x);
					current.bounds.setLocation(offset);
					current.bounds.setSize(current.size);
					offset.setX(bounds.getX());
					leading = -3.4028235E+38F;
				}
			}
			else if (current.kind() == 2)
			{
				LayoutItem before = null;
				LayoutItem link = null;
				// Previous and next items
				if (i > 0)
				{
					before = (LayoutItem)items.get(i - 1);
				}
				
				if (i + 1 < items.size())
				{
					link = (LayoutItem)items.get(i + 1);
				}

				// Text after whitespace is treated as the start of a word. Adjacent text items,
				// such as CJK pieces, are summed so the whole word is kept together where it fits.
				if (before != null && before.kind() == 1)
				{
					if (current.size.getWidth() <= x)
					{												
						float ww_ = current.size.getWidth();
						int next = i + 1;
						// Stops summing once the total exceeds the remaining width; next then
						// marks the end of the group that was checked.
						while( next < items.size() && link.kind() == 2 )
						{
							link = (LayoutItem)items.get(next);
							if( link.kind() == 2 )
							{						
								ww_ = ww_ + link.size.getWidth();
								if( ww_ > x )
								{
									break;
								}
								next++;
							}
							else
							{
								break;
							}
						}	

						// The whole group fits, so each item is placed in turn; i-- undoes the
						// overshoot before the loop's own increment.
						if( ww_ < x )
						{	
							while(i < next)
							{
								linkCurrent = (LayoutItem)items.get(i);
								linkCurrent.bounds.setLocation(offset);
								linkCurrent.bounds.setSize(linkCurrent.size);
								if( leading < linkCurrent.size.getHeight() )
								{
									leading = linkCurrent.size.getHeight();
								}
								offset.setX(offset.getX() + linkCurrent.size.getWidth());
								i++;
							}
							i--;
						}		
						else if( Math.abs(ww_ - x) < 0.0001)
						{
							// An exact fit places the group and then ends the line, advancing by
							// the last placed item's height.
							while(i < next)
							{
								link = (LayoutItem)items.get(i);
								link.bounds.setLocation(offset);
								link.bounds.setSize(link.size);
								if( leading < link.size.getHeight() )
								{
									leading = link.size.getHeight();
								}
								offset.setX(offset.getX() + link.size.getWidth());
								i++;
							}	
							i--;											
							offset.setY(offset.getY() + link.size.getHeight());
							leading = -3.4028235E+38F;
						}
						else
						{					
							// The group is too wide. At the left edge it cannot wrap, so items are
							// placed one by one, and the first one that overflows is split.
							if( offset.getX() == bounds.getX() )
							{
								while( i < next )
								{						
									linkNext = (LayoutItem)items.get(i);
									x = x - linkNext.size.getWidth();				
									// The overflowing item is split against the full bounds width.
									// The head is inserted as a new item whose width is the
									// remaining x, and the item keeps the tail, remeasured on the
									// next line.
									if( x < 0 )
									{
										if( offset.getX() != bounds.getX() )
										{
											offset.setX(bounds.getX());
											offset.setY(offset.getY() + (leading == -3.4028235E+38F ? lineHeight : leading));
											leading = -3.4028235E+38F;
											break;
										}

										com.aspose.gridweb.internal.system.drawing.TextFont f = resolveItemFont(linkNext);
										String[] div = splitToWidth(linkNext.text(), bounds.getWidth(), f);
										LayoutItem splitRun = new LayoutItem(div[0],f, linkNext.color(),current.style(),2);
										splitRun.bounds = new com.aspose.gridweb.internal.system.drawing.RectangleF(offset, new com.aspose.gridweb.internal.system.drawing.SizeF(x, linkNext.size.getHeight()));
										splitRun.size = splitRun.bounds.getSize();
										items.add(i,splitRun);	
										linkNext.setText(div[1]);
										linkNext.size = MathUtil.measure(context, rtl, linkNext.text(), f);

										if( leading < linkNext.size.getHeight() )
										{
											leading = linkNext.size.getHeight();
										}
										offset.setX(bounds.getX());
										offset.setY(offset.getY() + (leading == -3.4028235E+38F ? lineHeight : leading));
										leading = -3.4028235E+38F;
									}

									linkNext.bounds.setLocation(offset);
									linkNext.bounds.setSize(linkNext.size);
									if( leading < linkNext.size.getHeight() )
									{
										leading = linkNext.size.getHeight();
									}

									offset.setX( offset.getX() + linkNext.size.getWidth() );
									i++;
								}
								i--;
							}
							else
							{								
								// Mid-line, the pen wraps to a new line and i-- retries the same
								// item there.
								offset.setX(bounds.getX());
								offset.setY(offset.getY() + (leading == -3.4028235E+38F ? lineHeight : leading));
								leading = -3.4028235E+38F;
								i--;
							}							
						}
					}
					else
					{
						// A single text item too wide for the rest of the line wraps first, then
						// is placed, ends the line on an exact fit, or is split.
						offset.setX(bounds.getX());
						offset.setY(offset.getY() + (leading == -3.4028235E+38F ? lineHeight : leading));
						leading = current.size.getHeight();
	
						x = bounds.getRight() - offset.getX();
						if( current.size.getWidth() < x )
						{								
							current.bounds.setLocation(offset);
							current.bounds.setSize(current.size);

							offset.setX( offset.getX() + current.size.getWidth() );
						}
						else if( Math.abs(current.size.getWidth() - x) < 0.0001 )
						{							
							current.bounds.setLocation(offset);
							current.bounds.setSize(current.size);
							offset.setX(bounds.getX());
							offset.setY(offset.getY() + (leading == -3.4028235E+38F ? lineHeight : leading));
							leading = -3.4028235E+38F;
						}
						else
						{					
                            com.aspose.gridweb.internal.system.drawing.TextFont f = resolveItemFont(current);
							String[] div = splitToWidth(current.text(), x, f);
							// At the left edge, a split that leaves one side empty cannot make
							// progress, so the pen only advances a line.
							if( offset.getX() == bounds.getX() && div.length == 2 && ("".equals(div[0]) || "".equals(div[1])))
							{
								offset.setX(bounds.getX());
								offset.setY(offset.getY() + (leading == -3.4028235E+38F ? lineHeight : leading));
								leading = -3.4028235E+38F;
							}
							else
							{								
								// An empty head means nothing fits here; i-- retries the item
								// after the line advance.
								if( "".equals(div[0]) )
								{
									i--;
									if( leading < current.size.getHeight() )
									{
										leading = current.size.getHeight();
									}
								}
								else
								{
									// Inserting the head at i moves the current item to i+1, so
									// the loop's increment moves to the tail, which then starts on
									// the new line.
									LayoutItem splitRun = new LayoutItem(div[0], f, current.color(),current.style(),2);
									splitRun.bounds = new com.aspose.gridweb.internal.system.drawing.RectangleF(offset, new com.aspose.gridweb.internal.system.drawing.SizeF(x, current.size.getHeight()));
									splitRun.size = splitRun.bounds.getSize();
									items.add(i,splitRun);	
									current.setText(div[1]);
									current.size = MathUtil.measure(context, rtl, current.text(), f);

									if( leading < current.size.getHeight() )
									{
										leading = current.size.getHeight();
									}
									offset.setX(bounds.getX());
									offset.setY(offset.getY() + (leading == -3.4028235E+38F ? lineHeight : leading));
									leading = -3.4028235E+38F;
								}
							}
						}
					}
				}
				else
				{										
					// Text that starts a line or follows a break or another text item is placed
					// directly when it fits strictly.
					if( current.size.getWidth() < x )
					{							
						current.bounds.setLocation(offset);
						current.bounds.setSize(current.size);

						if( leading < current.size.getHeight() )
						{
							leading = current.size.getHeight();
						}
						offset.setX(offset.getX() + current.size.getWidth());
					}
					else if( Math.abs(current.size.getWidth() - x) < 0.0001 )
					{						
						// An exact fit ends the line.
						current.bounds.setLocation(offset);
						current.bounds.setSize(current.size);
						if( leading < current.size.getHeight() )
						{
							leading = current.size.getHeight();
						}
						offset.setX(offset.getX() + current.size.getWidth());
						offset.setY(offset.getY() + (leading == -3.4028235E+38F ? lineHeight : leading));
						leading = -3.4028235E+38F;
						// A break right after a line ending this way gets a zero-width rectangle
						// and is skipped, so it does not advance Y a second time.
						if( link != null && link.kind() == 0 )
						{
							link.bounds = new com.aspose.gridweb.internal.system.drawing.RectangleF(bounds.getX(), offset.getY(), 0, lineHeight);							
							offset.setX(bounds.getX());
							i++;
						}
					}
					else
					{
						com.aspose.gridweb.internal.system.drawing.TextFont f = resolveItemFont(current);
						String[] div = splitToWidth(current.text(), x, f);
						// Otherwise the same split rules apply as above, except that here the line
						// always advances after the split.
						if( offset.getX() == bounds.getX() && div.length == 2 && ("".equals(div[0]) || "".equals(div[1])))
						{
							offset.setX(bounds.getX());
							offset.setY(offset.getY() + (leading == -3.4028235E+38F ? lineHeight : leading));
							leading = -3.4028235E+38F;
						}
						else
						{
							if( "".equals(div[0]) )
							{
								i--;
								if( leading < current.size.getHeight() )
								{
									leading = current.size.getHeight();
								}
							}
							else
							{	
								LayoutItem splitRun = new LayoutItem(div[0],current.font(),current.color(),current.style(),2);
								splitRun.bounds = new com.aspose.gridweb.internal.system.drawing.RectangleF(offset, new com.aspose.gridweb.internal.system.drawing.SizeF(x, current.size.getHeight()));
								splitRun.size = splitRun.bounds.getSize();
								items.add(i,splitRun);	
								current.setText(div[1]);
								current.size = MathUtil.measure(context, rtl, current.text(), resolveItemFont(current));

								if( leading < current.size.getHeight() )
								{
									leading = current.size.getHeight();
								}
							}	
							offset.setX(bounds.getX());
							offset.setY(offset.getY() + (leading == -3.4028235E+38F ? lineHeight : leading));
							leading = -3.4028235E+38F;
						}
					}
				}
			}
			i++;
		}

		// Only on the render path; applies the justified reordering per line.
		if( boundsComputed )
		{ 
			positionLines(items);
		}
	}
	
	/**
	 * Groups non-break items into lines by Y, then shifts every item of each line right by (W -
	 * w)/2 when middle is set, or by W - w otherwise, where W is the rectangle width and w is the
	 * line width.
	 */
	private void alignHorizontal(ArrayList items, com.aspose.gridweb.internal.system.drawing.RectangleF bounds, boolean middle)
	{
		int lineStart = 0;
		float lineLoc = Float.MAX_VALUE;
		float x = (float)0;
		LayoutItem current;
		LayoutItem item;
		float nx;
		int i=0;
		while( i < items.size() )
		{
			current = (LayoutItem)items.get(i);
			// Break items neither update lineLoc nor add width, but they are shifted along with
			// their line.
			if( current.kind() != 0 )
			{
				// A larger Y than the previous item means the previous line is complete.
				if( current.bounds.getY() > lineLoc )
				{
					// Trailing whitespace is not counted. For example, "ab"=30 plus a trailing 5
					// gives w=30, so with W=100 the shift is 35 when centered or 70 otherwise.
					for(int j=i-1;j > lineStart;j--)
					{
						item = (LayoutItem)items.get(j);
						if( item.kind() == 2 )
						{
							break;
						}
						else if( item.kind() == 1 )
						{
							x = x - item.size.getWidth();
						}
					}

					nx = 0;
					if( middle )
					{
						nx = (bounds.getWidth() - x)/(float)2;
					}
					else
					{
						nx = bounds.getWidth() - x;
					}

					for(int j=lineStart;j<i;j++)
					{
						item = (LayoutItem)items.get(j);
						item.bounds.setX( item.bounds.getX() + nx );
					}
					x = 0;
					lineStart = i;
				}
				x = x + current.size.getWidth();
				lineLoc = current.bounds.getY();
			}
			i++;
		}

		// The last line is handled after the loop using the same trailing-whitespace rule.
		for(int j = items.size()-1; j > lineStart;j--)
		{
			current = (LayoutItem)items.get(j);
			if( current.kind() == 2 )
			{
				break;
			}
			else if( current.kind() == 1 )
			{
				x = x - current.size.getWidth();
			}
		}

		nx = 0;
		if( middle )
		{
			nx = (bounds.getWidth() - x)/(float)2;
		}
		else
		{
			nx = bounds.getWidth() - x;
		}

		for(int j = lineStart; j < items.size();j++)
		{
			current = (LayoutItem)items.get(j);
			current.bounds.setX( current.bounds.getX() + nx );
		}
	}

	/**
	 * For each line whose text heights differ, moves shorter text items down by the tallest item's
	 * ascent minus their own ascent minus the tallest item's extra line spacing, scaled by
	 * heightScale. This lines up baselines.
	 */
	private void adjustSpacing(ArrayList items) throws Exception
	{
		int lineStart = 0;
		// Items within 1 pixel of the tallest height are left alone.
		float precision = 1;
		float min = Float.MAX_VALUE;
		float max = -3.4028235E+38F;
		LayoutItem maxItem = null;
		float lineLoc = Float.MAX_VALUE;
		LayoutItem current;
		float nx;
		for(int j=0 ; j<items.size() ; j++)
		{
			current = (LayoutItem)items.get(j);
			if( current.kind() == 2 )
			{
				// Lines are detected by a text item's Y exceeding the previous text item's Y;
				// whitespace and breaks are ignored.
				if( current.bounds.getY() > lineLoc )
				{
					if( min != max )
					{
						nx = 0f;
						com.aspose.gridweb.internal.system.drawing.TextFont f = resolveItemFont(maxItem);

						float ascent2 = measureHeight(f) * f.getFamily().getCellAscent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
						float descent2 = measureHeight(f) * f.getFamily().getCellDescent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
						float lineSpacing2 = measureHeight(f) * f.getFamily().getLineSpacing(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
						float whitespace2 = lineSpacing2 - ascent2 - descent2;

						for(int i=lineStart;i<j;i++)
						{
							LayoutItem item = (LayoutItem)items.get(i);
							if( item.kind() == 2 )
							{
								if( item.bounds.getHeight() + precision < max )
								{
									com.aspose.gridweb.internal.system.drawing.TextFont fi = resolveItemFont(item);

									float ascent = measureHeight(fi) * fi.getFamily().getCellAscent(fi.getStyle()) / fi.getFamily().getEmHeight(fi.getStyle());
									float descent = measureHeight(fi) * fi.getFamily().getCellDescent(fi.getStyle()) / fi.getFamily().getEmHeight(fi.getStyle());
									float lineSpacing = measureHeight(fi) * fi.getFamily().getLineSpacing(fi.getStyle()) / fi.getFamily().getEmHeight(fi.getStyle());
									float whitespace = lineSpacing - ascent - descent;

									// For example, a tallest ascent of 20, tallest extra spacing
									// of 2 and an item ascent of 12 give a shift of 6 before
									// scaling.
									nx = (ascent2 - ascent - whitespace2);
									item.bounds.setY(item.bounds.getY() + nx * heightScale);
								}
							}
						}
					}
					lineStart = j;
					min = Float.MAX_VALUE;
					max = -3.4028235E+38F;
				}
				lineLoc = current.bounds.getY();				
				if( current.size.getHeight() < min )
				{
					min = current.size.getHeight();
				}
				if( current.size.getHeight() > max )
				{
					max = current.size.getHeight();
					maxItem = current;
				}
			}
		}
		// The last line has no following line to trigger it, so it is handled here, and only when
		// balanced is true.
		if( min != max && min != Float.MAX_VALUE && max != -3.4028235E+38F && maxItem != null )
		{
			if (balanced)
			{
				com.aspose.gridweb.internal.system.drawing.TextFont f = resolveItemFont(maxItem);

				float ascent2 = measureHeight(f) * f.getFamily().getCellAscent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
				float descent2 = measureHeight(f) * f.getFamily().getCellDescent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
				float lineSpacing2 = measureHeight(f) * f.getFamily().getLineSpacing(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
				float whitespace2 = lineSpacing2 - ascent2 - descent2;
				
				for(int i=lineStart;i<items.size();i++)
				{
					LayoutItem item = (LayoutItem)items.get(i);
					if( item.kind() == 2 )
					{
						if( item.bounds.getHeight() + precision < max )
						{
							com.aspose.gridweb.internal.system.drawing.TextFont fi = resolveItemFont(item);

							float ascent = measureHeight(fi) * fi.getFamily().getCellAscent(fi.getStyle()) / fi.getFamily().getEmHeight(fi.getStyle());
							float descent = measureHeight(fi) * fi.getFamily().getCellDescent(fi.getStyle()) / fi.getFamily().getEmHeight(fi.getStyle());
							float lineSpacing = measureHeight(fi) * fi.getFamily().getLineSpacing(fi.getStyle()) / fi.getFamily().getEmHeight(fi.getStyle());
							float whitespace = lineSpacing - ascent - descent;
							
							nx = (ascent2 - ascent - whitespace2);
							item.bounds.setY(item.bounds.getY() + nx * heightScale);
						}
					}
				}
			}
		}
	}

	/**
	 * Computes the block's total height by walking items backwards, then shifts every item down by
	 * H - total (bottom) or (H - total)/2 (middle), where H is the rectangle height.
	 */
	private void alignVerticalBlock( ArrayList items, boolean middle )
	{
		float max = -3.4028235E+38F;
		float lineLoc = -3.4028235E+38F;
		float y = 0;
		String line = "";

		int start = items.size()-1;
		LayoutItem current;
		int i=start;

		while(i >= 0)
		{
			current = (LayoutItem)items.get(i);
			// At a break, adds the tallest height of the line just after it when that line starts
			// with text, otherwise lineHeight for a blank line.
			if( current.kind() == 0 )
			{	
				// A break at the very end adds nothing.
				if( i < items.size()-1 )
				{
					LayoutItem next = (LayoutItem)items.get(i+1);
					if( next.kind() == 2 )
					{
						y += max;
					}
					else
					{
						y += lineHeight;
					}
				}
				max = -3.4028235E+38F;
				lineLoc = -3.4028235E+38F;
			}
			else if( current.kind() == 1 )
			{	
				
			}
			else if( current.kind() == 2 )
			{
				// Walking backwards, a smaller Y means an earlier line has begun, so the finished
				// line's tallest height is added.
				if( current.bounds.getY() < lineLoc )
				{	
					y += max;
					max = -3.4028235E+38F;
				}		
				lineLoc = current.bounds.getY();			

				if( current.size.getHeight() > max )
				{
					max = current.size.getHeight();
					current.font().getName();
				}
			}
			i--;
		}

		// Adds the first line, which no earlier item closes.
		if( max != -3.4028235E+38F )
		{
			y += max;
		}
		
		// For example, H=100 and a total of 40 give a shift of 30 when middle is set and 60
		// otherwise.
		if( middle )
		{
			LayoutItem firstItem = (LayoutItem)items.get(0);
			LayoutItem lastItem = (LayoutItem)items.get(items.size()-1);
			
			y = (bounds.getHeight() - y)/2;
		}
		else
		{
			y = bounds.getHeight() - y;
		}
		
		// Every item, including breaks and whitespace, moves by the same amount, so line grouping
		// by Y is preserved.
		for(i=items.size()-1;i >= 0;i--)
		{
			current = (LayoutItem)items.get(i);
			current.bounds.setY( current.bounds.getY() + y );
		}	
	}

	/**
	 * Splits items into line ranges, cut where Y increases or at break items (which are excluded
	 * from the ranges), and passes each range to offsetLines.
	 */
	private void positionLines(ArrayList items)
	{
		int lineStart = 0;
		float lineLoc = Float.MAX_VALUE;
		LayoutItem current;
		int i=0;
		while( i < items.size() )
		{
			current = (LayoutItem)items.get(i);
			if( current.kind() != 0 )
			{
				// Ends the range before the item that starts a new visual line.
				if( current.bounds.getY() > lineLoc )
				{
					if( i - 1 >= lineStart )
					{
						offsetLines(items,lineStart,i - 1);
					}
					lineStart = i;
				}
				lineLoc = current.bounds.getY();
			}
			else
			{
				// A break closes the current range, and the next range starts after it.
				if( i - 1 >= lineStart )
				{
					offsetLines(items,lineStart,i - 1);
				}
				lineStart = i + 1;
				lineLoc = current.bounds.getY();
			}
			i++;
		}

		// The final range; it may be empty if the list ends with a break.
		offsetLines(items,lineStart,items.size() - 1);
	}

	/**
	 * Only when justified: re-places a line's items from its last text item back to start, packing
	 * them from the left edge. This reverses their order, so for "a"(5), " "(3), "b"(6) you get b
	 * at 0, the space at 6 and a at 9.
	 */
	private void offsetLines(ArrayList items,int start,int end)
	{
		if (justified)
		{
			float x = bounds.getLeft();
			int lastStart = end;	
			// Skip trailing items that are not text
			while(lastStart >= start && lastStart >= 0)
			{
				// Trailing whitespace and breaks are skipped and keep their X.
				LayoutItem item = (LayoutItem)items.get(lastStart);
				if( item.kind() != 2 )
				{
					lastStart--;
				}
				else
				{
					break;
				}
			}
			// The i < 0 check guards a range whose trailing scan ran past the start.
			for(int i=lastStart;i >= start;i--)
			{
				if( i < 0 )
				{
					break;
				}
				LayoutItem item = (LayoutItem)items.get(i);
				item.bounds.setX(x);
				x = x + item.bounds.getWidth();		
			}
		}
	}
	
	/**
	 * Returns the context's font height rounded up to a whole number, for example 15.2 becomes 16;
	 * the metric calculations above use it as their pixel scale.
	 */
	private float measureHeight(com.aspose.gridweb.internal.system.drawing.TextFont f)
	{
		return (int)Math.ceil( context.getMetrics().getFontHeight(f) );
	}
}
