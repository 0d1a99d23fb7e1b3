/*
 * Holds the formatting state of either a container of cells (a HyperlinkTarget owner) or a single
 * cell (a ChartPointFormat owner), plus the text, display format, fonts and label geometry used
 * when that element is drawn. Setters on a container-owned style push the same value down to each
 * of its cells that already has a style; getters on a cell-owned style fall back to the parent
 * container's style while the cell has not been changed itself. Two shared switches drive that
 * fallback: the modified field for the boolean effects, and the flags byte (bit 0x01 for number
 * format and display text, bit 0x02 for alignment and indent text). The constructor fixes the
 * owner and seeds the alignment and inset defaults from the owner and renderer types.
 */
package com.aspose.gridweb;

import java.util.ArrayList;

import com.aspose.gridweb.common.units.UnitFormatter;
import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.util.lookup.StringSwitchMap;

/**
 * Cell-owned styles read the parent container's style through getOwner().getParent().getStyle().
 * Container-owned styles iterate their cells and only touch those whose getStyleIfCreated() is
 * non-null, so cells without a style are never given one by propagation.
 */
public class CellStyle extends TextFrameBase
{
	/**
	 * Final and set only by the constructor; its runtime type decides between fallback (cell) and
	 * propagation (container). When it is neither kind, getCellType reports 14 and no fallback or
	 * propagation happens.
	 */
	private final Object owner;
	/**
	 * Bit 0x01 is set by any display-text or format-default setter and read by hasOwnFormat; bit
	 * 0x02 is set by setAlignment and read by hasIndentOverride. Both reads mask with 0xff before
	 * testing the bit.
	 */
	private byte flags;
	private boolean hidden;
	/**
	 * Kept apart from alignment: only setIndentLevel writes it, getIndent reads it, and copyFrom
	 * and sameFormatAs carry and compare it.
	 */
	private int indentLevel = 0;
	
	private AttributeList attributes;
	ArrayList items;
	/**
	 * Returned by buildText in place of the plain text while the text is hidden; assignText clears
	 * it.
	 */
	String text;
	/**
	 * Each hasBorder flag gates one slot of getBorderFormats; while a flag is false, that slot is
	 * null whatever the matching border value holds.
	 */
	boolean hasBorder0 = false;
	boolean hasBorder2 = false;
	boolean hasBorder1 = false;
	boolean hasBorder3 = false;
	/**
	 * The constructor gives these values only to container owners that have a text frame and a
	 * type for which CellTypes.hasNoMargins is false; otherwise they start at zero.
	 */
	int border1;
	int border2;
	int border0;
	int border3;
	String pendingText;
	boolean extraFlag = false;
	private boolean wrapText;
	private boolean shrinkToFit;
	boolean merged;
	private boolean justified;
	private boolean rotated;
	private boolean hasLockedFormat;
	/**
	 * Null means "not set here", which lets getDisplayText fall back to a format string or the
	 * cell's span text.
	 */
	private String displayText = null;
	/**
	 * Only 0..58 is reported by getNumberFormatCode; the internal setter stores any value.
	 */
	private int numberFormatCode = 0;
	private boolean formatDefault = true;
	private int alignment = 0;
	private String indentText = "";
	/**
	 * Set by the effect setters and by setFlagByIndex(true). While false on a cell-owned style,
	 * the effect getters answer from the parent style whenever the parent is modified.
	 */
	boolean modified = false;
	/**
	 * Despite its name, this holds the vertical alignment code that getVerticalAlignment returns;
	 * 3 until the constructor or a setter changes it.
	 */
	private int getTextDirection = 3;
	/**
	 * Stays true until a vertical alignment is accepted, and while true getVerticalAlignment
	 * derives the value from the parent or the renderer type.
	 */
	boolean verticalAuto = true;
	private boolean textDirection;
	private int fontSize = 9;
	boolean fontSizeAuto = true;

	
	/**
	 * Created on demand by getFormatList. copyFrom assigns the other style's list object, so both
	 * styles then share one list.
	 */
	private GeometryValues formatList;
	/**
	 * setIndentText uses the match position in this map as its switch key, so reordering these
	 * strings changes which alignment code each separator yields.
	 */
	private static final StringSwitchMap separators = new StringSwitchMap(", ", ". ", "; ", " ", "\n");

	/**
	 * The renderer may be null; each step that reads it checks for null first.
	 */
	CellStyle(Object owner, GroupRenderer renderer)
	{
		super(renderer);
		this.owner = owner;
		if (renderer != null && renderer.getDefaultStyle() != null)
		{
			// Starts from the renderer's default style, so a style created under a default with a
			// font override inherits that override.
			this.fontOverride = renderer.getDefaultStyle().hasFontOverride();
		}
		// Vertical, top-aligned renderer types start at vertical alignment 0 instead of the field
		// default 3.
		if (renderer != null && CellTypes.isVerticalType(renderer.getType()) && CellTypes.isTopAligned(renderer.getType()))
		{
			this.getTextDirection = 0;
		}
		// Drawing owners get horizontal alignment 6, every other owner 5; the call runs before any
		// other setter can act on the new style.
		if (owner != null && owner instanceof Drawing)
		{
			this.setHorizontalAlignment(6);
		}
		else
		{
			this.setHorizontalAlignment(5);
		}
		// Insets are seeded only for containers that have a text frame and whose type takes
		// margins.
		if (owner != null && owner instanceof HyperlinkTarget)
		{
			HyperlinkTarget worksheet = (HyperlinkTarget) owner;
			if ((worksheet.getTextFrame() != null)
                    && !CellTypes.hasNoMargins(worksheet.getType()))
			{
				this.border1 = 36576;
				this.border2 = 36576;
				this.border0 = 18288;
				this.border3 = 18288;
			}

		}
	}

	/**
	 * When no border style exists yet, the inherited getter is called and its result is made
	 * invisible before the field is returned. Later calls skip this step, so a visibility set
	 * afterwards is kept; checkBorderState relies on this hidden default.
	 */
	@Override
    public BorderStyle getBorderStyle()
	{
		if (this.borderStyle == null)
		{
			super.getBorderStyle().setVisible(false);
		}
		return this.borderStyle;
	}

	/**
	 * Same lazy default as getBorderStyle: a font style seen for the first time is put in mode 1,
	 * which checkBorderState treats as unchanged.
	 */
	@Override
    public FontStyle getFontStyle()
	{
		if (this.fontStyle == null)
		{
			super.getFontStyle().setMode(1);
		}
		return this.fontStyle;
	}

