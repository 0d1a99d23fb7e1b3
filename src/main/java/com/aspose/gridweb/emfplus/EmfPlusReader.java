/*
 * Parses a block of metafile records and replays each one as calls on a Graphics2DCanvas.
 * readRecords reads a length-prefixed block, then reads each record's type and size, hands the
 * record to one private handler, and afterwards seeks to the record's declared end. Object records
 * (brushes, pens, paths, images, fonts, string formats, line caps) are decoded into values stored
 * by id in the object table held by the EmfRenderContext. Drawing records look those values up by
 * id when they run, so an object has to be defined by an earlier record. Transform, page and
 * save/restore records change canvas state that carries over to the records after them.
 */
package com.aspose.gridweb.emfplus;

import com.aspose.gridweb.Graphics2DCanvas;
import com.aspose.gridweb.CanvasGraphics;
import com.aspose.gridweb.Color;
import com.aspose.gridweb.FontFactory;
import com.aspose.gridweb.dotnet.system.drawing.imaging.ImageFormat;
import com.aspose.gridweb.ImageFormatDetector;
import com.aspose.gridweb.TextCodec;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.system.util.drawing.PixelGrid;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.Image;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.dotnet.system.drawing.Region;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.dotnet.system.drawing.drawing2d.AdjustableArrowCap;
import com.aspose.gridweb.dotnet.system.drawing.drawing2d.Blend;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ColorPalette;
import com.aspose.gridweb.emfplus.CustomLineCap;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ShapeFill;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.dotnet.system.drawing.imaging.ImageAttributes;
import com.aspose.gridweb.system.base.io.MemoryStream;
import com.aspose.gridweb.internal.common.DebugLog;

import java.util.HashMap;

/**
 * Every handler reads from the same stream in sequence, so the stream position is the state shared
 * between the dispatch loop and the handlers.
 */
public class EmfPlusReader
{
    /**
     * Supplies the object table, the header bounds and DPI used by clear, and the buffer that
     * collects an object split across records; all of these persist from one record to the next.
     */
    private EmfRenderContext context;
    private Graphics2DCanvas graphics;
    /**
     * Current source of bytes. readObject points it at a memory stream over a completed continued
     * object and puts the original back afterwards, so handlers read through getStream instead of
     * holding their own reference.
     */
    private EmfBinaryReader stream;
    /**
     * True only when the last record processed was the one handled by markGetDc, because
     * readRecords clears it before every dispatch.
     */
    private boolean dcRequested;
    /**
     * Set by markEndOfFile and not cleared in this class; readRecords keeps reading until its byte
     * limit either way.
     */
    private boolean endOfFile;
    
    /**
     * Both status flags start false. The stream passed in may be swapped for a while inside
     * readObject.
     */
    public EmfPlusReader(final EmfRenderContext context, final EmfBinaryReader stream, final Graphics2DCanvas graphics) {
        super();
        this.context = context;
        this.stream = stream;
        this.graphics = graphics;
        this.dcRequested = false;
        this.endOfFile = false;
    }
    
    /**
     * Returns the context's table. readObject stores entries under the low byte of the record
     * flags, 0 to 255, and a later object record with the same id replaces the earlier entry.
     */
    public HashMap getObjects() {
        return this.context.getObjects();
    }
    
    /**
     * Returns whichever reader is current, which is not the constructor's stream while a continued
     * object is being parsed.
     */
    public EmfBinaryReader getStream() {
        return this.stream;
    }
    
    public boolean isDcRequested() {
        return this.dcRequested;
    }
    
    public boolean isEndOfFile() {
        return this.endOfFile;
    }
    
    /**
     * Reads a 32-bit size and a second 32-bit value, then loops over records until the position
     * reaches the end of the block that the size describes.
     */
    public void readRecords() throws Exception {
        final long size = this.getStream().readUInt32();
        final int magic = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        // The mask treats the size as unsigned. Example: a size of 100 read at position P leaves
        // the position at P+8 and puts the limit at P+104, so the size counts the bytes that
        // follow the size field.
        final long stopAt = this.getStream().getBaseStream().getPosition() + (size & 0xFFFFFFFFL) - 4L;
        while (this.getStream().getBaseStream().getPosition() < stopAt) {
            // Start of the record's type field. The final seek is measured from here, so each
            // record ends at exactly pos plus its size no matter how many bytes its handler read.
            final long pos = this.getStream().getBaseStream().getPosition();
            final int recordType = this.getStream().readUInt16() & 0xFFFF;
            // The flags are skipped here and read again by the handler after the step back below.
            this.getStream().readUInt16();
            final long recordSize = this.getStream().readUInt32();
            // A zero size would leave the end position equal to pos and the loop would never
            // advance, so the reader jumps to the block limit and stops.
            if ((recordSize & 0xFFFFFFFFL) == 0L) {
                this.getStream().getBaseStream().setPosition(stopAt);
                break;
            }
            // step back to the flags so that each handler reads them itself
            this.getStream().getBaseStream().setPosition(this.getStream().getBaseStream().getPosition() - 6L);
            // Cleared for every record so that a request flagged by markGetDc does not carry over
            // into the next record.
            this.dcRequested = false;
            // Most handlers begin at the flags: they read the 16-bit flags, the 32-bit record size
            // and the 32-bit data size, then their own fields.
            switch (recordType) {
                case 16385:
                    this.readHeader();
                    break;
                case 16386:
                    this.markEndOfFile();
                    break;
                case 16387: {
                    // Record types sent to reportUnsupported are consumed only by the seek after
                    // the switch.
                    reportUnsupported(StringHelper.valueOf(recordType));
                    break;
                }
                case 16388:
                    this.markGetDc();
                    break;
                case 16389:
                case 16390:
                case 16391:
                case 16439: {
                    reportUnsupported(StringHelper.valueOf(recordType));
                    break;
                }
                case 16392:
                    this.readObject();
                    break;
                case 16393:
                    this.clear();
                    break;
                case 16394:
                    this.fillRectangles();
                    break;
                case 16395:
                    this.drawRectangles();
                    break;
                case 16396:
                    this.fillPolygon();
                    break;
                case 16397:
                    this.drawLines();
                    break;
                case 16398:
                    this.fillEllipse();
                    break;
                case 16399:
                    this.drawEllipse();
                    break;
                case 16400:
                    this.fillPie();
                    break;
                case 16401:
                    this.drawPie();
                    break;
                case 16402:
                    this.drawArc();
                    break;
                case 16403:
                    this.fillRegion();
                    break;
                case 16404:
                    this.fillPath();
                    break;
                case 16405:
                    this.drawPath();
                    break;
                case 16406:
                    this.fillClosedCurve();
                    break;
                case 16407:
                    this.drawClosedCurve();
                    break;
                case 16408:
                    this.drawCurve();
                    break;
                case 16409:
                    this.drawBeziers();
                    break;
                case 16410:
                    this.drawImage();
                    break;
                case 16411:
                    this.drawImagePoints();
                    break;
                case 16412:
                    this.drawString();
                    break;
                // Types 16413 to 16420 fall through to a bare break; the seek after the switch
                // steps over their payload.
                case 16413:
                case 16414:
                case 16415:
                case 16416:
                case 16417:
                case 16418:
                case 16419:
                case 16420:
                    break;
                case 16421:
                    this.save();
                    break;
                case 16422:
                    this.restore();
                    break;
                case 16423:
                    reportUnsupported(StringHelper.valueOf(recordType));
                    break;
                case 16424:
                    reportUnsupported(StringHelper.valueOf(recordType));
                    break;
                case 16425:
                    reportUnsupported(StringHelper.valueOf(recordType));
                    break;
                case 16426:
                    this.setWorldTransform();
                    break;
                case 16427:
                    this.resetWorldTransform();
                    break;
                case 16428:
                    this.multiplyWorldTransform();
                    break;
                case 16429:
                    this.translateWorldTransform();
                    break;
                case 16430:
                    this.scaleWorldTransform();
                    break;
                case 16431:
                    this.rotateWorldTransform();
                    break;
                case 16432:
                    this.setPageTransform();
                    break;
                case 16433:
                    this.resetClip();
                    break;
                case 16434:
                    this.setClipRect();
                    break;
                case 16435:
                    this.setClipPath();
                    break;
                case 16436:
                    this.setClipRegion();
                    break;
                case 16437:
                    this.offsetClip();
                    break;
                case 16438:
                    this.drawDriverString();
                    break;
                case 16440:
                    this.readSerializableObject();
                    break;
                case 16441:
                case 16442: {
                    reportUnsupported(StringHelper.valueOf(recordType));
                    break;
                }
                default: {
                    reportUnsupported(StringHelper.valueOf(recordType));
                    break;
                }
            }
            // Moves to the next record using the declared size. This keeps the loop aligned even
            // when a handler reads fewer or more bytes than the record holds.
            this.getStream().getBaseStream().setPosition(pos + (recordSize & 0xFFFFFFFFL));
        }
    }
    
