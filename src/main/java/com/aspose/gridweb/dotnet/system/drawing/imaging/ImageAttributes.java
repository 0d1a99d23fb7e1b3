package com.aspose.gridweb.dotnet.system.drawing.imaging;

/**
 * How an image is drawn (the port of System.Drawing.Imaging.ImageAttributes). The EMF+ reader skips the
 * attribute record, so no attribute is kept.
 */
public class ImageAttributes {
}
