/*
 * Plays a whole EMF file in one pass. load checks the header, takes the device's pixels per
 * millimetre from the header's pixel and millimetre sizes, and sets up a canvas, the EMF+ context
 * and an EmfPlusReader over the same bytes. It then walks the records in order: EMF+ comments go
 * to the reader, and every other record goes to play. play changes the device-context State, kept
 * on a save stack, or the handle table, or it builds figures. Figures go through draw into the
 * open path, or to paint, which sets the canvas to the logical-to-device transform from device().
 * toBytes crops the canvas to the frame and encodes it as PNG.
 */
package com.aspose.gridweb.imaging.emfplus;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;

import javax.imageio.ImageIO;

import com.aspose.gridweb.CanvasGraphics;
import com.aspose.gridweb.Color;
import com.aspose.gridweb.emfplus.EmfBinaryReader;
import com.aspose.gridweb.emfplus.EmfPlusReader;
import com.aspose.gridweb.emfplus.EmfRenderContext;
import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.system.base.io.MemoryStream;
import com.aspose.gridweb.system.base.io.Stream;
import com.aspose.gridweb.system.util.drawing.PixelGrid;

/**
 * Plays an EMF metafile (EMR_HEADER ... EMR_EOF) onto a bitmap of its frame's size in device pixels and gives it as a
 * PNG. The EMF+ records of its comments are played by EmfPlusReader; its plain records (mapping modes, world
 * transforms, pens, brushes, fonts, lines, shapes, polygons, Bezier curves, paths, text and DIB bitmaps) are drawn
 * here, unless the metafile has EMF+ records, when only those after an EMF+ GetDC record draw.
 */
public class EmfPlusDecoder
{
    /**
     * Compared with the 32-bit value at offset 40 of the header record.
     */
    private static final int EMF_SIGNATURE = 0x464D4520;
    /**
     * Compared with the 32-bit value at offset 12 of an EMR_COMMENT (type 70) record, to tell EMF+
     * data apart from other comments.
     */
    private static final int EMF_PLUS = 0x2B464D45;
    /** The table's entries of a null pen and a null brush. */
    private static final Object NO_PEN = new Object();
    /**
     * Pens and brushes share one handle table, so each kind of null object needs its own marker.
     * select turns the marker into a null pen or null brush in the state.
     */
    private static final Object NO_BRUSH = new Object();

    /** The state of the device context, saved and restored as a whole. */
    private static final class State implements Cloneable
    {
        /**
         * Mode 1 (MM_TEXT) is the default; for it device() only translates, one logical unit per
         * pixel.
         */
        int mapMode = 1;
        float[] window = { 0, 0, 1, 1 };
        float[] viewport = { 0, 0, 1, 1 };
        AffineTransform world = new AffineTransform();
        /**
         * A pen of width 0 is drawn one device pixel wide by paint.
         */
        Pen pen = new Pen(Color.getBlack(), 0);
        Brush brush = new SolidBrush(Color.getWhite());
        TextFont font;
        int textAlign;
        Color textColor = Color.getBlack();
        /**
         * EMR_SETPOLYFILLMODE (19) switches this to non-zero winding when its value is 2.
         */
        int windingRule = Path2D.WIND_EVEN_ODD;
        float x;
        float y;

