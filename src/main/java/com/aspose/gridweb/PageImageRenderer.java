package com.aspose.gridweb;

import com.aspose.gridweb.render.emfplus.BitmapHelper;
import com.aspose.gridweb.render.emfplus.PageWriter;
import com.aspose.gridweb.system.base.io.MemoryStream;
import com.aspose.gridweb.system.base.io.Stream;
import com.aspose.gridweb.system.util.drawing.PixelGrid;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Renders a page to an image in the format of the image options (PNG, JPEG, BMP, GIF, TIFF; EMF through the
 * metafile renderer), at their resolution or pixel size; grey when its sheet prints in black and white.
 */
public final class PageImageRenderer {
    private PageImageRenderer() {
    }

    /** Writes the page's image to the stream and puts its width and height in pixels into the size. */
    public static void render(LineUtils page, Stream output, PageWriter writer, ImageStream options, int[] size) throws Exception {
        ColorSpace format = options.getImageType();
        if (format == ColorSpace.emf()) {
            PageMetafileRenderer.render(page, output, writer, options);
            int[] pixels = page.getPixelSize(options.getHorizontalResolution());
            size[0] = pixels[0];
            size[1] = pixels[1];
            return;
        }
        PixelGrid image = new PixelGrid(paint(page, writer, options));
        image.setResolution(options.getHorizontalResolution(), options.getVerticalResolution());
        size[0] = image.getWidth();
        size[1] = image.getHeight();
        MemoryStream bytes = new MemoryStream();
        if (format == ColorSpace.jpeg()) {
            BitmapHelper.saveJpeg(image, bytes, options.getQuality());
        } else {
            image.save(bytes, format);
        }
        byte[] data = bytes.toArray();
        if (page.checksum != null) {
            page.checksum.update(data);
        }
        output.write(data, 0, data.length);
    }

    /**
     * The page as a bitmap: at the options' pixel size when they give one, else at their resolution; grey when the
     * sheet prints in black and white and the options do not print everything so.
     */
    static BufferedImage paint(LineUtils page, PageWriter writer, ImageStream options) {
        boolean grey = options.monochrome || page.sheet != null && page.sheet.getPageSetup().isBlackAndWhite();
        BufferedImage image = page.toImage(options.getHorizontalResolution(), options.isTransparent(), grey, writer == null ? null : writer.getHints(), null);
        if (options.width <= 0 || options.height <= 0) {
            return image;
        }
        BufferedImage sized = new BufferedImage(options.width, options.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = sized.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(image, 0, 0, options.width, options.height, null);
        g.dispose();
        return sized;
    }
}
