/*
 * Records drawing calls as a tree of shape nodes rather than painting pixels. Lines, arcs, pies,
 * ellipses, rectangles, polygons, paths, curves and links are built into nodes. Each node gets
 * lengths converted through the subclass's convertLength and carries a copy of the current
 * transform from state. It is then appended to currentContainer, which hangs under rootContainer.
 * save pushes the state and container and nests a fresh container, and restore pops both back.
 * Pens flagged as deferred are diverted to the DeferredDrawer. Text, images, clipping and unit
 * conversion go to abstract methods, and measuring and finishing go to the RenderDocument given to
 * setDocument.
 */
package com.aspose.gridweb;

import java.util.Stack;

/**
 * Subclasses supply convertLength, convertPoint, drawText, drawRectangle, drawRectF and
 * appendPath; the shape methods here build on them.
 */
abstract class BaseGraphicsRenderer implements Canvas
{

    protected final int defaultFlag = 1;
    /**
     * Current transform, clip, rendering mode and state value. save replaces it with a copy and
     * restore replaces it with the popped object, so a reference to it must not be cached across
     * those calls.
     */
    protected RenderState state;
    /**
     * Receives the RenderState pushed by each save; grows and shrinks in step with contextStack,
     * one entry each per save.
     */
    protected Stack stateStack;
    protected Stack contextStack;
    /**
     * Top of the container tree, created once by ensureRoot; currentContainer starts as its child.
     */
    protected com.aspose.gridweb.emfplus.ImageResult rootContainer;
    /**
     * Every new shape node is appended here; save swaps in a nested container and restore brings
     * the parent back.
     */
    protected com.aspose.gridweb.emfplus.ImageResult currentContainer;
    protected int pageUnit;
    protected float scale;
    protected int lineCapStyle;
    protected int fillMode;
    protected int width;
    protected int height;
    protected ColorSpace resources;
    protected ImageStream settings;
    protected com.aspose.gridweb.system.base.io.Stream surface;
    protected Element host;
    /**
     * Only the no-argument constructor keeps these 96 defaults; the full constructor overwrites
     * both with the screen DPI.
     */
    protected float horizontalDpi = 96;
    protected float verticalDpi = 96;
    protected RenderDocument document = null;
    /**
     * Takes over drawing for pens whose fill or outline state is marked deferred; see isDeferred.
     */
    protected DeferredDrawer drawer = new DefaultDeferredDrawer();
    protected com.aspose.gridweb.render.emfplus.RenderContext context;
    /**
     * When true, filled pies, ellipses, rectangles and paths also store their own converted bounds
     * as the node's clip bounds; arcs, lines, polygons and curves never read it.
     */
    private boolean clipEnabled = false;

    public boolean isClipEnabled()
    {
        return clipEnabled;
    }

    public void setClipEnabled(boolean value)
    {
        clipEnabled = value;
    }
    /**
     * Transform captured right after the initial state is created; resetTransform restores a copy
     * of it. It stays null under the no-argument constructor, where resetTransform then does
     * nothing.
     */
    private com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix pendingState;

    /**
     * Leaves state, both stacks and the containers null, so a subclass using it must set them up
     * before drawing; ensureRoot can create the containers.
     */
    BaseGraphicsRenderer()
    {
    }

    public BaseGraphicsRenderer(
            int width,
            int height,
            ColorSpace resources,
            ImageStream settings,
            com.aspose.gridweb.system.base.io.Stream surface,
            Element host,
            com.aspose.gridweb.render.emfplus.RenderContext context)
    {
        // A null settings argument is replaced by a fresh ImageStream, so getSettings returns
        // non-null after this constructor.
        if (settings == null)
        {
            this.settings = new ImageStream();
        }
        else
        {
            this.settings = settings;
        }

        this.width = width;
        this.height = height;
        this.resources = resources;

        this.surface = surface;
        this.host = host;

        this.context = context;
        // state has to exist before the next calls: setRenderingMode and setStateValue write into
        // it, and pendingState copies its transform.
        state = new RenderState();
        pendingState = state.getTransform().copy();
        setRenderingMode(3);
        setStateValue(0);
        // setPageUnit accepts only 1, 2 and 3; the renderer starts at 2.
        pageUnit = 2;
        scale = 1;
        lineCapStyle = 4;
        fillMode = 0;

        // Both axes get the same screen DPI. getDpiX is what stroke conversion and
        // translateTransform read afterwards.
        float dpi = DateUtil.getScreenDpi();

        horizontalDpi = dpi;
        verticalDpi = dpi;

        stateStack = new Stack();
        contextStack = new Stack();

        // The container tree is built before the host is attached, so shapes can already be added
        // by the time attach runs.
        ensureRoot();

        // A null host is simply not attached.
        if (this.host != null)
        {
            this.host.attach(this);
        }
    }

    /**
     * Builds the root and its first child only when rootContainer is null, so repeated calls keep
     * the existing tree and the current container.
     */
    public void ensureRoot()
    {
        if (rootContainer == null)
        {
            rootContainer = new com.aspose.gridweb.emfplus.ImageResult();

            com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix affineMatrix = new com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix();
            // Scaling by 1 on both axes leaves the new matrix's scale unchanged; placement comes
            // from the transform stored on each shape.
            affineMatrix.scale(1, 1);
            rootContainer.setTransform(affineMatrix);

            currentContainer = new com.aspose.gridweb.emfplus.ImageResult();
            // Shapes are appended to this child, not to the root itself.
            rootContainer.add((com.aspose.gridweb.render.emfplus.ShapeElement) currentContainer);
        }
    }