    /**
     * Decodes a brush object. size is the object's data size; after the 4-byte skip and the type
     * field it is reduced by 8, so the texture reader only sees the bytes that remain. An unknown
     * type returns null, and readObject stores that null under the id.
     */
    private Brush readBrush(int size) throws Exception {
        this.getStream().readBytes(4);
        final int brushType = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        size -= 8;
        Brush brush = null;
        switch (brushType) {
            case 0: {
                final Color color = this.getStream().readColor();
                brush = new SolidBrush(color);
                break;
            }
            case 1: {
                final int hatchStyle = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
                final Color foreColor = this.getStream().readColor();
                final Color backColor = this.getStream().readColor();
                // Type 1 carries a style number plus foreground and background colors, which are
                // passed unchanged to BlendFill.
                brush = new BlendFill(hatchStyle, foreColor, backColor);
                break;
            }
            case 2: {
                brush = this.readTextureBrush(size);
                break;
            }
            case 3: {
                brush = this.readPathGradientBrush();
                break;
            }
            case 4: {
                brush = this.readLinearGradientBrush();
                break;
            }
            default:
                break;
        }
        return brush;
    }
    
    /**
     * Reads a 4-byte skip and a cap type. Type 1 selects the arrow layout; any other value selects
     * the path-based layout.
     */
    private CustomLineCap readCustomLineCap() throws Exception {
        this.getStream().readBytes(4);
        final int capType = this.getStream().readInt32();
        CustomLineCap result;
        if (capType == 1) {
            result = this.readAdjustableArrowCap();
        }
        else {
            result = this.readCustomLineCapData();
        }
        return result;
    }
    
    /**
     * Decodes a font object in this order: em size as a float, unit, style, one skipped 32-bit
     * field, then the family name length in 16-bit characters.
     */
    private TextFont readFont() throws Exception {
        this.getStream().readBytes(4);
        final float size = this.getStream().readSingle();
        final int unit = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final int style = this.getStream().readInt32();
        this.getStream().readUInt32();
        final long length = this.getStream().readUInt32();
        // The name takes two bytes per character. A length of 5 reads 10 bytes, which are then
        // decoded through TextCodec.unicode.
        final String family = TextCodec.unicode().decode(this.getStream().readBytes((int)(2L * (length & 0xFFFFFFFFL))));
        // TextFont takes style before unit, the reverse of their order in the stream.
        return new TextFont(family, size, style, unit);
    }
    
    /**
     * Returns undecoded bytes, not an Image; drawImage and drawImagePoints later cast the table
     * entry back to byte[]. Type 2 goes to readMetafile, type 1 to readBitmap, and any other type
     * yields null.
     */
    private byte[] readImage(int size) throws Exception {
        this.getStream().readBytes(4);
        final int imageType = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        size -= 8;
        byte[] result = null;
        if (imageType == 2) {
            result = this.readMetafile(size);
        }
        else if (imageType == 1) {
            result = this.readBitmap(size);
        }
        return result;
    }
    
    /**
     * Consumes the fixed fields of an image attributes object and returns null, so the table entry
     * for this id becomes null.
     */
    private ImageAttributes readImageAttributes() throws Exception {
        this.getStream().readBytes(4);
        this.getStream().readBytes(4);
        final int wrapMode = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        this.getStream().readColor();
        this.getStream().readInt32();
        this.getStream().readBytes(4);
        return null;
    }
    
    /**
     * Decodes a path object: point count, 16-bit path flags and a 16-bit skip, then all points,
     * then one type per point. Flag bit 0x800 marks relative points and bit 0x4000 compressed
     * ones; both are passed to readPoints.
     */
    private GraphicsPath readPath() throws Exception {
        this.getStream().readBytes(4);
        final int count = this.getStream().readInt32();
        final int flags = this.getStream().readUInt16() & 0xFFFF;
        this.getStream().readInt16();
        final boolean relative = ((flags & 0xFFFF) & 0x800) >> 11 > 0;
        final PointF[] points = this.getStream().readPoints(relative, ((flags & 0xFFFF) & 0x4000) >> 14 > 0, count);
        // Types are read after all the points, matching their order in the stream. The array
        // length equals count, so GraphicsPath receives parallel arrays.
        final byte[] typeArray = new byte[count];
        for (int i = 0; i < count; ++i) {
            // Relative paths use readRlePointType, which advances two bytes per point instead of
            // one.
            if (relative) {
                typeArray[i] = (byte)this.readRlePointType();
            }
            else {
                typeArray[i] = (byte)this.readPointType();
            }
        }
        return new GraphicsPath(points, typeArray);
    }
    
