package com.aspose.gridweb;

import com.aspose.gridweb.base.system.collections.CollectionUtil;
import com.aspose.gridweb.base.system.drawing.Brush;
import com.aspose.gridweb.base.system.drawing.PixelGrid;
import com.aspose.gridweb.base.system.drawing.Rectangle2;
import com.aspose.gridweb.base.system.drawing.SizeF;
import com.aspose.gridweb.base.system.drawing.SolidBrush;
import com.aspose.gridweb.base.system.drawing.StringFormat;
import com.aspose.gridweb.base.system.drawing.TextFont;
import com.aspose.gridweb.base.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.base.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.emfplus.Pen;

final class ArrowGeometry {

	static String MAXWIDTH = "MAXWIDTH";
	static TextFont DEFAULTFONT = new TextFont("Arial", 8.0F);

	private static void drawRotatedCellText(Canvas graphics, LayoutElement element, Rectangle2 rect, String text,
			int rotationAngle, TextFont font, Color foreColor, int horizontalAlignment,
			int verticalAlignment) throws Exception {

		StringFormat textFormat = new StringFormat(StringFormat.getGenericDefault());

		if (element.graphicModel.getHorizontalAlignment() == 2
				&& element.graphicModel.getVerticalAlignment() == 2) {
			textFormat.setFormatFlags(textFormat.getFormatFlags() & ~0x2000 & ~4);
		} else if (element.graphicModel.getHorizontalAlignment() == 0
				&& element.graphicModel.getVerticalAlignment() == 0 && element.isDirty()) {
			textFormat.setFormatFlags(textFormat.getFormatFlags() & ~0x4000);
		}

		if (!(element.selectable))
			textFormat.setFormatFlags(textFormat.getFormatFlags() | 0x1000);

		if (element.isTextRunCandidate() && element.getText().length() > 1) {
			textFormat.setAlignment(0);
			textFormat.setLineAlignment(0);
		} else {
			textFormat.setAlignment(mapAlignment(horizontalAlignment));
			textFormat.setLineAlignment(mapAlignment(verticalAlignment));
		}

		if (element.isTextRunCandidate())
			textFormat.setFormatFlags(textFormat.getFormatFlags() & ~0x2000);

		// Rect to draw text
		Rectangle2 drawRect;
		// Rectangle to draw text when scaling
		Rectangle2 scaledRect = Rectangle2.empty();

		// Text on connector shapes is scaled to fit the shape's bounds.
		boolean singularConnectorAbs = false;
		float scaleX = 1f, scaleY = 1f;
		int presetShapeType = element.graphicModel.getShape().getGeometry().getPresetType();
		if (presetShapeType == 170
				|| presetShapeType == 171
				|| presetShapeType == 169
				|| presetShapeType == 168) {
			singularConnectorAbs = true;
		}

		SizeF size = null;
		if (singularConnectorAbs) {
			size = MathUtil.measureText(graphics, element.isDirty(), element.getText(), font);
			scaledRect = new Rectangle2(rect.getX(), rect.getY(), size.getWidth(), size.getHeight());
			scaleX = rect.getWidth() / size.getWidth();
			scaleY = rect.getHeight() / size.getHeight();
		}

		// Find out how text has to be drawn.
		GraphicsState gs = null;
		boolean flipInfo = true;
		switch (Math.abs(rotationAngle)) {
		case 90:
			// Save the current graphics state.
			gs = graphics.save();

			// See if we need to scale.
			if (singularConnectorAbs) {
				graphics.scaleTransform(scaleX, scaleY);

				// Change rect
				rect = scaledRect;
			}
			// Move the origin to the center of the rect.
			graphics.translateTransform(rect.getLeft() + rect.getWidth() / 2, rect.getTop() + rect.getHeight() / 2);
			// Rotation
			graphics.rotateTransform(-rotationAngle);

			// Flipped rect
			drawRect = new Rectangle2(-rect.getHeight() / 2, -rect.getWidth() / 2, rect.getHeight(), rect.getWidth());

			// Do text flipping
			flipInfo = true;
			break;
		case 0:
			flipInfo = false;
			// If rotation is 0 we draw on the original rect which never changes.
			drawRect = rect;
			break;
		case 180:
			// Save the current graphics state.
			gs = graphics.save();

			// See if we need to scale.
			if (singularConnectorAbs) {
				graphics.scaleTransform(scaleX, scaleY);

				// Change rect
				rect = scaledRect;
			}
			// Move the origin to the center of the rect.
			graphics.translateTransform(rect.getLeft() + rect.getWidth() / 2, rect.getTop() + rect.getHeight() / 2);
			// Rotation
			graphics.rotateTransform(-rotationAngle);

			// Flipped rect
			drawRect = new Rectangle2(-rect.getWidth() / 2, -rect.getHeight() / 2, rect.getWidth(), rect.getHeight());

			// Do text flipping
			flipInfo = true;
			break;
		default:
			// Save the current graphics state.
			gs = graphics.save();

			// See if we need to scale.
			if (singularConnectorAbs) {
				graphics.scaleTransform(scaleX, scaleY);

				// Change rect
				rect = scaledRect;
			}
			double width = Math.sqrt(Math.pow(rect.getWidth(), 2) + Math.pow(rect.getHeight(), 2));

			// Measure the text
			textFormat.setFormatFlags(4096);
			size = graphics.measureWrappedString(text, font, (int) width, textFormat);

			// Rotate around the center.
			graphics.translateTransform(rect.getLeft() + rect.getWidth() / 2, rect.getTop() + rect.getHeight() / 2);
			// Apply angle
			graphics.rotateTransform(-rotationAngle);

			// Rect to draw around
			drawRect = new Rectangle2(-size.getWidth() / 2, -size.getHeight() / 2, size.getWidth(), size.getHeight());
			break;
		}

		// Brush for the fill.
		Brush brush = new SolidBrush(foreColor);

		// Do text drawing here.
		if (flipInfo) {
			drawCellText(graphics, element.subLayout, text, font, brush, drawRect, textFormat);
		} else {
			// Long text on dirty elements is laid out as a text block.
			if (element.isDirty() && text.length() > 20) {
				TextMeasure paragraph = new TextMeasure(text, font, foreColor, element.getTextStyle(),
						2, element.getTextInsetLeft());
				paragraph.cellFormat = element.subLayout;
				element.getParagraphs().clear();
				CollectionUtil.add(element.getParagraphs(), paragraph);
				drawTextBlock(graphics, element, rect);
				element.getParagraphs().clear();
			} else {
				drawCellText(graphics, element.subLayout, text, font, brush, drawRect, textFormat);
			}
		}

		// Put old graphics state back if we changed it.
		if (gs != null) {
			graphics.restore(gs);
		}
	}

