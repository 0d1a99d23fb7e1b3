/*
 * Holds one paragraph's text, runs, block style and layout flags, and copies them onto several
 * kinds of target: shapes, text frames, cell styles, text-body records and text boxes.
 * setFromSource can first fill the runs from a shared formula's formatted values. Each apply
 * method settles the block style before it builds fonts: it adds content defaults, or substitutes
 * a style when none is set. It then merges that style into every run's own format and writes the
 * resulting text and fonts. The style field and the run formats are changed in place by these
 * calls, so applying a block again merges into already merged formats.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import java.util.ArrayList;

class TextBlock {
	boolean hasCustomFont = false;

	/**
	 * The apply methods copy fontSize to their target only once this is false; no member shown
	 * here clears it.
	 */
	boolean fontSizeUnset = true;

	/**
	 * Cleared by setIndentWidth, after which the apply methods push indentWidth to their target.
	 */
	boolean indentWidthUnset = true;

	/**
	 * Copied only by applyToBlock.
	 */
	boolean autoFit = true;

	/**
	 * Copied only by applyToBlock.
	 */
	boolean rotated = false;

	/**
	 * In applyToBlock this hides the cell text and, for a chart-point cell with no runs, assigns
	 * an empty string.
	 */
	boolean emptyText = false;

	private boolean keepLines = false;

	private boolean keepNext = false;

	private int fontSize = 9;

	private int outlineLevel;

	private int indentLevel;

	private int indentWidth = 7;

	private int firstLineIndent;

	private int leftIndent;

	private int rightIndent;

	private int hangingIndent;

	/**
	 * Block-level format. Each apply method either creates it or takes a default when it is null,
	 * and merges it into each run's format.
	 */
	TextFormat style = null;

	boolean hidden = false;

	/**
	 * TextRunData items. A single run is written as the target's whole text and font. Several runs
	 * become TextPosition ranges over their joined text.
	 */
	ArrayList runs = null;

	int alignment = 1;

	String rawText = null;

	/**
	 * Set by setFromSource. Targets receiving it are marked as not holding default text, and
	 * fillHyperlink reads its reference.
	 */
	SharedFormula formulaSource = null;

	/**
	 * This and the three flags below record which indents were explicitly given, so applyToBlock
	 * copies only those values and keeps the cell's others.
	 */
	boolean firstLineIndentSet = false;

	boolean leftIndentSet = false;

	boolean rightIndentSet = false;

	boolean hangingIndentSet = false;

	boolean shrinkToFit = false;

	String linkName = null;

	String tooltip = null;

	boolean locked = false;

	/**
	 * Parsed by applyTimeZone, where one fixed string means "no offset" and others are scaled to a
	 * number.
	 */
	String timeZone;

	boolean getKeepLines() {
		return keepLines;
	}

	void setKeepLines(boolean value) {
		keepLines = value;
	}

	boolean getKeepNext() {
		return keepNext;
	}

	void setKeepNext(boolean value) {
		keepNext = value;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getIndentWidth() {
		return indentWidth;
	}

	/**
	 * Clearing indentWidthUnset is what makes the apply methods pass this width on.
	 */
	public void setIndentWidth(int indentWidth) {
		this.indentWidth = indentWidth;
		indentWidthUnset = false;
	}

	int getFirstLineIndent() {
		return firstLineIndent;
	}

	/**
	 * Each indent setter marks its Set flag, and no member shown here resets it.
	 */
	void setFirstLineIndent(int value) {
		firstLineIndent = value;
		if (!firstLineIndentSet)
			firstLineIndentSet = true;
	}

	int getLeftIndent() {
		return leftIndent;
	}

	void setLeftIndent(int value) {
		leftIndent = value;
		if (!leftIndentSet)
			leftIndentSet = true;
	}

	int getRightIndent() {
		return rightIndent;
	}

	void setRightIndent(int value) {
		rightIndent = value;
		if (!rightIndentSet)
			rightIndentSet = true;
	}

	int getHangingIndent() {
		return hangingIndent;
	}

	void setHangingIndent(int value) {
		hangingIndent = value;
		if (!hangingIndentSet)
			hangingIndentSet = true;
	}

	/**
	 * The formula is stored even when it has no expression. With spans present, each span is
	 * formatted and the results are joined by single spaces, so spans "a", "b", "c" give "a b c".
	 * That string then replaces all runs. With no spans the existing runs stay.
	 */
	void setFromSource(SharedFormula formula, EmbeddedContent embeddedContent2) {
		formulaSource = formula;
		if (formula.getFormula() != null) {
			ArrayList spans = new ArrayList();
			FormulaCollector.collect(formula.getFormula(), formula.getContext(), spans, false);
			if (spans.size() != 0) {
				String str = "";
				for (int i = 0; i < spans.size(); i++) {
					FormattedSpan span = (FormattedSpan) spans.get(i);
					str += formatValue(span, embeddedContent2.getWorkbook().getDocument());
					if (i != spans.size() - 1)
						str += " ";
				}

				setText(str);
			}
		}
	}

	/**
	 * Span type 1 is treated as a date serial: the Double is converted to a DateTime using the
	 * workbook's 1904 setting before formatting, while other types format the raw value. A span
	 * with a null value or empty text returns its text unchanged.
	 */
	private String formatValue(FormattedSpan span, SpreadsheetDocument spreadsheetDocument) {
		switch (span.g) {
		case 1: {
			if (span.a != null && !"".equals(span.getText())) {
				double dval = 0;
				try {
					// If the value is not a Double the conditional yields null and unboxing
					// throws, so the raw span text is returned.
					dval = (Double) ((span.a instanceof Double) ? span.a : null);
				} catch (Exception ex) {
					return span.getText();
				}
				// get the format pattern
				DateTime d = null;
				String formatPattern = null;
				// An explicit pattern wins. Only when it is null or empty and a format id is
				// nonzero is the id looked up, so empty pattern with id 0 ends as a null pattern.
				if ((span.c == null || "".equals(span.c)) && span.b != 0) {
					formatPattern = spreadsheetDocument.getSettings().getNumberFormats()
							.getFormatString(span.b);
				} else {
					formatPattern = span.c;
				}
				d = DateConverter.toDateTime(dval,
						spreadsheetDocument.getSettings().isDate1904());
				// An empty pattern is passed as null to the formatter.
				if (formatPattern != null && "".equals(formatPattern))
					formatPattern = null;
				return spreadsheetDocument.getSettings().getNumberFormats().format(formatPattern, d, false)
						.getText();
			} else
				return span.getText();
		}
		default: {
			if (span.a != null && !"".equals(span.getText())) {
				// get the format pattern
				String formatPattern = null;
				if ((span.c == null || "".equals(span.c)) && span.b != 0) {
					formatPattern = spreadsheetDocument.getSettings().getNumberFormats()
							.getFormatString(span.b);
				} else {
					formatPattern = span.c;
				}
				if (formatPattern != null && "".equals(formatPattern))
					formatPattern = null;
				return spreadsheetDocument.getSettings().getNumberFormats().format(formatPattern, span.a, false)
						.getText();
			} else
				return span.getText();
		}
		}
	}

	// Replaces the runs with a single unformatted run holding the given text
	void setText(String value) {
		// Null keeps the existing runs, but an empty string still yields one empty run.
		if (value == null)
			return;
		TextRunData newTextRun = new TextRunData();
		newTextRun.text = value;
		runs =new ArrayList();
		CollectionUtil.add(runs, newTextRun);
	}

	void setOutlineLevel(int value) {
		outlineLevel = value;
	}

	void setIndentLevel(int value) {
		indentLevel = value;
	}

	/**
	 * Without a content default format, flag 8 unset leads to size 18 for a block (10 otherwise),
	 * and flag 32 unset to the theme's minor font; this branch expects style to be non-null. With
	 * a default format it is merged in, passing 1.2 for a block and 1 otherwise.
	 */
	void applyDefaultStyle(EmbeddedContent embeddedContent, boolean asBlock) {
		if (embeddedContent == null)
			return;
		TextFormat defaultStyle = embeddedContent.defaults.textFormat;
		if (defaultStyle == null) {
			if (!style.flags.has(8L))
				if (asBlock)
					style.setFontSize(18.0);
				else
					style.setFontSize(10.0);
			if (!style.flags.has(32L))
				style.setFontName(embeddedContent.getTheme().getFontScheme().minorFont);
		} else {
			double f = asBlock ? 1.2 : 1;
			style.mergeFrom(defaultStyle, f);
		}
	}

	// "-60000000" is a marker value; any other value is scaled down and applied modulo 360
	private void applyTimeZone(TextBodyTarget target) {
		if (timeZone == null)
			return;
		if (!"-60000000".equals(timeZone)) {
			// Example: "-27000000" / -60000 = 450, which is under 1440, so the offset becomes 450
			// % 360 = 90.
			int minute = TextColorUtil.toInt(timeZone)/ -60000;
			if (Math.abs(minute) < 24 * 60)
				target.setOffset(minute % 360);
		} else
			target.noOffset = true;
	}

	/**
	 * Same parsing rule as the TextBodyTarget overload, applied to frames.
	 */
	private void applyTimeZone(TextFrameBase target) {
		if (timeZone == null)
			return;
		if (!"-60000000".equals(timeZone)) {
			int minute = TextColorUtil.toInt(timeZone)/ -60000;
			if (Math.abs(minute) < 24 * 60)
				target.setOffset(minute % 360);
		} else
			target.noOffset = true;
	}

	void applyToShape(TextFormat defaultStyle, TextElement diagramShape,
			FontTable fontCollection, boolean isImportPropertyStyle) {
		// A missing style takes the caller's default directly, and only an existing style gets the
		// content defaults merged in.
		if (style == null)
			style = defaultStyle;
		else if (style != null)
			applyDefaultStyle(diagramShape.getContent(), isImportPropertyStyle);
		applyTimeZone(diagramShape);
		if (!fontSizeUnset)
			diagramShape.setFontSize(getFontSize());
		if (!indentWidthUnset)
			diagramShape.setIndentWidth(getIndentWidth());
		if (runs != null && runs.size() > 0) {
			if (runs.size() == 1) {
				TextRunData run = (TextRunData) ((runs.get(0) instanceof TextRunData) ? runs
						.get(0) : null);
				// mergeFrom writes into the run's own format object.
				TextFormat textFormat = run.format;
				if (textFormat == null)
					textFormat = style;
				else
					textFormat.mergeFrom(style, 1);
				FontInfo defaultFormat = diagramShape.getFont();
				if (textFormat != null)
					textFormat.copyTo(defaultFormat);
				diagramShape.setText(run.text);
			} else {
				diagramShape.setRuns(new ArrayList());
				StringBuilder sb =new StringBuilder();
				int startIndex = 0;
				// Runs with null text are skipped and do not move the offset: runs "ab", null,
				// "cde" give ranges (0,2) and (2,3) over "abcde".
				for (int i = 0; i < runs.size(); i++) {
					TextRunData run = (TextRunData) ((runs.get(i) instanceof TextRunData) ? runs
							.get(i) : null);
					if (run.text != null) {
						int runLength = run.text.length();
						TextPosition position = new TextPosition(
								startIndex, runLength, fontCollection,
								diagramShape);
						TextFormat textFormat = run.format;
						if (textFormat == null)
							textFormat = style;
						else
							run.format.mergeFrom(style, 1);
						FontInfo defaultFormat = null;
						// Runs carrying link text or a link target get a LinkedNumberFormat
						// instead of a plain FontInfo.
						if (run.format != null
								&& (!StringHelper.isNullOrEmpty(run.format.getLinkText())||!StringHelper.isNullOrEmpty(run.format.getLinkTarget()))) {
							defaultFormat = new LinkedNumberFormat(
									fontCollection, diagramShape.getContent());
						} else
							defaultFormat = new FontInfo(fontCollection, null,
									true);
						// Content defaults are written into the run font before the run format, so
						// the format applied afterwards lays its settings over them.
						TextElement.applyDefaults(diagramShape.getContent(), defaultFormat, isImportPropertyStyle);
						if (textFormat != null)
							textFormat.applyTo(defaultFormat);
						position.setFont(defaultFormat);
						startIndex += runLength;
						sb.append(run.text);
						CollectionUtil.add(diagramShape
								.getRuns(), position);
					}
				}
				diagramShape.setText(StringConverter.asString(sb));
			}
		}
		if (formulaSource != null) {
			diagramShape.formula = formulaSource;
			diagramShape.setDefaultText(false);
		}
		diagramShape.setKeepLines(getKeepLines());
		diagramShape.setKeepNext(getKeepNext());
		diagramShape.setAlignment(alignment);
		diagramShape.shrinkToFit = shrinkToFit;
		diagramShape.linkName = linkName;
		diagramShape.tooltip = tooltip;
		diagramShape.locked = locked;
	}

	/**
	 * The display name joins all run texts and stays null when there are no runs; a hyperlink is
	 * added only when the formula has a reference.
	 */
	void fillHyperlink(HyperlinkTarget hyperlinkTarget,
			LoadContext renderOptions) {
		String displayName = null;
		if (runs != null && runs.size() > 0) {
			StringBuilder builder =new StringBuilder();
			int startIndex = 0;
			for (int i = 0; i < runs.size(); i++) {
				TextRunData run = (TextRunData) ((runs.get(i) instanceof TextRunData) ? runs
						.get(i) : null);
				if (run.text != null)
					builder.append(run.text);
			}
			displayName = StringConverter.asString(builder);
		}
		if (formulaSource != null && formulaSource.reference != null)
			hyperlinkTarget.addHyperlink(formulaSource.reference, displayName);
	}

	void applyToTarget(TextFrameBase target, FontTable fontTable,
			boolean isImportPropertyStyle) {
		// Remembers whether the style existed, since the Calibri fallback below only applies to a
		// pre-existing style with no font name or families.
		boolean hasStyleBefore = true;
		if (style == null) {
			hasStyleBefore = false;
			style = new TextFormat();
		}
		applyDefaultStyle(target.getContent(), isImportPropertyStyle);
		if (ObjectCast.as(target, DocumentPart.class) != null) {
			if (hasStyleBefore && style.getFontName() == null && (style.fontFamilies == null || style.fontFamilies.count() == 0))
				style.setFontName("Calibri");
		}
		TextElement diagramShape = (TextElement) ((target instanceof TextElement) ? target
				: null);
		// When importing property styles and flag 2048 is unset, spacing is set to 360.
		if (isImportPropertyStyle && !style.flags.has(2048L)) {
			style.setSpacing(360);
		}
		// With flag 2 unset, TextElement targets are made bold.
		if (!style.flags.has(2L)) {
			if (diagramShape != null)
				style.setBold(true);
		}
		// An existing font is updated in place; otherwise a new one is built from the style.
		if (target.getFontIfSet() != null)
			style.applyTo(target.getFont());
		else
			target.setFont(TextColorUtil.createFont(style, fontTable));
		target.shrinkToFit = shrinkToFit;
		target.linkName = linkName;
		target.tooltip = tooltip;
		target.locked = locked;
		applyTimeZone(target);
		if (!fontSizeUnset)
			target.setFontSize(getFontSize());
		if (!indentWidthUnset)
			target.setIndentWidth(getIndentWidth());
		if (runs != null && runs.size() > 0) {
			if (runs.size() == 1) {
				TextRunData run = (TextRunData) ((runs.get(0) instanceof TextRunData) ? runs
						.get(0) : null);
				TextFormat textFormat = run.format;
				if (textFormat == null)
					textFormat = style;
				else
					textFormat.mergeFrom(style, 1);
				if (textFormat != null) {
					// The font is reset first so settings from the block style applied above do
					// not linger under the single run's format.
					target.getFont().reset();
					textFormat.applyTo(target.getFont());
				}
				target.setText(run.text);
			} else {
				target.setRuns(new ArrayList());
				StringBuilder sb =new StringBuilder();
				int startIndex = 0;
				for (int i = 0; i < runs.size(); i++) {
					TextRunData run = (TextRunData) ((runs.get(i) instanceof TextRunData) ? runs
							.get(i) : null);
					if (run.text != null) {
						int runLength = run.text.length();
						TextPosition position = new TextPosition(
								startIndex, runLength, fontTable,
								target);
						// A run with a format gets a fresh font; one without writes the block
						// style into the position's own font.
						if (run.format != null) {
							run.format.mergeFrom(style, 1);
							FontInfo defaultFormat = new FontInfo(
									fontTable, null, true);
							run.format.applyTo(defaultFormat);
							position.setFont(defaultFormat);
						} else
							style.applyTo(position.getFont());
						startIndex += runLength;
						sb.append(run.text);
						CollectionUtil.add(target.getRuns(), position);
					}
				}
				target.setText(StringConverter.asString(sb));
			}
		}
		if (formulaSource != null) {
			target.formula = formulaSource;
			target.setDefaultText(false);
		}
		target.setKeepLines(getKeepLines());
		target.setKeepNext(getKeepNext());
		target.setAlignment(alignment);
	}

	void applyToBlock(CellStyle cell, FontTable fontTable) {
		// Set flags are always copied, but values only when set, so the cell keeps its other
		// indents.
		cell.firstLineIndentSet = firstLineIndentSet;
		cell.rightIndentSet = rightIndentSet;
		cell.leftIndentSet = leftIndentSet;
		cell.hangingIndentSet = hangingIndentSet;
		if (firstLineIndentSet)
			cell.firstLineIndent = getFirstLineIndent();
		if (rightIndentSet)
			cell.rightIndent = getRightIndent();
		if (leftIndentSet)
			cell.leftIndent = getLeftIndent();
		if (hangingIndentSet)
			cell.hangingIndent = getHangingIndent();
		if (emptyText)
			cell.setTextHidden(true);
		if (formulaSource != null) {
			cell.formula = formulaSource;
			cell.setDefaultText(false);
		}
		// A style-less block on a chart-point cell takes only run text, tags and fonts. It skips
		// defaults, alignment and the other flags and returns early.
		if (style == null) {
			// Cells without a style of their own only take the text and run formats
			if (cell.getOwner() != null
					&& cell.getOwner() instanceof ChartPointFormat) {
				if (this.runs != null) {
					if (this.runs.size() == 1) {
						TextRunData run = (TextRunData) ((this.runs
								.get(0) instanceof TextRunData) ? this.runs
								.get(0) : null);
						// The run tag is copied even when the run text is null.
						cell.O = run.tag;
						if (run.text != null) {
							cell.setText(run.text);
							cell.setDefaultText(false);
							TextFormat textFormat = run.format;
							applyTimeZone(cell);
							if (textFormat != null) {
								if (cell.getFontIfSet() != null)
									textFormat.applyTo(cell.getFont());
								else {
									cell.setFont(TextColorUtil.createFont(textFormat, fontTable));
								}
							}
						}
					} else {
						cell.setRuns(new ArrayList());
						StringBuilder sb = new StringBuilder();
						int startIndex = 0;
						for (int i = 0; i < this.runs.size(); i++) {
							TextRunData run = (TextRunData) ((this.runs
									.get(i) instanceof TextRunData) ? this.runs
									.get(i) : null);
							if (run.text != null) {
								FontInfo defaultFormat = null;
								int runLength = run.text.length();
								TextPosition position = new TextPosition(
										startIndex, runLength, fontTable,
										cell);
								if (run.format != null) {
									defaultFormat = new FontInfo(
											fontTable, null, true);
									// Without flag 8 in the run format, the cell's row height
									// becomes the run font size.
									if (!run.format.flags.has(8L))
										defaultFormat.setSize(cell.getRowHeight());
									run.format.applyTo(defaultFormat);
									position.setFont(defaultFormat);
								}
								startIndex += runLength;
								sb.append(run.text);
								CollectionUtil.add(cell.getRuns(), position);
							}
						}
						// The text is marked non-default only when some run had text, though the
						// joined text is always set.
						if (sb.length() > 0)
							cell.setDefaultText(false);
						cell.setText(StringConverter.asString(sb));
					}
				} else {
					if (emptyText)
						cell.assignText("");
				}
				return;
			}
			style = new TextFormat();
		}
		applyDefaultStyle(cell.getContent(), false);
		applyTimeZone(cell);
		if (!fontSizeUnset)
			cell.setFontSize(getFontSize());
		if (!indentWidthUnset)
			cell.setIndentWidth(getIndentWidth());
		cell.autoFit = (autoFit);
		// With no runs, the block style goes to the cell font and also to any runs the cell
		// already holds.
		if (runs == null) {
			if (cell.getFontIfSet() != null)
				style.applyTo(cell.getFont());
			else {
				cell.setFont(TextColorUtil.createFont(style, fontTable));
			}
			if (cell.getRuns() != null && cell.getRuns().size() > 0) {
				for (TextPosition item : (ArrayList<TextPosition>) cell.getRuns()) {
					FontInfo runFormat = item.getFont();
					style.applyTo(item.getFont());
				}
			}
		} else {
			if (runs.size() == 1) {
				TextRunData run = (TextRunData) ((runs.get(0) instanceof TextRunData)? runs.get(0) : null);
				if (run.text != null) {
					// Hyperlink owners and chart points whose cell is rich text keep their text;
					// their font is still updated below.
					if (!(cell.getOwner() instanceof HyperlinkTarget)) {
						ChartPointFormat cell2 = ObjectCast.as(cell.getOwner(),ChartPointFormat.class);
						if (cell2 == null || !CellTypes.isRichText(cell2.getCell().getType())) {
							cell.setText(run.text);
							cell.setDefaultText(false);
							cell.O = run.tag;
						}
					}
					TextFormat textFormat = run.format;
					if (run.format == null)
						textFormat = style;
					if (textFormat != null) {
						textFormat.mergeFrom(style, 1);
						if (cell.getFontIfSet() != null) {
							FontInfo defaultFormat = cell.getFont();
							// The font's flags are saved and, for cell-owned styles, cleared
							// before applying, then ORed back: saved 0b0101 plus 0b0010 set by
							// applyTo gives 0b0111.
							int key = defaultFormat.flags;
							if (cell.hasCellOwner())
								defaultFormat.flags = 0;
							textFormat.applyTo(defaultFormat);
							defaultFormat.flags |= key;
						} else {
							cell.setFont(TextColorUtil.createFont(textFormat, fontTable));
						}
					}
				}
			} else {
				if (cell.getFontIfSet() != null)
					style.applyTo(cell.getFont());
				else {
					cell.setFont(TextColorUtil.createFont(style, fontTable));
				}
					
				cell.setRuns(new ArrayList());
				StringBuilder sb =new StringBuilder();
				int startIndex = 0;
				for (int i = 0; i < runs.size(); i++) {
					TextRunData run = (TextRunData) ((runs.get(i) instanceof TextRunData) ? runs
							.get(i) : null);
					if (run.text != null) {
						int runLength = run.text.length();
						TextPosition position = new TextPosition(
								startIndex, runLength, fontTable, cell);
						if (run.format != null) {
							run.format.mergeFrom(style, 1);
							FontInfo defaultFormat = new FontInfo(
									fontTable, null, true);
							if (!run.format.flags.has(8L))
								defaultFormat.setSize(cell.getRowHeight());
							run.format.applyTo(defaultFormat);
							position.setFont(defaultFormat);
						} else
							style.applyTo(position.getFont());
						startIndex += runLength;
						sb.append(run.text);
						CollectionUtil.add(cell.getRuns(), position);
					}
				}
				// Unlike the chart-point path, the text is marked non-default here even if every
				// run was empty.
				cell.setDefaultText(false);
				cell.setText(StringConverter.asString(sb));
			}
		}
		cell.setKeepLines(getKeepLines());
		cell.setKeepNext(getKeepNext());
		cell.setShrinkToFit(shrinkToFit);
		cell.linkName = linkName;
		cell.tooltip = tooltip;
		cell.locked = locked;
		cell.setAlignment(alignment);
		cell.setRotated(rotated);
	}

	/**
	 * Only font and paragraph flags reach a record, and the font only when a style exists; runs
	 * and formula are not copied.
	 */
	void applyToRecord(TextBodyTarget record, EmbeddedContent embeddedContent,
			FontTable collection) {
		applyTimeZone(record);
		if (style != null) {
			applyDefaultStyle(embeddedContent, false);
			record.setFont(TextColorUtil.createFont(style, collection));
		}
		record.setKeepLines(getKeepLines());
		record.setKeepNext(getKeepNext());
		record.setAlignment(alignment);
		record.shrinkToFit = shrinkToFit;
		record.linkName = linkName;
		record.tooltip = tooltip;
		record.locked = locked;
	}

	void applyToBox(TextBox textBoxItem, FontTable fontCollection) {
		if (formulaSource != null) {
			textBoxItem.formula = formulaSource;
			textBoxItem.setDefaultText(false);
		}
		if (style == null)
			style = new TextFormat();
		applyDefaultStyle(textBoxItem.getContent(), false);
		applyTimeZone(textBoxItem);
		if (!fontSizeUnset)
			textBoxItem.setFontSize(getFontSize());
		if (!indentWidthUnset)
			textBoxItem.setIndentWidth(getIndentWidth());
		if (runs == null) {
			if (textBoxItem.getFontIfSet() != null)
				style.applyTo(textBoxItem.getFont());
			else {
				textBoxItem.setFont(TextColorUtil.createFont(style, fontCollection));
			}
		} else {
			// Only the first run's text and format are used.
			TextRunData run = (TextRunData) ((runs.get(0) instanceof TextRunData) ? runs
					.get(0) : null);
			if (run.text != null) {
				textBoxItem.setBoxText(run.text);
				TextFormat textFormat = run.format;
				// The run format is used as is, without merging the block style as the other apply
				// methods do.
				if (run.format == null)
					textFormat = style;
				if (textFormat != null) {
					if (textBoxItem.getFontIfSet() != null)
						textFormat.applyTo(textBoxItem.getFont());
					else {
						textBoxItem.setFont(TextColorUtil.createFont(textFormat, fontCollection));
					}
				}
			}
		}
		textBoxItem.setKeepLines(getKeepLines());
		textBoxItem.setKeepNext(getKeepNext());
		textBoxItem.setAlignment(alignment);
	}
}