    /**
     * Decodes a pen object. pos marks the start of the object so the brush at the end can be given
     * only the bytes still left in size. Optional fields follow penData in fixed bit order from
     * 0x1 to 0x1000, and each is read only when its bit is set, so the tests have to stay in this
     * order to keep the stream aligned.
     */
    private Pen readPen(final int size) throws Exception {
        final long pos = this.getStream().getBaseStream().getPosition();
        this.getStream().readBytes(4);
        this.getStream().readBytes(4);
        final int penData = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final int penUnit = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final float penWidth = this.getStream().readSingle();
        AffineMatrix transform = null;
        if ((penData & 0x1) == 0x1) {
            transform = this.getStream().readMatrix();
        }
        int startCap = 0;
        if ((penData & 0x2) == 0x2) {
            startCap = this.getStream().readInt32();
        }
        int endCap = 0;
        if ((penData & 0x4) == 0x4) {
            endCap = this.getStream().readInt32();
        }
        int lineJoin = 0;
        if ((penData & 0x8) == 0x8) {
            lineJoin = this.getStream().readInt32();
        }
        // -1 stands for an unset miter limit. The setter runs only when bit 0x10 is set, so this
        // value never reaches the pen.
        float miterLimit = -1.0f;
        if ((penData & 0x10) == 0x10) {
            miterLimit = this.getStream().readSingle();
        }
        int dashStyle = 0;
        if ((penData & 0x20) == 0x20) {
            dashStyle = this.getStream().readInt32();
        }
        int dashCap = 0;
        if ((penData & 0x40) == 0x40) {
            dashCap = this.getStream().readInt32();
        }
        float dashOffset = 0.0f;
        if ((penData & 0x80) == 0x80) {
            dashOffset = this.getStream().readSingle();
        }
        float[] dashPattern = null;
        if ((penData & 0x100) == 0x100) {
            // The dash pattern and the compound array each consist of a 32-bit count followed by
            // that many floats.
            final int dashCount = this.getStream().readInt32();
            dashPattern = new float[dashCount];
            for (int i = 0; i < dashCount; ++i) {
                dashPattern[i] = this.getStream().readSingle();
            }
        }
        // pen alignment is read and ignored
        if ((penData & 0x200) == 0x200) {
            this.getStream().readInt32();
        }
        float[] compoundArray = null;
        if ((penData & 0x400) == 0x400) {
            final int count = this.getStream().readInt32();
            compoundArray = new float[count];
            for (int j = 0; j < count; ++j) {
                compoundArray[j] = this.getStream().readSingle();
            }
        }
        CustomLineCap customStartCap = null;
        if ((penData & 0x800) == 0x800) {
            this.getStream().readInt32();
            customStartCap = this.readCustomLineCap();
        }
        CustomLineCap customEndCap = null;
        if ((penData & 0x1000) == 0x1000) {
            this.getStream().readInt32();
            customEndCap = this.readCustomLineCap();
        }
        // The brush gets the object size minus the bytes consumed since pos. Example: with only
        // bit 0x10 set, 24 bytes come before the brush (two skips, penData, unit, width, miter),
        // so a 60-byte pen object leaves 36 for readBrush.
        final Brush brush = this.readBrush(size - (int)(this.getStream().getBaseStream().getPosition() - pos));
        // Setters run only for the flags that are present, so absent fields keep whatever Pen's
        // constructor set.
        final Pen pen = new Pen(brush, penWidth);
        if ((penData & 0x1) == 0x1) {
            pen.setTransform(transform);
        }
        if ((penData & 0x2) == 0x2) {
            pen.setStartCap(startCap);
        }
        if ((penData & 0x4) == 0x4) {
            pen.setEndCap(endCap);
        }
        if ((penData & 0x8) == 0x8) {
            pen.setLineJoin(lineJoin);
        }
        if ((penData & 0x10) == 0x10) {
            pen.setMiterLimit(miterLimit);
        }
        if ((penData & 0x20) == 0x20) {
            pen.setDashStyle(dashStyle);
        }
        if ((penData & 0x40) == 0x40) {
            pen.setDashCap(dashCap);
        }
        if ((penData & 0x80) == 0x80) {
            pen.setDashOffset(dashOffset);
        }
        if ((penData & 0x100) == 0x100) {
            pen.setDashPattern(dashPattern);
        }
        if ((penData & 0x400) == 0x400) {
            pen.setCompoundArray(compoundArray);
        }
        if ((penData & 0x800) == 0x800) {
            pen.setCustomStartCap(customStartCap);
        }
        if ((penData & 0x1000) == 0x1000) {
            pen.setCustomEndCap(customEndCap);
        }
        return pen;
    }
    
    private Region readRegion() throws Exception {
        this.getStream().readBytes(4);
        final int regionNodeCount = this.getStream().readInt32();
        reportUnsupported("EmfPlusRegionObject");
        return null;
    }
    
    /**
     * Decodes a string format: a 4-byte skip, format flags, another 4-byte skip, then horizontal
     * and line alignment. Any fields after these stay unread and are passed over by the record
     * seek in readRecords.
     */
    private StringFormat readStringFormat() throws Exception {
        this.getStream().readBytes(4);
        final int formatFlags = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        this.getStream().readBytes(4);
        final int alignment = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final int lineAlignment = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final StringFormat stringFormat = new StringFormat(formatFlags);
        stringFormat.setAlignment(alignment);
        stringFormat.setLineAlignment(lineAlignment);
        return stringFormat;
    }
    
    /**
     * Reads the bitmap header (width, height, stride, pixel format, data type) and subtracts its
     * 20 bytes from size. Data type 0 goes to readBitmapPixels for conversion to PNG, type 1
     * returns the remaining size bytes unchanged, and any other type returns null.
     */
    private byte[] readBitmap(int size) throws Exception {
        final int width = this.getStream().readInt32();
        final int height = this.getStream().readInt32();
        final int stride = this.getStream().readInt32();
        final int pixelFormat = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final int type = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        size -= 20;
        byte[] data = null;
        if (type == 0) {
            reportUnsupported("EmfPlusBitmapData");
            data = this.readBitmapPixels(width, height, stride, pixelFormat);
        }
        else if (type == 1) {
            data = this.getStream().readBytes(size);
        }
        return data;
    }
    
    /**
     * Converts uncompressed pixel rows to PNG bytes. When bit 0x10000 of pixelFormat is set, a
     * palette (flags, count, colors) comes before the pixels and is consumed so the row reads
     * start at the pixel data.
     */
    private byte[] readBitmapPixels(final int width, final int height, final int stride, final int pixelFormat) throws Exception {
        if ((pixelFormat & 0x10000) > 0) {
            final int paletteFlags = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
            final int count = this.getStream().readInt32();
            final Color[] colors = new Color[count];
            for (int i = 0; i < count; ++i) {
                colors[i] = this.getStream().readColor();
            }
        }
        // Bits 8 to 15 of pixelFormat give the bits per pixel. Example: 24 bits and width 10 give
        // 30 bytes per row; with a stride of 32 the padding is 2 bytes.
        final int bytesPerRow = ((pixelFormat & 0xFF00) >> 8) * width / 8;
        final int padding = stride - bytesPerRow;
        // rowBytes holds the rows packed together without padding, so each pixel loop can walk it
        // with one running index.
        final byte[] rowBytes = new byte[height * bytesPerRow];
        // rows are stored bottom-up
        for (int row = height - 1; row >= 0; --row) {
            this.getStream().read(rowBytes, row * bytesPerRow, bytesPerRow);
            // Skips the row padding so the next read starts at the following stored row.
            this.getStream().getBaseStream().seek(padding, 1);
        }
        // The grid always uses the format value of the last case below, whichever branch fills it.
        final PixelGrid bitmap = new PixelGrid(width, height, 2498570);
        try {
            int index = 0;
            switch (pixelFormat) {
                // Three bytes per pixel in blue, green, red order. The third byte is passed as the
                // first fromArgb argument.
                case 137224: {
                    for (int row = 0; row < height; ++row) {
                        for (int col = 0; col < width; ++col) {
                            final int b = rowBytes[index++] & 0xFF & 0xFF;
                            final int g = rowBytes[index++] & 0xFF & 0xFF;
                            bitmap.setPixel(col, row, Color.fromArgb(rowBytes[index++] & 0xFF & 0xFF, g, b));
                        }
                    }
                    break;
                }
                // Four bytes per pixel: blue, green, red, then a fourth byte that is stepped over.
                case 139273: {
                    for (int row = 0; row < height; ++row) {
                        for (int col = 0; col < width; ++col) {
                            final int b = rowBytes[index++] & 0xFF & 0xFF;
                            final int g = rowBytes[index++] & 0xFF & 0xFF;
                            final int r = rowBytes[index++] & 0xFF & 0xFF;
                            ++index;
                            bitmap.setPixel(col, row, Color.fromArgb(r, g, b));
                        }
                    }
                    break;
                }
                // Four bytes per pixel. The fourth byte is passed as the first fromArgb argument,
                // ahead of red, green and blue.
                case 2498570: {
                    for (int row = 0; row < height; ++row) {
                        for (int col = 0; col < width; ++col) {
                            final int b = rowBytes[index++] & 0xFF & 0xFF;
                            final int g = rowBytes[index++] & 0xFF & 0xFF;
                            final int r = rowBytes[index++] & 0xFF & 0xFF;
                            bitmap.setPixel(col, row, Color.fromArgb(rowBytes[index++] & 0xFF & 0xFF, r, g, b));
                        }
                    }
                    break;
                }
                default: {
                    reportUnsupported("EmfPlusBitmapData: " + pixelFormat);
                    break;
                }
            }
            // These PNG bytes are what readImage returns, so raw bitmaps and embedded image data
            // both reach the draw handlers as byte arrays.
            final MemoryStream imageStream = new MemoryStream();
            bitmap.save(imageStream, ImageFormat.getPng());
            return imageStream.toArray();
        }
        finally {
            // Runs even if setting pixels or saving throws, so the grid is disposed on every path.
            if (bitmap != null) {
                bitmap.dispose();
            }
        }
    }
    