    @Override
    public RenderDocument getDocument()
    {
        return document;
    }

    /**
     * Must be called before finish, close, measureString or getClipBounds, which all dereference
     * document and would throw NullPointerException on the initial null.
     */
    public void setDocument(RenderDocument value)
    {
        document = value;
    }

    @Override
    public void addLink(com.aspose.gridweb.internal.system.drawing.RectangleF bounds, String name)
    {
        // The hyperlink sits in its own container so it can carry the current transform. Its
        // bounds go through convertLength, and backslashes in the name become forward slashes, so
        // a\b becomes a/b.
        com.aspose.gridweb.emfplus.ImageResult container = new com.aspose.gridweb.emfplus.ImageResult();
        container.setTransform(state.getTransform().copy());
        container.add((com.aspose.gridweb.render.emfplus.ShapeElement) new com.aspose.gridweb.render.emfplus.HyperlinkElement(new com.aspose.gridweb.internal.system.drawing.RectangleF(convertLength(bounds.getX()), convertLength(bounds.getY()), convertLength(bounds.getWidth()), convertLength(bounds.getHeight())), com.aspose.gridweb.internal.system.StringHelper.replace(name, "\\", "/")));
        currentContainer.add((com.aspose.gridweb.render.emfplus.ShapeElement) container);
    }

    public void finish() throws Exception
    {
        document.finish();
    }

    @Override
    public void close() throws Exception
    {
        // close and finish do the same thing; both need document to be set.
        finish();
    }