	/**
	 * Draws the specified text string at the specified location with the specified
	 * Brush and Font objects.
	 *
	 * @param text
	 *            The string of text to draw.
	 * @param font
	 *            The font of the text.
	 * @param brush
	 *            A Brush object that determines the color, texture, and fill
	 *            pattern for the drawn text.
	 * @param rect
	 *            The rectangle to draw the text in.
	 * @param format
	 *            A StringFormat object that specifies formatting attributes, such
	 *            as line spacing and alignment, that are applied to the drawn
	 *            text.
	 */
	static void drawCellText(Canvas graphics, CellFormat2 displayFormat, String text, TextFont font, Brush brush,
			Rectangle2 rect, StringFormat format) throws Exception {
		// Adjust the font size for autofit cells.
		if (displayFormat != null && displayFormat.getElement() != null && displayFormat.getElement().selectable
				&& displayFormat.getElement().isAutoFit()) {
			// Only scale when the text wraps to more than one line.
			TextLayout2 layout = LineBreaker.breakLines(graphics, text, font, rect, format);
			if (layout != null && layout.lines != null && layout.lines.size() > 1) {
				// Check real zoom scale.
				float zoomScale = ZoomHelper.getZoomScale(displayFormat.getElement().graphicModel.getScale(),
						displayFormat.getElement().isAutoFit());

				font = new TextFont(font.getName(), font.getSize() / zoomScale, font.getStyle(),
						font.getUnit());
			}
		}

		drawCellContent(graphics, displayFormat, text, font, null, brush, rect, format);
	}

