package com.aspose.gridweb;

/**
 * An OLE object of a sheet as the drawing collection adds it (a group of its picture and data): its picture index,
 * its group number and the number of pictures it holds.
 */
public class ShapeGroup extends ImageShape {
    private int groupNumber;

    public ShapeGroup(DrawingCollection collection) {
        super(collection);
    }

    public void setGroupNumber(int number) {
        groupNumber = number;
    }

    /** The number of pictures of the object (its picture index counts them 1-based). */
    public int getChildCount() {
        return getImageIndex();
    }

    public void copyFrom(ShapeGroup source, CopyOptions options) {
        super.copyFrom(source, options);
        groupNumber = source.groupNumber;
    }
}