	@Override
    public boolean isTextHidden()
	{
		return this.textHidden;
	}

	/**
	 * Hiding drops the cached layout, plain text and rich text, then repeats the call on every
	 * cell's style of a container owner, which may create those styles. Un-hiding only clears the
	 * flag here and does not cascade to the cells.
	 */
	@Override
    public void setTextHidden(boolean value)
	{
		if (value)
		{
			this.textLayout = null;
			this.plainText = null;
			this.richText = null;
			HyperlinkTarget worksheet = ObjectCast.cast(this.getOwner(), HyperlinkTarget.class);
			if (worksheet != null)
			{
                int count = worksheet.getCells().getCount();
                for (int i = 0; i < count; i++)
                {
                    worksheet.getCells().get(i).getStyle().setTextHidden(value);
                }
			}
		}
		this.textHidden = value;
	}

	@Override
    public String getText()
	{
		return buildText();
	}

	@Override
    public void setText(String value)
	{
		assignText(value);
	}

	/**
	 * Has three paths. Rich text wins: the spans are collected, and null is returned when the call
	 * reports done through its flag or yields no span. The cell-range placeholder formats the
	 * matching span of the parent's rich text. Any other case returns the kept text while hidden,
	 * or the plain text.
	 */
	@Override
	String buildText()
	{
		// Rich text runs take precedence over the plain text.
		if (this.richText != null)
		{
			int offset = 0;
			boolean single = false;
			// A cell owner reads its position among the parent's cells, and whether it is the
			// parent's only cell, which selects the joining path below.
			if(this.getOwner() instanceof ChartPointFormat)
			{
				ChartPointFormat cell = (ChartPointFormat) this.getOwner();
				offset = cell.index;
				single = (cell.getParent().getCellsOrNull() != null && cell.getParent().getCellsOrNull().getCount() == 1);
			}
			boolean[] done = {false};
			ArrayList justifiedSpans = this.richText
					.getSpans(false, getRenderer().isCompact(), done, true);

			if (done[0] || justifiedSpans == null || justifiedSpans.size() == 0)
			{
				return null;
			}
			if (single == false)
			{
				this.plainText = this.richText.getText(offset);
			}
			else
			{
				// With several spans the texts are joined with ", " and the trailing separator is
				// cut: spans "Q1" and "Q2" build "Q1, Q2, " (8 characters), and substring(0, 6)
				// gives "Q1, Q2". At least one span is present here, so the cut length never goes
				// negative.
				StringBuilder builder = new StringBuilder();
				for (Object span_ : justifiedSpans)
				{
					FormattedSpan span = (FormattedSpan)span_;
					builder.append(this.richText.getSpanText(span));
					builder.append(", ");
				}
				
				this.plainText = builder.substring( 0, 0 + (builder.length() - 2) );
				
			}
			// The joined or extracted text is cached in plainText before the spans are cleared.
			setSpans((ArrayList) null);
		}
		else if (isCellRangeReference())
		{

			// Reached only when isCellRangeReference is true, which already proved a cell owner
			// and a parent style with rich text.
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			boolean[] done = new boolean[]{false};
			ArrayList data = style.richText
					.getSpans(false, false, done, true);
			boolean rtlLayout = done[0];
			// Indexing counts formatted spans only, so the cell's index picks the n-th formatted
			// span, not the n-th entry of the raw list.
			ArrayList spans = onlyFormattedSpans(data);
			int offset = ((ChartPointFormat) this.getOwner()).index;
			// When the cell's index is past the last formatted span, control falls through to the
			// hidden and plain text at the end.
			if(offset < spans.size())
			{
				FormattedSpan span = (FormattedSpan) spans.get(offset);
				SpreadsheetDocument document = ((ChartPointFormat)this.getOwner()).getParent().getSheet().getDocument();
				String formula = span.c;
				// An empty format string on the span is replaced by the workbook format string
				// found through the span's nonzero b code; a zero code leaves it empty.
				if ((formula == null || "".equals(formula)) && span.b != 0)
				{
					formula = document.getSettings().getNumberFormats().getFormatString(span.b);
				}

				return document.getSettings().getNumberFormats().format(formula,span.a,false).d();
			}
		}
		if (this.isTextHidden() && this.text != null)
		{
			return this.text;
		}
		return this.plainText;
	}

	/**
	 * Replacing the text discards any rich text and hidden text, un-hides it, and records noText
	 * exactly when the value is null. The cached layout is dropped so it will be rebuilt.
	 */
	@Override
	void assignText(String value)
	{
		this.plainText = value;
		this.richText = null;
		this.textHidden = false;
		this.text = null;
		if (value == null)
		{
			this.noText = true;
		}
		else
		{
			this.noText = false;
		}
		this.textLayout = null;
	}

	/**
	 * Keeps, in their original order, the FormattedSpan entries whose isFormatted() is true; other
	 * objects are skipped, and empty input gives an empty list.
	 */
	private ArrayList onlyFormattedSpans(ArrayList original)
	{
		ArrayList clone = new ArrayList();
		for(Object f : original)
		{
			if(f instanceof FormattedSpan)
			{
				FormattedSpan span = (FormattedSpan) f;
				if(span.isFormatted()) CollectionUtil.add(clone, span);
			}
		}

		return clone;
	}

	@Override
    public boolean isLinked()
	{
		return this.linked;
	}

	/**
	 * True once the lazily created border has been made visible or the font mode moved off its
	 * default of 1; calling it creates both objects if they do not exist yet.
	 */
	boolean checkBorderState()
	{
		if (this.getBorderStyle().isVisible() || this.getFontStyle().getMode() != 1)
		{
			return true;
		}
		return false;
	}

	/**
	 * Cells and containers report their own type; any other or null owner yields 14. setMerged,
	 * setJustified, setVerticalAlignment and needsSpecialRendering all decide by this value.
	 */
	int getCellType()
	{
		if (this.owner instanceof ChartPointFormat)
		{
			return ((ChartPointFormat)this.owner).getType();
		}
		else if (this.owner instanceof HyperlinkTarget)
		{
			return ((HyperlinkTarget)this.owner).getType();
		}
		return 14;
	}

	@Override
    public int getStyleFlags()
	{
		return this.styleFlags;
	}


