package com.aspose.gridweb.dotnet.system.drawing.imaging;

/**
 * An image file format (the port of System.Drawing.Imaging.ImageFormat), by its ImageIO format name.
 */
public class ImageFormat {
    private static final ImageFormat PNG = new ImageFormat("png");

    private final String name;

    protected ImageFormat(String name) {
        this.name = name;
    }

    public static ImageFormat getPng() {
        return PNG;
    }

    /** The ImageIO format name. */
    public String getName() {
        return this.name;
    }
}
