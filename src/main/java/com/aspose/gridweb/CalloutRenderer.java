/*
 * Draws a callout: a rounded rectangle with a triangular pointer aimed at a point read from
 * CellContext's shape options, and places the shape's text in matching bounds. Both methods read
 * option ids 327 and 328, scale them from 21600 units to the shape's size, and turn the pointer
 * position into an angle around the shape. That angle picks which edge carries the pointer. When
 * the pointer lies left of or above the shape, the path moves the rounded body right or down by
 * the pointer's offset, and drawText moves its text rectangle the same way. The constructor only
 * passes its arguments to CalloutBase, and both methods read CellContext and labelInfo from that
 * base.
 */
package com.aspose.gridweb;

import java.util.ArrayList;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * Holds no state of its own, so each call to createCalloutPath or drawText works out the pointer
 * geometry again from CellContext's current options.
 */
class CalloutRenderer extends CalloutBase {
	CalloutRenderer(AxisLabelInfo labelInfo, float textScale, float rotationAngle, RenderContext cellContext) {
		super(labelInfo, textScale, rotationAngle, cellContext);
	}

	/**
	 * Builds the outline clockwise from the top-left corner arc. The two pointer lines are spliced
	 * in between the corner arcs of the edge that faces the pointer. The rounded body can reach
	 * past bounds by x to the right or by y downward in the sectors that shift it.
	 */
	@Override
	GraphicsPath createCalloutPath(RectangleF bounds) {

		GraphicsPath path = new GraphicsPath();
		float X = 0;
		float Y = 0;
		PointF[] pts = new PointF[7];

		// Equals 0.3 times the shorter side. For bounds of 100x50 it is 15, so each corner arc is
		// drawn in a 15x15 square and has a radius of 7.5.
		float sharpness = 2.0f * Math.min(bounds.getWidth(), bounds.getHeight()) * 0.15f;
		// These defaults apply when the options hold no id 327 or 328. On 100x50 bounds they give
		// x = 100*1111/21600 ≈ 5.1 and y = 50*26041/21600 ≈ 60.3, which puts the pointer below the
		// bottom edge, near the left.
		float angleX = 1111;
		float angleY = 26041;
		// entries 327 and 328 hold the pointer position in 21600-unit shape coordinates
		ArrayList options = CellContext.shapeOptions.entries;
		float x = 0, y = 0;
		if (options.size() > 0) {
			for (OptionEntry info : (ArrayList<OptionEntry>) options) {
				if (info.getId() == 327)
					angleX = FloatConverter.toFloat(Integer.valueOf(info.getValue()));
				if (info.getId() == 328)
					angleY = FloatConverter.toFloat(Integer.valueOf(info.getValue()));
			}
			// x and y are magnitudes measured from the top-left of bounds; the pointer's side is
			// kept only in the signs of angleX and angleY, which the later branches test. For
			// example, angleX = -2160 on width 100 gives x = 10, which means 10 units to the left.
			x = Math.abs(bounds.getWidth() * (angleX / 21600));
			y = Math.abs(bounds.getHeight() * (angleY / 21600));
			// pointer lies inside the shape: only the rounded rectangle is drawn
			if (angleX > 0 && angleY > 0 && x <= bounds.getWidth() && y <= bounds.getHeight()) {
				SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
				RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
				// One corner square is moved clockwise around bounds. Each setX or setY call
				// changes only the coordinate that differs from the previous corner, and the start
				// angles 180, 270, 0 and 90 give the top-left, top-right, bottom-right and
				// bottom-left quarters.
				path.addArc(cornerRect, 180, 90);
				cornerRect.setX(bounds.getRight() - sharpness);
				path.addArc(cornerRect, 270, 90);
				cornerRect.setY(bounds.getBottom() - sharpness);
				path.addArc(cornerRect, 0, 90);
				cornerRect.setX(bounds.getLeft());
				path.addArc(cornerRect, 90, 90);
				path.closeFigure();
				return path;
			}
		} else {
			// With no options, the inside test is skipped. It would fail anyway, because 26041
			// exceeds 21600, so y is larger than the height and a pointer is always drawn.
			angleX = 1111;
			angleY = 26041;
			x = bounds.getWidth() * Math.abs(angleX / 21600);
			y = bounds.getHeight() * Math.abs(angleY / 21600);
		}
		// cotH is the angle between the vertical axis and the line from the centre to a corner.
		// For 100x50 it is atan(2) ≈ 63.4°, so the edge sectors below split at 26.6, 90, 153.4,
		// 180, 206.6, 270 and 333.4 degrees, measured clockwise from the positive x axis because y
		// grows downward.
		float cotH = (float) (Math.atan(bounds.getWidth() / bounds.getHeight()) * 180 / Math.PI);
		float angle = 0f;
		if (angleX > 0 && angleY > 0) {
			// Default trace on 100x50: x ≈ 5.1 < 50 and y ≈ 60.3 > 50, so angle = 90 +
			// atan(44.9/35.3) ≈ 90 + 51.8 = 141.8. That falls in the 90 to 153.4 sector, and the
			// pointer sits on the bottom edge.
			if (x < bounds.getWidth() / 2 && y > bounds.getHeight()) {
				angle = 90 + (float) (Math.atan((bounds.getWidth() / 2 - x) / (y - bounds.getHeight() / 2)) * 180 / Math.PI);
			} else if (x > bounds.getWidth() && y < bounds.getHeight() / 2) {
				angle = 360 - (float) (Math.atan((bounds.getHeight() / 2 + y) / (x - bounds.getWidth() / 2)) * 180 / Math.PI);
			} else {
				// The remaining positive cases measure the angle from the top-left corner of
				// bounds. For example, x = 120 and y = 30 on 100x50 gives atan(30/120) ≈ 14°,
				// which is the lower right edge.
				angle = (float) (Math.atan(y / x) * 180 / Math.PI);
			}
		} else if (angleX < 0 && angleY > 0) {
			if (y > bounds.getHeight() / 2) {
				angle = 90 + (float) (Math.atan((bounds.getWidth() / 2 + x) / (y - bounds.getHeight() / 2)) * 180 / Math.PI);

			} else {
				angle = 180 + (float) (Math.atan((bounds.getHeight() / 2 - y) / (x + bounds.getWidth() / 2)) * 180 / Math.PI);
			}
		} else if (angleX < 0 && angleY < 0) {
			angle = 180 + (float) (Math.atan((bounds.getHeight() / 2 + y) / (x + bounds.getWidth() / 2)) * 180 / Math.PI);
		} else {
			if (x > bounds.getWidth() / 2) {
				angle = 360 - (float) (Math.atan((bounds.getHeight() / 2 + y) / (x - bounds.getWidth() / 2)) * 180 / Math.PI);
			} else {
				angle = 180 + (float) (Math.atan((bounds.getHeight() / 2 + y) / (bounds.getWidth() / 2 - x)) * 180 / Math.PI);
			}
		}
		// Right edge, below the corner diagonal: the base points are at 58% and 83% of the height.
		// They are added between the top-right and bottom-right arcs, so the outline runs down
		// that edge through the tip.
		if (angle >= 0 && angle <= 90 - cotH) {
			SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
			RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
			pts[0] = new PointF(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight() * (0.58f));
			pts[1] = new PointF(bounds.getX() + x, bounds.getY() + y);
			pts[2] = new PointF(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight() * (0.83f));
			path.addArc(cornerRect, 180, 90);
			cornerRect.setX(bounds.getRight() - sharpness);
			path.addArc(cornerRect, 270, 90);
			path.addLine(pts[0], pts[1]);
			path.addLine(pts[1], pts[2]);
			cornerRect.setY(bounds.getBottom() - sharpness);
			path.addArc(cornerRect, 0, 90);
			cornerRect.setX(bounds.getLeft());
			path.addArc(cornerRect, 90, 90);
		} else if (angle > 90 - cotH && angle < 90) {
			SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
			RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
			pts[0] = new PointF(bounds.getX() + bounds.getWidth() * (0.83f), bounds.getY() + bounds.getHeight());
			pts[1] = new PointF(bounds.getX() + x, bounds.getY() + y);
			pts[2] = new PointF(bounds.getX() + bounds.getWidth() * (0.58f), bounds.getY() + bounds.getHeight());
			path.addArc(cornerRect, 180, 90);
			cornerRect.setX(bounds.getRight() - sharpness);
			path.addArc(cornerRect, 270, 90);
			cornerRect.setY(bounds.getBottom() - sharpness);
			path.addArc(cornerRect, 0, 90);
			path.addLine(pts[0], pts[1]);
			path.addLine(pts[1], pts[2]);
			cornerRect.setX(bounds.getLeft());
			path.addArc(cornerRect, 90, 90);
		} else if (angle >= 90 && angle <= 90 + cotH) {
			if (angleX < 0) {
				SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
				float leftPos = x;
				RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
				pts[0] = new PointF(leftPos + (0.42f) * bounds.getWidth() + bounds.getX(), bounds.getHeight() + bounds.getY());
				pts[1] = new PointF(bounds.getX(), y + bounds.getY());
				pts[2] = new PointF(leftPos + (0.17f) * bounds.getWidth() + bounds.getX(), bounds.getHeight() + bounds.getY());
				cornerRect.setX(cornerRect.getX() + leftPos);
				path.addArc(cornerRect, 180, 90);
				cornerRect.setX(bounds.getRight() - sharpness + leftPos);
				path.addArc(cornerRect, 270, 90);
				cornerRect.setY(bounds.getBottom() - sharpness);
				path.addArc(cornerRect, 0, 90);
				path.addLine(pts[0], pts[1]);
				path.addLine(pts[1], pts[2]);
				cornerRect.setX(bounds.getLeft() + leftPos);
				path.addArc(cornerRect, 90, 90);
			} else {
				SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
				// In the default trace this arm runs: the tip is at (X+5.1, Y+60.3), and the base
				// lies on the bottom edge at 42 and 17 units from the left.
				RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
				pts[0] = new PointF((0.42f) * bounds.getWidth() + bounds.getX(), bounds.getHeight() + bounds.getY());
				pts[1] = new PointF(bounds.getX() + x, y + bounds.getY());
				pts[2] = new PointF((0.17f) * bounds.getWidth() + bounds.getX(), bounds.getHeight() + bounds.getY());
				path.addArc(cornerRect, 180, 90);
				cornerRect.setX(bounds.getRight() - sharpness);
				path.addArc(cornerRect, 270, 90);
				cornerRect.setY(bounds.getBottom() - sharpness);
				path.addArc(cornerRect, 0, 90);
				path.addLine(pts[0], pts[1]);
				path.addLine(pts[1], pts[2]);
				cornerRect.setX(bounds.getLeft());
				path.addArc(cornerRect, 90, 90);
			}
		} else if (angle > 90 + cotH && angle < 180) {
			SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
			RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
			float leftPos = x;
			pts[0] = new PointF(leftPos + bounds.getX(), bounds.getHeight() * (0.83f) + bounds.getY());
			pts[1] = new PointF(bounds.getX(), y + bounds.getY());
			pts[2] = new PointF(leftPos + bounds.getX(), bounds.getHeight() * (0.58f) + bounds.getY());
			cornerRect.setX(cornerRect.getX() + leftPos);
			path.addArc(cornerRect, 180, 90);
			cornerRect.setX(bounds.getRight() - sharpness + leftPos);
			path.addArc(cornerRect, 270, 90);
			cornerRect.setY(bounds.getBottom() - sharpness);
			path.addArc(cornerRect, 0, 90);
			cornerRect.setX(bounds.getLeft() + leftPos);
			path.addArc(cornerRect, 90, 90);
			path.addLine(pts[0], pts[1]);
			path.addLine(pts[1], pts[2]);
		} else if (angle >= 180 && angle <= 180 + (90 - cotH)) {
			if (angleY < 0) {
				SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
				RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
				float leftPos = x;
				float topPos = y;
				pts[0] = new PointF(leftPos + bounds.getX(), bounds.getHeight() * (0.42f) + topPos + bounds.getY());
				pts[1] = new PointF(bounds.getX(), bounds.getY());
				pts[2] = new PointF(leftPos + bounds.getX(), bounds.getHeight() * (0.17f) + topPos + bounds.getY());
				cornerRect.setX(cornerRect.getX() + leftPos);
				cornerRect.setY(cornerRect.getY() + topPos);
				path.addArc(cornerRect, 180, 90);
				cornerRect.setX(bounds.getRight() - sharpness + leftPos);
				path.addArc(cornerRect, 270, 90);
				cornerRect.setY(bounds.getBottom() - sharpness + topPos);
				path.addArc(cornerRect, 0, 90);
				cornerRect.setX(bounds.getLeft() + leftPos);
				path.addArc(cornerRect, 90, 90);
				path.addLine(pts[0], pts[1]);
				path.addLine(pts[1], pts[2]);
			} else {
				SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
				RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
				float leftPos = x;
				pts[0] = new PointF(leftPos + bounds.getX(), bounds.getHeight() * (0.42f) + bounds.getY());
				pts[1] = new PointF(bounds.getX(), y + bounds.getY());
				pts[2] = new PointF(leftPos + bounds.getX(), bounds.getHeight() * (0.17f) + bounds.getY());
				cornerRect.setX(cornerRect.getX() + leftPos);
				path.addArc(cornerRect, 180, 90);
				cornerRect.setX(bounds.getRight() - sharpness + leftPos);
				path.addArc(cornerRect, 270, 90);
				cornerRect.setY(bounds.getBottom() - sharpness);
				path.addArc(cornerRect, 0, 90);
				cornerRect.setX(bounds.getLeft() + leftPos);
				path.addArc(cornerRect, 90, 90);
				path.addLine(pts[0], pts[1]);
				path.addLine(pts[1], pts[2]);
			}

		}

		else if (angle >= 180 + (90 - cotH) && angle < 270) {
			if (angleX < 0) {
				SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
				RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
				float leftPos = x;
				float topPos = y;
				pts[0] = new PointF(leftPos + (0.17f) * bounds.getWidth() + bounds.getX(), topPos + bounds.getY());
				pts[1] = new PointF(bounds.getX(), bounds.getY());
				pts[2] = new PointF(leftPos + (0.42f) * bounds.getWidth() + bounds.getX(), topPos + bounds.getY());
				cornerRect.setX(cornerRect.getX() + leftPos);
				cornerRect.setY(cornerRect.getY() + topPos);
				path.addArc(cornerRect, 180, 90);
				path.addLine(pts[0], pts[1]);
				path.addLine(pts[1], pts[2]);
				cornerRect.setX(bounds.getRight() - sharpness + leftPos);
				path.addArc(cornerRect, 270, 90);
				cornerRect.setY(bounds.getBottom() - sharpness + topPos);
				path.addArc(cornerRect, 0, 90);
				cornerRect.setX(bounds.getLeft() + leftPos);
				path.addArc(cornerRect, 90, 90);

			} else {
				SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
				RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
				float topPos = y;
				pts[0] = new PointF(bounds.getWidth() * (0.17f) + bounds.getX(), topPos + bounds.getY());
				pts[1] = new PointF(bounds.getX() + x, bounds.getY());
				pts[2] = new PointF((0.42f) * bounds.getWidth() + bounds.getX(), topPos + bounds.getY());
				cornerRect.setY(cornerRect.getY() + topPos);
				path.addArc(cornerRect, 180, 90);
				path.addLine(pts[0], pts[1]);
				path.addLine(pts[1], pts[2]);
				cornerRect.setX(bounds.getRight() - sharpness);
				path.addArc(cornerRect, 270, 90);
				cornerRect.setY(bounds.getBottom() - sharpness + topPos);
				path.addArc(cornerRect, 0, 90);
				cornerRect.setX(bounds.getLeft());
				path.addArc(cornerRect, 90, 90);
			}
		} else if (angle >= 270 && angle <= 270 + cotH) {
			if (x > bounds.getWidth()) {
				SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
				RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
				float topPos = y;
				pts[0] = new PointF((0.58f) * bounds.getWidth() + bounds.getX(), topPos + bounds.getY());
				pts[1] = new PointF(bounds.getX() + x, bounds.getY());
				pts[2] = new PointF((0.83f) * bounds.getWidth() + bounds.getX(), topPos + bounds.getY());
				cornerRect.setY(cornerRect.getY() + topPos);
				path.addArc(cornerRect, 180, 90);
				path.addLine(pts[0], pts[1]);
				path.addLine(pts[1], pts[2]);
				cornerRect.setX(bounds.getRight() - sharpness);
				path.addArc(cornerRect, 270, 90);
				cornerRect.setY(bounds.getBottom() - sharpness + topPos);
				path.addArc(cornerRect, 0, 90);
				cornerRect.setX(bounds.getLeft());
				path.addArc(cornerRect, 90, 90);
			} else {
				SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
				RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
				float topPos = y;
				pts[0] = new PointF((0.58f) * bounds.getWidth() + bounds.getX(), topPos + bounds.getY());
				pts[1] = new PointF(bounds.getX() + x, bounds.getY());
				pts[2] = new PointF((0.83f) * bounds.getWidth() + bounds.getX(), topPos + bounds.getY());
				cornerRect.setY(cornerRect.getY() + topPos);
				path.addArc(cornerRect, 180, 90);
				path.addLine(pts[0], pts[1]);
				path.addLine(pts[1], pts[2]);
				cornerRect.setX(bounds.getRight() - sharpness);
				path.addArc(cornerRect, 270, 90);
				cornerRect.setY(bounds.getBottom() - sharpness + topPos);
				path.addArc(cornerRect, 0, 90);
				cornerRect.setX(bounds.getLeft());
				path.addArc(cornerRect, 90, 90);
			}
		} else if (angle >= 270 + cotH && angle <= 360) {
			if (angleY < 0) {
				SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
				RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
				float leftPos = x - bounds.getWidth();
				float topPos = y;
				pts[0] = new PointF(bounds.getWidth() + bounds.getX(), topPos + (0.17f) * bounds.getHeight() + bounds.getY());
				pts[1] = new PointF(bounds.getX() + x, bounds.getY());
				pts[2] = new PointF(bounds.getWidth() + bounds.getX(), (0.42f) * bounds.getHeight() + topPos + bounds.getY());
				cornerRect.setY(cornerRect.getY() + topPos);
				path.addArc(cornerRect, 180, 90);
				cornerRect.setX(bounds.getRight() - sharpness);
				path.addArc(cornerRect, 270, 90);
				path.addLine(pts[0], pts[1]);
				path.addLine(pts[1], pts[2]);
				cornerRect.setY(bounds.getBottom() - sharpness + topPos);
				path.addArc(cornerRect, 0, 90);
				cornerRect.setX(bounds.getLeft());
				path.addArc(cornerRect, 90, 90);
			} else {
				SizeF cornerRadiusSize = new SizeF(sharpness, sharpness);
				RectangleF cornerRect = new RectangleF(bounds.getLocation(), cornerRadiusSize);
				float leftPos = x - bounds.getWidth();
				pts[0] = new PointF(bounds.getWidth() + bounds.getX(), bounds.getHeight() * (0.17f) + bounds.getY());
				pts[1] = new PointF(bounds.getX() + x, bounds.getY() + y);
				pts[2] = new PointF(bounds.getWidth() + bounds.getX(), (0.42f) * bounds.getHeight() + bounds.getY());
				path.addArc(cornerRect, 180, 90);
				cornerRect.setX(bounds.getRight() - sharpness);
				path.addArc(cornerRect, 270, 90);
				path.addLine(pts[0], pts[1]);
				path.addLine(pts[1], pts[2]);
				cornerRect.setY(bounds.getBottom() - sharpness);
				path.addArc(cornerRect, 0, 90);
				cornerRect.setX(bounds.getLeft());
				path.addArc(cornerRect, 90, 90);
			}
		}

		// If angle or cotH is NaN, as with zero-size bounds and no options, every range test
		// fails. In that case no arc or line is added before the figure is closed.
		path.closeFigure();
		return path;

	}