	/**
	 * Draws the specified text string within a Rectangle structure.
	 *
	 * @param graphics
	 *            The canvas to draw on.
	 * @param displayFormat
	 *            The format of the cell.
	 * @param text
	 *            The string of text to draw.
	 * @param font
	 *            The cell content font.
	 * @param boolSource
	 *            A value that overrides whether a double underline is drawn.
	 * @param brush
	 *            A Brush object that determines the color, texture, and fill
	 *            pattern for the drawn text.
	 * @param rect
	 *            The rectangle to draw the text in.
	 * @param format
	 *            A StringFormat object that specifies formatting attributes, such
	 *            as line spacing and alignment, that are applied to the drawn
	 *            text.
	 */
	static void drawCellContent(Canvas graphics, CellFormat2 displayFormat, String text, TextFont font,
			BoolSource boolSource, Brush brush, Rectangle2 rect, StringFormat format) throws Exception {
		// Check skip criteria.
		if (!isSkipped(displayFormat)) {
			if (text.trim().length() == 0)
				return;

			// Build a path from the text.
			GraphicsPath cellPath = new GraphicsPath();
			cellPath.addString(text, font.getName(), font.getStyle(),
					font.getSize() * DateUtil.getPixelsPerInch() / 72f, rect, format);

			FillStyle fillStyle = displayFormat.getFill();
			if (!fillStyle.isEmpty()) {
				GraphicsPath sourcePath = new GraphicsPath();
				sourcePath.addRectangle(displayFormat.getElement().getBounds());
				Brush fillBrush = createPathFillDefault(fillStyle, sourcePath);
				graphics.fillPath(fillBrush, cellPath);
			}

			ArrowDecoration style = displayFormat.getArrowDecoration();
			if (!style.isEmpty()) {
				int oldBackStylePartTypeIndex = style.getBeginArrow();
				int oldWidthLengthTypeIndex = style.getEndArrow();

				// Temporarily clear the arrows.
				style.setBeginArrow(0);
				style.setEndArrow(0);

				GraphicsPath sourcePath = new GraphicsPath();
				sourcePath.addRectangle(displayFormat.getElement().getBounds());
				Brush fillBrush = createStyle(style, sourcePath);
				graphics.fillPath(fillBrush, cellPath);

				// Restore arrow settings.
				style.setBeginArrow(oldBackStylePartTypeIndex);
				style.setEndArrow(oldWidthLengthTypeIndex);
			}

		} else {
			if (displayFormat != null) {
				if (displayFormat.getFill().invert) {
					brush = invertFill(brush, false);
				}

				boolean forceDouble = boolSource != null ? boolSource.getValue()
						: displayFormat.getElement().graphicModel.getFontSettings().getUnderlineType() == 1;
				if (displayFormat.getEffect() != null && displayFormat.getEffect().getType() == 2) {
					ShadowInfo shadow = displayFormat.getEffect().getShadow();

					// Get the direction the effect is pointing.
					double shadowOffset = (DateUtil.getPixelsPerInch() * shadow.getDistance() / 72.0d) / 2.0d;
					double direction = (Math.PI * shadow.getDirection() / 180d);
					float opaque = (float) shadow.getTransparency();

					int x = (int) (shadowOffset * Math.cos(direction) + 0.5d);
					int y = (int) (shadowOffset * Math.sin(direction) + 0.5d);
					int blur = (int) ((DateUtil.getPixelsPerInch() * shadow.getBlurRadius() / 72.0d) / 5.0d + 0.5d);

					SolidBrush fBrush = new SolidBrush(shadow.getColorFormat().getColor());

					// Draw the text into a temporary bitmap, blur it and
					// draw the result as the shadow.
					int height = 0;
					int width = 0;

					// Without a finite rect, use twice the measured text size.
					if (rect.getWidth() == Float.POSITIVE_INFINITY
							|| rect.getHeight() == Float.POSITIVE_INFINITY) {
						SizeF fontMetrics = graphics.measureString(text, font);

						width = (int) (2F * fontMetrics.getWidth());
						height = (int) (2F * fontMetrics.getHeight());
					} else {
						width = (int) rect.getWidth();
						height = (int) rect.getHeight();
					}

					if (width != 0 && height != 0) {
						Canvas tempFrame = BitmapFactory.createCanvas(2, width, height,
								ColorSpace.getDefault(), graphics.getSettings(), null,
								null, new DefaultHints());
						// Clear bitmap.
						tempFrame.fillRectangle(new SolidBrush(Color.getWhite()), 0, 0, width,
								height);
						tempFrame.drawString(text, font, fBrush, new Rectangle2(
								0f, 0f, width, height), format);

						PixelGrid tempFrameGrid = tempFrame.getPixelGrid();

						// Make almost white pixels transparent so that only the
						// text casts a shadow.
						Color transpose = Color.getWhite();
						for (int i = 0; i < tempFrameGrid.getWidth(); i++)
							for (int j = 0; j < tempFrameGrid.getHeight(); j++) {
								Color pixel = tempFrameGrid.getPixel(i, j);

								int d = 15;
								if (((transpose.getA() & 0xFF) - (pixel.getA() & 0xFF)) < d
										&& ((transpose.getR() & 0xFF) - (pixel.getR() & 0xFF)) < d
										&& ((transpose.getG() & 0xFF) - (pixel.getG() & 0xFF)) < d
										&& ((transpose.getB() & 0xFF) - (pixel.getB() & 0xFF)) < d) {
									pixel = Color.getTransparent();
									tempFrameGrid.setPixel(i, j, pixel);
								}
							}

						// Get the shadow.
						ImageScaler imageScaler = new ImageScaler(tempFrameGrid);

						PixelGrid shadowGrid = imageScaler.blur(blur);
						graphics.drawImage(shadowGrid, new Rectangle2(rect.getX() + x, rect.getY() + y,
								shadowGrid.getWidth() - x, shadowGrid.getHeight() - y),
								new Rectangle2(0, 0, shadowGrid.getWidth() - x, shadowGrid.getHeight() - y), 2);

						shadowGrid.dispose();
					}
				}

				if (forceDouble) {
					// Draw a double underline.
					drawDoubleUnderline(graphics, text, font, brush, rect, format);
				}
			}
			graphics.drawString(text, font, brush, rect, format);
		}
	}

