package com.aspose.gridweb;

/**
 * The background picture of a sheet: its encoded image data, if any.
 */
public class SheetImage {
    private byte[] image;

    public SheetImage() {
    }

    public boolean hasImage() {
        return this.image != null && this.image.length > 0;
    }

    public byte[] getImage() {
        return this.image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
