package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.ImageResult;

/**
 * A canvas whose drawing can be taken as an image (Graphics2DCanvas and the bitmap canvas).
 */
public interface ImageCanvas {
    /** The drawing as a group holding its encoded image. */
    ImageResult toImage() throws java.io.IOException;
}