	/**
	 * Repeats the pointer-angle steps of createCalloutPath on CellContext's size, with no early
	 * case for a pointer inside the shape, to pick a text rectangle. That rectangle is either the
	 * cell bounds or a same-size rectangle moved right by X and/or down by Y to follow the moved
	 * body. It is then trimmed for the border and padding and passed to
	 * ShapeDrawingHelper.drawText.
	 */
	@Override
	void drawText() throws Exception {
		float sharpness = 0f;
		float textScale = 0f;
		float angleX = 1111;
		float angleY = 26041;
		ArrayList options = CellContext.shapeOptions.entries;
		float X = 0;
		float Y = 0;
		if (options.size() > 0) {
			for (OptionEntry info : (ArrayList<OptionEntry>) options) {
				if (info.getId() == 327)
					angleX = FloatConverter.toFloat(Integer.valueOf(info.getValue()));
				if (info.getId() == 328)
					angleY = FloatConverter.toFloat(Integer.valueOf(info.getValue()));
			}
			X = Math.abs(CellContext.getWidth() * (angleX / 21600));
			Y = Math.abs(CellContext.getHeight() * (angleY / 21600));

		} else {
			angleX = 1111;
			angleY = 26041;
			X = CellContext.getWidth() * Math.abs(angleX / 21600);
			Y = CellContext.getHeight() * Math.abs(angleY / 21600);
		}
		// Same sector split as in createCalloutPath, but based on CellContext's width and height
		// rather than a passed rectangle.
		float cotH = (float) (Math.atan(CellContext.getWidth() / CellContext.getHeight()) * 180 / Math.PI);
		float angle = 0f;
		if (angleX > 0 && angleY > 0) {
			if (X < CellContext.getWidth() / 2 && Y > CellContext.getHeight()) {
				angle = 90 + (float) (Math.atan((CellContext.getWidth() / 2 - X) / (Y - CellContext.getHeight() / 2)) * 180 / Math.PI);
			} else if (X > CellContext.getWidth() && Y < CellContext.getHeight() / 2) {
				angle = 360 - (float) (Math.atan((CellContext.getHeight() / 2 + Y) / (X - CellContext.getWidth() / 2)) * 180 / Math.PI);
			} else {
				angle = (float) (Math.atan(Y / X) * 180 / Math.PI);
			}
		} else if (angleX < 0 && angleY > 0) {
			if (Y > CellContext.getHeight() / 2) {
				angle = 90 + (float) (Math.atan((CellContext.getWidth() / 2 + X) / (Y - CellContext.getHeight() / 2)) * 180 / Math.PI);

			} else {
				angle = 180 + (float) (Math.atan((CellContext.getHeight() / 2 - Y) / (X + CellContext.getWidth() / 2)) * 180 / Math.PI);
			}
		} else if (angleX < 0 && angleY < 0) {
			angle = 180 + (float) (Math.atan((CellContext.getHeight() / 2 + Y) / (X + CellContext.getWidth() / 2)) * 180 / Math.PI);
		} else {
			if (X > CellContext.getWidth() / 2) {
				angle = 360 - (float) (Math.atan((CellContext.getHeight() / 2 + Y) / (X - CellContext.getWidth() / 2)) * 180 / Math.PI);
			} else {
				angle = 180 + (float) (Math.atan((CellContext.getHeight() / 2 + Y) / (CellContext.getWidth() / 2 - X)) * 180 / Math.PI);
			}
		}
		// If no sector matches, for example when angle is NaN, bounds stays as this
		// default-constructed rectangle.
		RectangleF bounds = new RectangleF();
		if (angle >= 0 && angle <= 90 - cotH) {
			bounds = CellContext.getBounds();
		} else if (angle >= 90 - cotH && angle < 90) {
			bounds = CellContext.getBounds();
		} else if (angle >= 90 && angle <= 90 + cotH) {
			if (angleX < 0) {
				// Moved right by X with the same size, matching the leftPos shift of the body in
				// the matching path branch.
				bounds = new RectangleF(CellContext.getX() + X, CellContext.getY(), CellContext.getBounds().getWidth(), CellContext.getBounds().getHeight());
			} else {
				bounds = CellContext.getBounds();
			}
		} else if (angle >= 90 + cotH && angle < 180) {
			bounds = new RectangleF(CellContext.getX() + X, CellContext.getY(), CellContext.getBounds().getWidth(), CellContext.getBounds().getHeight());
		}

		else if (angle >= 180 && angle <= 180 + (90 - cotH)) {
			if (angleY < 0) {
				// Moved right by X and down by Y, matching the path branch where the tip is the
				// cell's top-left point and the body moves both ways.
				bounds = new RectangleF(CellContext.getX() + X, CellContext.getY() + Y, CellContext.getBounds().getWidth(), CellContext.getBounds().getHeight());
			} else {
				bounds = new RectangleF(CellContext.getX() + X, CellContext.getY(), CellContext.getBounds().getWidth(), CellContext.getBounds().getHeight());
			}
		}

		else if (angle >= 180 + (90 - cotH) && angle < 270) {
			if (angleX < 0) {
				bounds = new RectangleF(CellContext.getX() + X, CellContext.getY() + Y, CellContext.getBounds().getWidth(), CellContext.getBounds().getHeight());
			} else {
				bounds = new RectangleF(CellContext.getX(), CellContext.getY() + Y, CellContext.getBounds().getWidth(), CellContext.getBounds().getHeight());
			}
		} else if (angle >= 270 && angle <= 270 + cotH) {
			// Moved down by Y, matching the top-edge path branches where the body sits below the
			// tip.
			bounds = new RectangleF(CellContext.getX(), CellContext.getY() + Y, CellContext.getBounds().getWidth(), CellContext.getBounds().getHeight());
		} else if (angle >= 270 + cotH && angle <= 360) {
			if (angleY < 0) {
				float leftPos = X;
				bounds = new RectangleF(CellContext.getX(), CellContext.getY() + Y, CellContext.getBounds().getWidth(), CellContext.getBounds().getHeight());
			} else {
				float leftPos = X;
				bounds = CellContext.getBounds();
			}
		}

		// outlineRect is the same object as bounds, so inflating it by minus half the border width
		// shrinks bounds itself. A border width of 2 takes 1 off each side, making it 2 narrower
		// and 2 shorter.
		if (!CellContext.getBorder().isNone()) {
			RectangleF outlineRect = bounds;
			outlineRect.inflate(-(CellContext.getBorder().getWidth() / 2), -(CellContext.getBorder().getWidth() / 2));
		}
		float padding = ShapeDrawingHelper.toQuarterScale(CellContext.getFont().getSize());
		// Alignment codes other than 7 and 9 lose padding on the right only for codes 0 and 8 with
		// a zero right inset. Codes 7 and 9 instead gain padding on the left when the left inset
		// is zero. In both cases textRect aliases bounds, so the change reaches the rectangle that
		// gets drawn.
		if (CellContext.getAlignment() != 7 && CellContext.getAlignment() != 9) {
			if ((CellContext.getAlignment() == 0 || CellContext.getAlignment() == 8) && (int) CellContext.getInsets().getRight() == 0) {
				RectangleF textRect = bounds;
				textRect.setWidth(textRect.getWidth() - padding);
			}
		} else if ((int) CellContext.getInsets().getLeft() == 0) {
			RectangleF textRect = bounds;
			textRect.setX(textRect.getX() + padding);
		}
		// Text that is exactly one newline draws nothing. getText() must not return null here, or
		// the equals call throws.
		if (CellContext.getText().equals("\n")) {
			return;
		} else
			ShapeDrawingHelper.drawText(labelInfo, CellContext, bounds, CellContext.getText(), CellContext.getTextFormat(), CellContext.getFont(),
					CellContext.getTextFill(), CellContext.getAlignment(), CellContext.getVerticalAlignment());
	}

}
