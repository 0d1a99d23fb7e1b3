package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The options of the images an export writes (the image type code: 5 jpeg, 6 png, 7 bmp, 66 gif, 68 svg; the
 * render mode, 28 for vector output) and the listener of the warnings rendering gives, such as font substitutions.
 */
public class ImageOptions {
    private final int imageType = 6;
    private final int renderMode = 0;
    private final ArrayList<ProgressEvent> events = new ArrayList<>();

    public int getImageType() {
        return this.imageType;
    }

    public int getRenderMode() {
        return this.renderMode;
    }

    /** Keeps a warning of the rendering. */
    public void onProgress(ProgressEvent event) {
        this.events.add(event);
    }
}
