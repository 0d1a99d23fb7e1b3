package com.aspose.gridweb;

/**
 * Gives the sizes (CSS pixels) and image URLs of the pictures and shapes the grid shows.
 */
public final class DrawingHelper {
    private DrawingHelper() {
    }

    /**
     * The URL of the cached image of the picture with an id ("sheet_row_column_n").
     */
    public static String resolvePictureUrl(String id, MainWeb web) {
        return PathResolver.getResourceUrl("pic_" + id, "", web);
    }

    public static String resolveShapeUrl(String id, MainWeb web) {
        return PathResolver.getResourceUrl("shape_" + id, "", web);
    }

    /** A picture shows at the size of its shape. */
    public static String getPictureWidth(GridPicture picture) {
        return UnitFormatter.pixelsOf(picture.getWidth());
    }

    public static String getPictureHeight(GridPicture picture) {
        return UnitFormatter.pixelsOf(picture.getHeight());
    }

    /** A shape shows at the size it is drawn in. */
    public static String getShapeWidth(GridShape shape) {
        return UnitFormatter.pixelsOf(shape.getImageWidth());
    }

    public static String getShapeHeight(GridShape shape) {
        return UnitFormatter.pixelsOf(shape.getImageHeight());
    }
}
