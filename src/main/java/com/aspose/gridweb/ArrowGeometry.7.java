package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.FloatConverter;
import com.aspose.gridweb.internal.system.drawing.Font;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.render.geometry.PathBounds;
import java.util.ArrayList;

/*
 * Bounds and geometry helpers used to position arrow, callout and preset shape outlines.
 */
final class ArrowGeometry {

	static Font defaultFont = new Font("Arial", (float) 8);

	// get position and size of arrow in preset form one
	static RectangleF getPresetBoundsOne(LayoutElement angleElem) {
		float begX0 = (float) 0;
		float endX0 = (float) 0;
		float endY0 = (float) 0;
		float begY0 = (float) 0;

		float begX, endX, begY, endY;

		if (angleElem.getAdjustments() != null) {
			begX = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(1)) / 100000f * angleElem.getContentWidth();
			endX = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(3)) / 100000f * angleElem.getContentWidth();
			begY = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(0)) / 100000f * angleElem.getContentHeight();
			endY = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(2)) / 100000f * angleElem.getContentHeight();
		} else {
			begX = -0.08333f * angleElem.getContentWidth();
			endX = -0.38333f * angleElem.getContentWidth();
			begY = 0.1875f * angleElem.getContentHeight();
			endY = 1.125f * angleElem.getContentHeight();
		}

		float positionAdjustingOffset = 0;

		float begXRef = begX > endX ? endX : begX;
		float endXRef = begX < endX ? endX : begX;

		// offset needed for adjusting left drawing outside of borders
		if (begXRef < 0)
			positionAdjustingOffset += (-begXRef);

		// offset needed for adjusting right drawing outside of borders
		if (endXRef > angleElem.getContentWidth())
			positionAdjustingOffset += (endXRef - angleElem.getContentWidth());

		float positionAdjustingOffsetY = 0;

		float begYRef = begY > endY ? endY : begY;
		float endYRef = begY < endY ? endY : begY;

		// offset needed for adjusting up drawing outside of borders
		if (begYRef < 0)
			positionAdjustingOffsetY += (-begYRef);

		// offset needed for adjusting down drawing outside of borders
		if (endYRef > angleElem.getContentHeight())
			positionAdjustingOffsetY += (endYRef - angleElem.getContentHeight());

		RectangleF ret = new RectangleF(angleElem.getLocX(), angleElem.getLocY(),
				angleElem.getContentWidth() + positionAdjustingOffset,
				angleElem.getContentHeight() + positionAdjustingOffsetY);

		ret.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);
		return ret;
	}

	// get position and size of arrow in preset form two
	static RectangleF getPresetBoundsTwo(LayoutElement angleElem) {
		float begX0 = (float) 0;
		float endX0 = (float) 0;
		float endY0 = (float) 0;
		float begY0 = (float) 0;

		float begX, begY;
		float begX1, begY1, begX2, begY2;
		begX1 = begY1 = begX2 = begY2 = 0;

		if (angleElem.getAdjustments() != null) {
			begX = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(5)) / 100000f * angleElem.getContentWidth();
			begY = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(4)) / 100000f * angleElem.getContentHeight();
			begX1 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(1)) / 100000f * angleElem.getContentWidth();
			begY1 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(0)) / 100000f * angleElem.getContentHeight();
			begX2 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(3)) / 100000f * angleElem.getContentWidth();
			begY2 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(2)) / 100000f * angleElem.getContentHeight();
		} else {
			begX = -0.46667f * angleElem.getContentWidth();
			begY = 1.125f * angleElem.getContentHeight();
			begX1 = -0.08333f * angleElem.getContentWidth();
			begY1 = 0.1875f * angleElem.getContentHeight();
			begX2 = -0.16667f * angleElem.getContentWidth();
			begY2 = 0.1875f * angleElem.getContentHeight();
		}

		float positionAdjustingOffset = 0;

		float XA = begX;
		float XB = begX1;
		float XC = begX2;

		float begXRef = (XC > (XA > XB ? XB : XA) ? (XA > XB ? XB : XA) : XC);
		float endXRef = (XC < (XA < XB ? XB : XA) ? (XA < XB ? XB : XA) : XC);

		// offset needed for adjusting left drawing outside of borders
		if (begXRef < 0)
			positionAdjustingOffset += (-begXRef);

		// offset needed for adjusting right drawing outside of borders
		if (endXRef > angleElem.getContentWidth())
			positionAdjustingOffset += (endXRef - angleElem.getContentWidth());

		float positionAdjustingOffsetY = 0;

		float YA = begY;
		float YB = begY1;
		float YC = begY2;

		float begYRef = (YC > (YA > YB ? YB : YA) ? (YA > YB ? YB : YA) : YC);
		float endYRef = (YC < (YA < YB ? YB : YA) ? (YA < YB ? YB : YA) : YC);

		// offset needed for adjusting up drawing outside of borders
		if (begYRef < 0)
			positionAdjustingOffsetY += (-begYRef);

		// offset needed for adjusting down drawing outside of borders
		if (endYRef > angleElem.getContentHeight())
			positionAdjustingOffsetY += (endYRef - angleElem.getContentHeight());

		RectangleF ret = new RectangleF(angleElem.getLocX(), angleElem.getLocY(),
				angleElem.getContentWidth() + positionAdjustingOffset,
				angleElem.getContentHeight() + positionAdjustingOffsetY);

		ret.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);
		return ret;
	}

	// get position and size of arrow in preset form three
	static RectangleF getPresetBoundsThree(LayoutElement angleElem) {
		PointF begP = new PointF();
		PointF begP1 = new PointF();
		PointF begP2 = new PointF();

		RectangleF bounds = new RectangleF();

		if (angleElem.getAdjustments() != null) {
			begP.setX(FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(5)) / 100000f * angleElem.getContentWidth());
			begP.setY(FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(4)) / 100000f * angleElem.getContentHeight());
			begP1.setX(FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(1)) / 100000f * angleElem.getContentWidth());
			begP1.setY(FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(0)) / 100000f * angleElem.getContentHeight());
			begP2.setX(FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(3)) / 100000f * angleElem.getContentWidth());
			begP2.setY(FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(2)) / 100000f * angleElem.getContentHeight());
		} else {
			begP.setX(-0.46667f * angleElem.getContentWidth());
			begP.setY(1.125f * angleElem.getContentHeight());
			begP1.setX(-0.08333f * angleElem.getContentWidth());
			begP1.setY(0.1875f * angleElem.getContentHeight());
			begP2.setX(-0.16667f * angleElem.getContentWidth());
			begP2.setY(0.1875f * angleElem.getContentHeight());
		}

		float positionAdjustingOffset = 0;

		float begX, begY, endX, endY;

		// determines the lowest / highest horizontal position of arrow
		begX = begP2.getX() > (begP.getX() > begP1.getX() ? begP1.getX() : begP.getX())
				? begP.getX() > begP1.getX() ? begP1.getX() : begP.getX() : begP2.getX();

		endX = begP2.getX() < (begP.getX() < begP1.getX() ? begP1.getX() : begP.getX())
				? begP.getX() < begP1.getX() ? begP1.getX() : begP.getX() : begP2.getX();

		// offset needed for adjusting left drawing outside of borders
		if (begX < 0) {

			positionAdjustingOffset += (-begX);

			// needed for proper drawing at negative position
			bounds.setX(begX + angleElem.getLocX());

		}

		// offset needed for adjusting right drawing outside of borders
		if (endX > angleElem.getContentWidth())
			positionAdjustingOffset += (endX - angleElem.getContentWidth());

		bounds.setWidth(angleElem.getContentWidth() + positionAdjustingOffset);

		float positionAdjustingOffsetY = 0;

		// determines the lowest / highest vertical position of arrow
		begY = begP2.getY() > (begP.getY() > begP1.getY() ? begP1.getY() : begP.getY())
				? begP.getY() > begP1.getY() ? begP1.getY() : begP.getY() : begP2.getY();

		endY = begP2.getY() < (begP.getY() < begP1.getY() ? begP1.getY() : begP.getY())
				? begP.getY() < begP1.getY() ? begP1.getY() : begP.getY() : begP2.getY();

		// offset needed for adjusting up drawing outside of borders
		if (begY < 0) {

			positionAdjustingOffsetY += (-begY);

			// needed for proper drawing at negative position
			bounds.setY(begY + angleElem.getLocY());

		}

		// offset needed for adjusting down drawing outside of borders
		if (endY > angleElem.getContentHeight()) {

			positionAdjustingOffsetY += (endY - angleElem.getContentHeight());

		}

		bounds.setHeight(angleElem.getContentHeight() + positionAdjustingOffsetY);

		bounds.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);

		return bounds;
	}

	// get position and size of arrow in preset form four
	static RectangleF getPresetBoundsFour(LayoutElement angleElem) {
		float begX0 = (float) 0;
		float endX0 = (float) 0;
		float endY0 = (float) 0;
		float begY0 = (float) 0;

		float begX, begY;
		float begX1, begY1, begX2, begY2;
		float begX3, begY3;

		begX1 = begY1 = begX2 = begY2 = begX3 = begY3 = 0;

		if (angleElem.getAdjustments() != null) {
			begX = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(1)) / 100000f * angleElem.getContentWidth();
			begY = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(0)) / 100000f * angleElem.getContentHeight();
			begX1 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(3)) / 100000f * angleElem.getContentWidth();
			begY1 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(2)) / 100000f * angleElem.getContentHeight();
			begX2 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(5)) / 100000f * angleElem.getContentWidth();
			begY2 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(4)) / 100000f * angleElem.getContentHeight();
			begX3 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(7)) / 100000f * angleElem.getContentWidth();
			begY3 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(6)) / 100000f * angleElem.getContentHeight();
		} else {
			begX = -0.08333f * angleElem.getContentWidth();
			begY = 0.1875f * angleElem.getContentHeight();
			begX1 = -0.08333f * angleElem.getContentWidth();
			begY1 = 0.1875f * angleElem.getContentHeight();
			begX2 = -0.16667f * angleElem.getContentWidth();
			begY2 = 1.0f * angleElem.getContentHeight();
			begX3 = -0.08918f * angleElem.getContentWidth();
			begY3 = 1.12963f * angleElem.getContentHeight();
		}

		float positionAdjustingOffset = 0;

		float XA = begX;
		float XB = begX1;
		float XC = begX2;
		float XD = begX3;

		float begXRef = (XD > (XC > (XA > XB ? XB : XA) ? (XA > XB ? XB : XA) : XC) ? (XC > (XA > XB ? XB : XA)
				? (XA > XB ? XB : XA) : XC) : XD);
		float endXRef = (XD < (XC < (XA < XB ? XB : XA) ? (XA < XB ? XB : XA) : XC) ? (XC < (XA < XB ? XB : XA)
				? (XA < XB ? XB : XA) : XC) : XD);

		// offset needed for adjusting left drawing outside of borders
		if (begXRef < 0) {

			positionAdjustingOffset += (-begXRef);

		}

		// offset needed for adjusting right drawing outside of borders
		if (endXRef > angleElem.getContentWidth()) {

			positionAdjustingOffset += (endXRef - angleElem.getContentWidth());

		}

		float positionAdjustingOffsetY = 0;

		float YA = begY;
		float YB = begY1;
		float YC = begY2;
		float YD = begY3;

		float begYRef = (YD > (YC > (YA > YB ? YB : YA) ? (YA > YB ? YB : YA) : YC) ? (YC > (YA > YB ? YB : YA)
				? (YA > YB ? YB : YA) : YC) : YD);
		float endYRef = (YD < (YC < (YA < YB ? YB : YA) ? (YA < YB ? YB : YA) : YC) ? (YC < (YA < YB ? YB : YA)
				? (YA < YB ? YB : YA) : YC) : YD);

		// offset needed for adjusting up drawing outside of borders
		if (begYRef < 0) {

			positionAdjustingOffsetY += (-begYRef);

		}

		// offset needed for adjusting down drawing outside of borders
		if (endYRef > angleElem.getContentHeight()) {

			positionAdjustingOffsetY += (endYRef - angleElem.getContentHeight());

		}

		RectangleF ret = new RectangleF(angleElem.getLocX(), angleElem.getLocY(),
				angleElem.getContentWidth() + positionAdjustingOffset,
				angleElem.getContentHeight() + positionAdjustingOffsetY);

		ret.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);
		return ret;
	}

	// get position and size of arrow in preset form five
	static RectangleF getPresetBoundsFive(LayoutElement angleElem) {
		float begX0 = (float) 0;
		float endX0 = (float) 0;
		float endY0 = (float) 0;
		float begY0 = (float) 0;

		RectangleF bounds = new RectangleF();

		float begX, begY;
		float begX1, begY1, begX2, begY2;
		float begX3, begY3;

		begX1 = begY1 = begX2 = begY2 = begX3 = begY3 = 0;

		if (angleElem.getAdjustments() != null) {
			begX = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(1)) / 100000f * angleElem.getContentWidth();
			begY = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(0)) / 100000f * angleElem.getContentHeight();
			begX1 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(3)) / 100000f * angleElem.getContentWidth();
			begY1 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(2)) / 100000f * angleElem.getContentHeight();
			begX2 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(5)) / 100000f * angleElem.getContentWidth();
			begY2 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(4)) / 100000f * angleElem.getContentHeight();
			begX3 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(7)) / 100000f * angleElem.getContentWidth();
			begY3 = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(6)) / 100000f * angleElem.getContentHeight();
		} else {
			begX = -0.08333f * angleElem.getContentWidth();
			begY = 0.1875f * angleElem.getContentHeight();
			begX1 = -0.08333f * angleElem.getContentWidth();
			begY1 = 0.1875f * angleElem.getContentHeight();
			begX2 = -0.16667f * angleElem.getContentWidth();
			begY2 = 1.0f * angleElem.getContentHeight();
			begX3 = -0.08918f * angleElem.getContentWidth();
			begY3 = 1.12963f * angleElem.getContentHeight();
		}

		float positionAdjustingOffset = 0;

		float XA = begX;
		float XB = begX1;
		float XC = begX2;
		float XD = begX3;

		float begXRef = (XD > (XC > (XA > XB ? XB : XA) ? (XA > XB ? XB : XA) : XC) ? (XC > (XA > XB ? XB : XA)
				? (XA > XB ? XB : XA) : XC) : XD);
		float endXRef = (XD < (XC < (XA < XB ? XB : XA) ? (XA < XB ? XB : XA) : XC) ? (XC < (XA < XB ? XB : XA)
				? (XA < XB ? XB : XA) : XC) : XD);

		// offset needed for adjusting left drawing outside of borders
		if (begXRef < 0) {

			positionAdjustingOffset += (-begXRef);

			// needed for proper drawing at negative position
			bounds.setX(begXRef + angleElem.getLocX());

		}

		// offset needed for adjusting right drawing outside of borders
		if (endXRef > angleElem.getContentWidth()) {

			positionAdjustingOffset += (endXRef - angleElem.getContentWidth());

		}

		bounds.setWidth(angleElem.getContentWidth() + positionAdjustingOffset);

		float positionAdjustingOffsetY = 0;

		float YA = begY;
		float YB = begY1;
		float YC = begY2;
		float YD = begY3;

		float begYRef = (YD > (YC > (YA > YB ? YB : YA) ? (YA > YB ? YB : YA) : YC) ? (YC > (YA > YB ? YB : YA)
				? (YA > YB ? YB : YA) : YC) : YD);
		float endYRef = (YD < (YC < (YA < YB ? YB : YA) ? (YA < YB ? YB : YA) : YC) ? (YC < (YA < YB ? YB : YA)
				? (YA < YB ? YB : YA) : YC) : YD);

		// offset needed for adjusting up drawing outside of borders
		if (begYRef < 0) {

			positionAdjustingOffsetY += (-begYRef);

			// needed for proper drawing at negative position
			bounds.setY(begYRef + angleElem.getLocY());

		}

		// offset needed for adjusting down drawing outside of borders
		if (endYRef > angleElem.getContentHeight()) {

			positionAdjustingOffsetY += (endYRef - angleElem.getContentHeight());

		}

		bounds.setHeight(angleElem.getContentHeight() + positionAdjustingOffsetY);

		bounds.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);
		return bounds;
	}

	static RectangleF getCenteredBounds(LayoutElement angleElem) {
		float width = angleElem.getContentWidth();
		float height = angleElem.getContentHeight();

		float XOffset0, YOffset0;
		XOffset0 = YOffset0 = 0;

		float XOffset, YOffset;
		float XOffsetAdjustmentX, XOffsetAdjustmentY;
		XOffsetAdjustmentX = XOffsetAdjustmentY = 0;

		if (angleElem.getAdjustments() != null) {
			XOffset = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(0)) / 100000f * width;
			YOffset = FloatConverter
					.toFloat(angleElem.getAdjustments().values.get(1)) / 100000f * height;
		} else {
			XOffset = -0.20833f * width;
			YOffset = 0.625f * height;
		}

		// grow the bounds when the offset reaches past the shape's half size
		if (Math.abs(XOffset) > width / 2) {
			XOffsetAdjustmentX = Math.abs(XOffset) - (width / 2) + (width / 36f);
		}

		if (Math.abs(YOffset) > height / 2) {
			XOffsetAdjustmentY = Math.abs(YOffset) - (height / 2) + (height / 36f);
		}

		RectangleF bounds = new RectangleF(
				0 > XOffset ? angleElem.getLocX() - XOffsetAdjustmentX : angleElem.getLocX(),
				0 > YOffset ? angleElem.getLocY() - XOffsetAdjustmentY : angleElem.getLocY(),
				angleElem.getContentWidth() + XOffsetAdjustmentX,
				angleElem.getContentHeight() + XOffsetAdjustmentY);

		bounds.inflate(angleElem.getLineStyle().getWidth() / 2f, angleElem.getLineStyle().getWidth() / 2f);
		return bounds;
	}

	/**
	 * Returns the points where the line through the center of the given circle,
	 * perpendicular to the given line, crosses the circle.
	 *
	 * @param a      X coordinate of the line start.
	 * @param b      Y coordinate of the line start.
	 * @param x      X coordinate of center of given circle.
	 * @param y      Y coordinate of center of given circle.
	 * @param width  Diameter of the given circle.
	 * @param endX   X coordinate of the line end.
	 * @param endY   Y coordinate of the line end.
	 *
	 * @return Array of the two crossing points.
	 */
	private static PointF[] intersectCircleLine(double a, double b, double x, double y,
			double width, double endX, double endY) {
		double slope, intercept, fialA, fialB, fialC, x1, x2;

		if (endY == b)
			return new PointF[] { new PointF((float) x, (float) (y - (width / 2.0))),
					new PointF((float) x, (float) (y + (width / 2.0))) };

		if (endX == a)
			return new PointF[] { new PointF((float) (x - (width / 2.0)), (float) y),
					new PointF((float) (x + (width / 2.0)), (float) y) };

		slope = -1.0 / ((endY - b) / (endX - a));

		intercept = y - slope * x;
		fialA = 1.0 + slope * slope;
		fialB = 2.0 * slope * intercept - 2.0 * x - 2.0 * y * slope;
		fialC = x * x + y * y + intercept * intercept - width / 2.0 * width / 2.0 - 2.0 * y * intercept;

		x1 = (-fialB - Math.sqrt(fialB * fialB - 4.0 * fialA * fialC)) / (2.0 * fialA);
		x2 = (-fialB + Math.sqrt(fialB * fialB - 4.0 * fialA * fialC)) / (2.0 * fialA);

		return new PointF[] { new PointF((float) x1, (float) (slope * x1 + intercept)),
				new PointF((float) x2, (float) (slope * x2 + intercept)) };
	}

	static RectangleF boundsOfPoints(PointF[] p) {
		float begX, endX, begY, endY;

		begX = endX = begY = endY = 0;

		// get the smallest and the greatest coordinates - respectively top left and
		// bottom right
		if (p.length > 0) {
			begX = p[0].getX();
			endX = p[0].getX();
			begY = p[0].getY();
			endY = p[0].getY();
		}

		for (int i = 1; i < p.length; i++) {
			PointF point = p[i];

			if (point.getX() < begX) {
				begX = point.getX();
			}
			if (point.getX() > endX) {
				endX = point.getX();
			}
			if (point.getY() < begY) {
				begY = point.getY();
			}
			if (point.getY() > endY) {
				endY = point.getY();
			}
		}

		// set bounds that allow to capture all given points
		float left = begX;
		float top = begY;

		float width = (float) Math.ceil((endX - left) - 1e-05);

		if (width == 0) {
			width = 1;
		}

		float height = (float) Math.ceil((endY - top) - 1e-05);

		if (height == 0) {
			height = 1;
		}

		return new RectangleF(left, top, width, height);
	}

	static PointF[] toPointArray(ArrayList list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == null) {
				list.remove(i);
				i--;
			}
		}
		PointF[] pArray = new PointF[list.size()];

		for (int i = 0; i < list.size(); i++) {
			pArray[i] = (PointF) list.get(i);
		}

		return pArray;
	}

	/**
	 * Returns rendered bounds of the vector AutoShape.
	 *
	 * @return Rendered bounds of the vector AutoShape.
	 */
	static RectangleF getRenderedBounds(LayoutElement angleElem) {
		float x = angleElem.getLocX();
		float y = angleElem.getLocY();
		float width = angleElem.getBounds().getWidth();
		float height = angleElem.getBounds().getHeight();

		RectangleF rect = new RectangleF(x, y, width, height);

		GraphicsPath path = null;

		{
			path = ShapePathBuilder.createPaths(angleElem, rect)[0];
		}

		return PathBounds.getBounds(path);
	}

}
