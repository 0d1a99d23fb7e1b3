package com.aspose.gridweb;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

/**
 * Tells what can be done with the data of a picture.
 */
public final class ImageDetector {
    private ImageDetector() {
    }

    /** Whether the data is a bitmap ImageIO can read (and so scale); metafiles are not. */
    public static boolean isResizable(byte[] data) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            return in != null && ImageIO.getImageReaders(in).hasNext();
        } catch (IOException e) {
            return false;
        }
    }
}