    @Override
    public void drawArc(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.RectangleF rect, float rx, float ry)
    {
        drawArc(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), rx, ry);
    }

    @Override
    public void drawArc(com.aspose.gridweb.emfplus.Pen pen, float x, float y, float w, float h, float rx, float ry)
    {
        // Deferred pens go to drawer together with this renderer. resolveDeferred also clears the
        // deferred flags on the caller's pen.
        if (isDeferred(pen))
        {
            DeferredSettings colorTextureSettings = resolveDeferred(pen);

            drawer.drawArc(this, colorTextureSettings.getFill(), colorTextureSettings.getOutline(), colorTextureSettings.getPen(), x, y, w, h, rx, ry);
        }
        else
        {
            // Stroke only, because brush is passed as null.
            addArc(pen, null, x, y, w, h, rx, ry);
        }
    }

    @Override
    public void drawCurve(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.PointF[] points)
    {
        // The default tension 0.5 gives koef = 0.5 / 3, about 0.167, in addPolyline.
        drawCurve(pen, points, 0.5F);
    }

    @Override
    public void drawCurve(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.PointF[] points, float tension)
    {
        // Covers the whole array. cnt counts segments, so it is points.length - 1; for example, 4
        // points give cnt 3.
        drawCurve(pen, points, 0, points.length - 1, tension);
    }

    @Override
    public void drawCurve(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.PointF[] points, int idx, int cnt, float tension)
    {
        if (isDeferred(pen))
        {
            DeferredSettings colorTextureSettings = resolveDeferred(pen);

            drawer.drawCurve(this, colorTextureSettings.getFill(), colorTextureSettings.getOutline(), colorTextureSettings.getPen(), points, idx, cnt, tension);
        }
        else
        {
            // draw is false here, so the geometry built by addPolyline stays open.
            buildCurvePoints(pen, points, idx, cnt, tension, false);
        }
    }

    @Override
    public void drawEllipse(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.RectangleF rect)
    {
        // Goes straight to addEllipse; the deferred check used by drawArc and drawLine is not made
        // for ellipses.
        addEllipse(pen, null, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawEllipse(com.aspose.gridweb.emfplus.Pen pen, float x, float y, float w, float h)
    {
        addEllipse(pen, null, x, y, w, h);
    }

    @Override
    public void drawImage(com.aspose.gridweb.internal.system.drawing.Image image, com.aspose.gridweb.internal.system.drawing.Rectangle rect, float atlasX, float atlasY, float atlasWidth, float atlasHeight, int unit)
    {
        // The int casts truncate toward zero, so an atlas x of 12.9 reaches the subclass's
        // drawRectangle as 12.
        drawRectangle(image, rect, (int) atlasX, (int) atlasY, (int) atlasWidth, (int) atlasHeight, unit);
    }

    public abstract void drawRectangle(com.aspose.gridweb.internal.system.drawing.Image image, com.aspose.gridweb.internal.system.drawing.Rectangle rect, int atlasX, int atlasY, int atlasWidth, int atlasHeight, int unit);

    @Override
    public void drawImage(com.aspose.gridweb.internal.system.drawing.Image image, com.aspose.gridweb.internal.system.drawing.RectangleF destRect, com.aspose.gridweb.internal.system.drawing.RectangleF rect, int unit)
    {
        // The destination is narrowed to an integer Rectangle, so 10.9 by 5.5 becomes 10 by 5. The
        // source rectangle stays float until the overload above casts it.
        drawImage(image, new com.aspose.gridweb.internal.system.drawing.Rectangle((int) destRect.getX(), (int) destRect.getY(), (int) destRect.getWidth(), (int) destRect.getHeight()), rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), unit);
    }

    public void drawRectangleAt(com.aspose.gridweb.internal.system.drawing.Image image, int x, int y, int width, int height)
    {
        // The ints widen to float and reach drawRectF unchanged, with no truncation step as in the
        // atlas overloads.
        drawRectF(x, y, width, height, image);
    }

    @Override
    public void drawImage(com.aspose.gridweb.internal.system.drawing.Image image, float x, float y, float width, float height)
    {
        drawRectF(x, y, width, height, image);
    }

    @Override
    public void drawLine(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.PointF point1, com.aspose.gridweb.internal.system.drawing.PointF point2)
    {
        drawLine(pen, point1.getX(), point1.getY(), point2.getX(), point2.getY());
    }

    @Override
    public void drawLine(com.aspose.gridweb.emfplus.Pen pen, float x1, float y1, float x2, float y2)
    {
        // isDeferred reads the pen's states first, so pen must be non-null.
        if (isDeferred(pen))
        {
            DeferredSettings texture = resolveDeferred(pen);

            drawer.drawLine(this, texture.getFill(), texture.getOutline(), texture.getPen(), x1, y1, x2, y2);
        }
        else
        {
            // addLine always builds a stroke from pen.
            addLine(pen, x1, y1, x2, y2);
        }
    }

    @Override
    public void drawLines(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.PointF[] points)
    {
        // Building a path and reusing drawPath means deferred pens are handled there too.
        com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath path = new com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath();
        path.addLines(points);
        drawPath(pen, path);
    }

    @Override
    public void drawPath(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath path)
    {
        if (isDeferred(pen))
        {
            DeferredSettings texture = resolveDeferred(pen);

            drawer.drawPath(this, texture.getFill(), texture.getOutline(), texture.getPen(), path);
        }
        else
        {
            // Outline only; PathConverter turns the path into a node inside addPath.
            addPath(pen, null, path);
        }
    }

    public void drawPie(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.RectangleF rect, float rx, float ry)
    {
        // The last two arguments end up as the start and sweep angles of the ArcSegment built in
        // addPie.
        drawPie(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), rx, ry);
    }

    @Override
    public void drawPie(com.aspose.gridweb.emfplus.Pen pen, float rx, float ry, float rw, float rh, float round, float angle)
    {
        // round and angle become the start angle and sweep angle; pies are not checked for
        // deferred pens.
        addPie(pen, null, rx, ry, rw, rh, round, angle);
    }

    @Override
    public void drawPolygon(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.PointF[] points)
    {
        // Null or empty input draws nothing.
        if (points == null || points.length == 0)
        {
            return;
        }

        // Flattens the points into x0, y0, x1, y1 and so on, so 3 points give 6 floats.
        // addBezierCurve converts this new array in place, leaving the caller's PointF objects
        // untouched.
        float[] flatPoints = new float[points.length * 2];

        for (int i = 0; i < points.length; i++)
        {
            flatPoints[i * 2] = points[i].getX();
            flatPoints[i * 2 + 1] = points[i].getY();
        }

        // Produces a closed PolygonSegment; with no brush, the fill mode argument 0 is not
        // applied.
        addBezierCurve(pen, null, flatPoints, 0);
    }

    @Override
    public void outlineRectangle(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.Rectangle rect)
    {
        // Outlines and fills share addStrokedRectangle; a pen with a null brush gives a stroke
        // only.
        addStrokedRectangle(pen, null, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void outlineRectangle(com.aspose.gridweb.emfplus.Pen pen, int x, int y, int w, int h)
    {
        addStrokedRectangle(pen, null, x, y, w, h);
    }

    @Override
    public void outlineRectangle(com.aspose.gridweb.emfplus.Pen pen, float x, float y, float w, float h)
    {
        addStrokedRectangle(pen, null, x, y, w, h);
    }

    @Override
    public void outlineRectangles(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.RectangleF[] rects)
    {
        // Each rectangle goes through the float overload; a null array throws NullPointerException
        // in the loop.
        for (com.aspose.gridweb.internal.system.drawing.RectangleF item : rects)
        {
            outlineRectangle(pen, item.getX(), item.getY(), item.getWidth(), item.getHeight());
        }
    }

    @Override
    public void drawString(String text, com.aspose.gridweb.internal.system.drawing.TextFont font, com.aspose.gridweb.internal.system.drawing.Brush fillBrush, com.aspose.gridweb.internal.system.drawing.PointF position)
    {
        // The position overloads pass infinite width and height, so drawText receives no finite
        // layout box.
        drawText(text, font, fillBrush, position.getX(), position.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    @Override
    public void drawString(String text, com.aspose.gridweb.internal.system.drawing.TextFont font, com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.RectangleF rectangle)
    {
        // Unlike the overload that takes a StringFormat, a zero width or height is passed on as 0
        // here, not mapped to infinity.
        drawText(text, font, brush, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), null);
    }

    @Override
    public void drawString(String text, com.aspose.gridweb.internal.system.drawing.TextFont font, com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.PointF position, com.aspose.gridweb.internal.system.drawing.StringFormat stringFormat)
    {
        drawText(text, font, brush, position.getX(), position.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, stringFormat);
    }

    @Override
    public void drawString(String text, com.aspose.gridweb.internal.system.drawing.TextFont font, com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.RectangleF rectangle, com.aspose.gridweb.internal.system.drawing.StringFormat stringFormat)
    {
        // Zero width or height is treated as unbounded, so a 100 by 0 rectangle reaches drawText
        // as 100 by positive infinity.
        drawText(text, font, brush, rectangle.getX(), rectangle.getY(), rectangle.getWidth() == 0 ? Float.POSITIVE_INFINITY : rectangle.getWidth(), rectangle.getHeight() == 0 ? Float.POSITIVE_INFINITY : rectangle.getHeight(), stringFormat);
    }

    @Override
    public void drawString(String text, com.aspose.gridweb.internal.system.drawing.TextFont font, com.aspose.gridweb.internal.system.drawing.Brush fillBrush, float x, float y)
    {
        drawText(text, font, fillBrush, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    @Override
    public void drawString(String text, com.aspose.gridweb.internal.system.drawing.TextFont font, com.aspose.gridweb.internal.system.drawing.Brush brush, float x, float y, com.aspose.gridweb.internal.system.drawing.StringFormat stringFormat)
    {
        drawText(text, font, brush, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, stringFormat);
    }

    @Override
    public void drawString(String text, com.aspose.gridweb.internal.system.drawing.TextFont font, com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.Rectangle rectangle, com.aspose.gridweb.internal.system.drawing.StringFormat stringFormat)
    {
        // Widens to RectangleF and reuses the overload above, so the zero-to-infinity rule applies
        // here as well.
        drawString(text, font, brush, new com.aspose.gridweb.internal.system.drawing.RectangleF(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight()), stringFormat);
    }

    protected abstract void drawText(String text, com.aspose.gridweb.internal.system.drawing.TextFont font, com.aspose.gridweb.internal.system.drawing.Brush brush, float x, float y, float w, float h, com.aspose.gridweb.internal.system.drawing.StringFormat stringFormat);

    @Override
    public void fillEllipse(com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.RectangleF rectangle)
    {
        // Fill only, because pen is null. With clipEnabled, the converted rectangle also becomes
        // the ellipse's clip bounds.
        addEllipse(null, brush, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    @Override
    public void fillEllipse(com.aspose.gridweb.internal.system.drawing.Brush brush, float x, float y, float width, float height)
    {
        addEllipse(null, brush, x, y, width, height);
    }

    @Override
    public void fillPath(com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath path)
    {
        // Fill only; when clipEnabled is set, addPath also derives clip bounds from the path.
        addPath(null, brush, path);
    }

    @Override
    public void fillPie(com.aspose.gridweb.internal.system.drawing.Brush brush, float x, float y, float w, float h, float rx, float ry)
    {
        addPie(null, brush, x, y, w, h, rx, ry);
    }

    @Override
    public void fillPolygon(com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.PointF[] points)
    {
        // Uses fill mode 0 by default; the three-argument overload lets the caller choose another.
        fillPolygon(brush, points, 0);
    }

    public void fillPolygon(com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.PointF[] points, int instruction)
    {
        if (points == null || points.length == 0)
        {
            return;
        }

        float[] flatPoints = new float[points.length * 2];

        for (int i = 0; i < points.length; i++)
        {
            flatPoints[i * 2] = points[i].getX();
            flatPoints[i * 2 + 1] = points[i].getY();
        }

        // instruction becomes the node's fill mode because brush is non-null on this path.
        addBezierCurve(null, brush, flatPoints, instruction);
    }

    @Override
    public void fillRectangle(com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.Rectangle rect)
    {
        addStrokedRectangle(null, brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRectangle(com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.RectangleF rect)
    {
        addStrokedRectangle(null, brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void fillRectangle(com.aspose.gridweb.internal.system.drawing.Brush brush, int x, int y, int w, int h)
    {
        addStrokedRectangle(null, brush, x, y, w, h);
    }

    @Override
    public void fillRectangle(com.aspose.gridweb.internal.system.drawing.Brush brush, float x, float y, float w, float h)
    {
        addStrokedRectangle(null, brush, x, y, w, h);
    }

    public void drawRectangles(com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.RectangleF[] rects)
    {
        // Fills every rectangle with the same brush through fillRectangle; no outline is drawn.
        for (com.aspose.gridweb.internal.system.drawing.RectangleF rect : rects)
        {
            fillRectangle(brush, rect);
        }
    }

    @Override
    public com.aspose.gridweb.internal.system.drawing.SizeF measureString(String text, com.aspose.gridweb.internal.system.drawing.TextFont font)
    {
        // Measuring is done entirely by document; these overloads apply no unit conversion of
        // their own.
        return document.measureString(text, font);
    }

    @Override
    public com.aspose.gridweb.internal.system.drawing.SizeF measureString(String text, com.aspose.gridweb.internal.system.drawing.TextFont font, com.aspose.gridweb.internal.system.drawing.PointF offset, com.aspose.gridweb.internal.system.drawing.StringFormat format)
    {
        return document.measureString(text, font, offset, format);
    }

    @Override
    public com.aspose.gridweb.internal.system.drawing.SizeF measureString(String text, com.aspose.gridweb.internal.system.drawing.TextFont font, com.aspose.gridweb.internal.system.drawing.SizeF size, com.aspose.gridweb.internal.system.drawing.StringFormat stringFormat)
    {
        return document.measureString(text, font, size, stringFormat);
    }

    @Override
    public com.aspose.gridweb.internal.system.drawing.SizeF measureString(String text, com.aspose.gridweb.internal.system.drawing.TextFont font, int width, com.aspose.gridweb.internal.system.drawing.StringFormat stringFormat)
    {
        return document.measureString(text, font, width, stringFormat);
    }

    @Override
    public void multiplyTransform(com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix matrix)
    {
        // Passes order 0 to AffineMatrix.multiply by default.
        multiplyTransform(matrix, 0);
    }

    @Override
    public void multiplyTransform(com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix transform, int order)
    {
        // Only the translation elements at indices 4 and 5 go through convertLength. The 2x2
        // rotation and scale part holds ratios and is copied as is, so a shift of 10 is stored as
        // convertLength(10).
        float[] matrixData = transform.getElements();
        com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix transformMatrix = new com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix(matrixData[0], matrixData[1], matrixData[2], matrixData[3], convertLength(matrixData[4]), convertLength(matrixData[5]));
        state.getTransform().multiply(transformMatrix, order);
    }

    @Override
    public void resetTransform()
    {
        // Restores the transform captured at construction; it does nothing when pendingState is
        // null.
        if (pendingState != null)
        {
            state.setTransform(pendingState.copy());
        }
    }

    @Override
    public void restore(com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState savedState)
    {
        // save pushes one entry on each stack, so both must be non-empty; a restore without a
        // matching save throws IllegalStateException.
        if (stateStack.size() == 0 || contextStack.size() == 0)
        {
            throw new IllegalStateException();
        }

        // Pops the most recent save whatever savedState holds, so saves unwind last-in-first-out.
        // The popped state is the one in use before save, because save made a copy current.
        state = (RenderState) stateStack.pop();
        currentContainer = (com.aspose.gridweb.emfplus.ImageResult) contextStack.pop();
    }

    @Override
    public void rotateTransform(float angle)
    {
        rotateTransform(angle, 0);
    }

    @Override
    public void rotateTransform(float angle, int instruction)
    {
        // The angle is not converted; only lengths go through convertLength.
        state.getTransform().rotate(angle, instruction);
    }

    @Override
    public com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState save()
    {
        // запомним состояние
        com.aspose.gridweb.emfplus.ImageResult container = new com.aspose.gridweb.emfplus.ImageResult();
        // The new container is linked into the tree before it becomes current, so shapes drawn
        // before restore stay inside it after restore switches back.
        currentContainer.add((com.aspose.gridweb.render.emfplus.ShapeElement) container);
        contextStack.push(currentContainer);
        currentContainer = container;

        // The old state is pushed and its copy becomes current, so transform and clip changes made
        // after save act on the copy and are dropped by restore.
        stateStack.push(state);
        state = state.copy();
        // Returns null; restore does not read its argument, so there is no token to keep.
        return null;
    }

    @Override
    public void scaleTransform(float dx, float dy)
    {
        // Scale factors are ratios, so unlike translations they are not converted.
        state.getTransform().scale(dx, dy);
    }

    @Override
    public void scaleTransform(float dx, float dy, int mode)
    {
        state.getTransform().scale(dx, dy, mode);
    }

    @Override
    public void setClip(com.aspose.gridweb.internal.system.drawing.Rectangle rectangle)
    {
        // Clipping is handed to the subclass through addElement and appendPath with mode 0.
        addElement(new com.aspose.gridweb.dotnet.system.drawing.Region(rectangle), 0);
    }

    @Override
    public void setClip(com.aspose.gridweb.internal.system.drawing.RectangleF rectangle)
    {
        addElement(new com.aspose.gridweb.dotnet.system.drawing.Region(rectangle), 0);
    }

    public void addElement(com.aspose.gridweb.dotnet.system.drawing.Region element, int mode)
    {
        appendPath(element, mode);
    }

    @Override
    public void translateTransform(float x, float y)
    {
        translateTransform(x, y, 0);
    }

    @Override
    public void translateTransform(float x, float y, int prependOffsetAfterTransformation)
    {
        // Offsets go through convertPoint with the DPI of their own axis, whereas
        // multiplyTransform uses convertLength for its translation part.
        state.getTransform().translate(convertPoint(x, getDpiX()), convertPoint(y, getDpiY()), prependOffsetAfterTransformation);
    }

    @Override
    public com.aspose.gridweb.internal.system.drawing.RectangleF getClipBounds()
    {
        // Needs document; the clip is read from the current state, so it follows save and restore.
        return document.getClipBounds(state.getClip());
    }

    @Override
    public float getDpiX()
    {
        return horizontalDpi;
    }

    @Override
    public float getDpiY()
    {
        return verticalDpi;
    }

    @Override
    public int getPageUnit()
    {
        return pageUnit;
    }

    public void setPageUnit(int value)
    {
        // Only 1, 2 and 3 are accepted; any other value throws IllegalArgumentException and leaves
        // pageUnit as it was.
        if (!(value == 2 || value == 3 || value == 1))
        {
            throw new IllegalArgumentException("PageUnit must be Pixel Display or Point");
        }

        pageUnit = value;
    }

    public void setScale(float value)
    {
        // Stored without checks, so 0 or negative values are accepted.
        scale = value;
    }

    @Override
    public void setRenderingMode(int value)
    {
        // The rendering mode lives in state, so save and restore scope it together with the
        // transform.
        state.setRenderingMode(value);
    }

    @Override
    public int getRenderingMode()
    {
        return state.getRenderingMode();
    }

    public void setStateValue(int value)
    {
        state.setStateValue(value);
    }

    public com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix getCurrentTransform()
    {
        // Returns copy() of the live transform rather than the object held by state.
        return state.getTransform().copy();
    }

    public void setCurrentTransform(com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix value)
    {
        // As in multiplyTransform, only the translation pair is converted, and the result replaces
        // the transform outright instead of being multiplied in.
        float[] matrixData = value.getElements();
        state.setTransform(new com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix(matrixData[0], matrixData[1], matrixData[2], matrixData[3], convertLength(matrixData[4]), convertLength(matrixData[5])));
    }

    private void addArc(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.Brush brush, float x, float y, float w, float h, float rx, float ry)
    {
        // One ShapeNode holding one Geometry with a single ArcSegment. Location and size are
        // converted, and the angles pass through unchanged.
        com.aspose.gridweb.render.emfplus.ShapeNode shp = new com.aspose.gridweb.render.emfplus.ShapeNode();
        // Each node takes copy() of the transform as it stands now, so later transform calls do
        // not move shapes already added.
        shp.setTransform(state.getTransform().copy());

        com.aspose.gridweb.render.emfplus.Geometry geom = new com.aspose.gridweb.render.emfplus.Geometry();

        com.aspose.gridweb.render.emfplus.ArcSegment frm = new com.aspose.gridweb.render.emfplus.ArcSegment();
        frm.setLocation(new com.aspose.gridweb.internal.system.drawing.PointF(convertLength(x), convertLength(y)));
        frm.setSize(new com.aspose.gridweb.internal.system.drawing.SizeF(convertLength(w), convertLength(h)));
        frm.setStartAngle(rx);
        frm.setSweepAngle(ry);
        geom.add((com.aspose.gridweb.render.emfplus.ShapeElement) frm);
        shp.add((com.aspose.gridweb.render.emfplus.ShapeElement) geom);

        if (pen != null)
        {
            shp.setStroke(com.aspose.gridweb.render.emfplus.StrokeConverter.convert(pen, getDpiX()));
        }

        if (brush != null)
        {
            shp.setFill(unwrapContainer(brush));
        }

        currentContainer.add((com.aspose.gridweb.render.emfplus.ShapeElement) shp);
    }

    private void addPie(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.Brush brush, float x, float y, float w, float h, float rx, float ry)
    {
        // Same ArcSegment layout as addArc; a filled pie additionally records clip bounds when
        // clipEnabled is set.
        com.aspose.gridweb.render.emfplus.ShapeNode shp = new com.aspose.gridweb.render.emfplus.ShapeNode();
        shp.setTransform(state.getTransform().copy());

        com.aspose.gridweb.render.emfplus.Geometry geom = new com.aspose.gridweb.render.emfplus.Geometry();

        com.aspose.gridweb.render.emfplus.ArcSegment frm = new com.aspose.gridweb.render.emfplus.ArcSegment();
        frm.setLocation(new com.aspose.gridweb.internal.system.drawing.PointF(convertLength(x), convertLength(y)));
        frm.setSize(new com.aspose.gridweb.internal.system.drawing.SizeF(convertLength(w), convertLength(h)));
        frm.setStartAngle(rx);
        frm.setSweepAngle(ry);
        geom.add((com.aspose.gridweb.render.emfplus.ShapeElement) frm);
        shp.add((com.aspose.gridweb.render.emfplus.ShapeElement) geom);

        if (pen != null)
        {
            shp.setStroke(com.aspose.gridweb.render.emfplus.StrokeConverter.convert(pen, getDpiX()));
        }

        if (brush != null)
        {
            shp.setFill(unwrapContainer(brush));

            if (clipEnabled)
            {
                // Clip bounds are the converted bounding rectangle, so x 10, y 20, w 30, h 40
                // become convertLength of each value.
                shp.setClipBounds(new com.aspose.gridweb.internal.system.drawing.RectangleF(convertLength(x), convertLength(y), convertLength(w), convertLength(h)));
            }
        }

        currentContainer.add((com.aspose.gridweb.render.emfplus.ShapeElement) shp);
    }

    private void addLine(com.aspose.gridweb.emfplus.Pen pen, float x1, float y1, float x2, float y2)
    {
        // createLine gets the converted end points. The stroke is applied without the null check
        // the other add methods make.
        com.aspose.gridweb.render.emfplus.ShapeNode shape = com.aspose.gridweb.render.emfplus.ShapeNode.createLine(new com.aspose.gridweb.internal.system.drawing.PointF(convertLength(x1), convertLength(y1)), new com.aspose.gridweb.internal.system.drawing.PointF(convertLength(x2), convertLength(y2)));
        shape.setTransform(state.getTransform().copy());
        shape.setStroke(com.aspose.gridweb.render.emfplus.StrokeConverter.convert(pen, getDpiX()));
        currentContainer.add((com.aspose.gridweb.render.emfplus.ShapeElement) shape);
    }

    private void addEllipse(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.Brush brush, float x, float y, float width, float height)
    {
        com.aspose.gridweb.internal.system.drawing.RectangleF rect = new com.aspose.gridweb.internal.system.drawing.RectangleF(convertLength(x), convertLength(y), convertLength(width), convertLength(height));
        com.aspose.gridweb.render.emfplus.ShapeNode frm = com.aspose.gridweb.render.emfplus.ShapeNode.createEllipse(rect);
        frm.setTransform(state.getTransform().copy());

        if (pen != null)
        {
            frm.setStroke(com.aspose.gridweb.render.emfplus.StrokeConverter.convert(pen, getDpiX()));
        }

        if (brush != null)
        {
            frm.setFill(unwrapContainer(brush));

            if (clipEnabled)
            {
                // The same converted rectangle serves as geometry and clip bounds.
                frm.setClipBounds(rect);
            }
        }

        currentContainer.add((com.aspose.gridweb.render.emfplus.ShapeElement) frm);
    }

    private void addPath(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.Brush brush, com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath path)
    {
        // PathConverter receives this renderer along with the path.
        com.aspose.gridweb.render.emfplus.ShapeNode fill = PathConverter.convert(path, this);
        fill.setTransform(state.getTransform().copy());

        if (pen != null)
        {
            fill.setStroke(com.aspose.gridweb.render.emfplus.StrokeConverter.convert(pen, getDpiX()));
        }

        if (brush != null)
        {
            fill.setFill(unwrapContainer(brush));

            if (clipEnabled)
            {
                // Bounds are taken under a new matrix rather than the current transform, then each
                // field is converted; the transform still reaches the node through setTransform.
                com.aspose.gridweb.internal.system.drawing.RectangleF bounds = path.getBounds(new com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix());
                fill.setClipBounds(new com.aspose.gridweb.internal.system.drawing.RectangleF(convertLength(bounds.getX()), convertLength(bounds.getY()), convertLength(bounds.getWidth()), convertLength(bounds.getHeight())));
            }
        }

        currentContainer.add((com.aspose.gridweb.render.emfplus.ShapeElement) fill);
    }

    private void addBezierCurve(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.Brush brush, float[] points, int fillMode)
    {
        // Needs at least one x, y pair; null or shorter input adds nothing.
        if (points != null && points.length >= 2)
        {
            for (int i = 0; i < points.length; i++)
            {
                // Converts in place, overwriting the array's values; both callers pass a freshly
                // built array.
                points[i] = convertLength(points[i]);
            }

            com.aspose.gridweb.render.emfplus.ShapeNode fill = new com.aspose.gridweb.render.emfplus.ShapeNode();
            fill.setTransform(state.getTransform().copy());

            if (pen != null)
            {
                fill.setStroke(com.aspose.gridweb.render.emfplus.StrokeConverter.convert(pen, getDpiX()));
            }

            if (brush != null)
            {
                fill.setFill(unwrapContainer(brush));
                // The fill mode is set only together with a fill.
                fill.setFillMode(fillMode);
            }

            com.aspose.gridweb.render.emfplus.Geometry geom = new com.aspose.gridweb.render.emfplus.Geometry();
            // The geometry is always closed, so the last point joins back to the first.
            geom.setClosed(true);
            geom.add(new com.aspose.gridweb.render.emfplus.PolygonSegment(points));
            fill.add((com.aspose.gridweb.render.emfplus.ShapeElement) geom);
            currentContainer.add((com.aspose.gridweb.render.emfplus.ShapeElement) fill);
        }
    }

    private void addStrokedRectangle(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.Brush brush, float x, float y, float width, float height)
    {
        // The converted rectangle is shared by the shape and, for clipped fills, by its clip
        // bounds.
        com.aspose.gridweb.internal.system.drawing.RectangleF rect = new com.aspose.gridweb.internal.system.drawing.RectangleF(convertLength(x), convertLength(y), convertLength(width), convertLength(height));
        com.aspose.gridweb.render.emfplus.ShapeNode frm = com.aspose.gridweb.render.emfplus.ShapeNode.createRectangle(rect);
        frm.setTransform(state.getTransform().copy());

        if (pen != null)
        {
            frm.setStroke(com.aspose.gridweb.render.emfplus.StrokeConverter.convert(pen, getDpiX()));
        }

        if (brush != null)
        {
            frm.setFill(unwrapContainer(brush));

            if (clipEnabled)
            {
                frm.setClipBounds(rect);
            }
        }

        currentContainer.add((com.aspose.gridweb.render.emfplus.ShapeElement) frm);
    }

    // Flattens the points into x/y pairs, padding both ends so every segment has neighbours.
    private void buildCurvePoints(com.aspose.gridweb.emfplus.Pen pen, com.aspose.gridweb.internal.system.drawing.PointF[] points, int idx, int cnt, float tension, boolean draw)
    {
        // Room for cnt + 1 points plus one padding point at each end, two floats per point: for 3
        // points cnt is 2, giving (2 + 1) * 2 + 4 = 10.
        int num = (cnt + 1) * 2 + 4;
        float[] xy = new float[num];
        // num2 starts one past the last point in range. If that index is past the array's end, the
        // last point is written twice to serve as the trailing neighbour.
        int num2 = idx + cnt + 1;
        int num3 = num - 1;

        if (num2 == points.length)
        {
            xy[num3--] = points[num2 - 1].getY();
            xy[num3--] = points[num2 - 1].getX();
            num2--;
        }

        // Fills from the back. For points p0, p1, p2 with idx 0 and cnt 2, the array ends as p0,
        // p0, p1, p2, p2 once both ends are padded.
        while (num3 > 0 && num2 >= 0)
        {
            xy[num3--] = points[num2].getY();
            xy[num3--] = points[num2].getX();
            num2--;
        }

        // If slots at the front are still unfilled, the first point is copied into them as the
        // leading neighbour.
        if (num3 > 0)
        {
            xy[1] = points[0].getY();
            xy[0] = points[0].getX();
        }

        // draw is passed on as the geometry's closed flag.
        addPolyline(pen, xy, tension, draw);
    }

    /**
     * Expects the padded layout from buildCurvePoints: the first and last pairs are neighbours
     * only, and real points start at index 2. It emits one cubic Bezier per pair of consecutive
     * real points, in the style of a cardinal spline.
     */
    protected void addPolyline(com.aspose.gridweb.emfplus.Pen pen, float[] points, float tension, boolean closed)
    {
        com.aspose.gridweb.render.emfplus.ShapeNode frm = new com.aspose.gridweb.render.emfplus.ShapeNode();
        frm.setTransform(state.getTransform().copy());

        if (pen != null)
        {
            frm.setStroke(com.aspose.gridweb.render.emfplus.StrokeConverter.convert(pen, getDpiX()));
        }

        currentContainer.add((com.aspose.gridweb.render.emfplus.ShapeElement) frm);

        com.aspose.gridweb.render.emfplus.Geometry geom = new com.aspose.gridweb.render.emfplus.Geometry();
        geom.setClosed(closed);
        frm.add((com.aspose.gridweb.render.emfplus.ShapeElement) geom);

        // The first segment starts at the first real point. Its first control is pushed along the
        // direction from the leading neighbour to the second point: c = P1 + koef * (P2 - P0).
        float sx = points[2];
        float sy = points[3];
        // Tension 0.5 gives koef of about 0.167. Tension 0 puts the controls on the end points,
        // giving straight segments.
        float koef = tension / 3;
        float dx = (points[4] - points[0]);
        float dy = (points[5] - points[1]);
        float cx = points[2] + (koef) * dx;
        float cy = points[3] + (koef) * dy;

        // k walks the real points and stops before the trailing neighbour, so 10 floats give k = 2
        // and 4, which is two curves.
        for (int k = 2; k < points.length - 4; k += 2)
        {
            int p0x = k;
            int p0y = k + 1;
            int p1x = k + 2;
            int p1y = k + 3;
            int p2x = k + 4;
            int p2y = k + 5;
            dx = (points[p2x] - points[p0x]);
            dy = (points[p2y] - points[p0y]);
            // The second control sits before the end point, set back along the direction from the
            // previous point to the next.
            float p1xnew = points[p1x] - koef * dx;
            float p1ynew = points[p1y] - koef * dy;

            com.aspose.gridweb.render.emfplus.BezierCurve curve = new com.aspose.gridweb.render.emfplus.BezierCurve();
            // Coordinates are converted only at output; the control arithmetic above runs in the
            // caller's units.
            curve.setStart(new com.aspose.gridweb.internal.system.drawing.PointF(convertLength(sx), convertLength(sy)));
            curve.setFirstControl(new com.aspose.gridweb.internal.system.drawing.PointF(convertLength(cx), convertLength(cy)));
            curve.setSecondControl(new com.aspose.gridweb.internal.system.drawing.PointF(convertLength(p1xnew), convertLength(p1ynew)));
            curve.setEnd(new com.aspose.gridweb.internal.system.drawing.PointF(convertLength(points[p1x]), convertLength(points[p1y])));

            geom.add(new com.aspose.gridweb.render.emfplus.BezierSegment(curve));

            // The next first control mirrors the second control just used across the shared point,
            // keeping the tangent continuous at the joint.
            cx = points[p1x] + koef * dx;
            cy = points[p1y] + koef * dy;
            sx = points[p1x];
            sy = points[p1y];
        }
    }

    /**
     * Subclass hook for clipping; setClip reaches it with mode 0.
     */
    protected abstract void appendPath(com.aspose.gridweb.dotnet.system.drawing.Region element, int mode);

    protected abstract void drawRectF(float x, float y, float width, float height, com.aspose.gridweb.internal.system.drawing.Image image);

    /**
     * translateTransform calls it with an offset and the DPI of that offset's axis.
     */
    abstract float convertPoint(float x, float y);

    /**
     * Maps a user-space length to output units; coordinates, sizes and transform translations pass
     * through it before they are stored in nodes.
     */
    abstract float convertLength(float value);

    // 255 marks a deferred fill or outline on the pen
    private boolean isDeferred(com.aspose.gridweb.emfplus.Pen pen)
    {
        // Reads the pen's states directly, so a null pen throws NullPointerException. drawArc, the
        // five-argument drawCurve, drawLine and drawPath call it, and drawLines reaches it through
        // drawPath.
        if (pen.getFillState() == 255 || pen.getOutlineState() == 255)
        {
            return true;
        }

        return false;
    }

    private DeferredSettings resolveDeferred(com.aspose.gridweb.emfplus.Pen pen)
    {
        DeferredSettings ts = new DeferredSettings();

        // если заполнение отложено
        if (pen.getFillState() == 255)
        {
            // устанавливаем настройки заполнения для рандера
            ts.setFill(pen.getFill());
            // сбрасываем установку отложенного заполнения у пера
            pen.setFillState(0);
        }

        // контур
        if (pen.getOutlineState() == 255)
        {
            ts.setOutline(pen.getOutline());
            pen.setOutlineState(0);
        }

        // The copy is taken after the states are reset. The pen given to drawer is therefore not
        // deferred, and drawing it back through this renderer takes the direct branch. The
        // caller's pen is left reset as well.
        ts.setPen((com.aspose.gridweb.emfplus.Pen) pen.copy());

        return ts;
    }

    protected com.aspose.gridweb.internal.system.drawing.Brush unwrapContainer(com.aspose.gridweb.internal.system.drawing.Brush brush)
    {
        // Each node gets its own copy() of the brush instead of the caller's instance.
        return (com.aspose.gridweb.internal.system.drawing.Brush) brush.copy();
    }

    /**
     * Does nothing in this class; subclasses can override it, as with clearFeature.
     */
    @Override
    public void setFeature(int value, boolean create)
    {
    }

    @Override
    public void clearFeature(int value, boolean create)
    {
    }

    @Override
    public ImageStream getSettings()
    {
        return settings;
    }
}
