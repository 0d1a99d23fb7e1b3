package com.aspose.gridweb;

/**
 * Gives the file extension of an image's blip type (Office Art: 2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 DIB,
 * 17 TIFF, 18 CMYK JPEG).
 */
public final class FormatUtil {
    private FormatUtil() {
    }

    /** The extension with its dot, or null for an unknown type. */
    public static String getExtension(int type) {
        switch (type) {
            case 2:
                return ".emf";
            case 3:
                return ".wmf";
            case 4:
                return ".pict";
            case 5:
            case 18:
                return ".jpg";
            case 6:
                return ".png";
            case 7:
                return ".bmp";
            case 17:
                return ".tiff";
            default:
                return null;
        }
    }
}
