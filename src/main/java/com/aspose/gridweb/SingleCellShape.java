package com.aspose.gridweb;

/**
 * A drawing object placed in one cell (type 32); its auto shape type is given, -1 for none.
 */
public class SingleCellShape extends DrawingObject {

    public SingleCellShape(DrawingCollection collection, int autoShapeType) {
        super(collection, 32, collection);
        setAutoShapeType(autoShapeType);
    }
}
