/*
 * Turns shape formatting into drawing objects, draws shape text onto a Canvas, and computes the
 * outer rectangles covered by lines, arrowheads, arrows and rotated shapes. Fills and strokes
 * become brushes and pens, and applyArrowCap attaches start and end caps after the dash and
 * compound settings. drawLabel picks one of three text paths by orientation: one glyph per cell in
 * vertical columns, TextLayout over the context's text runs, or StringFormat drawing under a
 * rotated transform. The vertical path measures with measureVerticalString first, so placement and
 * wrapping use one cell size. The bounds helpers gather corner and cap points, rotate them about
 * the shape centre with an AffineMatrix, and reduce them with boundsOfPoints; several methods
 * change the RenderContext, list or array they are given.
 */
package com.aspose.gridweb;

import java.util.ArrayList;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PathPoint;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.emfplus.CustomLineCap;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.internal.system.text.regex.MatchCollection;
import com.aspose.gridweb.internal.system.text.regex.Regex;
import com.aspose.gridweb.emfplus.Pen;

/**
 * Holds only static helpers, so each method reads what it needs from its arguments rather than
 * from an instance.
 */
final class ShapeDrawingHelper {
	/**
	 * Shared 8-point Arial font. The field is static and not final, so reassigning it changes the
	 * font for every caller in the process.
	 */
	static TextFont defaultFont = new TextFont("Arial", 8.0F);

	/**
	 * A fill of none gives a solid brush of the empty color instead of null, so callers can fill
	 * without a null check. A fill with its own brush builds it over the path with scale 1.0;
	 * otherwise a solid brush of the fill color is returned.
	 */
	static Brush createFillBrush(ElementFill fill, GraphicsPath path) throws Exception {
		if (fill.isNone()) {
			return new SolidBrush(Color.getEmpty());
		}
		Brush brush = null;
		if (fill.hasBrush()) {
			brush = fill.getBrushOrNull().createBrush(path, null, false, 1.0F);
		} else {
			brush = new SolidBrush(fill.getColor());
		}

		return brush;
	}

	/**
	 * Same choice as the path overload, but factor and offset go, together with the fill itself,
	 * to the fill's own brush builder. The plain-color fallback here does not apply them.
	 */
	static Brush createFillBrush(ElementFill fill, GraphicsPath path, float factor, float offset) throws Exception {
		if (fill.isNone()) {
			return new SolidBrush(Color.getEmpty());
		}
		Brush brush = null;
		if (fill.hasBrush()) {
			brush = fill.getBrushOrNull().createBrush(fill, path, factor, offset);
		} else {
			brush = new SolidBrush(fill.getColor());
		}

		return brush;
	}

	/**
	 * Bounds-based variant: the fill's brush is built over a rectangle instead of a path, and a
	 * plain color becomes a solid brush unchanged.
	 */
	static Brush createFillBrush(ElementFill fill, RectangleF bounds) throws Exception {
		if (fill.isNone()) {
			return new SolidBrush(Color.getEmpty());
		}
		Brush brush = null;
		if (fill.hasBrush()) {
			brush = fill.getBrushOrNull().createBrush(bounds);
		} else {
			brush = new SolidBrush(fill.getColor());
		}

		return brush;
	}

	/**
	 * Factor and offset only affect plain colors here, through adjustColor; a fill with its own
	 * brush is built from the bounds alone and ignores both values.
	 */
	static Brush createFillBrush(ElementFill fill, RectangleF bounds, float factor, float offset) throws Exception {
		if (fill.isNone()) {
			return new SolidBrush(Color.getEmpty());
		}
		Brush brush = null;
		if (fill.hasBrush()) {
			brush = fill.getBrushOrNull().createBrush(bounds);
		} else {
			brush = new SolidBrush(adjustColor(fill, factor, offset));
		}

		return brush;
	}

	/**
	 * Builds the stroke pen in a fixed order: color and width, then the dash style (only for line
	 * type 0), then the compound bands, then the arrow caps. A line of none returns at once with
	 * an empty-color pen and gets none of these settings.
	 */
	static Pen createStrokePen(ElementMargins line) {
		if (line.isNone()) {
			return new Pen(Color.getEmpty());
		}
		Pen pen = null;
		// Any non-zero line type gets a plain pen of the line's color and width; only type 0 goes
		// on to read the dash style.
		if (line.getLineType() != 0) {
			pen = new Pen(line.getColor(), line.getWidth());
		} else {
			pen = new Pen(line.getColor(), line.getWidth());
			// Dash codes 0 and 1 get explicit dash patterns. Codes 2, 3, 4 and 7 all set the same
			// style 2, code 5 also sets dash cap 2, and code 6 sets style 0. Any other code keeps
			// the pen's default dashing.
			switch (line.getDashStyle()) {
			case 0:
				pen.setDashStyle(5);
				// Pattern of a 4-unit dash followed by a 4-unit gap.
				pen.setDashPattern(new float[]{4.0F, 4.0F});
				break;
			case 1:
				pen.setDashStyle(5);
				// Dash-dot pattern: a 4-unit dash, a 3-unit gap, a 1-unit dot, and another 3-unit
				// gap.
				pen.setDashPattern(new float[]{4.0F, 3.0F, 1.0F, 3.0F});
				break;
			case 2:
				pen.setDashStyle(2);
				break;
			case 3:
				pen.setDashStyle(2);
				break;
			case 4:
				pen.setDashStyle(2);
				break;
			case 5:
				pen.setDashStyle(2);
				pen.setDashCap(2);
				break;
			case 6:
				pen.setDashStyle(0);
				break;
			case 7:
				pen.setDashStyle(2);
			}
		}

		// Compound arrays list start and end offsets of bands across the pen width, as fractions
		// from 0 to 1. Type 1 draws three equal bands of one sixth each (0–1/6, 1/3–2/3, 5/6–1).
		// Type 2 draws a thin band and then a thick one (0–0.2, 0.4–1). Type 3 reverses that
		// (0–0.6, 0.8–1). Type 4 draws two equal thirds with a third-wide gap. Other types leave a
		// single solid band.
		switch (line.getCompoundType()) {
		case 1:
			pen.setCompoundArray(new float[]{0.0F, 0.16666667F, 0.33333334F, 0.6666667F, 0.8333333F, 1.0F});
			break;
		case 2:
			pen.setCompoundArray(new float[]{0.0F, 0.2F, 0.4F, 1.0F});
			break;
		case 3:
			pen.setCompoundArray(new float[]{0.0F, 0.6F, 0.8F, 1.0F});
			break;
		case 4:
			pen.setCompoundArray(new float[]{0.0F, 0.33333334F, 0.6666667F, 1.0F});
		}

		// Caps are set last, so they sit on a pen whose dashing and bands are already fixed.
		applyArrowCaps(pen, line);
		return pen;
	}

	
	/**
	 * An arrow type of 0 means that end has no arrowhead and keeps the pen's default cap. The
	 * begin arrow becomes the start cap and the end arrow the end cap.
	 */
	private static void applyArrowCaps(Pen pen, ElementMargins line) {
		if (line.getBeginArrowType() != 0) {
			applyArrowCap(pen, line.getBeginArrowType(), line.getBeginArrowWidth(), line.getBeginArrowLength(), true, line);
		}

		if (line.getEndArrowType() != 0) {
			applyArrowCap(pen, line.getEndArrowType(), line.getEndArrowWidth(), line.getEndArrowLength(), false, line);
		}

	}

	
	static void drawLabel(Canvas canvas, RenderContext context, RectangleF bounds, String text, int orientation, TextFont font, Color color, int horizontalAlignment, int verticalAlignment) throws Exception {
		// Orientation 3 stacks characters in vertical columns. The bounds are first swapped for
		// quarter-turn rotations, and columns are filled right to left (direction 2). The
		// alignment codes are passed raw because drawVerticalString itself tests the values 1, 8
		// and 0.
		if (orientation == 3) {
			RectangleF rotated = adjustBoundsForAngle(context.getRotation(), bounds);
			drawVerticalString(canvas, text, font, color, rotated.getX(), rotated.getY(), rotated.getWidth(), rotated.getHeight(), horizontalAlignment, verticalAlignment, 2);
		} else {
			// Both alignments are overwritten below, so the originals are kept to read from while
			// the swapped pair is built.
			int originalHorizontal = horizontalAlignment;
			int originalVertical = verticalAlignment;
			int angle;
			// rotated text swaps the horizontal and vertical alignments
			switch (orientation) {
			// Orientation 0 turns text by -90 degrees, so the horizontal alignment becomes the
			// vertical one and the reverse. Horizontal 7 maps to vertical 0, horizontal 8 to
			// vertical 9, vertical 9 to horizontal 7 and vertical 0 to horizontal 8. Other codes,
			// such as 1, pass through unchanged. The transform is reset so later translation and
			// rotation start from identity.
			case 0:
				canvas.resetTransform();
				angle = -90;
				if (originalHorizontal == 7) {
					verticalAlignment = 0;
				} else if (originalHorizontal == 8) {
					verticalAlignment = 9;
				} else {
					verticalAlignment = originalHorizontal;
				}

				if (originalVertical == 9) {
					horizontalAlignment = 7;
				} else if (originalVertical == 0) {
					horizontalAlignment = 8;
				} else {
					horizontalAlignment = originalVertical;
				}
				break;
			// Orientation 1 turns by +90 degrees and mirrors the mapping for 0. Horizontal 7
			// becomes vertical 9, horizontal 8 becomes vertical 0, vertical 9 becomes horizontal 8
			// and vertical 0 becomes horizontal 7.
			case 1:
				canvas.resetTransform();
				angle = 90;
				if (originalHorizontal == 7) {
					verticalAlignment = 9;
				} else if (originalHorizontal == 8) {
					verticalAlignment = 0;
				} else {
					verticalAlignment = originalHorizontal;
				}

				if (originalVertical == 9) {
					horizontalAlignment = 8;
				} else if (originalVertical == 0) {
					horizontalAlignment = 7;
				} else {
					horizontalAlignment = originalVertical;
				}
				break;
			// Orientation 2 and any other value draw unrotated with the alignments left as given.
			case 2:
				angle = 0;
				break;
			case 3:
				angle = 0;
				break;
			default:
				angle = 0;
			}

			// Text runs already on the context take priority. When the item list is non-empty it
			// is laid out, and the text argument is ignored even if it is null.
			if (context.getItems().size() > 0) {
				drawTextRuns(canvas, context, bounds, angle, horizontalAlignment, verticalAlignment);
			} else {
				// A null string, an empty string or a lone newline draws nothing.
				if (text == null || "".equals(text) || text.equals("\n")) {
					return;
				}

				// Bounds are swapped for the context rotation unless the cell kind is 6 and the
				// text is unrotated.
				if (context.getCellKind() != 6 || angle != 0) {
					bounds = adjustBoundsForAngle(context.getRotation(), bounds);
				}

				// Text with this prefix is wrapped in one run colored by the context's text color
				// made fully opaque, and the color argument is not used. The run is added to the
				// context's items and drawn through TextLayout; it stays in that list after the
				// call.
				if (text.startsWith("UYGUN OLMAYAN")) {
					LayoutSegment run = new LayoutSegment(text, font, Color.fromArgb(255, context.getTextColor()), 2);
					CollectionUtil.add(context.getItems(), run);
					drawTextRuns(canvas, context, bounds, angle, horizontalAlignment, verticalAlignment);
				} else {
					// All other text goes through StringFormat drawing, with a rotated transform
					// when the angle is non-zero.
					drawTextWithRotation(canvas, context, bounds, text, angle, font, color, horizontalAlignment, verticalAlignment);
				}
			}
		}

	}
	
	
	/** Draws the text of a node in the bounds, wrapped and in the reading direction of its paragraph format. */
	static void drawText(AxisLabelInfo labelInfo, PageElement context, RectangleF bounds, String text, BorderInfo format, TextFont font, Color color, int horizontalAlignment, int verticalAlignment) {
		// The generic typographic format is the starting point; alignment and flags are then set
		// on this instance.
		StringFormat stringFormat = new StringFormat(StringFormat.getGenericTypographic());
		// Alignment codes are mapped to 0, 1 or 2; for example 8 maps to 2 and 7 maps to 0.
		stringFormat.setAlignment(mapTextAlignment(horizontalAlignment));
		stringFormat.setLineAlignment(mapTextAlignment(verticalAlignment));
		// Flag 0x1000 is added only when a format is present and word wrap is off, so a null
		// format keeps the wrapping default.
		if (format != null && !format.isWordWrap()) {
			stringFormat.setFormatFlags(stringFormat.getFormatFlags() | 0x1000);
		}
		// Flag 0x0001 is added only for a right-to-left paragraph format.
		if (format != null && format.isRightToLeft()) {
			stringFormat.setFormatFlags(stringFormat.getFormatFlags() | 0x0001);
		}
		labelInfo.drawStringInRectF(text, font, new SolidBrush(color), bounds, stringFormat);
	}

