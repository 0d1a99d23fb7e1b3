package com.aspose.gridweb;

/**
 * A picture of a grid worksheet: a shape whose image is the picture's data, anchored to its cells.
 */
public class GridPicture extends GridShape {
    GridPicture(DrawingShape picture) {
        super(picture);
    }

    /**
     * The picture's image data, or null when it has none.
     */
    public byte[] getData() {
        try {
            return getImage();
        } catch (Exception e) {
            ErrorLogger.logError("cannot read picture " + getID(), e);
            return null;
        }
    }

    /**
     * How the picture is anchored: 0 free floating, 1 moves with its cells, 2 moves and sizes with them.
     */
    public int getAnchorMode() {
        return shape.getResizeMode();
    }
}