	/**
	 * The value is pushed to each cell that already has a style before being stored here; cells
	 * without a style keep none.
	 */
	@Override
    public void setStyleFlags(int value)
	{
		if (this.owner != null && this.owner instanceof HyperlinkTarget)
		{
			HyperlinkTarget work = (HyperlinkTarget)this.owner;
			if (work.getCellsOrNull() != null)
			{
				for (int i = 0; i < work.getCells().size(); i++)
				{
					ChartPointFormat cell = work.getCells().getAt(i);
					if (cell.getStyleIfCreated() != null)
					{
						cell.getStyle().setStyleFlags((value));
					}
				}
			}
		}
		this.styleFlags = value;
	}

    /**
     * Inheritance rule shared by the effect getters: a cell style never modified reports its
     * parent's value, but only while the parent style is modified; otherwise it reports its own
     * field.
     */
    public boolean isWrapText()
	{
		if (!this.modified && this.getOwner() != null && this.getOwner() instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			if (style != null && style.modified)
			{
				return style.isWrapText();
			}
		}
		return this.wrapText;
	}

	/**
	 * Propagation runs before the early return, so cells are updated even when this style already
	 * holds the value. An unchanged value leaves modified as it was; setWrapText(false) on a fresh
	 * style therefore keeps it inheriting from the parent.
	 */
	public void setWrapText(boolean value)
	{
		this.propagateFlag((byte)0, value);
		if(this.wrapText == value) return;

		this.wrapText = value;
		this.modified = true;
	}

    public boolean isShrinkToFit()
	{
		if (!this.modified && this.getOwner() != null && this.getOwner() instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			if (style != null && style.modified)
			{
				return style.isShrinkToFit();
			}
		}
		return this.shrinkToFit;
	}

	/**
	 * Uses propagation code 11 and the same early return as setWrapText, so an equal value neither
	 * marks the style modified nor stops the cells being updated.
	 */
	public void setShrinkToFit(boolean value)
	{
		this.propagateFlag((byte)11, value);
        if (shrinkToFit == value) return;
		this.shrinkToFit = value;
		this.modified = true;
	}

	/**
	 * Index 1 wraps, 2 merges, 3 rotates, 4 justifies, 5 locks, 6 shrinks; these differ from the
	 * codes propagateFlag takes. A true value marks the style modified; false never clears
	 * modified, and other indexes store nothing.
	 */
	void setFlagByIndex(int index, boolean value)
	{
		if (value)
		{
			this.modified = true;
		}
		switch (index)
		{
			case 1:
				this.wrapText = value;
				break;
			case 2:
				this.merged = value;
				break;
			case 3:
				this.rotated = value;
				break;
			case 4:
				this.justified = value;
				break;
			case 5:
				this.hasLockedFormat = value;
				break;
			case 6:
				this.shrinkToFit = value;
				break;

		}
	}

	// Applies the setting to every cell of a worksheet owner that already has a style.
	private void propagateFlag(byte setting, boolean value)
	{
		if(!(this.owner instanceof HyperlinkTarget)) return;

			HyperlinkTarget work = (HyperlinkTarget)this.owner;
			if (work.getCellsOrNull() == null) return;

			int count = work.getCellsOrNull().getCount();
			for (int i = 0; i < count; i++)
			{
				ChartPointFormat cell = work.getCellsOrNull().get(i);
				if (cell.getStyleIfCreated() != null)
				{
					switch (setting)
					{
						case 0:
							cell.getStyle().setWrapText(value);
							break;
						case 1:
							cell.getStyle().setMerged(value);
							break;
						case 2:
							cell.getStyle().setRotated(value);
							break;
						case 3:
							cell.getStyle().setJustified(value);
							break;
						case 4:
							cell.getStyle().setLocked(value);
							break;
						case 5:
							cell.getStyle().setHidden(value);
							break;
						case 10:
							cell.getStyle().linked = value;
							break;
						case 11:
							cell.getStyle().setShrinkToFit(value);
							break;
					}
				}
			}

	}

	
	public boolean isMerged()
	{
		if (!this.modified && this.getOwner() != null && this.getOwner() instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			if (style != null && style.modified)
			{
				return style.isMerged();
			}
		}
		return this.merged;
	}

	
	/**
	 * The style is marked modified and the cells updated even when the value is rejected; the
	 * value itself is stored only for cell types 35, 36 and 44 to 49.
	 */
	public void setMerged(boolean value)
	{
		this.propagateFlag((byte)1, value);
		this.modified = true;
		if (this.merged != value)
		{
			switch (getCellType())
			{
			case 35:
			case 36:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
				this.merged = value;
				break;
			}
		}
	}

	
	public boolean isJustified()
	{
		if (!this.modified && this.getOwner() != null && this.getOwner() instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			if (style != null && style.modified)
			{
				return style.isJustified();
			}
		}
		return this.justified;
	}

	
	/**
	 * Stores the value only for cell types 12 and 13, yet marks the style modified for every type,
	 * which stops a cell style from inheriting justification.
	 */
	public void setJustified(boolean value)
	{
		this.propagateFlag((byte)3, value);
		if (this.justified != value)
		{
			switch (this.getCellType())
			{
				case 12:
				case 13:
					this.justified = value;
					break;
			}
		}
		this.modified = true;
	}

	
	public boolean isRotated()
	{
		if (!this.modified && this.getOwner() != null && this.getOwner() instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			if (style != null && style.modified)
			{
				return style.isRotated();
			}
		}
		return this.rotated;
	}

	
	/**
	 * Unlike merged and justified, rotation is stored for every cell type.
	 */
	public void setRotated(boolean value)
	{
		this.propagateFlag((byte)2, value);
		this.modified = true;
		if (this.rotated != value)
		{
			this.rotated = value;
		}
	}

	
	/**
	 * Reads hasLockedFormat, with the same parent fallback as the other effect getters.
	 */
	public boolean isLocked()
	{
		if (!this.modified && this.getOwner() != null && this.getOwner() instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			if (style != null && style.modified)
			{
				return style.isLocked();
			}
		}
		return this.hasLockedFormat;
	}

	
	public void setLocked(boolean value)
	{
		this.propagateFlag((byte)4, value);
		this.hasLockedFormat = value;
		this.modified = true;
	}

	
	/**
	 * Unlike the other flags, hidden has no parent fallback; a cell reports only its own value.
	 */
	public boolean isHidden()
	{
		return this.hidden;
	}

	
	public void setHidden(boolean value)
	{
		this.propagateFlag((byte)5, value);
		this.hidden = value;
		this.modified = true;
	}

	/**
	 * Sets hidden without propagating to cells and without marking the style modified.
	 */
	void setHiddenInternal(boolean value)
	{
		this.hidden = value;
	}

