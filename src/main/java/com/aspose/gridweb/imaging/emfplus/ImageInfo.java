/*
 * Carries the pixel size that ImageUtil.getInfo reads from an encoded image's header; only code in
 * this package can construct it.
 */
package com.aspose.gridweb.imaging.emfplus;

/**
 * The pixel size of an encoded image.
 */
public class ImageInfo
{
    private final int width;
    private final int height;

    ImageInfo(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
