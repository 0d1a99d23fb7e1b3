package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * One slice of a pie with depth: a top face, two vertical sides and a near and far cup. Angles are
 * kept both raw and converted to the circular space.
 */
class ClassicPieSlice implements com.aspose.gridweb.common.utils.Disposable {
	protected com.aspose.gridweb.internal.system.drawing.RectangleF bounds;
    protected float depth;
    protected float startAngle;
    protected float sweepAngle;
    /**
     * The raw angles are kept so copy and reset can recompute geometry for new bounds.
     */
    private float rawStartAngle;
    private float rawSweepAngle;
    private Color fillColor = Color.getEmpty();
    private int shadeStyle = 0;
    private int paletteIndex = 0;
    protected com.aspose.gridweb.internal.system.drawing.Brush baseBrush = null;
    protected com.aspose.gridweb.internal.system.drawing.Brush lightBrush = null;
    protected com.aspose.gridweb.internal.system.drawing.Brush startShadeBrush = null;
    protected com.aspose.gridweb.internal.system.drawing.Brush endShadeBrush = null;
    protected com.aspose.gridweb.internal.system.drawing.Brush edgeBrush = null;
    protected com.aspose.gridweb.emfplus.Pen outlinePen = null;
    protected com.aspose.gridweb.internal.system.drawing.PointF center;
    protected com.aspose.gridweb.internal.system.drawing.PointF baseCenter;
    protected com.aspose.gridweb.internal.system.drawing.PointF startPoint;
    protected com.aspose.gridweb.internal.system.drawing.PointF startPointLower;
    protected com.aspose.gridweb.internal.system.drawing.PointF endPoint;
    protected com.aspose.gridweb.internal.system.drawing.PointF endPointLower;
    protected PieSide startSide = PieSide.NONE;
    protected PieSide endSide = PieSide.NONE;
    private String label;
    private boolean disposed = false;
    /**
     * Offset in degrees applied to both shade directions in shading style 2.
     */
    private static float shadeAngle = 20;
    private DataPoint context = null;

    protected ClassicPieSlice() {
    }

    /**
     * Initializes a new instance of the PieSlice class.
     * 
     * @param left The left edge of the bounding rectangle.
     * @param top The top edge of the bounding rectangle.
     * @param width The width of the bounding rectangle.
     * @param height The height of the bounding rectangle.
     * @param depth The depth of the pie. (0 for a flat pie).
     * @param startAngle The start angle relative to the horizontal (X)
     * @param sweepAngle The angle of the slice.
     * @param fillColor The color to fill the pie with.
     * @param shadeStyle The style of shading to use.
     * @param colorIndex The index of the color in the palette.
     */
    public ClassicPieSlice(float left, float top, float width, float height, float depth, float startAngle,
            float sweepAngle, Color fillColor, int shadeStyle, int colorIndex) {
        this();
        this.rawStartAngle = startAngle;
        this.rawSweepAngle = sweepAngle;
        this.fillColor = fillColor;
        this.shadeStyle = shadeStyle;
        this.paletteIndex = colorIndex;
        Color color = PaletteColors.resolve(colorIndex, fillColor);
        this.outlinePen = new com.aspose.gridweb.emfplus.Pen(color);
        this.outlinePen.setAlignment(2);
        // Must come after fillColor, shadeStyle and the raw angles are stored, because it converts
        // those angles and builds brushes from the color and style.
        initGeometry(left, top, width, height, depth);
    }

    /**
     * Initializes a new instance of the PieSlice class for a specified
     * DataPoint.
     */
    public ClassicPieSlice(float left, float top, float width, float height, float depth, float startAngle,
            float sweepAngle, Color defaultColor, int shadeStyle, int colorIndex, float lineWidth,
            DataPoint point) {
        // When a point is given, the pen built here from lineWidth is replaced by one built from
        // the point's line, so lineWidth then has no effect on the outline.
        this(left, top, width, height, depth, startAngle, sweepAngle, defaultColor, shadeStyle,
                colorIndex, lineWidth);
        this.context = point;
        if (point != null) {
            this.outlinePen = LineDrawer.createPen(point.getLine());
        }
    }

