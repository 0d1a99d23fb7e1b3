package com.aspose.gridweb.imaging.emfplus;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import com.aspose.gridweb.system.base.io.Stream;

/**
 * Converts an EMF metafile that only wraps a raster image (one EMR_STRETCHDIBITS record and no vector
 * drawing) to PNG. Metafiles with vector drawing are not converted.
 */
public class EmfPlusDecoder
{
    private static final int EMR_HEADER = 1;
    private static final int EMR_STRETCHDIBITS = 81;
    private static final int EMF_SIGNATURE = 0x464D4520;
    /** Record types that draw (lines, shapes, paths, regions, bitmaps, text, gradients). */
    private static final Set<Integer> DRAWING_RECORDS = new HashSet<Integer>(Arrays.asList(
        2, 3, 4, 5, 6, 7, 8, 42, 43, 44, 45, 46, 47, 54, 55, 56, 62, 63, 64, 71, 72, 74,
        76, 77, 78, 79, 80, 81, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 96, 97, 108, 114, 116, 118));

    private byte[] png;

    /**
     * Reads the metafile from the start of the stream.
     *
     * @throws IllegalArgumentException when the data is not an EMF metafile
     */
    public void load(Stream stream)
    {
        ByteBuffer data = ByteBuffer.wrap(Stream.toBytes(stream, true)).order(ByteOrder.LITTLE_ENDIAN);
        if (data.limit() < 88 || data.getInt(0) != EMR_HEADER || data.getInt(40) != EMF_SIGNATURE)
        {
            throw new IllegalArgumentException("Not an EMF metafile");
        }
        png = null;
        int bitmapRecord = -1;
        int drawingRecords = 0;
        int offset = 0;
        while (offset + 8 <= data.limit())
        {
            int type = data.getInt(offset);
            int size = data.getInt(offset + 4);
            if (size < 8 || offset + size > data.limit())
            {
                throw new IllegalArgumentException("Damaged EMF record at " + offset);
            }
            if (DRAWING_RECORDS.contains(type))
            {
                drawingRecords++;
                if (type == EMR_STRETCHDIBITS)
                {
                    bitmapRecord = offset;
                }
            }
            offset += size;
        }
        if (drawingRecords == 1 && bitmapRecord >= 0)
        {
            png = toPng(data, bitmapRecord);
        }
    }

    /**
     * The PNG image of the metafile, or null when it has vector drawing or was not loaded.
     */
    public byte[] toBytes()
    {
        return png == null ? null : png.clone();
    }

    private static byte[] toPng(ByteBuffer data, int record)
    {
        int offBmi = data.getInt(record + 48);
        int cbBmi = data.getInt(record + 52);
        int offBits = data.getInt(record + 56);
        int cbBits = data.getInt(record + 60);
        if (cbBmi <= 0 || cbBits <= 0)
        {
            return null;
        }
        int recordEnd = record + data.getInt(record + 4);
        if (offBmi < 0 || offBits < 0 || record + offBmi + cbBmi > recordEnd || record + offBits + cbBits > recordEnd)
        {
            throw new IllegalArgumentException("Damaged EMF bitmap record at " + record);
        }
        // A BMP file is the bitmap info and bits behind a 14-byte file header.
        ByteBuffer bmp = ByteBuffer.allocate(14 + cbBmi + cbBits).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(bmp.capacity()).putInt(0).putInt(14 + cbBmi);
        bmp.put(data.array(), record + offBmi, cbBmi);
        bmp.put(data.array(), record + offBits, cbBits);
        try
        {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bmp.array()));
            if (image == null)
            {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
