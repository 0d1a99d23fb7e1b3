package com.aspose.gridweb;

/**
 * The picture of a picture fill: its image data and how it is tiled or stretched.
 */
public class PictureSource extends BorderSpec {
    private byte[] imageData;

    public byte[] getImageData() {
        return imageData;
    }

    void setImageData(byte[] data) {
        imageData = data;
    }

    /** The image of the picture or texture. */
    public byte[] e() {
        return getImageData();
    }
}