    public ClassicPieSlice(com.aspose.gridweb.internal.system.drawing.RectangleF bounds, float depth, float startAngle, float sweepAngle,
            Color fillColor, int shadeStyle, int colorIndex) {
        this(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), depth, startAngle, sweepAngle, fillColor, shadeStyle,
                colorIndex);
    }

    /**
     * Initializes a new instance of the PieSlice class with the given outline
     * width.
     */
    public ClassicPieSlice(float left, float top, float width, float height, float depth, float startAngle,
            float sweepAngle, Color fillColor, int shadeStyle, int colorIndex, float lineWidth) {
        this(left, top, width, height, depth, startAngle, sweepAngle, fillColor, shadeStyle, colorIndex);
        // The base constructor has already created the pen, so only its width changes here.
        this.outlinePen.setWidth(lineWidth);
    }

    /**
     * Destructor
     */
	protected void finalize() throws Exception {
		disposeResources(false);
	}

    /**
     * Clean up
     */
    @Override
    public void dispose() {
        disposeResources(true);
        // Resources are already released, so the finalizer need not run.
        com.aspose.gridweb.internal.system.GC.suppressFinalize(this);
    }

    /**
     * The Dispose method does the actual work of freeing resources.
     * 
     * @param disposing
     */
    protected void disposeResources(boolean disposing) {
        // The flag makes repeated calls no-ops. Owned pens, brushes and sides are released only on
        // the explicit dispose path, not from finalize.
        if (!disposed) {
            if (disposing) {
                this.outlinePen.dispose();
                disposeBrushes();
                this.startSide.dispose();
                this.endSide.dispose();
            }
            disposed = true;
        }
    }

    /**
     * Creates a copy of this slice.
     */
    public Object copy() {
        // Built from the raw angles, so the copy recomputes the same converted angles and rebuilds
        // both sides. The label is not carried over, and the copy holds the same DataPoint
        // reference.
        ClassicPieSlice p = new ClassicPieSlice(getBounds(), getDepth(), this.rawStartAngle, this.rawSweepAngle, this.fillColor, this.shadeStyle,
                this.paletteIndex);
        p.setContext(getContext());
        return p;
    }

    // ////////////////////////////////////////////////////////////
    // Properties
    /**
     * The start angle relative to the (invisible) horizontal axis.
     */
    public float getStartAngle() {
        return this.startAngle;
    }

    /**
     * The slice's sweep angle.
     */
    public float getSweepAngle() {
        return this.sweepAngle;
    }

    /**
     * The end angle of the slice, wrapped to the 0..360 range.
     */
    public float getEndAngle() {
        // Wrapped end, e.g. a start of 300 and a sweep of 90 give 30. A full 360 sweep from 0
        // gives 0, equal to its start.
        return (this.startAngle + this.sweepAngle) % 360;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    // ////////////////////////////////////////////////////////////
    // Methods
    /**
     * Gets a point on the circumference or this slice, so the caller can draw
     * the label there.
     * 
     * @param usableFactor The buffer factor. You will probably want 80% of the
     * radius: labels drawn on the edge will be cropped.
     * @param sliceAngle An out parameter returning the angle of the point.
     */
    public com.aspose.gridweb.internal.system.drawing.PointF pointAt(float usableFactor, float[] sliceAngle) {
        com.aspose.gridweb.internal.system.drawing.PointF p = com.aspose.gridweb.internal.system.drawing.PointF.getEmpty();
        // At 180 or more, the chord midpoint lies on or past the center. At exactly 180 it is the
        // center itself, and atan2(0, 0) would give 0 whatever the slice, so the half-sweep angle
        // is used instead.
        if (getSweepAngle() >= 180f) {
            /*
             * The midpoint is defined by the angle
             */
            sliceAngle[0] = toEllipseAngle(getStartAngle()) + getSweepAngle() / 2f;
			// The full width and height are passed as radii. A factor of 0.5 therefore reaches the
			// rim, and larger factors land outside it.
			p = pointOnEllipse(this.center.getX(), this.center.getY(), this.bounds.getWidth() * usableFactor, this.bounds.getHeight()
					* usableFactor, sliceAngle[0]);
        } else {
            /*
             * The midpoint is drawn with the "peak of the chord" method
             */
            float xMiddle = (this.startPoint.getX() + this.endPoint.getX()) / 2f;
            float yMiddle = (this.startPoint.getY() + this.endPoint.getY()) / 2f;
            float chordAngle = (float) (Math.atan2(yMiddle - this.center.getY(), xMiddle - this.center.getX()) * 180d / Math.PI);
            sliceAngle[0] = toEllipseAngle(chordAngle);
			p = pointOnEllipse(this.center.getX(), this.center.getY(), this.bounds.getWidth() * usableFactor, this.bounds.getHeight()
					* usableFactor, sliceAngle[0]);
        }
        // Java's % keeps the sign of the dividend, so -30 stays -30 here and becomes 330 below.
        // The point was already computed and is unaffected, because sine and cosine are periodic.
        sliceAngle[0] = sliceAngle[0] % 360;
        if (sliceAngle[0] < 0) {
            sliceAngle[0] += 360;
        }
        return p;
    }

    /**
     * Get the coordinates of a point located at the specified offset angle from
     * the center of the slice.
     * 
     * @param offset
     * @param sliceAngle
     */
    public com.aspose.gridweb.internal.system.drawing.PointF pointAtOffset(float usableFactor, int offset, float[] sliceAngle) {
        com.aspose.gridweb.internal.system.drawing.PointF p = com.aspose.gridweb.internal.system.drawing.PointF.getEmpty();
        if (getSweepAngle() >= 180f) {
            /*
             * The midpoint is defined by the angle
             */
            sliceAngle[0] = toEllipseAngle(getStartAngle()) + getSweepAngle() / 2f;
            // The offset is in degrees and is added before the point is located, so the returned
            // angle and point always agree.
            sliceAngle[0] += offset;
			p = pointOnEllipse(this.center.getX(), this.center.getY(), this.bounds.getWidth() * usableFactor, this.bounds.getHeight()
					* usableFactor, sliceAngle[0]);
        } else {
            /*
             * The midpoint is drawn with the "peak of the chord" method
             */
            float xMiddle = (this.startPoint.getX() + this.endPoint.getX()) / 2f;
            float yMiddle = (this.startPoint.getY() + this.endPoint.getY()) / 2f;
            float chordAngle = (float) (Math.atan2(yMiddle - this.center.getY(), xMiddle - this.center.getX()) * 180d / Math.PI);
            sliceAngle[0] = toEllipseAngle(chordAngle);
            sliceAngle[0] += offset;
			p = pointOnEllipse(this.center.getX(), this.center.getY(), this.bounds.getWidth() * usableFactor, this.bounds.getHeight()
					* usableFactor, sliceAngle[0]);
        }
        sliceAngle[0] = sliceAngle[0] % 360;
        if (sliceAngle[0] < 0) {
            sliceAngle[0] += 360;
        }
        return p;
    }

    /**
     * Provides access to the internal bounding rectangle.
     */
    com.aspose.gridweb.internal.system.drawing.RectangleF getBounds() {
        return this.bounds;
    }

    /**
     * Gets the depth of the displayed pie.
     */
    float getDepth() {
        return this.depth;
    }

    /**
     * Draw the pie in this rendered and measured state. Useful if you want to
     * change the style of some slices on the fly.
     * 
     * @param canvas The canvas to paint with.
     */
    void draw(Canvas canvas) throws Exception {
        // The far cup is painted first and the near cup last, so the near cup covers everything
        // behind it. Which side goes first depends on the start angle: when it lies between 90 and
        // 270, the end side is painted first and the start side covers it.
        drawEndEdge(canvas);
        if (getStartAngle() > 90 && getStartAngle() < 270) {
            drawEndSide(canvas);
            drawStartSide(canvas);
        } else {
            drawStartSide(canvas);
            drawEndSide(canvas);
        }
        drawStartEdge(canvas);
    }

    /**
     * Splits the current instance in two and returns both parts in an array.
     * 
     * @param angle The angle (in the Y/Z plane) where the section should be
     * split in two.
     * @return Two segments of the planned slice.
     */
    ClassicPieSlice[] split(float angle) {
        // Exact float equality only. An angle a hair off the start or end still yields two slices,
        // one of them nearly empty.
        if (getStartAngle() == angle || getEndAngle() == angle) {
            /*
             * No split needed, clone the pie
             */
            return new ClassicPieSlice[] { (ClassicPieSlice) this.copy() };
        }

        /*
         * Create two new slices
         */
        toCircleAngle(angle);
        float startAngle = toEllipseAngle(getStartAngle());

        // The first piece runs from the start up to the split angle, wrapped into [0, 360). For
        // example, a start of 300 and a split at 30 give a sweep of 90.
        float sweep = (angle - startAngle + 360) % 360;
        ClassicPieSlice slice = new ClassicPieSlice(getBounds(), getDepth(), startAngle, sweep, this.fillColor,
                this.shadeStyle, this.paletteIndex);
        slice.setContext(this.context);
        // Each piece keeps only its outer side. The face along the cut gets PieSide.NONE, so no
        // wall is drawn inside the original slice.
        slice.buildSides(true, false);

        /*
         * Create the second slice
         */
        sweep = toEllipseAngle(getEndAngle()) - angle;
        ClassicPieSlice slice1 = new ClassicPieSlice(getBounds(), getDepth(), angle, sweep, this.fillColor,
                this.shadeStyle, this.paletteIndex);
        slice1.setContext(this.context);
        slice1.buildSides(false, true);
        return new ClassicPieSlice[] { slice, slice1 };
    }

    /**
     * Changes the dimentions of the current instance and redraw it.
     * 
     * @param left
     * @param top
     * @param width
     * @param height
     * @param depth
     */
    void reset(float left, float top, float width, float height, float depth) {
        initGeometry(left, top, width, height, depth);
    }

    /**
     * Draws only the start vertical side.
     * 
     * @param canvas THe drawing surface.
     */
    void drawStartSide(Canvas canvas) throws Exception {
        if (this.startSide != null) {
            // The start side's brush depends on which way that face turns. The end side below uses
            // the opposite rule, so the shade brushes always land on the faces turned toward the
            // viewer.
            if (getStartAngle() > 90 && getStartAngle() < 270) {
                this.startSide.draw(canvas, this.outlinePen, this.startShadeBrush, this.context);
            } else {
                this.startSide.draw(canvas, this.outlinePen, this.baseBrush, this.context);
            }
        }
    }

    /**
     * Draws only the end Vertical side.
     * 
     * @param canvas The drawing surface.
     */
    void drawEndSide(Canvas canvas) throws Exception {
        if (this.endSide != null) {
            if (getEndAngle() > 90 && getEndAngle() < 270) {
                this.endSide.draw(canvas, this.outlinePen, this.baseBrush, this.context);
            } else {
                this.endSide.draw(canvas, this.outlinePen, this.endShadeBrush, this.context);
            }
        }
    }

    /**
     * Draws only the near-side arc. Some pies may have as many as two cups,
     * that's why this was designed as a list method.
     * 
     * @param canvas The drawing surface.
     */
    void drawStartEdge(Canvas canvas) throws Exception {
        // The near cup may be empty, one arc, or two arcs when the slice wraps past 360.
        ArcSegment[] segments = computeSegmentsA();
        for (int i = 0; i < segments.length; i++) {
            // ArcSegment end angles go into drawSegment's sweepAngle parameter, which
            // buildOutlinePath reads as an end angle.
            drawSegment(canvas, this.outlinePen, this.edgeBrush, segments[i].getStartAngle(), segments[i].getEndAngle(),
                    segments[i].getStartPoint(), segments[i].getEndPoint());
        }
    }

    /**
     * Draws only the far-side arc. Some pies may have as many as two cups,
     * that's why this was designed as a list method.
     * 
     * @param canvas The drawing surface.
     */
    void drawEndEdge(Canvas canvas) throws Exception {
        ArcSegment[] segments = computeSegmentsB();
        for (int i = 0; i < segments.length; i++) {
            drawSegment(canvas, this.outlinePen, this.baseBrush, segments[i].getStartAngle(), segments[i].getEndAngle(),
                    segments[i].getStartPoint(), segments[i].getEndPoint());
        }
    }

    /**
     * Draws the slice flat with a shadow
     * 
     * @param canvas The drawing surface.
     */
    void drawShadowed(Canvas canvas) throws Exception {
        com.aspose.gridweb.internal.system.drawing.Brush mainBrush = this.baseBrush;
        com.aspose.gridweb.emfplus.Pen pen = this.outlinePen;
        com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath path = new com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath();
        // The shadowed form is the flat pie shifted down by the depth.
        path.addPie(this.bounds.getX(), this.bounds.getY() + this.depth, this.bounds.getWidth(), this.bounds.getHeight(),
                this.startAngle, this.sweepAngle);
        if (this.context != null && this.context.getFill().isCustom()) {
			mainBrush = FillFactory.createBrush(
					this.context.getFill(),
					com.aspose.gridweb.common.util.PathBounds.getBounds(path));
        }
        canvas.fillPath(mainBrush, path);
        canvas.drawPath(pen, path);
    }

    /**
     * Draws the slice flat on a plane and with no shadow.
     * 
     * @param canvas
     */
    void drawOutlined(Canvas canvas) throws Exception {
        com.aspose.gridweb.internal.system.drawing.Brush mainBrush = this.baseBrush;
        com.aspose.gridweb.emfplus.Pen pen = this.outlinePen;
        com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath path = new com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath();
        path.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle,
                this.sweepAngle);
        if (this.context != null && this.context.getFill().isCustom()) {
			mainBrush = FillFactory.createBrush(this.context.getFill(), com.aspose.gridweb.common.util.PathBounds.getBounds(path));
        }
        canvas.fillPath(mainBrush, path);
        // A fully transparent outline would leave hairline gaps between slices. A 1-pixel pen cut
        // from the fill brush covers them and is released even if drawing throws.
        if (pen.getColor().getA() != 0) {
            canvas.drawPath(pen, path);
        } else {
            pen = new com.aspose.gridweb.emfplus.Pen(mainBrush, 1f);
            try {
                canvas.drawPath(pen, path);
            } finally {
                if (pen != null) {
                    pen.release();
                }
            }
        }
    }

    /**
     * Minimal bounding rectangle for the current slice.
     */
    com.aspose.gridweb.internal.system.drawing.RectangleF computeBounds() {
        // Move to startPoint
        com.aspose.gridweb.internal.system.drawing.RectangleF r = new com.aspose.gridweb.internal.system.drawing.RectangleF(this.startPoint.getX(), this.startPoint.getY(), 0, 0);
        // expand if it crosses the 0 deg or 360 deg angle
        if (this.startAngle == 0 || this.startAngle + this.sweepAngle >= 360) {
            // The rectangle starts with zero size at startPoint and grows only toward the axis
            // extremes the slice actually passes through.
            com.aspose.gridweb.internal.system.drawing.RectangleF[] ref = { r };
            RectangleMath.expandToX(ref, this.bounds.getRight());
            r = ref[0];
        }
        // expand if it crosses the 90 deg angle
        if ((this.startAngle <= 90 && this.startAngle + this.sweepAngle >= 90) || this.startAngle + this.sweepAngle >= 450) {
            com.aspose.gridweb.internal.system.drawing.RectangleF[] ref = { r };
            RectangleMath.expandToY(ref, this.bounds.getBottom() + getDepth());
            r = ref[0];
        }
        // expand if it crosses the 180 deg angle
        if ((this.startAngle <= 180 && this.startAngle + this.sweepAngle >= 180)
                || this.startAngle + this.sweepAngle >= 540) {
            com.aspose.gridweb.internal.system.drawing.RectangleF[] ref = { r };
            RectangleMath.expandToX(ref, this.bounds.getLeft());
            r = ref[0];
        }
        // expand if it crosses the 270 deg angle
        if ((this.startAngle <= 270 && this.startAngle + this.sweepAngle >= 270)
                || this.startAngle + this.sweepAngle >= 630) {
            com.aspose.gridweb.internal.system.drawing.RectangleF[] ref = { r };
            RectangleMath.expandToY(ref, this.bounds.getTop());
            r = ref[0];
        }

        // The top-most point, the center and the far points are also checked to
        // see if they are
        // located outside the bounding rectangle (they often are).
        com.aspose.gridweb.internal.system.drawing.RectangleF[] ref = { r };
        // Corners and centers on both faces are added because the arc extremes alone can miss
        // them.
        RectangleMath.include(ref, this.center);
        RectangleMath.include(ref, this.baseCenter);
        RectangleMath.include(ref, this.startPoint);
        RectangleMath.include(ref, this.startPointLower);
        RectangleMath.include(ref, this.endPoint);
        RectangleMath.include(ref, this.endPointLower);
        return ref[0];
    }

    /**
     * Provides access to the DataPoint context.
     */
    DataPoint getContext() {
        return this.context;
    }

    /**
     * Sets the DataPoint context.
     * 
     * @param value
     */
    void setContext(DataPoint value) {
        this.context = value;
    }

    // ////////////////////////////////////////////////////////////
    // Internals
    /**
     * Initializes the various brushes used for filling the pie with the
     * specified color and shading style.
     * 
     * @param color
     * @param style
     */
    protected void initBrushes(Color color, int style) {
        this.baseBrush = new com.aspose.gridweb.internal.system.drawing.SolidBrush(color);
        this.lightBrush = new com.aspose.gridweb.internal.system.drawing.SolidBrush(ColorShading.adjust(color, 0.3f));
        double angle;
        switch (style) {
        case 0: {
            // Halves each channel, e.g. (200, 100, 50) becomes (100, 50, 25).
            Color darkerColor = Color.fromArgb((color.getR() & 0xff) / 2, (color.getG() & 0xff) / 2,
                    (color.getB() & 0xff) / 2);
            com.aspose.gridweb.internal.system.drawing.SolidBrush brush = new com.aspose.gridweb.internal.system.drawing.SolidBrush(darkerColor);
            this.edgeBrush = brush;
            this.endShadeBrush = brush;
            // In styles 0 and 1, one brush object serves as the edge and both shade brushes.
            this.startShadeBrush = this.endShadeBrush;
            break;
        }
        case 1: {
            com.aspose.gridweb.internal.system.drawing.SolidBrush brush = new com.aspose.gridweb.internal.system.drawing.SolidBrush(
                    ColorShading.adjust(color, -0.3f));
            this.edgeBrush = brush;
            this.endShadeBrush = brush;
            this.startShadeBrush = this.endShadeBrush;
            break;
        }
        case 2:
            // The shade directions are offset by shadeAngle degrees.
            angle = this.startAngle - 180 - shadeAngle;
            if (angle < 0) {
                angle += 360;
            }
            this.startShadeBrush = createShadeBrush(color, angle);
            angle = this.startAngle + this.sweepAngle - shadeAngle;
            if (angle < 0) {
                angle += 360;
            }
            this.endShadeBrush = createShadeBrush(color, angle);
            this.edgeBrush = createGradientBrush(color);
            break;
        default:
            break;
        }
    }

    /**
     * Disposes of the allocated brushes.
     */
    protected void disposeBrushes() {
        this.baseBrush.dispose();
        this.startShadeBrush.dispose();
        this.endShadeBrush.dispose();
        this.edgeBrush.dispose();
        this.lightBrush.dispose();
    }

    /**
     * Creates a shaded brush for a start and end vertical side.
     * 
     * @param color The theme color.
     * @param direction The shade's direction in degrees.
     * @return A shaded SolidBrush.
     */
    protected com.aspose.gridweb.internal.system.drawing.Brush createShadeBrush(Color color, double direction) {
        // Darkening ranges from 0.3 * 0.2 = 0.06 at direction 0 up to 0.3 * 1.8 = 0.54 at 180.
        float factor = (float) (0.3f * (1.0 - 0.8 * Math.cos(direction * Math.PI / 180)));
        return new com.aspose.gridweb.internal.system.drawing.SolidBrush(ColorShading.adjust(color, -factor));
    }

    /**
     * Generates a multi-color gradient brush to shade the visible cup of the
     * slice.
     * 
     * @param color THe base color.
     * @return A ShapeFill brush.
     */
    protected com.aspose.gridweb.internal.system.drawing.Brush createGradientBrush(Color color) {
        // Define the colors to shade with.
        com.aspose.gridweb.internal.system.drawing.drawing2d.ColorPalette ap = new com.aspose.gridweb.internal.system.drawing.drawing2d.ColorPalette();
        // The lightest stop sits at 10% so the cup brightens near one end and darkens toward the
        // other. The two colors passed to ShapeFill are replaced by these stops.
        ap.setColors(new Color[] { ColorShading.adjust(color, -0.15f), color, ColorShading.adjust(color, -0.3f) });
        ap.setPositions(new float[] { 0.0f, 0.1f, 1.0f });
        com.aspose.gridweb.internal.system.drawing.drawing2d.ShapeFill br = new com.aspose.gridweb.internal.system.drawing.drawing2d.ShapeFill(this.bounds, Color.getBlue(),
                Color.getWhite(), 0);
        br.setInterpolationColors(ap);
        return br;
    }

    /**
     * Draws a path of the specified segment.
     * 
     * <p>
     * The coordinates of the points on the Pie sides are pre-computed to allow
     * for an integral shape.
     * 
     * @param canvas The canvas to use.
     * @param pen The pen to outline the edge with.
     * @param mainBrush The brush to fill it with.
     * @param startAngle The start angle of the segment.
     * @param sweepAngle The end angle of the segment.
     * @param startPoint The coordinates for the slice's start point.
     * @param endPoint The coordinates for the slice's end point.
     */
    protected void drawSegment(Canvas canvas, com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.Brush mainBrush,
            float startAngle, float sweepAngle, com.aspose.gridweb.internal.system.drawing.PointF startPoint, com.aspose.gridweb.internal.system.drawing.PointF endPoint)
            throws Exception {
        com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath path = buildOutlinePath(startAngle, sweepAngle, startPoint, endPoint);
        if (this.context != null) {
            if (this.context.getFill().isCustom()) {
				// A custom fill gets a brush sized to this segment's own path bounds.
				mainBrush = FillFactory.createBrush(
						this.context.getFill(),
						com.aspose.gridweb.common.util.PathBounds.getBounds(path), 0.5f);
            }
            // With a data point, the fill is skipped when its fill type is 0 and the outline is
            // skipped when its line is hidden. Without one, both are always drawn.
            if (this.context.getFill().getFillType() != 0) {
                canvas.fillPath(mainBrush, path);
            }
            if (this.context.getLine().isVisible()) {
                canvas.drawPath(pen, path);
            }
        } else {
            canvas.fillPath(mainBrush, path);
            canvas.drawPath(pen, path);
        }
    }

    /**
     * Converts the angle so that it is in the circular geospace, i.e. the Y/Z
     * range. This is used for unshifting elliptical angles so that the slice
     * can be split appropriately.
     * 
     * @param angle The angle to convert.
     * @return The angle in plane-space.
     */
    protected float toCircleAngle(float angle) {
        // Scales the cosine by width and the sine by height. With width 200 and height 100, 45
        // becomes atan(0.5) = 26.57. toEllipseAngle undoes this. The result is always in [0, 360).
        double cx = this.bounds.getWidth() * Math.cos(angle * Math.PI / 180);
        double cy = this.bounds.getHeight() * Math.sin(angle * Math.PI / 180);
        float cAngle = (float) (Math.atan2(cy, cx) * 180 / Math.PI);
        if (cAngle < 0) {
            cAngle += 360;
        }
        return cAngle;
    }

    /**
     * Converts the specified angle from circular geospace to an elliptical one.
     * 
     * @param angle The angle to convert.
     * @return The resulting elliptical angle.
     */
    protected float toEllipseAngle(float angle) {
        // Inverse of toCircleAngle: with width 200 and height 100, 26.57 maps back to 45. The
        // result is always in [0, 360).
        double ex = this.bounds.getHeight() * Math.cos(angle * Math.PI / 180);
        double ey = this.bounds.getWidth() * Math.sin(angle * Math.PI / 180);
        float eAngle = (float) (Math.atan2(ey, ex) * 180 / Math.PI);
        if (eAngle < 0) {
            eAngle += 360;
        }
        return eAngle;
    }

    /**
     * Locates a specific point on the ellipse that has the specified
     * parameters, whose angle is measured from the horizontal axis of the
     * ellipse. 0 degrees is to the right of the center.
     * 
     * @param cx The X-axis value of the ellipse's center.
     * @param cy The Y-axis value of the ellipse's center.
     * @param rx The horizontal radius of the ellipse.
     * @param ry The vertical radius of the ellipse.
     * @param angle The angle in degrees
     * @return The coordinates of the point.
     */
    protected com.aspose.gridweb.internal.system.drawing.PointF pointOnEllipse(float cx, float cy, float rx,
            float ry, float angle) {
        float x = cx + (float) (rx * Math.cos(angle * Math.PI / 180));
        float y = cy + (float) (ry * Math.sin(angle * Math.PI / 180));
        return new com.aspose.gridweb.internal.system.drawing.PointF(x, y);
    }

    private void initGeometry(float left, float top, float width, float height, float depth) {
        this.bounds = new com.aspose.gridweb.internal.system.drawing.RectangleF(left, top, width, height);
        this.depth = depth;

        /*
         * Pre-compute the start and sweep angles in the circular space, so
         * the sides and edges can be computed from them.
         */
        this.startAngle = toCircleAngle(this.rawStartAngle);
        this.sweepAngle = this.rawSweepAngle;
        if (this.sweepAngle % 180 != 0) {
            // Sweeps that are a multiple of 180 keep their raw value. Converting the end of a full
            // 360 sweep would land back on the start and collapse the pie to a zero sweep. Any
            // other sweep is rebuilt from the converted end angle. For example, with width 200 and
            // height 100, a raw start of 45 and a raw sweep of 90 give a start of 26.57, an end of
            // 153.43 and a sweep of 126.87.
            this.sweepAngle = toCircleAngle(this.rawStartAngle + this.rawSweepAngle) - this.startAngle;
        }
        // A converted end can come out below the converted start when the slice wraps past 360.
        // Adding 360 keeps the sweep positive.
        if (this.sweepAngle < 0) {
            this.sweepAngle += 360;
        }

        // Brushes are built only after the bounds and converted angles are set. Style 2 reads
        // startAngle and sweepAngle, and the gradient brush is sized to bounds.
        initBrushes(this.fillColor, this.shadeStyle);
        float cx = left + width / 2;
        float cy = top + height / 2;
        this.center = new com.aspose.gridweb.internal.system.drawing.PointF(cx, cy);
        this.baseCenter = new com.aspose.gridweb.internal.system.drawing.PointF(cx, cy + depth);

        // The points are calculated using the original angles, not the adjusted
        // ones.
        this.startPoint = pointOnEllipse(cx, cy, width / 2, height / 2, this.rawStartAngle);
        this.startPointLower = new com.aspose.gridweb.internal.system.drawing.PointF(this.startPoint.getX(), this.startPoint.getY() + depth);
        this.endPoint = pointOnEllipse(cx, cy, width / 2, height / 2, this.rawStartAngle + this.rawSweepAngle);
        this.endPointLower = new com.aspose.gridweb.internal.system.drawing.PointF(this.endPoint.getX(), this.endPoint.getY() + depth);

        // Build the vertical sides.
        rebuildSides();
    }

    /**
     * Builds the two vertical sides for the pie slice.
     */
    private void rebuildSides() {
        buildSides(true, true);
    }

    private void buildSides(boolean doStart, boolean doEnd) {
        /*
         * Start side. Even if the sides don't need to be drawn in the current
         * measure, they _must_ be built, since they are needed for the slice
         * splitting process.
         */
        if (doStart) {
            // The last argument is false only for a sweep of exactly 180.
            this.startSide = new PieSide(this.center, this.startPoint, this.startPointLower,
                    this.baseCenter, this.sweepAngle != 180);
        } else {
            this.startSide = PieSide.NONE;
        }
        /*
         * End side
         */
        if (doEnd) {
            this.endSide = new PieSide(this.center, this.endPoint, this.endPointLower,
                    this.baseCenter, this.sweepAngle != 180);
        } else {
            this.endSide = PieSide.NONE;
        }
    }

    /**
     * Provides the segments of the on-screen cup. The coordinates are
     * calculated in Y/Z-plane.
     */
    private ArcSegment[] computeSegmentsA() {
        ArrayList list = new ArrayList();
        // The near cup covers 0 to 180, the lower half on screen. A slice lying wholly in 180 to
        // 360 shows no near cup.
        if (this.sweepAngle == 0
                || ((this.startAngle >= 180) && (this.startAngle + this.sweepAngle <= 360))) {
            return ((ArcSegment[]) com.aspose.gridweb.internal.system.collections.CollectionUtil.toArray(list, ArcSegment.class));
        }

        // Divide it into two possible segments
        float start;
        float end;
        com.aspose.gridweb.internal.system.drawing.PointF pt0;
        com.aspose.gridweb.internal.system.drawing.PointF pt1;

        /*
         * First part: dives under 180 degrees
         */
        if (getStartAngle() < 180f) {
            start = this.startAngle;
            pt0 = new com.aspose.gridweb.internal.system.drawing.PointF(this.startPoint.getX(), this.startPoint.getY());
            end = getEndAngle();
            pt1 = new com.aspose.gridweb.internal.system.drawing.PointF(this.endPoint.getX(), this.endPoint.getY());
            // The first arc is clipped at 180, ending on the left edge at the center's height.
            if (this.startAngle + this.sweepAngle > 180f) {
                end = 180f;
                pt1.setX(this.bounds.getX());
                pt1.setY(this.center.getY());
            }
            com.aspose.gridweb.internal.system.collections.CollectionUtil.add(list, new ArcSegment(start, end, pt0, pt1));
        }
        // Second part: crosses 0 degrees and dives into 2nd quadrant
        if (this.startAngle + this.sweepAngle > 360) {
            start = 0;
            pt0 = new com.aspose.gridweb.internal.system.drawing.PointF(this.bounds.getRight(), this.center.getY());
            end = getEndAngle();
            pt1 = new com.aspose.gridweb.internal.system.drawing.PointF(this.endPoint.getX(), this.endPoint.getY());
            if (end > 180f) {
                end = 180f;
                pt1.setX(this.bounds.getLeft());
                pt1.setY(this.center.getY());
            }
            com.aspose.gridweb.internal.system.collections.CollectionUtil.add(list, new ArcSegment(start, end, pt0, pt1));
        }

        // Return it as an array
        return ((ArcSegment[]) com.aspose.gridweb.internal.system.collections.CollectionUtil.toArray(list, ArcSegment.class));
    }

    /**
     * Provides the segments of the off-screen cup. The coordinates are
     * calculated in Y/Z-plane.
     */
    private ArcSegment[] computeSegmentsB() {
        ArrayList segments = new ArrayList();
        // The far cup covers 180 to 360. A slice lying wholly within 0 to 180 has none.
        if (this.sweepAngle == 0
                || ((this.startAngle >= 0) && (this.startAngle + this.sweepAngle <= 180))) {
            return ((ArcSegment[]) com.aspose.gridweb.internal.system.collections.CollectionUtil.toArray(segments, ArcSegment.class));
        }

        // Define the start and the end point
        float startAngle;
        float end;
        com.aspose.gridweb.internal.system.drawing.PointF startPoint;
        com.aspose.gridweb.internal.system.drawing.PointF endPoint;

        /*
         * First part: dives into and rotates under 180 degrees
         */
        if (this.startAngle + this.sweepAngle > 180f) {
            startAngle = this.startAngle;
            startPoint = new com.aspose.gridweb.internal.system.drawing.PointF(this.startPoint.getX(), this.startPoint.getY());
            end = this.startAngle + this.sweepAngle;
            endPoint = new com.aspose.gridweb.internal.system.drawing.PointF(this.endPoint.getX(), this.endPoint.getY());
            // Clipped to 180 to 360, with the clipped ends pinned to the left and right edges at
            // the center's height.
            if (startAngle < 180f) {
                startAngle = 180f;
                startPoint.setX(this.bounds.getLeft());
                startPoint.setY(this.center.getY());
            }
            if (end > 360f) {
                end = 360f;
                endPoint.setX(this.bounds.getRight());
                endPoint.setY(this.center.getY());
            }
            com.aspose.gridweb.internal.system.collections.CollectionUtil.add(segments, new ArcSegment(startAngle, end, startPoint, endPoint));

            /*
             * Second part: crosses 180 degrees
             */
            if (this.startAngle < 360f && this.startAngle + this.sweepAngle > 540f) {
                startAngle = 180f;
                startPoint = new com.aspose.gridweb.internal.system.drawing.PointF(this.bounds.getLeft(), this.center.getY());
                end = getEndAngle();
                endPoint = new com.aspose.gridweb.internal.system.drawing.PointF(this.endPoint.getX(), this.endPoint.getY());
                com.aspose.gridweb.internal.system.collections.CollectionUtil.add(segments, new ArcSegment(startAngle, end, startPoint, endPoint));
            }
        }
        // Return it as an array
        return (ArcSegment[]) com.aspose.gridweb.internal.system.collections.CollectionUtil.toArray(segments, ArcSegment.class);
    }

    /**
     * Builds a GraphicsPath from an area on the Y/Z plane defined by the
     * parameters.
     * 
     * @param startAngle The start (highest on Y) angle.
     * @param sweepAngle The end (lowest on Y) angle.
     * @param startPoint The start point.
     * @param endPoint THe end point.
     * @return A closed GraphicsPath object that can be used for filling or
     * stroking portions of the current Pie slice.
     */
    private com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath buildOutlinePath(float startAngle, float sweepAngle,
            com.aspose.gridweb.internal.system.drawing.PointF startPoint, com.aspose.gridweb.internal.system.drawing.PointF endPoint) {
        com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath gp = new com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath();
        // Despite their names, the parameters are the start and end angles. The path runs along
        // the top arc, down at the end, back along the lower arc, and up at the start. For
        // example, 30 and 150 give a top sweep of 120 and a bottom sweep of -120.
        gp.addArc(this.bounds, startAngle, sweepAngle - startAngle);
        gp.addLine(endPoint.getX(), endPoint.getY(), endPoint.getX(), endPoint.getY() + this.depth);
        gp.addArc(this.bounds.getX(), this.bounds.getY() + this.depth, this.bounds.getWidth(), this.bounds.getHeight(),
                sweepAngle, startAngle - sweepAngle);
        gp.addLine(startPoint.getX(), startPoint.getY() + this.depth, startPoint.getX(), startPoint.getY());
        gp.closeFigure();
        return gp;
    }
}
