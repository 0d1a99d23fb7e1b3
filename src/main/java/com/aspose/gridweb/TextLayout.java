/*
 * Lays out a list of styled text segments inside a rectangle and draws them on a canvas. draw
 * splits the segments on newlines, whitespace runs and LayoutSize.splitWords and measures them,
 * then layoutLines gives each one a rectangle row by row with wrapping. alignHorizontal and
 * alignVertically then shift the rows, and adjustBaselines moves shorter text so it shares the
 * baseline of the tallest text on its row. Segment type drives every step: 0 is a line break, 1
 * whitespace and 2 text, and only type 2 is drawn. The segment list and bounds rectangle given to
 * the constructor are changed in place, and draw sets canvas, bold and lineHeight before any
 * helper runs.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.internal.system.text.regex.MatchCollection;
import com.aspose.gridweb.internal.system.text.regex.Regex;

import java.util.ArrayList;

class TextLayout {
    /**
     * Canvas being drawn on. It is set at the start of each draw and read by the measuring helpers
     * and measureFont, so none of them can run before draw.
     */
    private Canvas canvas;

    private RectangleF bounds;
    private Alignment alignment;
    /**
     * Segments to lay out, each a LayoutSegment. draw splits and re-inserts entries in this same
     * list, so the caller's list ends up holding the split pieces.
     */
    private ArrayList segments;
    private TextFont font;
    /**
     * Multipliers for measured widths (scaleX) and heights (scaleY) in splitSegments, and scaleY
     * also for lineHeight and the baseline offsets.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Height of an "A" in the layout font times scaleY. It is the row advance used when a row
     * holds no text segment yet.
     */
    private float lineHeight;
    /**
     * Passed to every MathUtil.measureText call and set by draw.
     */
    private boolean bold = false;

    /**
     * Same as the full constructor with both scales at 1.
     */
    public TextLayout(RectangleF bounds, Alignment alignment, ArrayList segments, TextFont font) {
        this(bounds, alignment, segments, font, 1.0f, 1.0f);
    }

    public TextLayout(RectangleF bounds, Alignment alignment, ArrayList segments, TextFont font, float scaleX, float scaleY) {
        this.bounds = bounds;
        this.alignment = alignment;
        this.segments = segments;
        this.font = font;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void draw(Canvas canvas, float textAngle, boolean bold) throws Exception {
        if (!isValidSize()) {
            return;
        }
        // canvas and bold must be set before splitSegments and layoutLines, which measure text
        // with them.
        this.canvas = canvas;
        this.bold = bold;
        this.lineHeight = this.canvas.measureString("A", font).getHeight() * scaleY;

        if (segments != null && segments.size() > 0) {

            splitSegments(segments);

            // Every case runs layoutLines first and adjustBaselines last. Horizontal 0 leaves rows
            // at the left edge, 1 centres them and any other value right-aligns them. Vertical 0
            // leaves text at the top, 2 bottom-aligns it and any other value centres it.
            if (alignment.getVertical() == 0) {
                if (alignment.getHorizontal() == 0) {
                    layoutLines(segments);
                    adjustBaselines(segments);
                } else if (alignment.getHorizontal() == 1) {
                    layoutLines(segments);
                    alignHorizontal(segments, true);
                    adjustBaselines(segments);
                } else {
                    layoutLines(segments);
                    alignHorizontal(segments, false);
                    adjustBaselines(segments);
                }
            } else if (alignment.getVertical() == 2) {
                if (alignment.getHorizontal() == 0) {
                    layoutLines(segments);
                    alignVertically(segments, false);
                    adjustBaselines(segments);
                } else if (alignment.getHorizontal() == 1) {
                    layoutLines(segments);
                    alignHorizontal(segments, true);
                    alignVertically(segments, false);
                    adjustBaselines(segments);
                } else {
                    layoutLines(segments);
                    alignHorizontal(segments, false);
                    alignVertically(segments, false);
                    adjustBaselines(segments);
                }
            } else {
                if (alignment.getHorizontal() == 0) {
                    layoutLines(segments);
                    alignVertically(segments, true);
                    adjustBaselines(segments);
                } else if (alignment.getHorizontal() == 1) {
                    layoutLines(segments);
                    alignHorizontal(segments, true);
                    alignVertically(segments, true);
                    adjustBaselines(segments);
                } else {
                    layoutLines(segments);
                    alignHorizontal(segments, false);
                    alignVertically(segments, true);
                    adjustBaselines(segments);
                }


            }


            RectangleF rect = new RectangleF(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
            PointF center = new PointF(bounds.getLeft() + bounds.getWidth() / 2, bounds.getTop() + bounds.getHeight() / 2);
            GraphicsState state = null;

            // Rotation is about the centre of bounds: the origin is moved there, so each draw
            // point below is made relative to that centre before drawing.
            if (textAngle != 0) {
                state = canvas.save();
                this.canvas.translateTransform(center.getX(), center.getY());
                this.canvas.rotateTransform(textAngle);
            }

            for (LayoutSegment tr : (ArrayList<LayoutSegment>) segments) {

                if (tr.type == 2) {
                    TextFont mfont = tr.getFont();
                    float lineAscent = mfont.getFontFamily().getCellAscent(mfont.getStyle())
                            * this.measureFont(tr.getFont())
                            / mfont.getFontFamily().getEmHeight(mfont.getStyle());

                    float lineDescent = mfont.getFontFamily().getCellDescent(mfont.getStyle())
                            * this.measureFont(tr.getFont())
                            / mfont.getFontFamily().getEmHeight(mfont.getStyle());

                    float lineHeight = mfont.getFontFamily().getLineSpacing(mfont.getStyle())
                            * this.measureFont(tr.getFont())
                            / mfont.getFontFamily().getEmHeight(mfont.getStyle());


                    StringFormat format = new StringFormat(StringFormat.genericTypographic());
                    PointF point = new PointF(tr.rect.getLocation().getX(), tr.rect.getLocation().getY());

                    // A segment lying up to 5 units past an edge of bounds is still drawn; one
                    // further out is skipped whole rather than clipped.
                    if (isInside(tr)) {

                        if (textAngle != 0) {
                            point.setX(point.getX() - center.getX());
                            point.setY(point.getY() - center.getY());
                        }
                        this.canvas.drawString(tr.getText(), tr.getFont(), new SolidBrush(tr.getColor()), point, format);
                    }
                }
            }

            // Undoes the translate and rotate so later drawing on this canvas is not rotated.
            if (textAngle != 0) {
                canvas.restore(state);
            }

        }
    }

    /**
     * Each side has a 5-unit margin, so for bounds starting at x = 10 a segment starting at x = 6
     * passes but one at x = 4 fails.
     */
    private boolean isInside(LayoutSegment tr) {
        if (tr.rect.getX() < bounds.getX() - 5) {
            return false;
        }
        if (tr.rect.getY() < bounds.getY() - 5) {
            return false;
        }
        if (tr.rect.getRight() > bounds.getRight() + 5) {
            return false;
        }
        if (tr.rect.getBottom() > bounds.getBottom() + 5) {
            return false;
        }
        return true;
    }


    /// <summary>
    /// 判断文本格子区域是否为有效区域
    /// </summary>
	private boolean isValidSize() {
    // Zero or negative width or height leaves nothing to lay out, so draw returns before touching
    // the canvas.
    if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0)
        return false;
    return true;
}

        /// <summary>
        /// 分离文本的每一行
        /// </summary>

	private void splitSegments(ArrayList segments) throws Exception {
		{ 
			// Replaces each segment holding newlines with its non-empty pieces as text segments
			// (type 2) separated by break segments (type 0); an empty piece between newlines
			// yields only a break, and an empty last piece adds nothing. For "ab\ncd" the list
			// gets "ab", a break, "cd". Pieces are inserted before the original, which is then
			// removed at its shifted index i, and i steps back so the loop resumes after the last
			// inserted piece.
			Regex n = new Regex("\\n");
			for (int i = 0; i < segments.size(); i++) {
				LayoutSegment tr = (LayoutSegment)segments.get(i);
				String[] rns = n.split(tr.getText());
				if (rns.length > 1) {
					for (int j = 0; j < rns.length; j++) {
						if (!"".equals(rns[j]))
						{
							segments.add(i, new LayoutSegment(rns[j], tr.getFont(), tr.getColor(), 2)); 
							i += 1;
						}
						else if ("".equals(rns[j]) && j == rns.length - 1) {
							break;	
						}
						if (j != rns.length - 1) {
							segments.add(i, new LayoutSegment("", tr.getFont(), tr.getColor(), 0));
							i += 1;
						}

					}
					segments.remove(i);
					i -= 1;
				}
			}
		}
		{ 
			// Splits text on runs of whitespace: each run becomes a type-1 segment and the text
			// around the runs becomes type-2 segments, so "hi  there" gives "hi", "  ", "there".
			// Break segments have empty text, find no match and stay as they are.
			Regex n1 = new Regex("(\\s){1,}");
			for (int i = 0; i < segments.size(); i++) {
				LayoutSegment tr = (LayoutSegment)segments.get(i);
				MatchCollection mc = n1.matches(tr.getText());
				if (mc.getCount() > 0) {
					int start = 0;
					for (int j = 0; j < mc.getCount(); j++) {
						// Text before a run is added only when non-empty, so text starting with
						// whitespace gives no empty text piece.
						if (mc.get(j).getIndex() > start) {

							String txt = tr.getText().substring(start, start + (mc.get(j).getIndex() - start));
							segments.add(i, new LayoutSegment(txt, tr.getFont(), tr.getColor(), 2));
							i += 1;
						}
						segments.add(i, new LayoutSegment(mc.get(j).getValue(), tr.getFont(), tr.getColor(), 1));
						i += 1;
						start = mc.get(j).getIndex() + mc.get(j).getValue().length();

						// After the last run, any remaining text becomes the final piece. When the
						// text ends in whitespace, start equals its length and nothing is added.
						if (j == mc.getCount() - 1 && start <= tr.getText().length() - 1) {
							String txt = tr.getText().substring(start, start + (tr.getText().length() - start));
							segments.add(i, new LayoutSegment(txt, tr.getFont(), tr.getColor(), 2));
							i += 1;
						}
					}
					segments.remove(i);
					i -= 1;
				}
			}
		}

		// Text pieces may be split further by LayoutSize.splitWords; breaks and whitespace keep
		// their text.
		this.splitWords(segments);

		StringFormat debugFormat = new StringFormat();
		debugFormat.setFormatFlags(2048);
		// Sizes every segment with scaleX and scaleY applied. A break gets the size of "A" so that
		// an empty row still has a height when layoutLines advances past it.
		for (int i = 0; i < segments.size(); i++) {
			LayoutSegment tr = (LayoutSegment)segments.get(i);
			if (tr.type != 0) {
				SizeF sf = MathUtil.measureText(canvas, bold, tr.getText(), tr.getFont());
				sf.setWidth(sf.getWidth() * this.scaleX);
				sf.setHeight(sf.getHeight() * this.scaleY);
				tr.size = sf;
			} else {
				SizeF sffake = MathUtil.measureText(canvas, bold, "A", tr.getFont());
				sffake.setWidth(sffake.getWidth() * this.scaleX);
				sffake.setHeight(sffake.getHeight() * this.scaleY);
				tr.size = sffake;
			}
		}


		// For fonts that MathUtil.needsHeightAdjustment selects, the measured height is replaced
		// with LetterMetrics.getLetterHeight.
		for (int i = 0; i < segments.size(); i++) {
			LayoutSegment tr = (LayoutSegment)segments.get(i);
			if (MathUtil.needsHeightAdjustment(tr.getFont())) {
				SizeF sfByte = tr.size;
				float singleHeight = sfByte.getHeight(); 
				FontRequest fr = new FontRequest();
				// The cast applies to size + 2 before multiplying, so a size of 10.5 gives
				// (int)12.5 = 12, then 1200.
				fr.size = (int) (tr.getFont().getSize() + 2) * 100;
				fr.mode = 1;
				float letterheight = MathUtil.toFloat(LetterMetrics.getLetterHeight(fr, singleHeight));
				sfByte.setHeight(letterheight);
				tr.size = sfByte;
				// For top (0) or centred (1) layouts, bounds is moved up by half the height lost
				// by the first segment. For bottom (2) layouts, its height is cut by half the
				// height lost by the last segment. This edits the bounds object given to the
				// constructor.
				if (i == 0 && (alignment.getVertical() == 0 || alignment.getVertical() == 1))
					this.bounds.setY(this.bounds.getY() - (singleHeight - letterheight) / 2);
				if (i == segments.size() - 1 && alignment.getVertical() == 2)
					this.bounds.setHeight(this.bounds.getHeight() - (singleHeight - letterheight) / 2);
			}
		}

} 

	/**
	 * Replaces each type-2 segment that LayoutSize.splitWords breaks into more than one piece with
	 * those pieces, in order and with the same font and colour. The insert-then-remove pattern
	 * from splitSegments leaves i on the last inserted piece.
	 */
	private void splitWords(ArrayList segments) {

	
		for (int i = 0; i < segments.size(); i++) {
			LayoutSegment tr = (LayoutSegment)segments.get(i);
			if (tr.type == 2) {
				ArrayList words = LayoutSize.splitWords(tr.getText());
				if (words.size() > 1) {
					for (int j = 0; j < words.size(); j++) {
						segments.add(i, new LayoutSegment((String)words.get(j), tr.getFont(), tr.getColor(), 2));
						i += 1;
					}
					segments.remove(i);
					i -= 1;
				}
			}
		}
	}

	/**
	 * Cuts txt just before the first prefix measured wider than width and returns both parts, or
	 * the whole text alone when no prefix is too wide. The first part always has at least one
	 * character: for "abcd" with "abc" too wide the result is "ab" and "cd", and with "a" alone
	 * too wide it is "a" and "bcd". A null or empty text gives two empty strings, and a single
	 * character is returned alone without measuring.
	 */
	private String[] splitToFit(String txt, float width, TextFont font) throws Exception {



		if (txt == null || txt.length() < 1)
			return new String[] { "", "" };

		String[] layouts = new String[2];

		if (txt.length() == 1) {

			return new String[] { txt };
		}

		for (int i = 1; i <= txt.length(); i++) {

			String line = txt.substring(0, 0 + i);
			SizeF sf = MathUtil.measureText(canvas, bold, line, font);
			if (sf.getWidth() > width) {

				int cut = i > 1 ? i - 1 : 1;
				layouts[0] = txt.substring(0, cut);
				layouts[1] = txt.substring(cut);

				break;

			}
		}



		return layouts[0] == null ? new String[] { txt } : layouts;
	}

	/**
	 * Gives each segment a rect, left to right from the top-left of bounds, wrapping to a new row
	 * when the remaining width runs out. p is the pen position. minimumLineHeight holds the
	 * tallest text height placed on the current row, with the most negative float marking an empty
	 * row, and each row advance uses it or else falls back to lineHeight. Segments may be split
	 * and re-inserted during the loop, and i is moved by hand past segments already placed.
	 */
	private void layoutLines(ArrayList segments) throws Exception {
		PointF p = bounds.getLocation();
		float minimumLineHeight = -3.40282346638529E+38f;

		for (int i = 0; i < segments.size(); i++) {
			
			LayoutSegment tr = (LayoutSegment)segments.get(i);
			float remainingWidth = bounds.getRight() - p.getX();


			// A break spans the full width at the current y and moves to the next row, advancing
			// by the row's tallest text or, for an empty row, by the break's own "A" height.
			if (tr.type == 0) {

				tr.rect = new RectangleF(bounds.getX(), p.getY(), bounds.getWidth(), tr.size.getHeight());
				p.setX(bounds.getLocation().getX());
				p.setY(p.getY() + (minimumLineHeight == -3.40282346638529E+38f ? tr.size.getHeight() : minimumLineHeight));
				minimumLineHeight = -3.40282346638529E+38f;
				continue;
			}

			// Whitespace never raises the row height. If it does not fit strictly inside the
			// remaining width, it is shrunk to that width and ends the row.
			if (tr.type == 1) {
				if (tr.size.getWidth() < remainingWidth) {
					tr.rect.setLocation(p);
					tr.rect.setSize(tr.size);
					p.setX(p.getX() + tr.size.getWidth());
				} else {
					tr.size.setWidth(remainingWidth);
					tr.rect.setLocation(p);
					tr.rect.setSize(tr.size);

					p.setX(bounds.getX());
					p.setY(p.getY() + (minimumLineHeight == -3.40282346638529E+38f ? lineHeight : minimumLineHeight));
					minimumLineHeight = -3.40282346638529E+38f;
				}
				continue;
			}

			if (tr.type == 2) {

        LayoutSegment previous = null;
        LayoutSegment next = null;

        if (i > 0) {
					previous = (LayoutSegment)segments.get(i - 1);
				}

				if (i + 1 < segments.size()) {
					next = (LayoutSegment)segments.get(i + 1);
				}

				// Text after whitespace starts a unit made of it and the following text pieces up
				// to the next whitespace, break or CJK piece. j ends just past the unit, or at the
				// piece that pushed the summed width over the remaining width. With 50 left, "foo"
				// 20 wide and "bar" 25 wide sum to 45 and both go on this row; if "bar" were 35
				// wide the sum of 55 sends the unit to the wrap branch.
				if (previous != null && previous.type == 1) {
					if (tr.size.getWidth() <= remainingWidth) {
						float withnextLength = tr.size.getWidth();
						int j = i + 1;

						while (j < segments.size() && next.type == 2) {

							next = (LayoutSegment)segments.get(j);
							if (next.type == 2 && !this.isCjk(next.getText())) {
								withnextLength += next.size.getWidth();
								if (withnextLength > remainingWidth) {
									break;
								}
              } else
              {
								break;
              }

							j++;
						}


						// The whole unit fits: its pieces are placed side by side, and i ends on
						// the last one because the for loop adds one more.
						if (withnextLength < remainingWidth) {
							while (i < j) {
								LayoutSegment item =

									(LayoutSegment)segments.get(i);
								item.rect.setLocation(p);
								item.rect.setSize(item.size);

								if (minimumLineHeight < item.size.getHeight())
									minimumLineHeight = item.size.getHeight();

								p.setX(p.getX() + item.size.getWidth());
								i++;
							}
							i -= 1;
							continue;

						} else if (withnextLength == remainingWidth) {
							while (i < j) {
								LayoutSegment item = (LayoutSegment)segments.get(i);
								item.rect.setLocation(p);
								item.rect.setSize(item.size);

								if (minimumLineHeight < item.size.getHeight())
									minimumLineHeight = item.size.getHeight();

								p.setX(p.getX() + item.size.getWidth());
								i++;
							}
							i -= 1;
							continue;
						} else {
							// The unit is too wide. At a row start, pieces are placed one by one
							// until one overflows. If pieces are already on the row, the row ends
							// and the outer loop retries the overflowing piece on the next row. If
							// the very first piece is wider than the whole row, splitToFit cuts it
							// at the bounds width: the head is inserted before it on this row and
							// the tail is placed on the next row.
							if (p.getX() == bounds.getX()) {
								while (i < j) {
									LayoutSegment item = (LayoutSegment)segments.get(i);
									remainingWidth -= item.size.getWidth();
									if (remainingWidth < 0) {
										if (p.getX() != bounds.getX()) {
											p.setX(bounds.getX());
											p.setY(p.getY() + (minimumLineHeight == -3.40282346638529E+38f ? lineHeight : minimumLineHeight));
											minimumLineHeight = -3.40282346638529E+38f;
											break;
										} else {
											//Current word doesn't fit at the line start, so it is split
											String[] words = this.splitToFit(item.getText(), bounds.getWidth(), item.getFont());
											LayoutSegment word1 = new LayoutSegment(words[0], item.getFont(), item.getColor(), 2);
											word1.rect = new RectangleF(p, new SizeF(remainingWidth, item.size.getHeight()));
											word1.size = word1.rect.getSize();
											segments.add(i, word1);
											item.setText(words[1]);
											item.size = MathUtil.measureText(canvas, bold, item.getText(), item.getFont());
											if (minimumLineHeight < item.size.getHeight())
												minimumLineHeight = item.size.getHeight();
											p.setX(bounds.getX());
											p.setY(p.getY() + (minimumLineHeight == -3.40282346638529E+38f ? lineHeight : minimumLineHeight));
											minimumLineHeight = -3.40282346638529E+38f;
										}
									}

									item.rect.setLocation(p);
									item.rect.setSize(item.size);
									if (minimumLineHeight < item.size.getHeight())
										minimumLineHeight = item.size.getHeight();
									p.setX(p.getX() + item.size.getWidth());

									i++;
								}
								i -= 1;
								continue;
							} else {
								// Not at a row start: the row ends and i-- makes the loop revisit
								// this same segment, which then starts the new row.
								p.setX(bounds.getX());
								p.setY(p.getY() + (minimumLineHeight == -3.40282346638529E+38f ? lineHeight : minimumLineHeight));
								minimumLineHeight = -3.40282346638529E+38f;
								i--;
								continue;
							}
						}
					} else {
						// The word is wider than what is left on the row: a new row starts with
						// this word's height as its height. A narrower word is placed there; an
						// equal or wider word is placed anyway, overflowing if wider, and the row
						// ends after it.
						p.setX(bounds.getX());
						p.setY(p.getY() + (minimumLineHeight == -3.40282346638529E+38f ? lineHeight : minimumLineHeight));
            minimumLineHeight = tr.size.getHeight();
            remainingWidth = bounds.getRight() - p.getX();
            if (tr.size.getWidth() < remainingWidth)
            {
              tr.rect.setLocation(p);
              tr.rect.setSize(tr.size);
             
							// When the list holds only the whitespace and this word, the word is
							// put back on the first row at x = bounds width minus its width; for
							// width 100 and a word 30 wide, x is 70.
							if (previous.type == 1 && segments.size() == 2 && tr.type != 1)
							{            
                tr.rect.setX(remainingWidth - tr.size.getWidth());
                tr.rect.setY(bounds.getY());
							}
              p.setX(p.getX() + tr.size.getWidth());                            
            }
            else if (tr.size.getWidth() == remainingWidth)
            {
              tr.rect.setLocation(p);
              tr.rect.setSize(tr.size);
              p.setX(bounds.getX());
              p.setY(p.getY() + (minimumLineHeight == -3.40282346638529E+38f ? lineHeight : minimumLineHeight));
              minimumLineHeight = -3.40282346638529E+38f;
            }
            else
            {
              tr.rect.setLocation(p);
              tr.rect.setSize(tr.size);
              p.setX(bounds.getX());
              p.setY(p.getY() + (minimumLineHeight == -3.40282346638529E+38f ? lineHeight : minimumLineHeight));
              minimumLineHeight = -3.40282346638529E+38f;
            }
          }
				}

        else {
					// Text not preceded by whitespace (the first segment, text after a break, or
					// another piece of the same word) is placed if it fits, and an exact fit ends
					// the row.
					if (tr.size.getWidth() < remainingWidth) {
						tr.rect.setLocation(p);
						tr.rect.setSize(tr.size);


						if (minimumLineHeight < tr.size.getHeight())
							minimumLineHeight = tr.size.getHeight();

						p.setX(p.getX() + tr.size.getWidth());
						continue;
					} else if (tr.size.getWidth() == remainingWidth) {
						tr.rect.setLocation(p);
						tr.rect.setSize(tr.size);

						if (minimumLineHeight < tr.size.getHeight())
							minimumLineHeight = tr.size.getHeight();

						p.setX(p.getX() + tr.size.getWidth());
						p.setY(p.getY() + (minimumLineHeight == -3.40282346638529E+38f ? lineHeight : minimumLineHeight));
						minimumLineHeight = -3.40282346638529E+38f;
						continue;
					} else {

						//Length of current segment doesn't fit, segment breaking needed.
						String[] words = this.splitToFit(tr.getText(), remainingWidth, tr.getFont());
						// The head is measured again without scaling. If even the head is wider
						// than the space left, the row ends first, since splitToFit always keeps
						// at least one character. The head replaces tr at i, and the measured tail
						// goes back into the list at i + 1, so the next pass places it and splits
						// it again if needed.
						LayoutSegment word1 = new LayoutSegment(words[0], tr.getFont(), tr.getColor(), 2);
						word1.rect = new RectangleF(p, new SizeF(remainingWidth, tr.size.getHeight()));
						word1.size = MathUtil.measureText(canvas, bold, words[0], tr.getFont());
						if (word1.size.getWidth() > remainingWidth) {
							p.setX(bounds.getX());
							p.setY(p.getY() + (minimumLineHeight == -3.40282346638529E+38f ? lineHeight : minimumLineHeight));
						}
						word1.rect.setLocation(p);
						segments.add(i, word1);
						segments.remove(i + 1);
					

						p.setX(p.getX() + word1.size.getWidth());
						// With no tail, tr drops out of the list and the head alone carries the
						// text.
						if (words.length > 1) {
							tr.setText(words[1]);
							tr.size = MathUtil.measureText(canvas, bold, tr.getText(), tr.getFont());

							if (minimumLineHeight < tr.size.getHeight())
								minimumLineHeight = tr.size.getHeight();
							if (tr.size.getWidth() > remainingWidth) {
								p.setX(bounds.getX());
								p.setY(p.getY() + (minimumLineHeight == -3.40282346638529E+38f ? lineHeight : minimumLineHeight));
							}
							tr.rect.setLocation(p);
							segments.add(i + 1, tr);
						}
						minimumLineHeight = -3.40282346638529E+38f;
						continue;
					}
				}
			}
		 
		}

	}

	/**
	 * Used to end a word unit in layoutLines, so a CJK piece after a word can move to a new row by
	 * itself.
	 */
	private boolean isCjk(String charStr) {
		if ("".equals(charStr) || StringHelper.areEqual(charStr, ""))
			return false;
		// true only when the first character lies strictly inside the CJK range
		if (charStr.charAt(0) <= '一' || charStr.charAt(0) >= '龥') {
			return false;
		}
		return true;
	}

	/// <summary>
	/// 按行水平对齐
	/// </summary>



	private void alignHorizontal(ArrayList segments, boolean center) {
		// Shifts each row right by the free space, halved when center is true. Rows are found by a
		// rise in rect y between non-break segments. width sums the row's segments less its
		// trailing whitespace. With bounds 100 wide, words 30 and 20, a 5-wide space between them
		// and a trailing 5-wide space, width is 55, giving a shift of 22.5 centred or 45
		// right-aligned.
		int lineStart = 0;
		// Starts at the largest float, so the first segment never closes a row.
		float lineValue = Float.MAX_VALUE;
		float width = 0;
		for (int i = 0; i < segments.size(); i++) {
			LayoutSegment tr = (LayoutSegment)segments.get(i);
			if (tr.type == 0)
				continue;
			if (tr.rect.getY() > lineValue) {
				// Trailing whitespace is left out by walking back to the last text piece; the
				// row's first segment is not checked.
				for (int j = i - 1; j > lineStart; j--) {
					LayoutSegment item = (LayoutSegment)segments.get(j);
					if (item.type == 2)
						break;
					if (item.type == 1) {
						width -= item.size.getWidth();
					}
				}

				float shiftx = 0.0f;
				if (center)
					shiftx = (bounds.getWidth() - width) / 2;
				else
					shiftx = (bounds.getWidth() - width);
				// Every segment of the row is moved, breaks included.
				for (int j = lineStart; j < i; j++) {
					LayoutSegment item = (LayoutSegment)segments.get(j);
					item.rect.setX(item.rect.getX() + shiftx);
				}
				lineStart = i;
				width = 0;
			}
			width += tr.size.getWidth();
			lineValue = tr.rect.getY();
		}

		// The last row has no following row to close it, so it is shifted here.
		for (int j = segments.size() - 1; j > lineStart; j--) {
			LayoutSegment item = (LayoutSegment)segments.get(j);
			if (item.type == 2)
				break;
			if (item.type == 1) {
				width -= item.size.getWidth();
			}
		}

		float shiftx = 0.0f;

		if (center) {
			shiftx = (bounds.getWidth() - width) / 2;
		} else {
			shiftx = (bounds.getWidth() - width);
		}

		for (int i = lineStart; i < segments.size(); i++) {
			LayoutSegment tr = (LayoutSegment)segments.get(i);
			tr.rect.setX(tr.rect.getX() + shiftx);
		}
}

/**
 * Aligns each row of text segments on the tallest one (baselineOwner). For a font, cell ascent,
 * cell descent and line spacing become units as design value × measureFont height ÷ em height. The
 * owner's gap is its line spacing − ascent − descent. Each segment more than maxShrink (1) shorter
 * than the owner moves by (owner ascent − its ascent − owner gap) × scaleY. With an owner ascent
 * of 15, a gap of 2 and a segment ascent of 9, the shift is 4 at scale 1.
 */
private void adjustBaselines(ArrayList segments) {
		int lineOwnerIndex = 0;
		float maxShrink  = 1;
		// baseLine is the row's smallest text height and baseLine2 its largest, so a row whose
		// text is all one height is left alone.
		float baseLine = Float.MAX_VALUE;
		float baseLine2 = -3.40282346638529E+38f;
		float lineValue = Float.MAX_VALUE;
		LayoutSegment baselineOwner = null;
		for (int i = 0; i < segments.size(); i++) {
			LayoutSegment tr = (LayoutSegment)segments.get(i);
			if (tr.type != 2)
				continue;
			// A higher y than the previous text segment means a new row, so the finished row from
			// lineOwnerIndex is adjusted first.
			if (tr.rect.getY() >               lineValue) {
				
				if (baseLine != baseLine2) {

			
					TextFont mfont = baselineOwner.getFont();
					float _lineAscent = mfont.getFontFamily().getCellAscent(mfont.getStyle()) * this.measureFont(baselineOwner.getFont()) / mfont.getFontFamily().getEmHeight(mfont.getStyle());
					float _lineDescent = mfont.getFontFamily().getCellDescent(mfont.getStyle()) * this.measureFont(baselineOwner.getFont()) / mfont.getFontFamily().getEmHeight(mfont.getStyle());
					float _lineHeight = mfont.getFontFamily().getLineSpacing(mfont.getStyle()) * this.measureFont(baselineOwner.getFont()) / mfont.getFontFamily().getEmHeight(mfont.getStyle());
					_lineHeight -= _lineAscent;
					_lineHeight -= _lineDescent;

					for (int j = lineOwnerIndex; j < i; j++) {
						LayoutSegment item = (LayoutSegment)segments.get(j);

						if (item.type != 2)
							continue;

						if (item.rect.getHeight() + maxShrink < baseLine2) {
						
							TextFont _mfont = item.getFont();
							float _settedHeight = this.measureFont(item.getFont());
							float _lineDescent1 = _settedHeight * _mfont.getFontFamily().getCellDescent(_mfont.getStyle()) / _mfont.getFontFamily().getEmHeight(_mfont.getStyle());
							float _lineBaseline2 = _settedHeight * _mfont.getFontFamily().getCellAscent(_mfont.getStyle()) / _mfont.getFontFamily().getEmHeight(_mfont.getStyle());
							float _lineHeight2 = _settedHeight * _mfont.getFontFamily().getLineSpacing(_mfont.getStyle()) / _mfont.getFontFamily().getEmHeight(_mfont.getStyle());
							_lineHeight2 -= _lineBaseline2;
							_lineHeight2 -= _lineDescent1;

							float offsetDist = (_lineAscent - _lineBaseline2 - _lineHeight)*this.scaleY;
							item.rect.setY(item.rect.getY()+offsetDist);

					
						}
					}
				}
				lineOwnerIndex = i;
				baseLine = Float.MAX_VALUE;
				baseLine2 = -3.40282346638529E+38f;
			}
			lineValue = tr.rect.getY();
			if (tr.size.getHeight() < baseLine) {
				baseLine = tr.size.getHeight();
			}
			if (tr.size.getHeight() > baseLine2) {
				baseLine2 = tr.size.getHeight();
				baselineOwner = tr;
			}

		} 

			// The last row is adjusted here, as no later row closes it.
			if (baseLine != baseLine2 && baseLine != Float.MAX_VALUE && baseLine2 != -3.40282346638529E+38f && baselineOwner != null) { 

				TextFont mfont = baselineOwner.getFont();
				float _settedHeight = this.measureFont(baselineOwner.getFont());
				float _lineAscent = _settedHeight * mfont.getFontFamily().getCellAscent(mfont.getStyle()) / mfont.getFontFamily().getEmHeight(mfont.getStyle());
				float _lineDescent = _settedHeight * mfont.getFontFamily().getCellDescent(mfont.getStyle()) / mfont.getFontFamily().getEmHeight(mfont.getStyle());
				float _lineHeight = _settedHeight * mfont.getFontFamily().getLineSpacing(mfont.getStyle()) / mfont.getFontFamily().getEmHeight(mfont.getStyle());
				_lineHeight -= _lineAscent;
				_lineHeight -= _lineDescent;

				for (int i = lineOwnerIndex; i < segments.size(); i++) {
					LayoutSegment item =(LayoutSegment)segments.get(i);

				
					if (item.type != 2)
						continue;


					if (item.rect.getHeight() + maxShrink < baseLine2)
					{
					
						TextFont _mfont = item.getFont();
						float _settedHeight1 = this.measureFont(item.getFont());
						float _lineDescent1 = _settedHeight1 * _mfont.getFontFamily().getCellDescent(_mfont.getStyle()) / _mfont.getFontFamily().getEmHeight(_mfont.getStyle());
						float _lineBaseline2 = _settedHeight1 * _mfont.getFontFamily().getCellAscent(_mfont.getStyle()) / _mfont.getFontFamily().getEmHeight(_mfont.getStyle());
						float _lineHeight2 = _settedHeight1 * _mfont.getFontFamily().getLineSpacing(_mfont.getStyle()) / _mfont.getFontFamily().getEmHeight(_mfont.getStyle());
						_lineHeight2 = _lineHeight2 - _lineBaseline2;
						_lineHeight2 = _lineHeight2 - _lineDescent1;
						float offsetDist = (_lineAscent - _lineBaseline2 - _lineHeight)*this.scaleY;
						item.rect.setY(item.rect.getY() + offsetDist);

					}

			}
	}

}

 //// <summary>
 //// 按行垂直对齐
 //// </summary>

        private void alignVertically(ArrayList segments, boolean center) {
            // Totals the height of all rows by walking the list backwards, then moves every text
            // segment down by the unused height of bounds, halved when center is true. For bounds
            // 100 high holding two rows of 20, the shift is 30 centred or 60 at the bottom.
            // lineMax is the tallest text on the row being walked, and lineMaxRaw is the y of the
            // last text seen, so a smaller y marks an earlier row.
            float lineMax = -3.40282346638529E+38f;
            float lineMaxRaw = -3.40282346638529E+38f;
            float shiftY = 0;
            for (int i = segments.size() - 1; i >= 0; i--) {
                LayoutSegment tr = (LayoutSegment)segments.get(i);
                // A break adds the tallest text of the row after it, or lineHeight when the next
                // segment is whitespace or a break. A trailing break adds nothing, and a leading
                // break adds one more lineHeight for bottom alignment.
                if (tr.type == 0) {
                    if (i < segments.size() - 1) {
                        LayoutSegment nexttr = (LayoutSegment)segments.get(i + 1);
                        if (nexttr.type == 2) {
                            shiftY += lineMax; 
                        } else {
                            shiftY += lineHeight;
                        }
                    }
                    if (i == 0 && !center) {
                        shiftY += lineHeight;
                    }
                    lineMax = -3.40282346638529E+38f;
                    lineMaxRaw = -3.40282346638529E+38f;
                    continue;
                }

                if (tr.type == 2) {
                    if (tr.rect.getY() < lineMaxRaw) {
                        shiftY += lineMax;

                        lineMax = -3.40282346638529E+38f;
                    }
                    lineMaxRaw = tr.rect.getY();
                    if (tr.size.getHeight() > lineMax) {
                        lineMax = tr.size.getHeight();
                    }
                } else if (tr.type == 1) {

                }
            }

            // Adds the topmost row when the list does not start with a break.
            if (lineMax != -3.40282346638529E+38f)
                shiftY += lineMax;

            if (center) {
                LayoutSegment first = (LayoutSegment)segments.get(0);
                LayoutSegment last = (LayoutSegment)segments.get(segments.size() - 1);
                shiftY = (bounds.getHeight() - shiftY) / 2;
            } else {
                shiftY = bounds.getHeight() - shiftY;
            }

            // Only text segments are moved, since only they are drawn.
            for (int i = segments.size() - 1; i >= 0; i--) {
                LayoutSegment tr = (LayoutSegment)segments.get(i);
                if (tr.type == 2) {
                    tr.rect.setY(tr.rect.getY() + shiftY);
                }
            }
        }

        /**
         * Font height from the canvas font metrics, passed through NumberUtil.ceilToInt. It reads
         * the canvas set by draw, so it can only run during draw.
         */
        private float measureFont(TextFont font) {
            return NumberUtil.ceilToInt(canvas.getFontMetrics().getHeight(font));
        }

    /** The frame of the layout: the area its text takes, which the chart layout places. */
    private final LabelArea frame = new LabelArea();
    /** The power of ten of the values the text shows (the display unit of an axis). */
    int exponent;

    LabelArea getFrame() {
        return frame;
    }

    int getExponent() {
        return exponent;
    }
}