	private static RectangleF adjustBoundsForAngle(double angle, RectangleF bounds) {
		// Swaps width and height around the same centre when the angle lies in [45, 135) or [225,
		// 315) degrees, which are the near-quarter turns. Half the size difference shifts the
		// origin so the centre stays fixed. For example, 100x40 at (0, 0) and angle 90 gives
		// difference 60 and a result of 40x100 at (30, -30); the centre stays (50, 20). Other
		// angles, including negative ones and those of 360 or more, return an unchanged copy, and
		// the input is never modified.
		float difference = Math.abs(bounds.getWidth() - bounds.getHeight());
		RectangleF result = new RectangleF(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
		if (bounds.getWidth() > bounds.getHeight()) {
			if (angle >= 45.0D && angle < 135.0D || angle >= 225.0D && angle < 315.0D) {
				result.setX(result.getX() + difference / 2.0F);
				result.setY(result.getY() - difference / 2.0F);
				result.setWidth(bounds.getHeight());
				result.setHeight(bounds.getWidth());
			}
		} else if (angle >= 45.0D && angle < 135.0D || angle >= 225.0D && angle < 315.0D) {
			result.setX(result.getX() - difference / 2.0F);
			result.setY(result.getY() + difference / 2.0F);
			result.setWidth(bounds.getHeight());
			result.setHeight(bounds.getWidth());
		}

		return result;
	}

	
	private static void drawTextRuns(Canvas canvas, RenderContext context, RectangleF bounds, int angle, int horizontalAlignment, int verticalAlignment) throws Exception {
		// Text direction and orientation come from the context, and both alignments are mapped to
		// 0, 1 or 2.
		Alignment alignment = new Alignment();
		alignment.setTextDirection(context.getTextDirection());
		alignment.setTextOrientation(context.getTextOrientation());
		alignment.setHorizontalAlignment(mapTextAlignment(horizontalAlignment));
		alignment.setVerticalAlignment(mapTextAlignment(verticalAlignment));
		RectangleF layoutBounds = bounds;
		// Only unrotated text has its layout box rotated by the context rotation. For ±90 the
		// layout receives the raw bounds and rotates by -angle itself, so the box is not turned
		// twice.
		if (angle == 0) {
			layoutBounds = rotateBounds(bounds, context.getRotation());
		}

		TextLayout layout = new TextLayout(layoutBounds, alignment, context.getItems(), context.getFillStyle());
		layout.draw(canvas, -angle, context.isAutoSize());
	}

	
	/**
	 * Draws each character in a fixed cell measured from "H", stacked down a column. When a column
	 * is full, drawing moves one cell width to the left (direction 2) or to the right (any other
	 * value). Whitespace runs split the text into words. A word that does not fit in the rest of a
	 * column starts a new column, but only if the current one already holds something, so a word
	 * longer than a column is split character by character. Horizontal 1 centres the block and 8
	 * right-aligns it; vertical 1 centres each column and 0 bottom-aligns the block. Null text
	 * draws nothing.
	 */
	public static void drawVerticalString(Canvas canvas, String text, TextFont font, Color color, float x, float y, float width, float height, int horizontalAlignment, int verticalAlignment, int direction) {
		if (text == null) {
			return;
		}
		// The block size is measured first with the same cell rules. Its width drives horizontal
		// alignment and its height is the column limit below.
		Size textSize = measureVerticalString(canvas, text, font, new SizeF(width, height));
		if (horizontalAlignment == 1) {
			x += (width - textSize.getWidth()) / 2.0F;
		}

		if (horizontalAlignment == 8) {
			x = x + width - textSize.getWidth();
		}

		if (verticalAlignment == 1) {
			y += (height - textSize.getHeight()) / 2.0F;
		} else if (verticalAlignment == 0) {
			y = y + height - textSize.getHeight();
		}

		float textWidth = textSize.getWidth();
		float textHeight = textSize.getHeight();
		// The cell width is the ceiling of the "H" width. The cell height is the ceiling of half
		// the "H" height plus half the font size. For example, an "H" of 7.2x14 with font size 10
		// gives a cell of 8 by ceil(7 + 5) = 12.
		SizeF cell = canvas.measureString("H", font);
		cell.setWidth(ceilToInt((double) cell.getWidth()));
		cell.setHeight(ceilToInt((double) (cell.getHeight() / 2.0F + font.getSize() / 2)));
		Brush brush = new SolidBrush(color);

		// The finally block disposes the brush even if measuring or drawing throws.
		try {
			float columnX = x;
			// Right-to-left columns start at the right edge of the measured block, one cell width
			// in from its right side.
			if (direction == 2) {
				columnX = x + textWidth - cell.getWidth();
			}

			float cursorY = y;
			// The regex matches runs of one or more whitespace characters. The text before the
			// first run, the text between runs, and the text after the last run (the tail, drawn
			// at the end) are the words.
			Regex whitespace = new Regex("(\\s){1,}");
			MatchCollection separators = whitespace.matches(text);
			// Text with no whitespace at all goes to the plain per-character loop at the end.
			if (separators.getCount() > 0) {
				// Index of the last word already counted in a centring pass, so each column is
				// centred once and not once per word.
				int lastCenteredWord = -1;

				for (int wordIndex = 0; wordIndex < separators.getCount(); ++wordIndex) {
					String word = "";
					// The first word is the text before the first whitespace run; it stays empty
					// when the text begins with whitespace.
					if (wordIndex == 0) {
						if (separators.get(wordIndex).getIndex() != 0) {
							word = text.substring(0, 0 + separators.get(wordIndex).getIndex());
						}
					} else {
						// A later word is the text from the end of the previous run to the start
						// of this one. For "ab  cd ef" the runs start at 2 (length 2) and 6
						// (length 1), so word 1 is substring(4, 6) = "cd".
						word = text.substring(separators.get(wordIndex - 1).getIndex() + separators.get(wordIndex - 1).getLength(), separators.get(wordIndex - 1).getIndex() + separators.get(wordIndex - 1).getLength() + (separators.get(wordIndex).getIndex() - (separators.get(wordIndex - 1).getIndex() + separators.get(wordIndex - 1).getLength())));
					}

					// Moves the whole word to a new column when it would overflow a column that
					// already holds characters.
					if (cursorY != y && cursorY + cell.getHeight() * word.length() > textHeight + y) {
						if (direction == 2) {
							columnX -= cell.getWidth();
						} else {
							columnX += cell.getWidth();
						}

						cursorY = y;
					}

					// centre the words that still fit into the current column
					if (verticalAlignment == 1 && lastCenteredWord < wordIndex) {
						// Adds up the height of the following words, and of their separators, that
						// still fit in the column, then moves the cursor down by half the space
						// left. With textHeight 100, a 12-unit cell, and "ab c " the sum is 24 +
						// 12 + 12 + 12 = 60, so the cursor moves down 20.
						float lineLength = 0.0F;
						String nextWord = null;

						for (int nextIndex = wordIndex; nextIndex < separators.getCount(); ++nextIndex) {
							if (nextIndex == 0) {
								if (separators.get(nextIndex).getIndex() != 0) {
									nextWord = text.substring(0, 0 + separators.get(nextIndex).getIndex());
								}
							} else {
								nextWord = text.substring(separators.get(nextIndex - 1).getIndex() + separators.get(nextIndex - 1).getLength(), separators.get(nextIndex - 1).getIndex() + separators.get(nextIndex - 1).getLength() + (separators.get(nextIndex).getIndex() - (separators.get(nextIndex - 1).getIndex() + separators.get(nextIndex - 1).getLength())));
							}

							// Stops at the first word that no longer fits in the remaining height,
							// or when no word text was taken for a leading separator.
							if (nextWord == null || textHeight - lineLength < nextWord.length() * cell.getHeight()) {
								break;
							}

							lastCenteredWord = nextIndex;
							lineLength += nextWord.length() * cell.getHeight();
							// A separator that holds a newline adds no height, because the newline
							// ends the column.
							if (separators.get(nextIndex).getValue().indexOf("\n") == -1) {
								lineLength += separators.get(nextIndex).getValue().length() * cell.getHeight();
							}
						}

						if (textHeight > lineLength) {
							cursorY += (textHeight - lineLength) / 2.0F;
						}
					}

					// Draws the word one character at a time, one cell down per character.
					for (int charIndex = 0; charIndex < word.length(); ++charIndex) {
						String character = word.substring(charIndex, charIndex + 1);
						SizeF charSize = canvas.measureString(character, font);
						// On overflow the column advances, the cursor returns to the top, the rest
						// of the word is re-centred when centring is on, and the index steps back
						// so the same character is drawn in the new column. The cursorY != y test
						// always lets a character at the top of an empty column draw; without it,
						// a cell taller than the block would loop forever.
						if (cursorY + cell.getHeight() > y + textHeight && cursorY != y) {
							if (direction == 2) {
								columnX -= cell.getWidth();
							} else {
								columnX += cell.getWidth();
							}

							cursorY = y;
							if (verticalAlignment == 1) {
								float lineLength = 0.0F;

								for (int restIndex = charIndex; restIndex < word.length(); ++restIndex) {
									lineLength += cell.getHeight();
								}

								if (lineLength < textHeight) {
									cursorY += (textHeight - lineLength) / 2.0F;
								}
							}

							--charIndex;
						} else {
							// Characters that need rotating are drawn turned 90 degrees about the
							// cell centre. The state is saved and restored so the translate and
							// rotate do not affect later characters.
							if (CharClasses.needsRotation(character.charAt(0))) {
								GraphicsState state = canvas.save();
								canvas.translateTransform(columnX + cell.getWidth() / 2.0F, cursorY + cell.getHeight() / 2.0F);
								canvas.rotateTransform(90.0F);
								canvas.drawString(character, font, brush, -cell.getWidth() / 2.0F, -cell.getHeight() / 2.0F);
								canvas.restore(state);
							} else {
								// Upright characters are centred in the cell by half the gap
								// between glyph width and cell width. For example, a 6-wide glyph
								// in an 8-wide cell is drawn at columnX + 1.
								canvas.drawString(character, font, brush, columnX - (charSize.getWidth() - cell.getWidth()) / 2.0F, cursorY);
							}

							cursorY += cell.getHeight();
						}
					}

					// Each whitespace character in the separator uses one cell of height. A
					// newline splits the separator into the characters before it and the
					// characters after it.
					int newlineIndex = separators.get(wordIndex).getValue().indexOf("\n");
					if (newlineIndex >= 0) {
						// Whitespace before the newline moves down the current column until the
						// column is full.
						for (int spaceIndex = 0; spaceIndex < newlineIndex; ++spaceIndex) {
							if (cursorY + cell.getHeight() > y + textHeight && cursorY != y) {
								if (direction == 2) {
									columnX -= cell.getWidth();
								} else {
									columnX += cell.getWidth();
								}

								float columnTop = y;
								break;
							}

							cursorY += cell.getHeight();
						}

						// A newline always starts a new column, from its top.
						if (direction == 2) {
							columnX -= cell.getWidth();
						} else {
							columnX += cell.getWidth();
						}

						cursorY = y;

						// Whitespace after the newline is laid into the fresh column. If it
						// overflows, drawing moves on and the rest of that whitespace is dropped.
						for (int spaceIndex = newlineIndex + 1; spaceIndex < separators.get(wordIndex).getLength(); ++spaceIndex) {
							if (cursorY + cell.getHeight() > y + textHeight && cursorY != y) {
								if (direction == 2) {
									columnX -= cell.getWidth();
								} else {
									columnX += cell.getWidth();
								}

								cursorY = y;
								break;
							}

							cursorY += cell.getHeight();
						}
					} else {
						// A separator without a newline uses one cell per character. On overflow
						// the column advances and the remaining whitespace is dropped, so a new
						// column never starts with blank cells.
						for (int spaceIndex = 0; spaceIndex < separators.get(wordIndex).getLength(); ++spaceIndex) {
							if (cursorY + cell.getHeight() > y + textHeight && cursorY != y) {
								if (direction == 2) {
									columnX -= cell.getWidth();
								} else {
									columnX += cell.getWidth();
								}

								cursorY = y;
								break;
							}

							cursorY += cell.getHeight();
						}
					}

					// After the last separator, the tail (the text after the last whitespace run)
					// is laid out with the same word rules.
					if (wordIndex == separators.getCount() - 1) {
						// The tail reduces to text.substring(end of last run, text.length()),
						// which is empty when the text ends with whitespace.
						String tail = text.substring(separators.get(wordIndex).getIndex() + separators.get(wordIndex).getLength(), separators.get(wordIndex).getIndex() + separators.get(wordIndex).getLength() + (text.length() - (separators.get(wordIndex).getIndex() + separators.get(wordIndex).getLength())));
						if (cursorY != y && cursorY + cell.getHeight() * tail.length() > textHeight + y) {
							if (direction == 2) {
								columnX -= cell.getWidth();
							} else {
								columnX += cell.getWidth();
							}

							cursorY = y;
						}

						// The tail is centred only when it starts a fresh column and fits in it
						// entirely.
						if (cursorY == y && cursorY + tail.length() * cell.getHeight() < y + textHeight && verticalAlignment == 1) {
							cursorY += (textHeight - tail.length() * cell.getHeight()) / 2.0F;
						}

						for (int charIndex = 0; charIndex < tail.length(); ++charIndex) {
							String character = tail.substring(charIndex, charIndex + 1);
							SizeF charSize = canvas.measureString(character, font);
							if (cursorY + cell.getHeight() > y + textHeight && cursorY != y) {
								if (direction == 2) {
									columnX -= cell.getWidth();
								} else {
									columnX += cell.getWidth();
								}

								cursorY = y;
								if (verticalAlignment == 1) {
									float lineLength = 0.0F;

									for (int restIndex = charIndex; restIndex < tail.length(); ++restIndex) {
										lineLength += cell.getHeight();
									}

									if (lineLength < textHeight) {
										cursorY += (textHeight - lineLength) / 2.0F;
									}
								}

								--charIndex;
							} else {
								if (CharClasses.needsRotation(character.charAt(0))) {
									GraphicsState state = canvas.save();
									canvas.translateTransform(columnX + cell.getWidth() / 2.0F, cursorY + cell.getHeight() / 2.0F);
									canvas.rotateTransform(90.0F);
									canvas.drawString(character, font, brush, -cell.getWidth() / 2.0F, -cell.getHeight() / 2.0F);
									canvas.restore(state);
								} else {
									canvas.drawString(character, font, brush, columnX - (charSize.getWidth() - cell.getWidth()) / 2.0F, cursorY);
								}

								cursorY += cell.getHeight();
							}
						}
					}
				}
			} else {
				// Text without whitespace is stacked one character per cell. It uses the same
				// overflow step-back, re-centring and rotation handling as words.
				for (int charIndex = 0; charIndex < text.length(); ++charIndex) {
					String character = text.substring(charIndex, charIndex + 1);
					SizeF charSize = canvas.measureString(character, font);
					if (cursorY + cell.getHeight() > y + textHeight && cursorY != y) {
						if (direction == 2) {
							columnX -= cell.getWidth();
						} else {
							columnX += cell.getWidth();
						}

						cursorY = y;
						if (verticalAlignment == 1) {
							float lineLength = 0.0F;

							for (int restIndex = charIndex; restIndex < text.length(); ++restIndex) {
								lineLength += cell.getHeight();
							}

							if (lineLength < textHeight) {
								cursorY += (textHeight - lineLength) / 2.0F;
							}
						}

						--charIndex;
					} else {
						if (CharClasses.needsRotation(character.charAt(0))) {
							GraphicsState state = canvas.save();
							canvas.translateTransform(columnX + cell.getWidth() / 2.0F, cursorY + cell.getHeight() / 2.0F);
							canvas.rotateTransform(90.0F);
							canvas.drawString(character, font, brush, -cell.getWidth() / 2.0F, -cell.getHeight() / 2.0F);
							canvas.restore(state);
						} else {
							canvas.drawString(character, font, brush, columnX - (charSize.getWidth() - cell.getWidth()) / 2.0F, cursorY);
						}

						cursorY += cell.getHeight();
					}
				}
			}
		} finally {
			// Disposes the solid brush made above, on both the normal and the exceptional path.
			if (brush != null) {
				brush.dispose();
			}

		}

	}

	
	// measures text laid out in vertical columns, one glyph cell per character
	private static Size measureVerticalString(Canvas canvas, String text, TextFont font, SizeF area) {
		// The cell is computed exactly as in drawVerticalString so the measured size matches what
		// is drawn.
		SizeF cell = canvas.measureString("H", font);
		cell.setWidth(ceilToInt((double) cell.getWidth()));
		cell.setHeight(ceilToInt((double) (cell.getHeight() / 2.0F + font.getSize() / 2)));
		// Null or empty text measures as 0x0.
		if (text != null && text.length() != 0) {
			// The width starts at one column and grows by one cell width per new column. The
			// height starts at one cell, so single-character text still reports a full cell.
			float totalWidth = cell.getWidth();
			float maxHeight = cell.getHeight();
			boolean wrapped = false;
			float wrappedHeight = 0.0F;
			float columnHeight = 0.0F;
			Regex whitespace = new Regex("(\\s){1,}");
			MatchCollection separators = whitespace.matches(text);
			if (separators.getCount() > 0) {
				for (int wordIndex = 0; wordIndex < separators.getCount(); ++wordIndex) {
					String word = "";
					if (wordIndex == 0) {
						if (separators.get(wordIndex).getIndex() != 0) {
							word = text.substring(0, 0 + separators.get(wordIndex).getIndex());
						}
					} else {
						word = text.substring(separators.get(wordIndex - 1).getIndex() + separators.get(wordIndex - 1).getLength(), separators.get(wordIndex - 1).getIndex() + separators.get(wordIndex - 1).getLength() + (separators.get(wordIndex).getIndex() - (separators.get(wordIndex - 1).getIndex() + separators.get(wordIndex - 1).getLength())));
					}

					// A word that would overflow a non-empty column moves to the next column,
					// matching the drawing logic.
					if (columnHeight != 0.0F && columnHeight + cell.getHeight() * word.length() > area.getHeight()) {
						totalWidth += cell.getWidth();
						columnHeight = 0.0F;
					}

					for (int charIndex = 0; charIndex < word.length(); ++charIndex) {
						word.substring(charIndex, charIndex + 1);
						// On overflow a column is added, the height of the column just filled is
						// recorded, and the index steps back so the character is counted again in
						// the new column.
						if (columnHeight + cell.getHeight() > area.getHeight() && columnHeight != 0.0F) {
							totalWidth += cell.getWidth();
							wrappedHeight = columnHeight;
							columnHeight = 0.0F;
							wrapped = true;
							--charIndex;
						} else {
							columnHeight += cell.getHeight();
						}
					}

					// Tracks the tallest column reached so far for the case where no character had
					// to wrap.
					if (columnHeight > maxHeight) {
						maxHeight = columnHeight;
					}

					// Whitespace is counted in cells exactly as it is drawn: the newline forces a
					// new column and overflow drops the rest of the whitespace.
					int newlineIndex = separators.get(wordIndex).getValue().indexOf("\n");
					if (newlineIndex >= 0) {
						for (int spaceIndex = 0; spaceIndex < newlineIndex; ++spaceIndex) {
							if (columnHeight + cell.getHeight() > area.getHeight() && columnHeight != 0.0F) {
								totalWidth += cell.getWidth();
								float resetHeight = 0.0F;
								break;
							}

							columnHeight += cell.getHeight();
						}

						// Each newline adds a column to the width, just as drawing moves one
						// column over.
						totalWidth += cell.getWidth();
						columnHeight = 0.0F;

						for (int spaceIndex = newlineIndex + 1; spaceIndex < separators.get(wordIndex).getLength(); ++spaceIndex) {
							if (columnHeight + cell.getHeight() > area.getHeight() && columnHeight != 0.0F) {
								totalWidth += cell.getWidth();
								columnHeight = 0.0F;
								break;
							}

							columnHeight += cell.getHeight();
						}
					} else {
						for (int spaceIndex = 0; spaceIndex < separators.get(wordIndex).getLength(); ++spaceIndex) {
							if (columnHeight + cell.getHeight() > area.getHeight() && columnHeight != 0.0F) {
								totalWidth += cell.getWidth();
								columnHeight = 0.0F;
								break;
							}

							columnHeight += cell.getHeight();
						}
					}

					// The tail after the last whitespace run is counted with the same column rules
					// as the words.
					if (wordIndex == separators.getCount() - 1) {
						String tail = text.substring(separators.get(wordIndex).getIndex() + separators.get(wordIndex).getLength(), separators.get(wordIndex).getIndex() + separators.get(wordIndex).getLength() + (text.length() - (separators.get(wordIndex).getIndex() + separators.get(wordIndex).getLength())));
						if (columnHeight != 0.0F && columnHeight + cell.getHeight() * tail.length() > area.getHeight()) {
							totalWidth += cell.getWidth();
							columnHeight = 0.0F;
						}

						for (int charIndex = 0; charIndex < tail.length(); ++charIndex) {
							tail.substring(charIndex, charIndex + 1);
							if (columnHeight + cell.getHeight() > area.getHeight() && columnHeight != 0.0F) {
								totalWidth += cell.getWidth();
								wrappedHeight = columnHeight;
								columnHeight = 0.0F;
								wrapped = true;
								--charIndex;
							} else {
								columnHeight += cell.getHeight();
							}
						}

						if (columnHeight > maxHeight) {
							maxHeight = columnHeight;
						}
					}
				}
			} else {
				// Text with no whitespace is counted one cell per character, wrapping whenever the
				// area height is exceeded.
				for (int charIndex = 0; charIndex < text.length(); ++charIndex) {
					text.substring(charIndex, charIndex + 1);
					if (columnHeight + cell.getHeight() > area.getHeight() && columnHeight != 0.0F) {
						totalWidth += cell.getWidth();
						wrappedHeight = columnHeight;
						columnHeight = 0.0F;
						wrapped = true;
						--charIndex;
					} else {
						columnHeight += cell.getHeight();
					}
				}

				if (columnHeight > maxHeight) {
					maxHeight = columnHeight;
				}
			}

			// When any character had to wrap, the reported height is the height of the column
			// filled just before the last wrap, not the tallest column.
			if (wrapped) {
				maxHeight = wrappedHeight;
			}

			// Values are rounded to the nearest whole unit by adding 0.5 and truncating; for
			// example, 47.6 becomes 48.
			return new Size((int) (totalWidth + 0.5F), (int) (maxHeight + 0.5F));
		} else {
			return new Size(0, 0);
		}
	}

	private static void drawTextWithRotation(Canvas canvas, RenderContext context, RectangleF bounds, String text, int angle, TextFont font, Color color, int horizontalAlignment, int verticalAlignment) throws Exception {
		// Alignment codes are mapped to 0, 1 or 2 before drawing.
		StringFormat format = new StringFormat(StringFormat.getGenericTypographic());
		format.setAlignment(mapTextAlignment(horizontalAlignment));
		format.setLineAlignment(mapTextAlignment(verticalAlignment));
		// The absolute angle is used, so -90 and 90 share one branch; the sign only comes back in
		// through rotateTransform(-angle).
		switch (Math.abs(angle)) {
		case 0:
			// Unrotated auto-size text longer than 20 characters goes through TextLayout as one
			// run so it can wrap. The item list is cleared before and after, so no run stays on
			// the context. This call passes the context's rotation and its own alignment codes,
			// not the arguments given to this method.
			if (context.isAutoSize() && text.length() > 20) {
				LayoutSegment run = new LayoutSegment(text, font, color, 2);
				context.getItems().clear();
				CollectionUtil.add(context.getItems(), run);
				drawTextRuns(canvas, context, bounds,
						context.getRotation(), context.getAlignment(), context.getVerticalAlign());
				context.getItems().clear();
			} else {
				// Shorter or fixed-size text is drawn straight into the bounds with the
				// typographic format.
				canvas.drawString(text, font, new SolidBrush(color), bounds, format);
			}

			break;
		case 90:
			GraphicsState state = canvas.save();
			// The rotation centre is cut to whole units by the int casts in PathPoint.
			PathPoint center = new PathPoint((int) (bounds.getLeft() + bounds.getWidth() / 2.0F), (int) (bounds.getTop() + bounds.getHeight() / 2.0F));
			canvas.translateTransform(center.getX(), center.getY());
			canvas.rotateTransform(-angle);
			// After rotating by a quarter turn the box is redrawn around the origin with width and
			// height swapped, so text lines run along the long side of a tall cell.
			RectangleF rotated = new RectangleF(-(bounds.getHeight() / 2.0F), -(bounds.getWidth() / 2.0F), bounds.getHeight(), bounds.getWidth());
			canvas.drawString(text, font, new SolidBrush(color), rotated, format);
			canvas.restore(state);
			break;
		default:
			GraphicsState savedState = canvas.save();
			// The diagonal is the longest line in the bounds and limits the layout width. For
			// example, 30x40 bounds allow 50 units.
			double diagonal = Math.sqrt(Math.pow(bounds.getWidth(), 2.0D) + Math.pow(bounds.getHeight(), 2.0D));
			// The format flags are replaced with 4096, which clears anything set before.
			format.setFormatFlags(4096);
			SizeF textSize = canvas.measureString(text, font, (int) diagonal, format);
			canvas.translateTransform(bounds.getLeft() + bounds.getWidth() / 2.0F, bounds.getTop() + bounds.getHeight() / 2.0F);
			canvas.rotateTransform(-angle);
			// The measured text box is centred on the rotated origin, so the text turns about the
			// centre of the bounds.
			RectangleF textBounds = new RectangleF(-textSize.getWidth() / 2.0F, -textSize.getHeight() / 2.0F, textSize.getWidth(), textSize.getHeight());
			canvas.drawString(text, font, new SolidBrush(color), textBounds, format);
			canvas.restore(savedState);
		}

	}

	
	/**
	 * Maps alignment codes to the 0/1/2 values used for StringFormat alignment: 1 stays 1, 7 and 9
	 * give 0, 0 and 8 give 2, and any other code gives 0.
	 */
	public static int mapTextAlignment(int alignment) {
		if (alignment == 1) {
			return 1;
		} else if (alignment != 7 && alignment != 9) {
			return alignment != 0 && alignment != 8 ? 0 : 2;
		} else {
			return 0;
		}
	}

	
	/**
	 * Rounds toward positive infinity; 7.2 gives 8 and -1.5 gives -1.
	 */
	static int ceilToInt(double value) {
		return (int) Math.ceil(value);
	}

	
	/**
	 * Divides by 4, for example 10 gives 2.5.
	 */
	static float toQuarterScale(float value) {
		return value / 4.0F;
	}

	
	/**
	 * Starts with the four corners of the shape box, taking the origin from the context's x and y
	 * and the far edges from its bounds. For a visible line it adds the points that each arrowhead
	 * covers. zOrder picks the diagonal the line runs along and which end is the begin end. The
	 * point set is rotated about the box centre unless the context is dirty or unrotated, then
	 * reduced to its bounding rectangle.
	 */
	static RectangleF computeLineBounds(RenderContext context) {
		ElementMargins line = context.getMargins();
		ArrayList points = new ArrayList<>();
		CollectionUtil.add(points, new PointF(context.getX(), context.getY()));
		CollectionUtil.add(points, new PointF(context.getX(), context.getBounds().getBottom()));
		CollectionUtil.add(points, new PointF(context.getBounds().getRight(), context.getY()));
		CollectionUtil.add(points, new PointF(context.getBounds().getRight(), context.getBounds().getBottom()));
		PointF[] endPoints = new PointF[2];
		if (!line.isNone()) {
			float lineWidth = line.getWidth();
			float beginArrowWidth = 0.0F;
			float beginArrowLength = 0.0F;
			// Widths under 3 count as 3 so arrowheads on thin lines still have size. For example,
			// a width-1 line with length code 1 gives a 9-unit arrow.
			if (lineWidth < 3.0F) {
				lineWidth = 3.0F;
			}

			// Size codes 0, 1 and 2 give 2, 3 and 5 times the line width; any other code leaves
			// the size at 0.
			switch (line.getBeginArrowLength()) {
			case 0:
				beginArrowLength = 2.0F * lineWidth;
				break;
			case 1:
				beginArrowLength = 3.0F * lineWidth;
				break;
			case 2:
				beginArrowLength = 5.0F * lineWidth;
			}

			switch (line.getBeginArrowWidth()) {
			case 0:
				beginArrowWidth = 2.0F * lineWidth;
				break;
			case 1:
				beginArrowWidth = 3.0F * lineWidth;
				break;
			case 2:
				beginArrowWidth = 5.0F * lineWidth;
			}

			// Arrow type 5 adds two line widths to both its width and its length.
			if (line.getBeginArrowType() == 5) {
				beginArrowWidth += 2.0F * lineWidth;
				beginArrowLength += 2.0F * lineWidth;
			}

			// The arrow length is projected onto the shape diagonal. For a 30x40 shape and length
			// 10 the diagonal is 50, so offsetX = 6 and offsetY = 8.
			double diagonal = Math.sqrt(Math.pow(context.getWidth(), 2.0D) + Math.pow(context.getHeight(), 2.0D));
			double offsetX = 0.0D;
			double offsetY = 0.0D;
			// Only types 1, 2 and 5 move the cap point back from the endpoint along the line;
			// other types keep offset 0.
			switch (line.getBeginArrowType()) {
			case 1:
			case 2:
			case 5:
				offsetX = context.getWidth() * beginArrowLength / diagonal;
				offsetY = context.getHeight() * beginArrowLength / diagonal;
				break;
			default:
				break;
			}

			double tipX;
			// zOrder 1 or 2 puts the begin end on the left edge, and zOrder 1 or 4 puts it on the
			// top edge; the other values use the right and bottom edges.
			if (context.zOrder != 1 && context.zOrder != 2) {
				tipX = context.getBounds().getRight() - offsetX;
			} else {
				tipX = context.getX() + offsetX;
			}

			double tipY;
			if (context.zOrder != 1 && context.zOrder != 4) {
				tipY = context.getBounds().getBottom() - offsetY;
			} else {
				tipY = context.getY() + offsetY;
			}

			double fromX;
			double fromY;
			double toX;
			double toY;
			// Endpoints for each zOrder: 1 runs top-left to bottom-right, 2 bottom-left to
			// top-right, 3 bottom-right to top-left, and 4 top-right to bottom-left. Any other
			// value behaves like 1.
			switch (context.zOrder) {
			case 1:
				fromX = context.getBounds().getX();
				fromY = context.getBounds().getY();
				toX = context.getBounds().getRight();
				toY = context.getBounds().getBottom();
				break;
			case 2:
				fromX = context.getBounds().getX();
				fromY = context.getBounds().getBottom();
				toX = context.getBounds().getRight();
				toY = context.getBounds().getY();
				break;
			case 3:
				fromX = context.getBounds().getRight();
				fromY = context.getBounds().getBottom();
				toX = context.getBounds().getX();
				toY = context.getBounds().getY();
				break;
			case 4:
				fromX = context.getBounds().getRight();
				fromY = context.getBounds().getY();
				toX = context.getBounds().getX();
				toY = context.getBounds().getBottom();
				break;
			default:
				fromX = context.getBounds().getX();
				fromY = context.getBounds().getY();
				toX = context.getBounds().getRight();
				toY = context.getBounds().getBottom();
			}

			double capWidth = beginArrowWidth;
			PointF[] capPoints;
			// With no begin arrow, the span is the line width across the endpoint itself. With an
			// arrow, the span is the arrow width across the moved-back tip point.
			if (line.getBeginArrowType() == 0) {
				capPoints = perpendicularPoints(fromX, fromY, fromX, fromY, line.getWidth(), toX, toY);
			} else {
				capPoints = perpendicularPoints(fromX, fromY, tipX, tipY, capWidth, toX, toY);
			}

			CollectionUtil.addRange(points, capPoints);
			// Types 3 and 4 also add a point half the arrow length outward past the end along the
			// diagonal.
			if (line.getBeginArrowType() == 3) {
				double halfLength = beginArrowLength / 2.0F;
				double deltaX = context.getWidth() * halfLength / diagonal;
				double deltaY = context.getHeight() * halfLength / diagonal;
				double pointX;
				if (context.zOrder != 1 && context.zOrder != 2) {
					pointX = context.getBounds().getRight() + deltaX;
				} else {
					pointX = context.getX() - deltaX;
				}

				double pointY;
				if (context.zOrder != 1 && context.zOrder != 4) {
					pointY = context.getBounds().getBottom() + deltaY;
				} else {
					pointY = context.getY() - deltaY;
				}

				CollectionUtil.add(points, new PointF((float) pointX, (float) pointY));
			} else if (line.getBeginArrowType() == 4) {
				double halfLength = beginArrowLength / 2.0F;
				double deltaX = context.getWidth() * halfLength / diagonal;
				double deltaY = context.getHeight() * halfLength / diagonal;
				double pointX;
				if (context.zOrder != 1 && context.zOrder != 2) {
					pointX = context.getBounds().getRight() + deltaX;
				} else {
					pointX = context.getX() - deltaX;
				}

				double pointY;
				if (context.zOrder != 1 && context.zOrder != 4) {
					pointY = context.getBounds().getBottom() + deltaY;
				} else {
					pointY = context.getY() - deltaY;
				}

				CollectionUtil.add(points, new PointF((float) pointX, (float) pointY));
			}

			// The end arrow uses the same size rules with the corners mirrored: zOrder 3 or 4 puts
			// the end on the left, and zOrder 3 or 2 puts it on the top.
			float endArrowWidth = 0.0F;
			float endArrowLength = 0.0F;
			switch (line.getEndArrowLength()) {
			case 0:
				endArrowLength = 2.0F * lineWidth;
				break;
			case 1:
				endArrowLength = 3.0F * lineWidth;
				break;
			case 2:
				endArrowLength = 5.0F * lineWidth;
			}

			switch (line.getEndArrowWidth()) {
			case 0:
				endArrowWidth = 2.0F * lineWidth;
				break;
			case 1:
				endArrowWidth = 3.0F * lineWidth;
				break;
			case 2:
				endArrowWidth = 5.0F * lineWidth;
			}

			if (line.getEndArrowType() == 5) {
				endArrowWidth += 2.0F * lineWidth;
				endArrowLength += 2.0F * lineWidth;
			}

			double endDiagonal = Math.sqrt(Math.pow(context.getWidth(), 2.0D) + Math.pow(context.getHeight(), 2.0D));
			double endOffsetX = 0.0D;
			double endOffsetY = 0.0D;
			switch (line.getEndArrowType()) {
			case 1:
			case 2:
			case 5:
				endOffsetX = context.getWidth() * endArrowLength / endDiagonal;
				endOffsetY = context.getHeight() * endArrowLength / endDiagonal;
				break;
			default:
				break;
			}

			double endTipX;
			if (context.zOrder != 3 && context.zOrder != 4) {
				endTipX = context.getBounds().getRight() - endOffsetX;
			} else {
				endTipX = context.getX() + endOffsetX;
			}

			double endTipY;
			if (context.zOrder != 3 && context.zOrder != 2) {
				endTipY = context.getBounds().getBottom() - endOffsetY;
			} else {
				endTipY = context.getY() + endOffsetY;
			}

			double endFromX;
			double endFromY;
			double endToX;
			double endToY;
			switch (context.zOrder) {
			case 1:
				endFromX = context.getBounds().getRight();
				endFromY = context.getBounds().getBottom();
				endToX = context.getX();
				endToY = context.getY();
				break;
			case 2:
				endFromX = context.getBounds().getRight();
				endFromY = context.getY();
				endToX = context.getX();
				endToY = context.getBounds().getBottom();
				break;
			case 3:
				endFromX = context.getX();
				endFromY = context.getY();
				endToX = context.getBounds().getRight();
				endToY = context.getBounds().getBottom();
				break;
			case 4:
				endFromX = context.getX();
				endFromY = context.getBounds().getBottom();
				endToX = context.getBounds().getRight();
				endToY = context.getY();
				break;
			default:
				endFromX = context.getX();
				endFromY = context.getY();
				endToX = context.getBounds().getRight();
				endToY = context.getBounds().getBottom();
			}

			double endCapWidth = endArrowWidth;
			perpendicularPoints(endFromX, endFromY, endTipX, endTipY, endCapWidth, endToX, endToY);
			PointF[] endCapPoints;
			if (line.getEndArrowType() == 0) {
				endCapPoints = perpendicularPoints(endFromX, endFromY, endFromX, endFromY, line.getWidth(), endToX, endToY);
			} else {
				endCapPoints = perpendicularPoints(endFromX, endFromY, endTipX, endTipY, endCapWidth, endToX, endToY);
			}

			CollectionUtil.addRange(points, endCapPoints);
			if (line.getEndArrowType() == 3) {
				double endHalfLength = endArrowLength / 2.0F;
				double endDeltaX = context.getWidth() * endHalfLength / endDiagonal;
				double endDeltaY = context.getHeight() * endHalfLength / endDiagonal;
				double endPointX;
				if (context.zOrder != 3 && context.zOrder != 4) {
					endPointX = context.getBounds().getRight() + endDeltaX;
				} else {
					endPointX = context.getX() - endDeltaX;
				}

				double endPointY;
				if (context.zOrder != 3 && context.zOrder != 2) {
					endPointY = context.getBounds().getBottom() + endDeltaY;
				} else {
					endPointY = context.getY() - endDeltaY;
				}

				CollectionUtil.add(points, new PointF((float) endPointX, (float) endPointY));
			} else if (line.getEndArrowType() == 4) {
				double endHalfLength = endArrowLength / 2.0F;
				double endDeltaX = context.getWidth() * endHalfLength / endDiagonal;
				double endDeltaY = context.getHeight() * endHalfLength / endDiagonal;
				double endPointX;
				if (context.zOrder != 3 && context.zOrder != 4) {
					endPointX = context.getBounds().getRight() + endDeltaX;
				} else {
					endPointX = context.getX() - endDeltaX;
				}

				double endPointY;
				if (context.zOrder != 3 && context.zOrder != 2) {
					endPointY = context.getBounds().getBottom() + endDeltaY;
				} else {
					endPointY = context.getY() - endDeltaY;
				}

				CollectionUtil.add(points, new PointF((float) endPointX, (float) endPointY));
				// A type-4 end arrow also adds four points at half its length and half its width
				// on each side of the end point, boxing in the marker.
				CollectionUtil.add(points, new PointF((float) (endFromX - endArrowLength / 2.0F), (float) endFromY));
				CollectionUtil.add(points, new PointF((float) (endFromX + endArrowLength / 2.0F), (float) endFromY));
				CollectionUtil.add(points, new PointF((float) endFromX, (float) (endFromY - endArrowWidth / 2.0F)));
				CollectionUtil.add(points, new PointF((float) endFromX, (float) (endFromY + endArrowWidth / 2.0F)));
			}
		}

		// Nulls are removed first because boundsOfPoints reads every entry.
		PointF[] allPoints = nonNullPoints(points);
		// A dirty context skips rotation, as does a rotation of 0.
		if (!context.dirty && context.getRotation() != 0) {
			AffineMatrix matrix = new AffineMatrix();
			PointF center = new PointF(context.getBounds().getX() + context.getBounds().getWidth() / 2.0F, context.getBounds().getY() + context.getBounds().getHeight() / 2.0F);
			matrix.rotateAt(context.getRotation(), center);
			matrix.transformPoints(allPoints);
		}

		return boundsOfPoints(allPoints);
	}

	
	// the two points at distance length / 2 from (centerX, centerY) on the perpendicular to the line (x1, y1)-(x2, y2)
	private static PointF[] perpendicularPoints(double x1, double y1, double centerX, double centerY, double length, double x2, double y2) {
		// A horizontal line has a vertical perpendicular, so the two points sit directly above and
		// below the centre.
		if (y2 == y1) {
			return new PointF[]{new PointF((float) centerX, (float) (centerY - length / 2.0D)), new PointF((float) centerX, (float) (centerY + length / 2.0D))};
		}
		// A vertical line has a horizontal perpendicular; this check also avoids dividing by zero
		// when computing the slope below.
		if (x2 == x1) {
			return new PointF[]{new PointF((float) (centerX - length / 2.0D), (float) centerY), new PointF((float) (centerX + length / 2.0D), (float) centerY)};
		}
		// In the general case the perpendicular through the centre (slope -1/m) is intersected
		// with a circle of radius length/2 by solving a quadratic in x. For the line (0,0)-(1,1),
		// centre (0,0) and length 2√2, this gives (-1, 1) and (1, -1).
		double slope = -1.0D / ((y2 - y1) / (x2 - x1));
		double intercept = centerY - slope * centerX;
		double quadA = 1.0D + slope * slope;
		double quadB = 2.0D * slope * intercept - 2.0D * centerX - 2.0D * centerY * slope;
		double quadC = centerX * centerX + centerY * centerY + intercept * intercept - length / 2.0D * length / 2.0D - 2.0D * centerY * intercept;
		double firstX = (-quadB - Math.sqrt(quadB * quadB - 4.0D * quadA * quadC)) / (2.0D * quadA);
		double secondX = (-quadB + Math.sqrt(quadB * quadB - 4.0D * quadA * quadC)) / (2.0D * quadA);
		return new PointF[]{new PointF((float) firstX, (float) (slope * firstX + intercept)), new PointF((float) secondX, (float) (slope * secondX + intercept))};
	}

	
	static RectangleF boundsOfPoints(PointF[] points) {
		// The first point seeds the extremes. An empty array keeps them at 0 and ends up as (0, 0,
		// 1, 1).
		float minX = 0.0F;
		float maxX = 0.0F;
		float minY = 0.0F;
		float maxY = 0.0F;
		if (points.length > 0) {
			minX = points[0].getX();
			maxX = points[0].getX();
			minY = points[0].getY();
			maxY = points[0].getY();
		}

		for (int index = 1; index < points.length; ++index) {
			PointF point = points[index];
			// Later points equal to the empty point are skipped, so zero-valued placeholders do
			// not pull the box to the origin.
			if (!PointF.areEqual(point, PointF.getEmpty())) {
				if (point.getX() < minX) {
					minX = point.getX();
				}

				if (point.getX() > maxX) {
					maxX = point.getX();
				}

				if (point.getY() < minY) {
					minY = point.getY();
				}

				if (point.getY() > maxY) {
					maxY = point.getY();
				}
			}
		}

		float left = minX;
		float top = minY;
		// Subtracting 1e-5 before ceil stops float noise from adding a unit. A span of 10.3 - 2.3
		// that comes out a little over 8 still gives 8, and a zero span becomes 1.
		float width = (float) Math.ceil(maxX - left - 1.0E-5F);
		if (width == 0.0F) {
			width = 1.0F;
		}

		float height = (float) Math.ceil(maxY - top - 1.0E-5F);
		if (height == 0.0F) {
			height = 1.0F;
		}

		return new RectangleF(left, top, width, height);
	}

	
	/**
	 * Removes nulls from the caller's list itself, stepping the index back after each removal so
	 * the next element is not skipped. The casts to PointF throw if the list holds any other type.
	 */
	static PointF[] nonNullPoints(ArrayList list) {
		for (int index = 0; index < list.size(); ++index) {
			if (list.get(index) == null) {
				list.remove(index);
				--index;
			}
		}

		PointF[] points = new PointF[list.size()];

		for (int index = 0; index < list.size(); ++index) {
			points[index] = (PointF) list.get(index);
		}

		return points;
	}

	
	static RectangleF computeArrowBounds(RenderContext context, boolean offsetNegative) {
		float unusedX = 0.0F;
		float unusedY = 0.0F;
		// Defaults for the two geometry adjustments. Ids 327 and 328 in the style sheet replace
		// the horizontal and vertical values.
		float adjustX = 1111.0F;
		float adjustY = 26041.0F;
		ArrayList adjustments = context.styleSheet.adjustments;
		float arrowWidth;
		float arrowHeight;
		if (adjustments.size() > 0) {
			for (GeometryAdjustment adjustment : (ArrayList<GeometryAdjustment>) adjustments) {
				if (adjustment.getId() == 327) {
					adjustX = FloatConverter.toFloat(Integer.valueOf(adjustment.getValue()));
				}

				if (adjustment.getId() == 328) {
					adjustY = FloatConverter.toFloat(Integer.valueOf(adjustment.getValue()));
				}
			}

			// Each arrow extent is the matching shape size times the adjustment divided by 21600,
			// taken as an absolute value.
			arrowWidth = Math.abs(context.getWidth() * (adjustX / 21600.0F));
			arrowHeight = Math.abs(context.getHeight() * (adjustY / 21600.0F));
		} else {
			adjustX = 1111.0F;
			adjustY = 26041.0F;
			// The constants equal the defaults over 21600: 1111/21600 ≈ 0.0514 and 26041/21600 ≈
			// 1.2056.
			arrowWidth = Math.abs(context.getWidth() * 0.051435184F);
			arrowHeight = Math.abs(context.getHeight() * 1.2056018F);
		}

		RectangleF bounds = new RectangleF();
		// With both adjustments positive, each side of the box becomes the larger of the arrow
		// extent and the shape size.
		if (adjustX > 0.0F && adjustY > 0.0F) {
			if (arrowWidth > context.getWidth() && arrowHeight > context.getHeight()) {
				bounds = new RectangleF(context.getX(), context.getY(), arrowWidth, arrowHeight);
			} else if (arrowWidth > context.getWidth() && arrowHeight < context.getHeight()) {
				bounds = new RectangleF(context.getX(), context.getY(), arrowWidth, context.getBounds().getHeight());
			} else if (arrowWidth < context.getWidth() && arrowHeight > context.getHeight()) {
				bounds = new RectangleF(context.getX(), context.getY(), context.getBounds().getWidth(), arrowHeight);
			} else if (arrowWidth < context.getWidth() && arrowHeight < context.getHeight()) {
				bounds = new RectangleF(context.getX(), context.getY(), context.getBounds().getWidth(), context.getBounds().getHeight());
			}
		} else if (adjustX < 0.0F && adjustY > 0.0F) {
			if (arrowHeight > context.getHeight()) {
				bounds = new RectangleF(context.getX(), context.getY(), arrowWidth + context.getBounds().getWidth() + 1.0F, arrowHeight);
			} else {
				bounds = new RectangleF(context.getX(), context.getY(), arrowWidth + context.getBounds().getWidth() + 1.0F, context.getBounds().getHeight());
			}
		} else if (adjustX < 0.0F && adjustY < 0.0F) {
			bounds = new RectangleF(context.getX(), context.getY(), arrowWidth + context.getBounds().getWidth() + 1.0F, arrowHeight + context.getBounds().getHeight());
		} else if (arrowWidth > context.getWidth()) {
			bounds = new RectangleF(context.getX(), context.getY(), arrowWidth, arrowHeight + context.getBounds().getHeight() + 1.0F);
		} else {
			bounds = new RectangleF(context.getX(), context.getY(), context.getBounds().getWidth(), arrowHeight + context.getBounds().getHeight() + 1.0F);
		}

		// When requested, a negative adjustment moves the origin left or up by the arrow extent so
		// the box covers the arrow on that side.
		if (offsetNegative && adjustX < 0.0F) {
			bounds.setX(bounds.getX() - arrowWidth);
		}

		if (offsetNegative && adjustY < 0.0F) {
			bounds.setY(bounds.getY() - arrowHeight);
		}

		// Grows each side by the line width, so a 100x50 box with a 2-wide line becomes 104x54 at
		// (x-2, y-2).
		bounds.inflate(context.getMargins().getWidth(), context.getMargins().getWidth());
		return bounds;
	}

	
	/**
	 * Sizes a box from the span between the upper-left and lower-right anchor cells, plus a 5-unit
	 * margin. The context's width and height are overwritten with the raw spans, and the offset
	 * step below reads those new values.
	 */
	static RectangleF computeLabelBounds(RenderContext context, boolean offset) {
		int column = context.getUpperLeftColumn();
		int row = context.getUpperLeftRow();
		int lastColumn = context.getLowerRightColumn();
		int lastRow = context.getLowerRightRow();
		float spanWidth;
		float width;
		// When the lower-right column lies past the next column, the span runs forward from there
		// and is added to the bounds width. Otherwise the span is measured backward, and the
		// larger of span and bounds width is used.
		if (column + 1 <= lastColumn) {
			spanWidth = context.getWidthBetween(column + 1, 0, lastColumn, context.getLowerRightColumnOffset());
			width = spanWidth + context.getBounds().getWidth() + 5.0F;
		} else {
			spanWidth = context.getWidthBetween(lastColumn, context.getLowerRightColumnOffset(), column + 1, 0);
			width = spanWidth + 5.0F;
			if (context.getBounds().getWidth() > spanWidth) {
				width = context.getBounds().getWidth() + 5.0F;
			}
		}

		float spanHeight;
		float height;
		// Rows compare the anchor row itself rather than the next one; a forward span is added to
		// the bounds height, and a backward span takes the larger of the two.
		if (row <= lastRow) {
			spanHeight = context.getHeightBetween(row, 0, lastRow, context.getLowerRightRowOffset());
			height = spanHeight + context.getBounds().getHeight() + 5.0F;
		} else {
			spanHeight = context.getHeightBetween(lastRow, context.getLowerRightRowOffset(), row, 0);
			height = spanHeight + 5.0F;
			if (context.getBounds().getHeight() > spanHeight) {
				height = context.getBounds().getHeight() + 5.0F;
			}
		}

		context.setWidth(spanWidth);
		context.setHeight(spanHeight);
		RectangleF bounds = new RectangleF(context.getBounds().getX(), context.getBounds().getY(), width, height);
		// The offset moves the box back by the span in each direction where the anchor runs
		// forward, so it starts at the other end. It stays put when both run backward.
		if (offset) {
			float deltaX;
			float deltaY;
			if (context.getUpperLeftRow() > context.getLowerRightRow() && context.getUpperLeftColumn() + 1 <= context.getLowerRightColumn()) {
				deltaX = -context.getWidth();
				deltaY = 0.0F;
			} else if (context.getUpperLeftColumn() + 1 > context.getLowerRightColumn() && context.getUpperLeftRow() <= context.getLowerRightRow()) {
				deltaX = 0.0F;
				deltaY = -context.getHeight();
			} else if (context.getUpperLeftColumn() + 1 > context.getLowerRightColumn() && context.getUpperLeftRow() > context.getLowerRightRow()) {
				deltaX = 0.0F;
				deltaY = 0.0F;
			} else {
				deltaX = -context.getWidth();
				deltaY = -context.getHeight();
			}

			bounds.setX(bounds.getX() + deltaX);
			bounds.setY(bounds.getY() + deltaY);
		}

		return bounds;
	}

	
	private static Color adjustColor(ElementFill fill, float factor, float offset) {
		float red = 0.0F;
		float green = 0.0F;
		float blue = 0.0F;
		float alpha = 0.0F;
		Color color = fill.getColor();
		// The mask keeps each channel in 0–255 even if the getter returns a signed byte.
		alpha = (float) (color.getA() & 255);
		red = (float) (color.getR() & 255);
		green = (float) (color.getG() & 255);
		blue = (float) (color.getB() & 255);
		// The offset is cut to an int, added to each channel and clamped to 0–255; then the factor
		// scales the result. Alpha is kept. For example, (100, 150, 200) with offset 20 and factor
		// 0.5 becomes (60, 85, 110).
		red = (float) Math.max(0, Math.min((int) red + (int) offset, 255));
		green = (float) Math.max(0, Math.min((int) green + (int) offset, 255));
		blue = (float) Math.max(0, Math.min((int) blue + (int) offset, 255));
		red *= factor;
		green *= factor;
		blue *= factor;
		return Color.fromArgb((int) alpha, (int) red, (int) green, (int) blue);
	}

	
	private static void applyArrowCap(Pen pen, int type, int widthIndex, int lengthIndex, boolean start, ElementMargins line) {
		float capWidth = 0.0F;
		float capLength = 0.0F;
		// Lines of width 0 or less get fixed cap sizes: the width is always 4, and the length
		// depends on type and length code (4, 5 or 6). Wider lines get widths 2, 3 or 5 and
		// lengths 3, 3 or 5 by code.
		if (line.getWidth() <= 0.0F) {
			if (widthIndex == 0) {
				switch (type) {
				case 1:
					capWidth = 4.0F;
					break;
				case 2:
					capWidth = 4.0F;
					break;
				case 3:
					capWidth = 4.0F;
					break;
				case 4:
					capWidth = 4.0F;
					break;
				case 5:
					capWidth = 4.0F;
				}
			} else if (widthIndex == 1) {
				switch (type) {
				case 1:
					capWidth = 4.0F;
					break;
				case 2:
					capWidth = 4.0F;
					break;
				case 3:
					capWidth = 4.0F;
					break;
				case 4:
					capWidth = 4.0F;
					break;
				case 5:
					capWidth = 4.0F;
				}
			} else {
				switch (type) {
				case 1:
					capWidth = 4.0F;
					break;
				case 2:
					capWidth = 4.0F;
					break;
				case 3:
					capWidth = 4.0F;
					break;
				case 4:
					capWidth = 4.0F;
					break;
				case 5:
					capWidth = 4.0F;
				}
			}

			if (lengthIndex == 0) {
				switch (type) {
				case 1:
					capLength = 4.0F;
					break;
				case 2:
					capLength = 4.0F;
					break;
				case 3:
					capLength = 4.0F;
					break;
				case 4:
					capLength = 4.0F;
					break;
				case 5:
					capLength = 4.0F;
				}
			} else if (lengthIndex == 1) {
				switch (type) {
				case 1:
					capLength = 6.0F;
					break;
				case 2:
					capLength = 4.0F;
					break;
				case 3:
					capLength = 4.0F;
					break;
				case 4:
					capLength = 4.0F;
					break;
				case 5:
					capLength = 5.0F;
				}
			} else {
				switch (type) {
				case 1:
					capLength = 6.0F;
					break;
				case 2:
					capLength = 6.0F;
					break;
				case 3:
					capLength = 6.0F;
					break;
				case 4:
					capLength = 6.0F;
					break;
				case 5:
					capLength = 5.0F;
				}
			}
		} else {
			if (widthIndex == 0) {
				capWidth = 2.0F;
			} else if (widthIndex == 1) {
				capWidth = 3.0F;
			} else {
				capWidth = 5.0F;
			}

			if (lengthIndex == 0) {
				capLength = 3.0F;
			} else if (lengthIndex == 1) {
				capLength = 3.0F;
			} else {
				capLength = 5.0F;
			}
		}

		// Type 1 is a cap built from width and length. Type 2 is the same with a middle inset of
		// 0.9. Types 3 and 4 fill a diamond or rectangle centred on the line end. Type 5 strokes
		// an open arrow. Other types attach no cap.
		switch (type) {
		case 1: {
			CustomLineCap cap = new CustomLineCap(capWidth, capLength);
			if (start) {
				pen.setCustomStartCap(cap);
			} else {
				pen.setCustomEndCap(cap);
			}
			break;
		}
		case 2: {
			CustomLineCap cap = new CustomLineCap(capWidth, capLength);
			cap.setMiddleInset(0.9F);
			if (start) {
				pen.setCustomStartCap(cap);
			} else {
				pen.setCustomEndCap(cap);
			}
			break;
		}
		case 3: {
			GraphicsPath path = new GraphicsPath();
			PointF[] diamond = new PointF[4];
			// Diamond corners sit half the width to each side and half the length above and below
			// the end point.
			diamond[0] = new PointF(-capWidth / 2.0F, 0.0F);
			diamond[1] = new PointF(0.0F, -capLength / 2.0F);
			diamond[2] = new PointF(capWidth / 2.0F, 0.0F);
			diamond[3] = new PointF(0.0F, capLength / 2.0F);
			path.addPolygon(diamond);
			CustomLineCap cap = new CustomLineCap(path, null);
			if (start) {
				pen.setCustomStartCap(cap);
			} else {
				pen.setCustomEndCap(cap);
			}
			break;
		}
		case 4: {
			GraphicsPath path = new GraphicsPath();
			path.addRectangle(new RectangleF(-capWidth / 2.0F, -capLength / 2.0F, capWidth, capLength));
			CustomLineCap cap = new CustomLineCap(path, null);
			if (start) {
				pen.setCustomStartCap(cap);
			} else {
				pen.setCustomEndCap(cap);
			}
			break;
		}
		case 5: {
			// The open arrow is enlarged by half a unit. Width 3 and length 5 give two strokes
			// from (±1.75, -5.5) to the origin. startFigure keeps them as separate lines, and the
			// path is passed as the stroke path, not the fill path.
			float openWidth = capWidth + 0.5F;
			float openLength = capLength + 0.5F;
			GraphicsPath path = new GraphicsPath();
			path.addLine(new PointF(openWidth / 2.0F, -openLength), new PointF(0.0F, 0.0F));
			path.startFigure();
			path.addLine(new PointF(-openWidth / 2.0F, -openLength), new PointF(0.0F, 0.0F));
			CustomLineCap cap = new CustomLineCap(null, path);
			cap.setBaseCap(0);
			cap.setStrokeJoin(2);
			cap.setStrokeCaps(2, 2);
			if (start) {
				pen.setCustomStartCap(cap);
			} else {
				pen.setCustomEndCap(cap);
			}
			break;
		}
		default:
			break;
		}

	}

	
	/**
	 * Returns arrow sizes through the one-element arrays. Lines of width 1 or less and thicker
	 * lines use different tables, and type 5 is always larger than types 1–4. An unknown type
	 * leaves the array value as passed in; for example, a thin line with width code 1 and type 5
	 * gives width 9.
	 */
	private static void setArrowSizes(int type, int widthIndex, int lengthIndex, ElementMargins line, float[] widths, float[] lengths) {
		if (line.getWidth() <= 1.0F) {
			if (widthIndex == 0) {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
					widths[0] = 4.5F;
					break;
				case 5:
					widths[0] = 6.5F;
				}
			} else if (widthIndex == 1) {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
					widths[0] = 7.0F;
					break;
				case 5:
					widths[0] = 9.0F;
				}
			} else {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
					widths[0] = 12.5F;
					break;
				case 5:
					widths[0] = 13.5F;
				}
			}

