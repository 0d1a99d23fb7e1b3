/*
 * Models one slice of a 3D pie drawn on an ellipse. Each constructor stores the slice's angles,
 * colour and shading; initGeometry then converts the angles onto the ellipse, builds the brushes
 * and the top and bottom corner points, and creates the two flat side faces. paint draws back to
 * front: the wall segments in the 180–360 half, then the two faces, then the wall segments in the
 * 0–180 half. split cuts a slice at one angle into two pieces, each keeping a single face and the
 * original sweep as its elevation. When a DataPoint is attached, its fill and stroke draw the
 * walls, wedges and outlines.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.utils.Disposable;
import com.aspose.gridweb.internal.system.GC;
import com.aspose.gridweb.drawing.system.FloatUtil;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ColorPalette;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ShapeFill;
import com.aspose.gridweb.emfplus.Pen;
import java.util.ArrayList;
import java.util.List;

class PieSlice implements Disposable {
	/**
	 * Set only on the two pieces made by split; paintRange then clips each wall fill to
	 * createShadowPath.
	 */
	boolean split = false;
	boolean flipped = false;
	/**
	 * Ellipse of the top face; the bottom face is the same rectangle moved down by thickness.
	 */
	protected RectangleF bounds;
	protected float thickness;
	/**
	 * Angles on the ellipse, derived in initGeometry from baseAngle and angleSpan; paint, the
	 * segment builders and computeClipBounds all work in these.
	 */
	protected float startAngle;
	protected float sweepAngle;
	/**
	 * The angles exactly as passed to the constructor; copy, withOffset and the corner points use
	 * these rather than the converted ones.
	 */
	private float baseAngle;
	private float angleSpan;
	/**
	 * Zero unless set; split stores the original slice's sweep here, which createShadowPath uses
	 * as arc length and buildFacePaths and buildSegmentPaths compare with 360.
	 */
	private float elevation;
	private Color color = Color.getEmpty();
	private int shadeMode = 0;
	private int palette = 0;
	protected Brush baseBrush = null;
	protected Brush highlightBrush = null;
	protected Brush shadowBrush = null;
	protected Brush darkBrush = null;
	protected Brush edgeBrush = null;
	/**
	 * Outline pen; replaced by a pen from the DataPoint stroke when a sheet is given.
	 */
	protected Pen shape = null;
	/**
	 * Corner points: the top centre and the two arc ends, each with a twin moved down by
	 * thickness.
	 */
	protected PointF centerPoint;
	protected PointF centerBottomPoint;
	protected PointF startPoint;
	protected PointF startBottomPoint;
	protected PointF endPoint;
	protected PointF endBottomPoint;
	/**
	 * SliceFace.EMPTY stands for a face that is not drawn.
	 */
	protected SliceFace startFace = SliceFace.EMPTY;
	protected SliceFace endFace = SliceFace.EMPTY;
	private String label;
	private boolean disposed = false;
	/**
	 * Degrees subtracted from both shade angles in shade mode 2.
	 */
	private static float edgeOffset = 20.0F;
	/**
	 * When null, paintRange, applyShadow and applyShadowWithClip draw nothing.
	 */
	private DataPoint sheet = null;

	protected PieSlice() {
	}

	/**
	 * The pen colour comes from OutlineColors for the palette; initGeometry runs last because it
	 * reads baseAngle, angleSpan, color and shadeMode set above.
	 */
	public PieSlice(float left, float top, float width, float height, float thickness, float startAngle, float sweepAngle, Color color, int shadeMode, int palette) {
		this();
		this.baseAngle = startAngle;
		this.angleSpan = sweepAngle;
		this.color = color;
		this.shadeMode = shadeMode;
		this.palette = palette;
		Color outlineColor = OutlineColors.get(palette, color);
		this.shape = new Pen(outlineColor);
		this.shape.setStyle(2);
		this.initGeometry(left, top, width, height, thickness);
	}

	/**
	 * Same as the width overload, then, with a sheet, replaces the pen by one built from the
	 * sheet's stroke over the full ellipse, so the widthOutline set by the chained constructor
	 * stays on the replaced pen.
	 */
	public PieSlice(float left, float top, float width, float height, float thickness, float startAngle, float sweepAngle, Color color, int shadeMode, int palette,
			float widthOutline, DataPoint sheet) {
		this(left, top, width, height, thickness, startAngle, sweepAngle, color, shadeMode, palette, widthOutline);
		this.sheet = sheet;
		if (sheet != null) {
			RectangleF bounds = new RectangleF(left, top, width, height);
			GraphicsPath path = new GraphicsPath();
			path.addEllipse(bounds);
			// Scales in (1, 2] are lowered while the outline pen is created, then restored.
			double zoomFactor = sheet.getStroke().getScale().getValue();
			if (zoomFactor > 1.0 && zoomFactor <= 2.0) {
				sheet.getStroke().getScale().setValue(0.5);
			}
			this.shape = sheet.getStroke().createPen(path);
			sheet.getStroke().getScale().setValue(zoomFactor);
		}

	}

	public PieSlice(RectangleF box, float thickness, float startAngle, float sweepAngle, Color color, int shadeMode, int palette, float widthOutline,
			DataPoint sheet) {
		this(box.getX(), box.getY(), box.getWidth(), box.getHeight(), thickness, startAngle, sweepAngle, color, shadeMode, palette, widthOutline, sheet);
	}

	/**
	 * Chains to the base constructor, then sets the width of the pen it built.
	 */
	public PieSlice(float left, float top, float width, float height, float thickness, float startAngle, float sweepAngle, Color color, int shadeMode, int palette,
			float widthOutlineShape) {
		this(left, top, width, height, thickness, startAngle, sweepAngle, color, shadeMode, palette);
		this.shape.setWidth(widthOutlineShape);
	}

	@Override
	protected void finalize() throws Exception {
		this.release(false);
	}

	/**
	 * Frees the owned resources and cancels finalization; a second call returns at once because
	 * release checks disposed.
	 */
	@Override
	public void dispose() {
		this.release(true);
		GC.suppressFinalize(this);
	}

	/**
	 * With disposing false, as from the finalizer, only the flag is set; the pen, brushes and
	 * faces are released only on the dispose path.
	 */
	protected void release(boolean disposing) {
		if (this.disposed) {
			return;
		}

		if (disposing) {
			this.shape.dispose();
			this.releaseBrushes();
			this.startFace.dispose();
			this.endFace.dispose();
		}

		this.disposed = true;
	}

	/**
	 * Rebuilds from the raw angles so geometry, brushes and faces are recomputed; label,
	 * elevation, split and the face choices made by split are not carried over.
	 */
	public Object copy() {
		return new PieSlice(this.getBounds(), this.getThickness(), this.baseAngle, this.angleSpan, this.color, this.shadeMode, this.palette, this.shape.getWidth(), this.sheet);
	}

	/**
	 * Same slice rotated by sweepOffset raw degrees, e.g. baseAngle 30 with offset 90 gives a
	 * slice starting at raw 120.
	 */
	public PieSlice withOffset(float sweepOffset) {
		return new PieSlice(this.getBounds(), this.getThickness(), this.baseAngle + sweepOffset, this.angleSpan, this.color, this.shadeMode, this.palette,
				this.shape.getWidth(), this.sheet);
	}

	public float getStartAngle() {
		return this.startAngle;
	}

	public float getSweepAngle() {
		return this.sweepAngle;
	}

	public float getElevation() {
		return this.elevation;
	}

	public void setElevation(float value) {
		this.elevation = value;
	}

	/**
	 * Wraps past a full turn, e.g. start 300 with sweep 120 gives 420 % 360 = 60.
	 */
	public float getEndAngle() {
		return (this.startAngle + this.sweepAngle) % 360.0F;
	}

	float getBaseAngle() {
		return this.baseAngle;
	}

	float getAngleSpan() {
		return this.angleSpan;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	/**
	 * Finds a label anchor in the slice's middle direction and returns that direction in angle[0],
	 * normalised to [0, 360). The radii are the full width and height times shrink, so shrink 0.5
	 * lands on the rim. Slices of 180 or more add half the sweep to the raw start, because their
	 * chord midpoint sits at or behind the centre; narrower slices aim at the midpoint of the
	 * chord between startPoint and endPoint.
	 */
	public PointF computeAnchor(float shrink, float[] angle) {
		PointF anchor = PointF.getEmpty();
		if (this.getSweepAngle() >= 180.0F) {
			angle[0] = this.convertAngleY(this.getStartAngle()) + this.getSweepAngle() / 2.0F;
			anchor = this.pointOnArc(this.centerPoint.getX(), this.centerPoint.getY(), this.bounds.getWidth() * shrink, this.bounds.getHeight() * shrink, angle[0]);
		} else {
			float midX = (this.startPoint.getX() + this.endPoint.getX()) / 2.0F;
			// atan2 gives the on-screen angle of the chord midpoint; convertAngleY turns it into
			// the raw angle that pointOnArc expects.
			angle[0] = this.convertAngleY((float) (Math.atan2((this.startPoint.getY() + this.endPoint.getY()) / 2.0F - this.centerPoint.getY(), midX - this.centerPoint.getX()) * 180.0
					/ 3.141592653589793D));
			anchor = this.pointOnArc(this.centerPoint.getX(), this.centerPoint.getY(), this.bounds.getWidth() * shrink, this.bounds.getHeight() * shrink, angle[0]);
		}

		// The anchor is already placed; this only normalises the returned angle, e.g. -30 % 360
		// stays -30 and becomes 330.
		angle[0] %= 360.0F;
		if (angle[0] < 0.0F) {
			angle[0] += 360.0F;
		}

		return anchor;
	}

	RectangleF getBounds() {
		return this.bounds;
	}

	float getY() {
		return this.bounds.getY();
	}

	float getHeight() {
		return this.bounds.getHeight();
	}

	float getThickness() {
		return this.thickness;
	}

	/**
	 * Painter's order: the 180–360 wall first, then the faces, then the 0–180 wall over them. When
	 * the start lies strictly between 90 and 270, the end face is drawn before the start face;
	 * otherwise the start face goes first.
	 */
	void paint(Canvas g) throws Exception {
		this.paintEndOutline(g);
		if (this.getStartAngle() > 90.0F && this.getStartAngle() < 270.0F) {
			this.paintEndShade(g);
			this.paintStartShade(g);
		} else {
			this.paintStartShade(g);
			this.paintEndShade(g);
		}

		this.paintStartOutline(g);
	}

	/**
	 * Cuts the slice at the raw splitAngle into a piece from the raw start to splitAngle, keeping
	 * only the start face, and a piece from splitAngle to the raw end, keeping only the end face;
	 * for a full 360 slice neither piece keeps a face. Both pieces store the original sweep as
	 * their elevation. If splitAngle equals the converted start or end angle, one copy is returned
	 * instead.
	 */
	PieSlice[] split(float splitAngle) {
		if (this.getStartAngle() != splitAngle && this.getEndAngle() != splitAngle) {
			this.convertAngleX(splitAngle);
			float softStart = this.convertAngleY(this.getStartAngle());
			// The sweep wraps through zero: raw start 300 cut at 0 gives (0 - 300 + 360) % 360 =
			// 60.
			PieSlice left = new PieSlice(this.getBounds(), this.getThickness(), softStart, (splitAngle - softStart + 360.0F) % 360.0F, this.color, this.shadeMode, this.palette,
					this.shape.getWidth(), this.sheet);
			left.setElevation(this.getSweepAngle());
			left.split = true;
			if (this.getSweepAngle() == 360.0F) {
				left.updateFaces(false, false);
			} else {
				left.updateFaces(true, false);
			}

			softStart = this.convertAngleY(this.getEndAngle());
			PieSlice right = new PieSlice(this.getBounds(), this.getThickness(), splitAngle, softStart - splitAngle, this.color, this.shadeMode, this.palette,
					this.shape.getWidth(), this.sheet);
			right.setElevation(this.getSweepAngle());
			right.split = true;
			if (this.getSweepAngle() == 360.0F) {
				right.updateFaces(false, false);
			} else {
				right.updateFaces(false, true);
			}

			PieSlice[] segments = new PieSlice[]{left, right};
			return segments;
		} else {
			return new PieSlice[]{(PieSlice)this.copy()};
		}
	}

	void setBounds(float x, float y, float width, float height, float thickness) {
		this.initGeometry(x, y, width, height, thickness);
	}

	/**
	 * The shade factor runs linearly from 0.9 at 90 to 0.5 at 180 and on to 0.3 at 270; above 270
	 * it starts again at 0.9 and falls to 0.5 at 360, and it runs from 0.5 at 0 to 0.3 at 90. For
	 * example, start 135 gives 0.9 - 0.5 × 0.4 = 0.7. Starts in [90, 270] use the shadow brush,
	 * others the base brush.
	 */
	void paintStartShade(Canvas g) throws Exception {
		if (this.startFace != null) {
			float factor = 0.5F;
			if (this.getStartAngle() >= 90.0F && this.getStartAngle() <= 270.0F) {
				if (this.getStartAngle() < 180.0F) {
					factor = 0.9F - (this.getStartAngle() - 90.0F) / 90.0F * 0.39999998F;
				} else {
					factor = 0.5F - (this.getStartAngle() - 180.0F) / 90.0F * 0.19999999F;
				}

				this.startFace.draw(g, this.shape, this.shadowBrush, this.sheet, factor);
			} else {
				if (this.getStartAngle() > 270.0F) {
					factor = 0.9F - (this.getStartAngle() - 270.0F) / 90.0F * 0.39999998F;
				} else {
					factor = 0.5F - this.getStartAngle() / 90.0F * 0.19999999F;
				}

				this.startFace.draw(g, this.shape, this.baseBrush, this.sheet, factor);
			}

		}
	}

	/**
	 * Same factor curve, keyed on the end angle; ends in [90, 270] take the base brush and the
	 * rest the dark brush.
	 */
	void paintEndShade(Canvas g) throws Exception {
		if (this.endFace != null) {
			float factor = 0.5F;
			if (this.getEndAngle() >= 90.0F && this.getEndAngle() <= 270.0F) {
				if (this.getEndAngle() < 180.0F) {
					factor = 0.9F - (this.getEndAngle() - 90.0F) / 90.0F * 0.39999998F;
				} else {
					factor = 0.5F - (this.getEndAngle() - 180.0F) / 90.0F * 0.19999999F;
				}

				this.endFace.draw(g, this.shape, this.baseBrush, this.sheet, factor);
			} else {
				if (this.getEndAngle() > 270.0F) {
					factor = 0.9F - (this.getEndAngle() - 270.0F) / 90.0F * 0.39999998F;
				} else {
					factor = 0.5F - this.getEndAngle() / 90.0F * 0.19999999F;
				}

				this.endFace.draw(g, this.shape, this.darkBrush, this.sheet, factor);
			}

		}
	}

	/**
	 * Draws the 0–180 part of the wall, the segments from buildStartSegments, through paintRange.
	 */
	void paintStartOutline(Canvas g) throws Exception {
		ArcSegment[] segments = this.buildStartSegments();
		int count = segments.length;

		for(int index = 0; index < count; ++index) {
			ArcSegment segment = segments[index];
			this.paintRange(g, this.shape, this.edgeBrush, segment.getStartAngle(), segment.getEndAngle(), segment.getStartPoint(), segment.getEndPoint());
		}

	}

	/**
	 * Draws the 180–360 part of the wall, the segments from buildEndSegments, through paintRange.
	 */
	void paintEndOutline(Canvas g) throws Exception {
		ArcSegment[] segments = this.buildEndSegments();
		int count = segments.length;

		for(int index = 0; index < count; ++index) {
			ArcSegment segment = segments[index];
			this.paintRange(g, this.shape, this.baseBrush, segment.getStartAngle(), segment.getEndAngle(), segment.getStartPoint(), segment.getEndPoint());
		}

	}

	/**
	 * Fills the wedge with the sheet's fill, then outlines it with the sheet's stroke; a full 360
	 * sweep is outlined as a bare arc, so no radius line runs from the centre.
	 */
	void applyShadow(Canvas g) throws Exception {
		Brush SH = this.baseBrush;
		Pen BR = this.shape;
		if (this.sheet != null) {
			GraphicsPath path = new GraphicsPath();
			path.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
			this.sheet.getFill().fill(path);
		}

		if (this.sheet != null) {
			GraphicsPath fillPath = new GraphicsPath();
			if (this.sweepAngle == 360.0F) {
				fillPath.addArc(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
			} else {
				fillPath.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
			}

			this.sheet.getStroke().draw(fillPath);
		}

	}

	/**
	 * Like applyShadow, but the outline is drawn only when the pen the stroke would create has a
	 * nonzero alpha.
	 */
	void applyShadowWithClip(Canvas g) throws Exception {
		Brush SH = this.baseBrush;
		Pen BR = this.shape;
		Pen PN = null;
		Brush clipBrush = null;
		if (this.sheet != null) {
			GraphicsPath clipPath = new GraphicsPath();
			clipPath.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
			clipBrush = this.sheet.getFill().createBrush(clipPath);
			this.sheet.getFill().fill(clipPath);
		}

		if (this.sheet != null) {
			GraphicsPath fillPath = new GraphicsPath();
			if (this.sweepAngle == 360.0F) {
				fillPath.addArc(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
			} else {
				fillPath.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
			}

			if (this.sheet.getStroke().createPen(fillPath).getColor().getA() != 0) {
				this.sheet.getStroke().draw(fillPath);
			} else if (clipBrush != null) {
				PN = new Pen(clipBrush, 1.0F);
				if (PN != null) {
					PN.release();
				}
			}
		}

	}

	// Grows the box over every axis extreme the arc passes, then over all corner points.
	RectangleF computeClipBounds() {
		RectangleF clip = new RectangleF(this.startPoint.getX(), this.startPoint.getY(), 0.0F, 0.0F);
		// Each test also accepts an end past a full turn, e.g. start 300 with sweep 100 ends at
		// 400, so it passes 0 and takes in the right edge.
		if (this.startAngle == 0.0F || this.startAngle + this.sweepAngle >= 360.0F) {
			// The one-element array lets BoundsUtil hand back the widened rectangle, which is read
			// back from box[0].
			RectangleF[] box = {clip};
			BoundsUtil.includeX(box, this.bounds.getRight());
			clip = box[0];
		}

		if (this.startAngle <= 90.0F && this.startAngle + this.sweepAngle >= 90.0F || this.startAngle + this.sweepAngle >= 450.0F) {
			RectangleF[] box = {clip};
			// The lowest point belongs to the bottom face, so thickness is added to the ellipse
			// bottom.
			BoundsUtil.includeY(box, this.bounds.getBottom() + this.getThickness());
			clip = box[0];
		}

		if (this.startAngle <= 180.0F && this.startAngle + this.sweepAngle >= 180.0F || this.startAngle + this.sweepAngle >= 540.0F) {
			RectangleF[] box = {clip};
			BoundsUtil.includeX(box, this.bounds.getLeft());
			clip = box[0];
		}

		if (this.startAngle <= 270.0F && this.startAngle + this.sweepAngle >= 270.0F || this.startAngle + this.sweepAngle >= 630.0F) {
			RectangleF[] box = {clip};
			BoundsUtil.includeY(box, this.bounds.getTop());
			clip = box[0];
		}

		// The corner points cover the centre and the radial edges, which the arc extremes alone
		// would miss.
		RectangleF[] box = {clip};
		BoundsUtil.includePoint(box, this.centerPoint);
		BoundsUtil.includePoint(box, this.centerBottomPoint);
		BoundsUtil.includePoint(box, this.startPoint);
		BoundsUtil.includePoint(box, this.startBottomPoint);
		BoundsUtil.includePoint(box, this.endPoint);
		BoundsUtil.includePoint(box, this.endBottomPoint);
		return box[0];
	}

	DataPoint getSheet() {
		return this.sheet;
	}

	/**
	 * Shade 0 halves each RGB channel and shade 1 darkens by 0.3; in both, one brush is shared as
	 * dark, edge and shadow brush. Shade 2 derives the shadow brush from the start angle and the
	 * dark brush from the end angle, and uses a gradient for the edge; for example, startAngle 200
	 * gives a shadow angle of 200 - 180 - 20 = 0.
	 */
	protected void initBrushes(Color clr, int shade) {
		this.baseBrush = new SolidBrush(clr);
		this.highlightBrush = new SolidBrush(ColorUtils.changeBrightness(clr, 0.3F));
		Brush brush2;
		switch(shade) {
		case 0:
			Color darker = Color.fromArgb((clr.getR() & 255) / 2, (clr.getG() & 255) / 2, (clr.getB() & 255) / 2);
			brush2 = new SolidBrush(darker);
			this.darkBrush = brush2;
			this.edgeBrush = brush2;
			this.shadowBrush = brush2;
			break;
		case 1:
			brush2 = new SolidBrush(ColorUtils.changeBrightness(clr, -0.3F));
			this.darkBrush = brush2;
			this.edgeBrush = brush2;
			this.shadowBrush = brush2;
			break;
		case 2:
			double angle = this.startAngle - 180.0F - edgeOffset;
			if (angle < 0.0) {
				angle += 360.0;
			}

			this.shadowBrush = this.createShadeBrush(clr, angle);
			angle = this.startAngle + this.sweepAngle - edgeOffset;
			if (angle < 0.0) {
				angle += 360.0;
			}

			this.darkBrush = this.createShadeBrush(clr, angle);
			this.edgeBrush = this.createGradientBrush(clr);
			break;
		default:
			break;
		}

	}

	protected void releaseBrushes() {
		this.baseBrush.dispose();
		this.shadowBrush.dispose();
		this.darkBrush.dispose();
		this.edgeBrush.dispose();
		this.highlightBrush.dispose();
	}

	/**
	 * Darkens by 0.3 × (1 − 0.8 cos angle): 0.06 at 0 degrees, 0.3 at 90 and 0.54 at 180, so an
	 * angle near 0 stays lightest.
	 */
	protected Brush createShadeBrush(Color clr, double angle) {
		return new SolidBrush(ColorUtils.changeBrightness(clr, -((float)(0.30000001192092896D * (1.0D - 0.8D * Math.cos(angle * 3.141592653589793D / 180.0D))))));
	}

	/**
	 * Three stops across the bounds: 15% darker at 0, the base colour at 0.1 and 30% darker at 1.
	 */
	protected Brush createGradientBrush(Color clr) {
		ShapeFill brush = null;
		ColorPalette palette = new ColorPalette();
		palette.setColors(new Color[]{ColorUtils.changeBrightness(clr, -0.15F), clr, ColorUtils.changeBrightness(clr, -0.3F)});
		palette.setPositions(new float[]{0.0F, 0.1F, 1.0F});
		brush = new ShapeFill(this.bounds, Color.getBlue(), Color.getWhite(), 0);
		brush.setPalette(palette);
		return brush;
	}

	/**
	 * Draws one wall segment through the sheet. It fills each path from buildFacePaths with its
	 * shade factor, clipped to createShadowPath on a split piece, then strokes the outline paths
	 * from buildSegmentPaths. Nothing is drawn without a sheet or when AxisScaler.shouldSkip
	 * returns true.
	 */
	protected void paintRange(Canvas g, Pen shape, Brush brush, float startAngle, float endAngle, PointF startPoint, PointF endPoint) throws Exception {
		if (this.sheet != null) {
			if (!AxisScaler.shouldSkip(this.sheet)) {
				// The one-element array carries the factor list back out of buildFacePaths; entry
				// i belongs to path i.
				ArrayList[] tempAngles = {null};
				List buildPath = this.buildFacePaths(startAngle, endAngle, startPoint, endPoint, tempAngles);
				ArrayList tempAngle = tempAngles[0];

				for(int i = 0; i < buildPath.size(); ++i) {
					GraphicsPath fillPath = (GraphicsPath)buildPath.get(i);
					float tempAng = (Float)tempAngle.get(i);
					if (this.split) {
						GraphicsPath clipPath = this.createShadowPath(startAngle, endAngle, startPoint, endPoint);
						this.sheet.getFill().fill(fillPath, tempAng, clipPath);
					} else {
						this.sheet.getFill().fill(fillPath, tempAng);
					}
				}

				for (GraphicsPath path : (ArrayList<GraphicsPath>) this.buildSegmentPaths(startAngle, endAngle, startPoint, endPoint, this.getElevation())) {
					this.sheet.getStroke().draw(path);
				}

			}
		}
	}

	// Maps an angle of the circle onto the matching angle of the bounding ellipse.
	protected float convertAngleX(float angle) {
		// Example with width 200 and height 100: angle 45 gives x 141.4, y 70.7 and atan2 26.57;
		// negative results are moved into [0, 360).
		double x = (double)this.bounds.getWidth() * Math.cos((double)angle * 3.141592653589793D / 180.0D);
		double y = (double)this.bounds.getHeight() * Math.sin((double)angle * 3.141592653589793D / 180.0D);
		float tempAngle = (float)(Math.atan2(y, x) * 180.0D / 3.141592653589793D);
		if (tempAngle < 0.0F) {
			tempAngle += 360.0F;
		}

		return tempAngle;
	}

	// Inverse of convertAngleX: maps an ellipse angle back to the circle.
	protected float convertAngleY(float angle) {
		// With the same bounds, 26.57 maps back to 45, since 200 × sin and 100 × cos are then
		// equal.
		double y = (double)this.bounds.getHeight() * Math.cos((double)angle * 3.141592653589793D / 180.0D);
		double x = (double)this.bounds.getWidth() * Math.sin((double)angle * 3.141592653589793D / 180.0D);
		float tempAngle = (float)(Math.atan2(x, y) * 180.0D / 3.141592653589793D);
		if (tempAngle < 0.0F) {
			tempAngle += 360.0F;
		}

		return tempAngle;
	}

	/**
	 * The angle is parametric: the point is the centre plus radiusX·cos and radiusY·sin, so 90
	 * gives the point with the largest y.
	 */
	protected PointF pointOnArc(float centerX, float centerY, float radiusX, float radiusY, float angle) {
		double rad = (double)angle * 3.141592653589793D / 180.0D;
		return new PointF(centerX + (float)((double)radiusX * Math.cos(rad)), centerY + (float)((double)radiusY * Math.sin(rad)));
	}

	/**
	 * Needs baseAngle, angleSpan, color and shadeMode already set; setBounds reruns it to move or
	 * resize the slice.
	 */
	private void initGeometry(float x, float y, float width, float height, float thickness) {
		this.bounds = new RectangleF(x, y, width, height);
		this.thickness = thickness;
		this.startAngle = this.convertAngleX(this.baseAngle);
		this.sweepAngle = this.angleSpan;
		// Multiples of 180 keep the raw span, since a full turn would otherwise convert to a sweep
		// of 0. Other spans become the converted end minus the converted start: with width 200 and
		// height 100, raw 300 plus 120 gives 40.9 − 319.1 = −278.2, which the next step wraps to
		// 81.8.
		if (this.sweepAngle % 180.0F != 0.0F) {
			this.sweepAngle = this.convertAngleX(this.baseAngle + this.angleSpan) - this.startAngle;
		}

		if (this.sweepAngle < 0.0F) {
			this.sweepAngle += 360.0F;
		}

		this.initBrushes(this.color, this.shadeMode);
		float centerX = x + width / 2.0F;
		float centerY = y + height / 2.0F;
		this.centerPoint = new PointF(centerX, centerY);
		this.centerBottomPoint = new PointF(centerX, centerY + thickness);
		// The corner points use the raw angles with pointOnArc, which puts them on the same
		// ellipse points as the converted startAngle and sweepAngle.
		this.startPoint = this.pointOnArc(centerX, centerY, width / 2.0F, height / 2.0F, this.baseAngle);
		this.startBottomPoint = new PointF(this.startPoint.getX(), this.startPoint.getY() + thickness);
		this.endPoint = this.pointOnArc(centerX, centerY, width / 2.0F, height / 2.0F, this.baseAngle + this.angleSpan);
		this.endBottomPoint = new PointF(this.endPoint.getX(), this.endPoint.getY() + thickness);
		this.updateShapes();
	}

	private void updateShapes() {
		this.updateFaces(true, true);
	}

	/**
	 * Each face is a quad from the top centre to an arc end, down by thickness and back; a false
	 * flag leaves SliceFace.EMPTY. split calls this again so that each piece keeps only one face.
	 */
	private void updateFaces(boolean startFaceAvailable, boolean endFaceAvailable) {
		if (startFaceAvailable) {
			this.startFace = new SliceFace(this.centerPoint, this.startPoint, this.startBottomPoint, this.centerBottomPoint, this.sweepAngle != 180.0F);
		} else {
			this.startFace = SliceFace.EMPTY;
		}

		if (endFaceAvailable) {
			this.endFace = new SliceFace(this.centerPoint, this.endPoint, this.endBottomPoint, this.centerBottomPoint, this.sweepAngle != 180.0F);
		} else {
			this.endFace = SliceFace.EMPTY;
		}

	}

	/**
	 * Collects the parts of the wall that lie in 0–180, up to two of them: from the start to
	 * min(end, 180), and, when the sweep wraps past 360, from 0 to min(end, 180). A clamped end
	 * moves to the left rim point at centre height. A zero sweep, or a slice wholly within
	 * 180–360, gives an empty array. Example: start 300 with sweep 120 gives only 0 to 60.
	 */
	private ArcSegment[] buildStartSegments() {
		ArrayList result = new ArrayList();
		if (this.sweepAngle != 0.0F && (!(this.startAngle >= 180.0F) || !(this.startAngle + this.sweepAngle <= 360.0F))) {
			if (this.getStartAngle() < 180.0F) {
				float startAngle = this.startAngle;
				PointF startPoint = new PointF(this.startPoint.getX(), this.startPoint.getY());
				float endAngle = this.getEndAngle();
				PointF en = new PointF(this.endPoint.getX(), this.endPoint.getY());
				if (this.startAngle + this.sweepAngle > 180.0F) {
					endAngle = 180.0F;
					en.setX(this.bounds.getX());
					en.setY(this.centerPoint.getY());
				}

				CollectionUtil.add(result, new ArcSegment(startAngle, endAngle, startPoint, en));
			}

			if (this.startAngle + this.sweepAngle > 360.0F) {
				float startAngle = 0.0F;
				PointF startPoint = new PointF(this.bounds.getRight(), this.centerPoint.getY());
				float endAngle = this.getEndAngle();
				PointF en = new PointF(this.endPoint.getX(), this.endPoint.getY());
				if (endAngle > 180.0F) {
					endAngle = 180.0F;
					en.setX(this.bounds.getLeft());
					en.setY(this.centerPoint.getY());
				}

				CollectionUtil.add(result, new ArcSegment(startAngle, endAngle, startPoint, en));
			}

			ArcSegment[] segments = (ArcSegment[])CollectionUtil.toArray(result, ArcSegment.class);
			return segments;
		} else {
			ArcSegment[] segments = (ArcSegment[])CollectionUtil.toArray(result, ArcSegment.class);
			return segments;
		}
	}

	/**
	 * Collects the wall in 180–360: one segment from max(start, 180) to min(end, 360), with
	 * clamped ends moved to the rim points at centre height, plus 180 to the wrapped end when the
	 * end passes 540. Example: start 100 with sweep 100 gives 180 to 200, starting at the left
	 * rim. A zero sweep, or an end at or below 180, gives none.
	 */
	private ArcSegment[] buildEndSegments() {
		ArrayList result = new ArrayList();
		if (this.sweepAngle != 0.0F && (!(this.startAngle >= 0.0F) || !(this.startAngle + this.sweepAngle <= 180.0F))) {
			if (this.startAngle + this.sweepAngle > 180.0F) {
				float startAngle = this.startAngle;
				PointF startPoint = new PointF(this.startPoint.getX(), this.startPoint.getY());
				float endAngle = this.startAngle + this.sweepAngle;
				PointF endPoint = new PointF(this.endPoint.getX(), this.endPoint.getY());
				if (startAngle < 180.0F) {
					startAngle = 180.0F;
					startPoint.setX(this.bounds.getLeft());
					startPoint.setY(this.centerPoint.getY());
				}

				if (endAngle > 360.0F) {
					endAngle = 360.0F;
					endPoint.setX(this.bounds.getRight());
					endPoint.setY(this.centerPoint.getY());
				}

				CollectionUtil.add(result, new ArcSegment(startAngle, endAngle, startPoint, endPoint));
				if (this.startAngle < 360.0F && this.startAngle + this.sweepAngle > 540.0F) {
					float wrapStartAngle = 180.0F;
					PointF wrapStartPoint = new PointF(this.bounds.getLeft(), this.centerPoint.getY());
					float wrapEndAngle = this.getEndAngle();
					PointF wrapEndPoint = new PointF(this.endPoint.getX(), this.endPoint.getY());
					CollectionUtil.add(result, new ArcSegment(wrapStartAngle, wrapEndAngle, wrapStartPoint, wrapEndPoint));
				}
			}

			ArcSegment[] segments = (ArcSegment[])CollectionUtil.toArray(result, ArcSegment.class);
			return segments;
		} else {
			ArcSegment[] segments = (ArcSegment[])CollectionUtil.toArray(result, ArcSegment.class);
			return segments;
		}
	}

	/**
	 * Clip for split pieces: an arc on the top ellipse from startAngle and a reversed arc on the
	 * lower ellipse from endAngle, both as long as the elevation, the original slice's sweep.
	 */
	private GraphicsPath createShadowPath(float startAngle, float endAngle, PointF startPoint, PointF endPoint) {
		GraphicsPath result = new GraphicsPath();
		result.addArc(this.bounds, startAngle, this.getElevation());
		result.addArc(this.bounds.getX(), this.bounds.getY() + this.thickness, this.bounds.getWidth(), this.bounds.getHeight(), endAngle, -this.getElevation());
		return result;
	}

	/**
	 * Closed band of the wall: the top arc from start to end, down the end edge, the bottom arc
	 * back, and up the start edge.
	 */
	private GraphicsPath createEdgePath(float startAngle, float endAngle, PointF startPoint, PointF endPoint) {
		GraphicsPath result = new GraphicsPath();
		result.addArc(this.bounds, startAngle, endAngle - startAngle);
		result.addLine(endPoint.getX() + 1.0E-4F, endPoint.getY(), endPoint.getX(), endPoint.getY() + this.thickness);
		result.addArc(this.bounds.getX(), this.bounds.getY() + this.thickness, this.bounds.getWidth(), this.bounds.getHeight(), endAngle, startAngle - endAngle);
		result.addLine(startPoint.getX() + 1.0E-4F, startPoint.getY() + this.thickness, startPoint.getX(), startPoint.getY());
		result.closeFigure();
		return result;
	}

	// The shade factors are returned through temp[0], one per path.
	private List buildFacePaths(float startAngle, float endAngle, PointF startPoint, PointF endPoint, ArrayList[] temp) {
		temp[0] = new ArrayList();
		float delta = 0.5F;
		ArrayList buildShapes = new ArrayList();
		GraphicsPath fillPath = null;
		float sliceMidAngle = startAngle + (endAngle - startAngle) / 2.0F;
		// With a sheet whose format level is under 50, ranges centred in 0–180 get a higher factor
		// when elevation is below 360: delta grows from 0.5 to 1.0 as the mid angle goes from 0 to
		// 180, e.g. the range 0–90 has mid 45 and delta 0.625.
		if (sliceMidAngle >= 0.0F && sliceMidAngle <= 180.0F && this.getElevation() < 360.0F && this.getSheet() != null && this.getSheet().getFormat().getLevel() < 50) {
			delta += sliceMidAngle / 180.0F * 0.5F;
		}

		fillPath = this.createEdgePath(startAngle, endAngle, startPoint, endPoint);
		CollectionUtil.add(temp[0], Float.valueOf(delta));
		CollectionUtil.add(buildShapes, fillPath);
		return buildShapes;
	}

	/**
	 * Outline paths for one wall segment. Normally this is one open path of top arc, end edge,
	 * bottom arc and start edge. When elevation is 360, as split sets for pieces of a full circle,
	 * the arcs become separate paths, and an edge line is added only at angles that, after
	 * FloatUtil.round and truncation to int, are multiples of 180, such as 0 and 180.
	 */
	private ArrayList buildSegmentPaths(float startAngle, float endAngle, PointF startPoint, PointF endPoint, float elevationAngle) {
		ArrayList buildShapes = new ArrayList();
		if (elevationAngle != 360.0F) {
			GraphicsPath path1 = new GraphicsPath();
			path1.addArc(this.bounds, startAngle, endAngle - startAngle);
			path1.addLine(endPoint.getX(), endPoint.getY(), endPoint.getX(), endPoint.getY() + this.thickness);
			path1.addArc(this.bounds.getX(), this.bounds.getY() + this.thickness, this.bounds.getWidth(), this.bounds.getHeight(), endAngle, startAngle - endAngle);
			path1.addLine(startPoint.getX(), startPoint.getY() + this.thickness, startPoint.getX(), startPoint.getY());
			CollectionUtil.add(buildShapes, path1);
		} else {
			GraphicsPath path2 = new GraphicsPath();
			path2.addArc(this.bounds, startAngle, endAngle - startAngle);
			CollectionUtil.add(buildShapes, path2);
			path2 = new GraphicsPath();
			path2.addArc(this.bounds.getX(), this.bounds.getY() + this.thickness, this.bounds.getWidth(), this.bounds.getHeight(), endAngle, startAngle - endAngle);
			CollectionUtil.add(buildShapes, path2);
			if ((int) FloatUtil.round(startAngle, 1) % 180 == 0) {
				path2 = new GraphicsPath();
				path2.addLine(startPoint.getX(), startPoint.getY() + this.thickness, startPoint.getX(), startPoint.getY());
				CollectionUtil.add(buildShapes, path2);
			}

			if ((int) FloatUtil.round(endAngle, 1) % 180 == 0) {
				path2 = new GraphicsPath();
				path2.addLine(endPoint.getX(), endPoint.getY(), endPoint.getX(), endPoint.getY() + this.thickness);
				CollectionUtil.add(buildShapes, path2);
			}
		}

		return buildShapes;
	}
}