    /**
     * Reads a count, then that many positions, then that many colors, grouped rather than
     * interleaved.
     */
    private ColorPalette readBlendColors() throws Exception {
        final int count = this.getStream().readInt32();
        final float[] positions = this.getStream().readFloats(count);
        final Color[] colors = new Color[count];
        for (int i = 0; i < count; ++i) {
            colors[i] = this.getStream().readColor();
        }
        final ColorPalette blend = new ColorPalette();
        blend.setPositions(positions);
        blend.setColors(colors);
        return blend;
    }
    
    /**
     * Same layout as readBlendColors, with factors in place of colors; some callers read it only
     * to move the stream past it.
     */
    private Blend readBlendFactors() throws Exception {
        final int count = this.getStream().readInt32();
        final float[] positions = this.getStream().readFloats(count);
        final float[] factors = this.getStream().readFloats(count);
        final Blend blend = new Blend();
        blend.setPositions(positions);
        blend.setFactors(factors);
        return blend;
    }
    
    /**
     * A 32-bit size comes before the path. After readPath the position is set to the end of that
     * size, so later brush fields stay aligned even if readPath stops short of it.
     */
    private GraphicsPath readBoundaryPath() throws Exception {
        final int pathSize = this.getStream().readInt32();
        final long pos = this.getStream().getBaseStream().getPosition();
        final GraphicsPath path = this.readPath();
        this.getStream().getBaseStream().setPosition(pos + pathSize);
        return path;
    }
    
    /**
     * Reads a count and that many absolute, uncompressed points, and closes them into a single
     * polygon figure.
     */
    private GraphicsPath readBoundaryPoints() throws Exception {
        final int count = this.getStream().readInt32();
        final PointF[] points = this.getStream().readPoints(false, false, count);
        final GraphicsPath path = new GraphicsPath();
        path.addLines(points);
        path.closeFigure();
        return path;
    }
    
    /**
     * Reads width, height, middle inset, a filled flag (any nonzero int counts as true), stroke
     * start and end caps and the join, then consumes two floats and two 8-byte blocks.
     */
    private AdjustableArrowCap readAdjustableArrowCap() throws Exception {
        final float width = this.getStream().readSingle();
        final float height = this.getStream().readSingle();
        final float middleInset = this.getStream().readSingle();
        final boolean filled = this.getStream().readInt32() != 0;
        final int startCap = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final int endCap = this.getStream().readInt32();
        final int lineJoin = this.getStream().readInt32();
        this.getStream().readSingle();
        this.getStream().readSingle();
        this.getStream().readBytes(8);
        this.getStream().readBytes(8);
        final AdjustableArrowCap cap = new AdjustableArrowCap(width, height);
        cap.setFilled(filled);
        cap.setMiddleInset(middleInset);
        cap.setStrokeCaps(startCap, endCap);
        cap.setStrokeJoin(lineJoin);
        return cap;
    }
    
    /**
     * Path-based cap: capData bit 0x1 adds a fill path and bit 0x2 a line path. Each is prefixed
     * by its byte size and followed by a seek to that size, as in readBoundaryPath. A path that is
     * not present stays null when passed to the CustomLineCap constructor.
     */
    private CustomLineCap readCustomLineCapData() throws Exception {
        final int capData = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final int baseCap = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        this.getStream().readSingle();
        final int startCap = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final int endCap = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final int lineJoin = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        this.getStream().readSingle();
        this.getStream().readSingle();
        this.getStream().readBytes(8);
        this.getStream().readBytes(8);
        GraphicsPath fillPath = null;
        if ((capData & 0x1) == 0x1) {
            final int pathSize = this.getStream().readInt32();
            final long pos = this.getStream().getBaseStream().getPosition();
            fillPath = this.readPath();
            this.getStream().getBaseStream().setPosition(pos + pathSize);
        }
        GraphicsPath linePath = null;
        if ((capData & 0x2) == 0x2) {
            final int pathSize = this.getStream().readInt32();
            final long pos = this.getStream().getBaseStream().getPosition();
            linePath = this.readPath();
            this.getStream().getBaseStream().setPosition(pos + pathSize);
        }
        final CustomLineCap cap = new CustomLineCap(fillPath, linePath, baseCap);
        cap.setStrokeCaps(startCap, endCap);
        cap.setStrokeJoin(lineJoin);
        return cap;
    }
    
    /**
     * Skips one 32-bit field, then reads the horizontal and vertical scale as a point.
     */
    private PointF readFocusScales() throws Exception {
        this.getStream().readInt32();
        final float x = this.getStream().readSingle();
        final float y = this.getStream().readSingle();
        return new PointF(x, y);
    }
    
    /**
     * Decodes a linear gradient: flags, wrap mode, bounding rectangle, start and end colors and
     * two 4-byte skips. Optional blocks follow, selected by brushData bits 0x2 (transform), 0x4
     * (blend colors), and 0x8 and 0x10 (blend factors); each is read only when its bit is set,
     * which keeps later fields aligned.
     */
    private ShapeFill readLinearGradientBrush() throws Exception {
        final int brushData = this.getStream().readInt32();
        final int wrapMode = this.getStream().readInt32();
        final RectangleF rect = this.getStream().readRectF();
        final Color startColor = this.getStream().readColor();
        final Color endColor = this.getStream().readColor();
        this.getStream().readBytes(4);
        this.getStream().readBytes(4);
        AffineMatrix transform = null;
        if ((brushData & 0x2) > 0) {
            transform = this.getStream().readMatrix();
        }
        ColorPalette blendColors = null;
        if ((brushData & 0x4) == 0x4) {
            blendColors = this.readBlendColors();
        }
        if ((brushData & 0x8) == 0x8) {
            this.readBlendFactors();
        }
        if ((brushData & 0x10) == 0x10) {
            this.readBlendFactors();
        }
        // The gradient runs from the rectangle's top-left to its bottom-right. A rectangle at (10,
        // 20) of size 100 by 50 gives the points (10, 20) and (110, 70).
        final ShapeFill brush = new ShapeFill(new PointF(rect.getX(), rect.getY()), new PointF(rect.getRight(), rect.getBottom()), startColor, endColor);
        brush.setWrapMode(wrapMode);
        if (transform != null) {
            brush.setTransform(transform);
        }
        // When no blend colors are stored, a two-stop palette is built with the start color at 0
        // and the end color at 1, so setInterpolationColors always receives a palette.
        if (blendColors == null) {
            blendColors = new ColorPalette();
            blendColors.setColors(new Color[] { startColor, endColor });
            blendColors.setPositions(new float[] { 0.0f, 1.0f });
        }
        brush.setInterpolationColors(blendColors);
        return brush;
    }
    
    /**
     * Skips the metafile type and data size fields and takes the rest of the object as raw bytes.
     */
    private byte[] readMetafile(int size) throws Exception {
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        size -= 8;
        byte[] bytes = this.getStream().readBytes(size);
        // placeable WMF header: drop the two zero bytes at offset 22
        if ((bytes[0] & 0xFF) == 0xD7 && (bytes[1] & 0xFF) == 0xCD && (bytes[2] & 0xFF) == 0xC6 && (bytes[3] & 0xFF) == 0x9A && bytes[22] == 0 && bytes[23] == 0) {
            // The copy keeps bytes 0 to 21 and appends everything from offset 24 on, so a 100-byte
            // input becomes 98 bytes.
            final MemoryStream output = new MemoryStream();
            output.write(bytes, 0, 22);
            output.write(bytes, 24, bytes.length - 22 - 2);
            output.flush();
            bytes = output.toArray();
        }
        return bytes;
    }
    
