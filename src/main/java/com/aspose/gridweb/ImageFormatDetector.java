/*
 * Classifies image bytes by the signatures at their start. Raster formats are checked first, then
 * EMF, then WMF. ImageData calls detect only to tell EMF and WMF apart after its own checks.
 */
package com.aspose.gridweb;

/**
 * Tells the kind of an image from its first bytes: UNKNOWN, RASTER (PNG, JPEG, GIF, BMP, TIFF), EMF or WMF.
 */
public final class ImageFormatDetector {
    public static final int UNKNOWN = 0;
    public static final int RASTER = 1;
    public static final int EMF = 2;
    public static final int WMF = 3;

    private ImageFormatDetector() {
    }

    public static int detect(byte[] data) {
        // Null or fewer than four bytes cannot hold any signature checked here, so they are
        // UNKNOWN and are never read past their end.
        if (data == null || data.length < 4) {
            return UNKNOWN;
        }
        int b0 = data[0] & 0xFF;
        int b1 = data[1] & 0xFF;
        int b2 = data[2] & 0xFF;
        int b3 = data[3] & 0xFF;
        if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G'
                || b0 == 0xFF && b1 == 0xD8
                || b0 == 'G' && b1 == 'I' && b2 == 'F'
                || b0 == 'B' && b1 == 'M'
                || b0 == 'I' && b1 == 'I' && b2 == 42 && b3 == 0
                || b0 == 'M' && b1 == 'M' && b2 == 0 && b3 == 42) {
            return RASTER;
        }
        // EMF needs a first record type of 1 and the " EMF" signature at offset 40, so data
        // shorter than 44 bytes is never EMF.
        if (b0 == 1 && b1 == 0 && b2 == 0 && b3 == 0 && data.length >= 44
                && data[40] == ' ' && data[41] == 'E' && data[42] == 'M' && data[43] == 'F') {
            return EMF;
        }
        // Two header forms count as WMF: one with a leading four-byte key, and one beginning with
        // type 1 or 2.
        if (b0 == 0xD7 && b1 == 0xCD && b2 == 0xC6 && b3 == 0x9A
                || (b0 == 1 || b0 == 2) && b1 == 0 && b2 == 9 && b3 == 0) {
            return WMF;
        }
        return UNKNOWN;
    }
}
