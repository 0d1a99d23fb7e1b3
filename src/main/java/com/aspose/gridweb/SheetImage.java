package com.aspose.gridweb;

/**
 * The background picture of a sheet: its encoded image data, if any.
 */
public class SheetImage {
    private byte[] image;

    public SheetImage() {
    }

    /** The picture of a sheet: its pages rendered as an image with the options. */
    public SheetImage(Worksheet sheet, ImageStream options) throws Exception {
        PageRenderer renderer = new PageRenderer(sheet.getDocument());
        renderer.renderSheet(sheet, options);
        com.aspose.gridweb.system.base.io.MemoryStream output = new com.aspose.gridweb.system.base.io.MemoryStream();
        renderer.renderAll(output, options);
        this.image = com.aspose.gridweb.system.base.io.Stream.toBytes(output, true);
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
