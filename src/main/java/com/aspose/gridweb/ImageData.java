package com.aspose.gridweb;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import com.aspose.gridweb.imaging.emfplus.EmfPlusDecoder;
import com.aspose.gridweb.system.base.io.MemoryStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The data of a picture: its encoded bytes, its image (blip) type as FormatUtil codes it (2 EMF, 3 WMF, 5 JPEG,
 * 6 PNG, 7 BMP, 17 TIFF, 68 SVG as the image formats code it, 0 other) and its size in pixels (0 when ImageIO cannot
 * read it, as for metafiles and SVG).
 */
public class ImageData {
    private final byte[] bytes;
    private final int type;
    public int width;
    public int height;

    public static ImageData from(byte[] bytes) {
        return new ImageData(bytes);
    }

    public ImageData(byte[] bytes) {
        this.bytes = bytes;
        this.type = typeOf(bytes);
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers != null && readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                this.width = reader.getWidth(0);
                this.height = reader.getHeight(0);
                reader.dispose();
            }
        } catch (IOException e) {
            this.width = 0;
            this.height = 0;
        }
    }

    private static int typeOf(byte[] b) {
        if (b.length >= 8 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return 6;
        }
        if (b.length >= 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
            return 5;
        }
        if (b.length >= 2 && b[0] == 'B' && b[1] == 'M') {
            return 7;
        }
        if (b.length >= 4 && (b[0] == 'I' && b[1] == 'I' && b[2] == 42 || b[0] == 'M' && b[1] == 'M' && b[3] == 42)) {
            return 17;
        }
        String head = new String(b, 0, Math.min(b.length, 1024), java.nio.charset.StandardCharsets.ISO_8859_1);
        if (head.trim().startsWith("<") && head.contains("<svg")) {
            return 68;
        }
        switch (ImageFormatDetector.detect(b)) {
            case ImageFormatDetector.EMF:
                return 2;
            case ImageFormatDetector.WMF:
                return 3;
            default:
                return 0;
        }
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public int getType() {
        return this.type;
    }

    /**
     * The picture as raster image bytes for a box of the size in pixels: an EMF picture played by EmfPlusDecoder and
     * an SVG picture drawn by SvgHost as a PNG, other pictures their own bytes.
     */
    public byte[] toRaster(int width, int height) throws Exception {
        switch (this.type) {
            case 2:
                EmfPlusDecoder metafile = new EmfPlusDecoder();
                metafile.load(new MemoryStream(this.bytes));
                return metafile.toBytes();
            case 68:
                return new SvgHost(this.bytes).toPng(width, height);
            default:
                return this.bytes;
        }
    }
}