    /**
     * Fallback here is driven by the own-format bit, not by modified. Order: the parent's raw
     * display text (even if null) when only the parent owns a format; then this display text; if
     * that is null, the format string of a nonzero code when the format is not default; or, for
     * the default format, the cell's span text. Otherwise null is returned.
     */
    public String getDisplayText()
	{
		if (!this.hasOwnFormat() && this.owner != null && this.owner instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			if (style != null && style.hasOwnFormat())
			{
				return style.displayText;
			}
		}
		if (this.displayText == null)
		{
			if (!this.isFormatDefault() && this.getNumberFormatCode() != 0)
			{
				return this.getRenderer().getSheet().getDocument().getSettings().getNumberFormats().getFormatString(this.getNumberFormatCode());
			}
			else if (this.isFormatDefault())
			{
				String cellText = findCellText();
				if (cellText != null) return cellText;
			}
		}
		return this.displayText;
	}

	
	public void setDisplayText(String displayText)
	{
		// Setting display text claims the format for this style and resets the code to 0, so
		// getDisplayText returns this text instead of a coded format string.
		this.flags |= 0x01;
		this.displayText = displayText;
		this.numberFormatCode = 0;
		this.formatDefault = false;

		// Container owners pass the same text to each cell style already created, which also sets
		// their own-format bits.
		if (this.owner != null && this.owner instanceof HyperlinkTarget)
		{
			HyperlinkTarget work = (HyperlinkTarget)this.owner;
			if (work.getCellsOrNull() != null)
			{
				for (int i = 0; i < work.getCells().size(); i++)
				{
					ChartPointFormat cell = work.getCells().getAt(i);
					if (cell.getStyleIfCreated() != null)
					{
						cell.getStyle().setDisplayText((displayText));
					}
				}
			}
		}
	}

	/**
	 * A container reads span 0 of its own rich text; a cell reads the span at its index in the
	 * parent's rich text. Null is returned when the format is not default, there is no rich text,
	 * or the index is past the spans; the format string is resolved as in buildText.
	 */
	private String findCellText()
	{
		HyperlinkTarget worksheet = null;
		ChartPointFormat cell = null;
		if (this.owner != null)
		{
			if (this.owner instanceof HyperlinkTarget)
			{
				worksheet = (HyperlinkTarget)this.owner;
			}
			else if (this.owner instanceof ChartPointFormat)
			{
				cell = (ChartPointFormat)this.getOwner();
				worksheet = cell.getParent();
			}
		}

		if (worksheet != null && isFormatDefault() && worksheet.getRichText() != null)
		{
			boolean[] rtlLayout = {false};
            ArrayList word = worksheet.getRichText()
					.getSpans(true, false, rtlLayout, false);
			boolean rtl = rtlLayout[0];
			int offset = 0;
			if (cell != null)
			{
				offset = cell.index;
			}

            if (word.size() > offset)
			{
				FormattedSpan span = (FormattedSpan) word.get(offset);
				String formula = span.c;
				if ((formula == null || "".equals(formula)) && span.b != 0)
				{
					formula = this.getRenderer().getSheet().getDocument().getSettings().getNumberFormats().getFormatString(span.b);
				}
				return formula;
			}
		}
		return null;
	}


	/**
	 * Raw field, without the parent or span fallback of getDisplayText.
	 */
	String getDisplayTextInternal()
	{
		return this.displayText;
	}

    /**
     * Same effect as setDisplayText without the push to cells.
     */
    void setTextInternal(String displayText)
	{
		this.displayText = displayText;
		this.numberFormatCode = 0;
		this.formatDefault = false;
		this.flags |= 0x01;
	}

	/**
	 * Codes outside 0..58 are reported as 0, e.g. a stored 60 reads as 0; the parent's code is
	 * used when only the parent owns a format. The byte cast cannot change a value in that range.
	 */
	public int getNumberFormatCode()
	{
		if (!this.hasOwnFormat() && this.owner != null && this.owner instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			if (style != null && style.hasOwnFormat())
			{
				if (style.numberFormatCode >= 0 && style.numberFormatCode < 59)
				{
					return (byte)style.numberFormatCode;
				}
				return 0;
			}
		}
		if (this.numberFormatCode >= 0 && this.numberFormatCode < 59)
		{
			return (byte)this.numberFormatCode;
		}
		return 0;
	}

	/**
	 * Raw stored code, which may lie outside the range getNumberFormatCode reports.
	 */
	int getNumberFormatCodeInternal()
	{
		return this.numberFormatCode;
	}

    /**
     * Writes the code without range checking and without setting the own-format bit.
     */
    void setNumberFormatCodeInternal(int value)
	{
		this.numberFormatCode = value;
	}

	/**
	 * Follows the same own-format fallback as getNumberFormatCode.
	 */
	public boolean isFormatDefault()
	{
		if (!this.hasOwnFormat() && this.owner != null && this.owner instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			if (style != null && style.hasOwnFormat())
			{
				return style.formatDefault;
			}
		}
		return this.formatDefault;
	}

	/**
	 * Also sets the own-format bit, so after this call a cell style stops reading the parent's
	 * display text and code.
	 */
	public void setFormatDefault(boolean formatDefault)
	{
		this.formatDefault = formatDefault;
		this.flags |= 0x01;
	}

	/**
	 * Identical in effect to setFormatDefault.
	 */
	void setFormatDefaultInternal(boolean formatDefault)
	{
		this.formatDefault = formatDefault;
		this.flags |= 0x01;
	}

	/**
	 * Raw field, without the parent fallback of isFormatDefault.
	 */
	boolean isGroupDefault()
	{
		return this.formatDefault;
	}

	boolean hasOwnFormat()
	{
		return ((this.flags & 0xff) & 0x01) != 0;
	}

    /**
     * Clearing the bit makes a cell style inherit the parent's display text, code and default flag
     * again; the stored values stay.
     */
    void setOwnFormat(boolean own)
	{
		if (own)
		{
			this.flags |= 0x01;
		}
		else
		{
			this.flags &= ~0x01;
		}
	}

	boolean hasCellOwner()
	{
		return this.owner != null && this.owner instanceof ChartPointFormat;
	}


	/**
	 * Returns four entries, each the UnitFormatter text of a border value when its hasBorder flag
	 * is set, otherwise null.
	 */
	String[] getBorderFormats()
	{
		String border0 = hasBorder0 ? UnitFormatter.format(this.border1) : null;
		String border1 = hasBorder1 ? UnitFormatter.format(this.border0) : null;
		String border2 = hasBorder2 ? UnitFormatter.format(this.border2) : null;
		String border3 = hasBorder3
				? UnitFormatter.format(this.border3)
				: null;
		return new String[] { border0, border1, border2, border3 };
	}

