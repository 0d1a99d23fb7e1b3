package com.aspose.gridweb;

import com.aspose.gridweb.dotnet.system.drawing.imaging.ImageFormat;

/**
 * An image format of the renderers (emf, bmp, png, gif, jpeg, tiff), by its ImageIO name and type code
 * (the codes of the image options: 5 jpeg, 6 png, 7 bmp, 66 gif). Each format has one instance.
 */
public final class ColorSpace extends ImageFormat {
    private static final ColorSpace PNG = new ColorSpace("png", 6);
    private static final ColorSpace JPEG = new ColorSpace("jpeg", 5);
    private static final ColorSpace BMP = new ColorSpace("bmp", 7);
    private static final ColorSpace GIF = new ColorSpace("gif", 66);
    private static final ColorSpace TIFF = new ColorSpace("tiff", 3);
    private static final ColorSpace EMF = new ColorSpace("emf", 2);

    private final int type;

    private ColorSpace(String name, int type) {
        super(name);
        this.type = type;
    }

    public int type() {
        return this.type;
    }

    public static ColorSpace png() {
        return PNG;
    }

    public static ColorSpace jpeg() {
        return JPEG;
    }

    public static ColorSpace bmp() {
        return BMP;
    }

    public static ColorSpace gif() {
        return GIF;
    }

    public static ColorSpace tiff() {
        return TIFF;
    }

    public static ColorSpace emf() {
        return EMF;
    }

    /** The metafile format (EMF). */
    public static ColorSpace metafile() {
        return EMF;
    }

    /** Looks for image writers again (ImageIO's plug-ins), so that the formats of the current class loader are known. */
    public static void reset() {
        javax.imageio.ImageIO.scanForPlugins();
    }

    public static ColorSpace getPng() {
        return PNG;
    }

    public static ColorSpace getJpeg() {
        return JPEG;
    }

    public static ColorSpace getBmp() {
        return BMP;
    }

    public static ColorSpace getGif() {
        return GIF;
    }

    /** The format of rendered bitmaps: PNG. */
    public static ColorSpace getDefault() {
        return PNG;
    }

    public static ColorSpace defaultSpace() {
        return PNG;
    }

    public static ColorSpace getImageFormat() {
        return PNG;
    }

    /** The default chart image format (obfuscated name): PNG. */
    public static ColorSpace a() {
        return PNG;
    }

    /** The metafile format, whose small fonts the legend layouts give extra room. */
    public static ColorSpace current() {
        return EMF;
    }

    public static int defaultType() {
        return EMF.type;
    }
}