    /**
     * Decodes a path gradient: flags, one skipped int, center color, a skipped center point and
     * the surround colors. Next comes a boundary that is either a size-prefixed path (bit 0x1) or
     * a list of points. Optional transform (0x2), blend colors (0x4), blend factors (0x8) and
     * focus scales (0x40) follow in that order, each read only when its bit is set.
     */
    private TextureFill readPathGradientBrush() throws Exception {
        final int brushData = this.getStream().readInt32();
        this.getStream().readInt32();
        final Color centerColor = this.getStream().readColor();
        this.getStream().readPointF();
        final int surroundColorCount = this.getStream().readInt32();
        final Color[] colors = new Color[surroundColorCount];
        for (int i = 0; i < surroundColorCount; ++i) {
            colors[i] = this.getStream().readColor();
        }
        GraphicsPath boundary;
        if ((brushData & 0x1) == 0x1) {
            boundary = this.readBoundaryPath();
        }
        else {
            boundary = this.readBoundaryPoints();
        }
        if ((brushData & 0x2) == 0x2) {
            this.getStream().readMatrix();
        }
        ColorPalette blendColors = null;
        if ((brushData & 0x4) == 0x4) {
            blendColors = this.readBlendColors();
        }
        if ((brushData & 0x8) == 0x8) {
            this.readBlendFactors();
        }
        if ((brushData & 0x40) == 0x40) {
            this.readFocusScales();
        }
        // TextureFill is built from the boundary with the constant 3. Center and surround colors
        // are set afterwards, and interpolation colors only when they are present.
        final TextureFill brush = new TextureFill(boundary, 3);
        brush.setCenterColor(centerColor);
        brush.setSurroundColors(colors);
        if (blendColors != null) {
            brush.setInterpolationColors(blendColors);
        }
        return brush;
    }
    
    /**
     * Maps one type byte. The low nibble keeps the values 0, 1 and 3 and turns any other value
     * into 0. Bit 0x80 of the byte is carried over and the other high-nibble bits are dropped.
     * Example: 0x83 gives 0x83, 0x21 gives 1, 0x05 gives 0.
     */
    private int readPointType() throws Exception {
        final byte rawType = this.getStream().readByte();
        final int pointFlags = ((rawType & 0xFF) & 0xF0) >> 4;
        final int type = (rawType & 0xFF) & 0xF;
        int result;
        if (type == 0) {
            result = 0;
        }
        else if (type == 1) {
            result = 1;
        }
        else if (type == 3) {
            result = 3;
        }
        else {
            result = 0;
        }
        if ((pointFlags & 0x8) == 0x8) {
            result |= 0x80;
        }
        return result;
    }
    
    /**
     * Consumes one byte itself and then lets readPointType read the next one, so each point
     * advances the stream by two bytes.
     */
    private int readRlePointType() throws Exception {
        reportUnsupported("EmfPlusPathPointTypeRLE");
        final byte rawType = this.getStream().readByte();
        final boolean bezier = (((rawType & 0xFF) & 0x80) >> 7) > 0;
        final int runCount = (rawType & 0xFF) & 0x3F;
        return this.readPointType();
    }
    
    /**
     * Decodes a texture brush. size arrives already reduced by readBrush; the flags and wrap mode
     * take 8 more, and a transform takes another 24 when bit 0x2 is set. Example: 60 bytes become
     * 52 in readBrush, 44 here, and 20 with a transform.
     */
    private ImageFill readTextureBrush(int size) throws Exception {
        final int brushData = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final int wrapMode = this.getStream().readInt32();
        size -= 8;
        AffineMatrix transform = null;
        if ((brushData & 0x2) == 0x2) {
            transform = this.getStream().readMatrix();
            size -= 24;
        }
        Image image = null;
        // An image is decoded only when more than 16 bytes remain; otherwise ImageFill receives a
        // null image.
        if (size > 16) {
            final byte[] bytes = this.readImage(size);
            image = Image.fromStream(new MemoryStream(bytes));
        }
        final ImageFill brush = new ImageFill(image, wrapMode);
        if (transform != null) {
            brush.setTransform(transform);
        }
        return brush;
    }
    
    private void offsetClip() throws Exception {
        this.getStream().readUInt16();
        this.getStream().readInt32();
        this.getStream().readInt32();
        this.getStream().readSingle();
        this.getStream().readSingle();
        reportUnsupported("EmfPlusOffsetClip");
    }
    
    /**
     * Consumes the flags and both sizes, then installs a newly constructed Region as the clip with
     * mode 0.
     */
    private void resetClip() throws Exception {
        this.getStream().readUInt16();
        this.getStream().readInt32();
        this.getStream().readInt32();
        ((CanvasGraphics) this.graphics).setClip(new Region(), 0);
    }
    