			if (lengthIndex == 0) {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
					lengths[0] = 4.5F;
					break;
				case 5:
					lengths[0] = 6.0F;
				}
			} else if (lengthIndex == 1) {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
					lengths[0] = 7.0F;
					break;
				case 5:
					lengths[0] = 8.5F;
				}
			} else {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					lengths[0] = 12.5F;
				}
			}
		} else {
			if (widthIndex == 0) {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
					widths[0] = 4.0F;
					break;
				case 5:
					widths[0] = 10.0F;
				}
			} else if (widthIndex == 1) {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
					widths[0] = 8.0F;
					break;
				case 5:
					widths[0] = 14.0F;
				}
			} else {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
					widths[0] = 16.0F;
					break;
				case 5:
					widths[0] = 20.0F;
				}
			}

			if (lengthIndex == 0) {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
					lengths[0] = 4.0F;
					break;
				case 5:
					lengths[0] = 10.0F;
				}
			} else if (lengthIndex == 1) {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
					lengths[0] = 8.0F;
					break;
				case 5:
					lengths[0] = 14.0F;
				}
			} else {
				switch (type) {
				case 1:
				case 2:
				case 3:
				case 4:
					lengths[0] = 16.0F;
					break;
				case 5:
					lengths[0] = 20.0F;
				}
			}
		}

	}

	
	static RectangleF computeBoundsWithMargins(RenderContext context) {
		float beginLength = 0.0F;
		float beginWidth = 0.0F;
		float endLength = 0.0F;
		float endWidth = 0.0F;
		float baseWidth = 0.0F;
		float baseHeight = 0.0F;
		float unused = 0.0F;
		float adjustOffset;
		// Only a first adjustment with id 327 sets the offset: the longer side times (value -
		// 10800) / 21600. For a 200x100 shape and value 16200 that is 50; a value of 10800 gives
		// 0.
		if (context.styleSheet.adjustments.size() > 0) {
			if (((GeometryAdjustment) context.styleSheet.adjustments.get(0)).getId() == 327) {
				adjustOffset = (context.getWidth() > context.getHeight() ? context.getWidth() : context.getHeight())
						* (FloatConverter.toFloat(Integer.valueOf(((GeometryAdjustment) context.styleSheet.adjustments.get(0)).getValue())) - 10800.0F)
						/ 21600.0F;
			} else {
				adjustOffset = 0.0F;
			}
		} else {
			adjustOffset = 0.0F;
		}

		// Arrow sizes are looked up only for ends that have an arrow, so a missing arrow adds
		// nothing.
		if (context.getMargins().getBeginArrowType() != 0) {
			float[] widths = new float[]{beginWidth};
			float[] lengths = new float[]{beginLength};
			setArrowSizes(context.getMargins().getBeginArrowType(), context.getMargins().getBeginArrowWidth(), context.getMargins().getBeginArrowLength(), context.getMargins(), widths, lengths);
			beginWidth = widths[0];
			beginLength = lengths[0];
		}

		if (context.getMargins().getEndArrowType() != 0) {
			float[] widths = new float[]{endWidth};
			float[] lengths = new float[]{endLength};
			setArrowSizes(context.getMargins().getEndArrowType(), context.getMargins().getEndArrowWidth(), context.getMargins().getEndArrowLength(), context.getMargins(), widths, lengths);
			endWidth = widths[0];
			endLength = lengths[0];
		}

		float lineWidth = context.getMargins().getWidth();
		float extraHeight;
		float extraWidth;
		// For a wide shape, the extra height is the sum of both arrow lengths plus the line width
		// plus 1 while the height covers each length. Otherwise it is the line width plus twice
		// the longer arrow.
		if (context.getWidth() > context.getHeight()) {
			if (!(context.getHeight() < beginLength) && !(context.getHeight() < endLength)) {
				extraHeight = beginLength + endLength + lineWidth + 1.0F;
			} else {
				extraHeight = baseHeight + (lineWidth + 2.0F * (beginLength > endLength ? beginLength : endLength));
			}

			// The extra width is the arrow widths, unless the offset reaches past half the width.
			// In that case only the overhang counts; for example, offset 150 on width 200 adds 50
			// plus half the line width.
			if (!(adjustOffset > context.getWidth() / 2.0F) && !(adjustOffset < -context.getWidth() / 2.0F)) {
				extraWidth = baseWidth + (beginWidth + endWidth);
			} else {
				extraWidth = baseWidth + (Math.abs(adjustOffset) - context.getWidth() / 2.0F + lineWidth / 2.0F);
			}
		} else {
			// For a tall shape the roles swap. The line width is added to the extra width only
			// when an arrow has width or the shape has no width.
			extraWidth = baseWidth + (beginWidth + endWidth);
			if (beginWidth > 0.0F || endWidth > 0.0F || context.getWidth() <= 0.0F) {
				extraWidth += lineWidth;
			}

			if (!(adjustOffset > context.getHeight() / 2.0F) && !(adjustOffset < -context.getHeight() / 2.0F)) {
				extraHeight = beginLength + endLength + lineWidth + 1.0F;
			} else {
				extraHeight = baseHeight + (Math.abs(adjustOffset) - context.getHeight() / 2.0F + lineWidth / 2.0F);
			}
		}

		RectangleF bounds;
		// At exactly 180 degrees with an end arrow, the origin moves by half the end arrow's size.
		// Otherwise it moves by half the begin arrow's size, and not at all without a begin arrow.
		if (context.getRotation() == 180 && (endLength > 0.0F || endWidth > 0.0F)) {
			if (beginLength == 0.0F && beginWidth == 0.0F) {
				bounds = new RectangleF(context.getX(), context.getY(), context.getBounds().getWidth() + extraWidth, context.getBounds().getHeight() + extraHeight);
			} else {
				bounds = new RectangleF(context.getX() - endWidth / 2.0F, context.getY() - endLength / 2.0F, context.getBounds().getWidth() + extraWidth, context.getBounds().getHeight() + extraHeight);
			}
		} else if (!(beginLength > 0.0F) && !(beginWidth > 0.0F)) {
			bounds = new RectangleF(context.getX(), context.getY(), context.getBounds().getWidth() + extraWidth, context.getBounds().getHeight() + extraHeight);
		} else {
			bounds = new RectangleF(context.getX() - beginWidth / 2.0F, context.getY() - beginLength / 2.0F, context.getBounds().getWidth() + extraWidth, context.getBounds().getHeight() + extraHeight);
		}

		return bounds;
	}

	
	static RectangleF computeRotatedBounds(RenderContext context) {
		new RectangleF();
		float unusedLeft = 0.0F;
		float unusedTop = 0.0F;
		float unusedRight = 0.0F;
		float unusedBottom = 0.0F;
		// The rotated footprint is |w·cos θ| + |h·sin θ| wide and |w·sin θ| + |h·cos θ| tall,
		// since cos(90°-θ) = sin θ. A 100x50 shape at 90° gives about 50x100, and at 45° about
		// 106x106. The origin stays at the context's x and y and is not re-centred.
		double angle = AngleUtil.toRadians(context.getRotation());
		double complement = AngleUtil.toRadians(90 - context.getRotation());
		float widthSin = (float) (context.getWidth() * Math.sin(angle));
		float widthCos = (float) (context.getWidth() * Math.cos(angle));
		float heightCos = (float) (context.getHeight() * Math.cos(complement));
		float heightSin = (float) (context.getHeight() * Math.sin(complement));
		float unusedX = 0.0F;
		float unusedY = 0.0F;
		float rotatedWidth = Math.abs(widthCos) + Math.abs(heightCos);
		float rotatedHeight = Math.abs(widthSin) + Math.abs(heightSin);
		RectangleF bounds = new RectangleF(context.getX(), context.getY(), rotatedWidth, rotatedHeight);
		// Grows each side by the line width so the stroke fits.
		bounds.inflate(context.getMargins().getWidth(), context.getMargins().getWidth());
		return bounds;
	}

	
	static RectangleF computeAxisBounds(RenderContext context) {
		float beginLength = 0.0F;
		float beginWidth = 0.0F;
		float endLength = 0.0F;
		float baseWidth = 0.0F;
		float extraHeight = 0.0F;
		float unused = 0.0F;
		float lineWidth = context.getMargins().getWidth();
		float adjustOffset;
		// Here the first adjustment is used whatever its id. With no style sheet or no
		// adjustments, the offset is half the longer side; a 200x100 shape then gives 100.
		if (context.styleSheet != null && context.styleSheet.adjustments.size() > 0) {
			adjustOffset = (context.getWidth() > context.getHeight() ? context.getWidth() : context.getHeight())
					* (FloatConverter.toFloat(Integer.valueOf(((GeometryAdjustment) context.styleSheet.adjustments.get(0)).getValue())) - 10800.0F) / 21600.0F;
		} else {
			adjustOffset = (context.getWidth() > context.getHeight() ? context.getWidth() : context.getHeight()) * 10800.0F / 21600.0F;
		}

		// Marker sizes come from setMarkerSizes, not the arrow tables used by
		// computeBoundsWithMargins.
		if (context.getMargins().getBeginArrowType() != 0) {
			float[] widths = new float[]{beginWidth};
			float[] lengths = new float[]{beginLength};
			setMarkerSizes(context.getMargins().getBeginArrowType(), context.getMargins().getBeginArrowWidth(), context.getMargins().getBeginArrowLength(), context.getMargins(), widths, lengths);
			beginWidth = widths[0];
			beginLength = lengths[0];
		}

		if (context.getMargins().getEndArrowType() != 0) {
			float[] widths = new float[]{beginWidth};
			float[] lengths = new float[]{endLength};
			setMarkerSizes(context.getMargins().getEndArrowType(), context.getMargins().getEndArrowWidth(), context.getMargins().getEndArrowLength(), context.getMargins(), widths, lengths);
			float endWidth = widths[0];
			endLength = lengths[0];
		}

		float extraWidth;
		// A wide shape gains height for the line and both markers. It gains width only when the
		// offset reaches half the width or more; in the 200x100 default case that is half the line
		// width.
		if (context.getWidth() > context.getHeight()) {
			extraHeight += lineWidth + beginLength + endLength;
			if (Math.abs(adjustOffset) >= context.getWidth() / 2.0F) {
				extraWidth = baseWidth + (lineWidth / 2.0F + Math.abs(adjustOffset) - context.getWidth() / 2.0F);
			} else {
				extraWidth = baseWidth + 0.0F;
			}
		} else {
			// A tall shape gains width for the line and both markers. It gains height only when
			// the offset reaches half the height.
			extraWidth = lineWidth + beginLength + endLength;
			if (Math.abs(adjustOffset) >= context.getHeight() / 2.0F) {
				extraHeight += lineWidth / 2.0F + Math.abs(adjustOffset) - context.getHeight() / 2.0F;
			}
		}

		return new RectangleF(context.getX(), context.getY(), context.getBounds().getWidth() + extraWidth, context.getBounds().getHeight() + extraHeight);
	}

	
	/**
	 * Marker sizes returned through the one-element arrays. Lines of width 1 or less use per-type
	 * tables with type 5 largest, and thicker lines get 3, 3 or 5 by code. An unknown type on a
	 * thin line leaves the passed-in value.
	 */
	private static void setMarkerSizes(int type, int widthIndex, int lengthIndex, ElementMargins line, float[] widths, float[] lengths) {
		if (line.getWidth() <= 1.0F) {
			if (widthIndex == 0) {
				switch (type) {
				case 1:
					widths[0] = 4.0F;
					break;
				case 2:
					widths[0] = 4.0F;
					break;
				case 3:
					widths[0] = 4.0F;
					break;
				case 4:
					widths[0] = 4.0F;
					break;
				case 5:
					widths[0] = 8.0F;
				}
			} else if (widthIndex == 1) {
				switch (type) {
				case 1:
					widths[0] = 4.0F;
					break;
				case 2:
					widths[0] = 4.0F;
					break;
				case 3:
					widths[0] = 4.0F;
					break;
				case 4:
					widths[0] = 4.0F;
					break;
				case 5:
					widths[0] = 8.0F;
				}
			} else {
				switch (type) {
				case 1:
					lengths[0] = 4.0F;
					break;
				case 2:
					lengths[0] = 4.0F;
					break;
				case 3:
					lengths[0] = 4.0F;
					break;
				case 4:
					lengths[0] = 4.0F;
					break;
				case 5:
					lengths[0] = 8.0F;
				}
			}

			if (lengthIndex == 0) {
				switch (type) {
				case 1:
					lengths[0] = 4.0F;
					break;
				case 2:
					lengths[0] = 4.0F;
					break;
				case 3:
					lengths[0] = 4.0F;
					break;
				case 4:
					lengths[0] = 4.0F;
					break;
				case 5:
					lengths[0] = 8.0F;
				}
			} else if (lengthIndex == 1) {
				switch (type) {
				case 1:
					lengths[0] = 6.0F;
					break;
				case 2:
					lengths[0] = 4.0F;
					break;
				case 3:
					lengths[0] = 4.0F;
					break;
				case 4:
					lengths[0] = 4.0F;
					break;
				case 5:
					lengths[0] = 10.0F;
				}
			} else {
				switch (type) {
				case 1:
					lengths[0] = 6.0F;
					break;
				case 2:
					lengths[0] = 6.0F;
					break;
				case 3:
					lengths[0] = 6.0F;
					break;
				case 4:
					lengths[0] = 6.0F;
					break;
				case 5:
					lengths[0] = 10.0F;
				}
			}
		} else {
			if (widthIndex == 0) {
				widths[0] = 3.0F;
			} else if (widthIndex == 1) {
				widths[0] = 3.0F;
			} else {
				widths[0] = 5.0F;
			}

			if (lengthIndex == 0) {
				lengths[0] = 3.0F;
			} else if (lengthIndex == 1) {
				lengths[0] = 3.0F;
			} else {
				lengths[0] = 5.0F;
			}
		}

	}

	
	static RectangleF computeGroupBounds(RenderContext context) {
		float firstAdjust = 0.0F;
		float secondAdjust = 0.0F;
		float thirdAdjust = 0.0F;
		float fourthAdjust = 0.0F;
		context.getX();
		context.getY();
		float width = context.getWidth();
		float height = context.getHeight();
		float lineWidth = context.getMargins().getWidth();
		// All four adjustments are read only when there are more than three. They alternate as
		// fractions of width and height, value/21600 times the side; for example, 30000 on height
		// 100 gives about 138.9.
		if (context.styleSheet.adjustments.size() > 3) {
			firstAdjust = ((GeometryAdjustment) context.styleSheet.adjustments.get(0)).getValue() / 21600.0F * width;
			secondAdjust = ((GeometryAdjustment) context.styleSheet.adjustments.get(1)).getValue() / 21600.0F * height;
			thirdAdjust = ((GeometryAdjustment) context.styleSheet.adjustments.get(2)).getValue() / 21600.0F * width;
			fourthAdjust = ((GeometryAdjustment) context.styleSheet.adjustments.get(3)).getValue() / 21600.0F * height;
		}

		context.getBounds().getRight();
		context.getBounds().getBottom();
		// Only when all four are positive and both height-based values exceed the height does the
		// box grow. Its height becomes the second value plus the line width and its width grows by
		// the line width. Otherwise the shape's own size is returned.
		if (firstAdjust > 0.0F && secondAdjust > 0.0F && thirdAdjust > 0.0F && fourthAdjust > 0.0F && secondAdjust > height && fourthAdjust > height) {
			width += lineWidth;
			height = secondAdjust + lineWidth;
		}

		return new RectangleF(context.getX(), context.getY(), width, height);
	}

	static RectangleF rotateBounds(RectangleF bounds, float angle) {
		// A zero angle returns the same instance, not a copy, so changes made by the caller reach
		// the input.
		if (angle == 0.0F) {
			return bounds;
		}
		return rotateBounds(bounds, angle, bounds);
	}

	
	static RectangleF rotateBounds(RectangleF bounds, float angle, RectangleF corners) {
		// Rotates the four corners of corners about the centre of bounds and returns their
		// axis-aligned box. A 100x50 box at the origin turned 90° about (50, 25) gives about (25,
		// -25, 50, 100).
		PointF center = new PointF(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY() + bounds.getHeight() / 2.0F);
		return rotatePoints(new PointF[]{new PointF(corners.getX(), corners.getY()), new PointF(corners.getRight(), corners.getY()), new PointF(corners.getX(), corners.getBottom()), new PointF(corners.getRight(), corners.getBottom())}, center, angle);
	}

	
	/**
	 * The point array is transformed in place before it is reduced, so the caller's array ends up
	 * holding the rotated coordinates.
	 */
	static RectangleF rotatePoints(PointF[] points, PointF center, float angle) {
		AffineMatrix matrix = new AffineMatrix();
		matrix.rotateAt(angle, center);
		matrix.transformPoints(points);
		return boundsOfPoints(points);
	}

	/**
	 * Builds the outline points of a block arrow inside the bounds, rotates them about the box
	 * centre by angle, and returns the axis-aligned box of the result. The head length is a
	 * fraction of the width and the shaft thickness is the height minus two adjustment-sized
	 * margins. Directions 1 and 2 put the tip on the right and 3 and 4 on the left. Any other
	 * direction adds no points, which gives the (0, 0, 1, 1) box.
	 */
	static RectangleF computeShapeOutline(RectangleF bounds, ShapeGeometry geometry, int direction, int angle) {
		float scale = 21600.0F;
		float unusedScaleX = 1.0F;
		float unusedScaleY = 1.0F;
		ArrayList points = new ArrayList<>();
		float headLength;
		float shaftHeight;
		switch (geometry.adjustments.size()) {
		// A single adjustment with id 327 sets the head length and keeps the default shaft. Any
		// other single adjustment sets the shaft margins and keeps the default head.
		case 1:
			if (((GeometryAdjustment) geometry.adjustments.get(0)).getId() == 327) {
				headLength = FloatConverter.toFloat(Integer.valueOf(((GeometryAdjustment) geometry.adjustments.get(0)).getValue())) / scale * bounds.getWidth();
				shaftHeight = bounds.getHeight() - 2.0F * (bounds.getHeight() * (5047.0F / scale));
				break;
			}
			headLength = bounds.getWidth() * (16136.0F / scale);
			shaftHeight = bounds.getHeight()
					- 2.0F * (FloatConverter.toFloat(Integer.valueOf(((GeometryAdjustment) geometry.adjustments.get(0)).getValue())) / scale * bounds.getHeight());
			break;
		// Two adjustments set the head length and the shaft margins in that order.
		case 2:
			headLength = FloatConverter.toFloat(Integer.valueOf(((GeometryAdjustment) geometry.adjustments.get(0)).getValue())) / scale * bounds.getWidth();
			shaftHeight = bounds.getHeight()
					- 2.0F * (FloatConverter.toFloat(Integer.valueOf(((GeometryAdjustment) geometry.adjustments.get(1)).getValue())) / scale * bounds.getHeight());
			break;
		default:
			// Default shaft: height minus 2 × 5047/21600 of the height, so height 100 gives about
			// 53.3. Default head: 16136/21600 of the width, so width 200 gives about 149.4.
			shaftHeight = bounds.getHeight() - 2.0F * (bounds.getHeight() * (5047.0F / scale));
			headLength = bounds.getWidth() * (16136.0F / scale);
		}

		// With no shaft and a head spanning the full width, the outline is a point at the left
		// middle plus the right edge.
		if (shaftHeight <= 0.0F && headLength == bounds.getWidth()) {
			CollectionUtil.add(points, new PointF(bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY()));
			CollectionUtil.add(points, new PointF(bounds.getWidth() + bounds.getX(), bounds.getY()));
			CollectionUtil.add(points, new PointF(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY()));
			CollectionUtil.add(points, new PointF(bounds.getWidth() + bounds.getX(), bounds.getHeight() + bounds.getY()));
		} else if (shaftHeight <= 0.0F && headLength <= 0.0F) {
			CollectionUtil.add(points, new PointF(bounds.getX(), bounds.getY()));
			CollectionUtil.add(points, new PointF(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY()));
			CollectionUtil.add(points, new PointF(bounds.getX(), bounds.getHeight() + bounds.getY()));
		} else {
			switch (direction) {
			case 1:
				// The shaft runs from the left edge to headLength; the head widens to the full
				// height there and ends in a tip at the right middle.
				CollectionUtil.add(points, new PointF(bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(headLength + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(headLength + bounds.getX(), bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(headLength + bounds.getX(), bounds.getHeight() + bounds.getY()));
				CollectionUtil.add(points, new PointF(headLength + bounds.getX(), bounds.getHeight() - (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getX(), bounds.getHeight() - (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				break;
			case 2:
				CollectionUtil.add(points, new PointF(bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(headLength + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(headLength + bounds.getX(), bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(headLength + bounds.getX(), bounds.getHeight() + bounds.getY()));
				CollectionUtil.add(points, new PointF(headLength + bounds.getX(), bounds.getHeight() - (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getX(), bounds.getHeight() - (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				break;
			case 3:
				// Mirrored: the tip is at the left middle, the head runs to width - headLength,
				// and the shaft runs from there to the right edge.
				CollectionUtil.add(points, new PointF(bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() - headLength + bounds.getX(), bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() - headLength + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + shaftHeight + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() - headLength + bounds.getX(), bounds.getHeight() - (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() - headLength + bounds.getX(), bounds.getHeight() + bounds.getY()));
				break;
			case 4:
				CollectionUtil.add(points, new PointF(bounds.getX(), bounds.getHeight() / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() - headLength + bounds.getX(), bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() - headLength + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() + bounds.getX(), (bounds.getHeight() - shaftHeight) / 2.0F + shaftHeight + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() - headLength + bounds.getX(), bounds.getHeight() - (bounds.getHeight() - shaftHeight) / 2.0F + bounds.getY()));
				CollectionUtil.add(points, new PointF(bounds.getWidth() - headLength + bounds.getX(), bounds.getHeight() + bounds.getY()));
				break;
			default:
				break;
			}
		}

		// Nulls are removed before rotating about the box centre.
		return rotatePoints(nonNullPoints(points), new PointF(bounds.getX() + bounds.getWidth() / 2.0F, bounds.getY() + bounds.getHeight() / 2.0F), angle);
	}
}