	/**
	 * Creates and caches the font on first call. Without a style index, a cell owner copies the
	 * renderer's default cell font if one exists. With an index, the workbook font at that index
	 * is copied, marked explicit, and a copy of the renderer's style attribute for the index is
	 * applied. Otherwise the default font is copied, then the theme font if one is set, then a
	 * size-10 override attribute when this style has a font override. Size 10 is preset before
	 * copying.
	 */
	@Override
	public FontInfo getFont()
	{
        GroupRenderer group = this.getRenderer();
		if (this.fontInfo == null && this.getStyleIndex() == -1 && owner != null
				&& owner instanceof ChartPointFormat && group.getDefaultStyle().hasCellFont())
		{
			this.fontInfo = new LinkedNumberFormat(
					group.getWorkbook(), group);
			FontInfo info = group.getDefaultStyle().getCellFont();
			this.fontInfo.copyFrom(info, null);
			return this.fontInfo;
		}
		else if (this.fontInfo == null)
		{
			this.fontInfo = new LinkedNumberFormat(
					group.getWorkbook(), group);
			this.fontInfo.setSize(10);
			FontInfo info = null;
			if (this.styleIndex != -1)
			{
				info = getRenderer().getWorkbook()
						.getFonts().get(this.styleIndex);
				this.fontInfo.copyFrom(info, null);
				this.fontInfo.setExplicit(true);
				StyleAttribute attr = getRenderer().getStyleAttribute(this.styleIndex);
				if (attr != null)
				{
                    StyleAttribute twin = new StyleAttribute(attr.owner, 0, false);
					twin.copyFrom(attr);
					this.fontInfo.apply(twin);
				}
			}
			else
			{
				info = group.getDefaultStyle().getFont();
				this.fontInfo.copyFrom(info, null);
				if (group.getTheme().getFontScheme().getFontOrNull() != null)
				{
					this.fontInfo.copyFrom(group.getTheme().getFontScheme().getFont().toFontInfo(), null);
				}
				if (this.hasFontOverride())
				{
					this.fontInfo.apply(new StyleAttribute(this.getRenderer(),
							10, true));
				}

			}
		}
		return this.fontInfo;
	}

    /**
     * A font is built only when the container style has a font object or a style index. Its format
     * is copied only when it owns one and this style does not, so a cell's explicit format is
     * never overwritten.
     */
    void copyFromWorksheet(HyperlinkTarget worksheet)
	{
        CellStyle style = worksheet.getStyle();
		if (style != null)
		{
			if (style.fontInfo != null || style.getStyleIndex() != -1)
			{
				this.fontInfo = new LinkedNumberFormat(this.getRenderer().getWorkbook(), this.getRenderer());
                FontInfo font = style.getFont();
				this.fontInfo.copyFrom(font, null);
				if (this.hasFontOverride())
				{
					this.fontInfo.apply(new StyleAttribute(this.getRenderer(),
                            font.getSize(), true));
				}
			}
			if (style.hasOwnFormat() && !this.hasOwnFormat())
			{
				this.numberFormatCode = style.numberFormatCode;
				this.displayText = style.displayText;
				this.setOwnFormat(true);
			}
		}
	}