	/**
	 * Draws double underline at the bottom of the cell.
	 */
	static void drawDoubleUnderline(Canvas graphics, String text, TextFont font, Brush brush, Rectangle2 rect,
			StringFormat format) throws Exception {

		// Get the line width.
		SizeF size = MathUtil.measureText(graphics, false, text, font);

		// Get the start point of the lines.
		float fontRatio = 20;
		float width = size.getHeight() / fontRatio;
		float x = rect.getX();

		float y = rect.getY() + size.getHeight() * 0.55F;

		if (format != null) {
			if (format.getAlignment() == 1) {
				x = x + (rect.getWidth() - size.getWidth()) / 2;
			} else if (format.getAlignment() == 2) {
				x = x + rect.getWidth() - size.getWidth();
			}
			if (format.getLineAlignment() == 1) {
				y = y + (rect.getHeight() - size.getHeight()) / 2;
			} else if (format.getLineAlignment() == 2) {
				y = y + rect.getHeight() - size.getHeight();
			}
		}

		graphics.drawLine(new Pen(brush, width), x, y, x + size.getWidth(), y);
		graphics.drawLine(new Pen(brush, width), x, y + width * 2F,
				x + size.getWidth(), y + width * 2F);
	}

	/**
	 * Determines whether the text can be drawn normally instead of as a path.
	 */
	static boolean isSkipped(CellFormat2 displayFormat) {
		if (displayFormat == null)
			return true;

		// Without a patterned fill or arrows the text is drawn normally.
		if ((displayFormat.getFill().isEmpty() || displayFormat.getFill().patternType == 2)
				&& displayFormat.getArrowDecoration().isEmpty())
			return true;
		return false;
	}

	/**
	 * Maps a cell alignment to a string alignment.
	 */
	public static int mapAlignment(int alignment) {
		if (alignment == 1)
			return 1;
		else if (alignment == 7
				|| alignment == 9)
			return 0;
		else if (alignment == 0
				|| alignment == 8)
			return 2;
		return 0;
	}

	/**
	 * Ceil the given double value and converts it to int.
	 *
	 * @param value
	 *            double to Ceil.
	 * @return Ceiled double value.
	 */
	static int ceilToInt(double value) {
		return (int) Math.ceil(value);
	}

	/**
	 * Floor the given double values and converts it to int.
	 *
	 * @param value
	 *            Double to floor.
	 * @return Floored double value.
	 */
	static int floorToInt(double value) {
		return (int) Math.floor(value);
	}

	static float getIndent(TextFont font) {
		// The indent is a quarter of the font size.
		return font.getSize() / 4f;
	}

}
