package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes rendered pages as a TIFF image, one image of the file for each page.
 */
public class MultiPageWriter {
    /** Writes the page of the index as a one-page TIFF. */
    public void writePage(Stream output, ImageStream options, int index, PageRenderer renderer) throws Exception {
        ArrayList<LineUtils> one = new ArrayList<>();
        one.add((LineUtils) renderer.pages.get(index));
        this.write(output, options, one, renderer);
    }

    /** Writes the pages the options ask for (from their page index, at most their page count) as one TIFF. */
    public void writePages(Stream output, ImageStream options, ArrayList pages, PageRenderer renderer) throws Exception {
        ArrayList<LineUtils> chosen = new ArrayList<>();
        for (int i = options.getPageIndex(); i < pages.size() && i - options.getPageIndex() < options.getPageCount(); i++) {
            chosen.add((LineUtils) pages.get(i));
        }
        this.write(output, options, chosen, renderer);
    }

    private void write(Stream output, ImageStream options, ArrayList<LineUtils> pages, PageRenderer renderer) throws Exception {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("tiff");
        ImageWriter writer = writers.next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(stream);
            writer.prepareWriteSequence(null);
            for (LineUtils page : pages) {
                BufferedImage image = PageImageRenderer.paint(page, renderer.writer, options);
                writer.writeToSequence(new IIOImage(image, null, null), null);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
        byte[] data = bytes.toByteArray();
        output.write(data, 0, data.length);
    }
}