    private void setClipPath() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        // Bits 8 to 11 of the flags hold the combine mode and the low byte holds the object id, so
        // flags 0x0203 give mode 2 and id 3.
        final int combineMode = ((info & 0xFFFF) & 0xF00) >> 8;
        final int pathId = (info & 0xFFFF) & 0xFF;
        this.getStream().readInt32();
        this.getStream().readInt32();
        final GraphicsPath path = (GraphicsPath) this.getObjects().get(pathId);
    }
    
    private void setClipRect() throws Exception {
        final int combineMode = (this.getStream().readUInt16() & 0xFFFF & 0xFFFF & 0xF00) >> 8;
        this.getStream().readInt32();
        this.getStream().readInt32();
        this.getStream().readRectF();
    }
    
    private void setClipRegion() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final int combineMode = ((info & 0xFFFF) & 0xF00) >> 8;
        final int regionId = (info & 0xFFFF) & 0xFF;
        this.getStream().readInt32();
        this.getStream().readInt32();
        Region region = (Region) this.getObjects().get(regionId);
        if (region == null) {
            region = new Region();
        }
    }
    
    /**
     * Advances twelve bytes from the flags; the record seek in readRecords realigns the stream
     * afterwards.
     */
    private void markEndOfFile() throws Exception {
        this.getStream().readBytes(12);
        this.endOfFile = true;
    }
    
    /**
     * Consumes the header fields that follow the flags; none of them is kept in this class.
     */
    private void readHeader() throws Exception {
        final boolean dualMode = (this.getStream().readUInt16() & 0xFFFF & 0x1) == 0x1;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        this.getStream().readInt32();
        this.getStream().readInt32();
    }
    
    /**
     * Advances twelve bytes like markEndOfFile and sets the flag that readRecords clears before
     * the next record.
     */
    private void markGetDc() throws Exception {
        this.getStream().readBytes(12);
        this.dcRequested = true;
    }
    
    /**
     * Fills the whole header bounds with the record's color, after the flags and both sizes.
     */
    private void clear() throws Exception {
        this.getStream().readUInt16();
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        final Color backColor = this.getStream().readColor();
        try {
            // Example: an x of 96 at 96 DPI becomes 72.
            final RectangleF bounds = this.context.getHeader().getBounds();
            // device units converted to points
            final RectangleF pointBounds = new RectangleF(bounds.getX() * 72.0f / this.context.getHeader().getDpiX(), bounds.getY() * 72.0f / this.context.getHeader().getDpiY(), bounds.getWidth() * 72.0f / this.context.getHeader().getDpiX(), bounds.getHeight() * 72.0f / this.context.getHeader().getDpiY());
            final SolidBrush brush = new SolidBrush(backColor);
            ((CanvasGraphics) this.graphics).fillRectangle(brush, pointBounds);
        }
        catch (Exception ex) {
            DebugLog.report(ex);
        }
    }
    
    /**
     * Flag bit 0x4000 selects the compressed rectangle form, and the low byte names the pen in the
     * object table. The start and sweep angles come before the rectangle.
     */
    private void drawArc() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final int penId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        final float startAngle = this.getStream().readSingle();
        final float sweepAngle = this.getStream().readSingle();
        final RectangleF rect = this.getStream().readRect(compressed);
        // An id with no entry yields null from the table; the cast accepts null and it is passed
        // to drawArc as is.
        final Pen pen = (Pen) this.getObjects().get(penId);
        ((CanvasGraphics) this.graphics).drawArc(pen, rect, startAngle, sweepAngle);
    }
    
    private void drawBeziers() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final boolean relative = ((info & 0xFFFF) & 0x800) >> 11 > 0;
        final int penId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        final long count = this.getStream().readUInt32();
        this.getStream().readPoints(relative, compressed, (int)(count & 0xFFFFFFFFL));
        final Pen pen = (Pen) this.getObjects().get(penId);
        reportUnsupported("EmfPlusDrawBeziers");
    }
    
    private void drawClosedCurve() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final boolean relative = ((info & 0xFFFF) & 0x800) >> 11 > 0;
        final int penId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        this.getStream().readSingle();
        final long count = this.getStream().readUInt32();
        this.getStream().readPoints(relative, compressed, (int)(count & 0xFFFFFFFFL));
        final Pen pen = (Pen) this.getObjects().get(penId);
        reportUnsupported("EmfPlusDrawClosedCurve");
    }
    
    /**
     * Reads the tension, a starting offset, a segment count and a point count; the points are read
     * as absolute, and all four values are passed to drawCurve.
     */
    private void drawCurve() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final int penId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        final float tension = this.getStream().readSingle();
        final long offset = this.getStream().readUInt32();
        final long segmentCount = this.getStream().readUInt32();
        final long count = this.getStream().readUInt32();
        final PointF[] points = this.getStream().readPoints(false, compressed, (int)(count & 0xFFFFFFFFL));
        final Pen pen = (Pen) this.getObjects().get(penId);
        ((CanvasGraphics) this.graphics).drawCurve(pen, points, (int)(offset & 0xFFFFFFFFL), (int)(segmentCount & 0xFFFFFFFFL), tension);
    }
    
    /**
     * Draws positioned glyphs. Flag bit 15 chooses an inline color over a brush id, and the low
     * byte names the font. When options bit 0x1 is set, the codes are read as two-byte characters.
     */
    private void drawDriverString() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean solidColor = (info & 0xFFFF) >> 15 > 0;
        final TextFont font = (TextFont) this.getObjects().get((info & 0xFFFF) & 0xFF);
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        Brush brush;
        if (solidColor) {
            brush = new SolidBrush(this.getStream().readColor());
        }
        else {
            final int brushId = this.getStream().readInt32();
            brush = (Brush) this.getObjects().get(brushId);
        }
        // After options come the matrix-present int and the glyph count; the codes, the positions
        // and then the optional matrix follow in that order.
        final int options = (int)(this.getStream().readUInt32() & 0xFFFFFFFFL);
        final int matrixPresent = this.getStream().readInt32();
        final int glyphCount = this.getStream().readInt32();
        String text;
        if ((options & 0x1) == 0x1) {
            final byte[] bytes = this.getStream().readBytes(glyphCount * 2);
            text = TextCodec.unicode().decode(bytes);
        }
        else {
            // glyph indices are mapped back to characters through the font
            final FontData fontData = FontFactory.getInstance().getFont(font.getFamilyName(), font.getStyle(), false);
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < glyphCount; ++i) {
                final short glyph = this.getStream().readInt16();
                builder.append((char)fontData.getGlyphMap().get(glyph).getCharCode());
            }
            text = StringHelper.toString(builder);
        }
        // One position per glyph, read as absolute and uncompressed.
        final PointF[] positions = this.getStream().readPoints(false, false, glyphCount);
        AffineMatrix transform = null;
        if (matrixPresent == 1) {
            transform = this.getStream().readMatrix();
        }
        GraphicsState state = null;
        // The canvas state is saved before the transform and restored after drawing, but only when
        // a matrix is present and is not the identity, so the transform does not affect later
        // records.
        if (transform != null && !transform.isIdentity()) {
            state = this.graphics.save();
            ((CanvasGraphics) this.graphics).applyTransform(transform);
        }
        // With options bit 0x4 the whole string is drawn at the first position; otherwise each of
        // the glyphCount characters is drawn at its own position.
        if ((options & 0x4) == 0x4) {
            this.graphics.drawStringAt(text, font, brush, positions[0], false);
        }
        else {
            for (int i = 0; i < glyphCount; ++i) {
                final String glyphText = Character.toString(text.charAt(i));
                this.graphics.drawStringAt(glyphText, font, brush, positions[i], false);
            }
        }
        if (transform != null && !transform.isIdentity()) {
            ((CanvasGraphics) this.graphics).restore(state);
        }
    }
    
    /**
     * Same flag layout as drawArc. The pen lookup comes before the rectangle read, which makes no
     * difference because the lookup does not touch the stream.
     */
    private void drawEllipse() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final int penId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        final Pen pen = (Pen) this.getObjects().get(penId);
        final RectangleF rect = this.getStream().readRect(compressed);
        ((CanvasGraphics) this.graphics).drawEllipse(pen, rect);
    }
    
    /**
     * The low byte is the image id and bit 0x4000 selects the compressed destination form. After
     * the sizes come an image attributes id (skipped), the source unit and a float source
     * rectangle; the table entry is the byte array produced by readImage.
     */
    private void drawImage() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final int imageId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        this.getStream().readInt32();
        final int srcUnit = this.getStream().readInt32();
        final RectangleF srcRect = this.getStream().readRectF();
        final RectangleF destRect = this.getStream().readRect(compressed);
        final byte[] image = (byte[]) this.getObjects().get(imageId);
        this.graphics.drawImage(image, destRect, srcRect, srcUnit);
    }
    
    /**
     * Three destination points describe the target. For some detected image formats the source
     * rectangle is then moved to the origin.
     */
    private void drawImagePoints() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final boolean effect = ((info & 0xFFFF) & 0x2000) >> 13 > 0;
        final boolean relative = ((info & 0xFFFF) & 0x800) >> 11 > 0;
        final int imageId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        final int srcUnit = this.getStream().readInt32();
        RectangleF srcRect = this.getStream().readRectF();
        final long count = this.getStream().readUInt32();
        final PointF[] points = this.getStream().readPoints(relative, compressed, (int)(count & 0xFFFFFFFFL));
        // The rectangle takes its origin from the first point, its width from the second point's x
        // and its height from the third point's y: points (10, 10), (110, 10), (10, 60) give (10,
        // 10, 100, 50).
        final RectangleF dest = new RectangleF(points[0].getX(), points[0].getY(), points[1].getX() - points[0].getX(), points[2].getY() - points[0].getY());
        final byte[] image = (byte[]) this.getObjects().get(imageId);
        final Image decoded = Image.fromStream(new MemoryStream(image));
        try {
            // For formats 2 and 3 reported by ImageFormatDetector, the source rectangle keeps its
            // size but its origin becomes (0, 0).
            final int format = ImageFormatDetector.detect(image);
            if (format == 2 || format == 3) {
                srcRect = new RectangleF(0.0f, 0.0f, srcRect.getWidth(), srcRect.getHeight());
            }
        }
        finally {
            // The decoded Image is used only inside this block and is released here even if
            // detection throws.
            if (decoded != null) {
                decoded.dispose();
            }
        }
        this.graphics.drawImage(image, dest, srcRect, srcUnit);
    }
    
    /**
     * Flags: bit 0x4000 compressed, 0x2000 closed, 0x800 relative points, low byte pen id. The
     * points become one figure joined by lines, which is closed only when bit 0x2000 is set.
     */
    private void drawLines() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final boolean closed = ((info & 0xFFFF) & 0x2000) >> 13 > 0;
        final boolean relative = ((info & 0xFFFF) & 0x800) >> 11 > 0;
        final int penId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        final long count = this.getStream().readUInt32();
        final PointF[] points = this.getStream().readPoints(relative, compressed, (int)(count & 0xFFFFFFFFL));
        final GraphicsPath path = new GraphicsPath();
        path.addLines(points);
        if (closed) {
            path.closeFigure();
        }
        final Pen pen = (Pen) this.getObjects().get(penId);
        ((CanvasGraphics) this.graphics).drawPath(pen, path);
    }
    
    /**
     * Here the low byte is the path id, and the pen id comes from the record data as a 32-bit
     * value, unlike the flag-based pen ids of the other draw records.
     */
    private void drawPath() throws Exception {
        final int pathId = this.getStream().readUInt16() & 0xFFFF & 0xFFFF & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        final int penId = this.getStream().readInt32();
        final GraphicsPath path = (GraphicsPath) this.getObjects().get(pathId);
        final Pen pen = (Pen) this.getObjects().get(penId);
        ((CanvasGraphics) this.graphics).drawPath(pen, path);
    }
    
    /**
     * Same field order as drawArc; the result is passed to the canvas's drawPie.
     */
    private void drawPie() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final int penId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        final float startAngle = this.getStream().readSingle();
        final float sweepAngle = this.getStream().readSingle();
        final RectangleF rect = this.getStream().readRect(compressed);
        final Pen pen = (Pen) this.getObjects().get(penId);
        this.graphics.drawPie(pen, rect, startAngle, sweepAngle);
    }
    
    /**
     * Reads a rectangle count and that many rectangles, compressed when bit 0x4000 is set, and
     * strokes them all with one pen.
     */
    private void drawRectangles() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final int penId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        final long count = this.getStream().readUInt32();
        final RectangleF[] rects = this.getStream().readRects(compressed, (int)(count & 0xFFFFFFFFL));
        final Pen pen = (Pen) this.getObjects().get(penId);
        ((CanvasGraphics) this.graphics).drawRectangles(pen, rects);
    }
    
    /**
     * The low byte names the font, and bit 15 picks an inline color instead of a brush id. The
     * character count is read before the layout rectangle, and the text after it takes two bytes
     * per character.
     */
    private void drawString() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean solidColor = (info & 0xFFFF) >> 15 > 0;
        final TextFont font = (TextFont) this.getObjects().get((info & 0xFFFF) & 0xFF);
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        Brush brush;
        if (solidColor) {
            brush = new SolidBrush(this.getStream().readColor());
        }
        else {
            final int brushId = this.getStream().readInt32();
            brush = (Brush) this.getObjects().get(brushId);
        }
        final int formatId = this.getStream().readInt32();
        final StringFormat format = (StringFormat) this.getObjects().get(formatId);
        final long length = this.getStream().readUInt32();
        final RectangleF layout = this.getStream().readRectF();
        final String text = TextCodec.unicode().decode(this.getStream().readBytes((int)(2L * (length & 0xFFFFFFFFL))));
        ((CanvasGraphics) this.graphics).drawString(text, font, brush, layout, format);
    }
    
    /**
     * Uses the same inline-color or brush-id rule as the other fill handlers, then consumes a
     * float, a point count and the points.
     */
    private void fillClosedCurve() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean solidColor = ((info & 0xFFFF) & 0x8000) >> 15 > 0;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final boolean winding = ((info & 0xFFFF) & 0x2000) >> 13 > 0;
        final boolean relative = ((info & 0xFFFF) & 0x800) >> 11 > 0;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        Brush brush;
        if (solidColor) {
            brush = new SolidBrush(this.getStream().readColor());
        }
        else {
            final int brushId = this.getStream().readInt32();
            brush = (Brush) this.getObjects().get(brushId);
        }
        this.getStream().readSingle();
        final long count = this.getStream().readUInt32();
        this.getStream().readPoints(relative, compressed, (int)(count & 0xFFFFFFFFL));
        reportUnsupported("EmfPlusFillClosedCurve");
    }
    
    /**
     * In every fill handler, bit 15 (0x8000) of the flags decides how the next 4 bytes are read:
     * as a color for a new SolidBrush, or as a brush id looked up in the object table.
     */
    private void fillEllipse() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean solidColor = ((info & 0xFFFF) & 0x8000) >> 15 > 0;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        Brush brush;
        if (solidColor) {
            brush = new SolidBrush(this.getStream().readColor());
        }
        else {
            final int brushId = this.getStream().readInt32();
            brush = (Brush) this.getObjects().get(brushId);
        }
        final RectangleF rect = this.getStream().readRect(compressed);
        ((CanvasGraphics) this.graphics).fillEllipse(brush, rect);
    }
    
    /**
     * The low byte names the path, and the brush comes inline or by id as in the other fill
     * handlers.
     */
    private void fillPath() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean solidColor = ((info & 0xFFFF) & 0x8000) >> 15 > 0;
        final int pathId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        Brush brush;
        if (solidColor) {
            brush = new SolidBrush(this.getStream().readColor());
        }
        else {
            final int brushId = this.getStream().readInt32();
            brush = (Brush) this.getObjects().get(brushId);
        }
        final GraphicsPath path = (GraphicsPath) this.getObjects().get(pathId);
        ((CanvasGraphics) this.graphics).fillPath(brush, path);
    }
    
    /**
     * The angles come after the brush and before the rectangle; the rectangle is passed to fillPie
     * as separate x, y, width and height.
     */
    private void fillPie() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean solidColor = ((info & 0xFFFF) & 0x8000) >> 15 > 0;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        Brush brush;
        if (solidColor) {
            brush = new SolidBrush(this.getStream().readColor());
        }
        else {
            final int brushId = this.getStream().readInt32();
            brush = (Brush) this.getObjects().get(brushId);
        }
        final float startAngle = this.getStream().readSingle();
        final float sweepAngle = this.getStream().readSingle();
        final RectangleF rect = this.getStream().readRect(compressed);
        ((CanvasGraphics) this.graphics).fillPie(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }
    
    /**
     * Reads a point count and that many points, relative when bit 0x800 is set and compressed when
     * bit 0x4000 is set.
     */
    private void fillPolygon() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean solidColor = ((info & 0xFFFF) & 0x8000) >> 15 > 0;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        final boolean relative = ((info & 0xFFFF) & 0x800) >> 11 > 0;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        Brush brush;
        if (solidColor) {
            brush = new SolidBrush(this.getStream().readColor());
        }
        else {
            final int brushId = this.getStream().readInt32();
            brush = (Brush) this.getObjects().get(brushId);
        }
        final long count = this.getStream().readUInt32();
        final PointF[] points = this.getStream().readPoints(relative, compressed, (int)(count & 0xFFFFFFFFL));
        ((CanvasGraphics) this.graphics).fillPolygon(brush, points);
    }
    
    /**
     * Same brush rule as fillEllipse; a rectangle count comes before the rectangles.
     */
    private void fillRectangles() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean solidColor = ((info & 0xFFFF) & 0x8000) >> 15 > 0;
        final boolean compressed = ((info & 0xFFFF) & 0x4000) >> 14 > 0;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        Brush brush;
        if (solidColor) {
            brush = new SolidBrush(this.getStream().readColor());
        }
        else {
            final int brushId = this.getStream().readInt32();
            brush = (Brush) this.getObjects().get(brushId);
        }
        final long count = this.getStream().readUInt32();
        final RectangleF[] rects = this.getStream().readRects(compressed, (int)(count & 0xFFFFFFFFL));
        ((CanvasGraphics) this.graphics).fillRectangles(brush, rects);
    }
    
    private void fillRegion() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean solidColor = ((info & 0xFFFF) & 0x8000) >> 15 > 0;
        final int regionId = (info & 0xFFFF) & 0xFF;
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        Brush brush;
        if (solidColor) {
            brush = new SolidBrush(this.getStream().readColor());
        }
        else {
            final int brushId = this.getStream().readInt32();
            brush = (Brush) this.getObjects().get(brushId);
        }
        final Region region = (Region) this.getObjects().get(regionId);
        reportUnsupported("EmfPlusFillRegion");
    }
    
    /**
     * Decodes one object record into the shared table. Flags: bit 15 marks a chunk of a continued
     * object, bits 8 to 14 give the object type, and the low byte gives the id. Example: 0x8203
     * means continued, type 2 (pen) and id 3.
     */
    private void readObject() throws Exception {
        final int info = this.getStream().readUInt16() & 0xFFFF;
        final boolean continued = (info & 0xFFFF) >> 15 > 0;
        final int objectId = (info & 0xFFFF) & 0xFF;
        final int objectType = (info & 0xFFFF) >> 8 & 0x7F;
        // Skips the record size; the next 32-bit value is the data size.
        this.getStream().readUInt32();
        int objectSize;
        if (continued) {
            // For a chunk the data size comes first and the total object size second. The
            // total-size field itself takes 4 of the data bytes, hence the subtraction.
            int chunkSize = this.getStream().readInt32();
            objectSize = this.getStream().readInt32();
            chunkSize -= 4;
            // an object split over several records is collected until complete
            if (this.context.getContinuation() == null) {
                this.context.setContinuation(new ContinuedObjectBuffer(objectSize));
            }
            // append returns false until the whole object has been buffered. The record then ends
            // without storing anything, and later chunks keep filling the same buffer held by the
            // context.
            if (!this.context.getContinuation().append(chunkSize, this.getStream())) {
                return;
            }
        }
        else {
            objectSize = this.getStream().readInt32();
        }
        // The original stream is kept so it can be put back once the buffered object has been
        // parsed.
        final EmfBinaryReader previousStream = this.getStream();
        if (this.context.getContinuation() != null && this.context.getContinuation().isComplete()) {
            // Once the object is complete, the readers below parse from a memory stream over the
            // buffered bytes, as if the object had arrived in one record.
            final MemoryStream data = new MemoryStream(this.context.getContinuation().getData());
            this.stream = new EmfBinaryReader(data);
        }
        Object value = null;
        // Types 1 to 9 map to brush, pen, path, region, image, font, string format, image
        // attributes and custom line cap; any other type stores null.
        switch (objectType) {
            case 1:
                value = this.readBrush(objectSize);
                break;
            case 2:
                value = this.readPen(objectSize);
                break;
            case 3:
                value = this.readPath();
                break;
            case 4:
                value = this.readRegion();
                break;
            case 5:
                value = this.readImage(objectSize);
                break;
            case 6:
                value = this.readFont();
                break;
            case 7:
                value = this.readStringFormat();
                break;
            case 8:
                value = this.readImageAttributes();
                break;
            case 9:
                value = this.readCustomLineCap();
                break;
            default:
                break;
        }
        // Stores under the id even when the value is null, replacing any earlier object with that
        // id.
        this.getObjects().put(objectId, value);
        // Restoring the stream and clearing the buffer after parsing lets the next continued
        // object start with a fresh buffer.
        if (this.context.getContinuation() != null && this.context.getContinuation().isComplete()) {
            this.stream = previousStream;
            this.context.setContinuation((ContinuedObjectBuffer) null);
        }
    }
    
    private void readSerializableObject() {
        reportUnsupported("EmfPlusSerializableObject");
    }
    
    /**
     * Consumes the flags, both sizes and one more 32-bit field, then restores the canvas with a
     * null state.
     */
    private void restore() throws Exception {
        this.getStream().readUInt16();
        this.getStream().readInt32();
        this.getStream().readInt32();
        this.getStream().readInt32();
        ((CanvasGraphics) this.graphics).restore((GraphicsState) null);
    }
    
    /**
     * Consumes the same fields as restore before saving the canvas state.
     */
    private void save() throws Exception {
        this.getStream().readUInt16();
        this.getStream().readInt32();
        this.getStream().readInt32();
        this.getStream().readInt32();
        this.graphics.save();
    }
    
    /**
     * Flag bit 0x2000 becomes order 1, otherwise order 0. The rotate, scale and translate handlers
     * use the same rule, and here the matrix that follows is passed to multiplyTransform.
     */
    private void multiplyWorldTransform() throws Exception {
        final int order = (this.getStream().readUInt16() & 0xFFFF & 0xFFFF & 0x2000) >> 13 > 0 ? 1 : 0;
        this.getStream().readInt32();
        this.getStream().readInt32();
        final AffineMatrix matrix = this.getStream().readMatrix();
        ((CanvasGraphics) this.graphics).multiplyTransform(matrix, order);
    }
    
    /**
     * Replaces the canvas transform with a newly constructed AffineMatrix.
     */
    private void resetWorldTransform() throws Exception {
        this.getStream().readUInt16();
        this.getStream().readInt32();
        this.getStream().readInt32();
        ((CanvasGraphics) this.graphics).setTransform(new AffineMatrix());
    }
    
    /**
     * The angle is a single float after the two sizes.
     */
    private void rotateWorldTransform() throws Exception {
        final int order = (this.getStream().readUInt16() & 0xFFFF & 0xFFFF & 0x2000) >> 13 > 0 ? 1 : 0;
        this.getStream().readInt32();
        this.getStream().readInt32();
        final float angle = this.getStream().readSingle();
        ((CanvasGraphics) this.graphics).rotateTransform(angle, order);
    }
    
    /**
     * The horizontal and vertical factors are two floats after the sizes and go straight to the
     * canvas.
     */
    private void scaleWorldTransform() throws Exception {
        final int order = (this.getStream().readUInt16() & 0xFFFF & 0xFFFF & 0x2000) >> 13 > 0 ? 1 : 0;
        this.getStream().readInt32();
        this.getStream().readInt32();
        final float scaleX = this.getStream().readSingle();
        final float scaleY = this.getStream().readSingle();
        this.graphics.scaleTransform(scaleX, scaleY, order);
    }
    
    /**
     * Replaces the canvas transform outright with the matrix from the record, with no order flag
     * involved.
     */
    private void setWorldTransform() throws Exception {
        this.getStream().readUInt16();
        this.getStream().readInt32();
        this.getStream().readInt32();
        final AffineMatrix matrix = this.getStream().readMatrix();
        ((CanvasGraphics) this.graphics).setTransform(matrix);
    }
    
    /**
     * The offsets are two floats after the sizes, applied with the order taken from bit 0x2000.
     */
    private void translateWorldTransform() throws Exception {
        final int order = (this.getStream().readUInt16() & 0xFFFF & 0xFFFF & 0x2000) >> 13 > 0 ? 1 : 0;
        this.getStream().readInt32();
        this.getStream().readInt32();
        final float dx = this.getStream().readSingle();
        final float dy = this.getStream().readSingle();
        this.graphics.translateTransform(dx, dy, order);
    }
    
    /**
     * The low byte of the flags is the page unit, and 0 is replaced by 2 before it reaches the
     * canvas; the scale float follows the sizes. Example: flags 0x0000 set unit 2, and flags
     * 0x0003 set unit 3.
     */
    private void setPageTransform() throws Exception {
        int pageUnit = this.getStream().readUInt16() & 0xFFFF & 0xFF;
        if (pageUnit == 0) {
            pageUnit = 2;
        }
        this.getStream().readUInt32();
        this.getStream().readUInt32();
        final float pageScale = this.getStream().readSingle();
        ((CanvasGraphics) this.graphics).setPageUnit(pageUnit);
        ((CanvasGraphics) this.graphics).setPageScale(pageScale);
    }
    
    /**
     * Called with a record type number or an object name; it returns normally, so reading always
     * continues with the next record.
     */
    public static void reportUnsupported(final String msg) {
    }
}