        @Override
        protected State clone()
        {
            try
            {
                State copy = (State) super.clone();
                // The window, viewport and world matrix are deep-copied because play changes them
                // in place (types 9 to 12 and modifyWorld). Without the copies a saved state would
                // change along with the current one. Pen, brush and font objects are shared.
                copy.window = window.clone();
                copy.viewport = viewport.clone();
                copy.world = new AffineTransform(world);
                return copy;
            }
            catch (CloneNotSupportedException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    private ByteBuffer data;
    private CanvasGraphics canvas;
    private Rectangle2D frame;
    /** Device pixels per millimetre. */
    private double pixelsX;
    /**
     * Device pixels per millimetre, vertically.
     */
    private double pixelsY;
    private State state = new State();
    /**
     * EMR_SAVEDC (33) pushes a copy of the state, and EMR_RESTOREDC (34) pops.
     */
    private final ArrayDeque<State> saved = new ArrayDeque<State>();
    /**
     * The EMF object table: handle to Pen, Brush, TextFont or a null marker. It is separate from
     * the EMF+ object table in the render context.
     */
    private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();
    /** The path being built between EMR_BEGINPATH and EMR_ENDPATH, or null. */
    private Path2D path;
    /**
     * The path closed by EMR_ENDPATH, waiting for a fill or stroke record (62 to 64), which
     * consumes it.
     */
    private Path2D pathDone;
    private EmfPlusReader plus;
    /**
     * Set by the first EMF+ comment. From then on, plain drawing records draw only while the EMF+
     * reader reports a GetDC.
     */
    private boolean plusDrawing;

    /**
     * Reads the metafile from the start of the stream and plays it.
     *
     * @throws IllegalArgumentException when the data is not an EMF metafile
     */
    public void load(Stream stream) throws Exception
    {
        // EMF is little-endian throughout, and every later read uses an absolute offset into this
        // buffer.
        data = ByteBuffer.wrap(Stream.toBytes(stream, true)).order(ByteOrder.LITTLE_ENDIAN);
        // The header is record type 1. At least 88 bytes are needed because the header fields read
        // below reach up to offset 87.
        if (data.limit() < 88 || data.getInt(0) != 1 || data.getInt(40) != EMF_SIGNATURE)
        {
            throw new IllegalArgumentException("Not an EMF metafile");
        }
        // Device size in pixels (offsets 72, 76) divided by device size in mm (80, 84). Example:
        // 1920 px over 508 mm gives about 3.78 px/mm. max(1) avoids dividing by zero.
        pixelsX = data.getInt(72) / (double) Math.max(1, data.getInt(80));
        pixelsY = data.getInt(76) / (double) Math.max(1, data.getInt(84));
        // the frame is in 0.01 mm; a metafile without one shows its bounds
        frame = new Rectangle2D.Double(data.getInt(24) * pixelsX / 100, data.getInt(28) * pixelsY / 100,
                (data.getInt(32) - data.getInt(24)) * pixelsX / 100, (data.getInt(36) - data.getInt(28)) * pixelsY / 100);
        // The fallback bounds are inclusive device pixels, hence the +1. Example: bounds 0 to 99
        // give a width of 100.
        if (frame.getWidth() < 1 || frame.getHeight() < 1)
        {
            frame = new Rectangle2D.Double(data.getInt(8), data.getInt(12), data.getInt(16) - data.getInt(8) + 1,
                    data.getInt(20) - data.getInt(12) + 1);
        }
        // The canvas reaches from the origin to the frame's far edge, so a frame offset to the
        // right or down still fits. A negative origin counts as 0.
        canvas = new CanvasGraphics((int) Math.round(Math.max(0, frame.getX()) + frame.getWidth()),
                (int) Math.round(Math.max(0, frame.getY()) + frame.getHeight()));
        // dpi is pixels per mm times 25.4, so 3.78 px/mm gives about 96.
        EmfRenderContext context = new EmfRenderContext(new RectangleF((float) frame.getX(), (float) frame.getY(),
                (float) frame.getWidth(), (float) frame.getHeight()), (float) (pixelsX * 25.4), (float) (pixelsY * 25.4));
        // The EMF+ reader reads from the same byte array, so stream positions are absolute record
        // offsets.
        MemoryStream records = new MemoryStream(data.array());
        plus = new EmfPlusReader(context, new EmfBinaryReader(records), canvas);
        for (int offset = 0; offset + 8 <= data.limit();)
        {
            int type = data.getInt(offset);
            int size = data.getInt(offset + 4);
            // Playback stops at EMR_EOF (14), or at a size that is below a record header or runs
            // past the data.
            if (size < 8 || offset + size > data.limit() || type == 14)
            {
                break;
            }
            // size >= 16 makes sure the identifier at offset 12 lies inside the record.
            if (type == 70 && size >= 16 && data.getInt(offset + 12) == EMF_PLUS)
            {
                plusDrawing = true;
                // The reader starts at offset 8 of the comment, just past its type and size.
                records.setPosition(offset + 8);
                plus.readRecords();
            }
            else
            {
                play(type, offset);
            }
            // Records are stepped over by their declared size, whatever play read from them.
            offset += size;
        }
    }

    /**
     * The PNG image of the metafile's frame, or null when it was not loaded.
     */
    public byte[] toBytes()
    {
        if (canvas == null)
        {
            return null;
        }
        BufferedImage image = canvas.getImage();
        // Both min calls keep the crop inside the canvas, and max(1) keeps it at least one pixel,
        // because getSubimage rejects empty sizes.
        int x = (int) Math.max(0, frame.getX());
        int y = (int) Math.max(0, frame.getY());
        BufferedImage shown = image.getSubimage(x, y, Math.max(1, Math.min(image.getWidth() - x, (int) Math.round(frame.getWidth()))),
                Math.max(1, Math.min(image.getHeight() - y, (int) Math.round(frame.getHeight()))));
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(shown, "png", out);
            return out.toByteArray();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    private float number(int offset)
    {
        // Reads a 32-bit integer coordinate as a float.
        return data.getInt(offset);
    }

    private void play(int type, int at) throws Exception
    {
        // the plain records of a metafile with EMF+ records draw only after an EMF+ GetDC record; figures make paths
        boolean draws = !plusDrawing || plus.isDcRequested();
        // Even when nothing draws, an open path still collects the figures.
        boolean figures = draws || path != null;
        switch (type)
        {
            case 2: case 3: case 4: case 5: case 6: case 85: case 86: case 87: case 88: case 89:
                if (figures)
                {
                    // Types 2 to 6 are PolyBezier, Polygon, Polyline, PolyBezierTo and PolylineTo
                    // with 32-bit points, and 85 to 89 are the same records with 16-bit points.
                    // Subtracting 83 maps 85 to 2 through 89 to 6. The point count follows the
                    // 16-byte bounds at offset 24, and the points start at 28.
                    shape(type > 80 ? type - 83 : type, points(at + 28, data.getInt(at + 24), type > 80));
                }
                break;
            case 7: case 8: case 90: case 91:
            {
                boolean small = type > 80;
                int polygons = data.getInt(at + 24);
                // Layout: polygon count at 24, total point count at 28, one count per polygon from
                // 32, then the points. Example: with 2 polygons the points begin at 40.
                int offset = at + 32 + polygons * 4;
                Path2D all = new Path2D.Float(state.windingRule);
                for (int i = 0; i < polygons && figures; i++)
                {
                    int count = data.getInt(at + 32 + i * 4);
                    // Types 8 and 91 are PolyPolygon (closed and filled), and 7 and 90 are
                    // PolyPolyline.
                    Path2D one = poly(points(offset, count, small), type == 8 || type == 91);
                    all.append(one, false);
                    // Each point takes two 32-bit values (8 bytes), or two 16-bit values (4
                    // bytes).
                    offset += count * (small ? 4 : 8);
                }
                if (figures)
                {
                    draw(all, type == 8 || type == 91, false);
                }
                break;
            }
            case 9: case 10: case 11: case 12:
            {
                // 9 SetWindowExtEx, 10 SetWindowOrgEx, 11 SetViewportExtEx, 12 SetViewportOrgEx.
                // The arrays hold x, y, width, height, so even types write the origin at index 0
                // and odd types the extent at index 2.
                float[] target = type < 11 ? state.window : state.viewport;
                int index = type % 2 == 0 ? 0 : 2;
                target[index] = number(at + 8);
                target[index + 1] = number(at + 12);
                break;
            }
            case 17:
                // 17 SetMapMode, 19 SetPolyFillMode, 22 SetTextAlign, 24 SetTextColor, 27
                // MoveToEx.
                state.mapMode = data.getInt(at + 8);
                break;
            case 19:
                state.windingRule = data.getInt(at + 8) == 2 ? Path2D.WIND_NON_ZERO : Path2D.WIND_EVEN_ODD;
                break;
            case 22:
                state.textAlign = data.getInt(at + 8);
                break;
            case 24:
                state.textColor = color(at + 8);
                break;
            case 27:
                state.x = number(at + 8);
                state.y = number(at + 12);
                if (path != null)
                {
                    // Inside a path, a move starts a new subpath at the new current position.
                    path.moveTo(state.x, state.y);
                }
                break;
            case 54:
                if (figures)
                {
                    // LineTo: kind 6 draws one line from the current position, which then moves to
                    // this point.
                    shape(6, new float[] { number(at + 8), number(at + 12) });
                }
                break;
            case 33:
                saved.push(state.clone());
                break;
            case 34:
                // RestoreDC with a negative relative level pops that many states: -1 pops one, and
                // -2 pops two and keeps the older one. A positive level pops nothing.
                for (int i = data.getInt(at + 8); i < 0 && !saved.isEmpty(); i++)
                {
                    state = saved.pop();
                }
                break;
            case 35:
                // SetWorldTransform replaces the world matrix outright.
                state.world = transform(at + 8);
                break;
            case 36:
                // ModifyWorldTransform: the mode follows the 24-byte XFORM.
                modifyWorld(transform(at + 8), data.getInt(at + 32));
                break;
            case 37:
                select(data.getInt(at + 8));
                break;
            case 38:
                // CreatePen: LOGPEN style at 12, width x at 16 (width y skipped), colour at 24.
                objects.put(data.getInt(at + 8), pen(data.getInt(at + 12), number(at + 16), color(at + 24)));
                break;
            case 95:
                // ExtCreatePen: the bitmap offsets and sizes fill offsets 12 to 27, then LOGPENEX
                // style at 28, width at 32, colour at 40.
                objects.put(data.getInt(at + 8), pen(data.getInt(at + 28), number(at + 32), color(at + 40)));
                break;
            case 39:
                // CreateBrushIndirect: style 1 is BS_NULL, and any other style becomes a solid
                // brush of the colour at 16.
                objects.put(data.getInt(at + 8), data.getInt(at + 12) == 1 ? NO_BRUSH : new SolidBrush(color(at + 16)));
                break;
            case 40:
                // Deleting only empties the table slot; an object already selected into the state
                // keeps drawing.
                objects.remove(data.getInt(at + 8));
                break;
            case 42: case 43: case 44:
                if (figures)
                {
                    float left = number(at + 8);
                    float top = number(at + 12);
                    // Ellipse, Rectangle and RoundRect give right and bottom edges, so width and
                    // height are derived. RoundRect adds the corner size at 24 and 28.
                    float width = number(at + 16) - left;
                    float height = number(at + 20) - top;
                    draw(type == 42 ? new Ellipse2D.Float(left, top, width, height)
                            : type == 43 ? new Rectangle2D.Float(left, top, width, height)
                            : new RoundRectangle2D.Float(left, top, width, height, number(at + 24), number(at + 28)), true, false);
                }
                break;
            case 59:
                // BeginPath starts an empty path with the current winding rule and drops any path
                // still open.
                path = new Path2D.Float(state.windingRule);
                break;
            case 60:
                pathDone = path;
                path = null;
                break;
            case 61:
                // Path2D rejects a close without an initial moveTo, so an empty path is left
                // alone.
                if (path != null && path.getCurrentPoint() != null)
                {
                    path.closePath();
                }
                break;
            case 62: case 63: case 64:
                if (pathDone != null && draws)
                {
                    // The winding rule in force at the fill or stroke record applies, not the one
                    // from BeginPath.
                    pathDone.setWindingRule(state.windingRule);
                    // 62 FillPath leaves out the pen, 64 StrokePath leaves out the brush, and 63
                    // StrokeAndFillPath uses both.
                    paint(pathDone, type == 64 ? null : state.brush, type == 62 ? null : state.pen);
                }
                // Cleared even when nothing draws, so each ended path is painted at most once.
                pathDone = null;
                break;
            case 81:
                if (draws)
                {
                    bitmap(at);
                }
                break;
            case 82:
                objects.put(data.getInt(at + 8), font(at + 12));
                break;
            case 84:
                if (draws)
                {
                    text(at);
                }
                break;
            default:
                break;
        }
    }

    private Color color(int offset)
    {
        // COLORREF bytes are red, green, blue; the colour is always opaque.
        return Color.fromArgb(255, data.get(offset) & 0xFF, data.get(offset + 1) & 0xFF, data.get(offset + 2) & 0xFF);
    }

    private AffineTransform transform(int offset)
    {
        // The XFORM order eM11, eM12, eM21, eM22, eDx, eDy matches AffineTransform's m00, m10,
        // m01, m11, m02, m12.
        return new AffineTransform(data.getFloat(offset), data.getFloat(offset + 4), data.getFloat(offset + 8),
                data.getFloat(offset + 12), data.getFloat(offset + 16), data.getFloat(offset + 20));
    }

    /** MWT_IDENTITY (1), MWT_LEFTMULTIPLY (2: the transform first), MWT_RIGHTMULTIPLY (3: the transform last), MWT_SET (4). */
    private void modifyWorld(AffineTransform change, int mode)
    {
        // Any other mode value leaves the world transform unchanged.
        if (mode == 1)
        {
            state.world = new AffineTransform();
        }
        else if (mode == 2)
        {
            state.world.concatenate(change);
        }
        else if (mode == 3)
        {
            state.world.preConcatenate(change);
        }
        else if (mode == 4)
        {
            state.world = change;
        }
    }

    /** Selects a pen, brush or font of the table, or a stock object (white, grey and black brushes, pens, null ones). */
    private void select(int handle)
    {
        // The high bit marks a stock object.
        if ((handle & 0x80000000) != 0)
        {
            int stock = handle & 0x7FFFFFFF;
            // Stock brushes 0 to 4 run from white to black, 5 is the null brush, 6 and 7 are the
            // white and black pens, and 8 is the null pen. Higher stock numbers change nothing.
            int[] greys = { 255, 192, 128, 64, 0 };
            if (stock < 5)
            {
                state.brush = new SolidBrush(Color.fromArgb(255, greys[stock], greys[stock], greys[stock]));
            }
            else if (stock == 5)
            {
                state.brush = null;
            }
            else if (stock == 6 || stock == 7)
            {
                state.pen = new Pen(stock == 6 ? Color.getWhite() : Color.getBlack(), 0);
            }
            else if (stock == 8)
            {
                state.pen = null;
            }
            return;
        }
        // An unknown or deleted handle leaves the state unchanged.
        Object value = objects.get(handle);
        if (value instanceof TextFont)
        {
            state.font = (TextFont) value;
        }
        else if (value instanceof Pen || value == NO_PEN)
        {
            state.pen = value == NO_PEN ? null : (Pen) value;
        }
        else if (value instanceof Brush || value == NO_BRUSH)
        {
            state.brush = value == NO_BRUSH ? null : (Brush) value;
        }
    }

    /** A pen of the PS_ style (5 null: none), width in logical units (0: one pixel) and colour. */
    private Object pen(int style, float width, Color color)
    {
        // The low four bits hold the line style. Codes 1 to 4 match the Pen dash codes, and other
        // codes give a solid pen.
        if ((style & 0x0F) == 5)
        {
            return NO_PEN;
        }
        Pen pen = new Pen(color, width);
        if ((style & 0x0F) >= 1 && (style & 0x0F) <= 4)
        {
            pen.setDashStyle(style & 0x0F);
        }
        return pen;
    }

    /** A LOGFONTW: height (negative for the character height), weight, italic, underline, strike-out and face name. */
    private TextFont font(int at)
    {
        // LOGFONTW: height at 0, weight at 16, italic, underline and strike-out bytes at 20 to 22,
        // and a 32-character face name at 28. Both signs of the height give the same size, so -16
        // becomes 16.
        int height = Math.abs(data.getInt(at));
        byte[] face = new byte[64];
        // The buffer's position is only used for this bulk read and is reset to 0 afterwards.
        data.position(at + 28);
        data.get(face);
        data.position(0);
        String name = new String(face, StandardCharsets.UTF_16LE);
        // The face name ends at its first NUL.
        name = name.indexOf('\0') >= 0 ? name.substring(0, name.indexOf('\0')) : name;
        // A weight of 600 or more counts as bold.
        int style = (data.getInt(at + 16) >= 600 ? TextFont.BOLD : 0) | (data.get(at + 20) != 0 ? TextFont.ITALIC : 0)
                | (data.get(at + 21) != 0 ? TextFont.UNDERLINE : 0) | (data.get(at + 22) != 0 ? TextFont.STRIKEOUT : 0);
        return new TextFont(name.isEmpty() ? "Arial" : name, Math.max(1, height), style, 2);
    }

    /** The points of a record: 32-bit or 16-bit (small) pairs. */
    private float[] points(int offset, int count, boolean small)
    {
        float[] result = new float[count * 2];
        for (int i = 0; i < result.length; i++)
        {
            // Small points are signed 16-bit values.
            result[i] = small ? data.getShort(offset + i * 2) : data.getInt(offset + i * 4);
        }
        return result;
    }

    private Path2D poly(float[] p, boolean closed)
    {
        Path2D result = new Path2D.Float(state.windingRule);
        // A trailing odd value is ignored.
        for (int i = 0; i + 1 < p.length; i += 2)
        {
            if (i == 0)
            {
                result.moveTo(p[0], p[1]);
            }
            else
            {
                result.lineTo(p[i], p[i + 1]);
            }
        }
        // Closing an empty Path2D throws, so an empty point list stays open.
        if (closed && p.length > 0)
        {
            result.closePath();
        }
        return result;
    }

    /**
     * Draws (or adds to the open path) the figure of a poly record: 2 Bezier curves, 3 a polygon, 4 a polyline, 5 Bezier
     * curves and 6 lines from the current position.
     */
    private void shape(int kind, float[] p)
    {
        Path2D figure = new Path2D.Float(state.windingRule);
        int start = 0;
        // The ...To kinds (5, 6) start at the current position and use every point. The others
        // start at their first point.
        if (kind == 5 || kind == 6)
        {
            figure.moveTo(state.x, state.y);
        }
        else if (p.length >= 2)
        {
            figure.moveTo(p[0], p[1]);
            start = 2;
        }
        if (kind == 2 || kind == 5)
        {
            // Each Bezier segment takes three points (six values), and a shorter remainder is
            // ignored. Example: four points give a move to the first point and one curve.
            for (int i = start; i + 5 < p.length; i += 6)
            {
                figure.curveTo(p[i], p[i + 1], p[i + 2], p[i + 3], p[i + 4], p[i + 5]);
            }
        }
        else
        {
            for (int i = start; i + 1 < p.length; i += 2)
            {
                figure.lineTo(p[i], p[i + 1]);
            }
        }
        if (kind == 3)
        {
            figure.closePath();
        }
        // The ...To kinds leave the current position at their last point.
        if (kind == 5 || kind == 6)
        {
            state.x = p[p.length - 2];
            state.y = p[p.length - 1];
        }
        // Only polygons are filled, and the ...To kinds extend the open path's current figure.
        draw(figure, kind == 3, kind == 5 || kind == 6);
    }

    /**
     * Adds the figure to the open path (continuing its figure when asked), else draws it: filled (a closed figure) and
     * outlined.
     */
    private void draw(Shape figure, boolean filled, boolean continued)
    {
        if (path != null)
        {
            // connect is true only when the path has a current point, so a continued figure joins
            // the last subpath and does not start a new one.
            path.append(figure, continued && path.getCurrentPoint() != null);
            return;
        }
        paint(figure, filled ? state.brush : null, state.pen);
    }

    /** The transform of logical coordinates to device pixels: the world transform, then the mapping mode's. */
    private AffineTransform device()
    {
        AffineTransform page = new AffineTransform();
        float[] w = state.window;
        float[] v = state.viewport;
        if (state.mapMode == 7 || state.mapMode == 8)
        {
            // Anisotropic and isotropic modes scale by viewport extent over window extent, and a
            // zero window extent counts as scale 1.
            page.translate(v[0], v[1]);
            page.scale(w[2] == 0 ? 1 : v[2] / w[2], w[3] == 0 ? 1 : v[3] / w[3]);
        }
        else if (state.mapMode >= 2 && state.mapMode <= 6)
        {
            // logical units per millimetre: 0.1 mm, 0.01 mm, 0.01 inch, 0.001 inch, twips
            double[] units = { 10, 100, 100 / 25.4, 1000 / 25.4, 1440 / 25.4 };
            page.translate(v[0], v[1]);
            // Metric modes have y pointing up, hence the negative y scale. Example: MM_LOMETRIC
            // (2) at 3.78 px/mm gives 0.378 px per unit.
            page.scale(pixelsX / units[state.mapMode - 2], -pixelsY / units[state.mapMode - 2]);
        }
        else
        {
            page.translate(v[0], v[1]);
        }
        // The overall order on a point is world transform, minus the window origin, scaled, plus
        // the viewport origin.
        page.translate(-w[0], -w[1]);
        page.concatenate(state.world);
        return page;
    }

    /** Fills and outlines a figure in logical coordinates, with the canvas set to device pixels and then set back. */
    private void paint(Shape figure, Brush brush, Pen pen)
    {
        // Page unit and scale are saved and put back explicitly around the state save.
        GraphicsState kept = canvas.save();
        int unit = canvas.getPageUnit();
        float scale = canvas.getPageScale();
        canvas.setPageUnit(2);
        canvas.setPageScale(1);
        AffineTransform device = device();
        canvas.setTransform(new AffineMatrix(device));
        GraphicsPath shape = new GraphicsPath();
        shape.getShape().append(figure, false);
        shape.getShape().setWindingRule(state.windingRule);
        // The fill comes first, so the outline is drawn over it.
        if (brush != null)
        {
            canvas.fillPath(brush, shape);
        }
        if (pen != null && pen.getWidth() > 0)
        {
            canvas.drawPath(pen, shape);
        }
        else if (pen != null)
        {
            // a pen of no width is one device pixel wide
            canvas.setTransform(new AffineMatrix());
            GraphicsPath line = new GraphicsPath();
            // The figure is mapped to device pixels here and drawn with an identity transform, so
            // the one-pixel width is not scaled. The copy keeps dashes and caps while leaving the
            // table's pen unchanged.
            line.getShape().append(device.createTransformedShape(figure), false);
            Pen pixel = (Pen) pen.copy();
            pixel.setWidth(1);
            canvas.drawPath(pixel, line);
        }
        canvas.setPageUnit(unit);
        canvas.setPageScale(scale);
        canvas.restore(kept);
    }

    /** EMR_EXTTEXTOUTW: the text at its reference point (or the current position), aligned as the text alignment says. */
    private void text(int at)
    {
        // EMRTEXT: reference point at 36 and 40, character count at 44, and string offset from the
        // record start at 48. Characters are UTF-16LE.
        int count = data.getInt(at + 44);
        byte[] chars = new byte[count * 2];
        data.position(at + data.getInt(at + 48));
        data.get(chars);
        data.position(0);
        String text = new String(chars, StandardCharsets.UTF_16LE);
        TextFont logical = state.font == null ? new TextFont("Arial", 12, 0, 2) : state.font;
        AffineTransform device = device();
        boolean current = (state.textAlign & 1) != 0;
        Point2D origin = device.transform(new Point2D.Float(current ? state.x : number(at + 36), current ? state.y : number(at + 40)), null);
        // The font height is scaled by the device's vertical scale, taken as positive because
        // metric modes flip y. A zero scale counts as 1, and the result is at least 1.
        float size = (float) Math.max(1, logical.size() * Math.abs(device.getScaleY() != 0 ? device.getScaleY() : 1));
        TextFont font = new TextFont(logical.getName(), size, logical.getStyle(), 2);
        java.awt.Font awt = font.toAwtFont(96);
        java.awt.font.LineMetrics metrics = awt.getLineMetrics(text, new java.awt.font.FontRenderContext(null, true, true));
        float width = (float) awt.getStringBounds(text, new java.awt.font.FontRenderContext(null, true, true)).getWidth();
        // Text alignment bits: 1 means use the current position. Within mask 6, 6 centres and 2
        // right-aligns the text. Mask 24 equal to 24 is baseline, and 8 is bottom. Example: a text
        // 40 wide centred at x = 100 starts at 80.
        float x = (float) origin.getX() - ((state.textAlign & 6) == 6 ? width / 2 : (state.textAlign & 6) == 2 ? width : 0);
        float y = (float) origin.getY() - ((state.textAlign & 24) == 24 ? metrics.getAscent()
                : (state.textAlign & 8) == 8 ? metrics.getAscent() + metrics.getDescent() : 0);
        GraphicsState kept = canvas.save();
        // Position and size are already in device pixels, so the canvas transform is cleared.
        canvas.setTransform(new AffineMatrix());
        canvas.drawString(text, font, new SolidBrush(state.textColor), x, y, StringFormat.getGenericTypographic());
        canvas.restore(kept);
    }

    /** EMR_STRETCHDIBITS: the device-independent bitmap stretched over its destination. */
    private void bitmap(int at) throws IOException
    {
        // EMR_STRETCHDIBITS: the bitmap info and bits offsets and sizes at 48 to 63 count from the
        // record start. The destination position is at 24 and 28 and its size at 72 and 76; the
        // source rectangle is at 32 to 47.
        int offBmi = data.getInt(at + 48);
        int cbBmi = data.getInt(at + 52);
        int offBits = data.getInt(at + 56);
        int cbBits = data.getInt(at + 60);
        if (cbBmi <= 0 || cbBits <= 0)
        {
            return;
        }
        // A BMP file is the bitmap info and bits behind a 14-byte file header.
        ByteBuffer bmp = ByteBuffer.allocate(14 + cbBmi + cbBits).order(ByteOrder.LITTLE_ENDIAN);
        // BITMAPFILEHEADER: "BM", the file size, two reserved 16-bit words written as one 0, and
        // the offset to the bits. The bits follow the info directly, so that offset is 14 + cbBmi.
        bmp.put((byte) 'B').put((byte) 'M').putInt(bmp.capacity()).putInt(0).putInt(14 + cbBmi);
        bmp.put(data.array(), at + offBmi, cbBmi);
        bmp.put(data.array(), at + offBits, cbBits);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bmp.array()));
        // ImageIO.read returns null when no reader accepts the data, and the record is then
        // skipped.
        if (image == null)
        {
            return;
        }
        GraphicsState kept = canvas.save();
        // The destination rectangle is in logical units and is mapped by the same device transform
        // as the shapes.
        canvas.setTransform(new AffineMatrix(device()));
        canvas.drawImage(new PixelGrid(image), new RectangleF(number(at + 24), number(at + 28), number(at + 72), number(at + 76)),
                new RectangleF(number(at + 32), number(at + 36), number(at + 40), number(at + 44)), 2);
        canvas.restore(kept);
    }
}
