/*
 * Lays out wrapped, justified cell text and turns it into drawable text shapes. fillLines keeps
 * building lines from the engine's pending runs until none remain. layoutText then walks each
 * stored line's segments and places one TextShape per segment at the line's baseline (bottom minus
 * descent). A single full-width character may instead be wrapped in a rotated group by
 * buildRotatedGlyph. Each shape is added to the target ImageResult. addLineEndMarker runs first;
 * when it emits its empty underlined marker shape, every segment shape is drawn without underline,
 * so the underline is drawn only once.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.render.shapes.FontDescriptor;
import com.aspose.gridweb.render.emfplus.ShapeElement;
import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.render.shapes.TextShape;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import java.util.ArrayList;

class JustifiedTextLayout extends TextLayoutBase {
	JustifiedTextLayout(LayoutEngine engine, float width, float height, float zoom, double[] factors) {
		super(engine, width, height, zoom, factors);
	}

	@Override
	protected void fillLines(double[] factors) throws Exception {
		// This loop ends only because each build() call takes runs off the engine; a build that
		// consumed nothing would never finish.
		while (super.engine.getRuns().size() > 0) {
			// Only the first line gets the first-line flag. The available width drops by the
			// indent scaled by unitsPerInch/72; for example, an indent of 36 at 96 units per inch
			// removes 48 units.
			LineBuilder line = new LineBuilder((super.lines.size() == 0), super.wrap, super.width - super.engine.getIndent() * unitsPerInch / 72.0F,
					super.height, super.engine, super.zoom, factors);
			line.lineSpacing = lineSpacing;
			line.lineStyle = lineStyle;
			line.build();
			CollectionUtil.add(super.lines, line);
		}
	}

	@Override
	protected float measureWidth(double size, float zoom) {
		return LayoutSize.toPoints(size, zoom);
	}

	@Override
	protected void trimTrailing(LayoutEngine engine) {
		ArrayList runs = engine.getRuns();
		// Walks back from the last run and drops trailing runs. Index 0 is never removed, because
		// the loop stops at 1.
		if (engine.getStyle() != null && engine.getStyle().isTrimTrailing())
			for (int i = runs.size() - 1; i > 0; i--) {
				TextRun run = (TextRun) runs.get(i);
				// A run is removable when it is a type 8 run whose non-null text trims to empty.
				// It is also removable when it is a type 4 run, alignment is 8 and keepTabs is
				// off. The first run that is neither ends the trim.
				if (run.type != 8 || run.text == null || StringHelper.trim(run.text).length() != 0) {
					if (run.type != 4 || engine.getStyle().getAlignment() != 8 || engine.keepTabs)
						return;
				}
				// A removable run is kept when the run before it is type 16, and that ends the
				// trim.
				if (((TextRun) runs.get(i - 1)).type == 16)
					return;
				runs.remove(i);
			}
	}

	@Override
	void layoutText(ImageResult target) throws Exception {
		ImageResult rotated = null;
		float extra = 0.0F;
		// Must run before the segment loop, because its result decides whether segments keep their
		// own underline.
		boolean hasMarker = addLineEndMarker(target);
		for (int lineIndex = 0; lineIndex < this.lines.size(); lineIndex++) {
			JustifiedLine line = (JustifiedLine) this.lines.get(lineIndex);
			int segmentIndex = 0;
			float x = line.left;
			for (TextSegment segment : line.segments) {
				if (segment == null)
					continue;
				float fontSize = measureWidth(segment.run.font.getSize(), this.zoom);
				if (segment.run.font.isSuperscript() || segment.run.font.isSubscript())
					fontSize *= scriptScale;
				// Type 1 runs fill whatever width is left on the line, and they also set the extra
				// shift used by later segments.
				if (segment.run.type == 1) {
					// Converts the layout width to points; a width of 192 at 96 units per inch
					// gives 144.
					float available = this.width / unitsPerInch * 72.0F;
					// A lone space becomes empty, so it is skipped below unless it is underlined.
					if (" ".equals(segment.run.text)) {
						segment.run.text = "";
					} else {
						// Repeat the fill text as often as it fits in the remaining width
						float remaining = available - 2.0F - this.usedWidth;
						String fill = segment.run.text;
						segment.run.text = "";
						if (remaining > 0.0F) {
							float fillWidth = FontCache.getInstance().getFont(segment.run.font.getName(), segment.run.font.getStyle(), false).measure(fill, fontSize);
							// Whole copies only: with 50 points remaining and a fill width of 12,
							// the text is repeated 4 times and the segment is 48 wide.
							int repeat = (int) (remaining / fillWidth);
							for (int i = 0; i < repeat; i++)
								segment.run.text = String.valueOf(segment.run.text) + fill;
							segment.width = fillWidth * repeat;
							this.usedWidth += segment.width;
						}
					}
					// Leftover space after the fill, never negative. Segments other than type 1
					// are shifted right by this amount.
					extra = available - 2.0F - this.usedWidth;
					if (extra < 0.0F)
						extra = 0.0F;
					// usedWidth is raised to the full available width so that right-to-left
					// placement below measures from the cell's far edge.
					if (this.usedWidth < available) {
						this.overflowed = true;
						this.usedWidth = available;
					}
				}
				Color color = Color.fromArgb(segment.run.font.getColor().toArgb());
				int style = segment.run.font.getStyle();
				segment.run.text = segment.run.text.replace('\r', ' ');
				float adjust = 0.0F;
				String text = segment.run.text;
				// Skipping here also leaves segmentIndex unchanged, so character spacing counts
				// only the segments that are drawn.
				if (text.length() == 0 && segment.run.font.getUnderline() == 0)
					continue;
				FontDescriptor font = FontDescriptor.create(segment.run.font.getName(), fontSize, style);
				TextShape shape = null;
				if (this.engine.isRightToLeft()) {
					// Mirrors the segment: its right edge is measured from usedWidth, and the
					// spacing moves it further left. With usedWidth 100, left 0, offset 10, width
					// 20 and no spacing, x is 70.
					float left = this.usedWidth - (line.left + segment.offset + segment.width) - segmentIndex * line.charSpacing;
					shape = new TextShape(font, color, new PointF(left, line.bottom - line.descent), text,
							segment.run.font.isSubscript(), segment.run.font.isSuperscript());
				} else {
					float left = line.left + segment.offset;
					// Alignments 3 and 6 spread segments by adding charSpacing once per earlier
					// drawn segment.
					if (this.alignment == 3 || this.alignment == 6) {
						shape = new TextShape(font, color,
								new PointF(left + segmentIndex * line.charSpacing, line.bottom - line.descent), text,
								segment.run.font.isSubscript(), segment.run.font.isSuperscript());
						rotated = buildRotatedGlyph(line, segment, shape);
					} else {
						// Other alignments place segments one after another from the running x.
						// The limit is set after x has advanced past this segment.
						shape = new TextShape(font, color, new PointF(
								(segment.run.type == 1) ? x : (x + extra), line.bottom - line.descent), text,
								segment.run.font.isSubscript(), segment.run.font.isSuperscript());
						rotated = buildRotatedGlyph(line, segment, shape);
						x += segment.width;
						shape.setLimit(x + extra);
					}
				}
				int underline = segment.run.font.getUnderline();
				if (hasMarker) {
					shape.setUnderline(0);
				} else {
					shape.setUnderline(underline);
				}
				// Type 4 segments are never added, but they still advance segmentIndex.
				if (segment.run.type != 4) {
					if (rotated != null) {
						target.add((ShapeElement) rotated);
						rotated = null;
					} else {
						target.add(shape);
					}
				}
				segmentIndex++;
			}
		}
	}

	/**
	 * Returns null unless rotation is 255 and the text is one full-width character. In that case
	 * it returns a group that turns the shape 90 degrees about the group's origin.
	 */
	private ImageResult buildRotatedGlyph(JustifiedLine line, TextSegment segment, TextShape shape) {
		ImageResult group = null;
		String text = shape.getText();
		// Vertical text: single full-width characters are drawn rotated by 90 degrees
		if (this.engine.getStyle().getRotation() == 255 && text.length() == 1 &&
				CharClasses.isFullWidth(text.charAt(0))) {
			float x = shape.getLocation().getX();
			// Centres the glyph vertically within the line, using the segment width as the glyph's
			// extent after rotation.
			float y = line.bottom - line.height / 2.0F - segment.width / 2.0F;
			if (this.alignment == 1) {
				x -= (line.height - line.ascent) / 2.0F;
			} else if (this.alignment == 8) {
				x -= shape.getSize().getWidth() - line.ascent;
			}
			group = new ImageResult();
			// Translates to (x, y) and then rotates. The shape origin is moved up by the descent
			// so that the glyph rotates around its baseline.
			group.setTransform(new AffineMatrix(1.0F, 0.0F, 0.0F, 1.0F, x, y));
			group.getTransform().rotateAt(90.0F, new PointF(0.0F, 0.0F));
			shape.setOrigin(new PointF(0.0F, -line.descent));
			group.add(shape);
		}
		return group;
	}

	/**
	 * Emits an empty shape spanning the usable width that carries the font's underline. It expects
	 * at least one line, because it reads the last line, and it returns whether a marker was
	 * added.
	 */
	private boolean addLineEndMarker(ImageResult target) throws Exception {
		if (!hasLineEnd())
			return false;
		FontInfo font = this.engine.getStyle().getFont();
		Color color = Color.fromArgb(font.getColor().toArgb());
		float fontSize = Math.max(0.1F, measureWidth(font.getSize(), this.zoom));
		if (font.isSuperscript() || font.isSubscript())
			fontSize *= scriptScale;
		FontDescriptor descriptor = FontDescriptor.create(font.getName(), fontSize, font.getStyle());
		JustifiedLine line = (JustifiedLine) this.lines.get(this.lines.size() - 1);
		float start = 1.0F;
		float end = 1.0F;
		// Alignment 8 starts the marker one point further in.
		if (this.alignment == 8)
			start += 1.0F;
		if (line.segments.size() > 0) {
			TextSegment first = line.segments.get(0);
			if (first.run.type == 4)
				start += first.width;
		}
		// The trailing type 4 width is counted only when the line has two or more segments, so a
		// single segment is never taken off both ends.
		if (line.segments.size() > 1) {
			TextSegment last = line.segments.get(line.segments.size() - 1);
			if (last.run.type == 4)
				end += last.width;
		}
		TextShape marker = new TextShape(descriptor, color,
				new PointF(start, line.bottom - line.descent), "", font.isSubscript(),
				font.isSuperscript());
		float limit = 0.0F;
		// When wrap mode is 1 or shrink-to-fit is set, the limit is the cell width in points;
		// otherwise it comes from the sheet's column offset for the cell's column, scaled by
		// scales[0].
		if (this.engine.getWrapMode() == 1 || this.engine.isShrinkToFit()) {
			limit = this.width / unitsPerInch * 72.0F;
		} else {
			limit = (float) (GridRenderHelper.getColumnOffset(this.engine.getSheet(),
					this.engine.getCellInfo().column) * this.scales[0]);
		}
		marker.setLimit(limit - end);
		marker.setUnderline(font.getUnderline());
		target.add(marker);
		return true;
	}
}