	// Computes the font height without caching a font on this style.
	double getRowHeight()
	{
		if (this.fontInfo != null)
		{
			return this.fontInfo.getHeight();
		}
        GroupRenderer group = this.getRenderer();
		FontInfo info = null;

		// Unlike getFont, a cell without a style index uses its parent's font when the parent has
		// a font object or an index.
		if (this.getStyleIndex() == -1
				&& this.owner != null
				&& this.owner instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat) this.getOwner()).getParent().getStyle();
			if (style != null
					&& (style.fontInfo != null || style.getStyleIndex() != -1))
			{
                FontInfo source = style.getFont();
				info = source instanceof  LinkedNumberFormat
						? new LinkedNumberFormat(
                        group.getWorkbook(), null)
						: new FontInfo(group.getWorkbook(),
						null, true);
				info.copyFrom(source, null);
				if (this.hasFontOverride())
				{
					info.apply(new StyleAttribute(this.getRenderer(),
							source.getSize(), true));
				}
				return info.getHeight();
			}
		}

		if (this.fontInfo == null)
		{
			info = null;
			if (this.styleIndex != -1)
			{
                FontInfo source = this.getRenderer().getWorkbook()
						.getFonts().get(this.styleIndex);
				info = source instanceof  LinkedNumberFormat
						? new LinkedNumberFormat(
						group.getWorkbook(), null)
						: new FontInfo(group.getWorkbook(),
						null, true);
				info.setSize(10);
				info.copyFrom(source, null);
				info.setExplicit(true);
				StyleAttribute attr = this.getRenderer().getStyleAttribute(this.styleIndex);
				if (attr != null)
				{
                    StyleAttribute twin = new StyleAttribute(attr.owner, 0, false);
					twin.copyFrom(attr);
					info.apply(twin);
				}
			}
			else
			{
                FontInfo source = group.getDefaultStyle().getFont();
				info = source instanceof  LinkedNumberFormat
						? new LinkedNumberFormat(
						group.getWorkbook(), null)
						: new FontInfo(group.getWorkbook(),
						null, true);
				info.setSize(10);
				info.copyFrom(source, null);
				if (this.hasFontOverride())
				{
					info.apply(new StyleAttribute(this.getRenderer(),
							10, true));
				}

			}
		}
		// The fallback uses the renderer's default font height when no temporary font was built.
		if (info != null)
		{
			return info.getHeight();
		}
		else
		{
			return group.getDefaultStyle().getFont().getHeight();
		}
	}

	/**
	 * Falls back to the parent when only the parent has the 0x02 bit set. An unset alignment (0)
	 * reads as 5 for distributed types whose effective rotation and merge are both on and lock and
	 * wrap both off; in every other case the stored value is returned.
	 */
	public int getAlignment()
	{
		if (!this.hasIndentOverride()&&this.getOwner() instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			if (style != null && style.hasIndentOverride())
			{
				return style.getAlignment();
			}
		}
		if(alignment == 0)
		{
            int type = 14;
			if(this.getOwner() instanceof ChartPointFormat)
			{
				type = ((ChartPointFormat)this.getOwner()).getParent().getType();
			}
			else if(this.getOwner() instanceof HyperlinkTarget)
			{
				type = ((HyperlinkTarget)this.getOwner()).getType();
			}

			if(CellTypes.isDistributedType(type) && isRotated() && isMerged())
			{
				if(!isLocked() && !isWrapText())
				{
					return 5;
				}
			}
		}
		return alignment;
	}

	/**
	 * Also writes the matching indent text for codes 1 to 5 and sets the 0x02 bit, so a cell style
	 * stops inheriting both values. Codes 0, 6 and others leave the indent text as it was.
	 */
	public void setAlignment(int value)
	{
		this.alignment = value;
		setIndentCode(value);
		this.flags |= 0x02;
	}

	/**
	 * Code 1 is a space, 2 a comma, 3 a semicolon, 4 a period, each with a trailing space, and 5 a
	 * newline.
	 */
	private void setIndentCode(int code)
	{
		switch (code)
		{
			case 1:
				this.indentText = " ";
				break;
			case 2:
				this.indentText = ", ";
				break;
            case 3:
				this.indentText = "; ";
				break;
			case 4:
				this.indentText = ". ";
				break;
			case 5:
				this.indentText = "\n";
				break;
		}
	}

	int getIndentLevel()
	{
		return this.alignment;
	}

	/**
	 * Bit 0x02 of flags, set by setAlignment and therefore by setIndentText.
	 */
	boolean hasIndentOverride()
	{
		return ((this.flags & 0xff) & 0x02) != 0;
	}

	/**
	 * Mirrors getAlignment: with no 0x02 bit here, the parent's text is used if the parent has the
	 * bit; an empty text with no bit reads as "\n" under the same distributed, rotated, merged,
	 * unlocked, unwrapped condition that makes getAlignment return 5.
	 */
	public String getIndentText()
	{
		if (!this.hasIndentOverride() && this.getOwner() instanceof ChartPointFormat)
		{
			CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
			if (style != null && style.hasIndentOverride())
			{
				return style.getIndentText();
			}

		}
		String indentText = "";
		if (this.indentText != null)
		{
			indentText = this.indentText;
		}
		if ("".equals(indentText) && !this.hasIndentOverride())
		{

            int type = 14;
			if (this.getOwner() instanceof ChartPointFormat)
			{
				type = ((ChartPointFormat)this.getOwner()).getParent().getType();
			}
			else if (this.getOwner() instanceof HyperlinkTarget)
			{
				type = ((HyperlinkTarget)this.getOwner()).getType();
			}
			if (CellTypes.isDistributedType(type) && isRotated() && this.isMerged())
			{
				if (!this.isLocked()&&!this.isWrapText())
				{
					return "\n";
				}
			}
		}
		return indentText;
	}

	/**
	 * The match position picks the alignment code: ", " gives 2, ". " 4, "; " 3, " " 1, "\n" 5,
	 * any other text 6. The given text then replaces what setAlignment wrote, cut to its first 255
	 * characters. Null or empty sets alignment 0, which still sets the 0x02 bit but keeps the old
	 * indent text.
	 */
	public void setIndentText(String value)
	{
		if (value != null && !"".equals(value))
		{
            int delimeterLoc = separators.indexOf(value);
			switch (delimeterLoc)
			{
				case 0:
					this.setAlignment(2);
					break;
				case 1:
					this.setAlignment(4);
					break;
				case 2:
					this.setAlignment(3);
					break;
				case 3:
					this.setAlignment(1);
					break;
				case 4:
					this.setAlignment(5);
					break;
				default:
					this.setAlignment(6);
					break;

			}
			// The stored text is limited to 255 characters.
			if(value.length() > 255)
			{
				this.indentText= value.substring(0, 255);
			}
			else
			{
				this.indentText = value;
			}
		}
		else
		{
			this.setAlignment(0);
		}
	}


	/**
	 * Copies the base state and every format field, but not the owner, attribute list, font size
	 * or label fields. The format list is shared with the source rather than duplicated.
	 */
	void copyFrom(CellStyle style, CopyOptions opt)
	{
		super.copyFrom(style, opt);
		this.flags = style.flags;
		this.alignment = style.alignment;
		this.indentText = style.indentText;
		this.rotated = style.rotated;
		this.merged = style.merged;
		this.wrapText = style.wrapText;
		this.hidden = style.hidden;
		this.justified = style.justified;
		this.hasLockedFormat = style.hasLockedFormat;
		this.shrinkToFit = style.shrinkToFit;
		this.modified = style.modified;
		this.getTextDirection = style.getTextDirection;
		this.verticalAuto = style.verticalAuto;
		this.displayText = style.displayText;
		this.numberFormatCode = style.numberFormatCode;
		this.formatDefault = style.formatDefault;
		this.indentLevel = style.indentLevel;
		this.formatList = style.formatList;
		this.hasBorder0 = style.hasBorder0;
		this.hasBorder1 = style.hasBorder1;
		this.hasBorder2 = style.hasBorder2;
		this.hasBorder3 = style.hasBorder3;
		this.border0 = style.border0;
		this.border1 = style.border1;
		this.border2 = style.border2;
		this.border3 = style.border3;
		this.text = style.text;
		this.extraFlag = style.extraFlag;
		this.textDirection = style.textDirection;
	}

    /**
     * Copies only the base class state; none of this class's fields change.
     */
    void copyBase(CellStyle style, CopyOptions opt)
	{
		super.copyBase((StyleElement) style, opt);
	}

	// ****** Copy selected attributes to preserve format
	void copyAlignmentFormat(CellStyle style)
	{
		this.displayText = style.displayText;
		this.numberFormatCode = style.numberFormatCode;
		this.formatDefault = style.formatDefault;
	}

	/**
	 * Carries both override bits along with the alignment and indent text they guard.
	 */
	void copyFlags(CellStyle style)
	{
		this.flags = style.flags;
		this.alignment = style.alignment;
		this.indentText = style.indentText;
	}

	/**
	 * Copies the effect and vertical alignment fields except shrinkToFit, which keeps its current
	 * value.
	 */
	void copyFlagsOnly(CellStyle style)
	{
		this.rotated = style.rotated;
		this.merged = style.merged;
		this.wrapText = style.wrapText;
		this.hidden = style.hidden;
		this.justified = style.justified;
		this.hasLockedFormat = style.hasLockedFormat;
		this.modified = style.modified;
		this.getTextDirection = style.getTextDirection;
		this.verticalAuto = style.verticalAuto;
		this.text = style.text;
		this.textDirection = style.textDirection;

	}

	// end *** copy selected attributes

    boolean sameFormatAs(CellStyle style)
	{
		if (style == null)
		{
			return false;
		}
		if (this.flags != style.flags)
		{
			return false;
		}
		if (this.alignment != style.alignment)
		{
			return false;
		}
		if (this.rotated != style.rotated)
		{
			return false;
		}
		if (this.merged != style.merged)
		{
			return false;
		}
		if (this.wrapText != style.wrapText)
		{
			return false;
		}
		if (this.hidden != style.hidden)
		{
			return false;
		}
		if (this.justified != style.justified)
		{
			return false;
		}
		if (this.hasLockedFormat != style.hasLockedFormat)
		{
			return false;
		}

		if (this.getTextDirection != style.getTextDirection)
		{
			return false;
		}
		if (this.verticalAuto != style.verticalAuto)
		{
			return false;
		}

		if (!StringHelper.areEqual(this.displayText
				, style.displayText))
		{
			return false;
		}
		if (this.numberFormatCode != style.numberFormatCode)
		{
			return false;
		}
		if (this.formatDefault != style.formatDefault)
		{
			return false;
		}
		if (this.indentLevel != style.indentLevel)
		{
			return false;
		}

		if (!(this.hasBorder0 == style.hasBorder0 &&
				this.hasBorder1 == style.hasBorder1 &&
				this.hasBorder2 == style.hasBorder2 &&
				this.hasBorder3 == style.hasBorder3 &&
				this.border0 == style.border0 &&
				this.border1 == style.border1 &&
				this.border2 == style.border2 &&
				this.border3 == style.border3))
		{
			return false;
		}

		if ((this.formatList == null && style.formatList != null) ||
                (this.formatList != null && style.formatList == null))
		{
			return false;
		}

		if (this.formatList != null && style.formatList != null)
		{
			if (this.formatList.size() != style.formatList.size())
			{
				return false;
			}
			for (int i = 0; i < this.formatList.size(); i++)
			{
                KeyValueItem item1 = this.formatList.get(i);
                KeyValueItem item2 = style.formatList.get(i);
				if (!StringHelper.areEqual(item1.getKey(), item2.getKey()))
				{
					return false;
				}
				if (!StringHelper.areEqual(item1.getValue(), item2.getValue()))
				{
					return false;
				}
			}

		}
		if(!super.sameAs(style))
		{
			return false;
		}

		return true;
	}

	Object getOwner()
	{
		return owner;
	}

	boolean ownerIsWorksheet()
	{
		return this.owner instanceof HyperlinkTarget;
	}

	/**
	 * Returns the container owner itself, or a cell owner's parent; any other owner, or a cell
	 * with no parent, gives null.
	 */
	HyperlinkTarget getWorksheet()
	{
		if (this.ownerIsWorksheet())
		{
			return (HyperlinkTarget) this.owner;
		}

		if(this.getOwner() instanceof ChartPointFormat)
		{
			HyperlinkTarget tmp = ((ChartPointFormat)this.getOwner()).getParent();
			if(tmp instanceof HyperlinkTarget)
			{
				return tmp;
			}
		}
		return null;
	}

	/**
	 * A lock alone is enough. Otherwise wrap, rotation, merge and justification are counted, the
	 * middle two through their inheriting getters. Wrap plus rotation counts 2 and returns true;
	 * rotation plus merge alone is the one pair that returns false.
	 */
	boolean hasMultipleEffects()
	{
		if(this.hasLockedFormat)
		{
			return true;
		}

		int effectCount = 0;
		if(this.wrapText)
		{
			effectCount++;
		}
		if(this.isRotated())
		{
			effectCount++;
		}
		if(this.isMerged())
		{
			effectCount++;
		}
		if(this.justified)
		{
			effectCount++;
		}
		if(effectCount == 2 && this.isRotated() && this.isMerged())
		{
			return false;
		}
		return effectCount > 1;
	}

	/**
	 * Image renderers swap the roles of rotation and lock: rotation returns true at once and a
	 * lock is counted; for other renderers a lock returns true and rotation is counted. Counting
	 * uses the stored fields, but the rotation-and-merge exception uses the inheriting getters and
	 * also requires alignment 0.
	 */
	boolean hasThreeEffects()
	{
        boolean isImage = CellTypes.isImage(this.getRenderer().getType());
		if(isImage)
		{
            if(this.rotated)
			{
				return true;
			}
		}
		else
		{
			if(this.hasLockedFormat)
			{
				return true;
			}
		}

		int effectCount = 0;
		if(this.wrapText)
		{
			effectCount++;
		}
		if(isImage)
		{
			if(this.hasLockedFormat)
			{
				effectCount++;
			}
		}
		else
		{
			if(this.rotated)
			{
				effectCount++;
			}
		}

		if(this.merged)
		{
			effectCount++;
		}
		if(this.justified)
		{
			effectCount++;
		}

		if(effectCount == 2 && this.isRotated() && this.isMerged() && this.alignment == 0)
		{
			return false;
		}

		return effectCount > 1;
	}

	/**
	 * Uses the stored fields only, so a cell style ignores its parent's effects here.
	 */
	boolean hasAnyEffect()
	{
		return (this.justified) || (this.rotated) || this.merged || this.wrapText ;
	}

	/**
	 * Adds the lock through isLocked, which, unlike the other four, follows the parent fallback.
	 */
	boolean hasVisibleEffect()
	{
		return this.hasAnyEffect() || this.isLocked();
	}


	/**
	 * A brush other than the default always needs special rendering. Otherwise types that are
	 * neither distributed nor centered ignore merging, and count justification only when
	 * CellTypes.supportsJustify allows it; distributed and centered types count merging but not
	 * justification.
	 */
	boolean needsSpecialRendering()
	{
		if(this.getBrush() != null )
		{
			if (!this.isDefaultBrush())
			{
				return true;
			}
		}

		if(!CellTypes.isDistributedType(this.getCellType()) && !CellTypes.isCenteredType(this.getCellType()))
		{
			if(CellTypes.supportsJustify(this.getCellType()))
			{
				return (this.isLocked() || this.rotated ||this.wrapText || this.justified || this.isShrinkToFit()) ;
			}

			return (this.isLocked() || this.rotated ||this.wrapText || this.isShrinkToFit()) ;
		}
		return (this.isLocked() || this.rotated ||this.wrapText || this.merged || this.isShrinkToFit());
	}

	/**
	 * A cell still on auto returns its parent's value while the parent is also on auto; if the
	 * parent has an explicit value, the cell's own stored value is returned instead. A non-cell
	 * style on auto reads 8 for distributed renderer types, 0 for top-aligned ones, and the stored
	 * value otherwise.
	 */
	public int getVerticalAlignment()
	{
		if(this.owner != null && this.owner instanceof ChartPointFormat
            && this.verticalAuto)
		{
			CellStyle style = ((ChartPointFormat) this.getOwner()).getParent().getStyle();
			if (style != null && style.verticalAuto)
			{
				return style.getVerticalAlignment();
			}
		}
		else if(this.verticalAuto)
		{
			if(CellTypes.isDistributedType(this.getRenderer().getType()))
			{
				return 8;
			}
			else if(CellTypes.isTopAligned(this.getRenderer().getType()))
			{
				return 0;
			}
		}
		return this.getTextDirection;
	}

	/**
	 * Value 0 is always accepted; 1 and 2 need a vertical or distributed type, 3 a non-top
	 * vertical, distributed or centered type, 4 to 7 a text, list or justify type, 8 a distributed
	 * type. Rejected values and values outside 0..8 leave all state unchanged; accepted 1, 2, 3
	 * and 8 also clear alignmentAuto.
	 */
	public void setVerticalAlignment(int value)
	{
		switch (value)
		{
			case 0:
				this.verticalAuto = false;
				this.getTextDirection = value;
				break;
			case 1:
			case 2:
				if(!CellTypes.isVerticalType(this.getCellType()) && !CellTypes.isDistributedType(this.getCellType()))
				{
					break;
				}
                this.verticalAuto = false;
                this.getTextDirection = value;
				this.alignmentAuto = false;
				break;
			case 3:
				if(CellTypes.isVerticalType(this.getCellType()) && !CellTypes.isTopAligned(this.getCellType())
						|| CellTypes.isDistributedType(this.getCellType()) || CellTypes.isCenteredType(this.getCellType()))
				{
					this.verticalAuto = false;
					this.getTextDirection = value;
					this.alignmentAuto = false;
				}
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				if(!CellTypes.isTextType(this.getCellType()) && !CellTypes.isListType(this.getCellType()) && !CellTypes.supportsJustify(this.getCellType()))
				{
					break;
				}
				this.verticalAuto = false;
				this.getTextDirection = value;
				break;
			case 8:
				if(CellTypes.isDistributedType(this.getCellType()))
				{
					this.verticalAuto = false;
					this.getTextDirection = value;
					this.alignmentAuto = false;
				}
				break;
			default:
				break;
		}
		if(this.getWorksheet() != null && this.getWorksheet().isProtected())
		{
		}
	}

	public boolean isTextDirectionSet()
	{
		return textDirection;
	}

    /**
     * Stores any value without the cell-type checks and leaves alignmentAuto as it was.
     */
    void setVerticalAlignmentInternal(int value)
	{
		this.getTextDirection = value;
		this.verticalAuto = false;
	}

    int getFontSize()
	{
		return this.fontSize;
	}

    /**
     * Clears fontSizeAuto, so the stored size counts as chosen rather than the default 9.
     */
    void setFontSize(int value)
	{
		this.fontSize = value;
		this.fontSizeAuto = false;
	}

	/**
	 * True only for a cell whose plain text is exactly the placeholder "[CELLRANGE]" and whose
	 * parent style holds rich text; buildText then formats the parent's span for this cell.
	 */
	boolean isCellRangeReference()
	{
		if (this.plainText != null && "[CELLRANGE]".equals(this.plainText))
		{
			if (this.getOwner() instanceof ChartPointFormat)
			{
				CellStyle style = ((ChartPointFormat)this.getOwner()).getParent().getStyle();
				if (style != null && style.richText != null)
				{
					return true;
				}
			}
		}
		return false;
	}

	public int getIndent()
	{
		return indentLevel;
	}


	public void setIndentLevel(int value)
	{
		indentLevel = value;
	}

	/**
	 * Creates the list on first use; use getFormatListNullable to check without creating one.
	 */
	GeometryValues getFormatList()
	{
		if (this.formatList == null)
		{
			this.formatList = new GeometryValues();
		}
		return this.formatList;
	}

	/**
	 * Creates the list on first use; hasAttributes tests it without creating one.
	 */
	AttributeList getAttributeList()
	{
		if (this.attributes == null)
		{
			this.attributes = new AttributeList();
		}
		return this.attributes;
	}


	boolean hasAttributes()
	{
		if(this.attributes!=null && this.attributes.size() >0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Maps 1 to 1, 3 to 6 and 10 and 12 to 4, 7 to 9 to 2, 11 and 13 to 6, and 2, 0 and any other
	 * value to 0; for example 8 gives 2.
	 */
	static int mapAlignmentCode(int code)
	{
		switch (code)
		{
			case 1:
				return 1;
			case 2:
				return 0;
			case 3:
			case 4:
			case 5:
			case 6:
				return 4;
			case 7:
			case 8:
			case 9:
				return 2;
			case 10:
			case 12:
				return 4;
			case 11:
			case 13:
				return 6;
			default:
				return 0;
		}
	}

	GeometryValues getFormatListNullable()
	{
		return formatList;
	}

	// The fields ChartLayoutBuilder reads of data labels whose text comes from cells (c15 field runs).

	/** The text with its field placeholders ([CELLRANGE], [VALUE]). */
	String F;
	/** The type of the label's field: CELLRANGE, CELLREF, ... */
	String O;
	/** Whether the text was made from the label's fields. */
	boolean P;
	/** Whether the number format of the percentage is linked to the source. */
	boolean T = true;
	/** The text of the label's field ([CELLREF]). */
	String w;
	/** The cells whose values the labels show (c15:datalabelsRange), or null. */
	SharedFormula x;
	/**
	 * Starts at 9, and nothing in this class assigns another value.
	 */
	private int percentageFormat = 9;

	/** The number format id of the percentage (9: 0%). */
	int aV()
	{
		return percentageFormat;
	}

	/** The insets of a label's text in its box, in pixels (DrawingML's defaults: 0.1 inch left and right,
	 * 0.05 inch top and bottom). */
	double leftPadding = 9.6;
	double topPadding = 4.8;
	double rightPadding = 9.6;
	double bottomPadding = 4.8;

	/** The paragraph indents of the label's text as read (a:pPr), and whether each was given. */
	int firstLineIndent;
	int leftIndent;
	int rightIndent;
	int hangingIndent;
	boolean firstLineIndentSet;
	boolean leftIndentSet;
	boolean rightIndentSet;
	boolean hangingIndentSet;
	/** Whether the label's box resizes to fit its text (a:spAutoFit, Excel's default). */
	boolean autoFit = true;
}
