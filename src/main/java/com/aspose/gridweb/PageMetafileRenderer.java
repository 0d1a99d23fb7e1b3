package com.aspose.gridweb;

import com.aspose.gridweb.render.emfplus.PageWriter;
import com.aspose.gridweb.system.base.io.Stream;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Renders a page as an EMF metafile: a header, the page's picture as one EMR_STRETCHDIBITS record (a 24-bit
 * bottom-up DIB) at the options' resolution, and the end-of-file record. The frame is the page's size.
 */
public final class PageMetafileRenderer {
    private PageMetafileRenderer() {
    }

    public static void render(LineUtils page, Stream output, PageWriter writer, ImageStream options) {
        BufferedImage image = PageImageRenderer.paint(page, writer, options);
        int w = image.getWidth();
        int h = image.getHeight();
        float dpi = options.getHorizontalResolution();
        int stride = (w * 3 + 3) & ~3;
        int bits = stride * h;
        int dibRecord = 80 + 40 + bits;
        int total = 88 + dibRecord + 20;
        ByteBuffer b = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
        // EMR_HEADER: bounds in device pixels, frame in 0.01 mm, a reference device of the resolution
        b.putInt(1).putInt(88).putInt(0).putInt(0).putInt(w - 1).putInt(h - 1);
        b.putInt(0).putInt(0).putInt(Math.round(w * 2540 / dpi)).putInt(Math.round(h * 2540 / dpi));
        b.putInt(0x464D4520).putInt(0x10000).putInt(total).putInt(3).putShort((short) 1).putShort((short) 0);
        b.putInt(0).putInt(0).putInt(0);
        b.putInt(Math.round(1000 * dpi / 25.4F)).putInt(Math.round(1000 * dpi / 25.4F)).putInt(1000).putInt(1000);
        // EMR_STRETCHDIBITS with SRCCOPY
        b.putInt(81).putInt(dibRecord).putInt(0).putInt(0).putInt(w - 1).putInt(h - 1);
        b.putInt(0).putInt(0).putInt(0).putInt(0).putInt(w).putInt(h);
        b.putInt(80).putInt(40).putInt(120).putInt(bits).putInt(0).putInt(0x00CC0020).putInt(w).putInt(h);
        int pelsPerMeter = Math.round(dpi / 0.0254F);
        b.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).putInt(0).putInt(bits);
        b.putInt(pelsPerMeter).putInt(pelsPerMeter).putInt(0).putInt(0);
        for (int y = h - 1; y >= 0; y--) {
            for (int x = 0; x < w; x++) {
                int argb = image.getRGB(x, y);
                int alpha = argb >>> 24;
                // transparent pixels go on white paper
                b.put((byte) blend(argb, alpha)).put((byte) blend(argb >> 8, alpha)).put((byte) blend(argb >> 16, alpha));
            }
            for (int p = w * 3; p < stride; p++) {
                b.put((byte) 0);
            }
        }
        // EMR_EOF
        b.putInt(14).putInt(20).putInt(0).putInt(16).putInt(20);
        output.write(b.array(), 0, total);
    }

    private static int blend(int channel, int alpha) {
        return ((channel & 0xFF) * alpha + 255 * (255 - alpha)) / 255;
    }
}
